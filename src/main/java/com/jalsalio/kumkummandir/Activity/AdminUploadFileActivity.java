/*
 * Shows an admin view of a server-held folder tree: a list of subfolders and a list of files for
 * the folder whose id is in mFolderId, where "0" is the top level. getFolderFileList fetches both
 * lists and refills two ArrayLists in place, and the two inner adapters display those same lists.
 * The add, rename, delete and reorder requests each call getFolderFileList again when the server
 * answers "1". Opening a folder pushes the parent id and the folder's names onto three parallel
 * stacks, and onBackPressed pops them, so the stacks and mFolderId must change together. The
 * chngOrder field switches both adapters into a drag mode, the Save button sends the on-screen
 * order as comma-joined ids, and a "RefershFileList" broadcast received while the receiver is
 * registered also reloads the lists.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.Interface.StartDragListener;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.jalsalio.kumkummandir.utils.ItemMoveCallbackFile;
import com.jalsalio.kumkummandir.utils.ItemMoveCallbackFolder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements StartDragListener so that both inner adapters can send a touch on a row's drag handle
 * back to requestDrag, which hands the row to the ItemTouchHelpers created in init.
 */
public class AdminUploadFileActivity extends BaseActivity implements StartDragListener {
    RecyclerView mFolderRecyclerview, mFileRecyclerview;
    RelativeLayout recycler_layout;
    AdminFolderAdapter mFolderadapter;
    AdminFileAdapter mFileadapter;
    private final int lastPosition = -1;
    /**
     * Reorder mode flag, read by both adapters on every bind. 0 is normal browsing and 1 is drag
     * mode. The chngOrder menu item sets it to 1, and only the success branch of getFolderFileList
     * sets it back to 0.
     */
    public int chngOrder = 0;
    LinearLayout lytmainVato, empty_folder_lyt_file_detail;
    /**
     * Holds the most recently created add or rename dialog, so the success handler in addFolder
     * can dismiss it after the server answers.
     */
    AlertDialog dialogBuilder;
    Common mCommon;
    String tag = AdminUploadFileActivity.class.getSimpleName();
    /**
     * Id of the folder whose contents are shown. It is sent with the list request, and it is the
     * parent id in addFolder. "0" means the top level, where the add-file menu item and the row
     * menus are hidden.
     */
    String mFolderId = "0";
    int status = 0;
    int level = 0;
    String mUserId;
    ProgressBar mProgressBar;
    String mainModuleId = "0";
    private BroadcastReceiver mBroadCastReceiver;
    /**
     * Both adapters keep a reference to this list object, so it must be cleared and refilled in
     * place and never replaced. The AdminFolderAdapter constructor also points mFolderArrayChng at
     * this same object, which is how Save reads the current drag order.
     */
    ArrayList<FileFolderListModal.FolderinnerList> mFolderArray = new ArrayList<>();
    ArrayList<FileFolderListModal.FolderinnerList> mFolderArrayChng = new ArrayList<>();

    /**
     * The file list follows the same rule as the folder list above: it is shared with
     * AdminFileAdapter, and the adapter's constructor makes mFileArrayChng refer to this same
     * object.
     */
    ArrayList<FileFolderListModal.FileinnerList> mFileArray = new ArrayList<>();
    ArrayList<FileFolderListModal.FileinnerList> mFileArrayChng = new ArrayList<>();

    /**
     * Three parallel stacks for folder navigation. Opening folder A from the top level pushes "0"
     * here and A's two names onto the name stacks. Opening B inside A then gives ids ["0", idA]
     * and names [A, B]. Back pops one entry from each stack.
     */
    ArrayList<String> mFolderID = new ArrayList<>();
    ArrayList<String> mFolderName = new ArrayList<>();
    ArrayList<String> mFolderNameGuj = new ArrayList<>();

    /**
     * One touch helper per RecyclerView. requestDrag asks both of them to start a drag on the
     * touched row.
     */
    ItemTouchHelper touchHelperFolder;
    ItemTouchHelper touchHelperFile;
    Button savebtn;
    String currentTitle = "";
    MenuItem fileMenu, folderMenu;
    /**
     * isMainFoler is 0 until a folder is opened by a row tap at the top level. That tap stores the
     * folder's id in Constvalue.mainModuleIdforInsertFileNotification and sets this to 1.
     * onBackPressed resets it when the last stack entry is popped. flag and isFromFolder are set
     * to 1 each time a folder is opened.
     */
    int flag = 0, isFromFolder = 0, isMainFoler = 0;
    /**
     * Comma-joined ids built by the Save button and sent by RearrangeFileFolder. Both are cleared
     * on entering reorder mode and at the start of each Save.
     */
    String chngOrderFolderId = "", chngOrderFileId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_upload_file);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                AdminUploadFileActivity.this.setTitle("Upload File");
            }
            mCommon = new Common(this);
            // If the launching intent has no extras, this call throws. The outer catch then logs
            // the error and skips everything after it, including init, the first load, the
            // receiver and the Save listener.
            currentTitle = getIntent().getExtras().getString("Menuname");
            AdminUploadFileActivity.this.setTitle(Html.fromHtml(currentTitle));
            checkPermissionsAdmin();
            // init must run before getFolderFileList, because the load touches the progress bar, the
            // layouts and both adapters.
            init();
            getFolderFileList();
            // Reloads the current folder when a broadcast with the "RefershFileList" action
            // arrives. The same action string is used by the IntentFilter in onResume, so both
            // must change together.
            mBroadCastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("RefershFileList")) {
                            getFolderFileList();
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Save turns the current order of the folder and file lists into the two comma-joined
            // id strings. It sends them only when at least one string is non-empty.
            savebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each Save joins the order on screen from empty, also after an earlier Save
                    // in the same reorder mode failed.
                    chngOrderFolderId = "";
                    chngOrderFileId = "";

                    // Worked example: after a drag the folder list holds ids 12, 4, 9. The loop
                    // builds "12,", then "12,4,", then "12,4,9,", and the trailing comma is then
                    // removed to give "12,4,9". An empty list leaves the string as "".
                    if (mFolderArrayChng != null && mFolderArrayChng.size() > 0) {
                        for (int i = 0; i < mFolderArrayChng.size(); i++) {
                            // The string is empty on the first pass, so the first id takes the
                            // else branch, and only that first id is logged.
                            if (chngOrderFolderId != null && !chngOrderFolderId.isEmpty()) {
                                chngOrderFolderId = chngOrderFolderId + mFolderArrayChng.get(i).getId() + ",";
                            } else {
                                chngOrderFolderId = mFolderArrayChng.get(i).getId() + ",";
                                Log.e("FolderId  ", mFolderArrayChng.get(i).getId());
                            }
                        }
                        if (chngOrderFolderId.endsWith(",")) {
                            chngOrderFolderId = chngOrderFolderId.substring(0, chngOrderFolderId.length() - 1);
                        }
                    }


                    // The file ids are joined exactly like the folder ids above. Because
                    // mFileArrayChng refers to the adapter's list, the result is the order
                    // currently on screen.
                    if (mFileArrayChng != null && mFileArrayChng.size() > 0) {
                        for (int i = 0; i < mFileArrayChng.size(); i++) {
                            if (chngOrderFileId != null && !chngOrderFileId.isEmpty()) {
                                chngOrderFileId = chngOrderFileId + mFileArrayChng.get(i).getId() + ",";
                            } else {
                                chngOrderFileId = mFileArrayChng.get(i).getId() + ",";
                                Log.e("FileId  ", mFileArrayChng.get(i).getId());
                            }
                        }
                        if (chngOrderFileId.endsWith(",")) {
                            chngOrderFileId = chngOrderFileId.substring(0, chngOrderFileId.length() - 1);
                        }
                    }

                    // In a folder with no subfolders and no files, both strings stay empty and no
                    // request is sent. Reorder mode then stays on until back is pressed.
                    if ((chngOrderFolderId != null && !chngOrderFolderId.isEmpty()) || (chngOrderFileId != null && !chngOrderFileId.isEmpty())) {
                        RearrangeFileFolder();
                    }
                }
            });
        } catch (Exception e) {
            Common.Logwrite(this.getClass().getSimpleName(), "onCreate::ErrorMsg::" + e.getMessage());
        }
    }

    /**
     * Loads the subfolders and files of mFolderId and refreshes both adapters. While offline it
     * opens the no-internet screen instead, and the lists keep whatever they held.
     */
    private void getFolderFileList() {
        try {
            if (Common.isOnline(AdminUploadFileActivity.this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                MyApplication appinit = (MyApplication) getApplicationContext();
                // The request carries the stored user id, the current folder id and the app,
                // version and platform values from Constvalue.
                Call<FileFolderListModal> resultCall = appinit.getRetroFitInterface().GetfolderFileListADMIN(mCommon.getSession(Constvalue.USER_ID), mFolderId, Constvalue.APP_NAME, Common.GetAppVersion(AdminUploadFileActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                resultCall.enqueue(new Callback<FileFolderListModal>() {
                    @Override
                    public void onResponse(final Call<FileFolderListModal> call, final Response<FileFolderListModal> response) {
                        try {
                            // The Save button is hidden on every response, even when the response
                            // is not a success.
                            savebtn.setVisibility(View.GONE);
                            FileFolderListModal commonResponse = response.body();
                            fcmInit(AdminUploadFileActivity.this, currentTitle,mCommon.getUserId());
                            // Both lists are cleared before the result is checked, so a non-"1"
                            // answer leaves them empty. They are cleared in place because the
                            // adapters hold these same objects.
                            mFolderArray.clear();
                            mFileArray.clear();
                            // Only a body whose response value is "1" counts as success. A null
                            // body or any other value goes to the empty-folder branch.
                            if ((commonResponse != null) && (commonResponse.getResponse() != null) && (commonResponse.getResponse().equalsIgnoreCase("1"))) {
                                // fileMenu is null until onCreateOptionsMenu has run, which may be
                                // after this first response. onCreateOptionsMenu applies the same
                                // visibility rule itself.
                                if (fileMenu != null) {
                                    fileMenu.setVisible(true);
                                    folderMenu.setVisible(true);
                                }
                                // At the top level only folders can be added, so the add-file item
                                // is hidden there.
                                if (mFolderId.equalsIgnoreCase("0")) {
                                    if (fileMenu != null) {
                                        fileMenu.setVisible(false);
                                        folderMenu.setVisible(true);
                                    }
                                }
                                recycler_layout.setVisibility(View.VISIBLE);
                                empty_folder_lyt_file_detail.setVisibility(View.GONE);
                                // Each addAll throws if the server omits that list. The exception
                                // is then caught below, which hides the progress bar and leaves
                                // the lists partly filled.
                                mFolderArray.addAll(commonResponse.getFolderinnerList());
                                mFileArray.addAll(commonResponse.getFileinnerList());
                                // chngOrder is reset before the adapters are notified, so the
                                // rebind hides the drag handles and enables the rows again.
                                chngOrder = 0;
                                mFolderadapter.notifyDataSetChanged();
                                mFileadapter.notifyDataSetChanged();
                            } else {
                                if (fileMenu != null) {
                                    fileMenu.setVisible(true);
                                    folderMenu.setVisible(true);
                                }
                                if (mFolderId.equalsIgnoreCase("0")) {
                                    if (fileMenu != null) {
                                        fileMenu.setVisible(false);
                                        folderMenu.setVisible(true);
                                    }
                                }
                                AdminUploadFileActivity.this.setTitle(Html.fromHtml(currentTitle));
                                fcmInit(AdminUploadFileActivity.this, currentTitle,mCommon.getUserId());
                                recycler_layout.setVisibility(View.GONE);
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.e("getClassSecDetails::72", e.getMessage());
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FileFolderListModal> call, Throwable t) {
                        Log.e("getClassSecDetails:79", String.valueOf(t.getMessage()));
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline, the no-internet screen is opened with the CarshFlag value. onResume
                // later reads Constvalue.AppCarsh to decide whether to reload.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), "FileDetailListActivity");
            }
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Log.e("getClassSecDetails::87:", e.getMessage());
        }

    }

    /**
     * Looks up the views and sets up both RecyclerViews, each with its adapter and its drag
     * helper. getFolderFileList depends on the fields set here.
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // mUserId is stored here, but getFolderFileList reads the user id from the session
            // again for each request.
            mUserId = mCommon.getSession(Constvalue.USER_ID);
            mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
            savebtn = (Button) findViewById(R.id.savebtn);
            recycler_layout = (RelativeLayout) findViewById(R.id.recycler_layout);
            lytmainVato = (LinearLayout) findViewById(R.id.lytmainVato);
            empty_folder_lyt_file_detail = (LinearLayout) findViewById(R.id.empty_folder_lyt_file_detail);

            mFolderRecyclerview = (RecyclerView) findViewById(R.id.folderrecyclerview);
            mFolderRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mFolderRecyclerview.setNestedScrollingEnabled(false);

            // The adapter gets the activity's own list object, and its constructor also makes
            // mFolderArrayChng refer to that object. The chngOrder argument is the value at this
            // moment, 0. Binding reads the live activity field instead.
            mFolderadapter = new AdminFolderAdapter(this, mFolderArray, this, chngOrder);
            // The callback receives the adapter, which implements its ItemTouchHelperContract
            // (onRowMoved, onRowSelected, onRowClear). The helper attached below drives those
            // methods while a row is dragged.
            ItemMoveCallbackFolder callback = new ItemMoveCallbackFolder(mFolderadapter);
            touchHelperFolder = new ItemTouchHelper(callback);
            touchHelperFolder.attachToRecyclerView(mFolderRecyclerview);

            mFolderRecyclerview.setAdapter(mFolderadapter);

            mFileRecyclerview = (RecyclerView) findViewById(R.id.filerecyclerview);
            mFileRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            // The file adapter is wired the same way as the folder adapter, and its constructor
            // makes mFileArrayChng refer to mFileArray.
            mFileadapter = new AdminFileAdapter(this, mFileArray, this, chngOrder);


            ItemMoveCallbackFile fileCallback = new ItemMoveCallbackFile(mFileadapter);
            touchHelperFile = new ItemTouchHelper(fileCallback);
            touchHelperFile.attachToRecyclerView(mFileRecyclerview);

            mFileRecyclerview.setAdapter(mFileadapter);
            mFileRecyclerview.setNestedScrollingEnabled(false);

        } catch (Exception e) {
            Common.Logwrite("init()::ErrorMsg::", e.getMessage());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow uses the same logic as the hardware back key: it leaves reorder
                // mode, pops the folder stack or closes the screen.
                onBackPressed();

                break;
            case R.id.addFile:

                Intent addFile = new Intent(this, AdminAddFileActivity.class);
                    // The add-file screen receives the static top-level folder id recorded when
                    // the current branch was entered, and the current folder as parent.
                    addFile.putExtra("mainModuleId", Constvalue.mainModuleIdforInsertFileNotification);
                    addFile.putExtra("mParentFolderId", mFolderId);
                    startActivity(addFile);
                    onClickAnimation();

                break;
            case R.id.addFolder:
                // The current folder is passed as the folder id, so a new folder is created inside
                // it.
                showAddItemDialog_dialog(this, mFolderId);

                break;
            case R.id.chngOrder:
                // Entering reorder mode clears the two id strings and rebinds both lists, so each
                // row shows its drag handle and its tap is disabled.
                chngOrder = 1;
                savebtn.setVisibility(View.VISIBLE);
                chngOrderFileId = "";
                chngOrderFolderId = "";
                mFolderadapter.notifyDataSetChanged();
                mFileadapter.notifyDataSetChanged();

                break;
        }

        return false;
    }

    /**
     * Rename dialog that reuses the add-folder layout, with both fields filled from the folder's
     * current names. The Done button does not close it. addFolder dismisses it through
     * dialogBuilder only after a "1" response, so empty input or a failed request leaves it open.
     */
    public void showEditFolderName_dialog(Context context, String engName, String gujName, String folderId) {
        dialogBuilder = new AlertDialog.Builder(AdminUploadFileActivity.this).create();
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_add_folder_layout, null);

        final EditText engEdt = dialogView.findViewById(R.id.englishName);
        final EditText gujEdt = dialogView.findViewById(R.id.gujaratiName);
        final TextView cancelView = dialogView.findViewById(R.id.cancelBtn);
        final TextView doneView = dialogView.findViewById(R.id.doneBtn);

        // The stored names are shown through Html.fromHtml. getText().toString() later sends the
        // rendered text, not the original markup.
        engEdt.setText(Html.fromHtml(engName));
        gujEdt.setText(Html.fromHtml(gujName));

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(AdminUploadFileActivity.this);
                String name = engEdt.getText().toString();
                String nameGuj = gujEdt.getText().toString();

                // Either name alone is enough. Both fields empty gives a toast and no request.
                if ((name != null && !name.isEmpty()) || (nameGuj != null && !nameGuj.isEmpty())) {
                    // "0" asks the server to update the folder with the given id instead of
                    // creating a new one.
                    addFolder(name, nameGuj, "0", folderId);
                } else {
                    Toast.makeText(AdminUploadFileActivity.this, "Please Enter Folder name!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AdminUploadFileActivity.this);
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();

    }

    /**
     * Add-folder dialog. Tapping outside does not close it, but Done always closes it right after
     * the request is queued, even when the input was empty and only the toast was shown.
     */
    public void showAddItemDialog_dialog(Context c, String folderId) {

        dialogBuilder = new AlertDialog.Builder(AdminUploadFileActivity.this).create();
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_add_folder_layout, null);

        final EditText engEdt = dialogView.findViewById(R.id.englishName);
        final EditText gujEdt = dialogView.findViewById(R.id.gujaratiName);
        final TextView cancelView = dialogView.findViewById(R.id.cancelBtn);
        final TextView doneView = dialogView.findViewById(R.id.doneBtn);

         dialogBuilder.setCanceledOnTouchOutside(false);

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String name = engEdt.getText().toString();
                String nameGuj = gujEdt.getText().toString();

                if ((name != null && !name.isEmpty()) || (nameGuj != null && !nameGuj.isEmpty())) {
                    // "1" asks for a new folder. Here folderId is the current folder, so addFolder
                    // sends the same id in both of its id arguments.
                    addFolder(name, nameGuj, "1", folderId);
                } else {
                    Toast.makeText(AdminUploadFileActivity.this, "Please Enter Folder name!", Toast.LENGTH_SHORT).show();
                }
                // The keyboard state is toggled before the dialog is dismissed. Cancel does the
                // same.
                InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialogBuilder.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();

    }

    /**
     * Builds an add-folder dialog in code, with two EditTexts in a vertical layout. A positive
     * button of an AlertDialog closes the dialog after its listener returns, so a rejected empty
     * input still closes it.
     */
    private void showAddItemDialog(Context c, String folderId) {
        try {
            final EditText edtengFoldername = new EditText(c);
            final EditText edtgujFoldername = new EditText(c);

            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            edtengFoldername.setHint("Enter English Folder name");
            edtgujFoldername.setHint("Enter Gujarati Folder name");
            ll.addView(edtengFoldername);
            ll.addView(edtgujFoldername);

            AlertDialog dialog = new AlertDialog.Builder(c)
                    .setTitle("Create Folder")
                    .setView(ll)
                    .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            String name = edtengFoldername.getText().toString();
                            String nameGuj = edtgujFoldername.getText().toString();

                            if ((name != null && !name.isEmpty()) || (nameGuj != null && !nameGuj.isEmpty())) {
                                addFolder(name, nameGuj, "1", folderId);
                            } else {
                                Toast.makeText(AdminUploadFileActivity.this, "Please Enter Folder name!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    })
                    .setNegativeButton("Cancel", null)
                    .create();
            dialog.show();
        } catch (Exception e) {
            Common.Logwrite("showAddItemDialog 165", e.getMessage());
        }
    }

    /**
     * Builds a rename dialog in code, filled with the current names as plain text, and sends an
     * update with "0" through addFolder.
     */
    private void showEditFolderName(Context c, String engName, String gujName, String folderId) {
        try {
            final EditText edtengFoldername = new EditText(c);
            final EditText edtgujFoldername = new EditText(c);

            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            edtengFoldername.setHint("Enter English Folder name");
            edtgujFoldername.setHint("Enter Gujarati Folder name");

            edtengFoldername.setText(engName);
            edtgujFoldername.setText(gujName);

            // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so these 5 px margins
            // take effect inside the vertical LinearLayout. The same params object is used for
            // both fields.
            TableLayout.LayoutParams params = new TableLayout.LayoutParams();
            params.setMargins(5, 5, 5, 5);
            edtengFoldername.setTextSize(12);
            edtgujFoldername.setTextSize(12);
            edtengFoldername.setBackground(getResources().getDrawable(R.drawable.xml_textbox_bg));
            edtgujFoldername.setBackground(getResources().getDrawable(R.drawable.xml_textbox_bg));

            ll.addView(edtengFoldername, params);
            ll.addView(edtgujFoldername, params);

            new AlertDialog.Builder(c)
                    .setTitle("Update Folder name")
                    .setMessage("Enter Folder Name")
                    .setView(ll)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            String name = edtengFoldername.getText().toString();
                            String nameGuj = edtgujFoldername.getText().toString();

                            if ((name != null && !name.isEmpty()) || (nameGuj != null && !nameGuj.isEmpty())) {
                                addFolder(name, nameGuj, "0", folderId);
                            } else {
                                Toast.makeText(AdminUploadFileActivity.this, "Please Enter Folder name!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    })
                    .setNegativeButton("Cancel", null)
                    .create().show();
        } catch (Exception e) {
            Common.Logwrite("showAddItemDialog 165", e.getMessage());
        }

    }

    /**
     * Creates a folder when isAddNew is "1", or renames the folder folderId when it is "0".
     * mFolderId is always sent as the parent. On a "1" answer it closes the open dialog and
     * reloads the current folder.
     */
    public void addFolder(String name, String nameGuj, String isAddNew, String folderId) {
        try {
            if (Common.isOnline(AdminUploadFileActivity.this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                try {
                    MyApplication appinit = (MyApplication) getApplicationContext();
                    // The argument order is: English name, second name, target folder id, current
                    // folder id, the add-or-update flag, then the app values.
                    Call<LoginModel> modelCall = appinit.getRetroFitInterface().AdminInsertFolder(name, nameGuj, folderId, mFolderId, isAddNew, Constvalue.APP_NAME, Common.GetAppVersion(AdminUploadFileActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    modelCall.enqueue(new retrofit2.Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                            // body() is null for a non-success HTTP status. The getResponse call
                            // then throws, and the catch below hides the progress bar.
                            LoginModel loginModel = response.body();
                            try {
                                if (loginModel.getResponse() != null && !loginModel.getResponse().isEmpty()) {
                                    if (loginModel.getResponse().equalsIgnoreCase("1")) {
                                        // The same toast is shown for a new folder and for a
                                        // rename.
                                        Toast.makeText(AdminUploadFileActivity.this, "Name Change Successfully", Toast.LENGTH_SHORT).show();
                                        if (dialogBuilder != null) {
                                            dialogBuilder.dismiss();
                                        }
                                        getFolderFileList();
                                    }
                                }
                                mProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                mProgressBar.setVisibility(View.GONE);
                                Common.Logwrite("addFolder:389:ErrorMsg::", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            // A network failure only shows a toast. The dialog and the lists stay
                            // as they were.
                            Toast.makeText(AdminUploadFileActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Common.Logwrite(this.getClass().getSimpleName(), "addFolder:403:ErrorMsg::" + e.getMessage());
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
                // Offline, this opens the no-internet screen with SplashCarshFlag and does not
                // queue a request.
                Common.AppNoInternetScreen(AdminUploadFileActivity.this, AdminUploadFileActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "FeedbackActivity");
            }
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.Logwrite("addFolder:412:ErrorMsg::", e.getMessage());
        }

    }

    /**
     * Deletes a folder when isFolder is "1", or a file when it is "0". On a "1" answer the current
     * folder is reloaded, so the removed row disappears.
     */
    public void DeleteFileFolder(String id, String isFolder) {
        try {
            if (Common.isOnline(AdminUploadFileActivity.this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                try {
                    MyApplication appinit = (MyApplication) getApplicationContext();
                    // The same id is sent in the first two parameters of the request.
                    Call<LoginModel> modelCall = appinit.getRetroFitInterface().DeleteAdminFolderFile(id, id, isFolder, Constvalue.APP_NAME, Common.GetAppVersion(AdminUploadFileActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    modelCall.enqueue(new retrofit2.Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                            LoginModel loginModel = response.body();
                            try {
                                if (loginModel.getResponse() != null && !loginModel.getResponse().isEmpty()) {
                                    if (loginModel.getResponse().equalsIgnoreCase("1")) {
                                        Toast.makeText(AdminUploadFileActivity.this, "Deleted Successfully!", Toast.LENGTH_SHORT).show();
                                        getFolderFileList();
                                    }
                                }
                                mProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                mProgressBar.setVisibility(View.GONE);
                                Common.Logwrite("DeleteFileFolder:436:ErrorMsg::", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            Toast.makeText(AdminUploadFileActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Common.Logwrite("DeleteFileFolder:450:ErrorMsg::", e.getMessage());
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
                Common.AppNoInternetScreen(AdminUploadFileActivity.this, AdminUploadFileActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "FeedbackActivity");
            }
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.Logwrite("DeleteFileFolder:459:ErrorMsg::", e.getMessage());
        }

    }

    /**
     * Sends the two comma-joined id strings built by Save. Either string may be empty when only
     * the other list has items. On a "1" answer the reload also leaves reorder mode.
     */
    public void RearrangeFileFolder() {
        try {
            if (Common.isOnline(AdminUploadFileActivity.this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                try {
                    MyApplication appinit = (MyApplication) getApplicationContext();
                    // The strings are read from the fields, so the Save handler must fill them
                    // before this is called.
                    Call<LoginModel> modelCall = appinit.getRetroFitInterface().RearrangeTempleFolderFile(chngOrderFolderId, chngOrderFileId, Constvalue.APP_NAME, Common.GetAppVersion(AdminUploadFileActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    modelCall.enqueue(new retrofit2.Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                            LoginModel loginModel = response.body();
                            try {
                                if (loginModel.getResponse() != null && !loginModel.getResponse().isEmpty()) {
                                    if (loginModel.getResponse().equalsIgnoreCase("1")) {
                                        Toast.makeText(AdminUploadFileActivity.this, "Reordered Successfully!", Toast.LENGTH_SHORT).show();
                                        getFolderFileList();
                                    }
                                }
                            } catch (Exception e) {
                                Common.Logwrite("RearrangeFileFolder:483:ErrorMsg::", e.getMessage());
                            }
                            // The progress bar is hidden here whether or not reading the response
                            // threw.
                            mProgressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            Toast.makeText(AdminUploadFileActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Common.Logwrite("RearrangeFileFolder:497:ErrorMsg::", e.getMessage());
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
                Common.AppNoInternetScreen(AdminUploadFileActivity.this, AdminUploadFileActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "FeedbackActivity");
            }
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.Logwrite("RearrangeFileFolder:506:ErrorMsg::", e.getMessage());
        }

    }

    /**
     * Handles back in three ways: in reorder mode it reloads, inside a folder it returns to the
     * parent, and at the top level it closes the screen.
     */
    @Override
    public void onBackPressed() {

        // Back in reorder mode drops the unsaved drag order by reloading the current folder from
        // the server. The folder stack is not changed.
        if (chngOrder == 1) {
            getFolderFileList();
        } else if (mFolderID.size() > 0) {
            // Popping the last stack entry returns to the top level, so the next folder opened by
            // a row tap records its id as the branch's top-level folder again.
            if (mFolderID.size() == 1) {
                isMainFoler = 0;
            }

            // Worked example: ids ["0", idA] with names [A, B], viewing B. This pop sets mFolderId
            // to idA and leaves ids ["0"] and names [A], so A becomes the title.
            mFolderId = mFolderID.get(mFolderID.size() - 1);
            mFolderID.remove(mFolderID.size() - 1);
            mFolderName.remove(mFolderName.size() - 1);
            mFolderNameGuj.remove(mFolderNameGuj.size() - 1);
            if (mFolderName != null && mFolderName.size() > 0) {
                // A session language of "0" shows the NameGuj value, as the adapters do.
                if (mCommon.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                    setTitle(mFolderNameGuj.get(mFolderNameGuj.size() - 1));
                } else {
                    setTitle(mFolderName.get(mFolderName.size() - 1));
                }
            } else {
                // Back at the top level, the title comes from the launch extras. "Menuname" is
                // tried first for language "0" and "MenunameEnglish" first otherwise. If both are
                // empty the title is left unchanged.
                if (mCommon.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                    if (getIntent().getExtras().getString("Menuname") != null && !getIntent().getExtras().getString("Menuname").isEmpty()) {
                            setTitle(Html.fromHtml(getIntent().getStringExtra("Menuname")));
                    }else if (getIntent().getExtras().getString("MenunameEnglish") != null && !getIntent().getExtras().getString("MenunameEnglish").isEmpty()) {
                        setTitle(Html.fromHtml(getIntent().getStringExtra("MenunameEnglish")));
                    }
                } else {
                    if (getIntent().getExtras().getString("MenunameEnglish") != null && !getIntent().getExtras().getString("MenunameEnglish").isEmpty()) {
                        setTitle(Html.fromHtml(getIntent().getStringExtra("MenunameEnglish")));
                    }  else if (getIntent().getExtras().getString("Menuname") != null && !getIntent().getExtras().getString("Menuname").isEmpty()) {
                        setTitle(Html.fromHtml(getIntent().getStringExtra("Menuname")));
                    }
                }
            }
            getFolderFileList();
        } else {
            // With nothing on the stack, the screen closes. onBackClickAnimation below runs in
            // every branch.
            finish();
            setTitle(Html.fromHtml(getIntent().getStringExtra("Menuname")));
        }
        onBackClickAnimation();
    }

    /**
     * Called from a row's drag handle in either list. The holder belongs to only one of the two
     * RecyclerViews, yet both helpers receive the request.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelperFile.startDrag(viewHolder);
        touchHelperFolder.startDrag(viewHolder);
    }

    /**
     * Binds folder rows. In normal mode a row tap opens the folder. Inside a folder, a popup menu
     * offers delete, rename and open. In reorder mode a drag handle moves rows within the shared
     * list.
     */
    public class AdminFolderAdapter extends RecyclerView.Adapter<AdminFolderAdapter.ViewHolder> implements ItemMoveCallbackFolder.ItemTouchHelperContract {
        private final StartDragListener mStartDragListenerFolder;
        ArrayList<FileFolderListModal.FolderinnerList> mFolderArray;
        Activity activity;
        ArrayList<String> mFolderChangeList = new ArrayList<>();
        Common common;
        /**
         * Time of the last folder open, used to ignore a second open within 1000 ms.
         */
        private long lastClickTime = 0;


        public AdminFolderAdapter(Activity context, ArrayList<FileFolderListModal.FolderinnerList> responseArrayList, StartDragListener dragListener, int chngOrder) {
            activity = context;
            mFolderArray = responseArrayList;
            mStartDragListenerFolder = dragListener;
            // After this line the activity's mFolderArrayChng, this adapter's list and the
            // activity's mFolderArray are one object, so drags and reloads are both visible to
            // Save.
            mFolderArrayChng = responseArrayList;
            common = new Common(AdminUploadFileActivity.this);
        }

        @Override
        public AdminFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.folder_raw_layout, parent, false);
            return new AdminFolderAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AdminFolderAdapter.ViewHolder holder, final int position) {
            try {
                // The row data is captured when the row is bound, and the menu and click listeners
                // below use this captured item.
                final FileFolderListModal.FolderinnerList folderTmp = mFolderArray.get(position);

                // With language "0" the NameGuj value is shown, falling back to Name. Otherwise it
                // is the other way round. If both are empty, the recycled view keeps its old text.
                if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                    if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                        holder.mFolderTxt.setText(Html.fromHtml(folderTmp.getNameGuj()));
                    } else if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                        holder.mFolderTxt.setText(Html.fromHtml(folderTmp.getName()));
                    }
                } else {
                    if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                        holder.mFolderTxt.setText(Html.fromHtml(folderTmp.getName()));
                    } else if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                        holder.mFolderTxt.setText(Html.fromHtml(folderTmp.getNameGuj()));
                    }
                }
                holder.mFolderTxt.setTextColor(getResources().getColor(R.color.textbg));

                // Three states: reorder mode shows only the drag handle and disables the row;
                // inside a folder the row menu is shown; at the top level neither is shown, but
                // the row can still be opened.
                if (chngOrder == 1) {
                    holder.dragDropFolder.setVisibility(View.VISIBLE);
                    holder.menuDialogFolder.setVisibility(View.GONE);
                    holder.mLLMainFolder.setEnabled(false);
                } else {
                    if (!mFolderId.equalsIgnoreCase("0")) {
                        holder.dragDropFolder.setVisibility(View.GONE);
                        holder.menuDialogFolder.setVisibility(View.VISIBLE);
                        holder.mLLMainFolder.setEnabled(true);
                    } else {
                        holder.dragDropFolder.setVisibility(View.GONE);
                        holder.menuDialogFolder.setVisibility(View.GONE);
                        holder.mLLMainFolder.setEnabled(true);
                    }
                }

                holder.menuDialogFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PopupMenu popup = new PopupMenu(AdminUploadFileActivity.this, holder.menuDialogFolder);
                            popup.inflate(R.menu.delete_edit_view_menu_folder);
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.deleteFolder:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AdminUploadFileActivity.this);
                                            builder.setTitle(R.string.msg_folder);
                                            builder.setMessage(R.string.msg_alert_folder);
                                            builder.setIcon(R.mipmap.app_icon);
                                            builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // "1" marks a folder for DeleteFileFolder. The
                                                    // request runs only after the confirm dialog's yes
                                                    // button is pressed.
                                                    DeleteFileFolder(folderTmp.getId(), "1");
                                                }
                                            });
                                            builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                            break;
                                        case R.id.editFolder:
                                            // Passes the raw stored names, which the rename dialog
                                            // shows through Html.fromHtml.
                                            showEditFolderName_dialog(AdminUploadFileActivity.this, folderTmp.getName(), folderTmp.getNameGuj(), folderTmp.getId());
                                            break;

                                        case R.id.viewFolder:
                                            // Opening from the menu is debounced like a row tap.
                                            // Returning false here leaves the popup to handle the
                                            // ignored click.
                                            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                                                return false;
                                            }
                                            isFromFolder = 1;
                                            lastClickTime = SystemClock.elapsedRealtime();

                                            flag = 1;
                                            // The current folder is pushed as the parent, then
                                            // each name stack gets a value, falling back to the
                                            // other name when one is empty, so the stacks stay the
                                            // same length.
                                            mFolderID.add(mFolderId);
                                            if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                                                mFolderName.add(folderTmp.getName());
                                            } else {
                                                mFolderName.add(folderTmp.getNameGuj());
                                            }
                                            if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                                                mFolderNameGuj.add(folderTmp.getNameGuj());
                                            } else {
                                                mFolderNameGuj.add(folderTmp.getName());
                                            }
                                            mFolderId = folderTmp.getId();
                                            // This path always titles the screen with Name,
                                            // whatever the language setting. It does not update
                                            // isMainFoler or the static top-level id.
                                            currentTitle = folderTmp.getName();
                                            AdminUploadFileActivity.this.setTitle(Html.fromHtml(folderTmp.getName()));
                                            getFolderFileList();

                                            break;
                                        default:

                                            break;
                                    }
                                    return false;
                                }
                            });
                            //displaying the popup
                            popup.show();
                        } catch (Exception e) {
                            Log.d("Exception msg", e.getMessage());
                        }
                    }
                });

                holder.mLLMainFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isEnabled mirrors reorder mode as set in bind, so the row opens only
                        // outside drag mode.
                        if (holder.mLLMainFolder.isEnabled()) {
                            // A second tap within 1000 ms of the last open is ignored, which keeps
                            // one double tap from pushing two stack entries.
                            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                                return;
                            }
                            isFromFolder = 1;
                            lastClickTime = SystemClock.elapsedRealtime();
                            flag = 1;
                            mFolderID.add(mFolderId);
                            if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                                mFolderName.add(folderTmp.getName());
                            } else {
                                mFolderName.add(folderTmp.getNameGuj());
                            }
                            if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                                mFolderNameGuj.add(folderTmp.getNameGuj());
                            } else {
                                mFolderNameGuj.add(folderTmp.getName());
                            }
                            mFolderId = folderTmp.getId();
                            // Only the first folder opened from the top level is stored in the
                            // shared static value. The add-file and edit-file screens receive that
                            // value as "mainModuleId".
                            if (isMainFoler == 0) {
                                Constvalue.mainModuleIdforInsertFileNotification = mFolderId;
                                isMainFoler = 1;
                            }
                            // currentTitle follows the language setting and is reused as the title
                            // by getFolderFileList, which also passes it to fcmInit.
                            if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                                if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                                    currentTitle = folderTmp.getNameGuj();
                                } else if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                                    currentTitle = folderTmp.getName();
                                }
                            } else {
                                if (folderTmp.getName() != null && !folderTmp.getName().isEmpty()) {
                                    currentTitle = folderTmp.getName();
                                } else if (folderTmp.getNameGuj() != null && !folderTmp.getNameGuj().isEmpty()) {
                                    currentTitle = folderTmp.getNameGuj();
                                }
                            }
                            AdminUploadFileActivity.this.setTitle(Html.fromHtml(currentTitle));
                            getFolderFileList();
                        } else {
                            Toast.makeText(activity, "Save the Data or Press back button!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (chngOrder == 1) {
                    // The listener is attached only in reorder mode. It starts a drag when the
                    // handle is pressed down and returns false so the touch is not consumed.
                    holder.dragDropFolder.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mStartDragListenerFolder.requestDrag(holder);
                            }
                            return false;
                        }
                    });
                }
            } catch (Exception e) {
                Common.writelog("onCreate::ErrorMsg::", e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (mFolderArray == null) ? 0 : mFolderArray.size();
        }

        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    java.util.Collections.swap(mFolderArray, i, i + 1);
                    // This keeps mFolderArrayChng on the adapter's list. That is already the same
                    // object after the constructor, so Save reads the new order.
                    mFolderArrayChng = mFolderArray;
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    java.util.Collections.swap(mFolderArray, i, i - 1);
                    mFolderArrayChng = mFolderArray;
                }
            }
            // Only the move is animated. Positions captured by earlier binds are not refreshed
            // until the list is bound again.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onRowSelected(ViewHolder myViewHolder) {
            // Highlights the row while it is being dragged. onRowClear resets the colours when the
            // drag ends.
            myViewHolder.mLLMainFolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            myViewHolder.mFolderTxt.setTextColor(Color.WHITE);
        }

        @Override
        public void onRowClear(ViewHolder myViewHolder) {
            myViewHolder.mLLMainFolder.setBackgroundColor(Color.WHITE);
            myViewHolder.mFolderTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFolderTxt;
            LinearLayout mLLMainFolder;
            ImageView menuDialogFolder, dragDropFolder;

            public ViewHolder(View itemView) {
                super(itemView);
                mFolderTxt = (TextView) itemView.findViewById(R.id.txtTitle);
                mLLMainFolder = (LinearLayout) itemView.findViewById(R.id.mainfolderll);
                menuDialogFolder = (ImageView) itemView.findViewById(R.id.menuDialogFolder);
                dragDropFolder = (ImageView) itemView.findViewById(R.id.dragDropFolder);
            }
        }


    }

    /**
     * Binds file rows the same way as the folder adapter. A tap opens a viewer chosen from which
     * URLs the file has, and the popup menu offers delete, edit and view.
     */
    public class AdminFileAdapter extends RecyclerView.Adapter<AdminFileAdapter.ViewHolder> implements ItemMoveCallbackFile.ItemTouchHelperContract {
        private final StartDragListener mStartDragListener;
        ArrayList<FileFolderListModal.FileinnerList> mFileArray;
        Activity activity;
        ArrayList<String> mFileChangeList = new ArrayList<>();
        Common common;
        /**
         * Set when a file is opened, but none of the file handlers compare against it.
         */
        private long lastClickTime = 0;

        public AdminFileAdapter(Activity context, ArrayList<FileFolderListModal.FileinnerList> responseArrayList, StartDragListener dragListener, int chngOrder) {
            activity = context;
            mFileArray = responseArrayList;
            mStartDragListener = dragListener;
            // After this line mFileArrayChng is the same object as this adapter's list and the
            // activity's mFileArray.
            mFileArrayChng = mFileArray;
            common = new Common(AdminUploadFileActivity.this);
        }

        @Override
        public AdminFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.file_raw_layout, parent, false);
            // The action bar's home and title flags are set again each time a file row view is
            // created.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);

            }
            return new AdminFileAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AdminFileAdapter.ViewHolder holder, final int position) {
            try {
                final FileFolderListModal.FileinnerList fileTmp = mFileArray.get(position);

                if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                    if (fileTmp.getNameGuj() != null && !fileTmp.getNameGuj().isEmpty()) {
                        holder.mFileTxt.setText(Html.fromHtml(fileTmp.getNameGuj()));
                    } else if (fileTmp.getName() != null && !fileTmp.getName().isEmpty()) {
                        holder.mFileTxt.setText(Html.fromHtml(fileTmp.getName()));
                    }
                } else {
                    if (fileTmp.getName() != null && !fileTmp.getName().isEmpty()) {
                        holder.mFileTxt.setText(Html.fromHtml(fileTmp.getName()));
                    } else if (fileTmp.getNameGuj() != null && !fileTmp.getNameGuj().isEmpty()) {
                        holder.mFileTxt.setText(Html.fromHtml(fileTmp.getNameGuj()));
                    }
                }

                holder.mFileTxt.setTextColor(getResources().getColor(R.color.textbg));
                // Uses the same three display states as the folder rows: drag handle only in
                // reorder mode, menu inside a folder, neither at the top level.
                if (chngOrder == 1) {
                    holder.dragDropFile.setVisibility(View.VISIBLE);
                    holder.menuDialog.setVisibility(View.GONE);
                    holder.mLLFile.setEnabled(false);
                } else {
                    if (!mFolderId.equalsIgnoreCase("0")) {
                        holder.dragDropFile.setVisibility(View.GONE);
                        holder.menuDialog.setVisibility(View.VISIBLE);
                        holder.mLLFile.setEnabled(true);
                    } else {
                        holder.dragDropFile.setVisibility(View.GONE);
                        holder.menuDialog.setVisibility(View.GONE);
                        holder.mLLFile.setEnabled(true);
                    }
                }

                holder.menuDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PopupMenu popup = new PopupMenu(AdminUploadFileActivity.this, holder.menuDialog);
                            popup.inflate(R.menu.delete_edit_view_menu);
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.deleteFile:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AdminUploadFileActivity.this);
                                            builder.setTitle(R.string.msg_file);
                                            builder.setMessage(R.string.msg_alert_file);
                                            builder.setIcon(R.mipmap.app_icon);
                                            builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // "0" marks a file for DeleteFileFolder. The request
                                                    // runs only after the confirm dialog's yes button is
                                                    // pressed.
                                                    DeleteFileFolder(fileTmp.getId(), "0");
                                                }
                                            });
                                            builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                            break;

                                        case R.id.editFile:
                                            // Opens the add-file screen in update mode, with
                                            // "toUpdate" set to "1", the file id, both names and
                                            // all four URLs, so its fields start with the current
                                            // values.
                                            Intent in = new Intent(AdminUploadFileActivity.this, AdminAddFileActivity.class);
                                            in.putExtra("fileId", fileTmp.getId());
                                            in.putExtra("mainModuleId", Constvalue.mainModuleIdforInsertFileNotification);
                                            in.putExtra("toUpdate", "1");
                                            in.putExtra("englishfileName", fileTmp.getName());
                                            in.putExtra("gujaratifileName", fileTmp.getNameGuj());
                                            in.putExtra("imageUrl", fileTmp.getImageUrl());
                                            in.putExtra("audioUrl", fileTmp.getAudioUrl());
                                            in.putExtra("videoUrl", fileTmp.getVideoUrl());
                                            in.putExtra("pdfUrl", fileTmp.getPdfUrl());
                                            startActivity(in);
                                            onClickAnimation();
                                            break;
                                        case R.id.viewFile:
                                            // Viewing needs a connection. Offline, the message is
                                            // shown through Common.setToastMessage on the row
                                            // instead.
                                            if (Common.isOnline(activity)) {
                                                ProgressDialog progressDialog = new ProgressDialog(AdminUploadFileActivity.this);
                                                try {
                                                    lastClickTime = SystemClock.elapsedRealtime();
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please Wait");
                                                    progressDialog.show();
                                                    setTitle(Html.fromHtml(currentTitle));
                                                    // The viewer is chosen from the URLs. No image and
                                                    // no audio but a video opens the video player, but
                                                    // only if an id can be taken from the URL. An image
                                                    // together with a PDF opens the PDF viewer. An image
                                                    // alone, or any other mix, opens the image viewer.
                                                    if (fileTmp.getImageUrl().isEmpty()
                                                            && fileTmp.getAudioUrl().isEmpty()
                                                            && !fileTmp.getVideoUrl().isEmpty()) {
                                                        // When no video id can be taken from the URL,
                                                        // nothing is launched, and the dialog is still
                                                        // dismissed in finally.
                                                        String videoId = getYoutubeVideoId(fileTmp.getVideoUrl());
                                                        if (videoId != null && !videoId.isEmpty()) {
                                                            Intent yI = new Intent(AdminUploadFileActivity.this, VideoSinglePlay.class);

                                                            yI.putExtra("Title", "Video");
                                                            yI.putExtra("Url", fileTmp.getVideoUrl());
                                                            yI.putExtra("IsYoutubeUrl", "1");
                                                            startActivity(yI);
                                                        }
                                                    } else if ((fileTmp.getImageUrl() != null && !fileTmp.getImageUrl().isEmpty())) {
                                                        if (fileTmp.getPdfUrl() != null && !fileTmp.getPdfUrl().isEmpty()) {
                                                            // The PDF viewer reads capitalised extra keys
                                                            // ("ImageUrl", "AudioUrl", "VideoUrl"), while the
                                                            // image viewer below uses lower-case keys. Each key
                                                            // must match its target screen.
                                                            Intent intent = new Intent(AdminUploadFileActivity.this, PDFviewActivity.class);
                                                            intent.putExtra("Name", fileTmp.getName());
                                                            intent.putExtra("ImageUrl", fileTmp.getImageUrl());
                                                            intent.putExtra("AudioUrl", fileTmp.getAudioUrl());
                                                            intent.putExtra("VideoUrl", fileTmp.getVideoUrl());
                                                            intent.putExtra("isDirect", "0");
                                                            startActivity(intent);
                                                            onClickAnimation();
                                                        } else {
                                                            Intent intent = new Intent(AdminUploadFileActivity.this, ImageviewActivity.class);
                                                            intent.putExtra("Name", fileTmp.getName());
                                                            intent.putExtra("imageUrl", fileTmp.getImageUrl());
                                                            intent.putExtra("pdfUrl", fileTmp.getPdfUrl());
                                                            intent.putExtra("videoUrl", fileTmp.getVideoUrl());
                                                            intent.putExtra("audioUrl", fileTmp.getAudioUrl());
                                                            intent.putExtra("isDirect", "0");
                                                            startActivity(intent);
                                                            onClickAnimation();
                                                        }

                                                    } else {
                                                        Intent intent = new Intent(AdminUploadFileActivity.this, ImageviewActivity.class);
                                                            intent.putExtra("Name", fileTmp.getName());
                                                            intent.putExtra("imageUrl", fileTmp.getImageUrl());
                                                            intent.putExtra("pdfUrl", fileTmp.getPdfUrl());
                                                            intent.putExtra("videoUrl", fileTmp.getVideoUrl());
                                                            intent.putExtra("audioUrl", fileTmp.getAudioUrl());
                                                            intent.putExtra("isDirect", "0");
                                                            startActivity(intent);
                                                            onClickAnimation();

                                                    }
                                                } catch (Exception e) {
                                                    Log.e("onBindViewHolder():67 ", e.getMessage());
                                                } finally {
                                                    progressDialog.dismiss();

                                                }
                                            } else {
                                                Common.setToastMessage(activity, holder.mLLFile, "Please enable internet to get updated data.");
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    return false;
                                }
                            });

                            //displaying the popup
                            popup.show();
                        } catch (Exception e) {
                            Log.d("Exception msg", e.getMessage());
                        }
                    }
                });

                holder.mLLFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // In reorder mode the row is disabled, so it does not open a viewer.
                        if (holder.mLLFile.isEnabled()) {
                            if (Common.isOnline(activity)) {
                                ProgressDialog progressDialog = new ProgressDialog(AdminUploadFileActivity.this);
                                try {
                                    // The row stays unclickable while the viewer is chosen and
                                    // launched. The finally block makes it clickable again even if
                                    // that step threw.
                                    view.setClickable(false);
                                    lastClickTime = SystemClock.elapsedRealtime();
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.show();
                                    setTitle(Html.fromHtml(currentTitle));
                                    // Uses the same viewer choice as the popup's view item.
                                    if (fileTmp.getImageUrl().isEmpty()
                                            && fileTmp.getAudioUrl().isEmpty()
                                            && !fileTmp.getVideoUrl().isEmpty()) {
                                        String videoId = getYoutubeVideoId(fileTmp.getVideoUrl());
                                        if (videoId != null && !videoId.isEmpty()) {
                                            Intent yI = new Intent(AdminUploadFileActivity.this, VideoSinglePlay.class);

                                            yI.putExtra("Title", "Video");
                                            yI.putExtra("Url", fileTmp.getVideoUrl());
                                            yI.putExtra("IsYoutubeUrl", "1");
                                            startActivity(yI);
                                        }
                                    } else if ((fileTmp.getImageUrl() != null && !fileTmp.getImageUrl().isEmpty())) {
                                        if (fileTmp.getPdfUrl() != null && !fileTmp.getPdfUrl().isEmpty()) {
                                            Intent intent = new Intent(AdminUploadFileActivity.this, PDFviewActivity.class);
                                            intent.putExtra("Name", fileTmp.getName());
                                            intent.putExtra("ImageUrl", fileTmp.getImageUrl());
                                            intent.putExtra("AudioUrl", fileTmp.getAudioUrl());
                                            intent.putExtra("VideoUrl", fileTmp.getVideoUrl());
                                            intent.putExtra("isDirect", "0");
                                            startActivity(intent);
                                            onClickAnimation();
                                        } else {
                                            Intent intent = new Intent(AdminUploadFileActivity.this, ImageviewActivity.class);
                                            intent.putExtra("Name", fileTmp.getName());
                                            intent.putExtra("imageUrl", fileTmp.getImageUrl());
                                            intent.putExtra("pdfUrl", fileTmp.getPdfUrl());
                                            intent.putExtra("videoUrl", fileTmp.getVideoUrl());
                                            intent.putExtra("audioUrl", fileTmp.getAudioUrl());
                                            intent.putExtra("isDirect", "0");
                                            startActivity(intent);
                                            onClickAnimation();
                                        }

                                    } else {
                                        Intent intent = new Intent(AdminUploadFileActivity.this, ImageviewActivity.class);
                                            intent.putExtra("Name", fileTmp.getName());
                                            intent.putExtra("imageUrl", fileTmp.getImageUrl());
                                            intent.putExtra("pdfUrl", fileTmp.getPdfUrl());
                                            intent.putExtra("videoUrl", fileTmp.getVideoUrl());
                                            intent.putExtra("audioUrl", fileTmp.getAudioUrl());
                                            intent.putExtra("isDirect", "0");
                                            startActivity(intent);
                                            onClickAnimation();

                                    }
                                } catch (Exception e) {
                                    Log.e("onBindViewHolder():67 ", e.getMessage());
                                } finally {
                                    view.setClickable(true);
                                    progressDialog.dismiss();

                                }
                            } else {
                                Common.setToastMessage(activity, holder.mLLFile, "Please enable internet to get updated data.");
                            }
                        } else {
                            Toast.makeText(activity, "Save the Data or Press back button!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (chngOrder == 1) {
                    // The file drag handle works like the folder one: attached only in reorder
                    // mode, started when the handle is pressed down, and the touch is not
                    // consumed.
                    holder.dragDropFile.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mStartDragListener.requestDrag(holder);
                            }
                            return false;
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("onBindViewHolder():67 ", e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return (mFileArray == null) ? 0 : mFileArray.size();
        }

        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    java.util.Collections.swap(mFileArray, i, i + 1);
                    mFileArrayChng = mFileArray;
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    java.util.Collections.swap(mFileArray, i, i - 1);
                    mFileArrayChng = mFileArray;
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onRowSelected(ViewHolder myViewHolder) {
            myViewHolder.mLLFile.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            myViewHolder.mFileTxt.setTextColor(Color.WHITE);
        }

        @Override
        public void onRowClear(ViewHolder myViewHolder) {
            myViewHolder.mLLFile.setBackgroundColor(Color.WHITE);
            myViewHolder.mFileTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFileTxt;
            ImageView mImgFile, menuDialog, dragDropFile;
            LinearLayout mLLFile;

            public ViewHolder(View itemView) {
                super(itemView);
                mFileTxt = (TextView) itemView.findViewById(R.id.txtTitle);
                mImgFile = (ImageView) itemView.findViewById(R.id.imgfile);
                menuDialog = (ImageView) itemView.findViewById(R.id.menuDialog);
                mLLFile = (LinearLayout) itemView.findViewById(R.id.mainfilell);
                dragDropFile = (ImageView) itemView.findViewById(R.id.dragDropFile);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("RefershFileList");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API level 26 and above the receiver is registered as not exported, so only
            // broadcasts from this app reach it.
            registerReceiver(mBroadCastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, intentFilter);
        }

        // Shared static flag read here: "1" reloads the current folder and "-1" closes the screen.
        // Both reset it to "0" so it takes effect only once.
        if (Constvalue.AppCarsh.equalsIgnoreCase("1")) {
            Constvalue.AppCarsh = "0";
            getFolderFileList();
        } else if (Constvalue.AppCarsh.equalsIgnoreCase("-1")) {
            Constvalue.AppCarsh = "0";
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.admin_file_menu, menu);
            // The items are kept in fields so that getFolderFileList can change their visibility
            // after each load.
            folderMenu = menu.findItem(R.id.addFolder);
            fileMenu = menu.findItem(R.id.addFile);

                // The visibility rule here is the same one getFolderFileList applies after each
                // load: the add-file item is hidden only at the top level.
                fileMenu.setVisible(true);
                folderMenu.setVisible(true);
                if (mFolderId.equalsIgnoreCase("0")) {
                    fileMenu.setVisible(false);
                    folderMenu.setVisible(true);
                }

            // Returning true shows the menu. The catch also returns true, so a failure here still
            // shows whatever was inflated.
            return true;
        } catch (Exception e) {
            Common.writelog("FeedbackActivity", "FeedbackActivity:" + e.getMessage());
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }
    }
}
