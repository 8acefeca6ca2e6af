/*
 * Browses one module's tree on a single screen: each getFolderFileList call fetches the folders
 * and files of mFolderId in one request. Both adapters read the activity's arrays directly, so
 * each response clears and refills them and then notifies both adapters. A folder tap pushes the
 * current id and name onto the two stacks and loads the child. Back pops them and reloads the
 * parent, or closes the screen at the root. byLanguage picks the displayed name for the title and
 * for every row. onResume acts on the shared Constvalue.AppCarsh flag.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A module's folders and files, for the devotee. The dashboard tile (or a push) gives the
 * module's id as "type". A folder row opens that folder and Back walks up one level at a time; a
 * file row opens the viewer its URLs call for. The files of the folder shown are kept in the
 * session under FileList, so the viewers can play on to the next file.
 */
public class FileDetailListActivity extends BaseActivity {
    RecyclerView mFolderRecyclerview, mFileRecyclerview;
    RelativeLayout recycler_layout;
    LinearLayout empty_folder_lyt_file_detail;
    ProgressBar mProgressBar;
    Common mCommon;
    FolderAdapter mFolderadapter;
    FileAdapter mFileadapter;
    /**
     * "0" is the module's root.
     */
    String mFolderId = "0";
    /**
     * mMenuId comes from the "type" extra and isDirect from the "isFrom" extra. Either may be null
     * when the extra is absent.
     */
    String mMenuId = "", mDefaultImg = "", isDirect = "";
    /**
     * Both lists are owned by the activity and read by position in the adapters. They must be
     * changed only together with a notify call.
     */
    ArrayList<FileFolderListModal.FolderinnerList> mFolderArray = new ArrayList<>();
    ArrayList<FileFolderListModal.FileinnerList> mFileArray = new ArrayList<>();
    /**
     * Navigation stack: the folder to return to and the title of the folder entered, pushed and
     * popped together.
     */
    ArrayList<String> mFolderID = new ArrayList<>();
    /**
     * Kept the same size as mFolderID. Going root → A → B leaves mFolderID ["0", idA] and
     * mFolderName ["A", "B"].
     */
    ArrayList<String> mFolderName = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail_list);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            mCommon = new Common(this);
            mMenuId = getIntent().getStringExtra("type");
            mDefaultImg = getIntent().getStringExtra("DefaultImg");
            isDirect = getIntent().getStringExtra("isFrom");
            // Set before the views are bound, so the module's name shows while the first load
            // runs.
            setTitle(Html.fromHtml(rootTitle()));

            mProgressBar = findViewById(R.id.progressbar);
            recycler_layout = findViewById(R.id.recycler_layout);
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
            mFolderRecyclerview = findViewById(R.id.folderrecyclerview);
            mFolderRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mFolderRecyclerview.setNestedScrollingEnabled(false);
            mFolderadapter = new FolderAdapter(this);
            mFolderRecyclerview.setAdapter(mFolderadapter);
            mFileRecyclerview = findViewById(R.id.filerecyclerview);
            mFileRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mFileRecyclerview.setNestedScrollingEnabled(false);
            mFileadapter = new FileAdapter(this);
            mFileRecyclerview.setAdapter(mFileadapter);
            // The first load uses the root id "0".
            getFolderFileList();
        } catch (Exception e) {
            Common.Logwrite(this.getClass().getSimpleName(), "onCreate::ErrorMsg::" + e.getMessage());
        }
    }

    /**
     * Of an English and a Gujarati name, the Gujarati first when APPLANGUAGE is "0" and the
     * English first otherwise, each falling back to the other when empty.
     */
    private String byLanguage(String eng, String guj) {
        // Any value other than "0" puts English first.
        boolean gujFirst = mCommon.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0");
        String first = gujFirst ? guj : eng;
        String second = gujFirst ? eng : guj;
        // With APPLANGUAGE "0", Gujarati "" and English "Aarti", first is empty and the result is
        // "Aarti". When both are null the result is "".
        return first != null && !first.isEmpty() ? first : (second != null ? second : "");
    }

    /**
     * The module's name from the tile. A push brings none.
     */
    private String rootTitle() {
        // The "Menuname" extra is treated as the Gujarati name and "MenunameEnglish" as the
        // English one. With neither extra the title is "".
        return byLanguage(getIntent().getStringExtra("MenunameEnglish"), getIntent().getStringExtra("Menuname"));
    }

    /**
     * Loads the contents of mFolderId. A "1" response fills both lists and hands the files to
     * the viewers through the session; any other response shows the empty-folder layout.
     */
    private void getFolderFileList() {
        try {
            if (Common.isOnline(this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                MyApplication appinit = (MyApplication) getApplicationContext();
                Call<FileFolderListModal> resultCall = appinit.getRetroFitInterface().GetfolderFileListforTemple(mCommon.getSession(Constvalue.USER_ID), mMenuId, mFolderId, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                resultCall.enqueue(new Callback<FileFolderListModal>() {
                    @Override
                    public void onResponse(Call<FileFolderListModal> call, Response<FileFolderListModal> response) {
                        try {
                            FileFolderListModal commonResponse = response.body();
                            // Cleared before the check, so a failed or empty reply also empties
                            // both lists.
                            mFolderArray.clear();
                            mFileArray.clear();
                            if (commonResponse != null && commonResponse.getResponse() != null && commonResponse.getResponse().equalsIgnoreCase("1")) {
                                mFolderArray.addAll(commonResponse.getFolderinnerList());
                                mFileArray.addAll(commonResponse.getFileinnerList());
                                // FileList is written only on a "1" reply; any other reply leaves
                                // the previous folder's list in the session.
                                mCommon.setSession(Constvalue.FileList, new Gson().toJson(mFileArray));
                                recycler_layout.setVisibility(View.VISIBLE);
                                empty_folder_lyt_file_detail.setVisibility(View.GONE);
                            } else {
                                recycler_layout.setVisibility(View.GONE);
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                            }
                            // Notified after every reply, so cleared lists also refresh on screen.
                            mFolderadapter.notifyDataSetChanged();
                            mFileadapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("getFolderFileList", String.valueOf(e.getMessage()));
                        }
                        // Hidden even when handling the reply threw.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<FileFolderListModal> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(FileDetailListActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Offline, nothing is loaded and the no-internet screen is shown instead.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), "FileDetailListActivity");
            }
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.Logwrite("getFolderFileList", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Opens a file as AdminUploadFileActivity does: a video alone in the player, an image with a
     * PDF in the PDF viewer, anything else in the image viewer. The viewers get the file's id to
     * find it in FileList.
     */
    private void openFile(FileFolderListModal.FileinnerList file) {
        // A video-only file opens the player only when getYoutubeVideoId yields a non-empty id.
        // Otherwise nothing opens, though the transition below still runs.
        if (file.getImageUrl().isEmpty() && file.getAudioUrl().isEmpty() && !file.getVideoUrl().isEmpty()) {
            String videoId = getYoutubeVideoId(file.getVideoUrl());
            if (videoId != null && !videoId.isEmpty()) {
                Intent yI = new Intent(this, VideoSinglePlay.class);
                yI.putExtra("Title", "Video");
                yI.putExtra("Url", file.getVideoUrl());
                // Tells VideoSinglePlay the URL is a YouTube link.
                yI.putExtra("IsYoutubeUrl", "1");
                startActivity(yI);
            }
        } else if (!file.getImageUrl().isEmpty() && !file.getPdfUrl().isEmpty()) {
            Intent intent = new Intent(this, PDFviewActivity.class);
            intent.putExtra("Name", file.getName());
            intent.putExtra("gujaratifileName", file.getNameGuj());
            // The PDF viewer reads "ImageUrl" with a capital I, while the image viewer below reads
            // "imageUrl".
            intent.putExtra("ImageUrl", file.getImageUrl());
            intent.putExtra("AudioUrl", file.getAudioUrl());
            intent.putExtra("VideoUrl", file.getVideoUrl());
            intent.putExtra("fileId", file.getId());
            // "0" tells the viewer it was opened from this list, not from a push.
            intent.putExtra("isDirect", "0");
            startActivity(intent);
        } else {
            // Covers every other mix, e.g. an image with audio, audio alone, or an image with a
            // video.
            Intent intent = new Intent(this, ImageviewActivity.class);
            intent.putExtra("Name", file.getName());
            intent.putExtra("gujaratifileName", file.getNameGuj());
            intent.putExtra("imageUrl", file.getImageUrl());
            intent.putExtra("pdfUrl", file.getPdfUrl());
            intent.putExtra("videoUrl", file.getVideoUrl());
            intent.putExtra("audioUrl", file.getAudioUrl());
            intent.putExtra("DefaultImg", mDefaultImg);
            intent.putExtra("fileId", file.getId());
            intent.putExtra("isDirect", "0");
            startActivity(intent);
        }
        // Runs in every case, including when no viewer was started.
        onClickAnimation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, Back climbs one level instead of closing the screen.
        if (mFolderID.size() > 0) {
            mFolderId = mFolderID.remove(mFolderID.size() - 1);
            mFolderName.remove(mFolderName.size() - 1);
            // Following the stack example, a pop leaves mFolderId idA and mFolderName ["A"], so
            // the title is "A". Another pop restores "0" with an empty name list and the module's
            // title.
            setTitle(Html.fromHtml(mFolderName.isEmpty() ? rootTitle() : mFolderName.get(mFolderName.size() - 1)));
            getFolderFileList();
        } else {
            // Opened from a push: Back lands on the dashboard.
            if (isDirect != null && isDirect.equalsIgnoreCase("1")) {
                Intent dashboard = new Intent(this, DashboardActivity.class);
                // Passes the original "1" on to DashboardActivity.
                dashboard.putExtra("isDirect", isDirect);
                startActivity(dashboard);
            }
            finish();
        }
        // Plays for both climbing a level and closing the screen.
        onBackClickAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by NoInternetActivity: "1" reloads, "-1" closes the screen.
        if (Constvalue.AppCarsh.equalsIgnoreCase("1")) {
            // Reset to "0" so a later resume does not act on the same flag again.
            Constvalue.AppCarsh = "0";
            getFolderFileList();
        } else if (Constvalue.AppCarsh.equalsIgnoreCase("-1")) {
            Constvalue.AppCarsh = "0";
            finish();
        }
    }

    /**
     * Lists mFolderArray; tapping a row enters that folder on this same screen.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
        Activity activity;

        public FolderAdapter(Activity context) {
            activity = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.folder_raw_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final FileFolderListModal.FolderinnerList folderTmp = mFolderArray.get(position);
            holder.mFolderTxt.setText(Html.fromHtml(byLanguage(folderTmp.getName(), folderTmp.getNameGuj())));
            // The row's menu icon is hidden, so folders here offer no extra actions.
            holder.menuDialogFolder.setVisibility(View.GONE);
            holder.mLLMainFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current folder is pushed before mFolderId changes, so Back can return to
                    // it.
                    mFolderID.add(mFolderId);
                    mFolderName.add(byLanguage(folderTmp.getName(), folderTmp.getNameGuj()));
                    mFolderId = folderTmp.getId();
                    setTitle(Html.fromHtml(byLanguage(folderTmp.getName(), folderTmp.getNameGuj())));
                    getFolderFileList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFolderArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFolderTxt;
            LinearLayout mLLMainFolder;
            ImageView menuDialogFolder;

            public ViewHolder(View itemView) {
                super(itemView);
                mFolderTxt = itemView.findViewById(R.id.txtTitle);
                mLLMainFolder = itemView.findViewById(R.id.mainfolderll);
                menuDialogFolder = itemView.findViewById(R.id.menuDialogFolder);
            }
        }
    }

    /**
     * Lists mFileArray; tapping a row hands the file to openFile.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
        Activity activity;

        public FileAdapter(Activity context) {
            activity = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.file_raw_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final FileFolderListModal.FileinnerList fileTmp = mFileArray.get(position);
            holder.mFileTxt.setText(Html.fromHtml(byLanguage(fileTmp.getName(), fileTmp.getNameGuj())));
            // The row's menu icon is hidden, so files here offer no extra actions.
            holder.menuDialog.setVisibility(View.GONE);
            holder.mLLFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFile(fileTmp);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFileArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFileTxt;
            LinearLayout mLLFile;
            ImageView menuDialog;

            public ViewHolder(View itemView) {
                super(itemView);
                mFileTxt = itemView.findViewById(R.id.txtTitle);
                mLLFile = itemView.findViewById(R.id.mainfilell);
                menuDialog = itemView.findViewById(R.id.menuDialog);
            }
        }
    }
}
