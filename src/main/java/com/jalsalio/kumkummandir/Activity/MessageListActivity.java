/*
 * Shows a list of messages fetched from the server in a single-column RecyclerView, with text
 * search, media previews and, for admin users, selection and deletion of several messages at once.
 * onCreate reads the title and origin from the intent and calls init, which connects the adapter
 * to mMessageList and loads it through getMessageList; the adapter filters over that same list and
 * binds each row's text, image, video, PDF and audio parts. Admin taps on rows fill selectedList,
 * which myToggleSelection turns into a title count and a visible delete action; confirming the
 * delete sends those ids to deleteMsg, which reloads the list on success. Audio plays in a dialog
 * whose MediaPlayer, seek bar and time labels are activity fields, kept up to date by mRunnable
 * through mHandler.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MessageListModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListActivity extends BaseActivity {

    /**
     * Log tag for each Common.writelog and Common.Logwrite call made by the activity's own
     * methods.
     */
    private final String tag = "MessageListActivity";

    /**
     * Screen title taken from the "Menuname" extra; it is restored to the action bar when the
     * selection empties and is passed on as "Name" to the image and PDF screens.
     */
    String Menuname = "";
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;

    private GridLayoutManager mGridLayoutManager;
    /**
     * The only backing list of messages. The adapter holds this same instance as its filter
     * source, so clear and addAll here are what the adapter sees after notifyDataSetChanged.
     */
    private final List<MessageListModel.MessageList> mMessageList = new ArrayList<>();
    private MessageListAdapter Adpter;
    private LayoutInflater viewInflater = null;
    /**
     * The audio dialog currently open, kept in a field so the dialog's own cancel button can
     * dismiss it.
     */
    private AlertDialog mAudioDialog;
    /**
     * Widgets of the open audio dialog, assigned while the dialog is built and refreshed by
     * mRunnable on each tick.
     */
    SeekBar mSeekBar;
    TextView mTotalTime, mCurrentTime;
    /**
     * Player for the open audio dialog; each tap on an audio row replaces it with a new instance.
     */
    MediaPlayer mMediaPlayer;
    GestureDetectorCompat gestureDetector;
    /**
     * Delete action from the options menu, captured in onCreateOptionsMenu so that selection
     * changes can show or hide it.
     */
    MenuItem dltMsgMenu;
   /**
    * Message ids an admin has chosen for deletion, in tap order; they are joined with commas when
    * the delete is confirmed.
    */
   public List<String> selectedList = new ArrayList<>();
    /**
     * Handler on the thread that creates the activity, used to repost mRunnable for the seek bar
     * updates.
     */
    private final Handler mHandler = new Handler();
    SearchView searchView;
    Common common;
    /**
     * State of the audio play button: 1 after a tap that started playback, 0 after a tap that
     * paused it.
     */
    int flag = 0;
    /**
     * Origin marker from the "isFrom" extra; "1" makes back open the dashboard instead of only
     * closing the screen.
     */
    private String isFrom = "";

    /**
     * Sets the title and origin from the intent extras, then registers through fcmInit and builds
     * the list. Menuname is read only when an action bar exists, so without one it stays the empty
     * string; with an action bar but no "Menuname" extra the built-in default title is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // A missing extras bundle is replaced by an empty one so getString falls back to its
            // default value.
            Bundle mBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Menuname = mBundle.getString("Menuname", "સત્સંગ સમાચાર");
            setTitle(Menuname);
        }

        // isFrom stays "" when there are no extras, which onBackPressed treats as a plain close.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFrom = getIntent().getExtras().getString("isFrom", "");
        }

        // common must exist before fcmInit and init, because the user id passed here and the
        // request in getMessageList both read the session through it.
        common = new Common(this);
        fcmInit(this, Menuname, common.getUserId());
        init();
    }

    /**
     * Connects a one-column grid and the adapter before loading, so the adapter already shares
     * mMessageList when the response arrives. Any exception is logged and leaves the screen
     * without a list.
     */
    private void init() {
        try {

            mProgressBar = findViewById(R.id.Progressbar);
            mRecyclerView = findViewById(R.id.recyclerView);

            // One column makes the grid behave as a vertical list.
            int columns = 1;
            mGridLayoutManager = new GridLayoutManager(this, columns);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            Adpter = new MessageListAdapter(this, mMessageList);
            mRecyclerView.setAdapter(Adpter);

            getMessageList();

        } catch (Exception e) {
            Common.writelog(tag, "init():::61" + e.getMessage());
        }
    }


    /**
     * Handles the up arrow and the delete action. For delete it only shows a confirmation; the
     * request itself is sent from the dialog's positive button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.viewDelete:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MessageListActivity.this);
                builder.setTitle(R.string.delete_msg);
                builder.setMessage(R.string.msg_alert_msg);
                builder.setIcon(R.mipmap.app_icon);
                builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String msgId = "";
                        // Each selected id is appended with a trailing comma and the last comma is
                        // stripped afterwards: ids "12" and "15" give "12,15," and then "12,15".
                        for (int i = 0; i < selectedList.size(); i++) {
                            msgId = msgId + selectedList.get(i) + ",";
                        }

                        if (msgId.endsWith(",")) {
                            msgId = msgId.substring(0, msgId.length() - 1);
                        }
                        // deleteMsg runs the request asynchronously; the dialog closes on the
                        // button press while the call is still pending.
                        deleteMsg(msgId);
                    }
                });
                builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
                break;
        }
        return false;
    }

    /**
     * Inflates the menu with the delete action hidden until something is selected, and connects
     * the search view to the adapter's filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_msg_menu, menu);
        MenuItem infoItem = menu.findItem(R.id.viewDelete);
        // Delete starts hidden; myToggleSelection shows it once selectedList has entries.
        infoItem.setVisible(false);
        this.dltMsgMenu = infoItem;
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem serachItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) serachItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Lets the expanded search field take the whole action bar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both submit and each keystroke run the filter, so the list narrows while typing;
        // returning false leaves the default search handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Adpter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Adpter.getFilter().filter(newText);
                return false;

            }
        });
        return true;
    }


    /**
     * Requests the message list for the session user and fills mMessageList from the reply. A
     * response field of "1", in any case, marks success; any other value or a missing body hides
     * the list and shows the no-record text. When offline, the shared no-internet screen is shown
     * instead of sending a request.
     */
    private void getMessageList() {
        try {
            if (isOnline()) {

                // The progress bar is hidden again in both callbacks and in the catch block.
                mProgressBar.setVisibility(View.VISIBLE);
                MyApplication myApp = (MyApplication) getApplicationContext();
                Call<MessageListModel> messageListCall = myApp.getRetroFitInterface().GetMessageList_V1(
                        common.getSession(Constvalue.USER_ID),
                        Constvalue.APP_NAME,
                        Common.GetAppVersion(this),
                        Constvalue.CODE_VERSION,
                        Constvalue.PLATFORM
                );


                // Retrofit's enqueue on Android delivers onResponse and onFailure on the main
                // thread, so the views can be changed directly in them.
                messageListCall.enqueue(new Callback<MessageListModel>() {
                    @Override
                    public void onResponse(Call<MessageListModel> call, Response<MessageListModel> response) {

                        MessageListModel result = response.body();
                        if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {

                            // The old entries are cleared before adding, so a reload after a
                            // delete replaces the list rather than appending to it.
                            mMessageList.clear();

                            if (result.getMessageList() != null && result.getMessageList().size() > 0) {
                                mMessageList.addAll(result.getMessageList());
                                // valueSearch in the adapter starts as this same list object, so
                                // this notify is enough to redraw rows from the new contents.
                                Adpter.notifyDataSetChanged();

                                mRecyclerView.setVisibility(View.VISIBLE);
                                findViewById(R.id.txtNoRecordFound).setVisibility(View.GONE);
                            } else {
                                // A success reply with no messages leaves mMessageList empty and
                                // shows the no-record text in place of the list.
                                mRecyclerView.setVisibility(View.GONE);
                                findViewById(R.id.txtNoRecordFound).setVisibility(View.VISIBLE);
                            }

                        } else {

                            mRecyclerView.setVisibility(View.GONE);
                            findViewById(R.id.txtNoRecordFound).setVisibility(View.VISIBLE);
                        }

                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<MessageListModel> call, Throwable t) {
                        // On a network failure the current list and its visibility are left as
                        // they were; only the error is logged.
                        mProgressBar.setVisibility(View.GONE);
                        Common.Logwrite(tag, "getMessageList():::116 " + t.getMessage());
                    }
                });


            } else {
                // Constvalue.CarshFlag is parsed as an int for the no-internet screen; a
                // non-numeric value throws NumberFormatException and ends in the catch below.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), tag);
            }

        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.writelog(tag, "getMessageList():::123" + e.getMessage());
        }
    }

    /**
     * Sends the comma-joined ids to the delete endpoint with the same session and app fields as
     * the list request. On success the selection is reset and the list reloaded; on a refused
     * reply with a body the server message is shown; a null body only hides the progress bar.
     */
    private void deleteMsg(final String msgId) {
        try {

            if (isOnline()) {

                mProgressBar.setVisibility(View.VISIBLE);
                MyApplication application = (MyApplication) getApplicationContext();
                Call<MessageListModel> deleteCall = application.getRetroFitInterface().DeleteMessage(
                        common.getSession(Constvalue.USER_ID),
                        msgId,
                        Constvalue.APP_NAME,
                        Common.GetAppVersion(this),
                        Constvalue.CODE_VERSION,
                        Constvalue.PLATFORM
                );
                deleteCall.enqueue(new Callback<MessageListModel>() {
                    @Override
                    public void onResponse(Call<MessageListModel> call, Response<MessageListModel> response) {

                        MessageListModel result = response.body();
                        if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {

                            // After a successful delete, nothing is selected: the delete action
                            // hides, the action bar title goes back to the menu name from the
                            // "N Selected" text, and the list is reloaded from the server.
                            selectedList.clear();
                            dltMsgMenu.setVisible(false);
                            Constvalue.setActionbar(getSupportActionBar(), MessageListActivity.this, MessageListActivity.this, Menuname);

                            getMessageList();
                            // The server's message is shown as a toast on success and on refusal
                            // alike.
                            Toast.makeText(MessageListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            Toast.makeText(MessageListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<MessageListModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        Common.Logwrite(tag, "deleteMsg():::302 " + t.getMessage());
                    }
                });

            } else {
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), tag);
            }

        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.writelog(tag, "deleteMsg():::312" + e.getMessage());
        }
    }

    /**
     * With isFrom "1" the dashboard is started with "isDirect" set to "1" before closing;
     * otherwise the screen just closes. Both branches call finish and onBackClickAnimation, and
     * super.onBackPressed runs after either.
     */
    @Override
    public void onBackPressed() {
        if (isFrom != "" && isFrom.equalsIgnoreCase("1")) {
            Intent intent = new Intent(MessageListActivity.this, DashboardActivity.class);
            intent.putExtra("isDirect", "1");
            startActivity(intent);

            finish();
            onBackClickAnimation();
        } else {
            finish();
            onBackClickAnimation();
        }
        super.onBackPressed();
    }

    /**
     * super.onDestroy runs first; then the update loop is stopped and the last player created by
     * an audio tap is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An audio dialog still open when the screen ends takes its player and updates with it.
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    /**
     * Reacts to the shared Constvalue.AppCarsh value when the screen returns: "1" reloads the list
     * and "-1" closes the activity, and both reset it to "0" so each acts once. Any other value
     * does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Constvalue.AppCarsh.equalsIgnoreCase("1")) {
            Constvalue.AppCarsh = "0";
            getMessageList();
        } else if (Constvalue.AppCarsh.equalsIgnoreCase("-1")) {
            Constvalue.AppCarsh = "0";
            finish();
        }
    }

    /**
     * Binds messages to rows and filters them. messages, lists, mFilteredList and valueSearch all
     * start as the activity's list; valueSearch is what is shown and counted, and lists is what
     * the filter searches. Filtered lists hold the same item objects, so a row's selected flag
     * survives changes of the search text.
     */
    public class MessageListAdapter extends RecyclerView.Adapter implements Filterable {


        /**
         * Holds every part of a message row; onBindViewHolder decides which parts are visible for
         * each message.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {

            ExpandableTextView txtMessage;
            protected TextView txtDate;
            protected TextView Sendername;
            LinearLayout videoView;
            LinearLayout videoViewBig;
            LinearLayout imgView;
            LinearLayout pdfView;
            LinearLayout audioView;
            ImageView videoImg;
            RelativeLayout rlyt;
            LinearLayout imageViewBig;
            ImageView img;
            ImageView imgImgBig;
            ImageView videoImgBig;
            ImageView imgLayerSmall;
            ImageView imgLayer;
            RelativeLayout msgLyt;
            CardView cardmsgLyt;

            /**
             * Looks up each part once per holder; the ids come from the messagelist layout.
             */
            public CustomViewHolder(View view) {
                super(view);

                //For Populating the Basic data like Message, Date, Sender
                txtMessage = view.findViewById(R.id.txt_messages);
                txtDate = view.findViewById(R.id.txtmessagesdate);
                Sendername = view.findViewById(R.id.SenderName);

                //Video Part Available when Small View
                videoView = view.findViewById(R.id.videoView);
                audioView = view.findViewById(R.id.audioView);
                //For Checking Image Vailability
                imgView = view.findViewById(R.id.imgView);
                //For Checking PDF Vaibility
                pdfView = view.findViewById(R.id.pdfView);
                videoImg = view.findViewById(R.id.videoImg);
                // Video Part Available when Big
                videoViewBig = view.findViewById(R.id.videoViewBig);
                rlyt = view.findViewById(R.id.rlyt);

                imageViewBig = view.findViewById(R.id.imageViewBig);
                img = view.findViewById(R.id.img);
                imgImgBig = view.findViewById(R.id.imgImgBig);
                videoImgBig = view.findViewById(R.id.videoImgBig);
                imgLayerSmall = view.findViewById(R.id.imgLayerSmall);
                imgLayer = view.findViewById(R.id.imgLayer);
                msgLyt = view.findViewById(R.id.msgLyt);
                cardmsgLyt = view.findViewById(R.id.cardmsgLyt);
            }
        }

        List<MessageListModel.MessageList> messages = new ArrayList<>();
        List<MessageListModel.MessageList> valueSearch = new ArrayList<>();
        List<MessageListModel.MessageList> lists = new ArrayList<>();
        String date = "";

        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        private final SparseBooleanArray mSparseBooleanArray;
        List<MessageListModel.MessageList> mFilteredList;

        public MessageListAdapter(Context context, List<MessageListModel.MessageList> messageList) {
            this.messages = messageList;
            this.mFilteredList = messageList;
            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.valueSearch = messageList;
            this.lists = messageList;
            this.mSparseBooleanArray = new SparseBooleanArray();

        }

        /**
         * Inflates the row without attaching it to the parent; the RecyclerView attaches it
         * itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout

            final View v = mLayoutInflater.inflate(R.layout.messagelist, parent, false);

            return new CustomViewHolder(v);

        }

        /**
         * Counts the shown list, so the count follows the last filter result rather than the full
         * list.
         */
        @Override
        public int getItemCount() {
            if (valueSearch == null) {
                return 0;
            }
            return valueSearch.size();
        }

        /**
         * Returning the position makes every row its own view type, so a holder is reused only for
         * a row at the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Fills a row from valueSearch: text parts, media parts chosen by which URLs are set,
         * their click handlers and, for admins, the selection toggle. Any exception is logged and
         * leaves the row partly bound.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof CustomViewHolder) {

                try {

                    final MessageListModel.MessageList item = valueSearch.get(position);

                    // A null selected flag is drawn as unselected and then stored as false, so
                    // later reads of the flag do not need a null check.
                    if (item.getisSelected() == null) {
                        ((CustomViewHolder) holder).cardmsgLyt.setBackgroundColor(Color.WHITE);
                    } else {
                        ((CustomViewHolder) holder).cardmsgLyt.setBackgroundColor((item.getisSelected() ? getResources().getColor(R.color.material_grey) : Color.WHITE));
                    }

                    if (item.getisSelected() == null) {
                        item.setisSelected(false);
                    }
                    //View Layout Along with Condition Check
                    if (item.getMessage() != null && !item.getMessage().isEmpty()) {
                        ((CustomViewHolder) holder).txtMessage.setText(item.getMessage());
                        ((CustomViewHolder) holder).txtMessage.setVisibility(View.VISIBLE);
                    } else {
                        ((CustomViewHolder) holder).txtMessage.setText("");
                        ((CustomViewHolder) holder).txtMessage.setVisibility(View.GONE);
                    }

                    // The sender line is prefixed with "From : " and hidden when there is no
                    // sender name.
                    if (item.getSenderName() != null && !item.getSenderName().isEmpty()) {
                        ((CustomViewHolder) holder).Sendername.setText("From : " + item.getSenderName());
                        ((CustomViewHolder) holder).Sendername.setVisibility(View.VISIBLE);
                    } else {
                        ((CustomViewHolder) holder).Sendername.setText("");
                        ((CustomViewHolder) holder).Sendername.setVisibility(View.GONE);
                    }

                    // The date view stays visible even when there is no date; only its text is
                    // cleared.
                    if (item.getMsgDate() != null && !item.getMsgDate().isEmpty()) {
                        ((CustomViewHolder) holder).txtDate.setText(item.getMsgDate());
                    } else {

                        ((CustomViewHolder) holder).txtDate.setText("");
                    }

                    // The large video preview is used only when the video is the message's single
                    // media part, with no PDF, image or audio URL. For example, a video plus a PDF
                    // fails this test, so the small video row further down is used instead.
                    if ((item.getPdfUrl() == null || item.getPdfUrl().isEmpty()) &&
                            (item.getImgUrl() == null || item.getImgUrl().isEmpty()) &&
                            (item.getAudioUrl() == null || item.getAudioUrl().isEmpty()) &&
                            (item.getVideoUrl() != null && !item.getVideoUrl().isEmpty())) {
                        ((CustomViewHolder) holder).videoViewBig.setVisibility(View.VISIBLE);
                        // The thumbnail URL is built from the id that getYoutubeVideoId returns
                        // for the video URL.
                        String videoId = getYoutubeVideoId(item.getVideoUrl());
                        Log.e("VideoId is->", "" + videoId);
                        String img_url = "http://img.youtube.com/vi/" + videoId + "/0.jpg"; // this is link which will give u thumnail image of that video

                        // The play overlay is set only after the thumbnail loads; on error the
                        // video placeholder stays and no overlay is added.
                        Picasso.with(mContext).load(img_url).placeholder(R.drawable.ic_video_player_msg).error(R.drawable.ic_video_player_msg).into(((CustomViewHolder) holder).videoImgBig, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                ((CustomViewHolder) holder).imgLayer.setBackgroundResource(R.drawable.youtube_icon);
                            }

                            @Override
                            public void onError() {
                            }
                        });

                    } else {
                        ((CustomViewHolder) holder).videoViewBig.setVisibility(View.GONE);
                    }

                    // Likewise the large image preview is used only when the image is the single
                    // media part.
                    if ((item.getPdfUrl() == null || item.getPdfUrl().isEmpty()) &&
                            (item.getVideoUrl() == null || item.getVideoUrl().isEmpty()) &&
                           (item.getAudioUrl() == null || item.getAudioUrl().isEmpty()) &&
                            (item.getImgUrl() != null && !item.getImgUrl().isEmpty())) {
                        ((CustomViewHolder) holder).imageViewBig.setVisibility(View.VISIBLE);

                        Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.ic_image_black_24dp).into(((CustomViewHolder) holder).imgImgBig);
                    } else {
                        ((CustomViewHolder) holder).imageViewBig.setVisibility(View.GONE);
                    }

                    // The PDF row shows whenever a PDF URL exists, whatever other parts the
                    // message has.
                    if (item.getPdfUrl() != null && !item.getPdfUrl().isEmpty()) {
                        ((CustomViewHolder) holder).pdfView.setVisibility(View.VISIBLE);
                    } else {
                        ((CustomViewHolder) holder).pdfView.setVisibility(View.GONE);
                    }

                    // The small image row appears only when an image exists and the large preview
                    // was not used, so one image is not shown in both places. Example: an image
                    // plus a PDF hides imageViewBig and shows imgView next to pdfView.
                    if (item.getImgUrl() != null && !item.getImgUrl().isEmpty()) {
                        if (((CustomViewHolder) holder).imageViewBig.getVisibility() == View.GONE) {
                            ((CustomViewHolder) holder).imgView.setVisibility(View.VISIBLE);

                            Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.ic_image_black_24dp).into(((CustomViewHolder) holder).img);
                        } else {
                            ((CustomViewHolder) holder).imgView.setVisibility(View.GONE);
                        }
                    } else {
                        ((CustomViewHolder) holder).imgView.setVisibility(View.GONE);
                    }

                    // The audio row shows whenever an audio URL exists; playback starts only from
                    // its click handler.
                    if (item.getAudioUrl() != null && !item.getAudioUrl().isEmpty()) {

                        ((CustomViewHolder) holder).audioView.setVisibility(View.VISIBLE);
                    } else {
                        ((CustomViewHolder) holder).audioView.setVisibility(View.GONE);
                    }

                    // The small video row mirrors the small image: it shows only when a video
                    // exists and the large video preview is hidden.
                    if (item.getVideoUrl() != null && !item.getVideoUrl().isEmpty()) {

                        if (((CustomViewHolder) holder).videoViewBig.getVisibility() == View.GONE) {

                            String videoId = getYoutubeVideoId(item.getVideoUrl());
                            Log.e("VideoId is->", "" + videoId);
                            String img_url = "http://img.youtube.com/vi/" + videoId + "/0.jpg"; // this is link which will give u thumnail image of that video

                            Picasso.with(mContext).load(img_url).placeholder(R.drawable.ic_video_player_msg).error(R.drawable.ic_video_player_msg).into(((CustomViewHolder) holder).videoImg, new com.squareup.picasso.Callback() {
                               @Override
                                public void onSuccess() {
                                    ((CustomViewHolder) holder).imgLayerSmall.setBackgroundResource(R.drawable.youtube_icon);
                                }

                                @Override
                                public void onError() {
                                }
                            });

                            ((CustomViewHolder) holder).videoView.setVisibility(View.VISIBLE);
                        } else {
                            ((CustomViewHolder) holder).videoView.setVisibility(View.GONE);
                        }
                    } else {
                        ((CustomViewHolder) holder).videoView.setVisibility(View.GONE);
                    }


                    ((CustomViewHolder) holder).videoViewBig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a video preview opens the player only when an id can be
                            // taken from the URL; the full URL is passed along with "IsYoutubeUrl"
                            // set to "1".
                            String videoId = getYoutubeVideoId(item.getVideoUrl());
                            if (videoId != null && !videoId.isEmpty()) {
                                Intent intent = new Intent(MessageListActivity.this, VideoSinglePlay.class);
                                intent.putExtra("Title", "Video");
                                intent.putExtra("Url", item.getVideoUrl());
                                intent.putExtra("IsYoutubeUrl", "1");
                                startActivity(intent);
                            }
                        }
                    });


                    ((CustomViewHolder) holder).imageViewBig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both image views open the same viewer with the image URL, the screen
                            // title and a "fromMessageList" marker.
                            Intent intent = new Intent(MessageListActivity.this, ImageviewActivity.class);
                            intent.putExtra("imageUrl", item.getImgUrl());
                            intent.putExtra("Name", Menuname);
                            intent.putExtra("fromMessageList", "1");
                            mContext.startActivity(intent);
                        }
                    });

                    ((CustomViewHolder) holder).imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageListActivity.this, ImageviewActivity.class);
                            intent.putExtra("imageUrl", item.getImgUrl());
                            intent.putExtra("Name", Menuname);
                            intent.putExtra("fromMessageList", "1");
                            mContext.startActivity(intent);
                        }
                    });

                    ((CustomViewHolder) holder).pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The PDF URL is sent under both the "pdfUrl" and "ImageUrl" keys.
                            Intent intent = new Intent(MessageListActivity.this, PDFviewActivity.class);
                            intent.putExtra("pdfUrl", item.getPdfUrl());
                            intent.putExtra("ImageUrl", item.getPdfUrl());
                            intent.putExtra("Name", Menuname);
                            intent.putExtra("fromMessageList", "1");
                            mContext.startActivity(intent);
                        }
                    });

                    ((CustomViewHolder) holder).audioView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Builds a new audio dialog and player for this row on each tap;
                                // the player, seek bar and time labels go into activity fields so
                                // mRunnable and onDestroy can reach them.
                                AlertDialog.Builder mAudioDialogBuilder = new AlertDialog.Builder(MessageListActivity.this, R.style.AlertDialogCustom);

                                viewInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View DialogView = viewInflater.inflate(R.layout.audio_alert_dialog_layout, null);
                                mAudioDialogBuilder.setView(DialogView);

                                mMediaPlayer = new MediaPlayer();

                                final ImageView mImgPlay = DialogView.findViewById(R.id.float_play);
                                ImageView mImgPause = DialogView.findViewById(R.id.float_pause);
                                TextView title = DialogView.findViewById(R.id.voiceMsgTitle);
                                title.setText("Audio File");
                                mSeekBar = DialogView.findViewById(R.id.seekBar_iv);
                                mTotalTime = DialogView.findViewById(R.id.totalTime_iv);
                                mCurrentTime = DialogView.findViewById(R.id.currentTime_iv);

                                // The row's audio URL is set before prepareAsync; if setDataSource
                                // throws, the catch below logs it and the dialog is never shown.
                                mMediaPlayer.setDataSource(item.getAudioUrl());
                                // Toggles between pause and play
                                mImgPlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Each tap flips flag: with flag 1 the player pauses
                                            // and the icon becomes play, otherwise the player
                                            // starts and the icon becomes pause.
                                            if (flag == 1) {
                                                flag = 0;
                                                mImgPlay.setImageResource(R.drawable.icons_play_filled);

                                                mMediaPlayer.pause();
                                            } else {
                                                flag = 1;
                                                mImgPlay.setImageResource(R.drawable.pause_icon_filled);
                                                mMediaPlayer.start();

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                TextView mBtnCancle = DialogView.findViewById(R.id.btnCancle);
                                mBtnCancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            mAudioDialog.dismiss();
                                            // The seek-bar updates stop and the player is freed
                                            // with the dialog; the next tap makes a new one.
                                            mHandler.removeCallbacks(mRunnable);
                                            mMediaPlayer.release();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Preparation runs in the background; the listener set next starts
                                // playback and the update loop once the stream is ready.
                                mMediaPlayer.prepareAsync();
                                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        try {
                                            // Marks that getDuration can now be read, which
                                            // mRunnable checks before setting the seek bar
                                            // maximum.
                                            mIsMediaPlayerPrepare = true;
                                            mImgPlay.setImageResource(R.drawable.pause_icon_filled);
                                            mp.start();
                                            // Calling run directly performs the first update at
                                            // once; after that the runnable reposts itself through
                                            // mHandler.
                                            mRunnable.run();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The dialog cannot be closed by back or an outside touch, so the
                                // cancel button is the only way out. That button also ends
                                // playback.
                                mAudioDialogBuilder.setCancelable(false);
                                mAudioDialog = mAudioDialogBuilder.create();
                                mAudioDialog.setCanceledOnTouchOutside(false);
                                //noinspection ConstantConditions
                                mAudioDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                mAudioDialog.show();

                            } catch (NullPointerException e) {
                                // Setup errors are only logged, with a separate tag for null
                                // references, and the tap has no further effect.
                                Common.writelog("146", e.getMessage());
                            } catch (Exception e) {
                                Common.writelog("148", e.getMessage());
                            }
                        }
                    });
                    ((CustomViewHolder) holder).videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String videoId = getYoutubeVideoId(item.getVideoUrl());
                            if (videoId != null && !videoId.isEmpty()) {
                                Intent intent = new Intent(MessageListActivity.this, VideoSinglePlay.class);
                                intent.putExtra("Title", "Video");
                                intent.putExtra("Url", item.getVideoUrl());
                                intent.putExtra("IsYoutubeUrl", "1");
                                startActivity(intent);
                            }
                        }
                    });
                    // Selection is enabled only when the session's IS_ADMIN value is "1"; other
                    // users get no click handler on the message body.
                    Log.e("isAdmin", common.getSession(Constvalue.IS_ADMIN));
                    if (common.getSession(Constvalue.IS_ADMIN).equalsIgnoreCase("1")) {
                        ((CustomViewHolder) holder).msgLyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped message's id is matched against valueSearch, compared
                                // without regard to case, and the first row with that id is the
                                // one flipped.
                                String Id = valueSearch.get(position).getMessageId();

                                for (int i = 0; i < valueSearch.size(); i++) {
                                    if (valueSearch.get(i).getMessageId().equalsIgnoreCase(Id)) {
                                        // A null flag counts as unselected, so the first tap
                                        // selects the message.
                                        if (valueSearch.get(i).getisSelected() == null) {
                                            valueSearch.get(i).setisSelected(true);
                                        } else {
                                            valueSearch.get(i).setisSelected(!valueSearch.get(i).getisSelected());
                                        }

                                        // selectedList follows the flag: the id is added on select
                                        // and removed on deselect, so tapping a row twice leaves
                                        // the list as it was.
                                        if (valueSearch.get(position).getisSelected()) {
                                            selectedList.add(Id);
                                        } else {
                                            selectedList.remove(Id);
                                        }

                                        ((CustomViewHolder) holder).cardmsgLyt.setBackgroundColor((valueSearch.get(position).getisSelected() ? getResources().getColor(R.color.material_grey) : Color.WHITE));

                                        // Stops after the first match, so each tap changes a
                                        // single item.
                                        break;
                                    }
                                }

                                // Refreshes the title count and the delete action after every tap.
                                myToggleSelection();
                            }
                        });
                    }

                } catch (Exception e) {
                    Common.writelog("NewMessageListAdapter", "onBindViewHolder::68" + e.getMessage());
                }
            }
        }

        /**
         * Each call returns a new filter that searches lists and replaces valueSearch with the
         * result.
         */
        @Override
        public Filter getFilter() {

            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // An empty query gives back the full list itself rather than a copy.
                    String charString = constraint.toString();
                    // The shown list is swapped only in publishResults, on the UI thread.
                    List<MessageListModel.MessageList> found;
                    if (charString.isEmpty()) {
                        found = lists;
                    } else {
                        List<MessageListModel.MessageList> filteredList = new ArrayList<>();
                        for (MessageListModel.MessageList value : lists) {

                            // A message matches when its text or its date contains the query, with
                            // both sides lowercased: the query "meet" matches the text "Meeting
                            // today". A null text or date simply does not match.
                            if ((value.getMessage() != null && value.getMessage().toLowerCase().contains(charString.toLowerCase())) || (value.getMsgDate() != null && value.getMsgDate().toLowerCase().contains(charString.toLowerCase()))) {
                                filteredList.add(value);
                            }

                        }
                        found = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = found;
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // valueSearch now points either at the full list or at a new filtered list;
                    // the cast holds because both are ArrayLists here.
                    valueSearch = (ArrayList<MessageListModel.MessageList>) results.values;
                    notifyDataSetChanged();

                }
            };
        }

    }

    /**
     * Shows the selection count in the action bar and the delete action while anything is
     * selected. With two ids the title reads "2 Selected" and delete shows; once the count drops
     * to zero, delete hides and the title returns to Menuname.
     */
    private void myToggleSelection() {
        getString(R.string.selected_count, String.valueOf(selectedList.size()));
        Constvalue.setActionbar(getSupportActionBar(), this, this, selectedList.size() + " Selected");

        if (selectedList.size() > 0 && dltMsgMenu != null) {
            dltMsgMenu.setVisible(true);
        } else {
            dltMsgMenu.setVisible(false);
            Constvalue.setActionbar(getSupportActionBar(), this, this, Menuname);
        }
    }

    // Updates the seek bar and time labels while audio plays, repeating every 10 ms
    private final Runnable mRunnable = new Runnable() {
        // Each tick registers the buffering and seek listeners again on the current player and
        // seek bar, so they refer to the widgets of the latest dialog.
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null) {

                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {

                        }
                    });

                    // Duration and total time are set only after preparation, because MediaPlayer
                    // cannot report a duration before it is prepared.
                    if (mIsMediaPlayerPrepare) {
                        int duration = mMediaPlayer.getDuration();
                        mSeekBar.setMax(duration);
                        mTotalTime.setText(getTimeDisplayString(duration));
                    }
                    // Progress and current time use the same millisecond unit as the duration, so
                    // the bar runs from 0 up to its maximum.
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                    mCurrentTime.setText(getTimeDisplayString(mMediaPlayer.getCurrentPosition()));

                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            try {
                                // Only drags by the user seek; progress that the runnable sets has
                                // fromUser false, so it does not seek the player back.
                                if (mMediaPlayer != null && fromUser) {
                                    mMediaPlayer.seekTo(progress);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
                // The runnable posts itself again every 10 ms on mHandler, so the seek bar and
                // time labels keep updating until the dialog's cancel or onDestroy removes it.
                mHandler.postDelayed(this, 10);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Becomes true in onPrepared and is not set back anywhere in this class, so after the first
     * audio dialog the runnable sets the maximum on every tick.
     */
    private boolean mIsMediaPlayerPrepare = false;
}
