/*
 * Shows one content item, either an image or, when the image URL has no known image extension,
 * that URL as text, with optional audio playback below it. Field values come from the launching
 * intent's extras or from a "RefreshImageActivity" broadcast, and init() then builds a new player,
 * sets up the layout and loads the image. Audio and downloaded images are cached under the app's
 * external Documents folder. A cached file of at least 200 bytes is reused; otherwise an AsyncTask
 * downloads it and then prepares the player. A runnable posted to the main handler keeps the seek
 * bar and time labels in step with the player. When the audio completes, the file list stored in
 * the session picks the next item, and its fields are broadcast so a screen can load it.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImageviewActivity extends BaseActivity {
    private static final float IMAGE_SCREEN_WIDTH_RATIO = 0.88f;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;
    /**
     * Replaced with a fresh instance on every init() and set to null after release in
     * onBackPressed and onDestroy, so code that runs later has to check for null.
     */
    public MediaPlayer mMediaPlayer;
    ImageView fullImgDailyDarshan;
    /**
     * Created while the activity is built on the main thread, so mRunnable runs on the UI thread
     * and can update the seek bar and labels directly.
     */
    private final Handler mHandler = new Handler();
    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mBroadCastReceiver;
    private SeekBar mSeekBar;
    private TextView mTotalTime, mCurrentTime;
    private ProgressBar mProgressbar;
    private TextView displayText;
    private ProgressDialog mImageProgressDialog, mAudioProgressDialog;
    int pageNumber = 0;
    String pdfFileName;
    FrameLayout webview_lyt;
    private File imageFile;
    int sameActivity = 0;
    String extention;
    String mnenuDefaultImg = "";
    String isDirect = "";
    String Menuname = "";
    /**
     * Each value is read with a "" default from the intent or broadcast extras, so the isEmpty()
     * checks further down do not meet null from a missing extra.
     */
    private String mAudioUrl = "", videoUrl = "", imageUrl = "", pdfUrl = "", mName = "", gujName = "", fileId = "", fromMessageList = "";
    private ImageView mImageView;
    Context context;
    Common common;
    /**
     * Parsed from the session JSON in init(); it stays null when the session holds no list. index
     * is the position of the current fileId in it; when no id matches, index keeps its previous
     * value, which is 0 on first load.
     */
    List<FileFolderListModal.FileinnerList> fileList;
    int index;
    int mDuration;
    /**
     * Set to true in onPrepared; the runnable reads the duration only after this, when the player
     * has a prepared source.
     */
    private boolean mIsMediaPlayerPrepare = false;
    /**
     * Is 0 when the screen was opened by an intent and 1 after a refresh broadcast. onPrepared
     * uses it to choose between playing on at once (advancing through the list) and pausing until
     * the user presses Play.
     */
    int isFrmBroadcast = 0;
    /**
     * Started by a direct run() call from onPrepared, after which it posts itself again. onDestroy
     * removes it from the handler so it stops touching the player.
     */
    private final Runnable mRunnable = new Runnable() {
        /**
         * Updates the SeekBar primary progress and the text views of current time
         * and total time, every 10 ms.
         */
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    // A new buffering listener is installed on every pass; buffering percentages
                    // are received and ignored.
                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        }
                    });


                    // Display the current progress of playback.
                    if (mIsMediaPlayerPrepare) {
                        // The duration in milliseconds becomes the seek bar maximum, so progress
                        // maps one to one onto playback position. For a 185000 ms track, dragging
                        // to 60000 seeks to the one-minute mark.
                        mDuration = mMediaPlayer.getDuration();
                        mSeekBar.setMax(mDuration);
                        mTotalTime.setText(getTimeDisplayString(mDuration));
                    }
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                    mCurrentTime.setText(getTimeDisplayString(mMediaPlayer.getCurrentPosition()));
                    // Seeking happens only for fromUser changes, so the programmatic setProgress
                    // above does not feed back into seekTo.
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Errors are swallowed here, for example seekTo on a player that has
                            // already been released.
                            try {
                                if (mMediaPlayer != null) {
                                    if (fromUser) {
                                        // change current position
                                        mMediaPlayer.seekTo(progress);
                                    }
                                }
                            } catch (Exception e) {
                                //do nothing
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
                // Repeat the same runnable code after some delay. A pass already pending is
                // dropped first, so a second start keeps a single loop.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 10);
            } catch (Exception ignored) {
            }
        }
    };
    private String mUrl = "";
    private String localAudioPath = "";
    BroadcastReceiver mReceiverFilter;
    private boolean isSaveSucessFully = false;
    private String localImagePath = "";
    LinearLayout controls_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the image is viewed or the audio plays; onBackPressed clears
        // the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_imageview);
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                mAudioUrl = getIntent().getExtras().getString("audioUrl","");
                videoUrl = getIntent().getExtras().getString("videoUrl","");
                imageUrl = getIntent().getExtras().getString("imageUrl","");
                fileId = getIntent().getExtras().getString("fileId","");
                pdfUrl = getIntent().getExtras().getString("pdfUrl","");
                // When no default image is supplied, "abc" is stored; init() uses this value as
                // the image URL fallback.
                mnenuDefaultImg = getIntent().getExtras().getString("DefaultImg", "abc");
                isDirect = getIntent().getExtras().getString("isFrom", "");
                // The extension is the text after the last dot, so ".../photo.JPG" gives "JPG",
                // which init() compares ignoring case. A URL with no dot yields the whole URL, and
                // an empty URL yields "".
                String[] separated = imageUrl.replace('.', ',').split(","); //replace all letter '.' with comma
                extention = separated[separated.length - 1];
                mName = getIntent().getExtras().getString("Name", "");
                gujName = getIntent().getExtras().getString("gujaratifileName", "");
                fromMessageList = getIntent().getExtras().getString("fromMessageList", "0");
                isFrmBroadcast=0;
                Constvalue.setActionbarfilename(getSupportActionBar(), ImageviewActivity.this, ImageviewActivity.this, mName);
            }
            // Registered in onResume and unregistered in onDestroy. On a refresh action it
            // overwrites the item fields, marks the load as coming from a broadcast so the audio
            // starts playing, sets the title and runs init() again on the same screen.
            mBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("RefreshImageActivity")) {
                            mAudioUrl = intent.getExtras().getString("audioUrl", "");
                            videoUrl = intent.getExtras().getString("videoUrl", "");
                            imageUrl = intent.getExtras().getString("imageUrl", "");
                            String[] separated = imageUrl.replace('.', ',').split(",");
                            extention = separated[separated.length - 1];
                            fileId = intent.getExtras().getString("fileId", "");
                            pdfUrl = intent.getExtras().getString("pdfUrl", "");
                            mnenuDefaultImg = intent.getExtras().getString("DefaultImg", "abc");
                            isDirect = intent.getExtras().getString("isFrom", "");
                            mName = intent.getExtras().getString("Name", "");
                            isFrmBroadcast=1;
                            // With language session "0", the title prefers gujName and falls back
                            // to mName; otherwise it prefers mName. gujName is not read from the
                            // broadcast, so it keeps the value from the launching intent. common
                            // is already set because init() ran in onCreate.
                            String title=(common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0"))?
                                    (gujName!=null && !gujName.isEmpty())?gujName:mName:
                                    (mName!=null && !mName.isEmpty())?mName:gujName;
                            Constvalue.setActionbarfilename(getSupportActionBar(), ImageviewActivity.this, ImageviewActivity.this, title);

                            init();
                        }

                    } catch (NullPointerException en) {
                        en.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The first load runs here; the receiver built above is not registered until onResume.
            init();
        } catch (Exception e) {
            Log.e("Exception::70 OnCreate", e.getMessage());

        }
    }


    /**
     * Rebuilds the screen from the current field values and is called from onCreate and from each
     * refresh broadcast. It sets up the action bar and Common, finds the item's index in the
     * session list, and creates a new player. It then lays out the image with or without the audio
     * controls, loads the image or shows the URL text, and finally starts loading the audio.
     */
    public void init() {
        try {
            if (null != getSupportActionBar()) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            common = new Common(ImageviewActivity.this);
            fcmInit(ImageviewActivity.this,mName,common.getUserId());

            Gson gson = new Gson();
            Type type = new TypeToken<List<FileFolderListModal.FileinnerList>>() {
            }.getType();
            // The session value is a JSON array of list items; without it, fileList stays null and
            // the completion listeners do not advance.
            if (common.getSession(Constvalue.FileList) != null && !common.getSession(Constvalue.FileList).isEmpty()) {
                fileList = gson.fromJson(common.getSession(Constvalue.FileList), type);
                for (int i = 0; i < fileList.size(); i++) {
                    // The first item whose id matches fileId, ignoring case, sets index, which the
                    // completion listeners advance from.
                    if (fileList.get(i).getId().equalsIgnoreCase(fileId)) {
                        index = i;
                        break;
                    }
                }
            }
            Common.Logwrite("FileList",common.getSession(Constvalue.FileList));
            mImageView = findViewById(R.id.img_pager_item);
            // A refresh replaces the player, so the previous one is released first.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            // A player that already has a data source cannot take another without a reset, so each
            // load gets a fresh, idle player for saveAudio to configure.
            mMediaPlayer = new MediaPlayer();
            mProgressbar = findViewById(R.id.prg_image_audio);
            mProgressbar.setVisibility(View.VISIBLE);
            mSeekBar = findViewById(R.id.seekBar_iv);
            mTotalTime = findViewById(R.id.totalTime_iv);
            displayText = findViewById(R.id.displayText);
            fullImgDailyDarshan = findViewById(R.id.fullImgDailyDarshan);
            mCurrentTime = findViewById(R.id.currentTime_iv);
            controls_bar = findViewById(R.id.controls_bar);
            mTotalTime.setText("00:00:00");
            mCurrentTime.setText("00:00:00");
            // With playable audio, the image is placed above the control bar. Otherwise the bar is
            // hidden and the image is sized to the full display in pixels, and the ABOVE rule left
            // by an earlier audio item is removed.
            if (!mAudioUrl.isEmpty() && isUrl(mAudioUrl)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.controls_bar);
                mImageView.requestLayout();
            } else {
                controls_bar.setVisibility(View.GONE);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                layoutParams.removeRule(RelativeLayout.ABOVE);
                mImageView.requestLayout();
            }

            // Only jpg, png, gif and jpeg (in any case) are loaded as an image, into both image
            // views. Any other extension shows the URL as text instead.
            if (imageUrl != null && !imageUrl.isEmpty() && isUrl(imageUrl)) {
                if (extention.equalsIgnoreCase("jpg") || extention.equalsIgnoreCase("png") || extention.equalsIgnoreCase("gif") || extention.equalsIgnoreCase("jpeg")) {
                    displayText.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    loadimage(ImageviewActivity.this, imageUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, mImageView, 3);
                    loadimage(ImageviewActivity.this, imageUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, fullImgDailyDarshan, 3);
                } else {
                    displayText.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.GONE);
                    displayText.setText(imageUrl);
                }
                if (mAudioUrl != null && !mAudioUrl.isEmpty() && isUrl(mAudioUrl)) {
                    // Here the audio is loaded only after the image decision and only for a URL
                    // that matches the web-URL pattern.
                    saveAudio();
                }
            }
            else {

                // With no usable image URL, the menu's default image is shown, and the audio is
                // loaded as well.
                imageUrl = mnenuDefaultImg;
                // The fallback may be the "abc" default when the intent carried no DefaultImg.
                loadimage(ImageviewActivity.this, imageUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, fullImgDailyDarshan, 3);
                loadimage(ImageviewActivity.this, imageUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, mImageView, 3);
                if (mAudioUrl != null && !mAudioUrl.isEmpty() && isUrl(mAudioUrl)) {
                    // A failure is logged, and the audio load is tried a second time.
                    try {
                        saveAudio();
                    } catch (Exception e) {

                        Common.Logwrite("ImageviewActivity:203", String.valueOf(e.getMessage()));
                        saveAudio();
                    }
                }
            }
        }
        catch (Exception e) {
            Common.Logwrite("ImageviewActivity Exp:: init",e.getMessage());
        }
    }

    /**
     * Returns the display width in pixels from the default display's metrics.
     */
    private int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * The share item is always visible, and the video item only when a video URL is present. The
     * share text is built at click time from the fields as they stand then, so it follows refresh
     * broadcasts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.image_pdf_view, menu);
        MenuItem videoPlayer = menu.findItem(R.id.video);
        MenuItem pdfWiew = menu.findItem(R.id.pdf);
        MenuItem share = menu.findItem(R.id.share);
        share.setVisible(true);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    // A value is added only when it is non-empty and passes isUrl. A name "Aarti"
                    // plus a valid image URL gives " Title:-Aarti\nImage:-<url>", followed by the
                    // app-download line. Because that line is always appended, the text is never
                    // empty.
                    String shareText = "";
                    if (mName != null && !mName.isEmpty()) {
                        shareText = shareText + " Title:-" + mName;
                    }
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        if (isUrl(imageUrl)) {
                            shareText = shareText + "\nImage:-" + imageUrl;
                        }
                    }
                    if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                        if (isUrl(mAudioUrl)) {
                            shareText = shareText + "\nAudio:-" + mAudioUrl;
                        }
                    }
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        if (isUrl(videoUrl)) {
                            shareText = shareText + "\n Video:-" + videoUrl;
                        }
                    }
                    shareText = shareText + "\nFor App Download:-http://bit.ly/2ORQb6I";
                    if (!shareText.isEmpty()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                } catch (Exception e) {
                    Common.Logwrite("ImageviewActivity:151", String.valueOf(e.getMessage()));
                }
                return true;
            }
        });
        videoPlayer.setVisible(!videoUrl.isEmpty());
        pdfWiew.setVisible(extention.equals("pdf") || !pdfUrl.isEmpty() || !pdfUrl.contains("") ? true : false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        try {
            // Each handled case falls through to the super call at the end, and any exception is
            // ignored.
            switch (item.getItemId()) {
                case R.id.video:
                    // The video screen opens only when a video id can be extracted from the URL.
                    String videoId = getYoutubeVideoId(videoUrl);
                    if (videoId != null && !videoId.isEmpty()) {
                        Intent intent = new Intent(this, VideoSinglePlay.class);
                        intent.putExtra("Title", "Video");
                        intent.putExtra("Url", videoUrl);
                        intent.putExtra("IsYoutubeUrl", "1");
                        startActivity(intent);
                    }
                    break;
                case R.id.pdf:
                    Intent intent = new Intent(ImageviewActivity.this, PDFviewActivity.class);
                    // When pdfUrl is empty, the image URL is passed only if its extension is
                    // exactly "pdf"; otherwise no ImageUrl extra is sent. A non-empty pdfUrl is
                    // always passed.
                    if (pdfUrl.isEmpty() && pdfUrl.contains("")) {
                        if (extention.equals("pdf")) {
                            intent.putExtra("ImageUrl", imageUrl);
                        }
                    } else {
                        intent.putExtra("ImageUrl", pdfUrl);
                    }

                    intent.putExtra("Name", mName);
                    startActivity(intent);
                    onClickAnimation();
                    break;
                case R.id.refresh:
                    // Deletes the cached files for the current item and loads them again.
                    refreshData();
                    break;
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
        } catch (Exception e) {

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Playback starts only if audio focus is granted, but the buttons switch to the Pause state in
     * either case.
     */
    public void play(View v) {
        try {

            if (requestAudioFocusForMyApp(ImageviewActivity.this)) {
                mMediaPlayer.start();
            }
            findViewById(R.id.float_pause).setVisibility(View.VISIBLE);
            findViewById(R.id.float_play).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Pauses playback and swaps the buttons back; exceptions are ignored.
     */
    public void pause(View v) {
        try {
            mMediaPlayer.pause();
            findViewById(R.id.float_pause).setVisibility(View.GONE);
            findViewById(R.id.float_play).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Rewinds to the start and pauses, leaving the Play and Pause buttons as they are.
     */
    public void stop(View v) {
        try {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * When an image or audio download dialog is still showing, the download has not finished, so
     * the file at that download's cache path is deleted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (mImageProgressDialog != null && mImageProgressDialog.isShowing()) {
                File localPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_IMAGE_PATH_V1 + getNameFromURL(imageUrl));
                if (localPath.exists()) {
                    localPath.delete();
                }
            }
            if (mAudioProgressDialog != null && mAudioProgressDialog.isShowing()) {
                File localPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl));
                if (localPath.exists()) {
                    localPath.delete();
                }
            }
        } catch (Exception e) {
            Common.Logwrite("ImageviewActivity:422", String.valueOf(e.getMessage()));
        }
        try {
            // The player is reset, released and set to null, so onDestroy finds nothing left to
            // release.
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // An isFrom value of "1" opens the dashboard before this screen finishes, so going
            // back lands there.
            if (isDirect != null && !isDirect.isEmpty() && isDirect.equalsIgnoreCase("1")) {
                Intent intent = new Intent(ImageviewActivity.this, DashboardActivity.class);
                intent.putExtra("isDirect", isDirect);
                startActivity(intent);
                onBackClickAnimation();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            onBackClickAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A cached file of at least 200 bytes counts as complete: it is loaded into both views, and
     * the audio is loaded too. Otherwise the image is downloaded when the device is online;
     * offline, a connection message is shown.
     */
    public void saveImage() {
        try {
            final String localImageFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_IMAGE_PATH_V1 + File.separator + getNameFromURL(imageUrl);
            File localPath = new File(localImageFilePath);
            if (localPath.exists() && localPath.length() >= 200) {
                if (mAudioUrl != null && !mAudioUrl.isEmpty() && isUrl(mAudioUrl)) {
                    saveAudio();
                }
                Uri uri = Uri.fromFile(new File(localImageFilePath));
                loadimage(ImageviewActivity.this, uri.getPath(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, mImageView, 3);
                loadimage(ImageviewActivity.this, uri.getPath(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, fullImgDailyDarshan, 3);
                mProgressbar.setVisibility(View.GONE);
            } else {
                if (ImageviewActivity.this.isOnline()) {
                    new ImageDownloadTask().execute(localImageFilePath);
                } else {
                    Common.showToast(ImageviewActivity.this, getString(R.string.msg_connection));
                }
            }
        } catch (Exception ex) {

            Common.Logwrite("exception:680", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Uses the cached audio when it is at least 200 bytes: it sets the data source, prepares the
     * player synchronously, then attaches the prepared and completion listeners. Otherwise, when
     * online, SaveAudioTask downloads the file and does the same setup in onPostExecute; offline,
     * nothing happens.
     */
    public void saveAudio() {
        try {
            final String localAudioFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl);
            File localPath = new File(localAudioFilePath);
            // Files shorter than 200 bytes are treated as missing and are downloaded again.
            if (localPath.exists() && localPath.length() >= 200) {
                try {
                    mMediaPlayer.setDataSource(localAudioFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp ) {
                        try {

                            // Starting the player and running mRunnable begins the seek bar loop.
                            // A broadcast-driven load then keeps playing if audio focus is
                            // granted; otherwise the player is paused at once so the user starts
                            // it with Play.
                            mIsMediaPlayerPrepare = true;
                            mp.start();
                            mRunnable.run();
                            if(isFrmBroadcast==1)
                            {
                                if (requestAudioFocusForMyApp(ImageviewActivity.this)) {
                                    mMediaPlayer.start();
                                }
                                findViewById(R.id.float_pause).setVisibility(View.VISIBLE);
                                findViewById(R.id.float_play).setVisibility(View.GONE);
                            }
                            else{
                                mMediaPlayer.pause();
                                findViewById(R.id.float_pause).setVisibility(View.GONE);
                                findViewById(R.id.float_play).setVisibility(View.VISIBLE);
                            }



                            mProgressbar.setVisibility(View.INVISIBLE);
                            mTotalTime.setText(getTimeDisplayString(mMediaPlayer.getDuration()));
                        } catch (Exception ex) {

                            Common.Logwrite("exception:796", String.valueOf(ex.getMessage()));
                        }

                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback finishes, index moves one slot ahead and chkRefresh picks
                        // the next item with audio to broadcast. Past the last item, it wraps to
                        // item 0 whether or not that item has audio.
                        // A screen opened without a file list (e.g. from a push) stays on its file.
                        if (fileList == null) {
                            return;
                        }
                        if (index + 1 < fileList.size()) {
                            int posiiton = index + 1;
                            index = index + 1;
                            broadcastIntent(chkRefresh(posiiton));
                        } else {
                            index = 0;
                            broadcastIntent(0);
                        }
                    }
                });
            } else {
                if (isOnline()) {
                    new SaveAudioTask().execute(localAudioFilePath);
                }
            }
        } catch (Exception exception) {

            Common.Logwrite("exception:835", String.valueOf(exception.getMessage()));
        }
    }

    /**
     * Sends a broadcast limited to this app's package, carrying the fields of the item at
     * position, and uses the PDF action when that item has a PDF URL. fileList must be non-null
     * and position in range.
     */
    public void broadcastIntent(int position) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.putExtra("Name", fileList.get(position).getName());
        intent.putExtra("fileId", fileList.get(position).getId());
        intent.putExtra("imageUrl", fileList.get(position).getImageUrl());
        intent.putExtra("pdfUrl", fileList.get(position).getPdfUrl());
        intent.putExtra("videoUrl", fileList.get(position).getVideoUrl());
        intent.putExtra("audioUrl", fileList.get(position).getAudioUrl());
        intent.putExtra("DefaultImg", mnenuDefaultImg);
        intent.putExtra("isDirect", "0");
        if (fileList.get(position).getPdfUrl() != null && !fileList.get(position).getPdfUrl().isEmpty()) {
            intent.setAction("RefreshPdfActivity");
        } else {
            intent.setAction("RefreshImageActivity");
        }
        sendBroadcast(intent);
    }

    /**
     * Downloads mAudioUrl into the audio cache folder on a background thread while showing a
     * cancelable progress dialog. It then prepares the player on the UI thread.
     */
    private class SaveAudioTask extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            try {
                mAudioProgressDialog = new ProgressDialog(ImageviewActivity.this);
                mAudioProgressDialog.setMessage("Please wait for loading data ...");
                mAudioProgressDialog.setIndeterminate(false);
                mAudioProgressDialog.setMax(100);
                mAudioProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mAudioProgressDialog.setCancelable(true);
                mAudioProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                localAudioPath = args[0];
                mUrl = mAudioUrl;
                // Only spaces are encoded, so "my song.mp3" is requested as "my%20song.mp3". The
                // local file name is taken from the unencoded URL and keeps the space, matching
                // the name saveAudio looks for.
                mUrl = mUrl.replace(" ", "%20");
                File output = CreateDownloadAudioFolder(getApplicationContext());
                File resuslt = new File(output, getNameFromURL(mAudioUrl));
                FileOutputStream fos = new FileOutputStream(resuslt);
                URL url = new URL(mUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream input = connection.getInputStream();
                // The percentage is total*100/length in long arithmetic, so large files do not
                // overflow an int. For a 409600-byte file, after 204800 bytes it reports 50.
                int lenghtOfFile = connection.getContentLength();
                byte data[] = new byte[2048];
                long total = 0;
                int count;
                // The loop ends when read returns -1 at end of stream.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(data, 0, count);
                }
                fos.close();
                // Set only after the whole stream has been written. Any exception clears it and
                // deletes the partial file, so onPostExecute skips the player setup and a later
                // visit downloads the file again.
                isSaveSucessFully = true;
            } catch (Exception e) {
                isSaveSucessFully = false;
                new File(localAudioPath).delete();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The percentage published as a string in doInBackground is parsed back to an int for
            // the dialog.
            mAudioProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The dialog is dismissed whether or not the download succeeded.
            if (mAudioProgressDialog != null && mAudioProgressDialog.isShowing()) {
                mAudioProgressDialog.dismiss();
            }
            try {
                if (isSaveSucessFully) {
                    try {
                        mMediaPlayer.setDataSource(localAudioPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This mirrors the prepared listener in saveAudio: it starts the seek bar
                    // loop, then plays on or pauses depending on isFrmBroadcast.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            try {
                                mIsMediaPlayerPrepare = true;
                                mp.start();
                                mRunnable.run();
                                if(isFrmBroadcast==1)
                                {
                                    if (requestAudioFocusForMyApp(ImageviewActivity.this)) {
                                        mMediaPlayer.start();
                                    }
                                    findViewById(R.id.float_pause).setVisibility(View.VISIBLE);
                                    findViewById(R.id.float_play).setVisibility(View.GONE);
                                }
                                else{
                                    mMediaPlayer.pause();
                                    findViewById(R.id.float_pause).setVisibility(View.GONE);
                                    findViewById(R.id.float_play).setVisibility(View.VISIBLE);
                                }


                                mProgressbar.setVisibility(View.INVISIBLE);
                                mTotalTime.setText(getTimeDisplayString(mMediaPlayer.getDuration()));
                            } catch (Exception ex) {

                                Common.Logwrite("exception:796", String.valueOf(ex.getMessage()));
                            }

                        }
                    });
                    // This uses the same list advance as saveAudio's completion listener.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (fileList == null) {
                                return;
                            }
                            if (index + 1 < fileList.size()) {
                                int posiiton = index + 1;
                                index = index + 1;
                                broadcastIntent(chkRefresh(posiiton));
                            } else {
                                index = 0;
                                broadcastIntent(0);
                            }
                        }
                    });
                }
            } catch (Exception ex) {

                Common.Logwrite("exception:582", String.valueOf(ex.getMessage()));
            }

        }
    }

    /**
     * Returns the text after the last "/". "a/b/song.mp3" gives "song.mp3", and "a/b/" gives "b"
     * because split drops trailing empty strings. An empty url gives "".
     */
    private String getNameFromURL(String url) {
        String name = "";
        String[] parts = url.split("/");
        if (parts.length > 0) {
            name = parts[parts.length - 1];
        }
        return name;
    }

    /**
     * Deletes the cached image and audio for the current URLs, then downloads them again. An image
     * URL takes precedence; audio is loaded directly only when there is no image URL.
     */
    private void refreshData() {
        try {
            File path = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_IMAGE_PATH_V1 + getNameFromURL(imageUrl));
            if (path.exists()) {
                path.delete();
            }
            final String fileToDelete = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl);
            File audio = new File(fileToDelete);
            if (audio.exists()) {
                audio.delete();
            }
            if (imageUrl != null && !imageUrl.isEmpty() && isUrl(imageUrl)) {
                saveImage();
            } else if (mAudioUrl != null && !mAudioUrl.isEmpty() && isUrl(mAudioUrl)) {
                saveAudio();
            }
        } catch (Exception e) {
            Common.writelog("ImageviewActivity:885", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The whole string has to match Android's WEB_URL pattern; a URL followed by extra text fails.
     */
    public boolean isUrl(String url) {
        return android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    // Skips forward to the next list item that has an audio url, stopping at the last item.
    private int chkRefresh(int posiiton) {
        // With 5 items where items 2 and 3 have no audio, chkRefresh(2) moves to 3, then to 4, and
        // returns 4.
        if (posiiton + 1 < fileList.size()
                && (fileList.get(posiiton).getAudioUrl() == null || fileList.get(posiiton).getAudioUrl().isEmpty())) {
            return chkRefresh(posiiton + 1);
        }
        return posiiton;
    }


    /**
     * The receiver is registered on every resume. From API 26 it is registered as not exported, so
     * only broadcasts from inside the app, like the package-limited ones from broadcastIntent,
     * reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter localIntentFilter = new IntentFilter("RefreshImageActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBroadCastReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, localIntentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // The Play and Pause buttons are reset, and audio focus is released after the receiver is
        // unregistered.
        super.onDestroy();
        findViewById(R.id.float_pause).setVisibility(View.GONE);
        findViewById(R.id.float_play).setVisibility(View.VISIBLE);
        // The player is released only when this screen was given an audio URL, and the seek bar
        // loop stops.
        if (!mAudioUrl.isEmpty()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        // Removing the pending pass stops the seek bar loop from touching a released or null
        // player.
        mHandler.removeCallbacks(mRunnable);
        if (mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }
        releaseAudioFocusForMyApp(this);
    }


    /**
     * Fetches the image through Common.getBitmap, re-encodes it as JPEG at quality 90 into the
     * image cache folder, and registers the file with the media scanner. onPostExecute then loads
     * the local path passed to execute into both views.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            try {
                mImageProgressDialog = new ProgressDialog(ImageviewActivity.this);
                mImageProgressDialog.setMessage("Please wait for loading image ...");
                mImageProgressDialog.setIndeterminate(false);
                mImageProgressDialog.setMax(100);
                mImageProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mImageProgressDialog.setCancelable(true);
                mImageProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(String... uri) {
            try {
                localImagePath = uri[0];
                ByteArrayOutputStream jpegBytes = new ByteArrayOutputStream();
                File output = CreateDownloadImageFolder(getApplicationContext());
                imageFile = new File(output, getNameFromURL(imageUrl));
                Bitmap bitmap = Common.getBitmap(imageUrl, imageFile);
                // PNG and GIF sources are also stored as JPEG, under the original file name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpegBytes);
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(jpegBytes.toByteArray());
                // The scan makes the saved file visible to media apps with type image/jpeg.
                MediaScannerConnection.scanFile(ImageviewActivity.this, new String[]{imageFile.getPath()}, new String[]{"image/jpeg"}, null);
                fos.close();
                Log.d("TAG", "File Saved::---&gt;" + imageFile.getAbsolutePath());
            } catch (Exception e) {

                Log.d("ImageDownloadTask:601", e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            mImageProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (mImageProgressDialog != null && mImageProgressDialog.isShowing()) {
                mImageProgressDialog.dismiss();
            }
            try {
                // The views are loaded from the path given to execute.
                Uri uri = Uri.fromFile(new File(localImagePath));
                loadimage(ImageviewActivity.this, uri.getPath(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, mImageView, 1);
                loadimage(ImageviewActivity.this, uri.getPath(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, fullImgDailyDarshan, 1);
            } catch (Exception e) {

                Log.d("ImageDownloadTask:611", e.getMessage());
            }

        }
    }
}
