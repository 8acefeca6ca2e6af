/*
 * Displays one entry of a file list: a PDF downloaded from mImageUrl into app-specific document
 * storage and rendered with PDFView, plus an optional audio track downloaded next to it and played
 * with a MediaPlayer, seek bar and time labels. init() drives each load. It finds the views,
 * builds a fresh player, locates the entry in the session's file list and then calls savePdf or
 * saveAudio. Each of those either uses a cached file of at least 200 bytes or starts an AsyncTask
 * download. When a track completes, broadcastIntent sends the next list entry as a package-local
 * broadcast, and the receiver built in onCreate copies its URLs into the fields and runs init()
 * again. The two download tasks share isSaveSucessFully and mUrl, and the player callbacks share
 * index and isFrmBroadcast.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The activity itself is passed as the page-change, load and page-error listener to every PDFView
 * load, so the page position survives reloads through onPageChanged.
 */
public class PDFviewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {

    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;
    /**
     * Each dialog is created only when its download task starts, so onBackPressed can read a
     * showing dialog as a download in progress.
     */
    private ProgressDialog mPdfProgressDialog, mAudioProgressDialog;
    /**
     * Every field starts as an empty string, so the isEmpty checks in init, play and onDestroy
     * find a value even when the intent has no extras.
     */
    private String mImageUrl = "", mVideoUrl = "", mPdfUrl = "", mAudioUrl = "", mName = "", gujName = "", isDirect = "", fromMessageList = "";
    /**
     * Set by the prepared listeners, and read by mRunnable to decide whether the seek bar's
     * maximum and the total-time label can be set from getDuration.
     */
    private boolean mIsMediaPlayerPrepare = false;
    private ImageView btnshare;
    private WebView mWebView;
    private TextView mTotalTime, mCurrentTime;
    private SeekBar mSeekBar;
    /**
     * Created on the main thread during construction, so every post of mRunnable runs on the UI
     * thread and may touch views.
     */
    private final Handler mHandler = new Handler();
    private ShareActionProvider shareActionProvider;
    String videoUrl = "", fileId = "";
    private ProgressBar mProgressbar;
    private PDFView pdfView;
    /**
     * Zero-based page passed to defaultPage, so a reload of the same PDF (refresh or a permission
     * result) reopens at the page last reported by onPageChanged.
     */
    Integer pageNumber = 0;
    String savePdfmessage = "";
    String saveAudiomessage = "";
    /**
     * Replaced by each init() call and released in onBackPressed or onDestroy. Callers check it
     * for null because those paths set it to null.
     */
    public MediaPlayer mMediaPlayer;
    Context mContext;
    Common common;
    private BroadcastReceiver mBroadCastReceiver;
    LinearLayout controls_bar;
    /**
     * Deserialized from the FileList session value in init(). Entries are addressed by index and
     * give the id and URLs for the next broadcast.
     */
    List<FileFolderListModal.FileinnerList> fileList;
    NotificationManager notificationManager;
    private static final String CHANNEL_ID_UPDATE = "Update_channel_id";
    private static final String CHANNEL_NAME_UPDATE = "Update";
    private static final String CHANNEL_UPDATE_DESCRIPTION = "Update Notification";
    private String isDirectVideo = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_KEEP_SCREEN_ON is added here and cleared in onBackPressed, so the display stays on
        // while audio plays with no touches.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pdfview);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Zero means a normal open. The prepared listeners then pause the audio right after
        // starting it, and only a broadcast-driven reload (value 1) leaves it playing.
        isFrmBroadcast = 0;
        common = new Common(this);
        // fcmInit runs before the extras are read, so it receives the initial empty mName.
        fcmInit(this, mName, common.getUserId());
        if (getIntent() != null && getIntent().getExtras() != null) {
            mImageUrl = getIntent().getExtras().getString("ImageUrl", "");
            mPdfUrl = getIntent().getExtras().getString("pdfUrl", "");
            mAudioUrl = getIntent().getExtras().getString("AudioUrl", "");
            mVideoUrl = getIntent().getExtras().getString("VideoUrl", "");
            fileId = getIntent().getExtras().getString("fileId", "");
            mName = getIntent().getExtras().getString("Name", "");
            gujName = getIntent().getExtras().getString("gujaratifileName", "");
            // The launcher's "isFrom" value decides in onBackPressed whether leaving this screen
            // also opens DashboardActivity.
            isDirect = getIntent().getExtras().getString("isFrom", "");
            videoUrl = getIntent().getExtras().getString("videoUrl", "");
            isDirectVideo = getIntent().getExtras().getString("isDirectVideo", "");
            isDirectVideo  =getIntent().getExtras().getString("isDirectVideo", "");
            fromMessageList = getIntent().getExtras().getString("fromMessageList", "0");
        }

        Constvalue.setActionbarfilename(getSupportActionBar(), this, this,  mName);
        // With isDirectVideo "1" this activity only launches the player. No receiver is built and
        // init() is not run, so views, the media player and fileList stay unset on this path.
        if (!isDirectVideo.isEmpty() && isDirectVideo.equalsIgnoreCase("1")) {
            try {
                // The player opens only when getYoutubeVideoId yields a non-empty id. Otherwise
                // this screen stays as it is until onResume sends the user to the dashboard.
                String youtubeId = getYoutubeVideoId(videoUrl);

                if (youtubeId != null && !youtubeId.isEmpty()) {
                    Intent video = new Intent(PDFviewActivity.this, VideoSinglePlay.class);
                    video.putExtra("Title", "Video");
                    video.putExtra("Url", videoUrl);
                    video.putExtra("IsYoutubeUrl", "1");
                    startActivity(video);
                }
            } catch (Exception ex) {
                Common.writelog("PDFviewActivty:onCreate:125", String.valueOf(ex.getMessage()));
            }
        } else {
            mBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Other broadcasts sent to the receiver are ignored. Only the action that
                        // broadcastIntent uses for PDF entries triggers a reload.
                        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("RefreshPdfActivity")) {
                            // The extra keys here are the ones broadcastIntent writes ("audioUrl",
                            // "imageUrl" and so on), which differ in case from the keys read from
                            // the launching intent in onCreate.
                            mAudioUrl = intent.getExtras().getString("audioUrl", "");
                            mVideoUrl = intent.getExtras().getString("videoUrl", "");
                            mImageUrl = intent.getExtras().getString("imageUrl", "");
                            fileId = intent.getExtras().getString("fileId", "");
                            mPdfUrl = intent.getExtras().getString("pdfUrl", "");
                            isDirect = intent.getExtras().getString("isFrom", "");
                            mName = intent.getExtras().getString("Name", "");
                            gujName = intent.getExtras().getString("Name", "");
                            // Marks this load as an automatic advance, so the prepared listener
                            // keeps the new track playing instead of pausing it.
                            isFrmBroadcast = 1;
                            String title;
                            // With the app language session at "0", the Gujarati name is preferred
                            // and mName is the fallback. With any other value mName is preferred.
                            // Both names are read from the same "Name" extra above, so the title
                            // is that value in either branch.
                            if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                                if (gujName != null && !gujName.isEmpty()) {
                                    title = gujName;
                                } else {
                                    title = mName;
                                }
                            } else {
                                if (mName != null && !mName.isEmpty()) {
                                    title = mName;
                                } else {
                                    title = gujName;
                                }
                            }
                            Constvalue.setActionbarfilename(getSupportActionBar(), PDFviewActivity.this, PDFviewActivity.this,  title);

                            // Runs the whole load again for the new entry: a new MediaPlayer
                            // replaces the old one, index is recomputed from the new fileId, and
                            // the cache or download steps start over.
                            init();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // First load for the launching intent. The receiver is only registered later, in
            // onResume.
            init();
        }
    }

    public void init() {
        try {
            mProgressbar = findViewById(R.id.progressBar);
            mWebView = findViewById(R.id.webview_web);
            pdfView = findViewById(R.id.pdfView);
            // A refresh replaces the player, so the previous one is released first.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mProgressbar.setVisibility(View.VISIBLE);
            mSeekBar = findViewById(R.id.seekBar_iv);
            mTotalTime = findViewById(R.id.totalTime_iv);
            mCurrentTime = findViewById(R.id.currentTime_iv);
            controls_bar = findViewById(R.id.controls_bar_pdf);

            Gson gson = new Gson();

            // An anonymous TypeToken subclass is needed because Gson cannot otherwise learn the
            // element type of a generic List at runtime.
            Type type = new TypeToken<List<FileFolderListModal.FileinnerList>>() {
            }.getType();
            // fileList stays null when the FileList session is empty. broadcastIntent indexes into
            // it, so the completion listeners then leave the screen on its file.
            if (common.getSession(Constvalue.FileList) != null && !common.getSession(Constvalue.FileList).isEmpty()) {
                fileList = gson.fromJson(common.getSession(Constvalue.FileList), type);

                // index becomes the position of the current fileId in fileList. If no entry
                // matches, index keeps its previous value.
                for (int i = 0; i < fileList.size(); i++) {
                    // Matching ignores case. The first matching entry wins, so with duplicate ids
                    // the earliest position becomes index.
                    if (fileList.get(i).getId().equalsIgnoreCase(fileId)) {
                        index = i;
                        break;
                    }
                }
            }

            WebSettings webSettings = mWebView.getSettings();
            // JavaScript is enabled because the fallback path loads an online document viewer page
            // into this WebView, and that page is script-driven.
            webSettings.setJavaScriptEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // The client exists only to drive mProgressbar: it is shown when a page starts, and
            // hidden on an error or when the page finishes at 100 percent.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    mProgressbar.setVisibility(View.GONE);
                    Common.writelog("exception:158", String.valueOf(error));
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished can fire before all loading is done, so the bar is hidden
                    // only when the view reports full progress.
                    if (view.getProgress() == 100) {
                        mProgressbar.setVisibility(View.GONE);
                    }
                }
            });

            // A PDF takes priority. savePdf also loads the audio when there is any, so saveAudio
            // is called directly only for entries without a PDF.
            if (!mImageUrl.isEmpty()) {
                try {
                    savePdf();
                } catch (Exception e) {
                    Common.writelog("PDFviewActivty:194", String.valueOf(e.getMessage()));
                    // If the first savePdf call throws, the exception is logged and the same call
                    // is made once more, and anything thrown this time goes to the outer catch.
                    savePdf();
                }

            } else if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                saveAudio();
            }

            // && binds tighter than ||, so the condition is (audio test) || (video test). In all
            // cases with a null or empty audio URL the controls bar ends up hidden. The WebView is
            // stretched to MATCH_PARENT only when the first test passes.
            if (mAudioUrl != null && mAudioUrl != "" || !mVideoUrl.isEmpty() && mVideoUrl != null) {

                if (mAudioUrl == null || (mAudioUrl.isEmpty())) {
                    controls_bar.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    mWebView.setLayoutParams(params);
                }
            } else {
                controls_bar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Common.writelog("exception:210", String.valueOf(ex.getMessage()));
            // When setup throws, the document is shown through the online viewer instead, with the
            // raw mImageUrl appended as its url parameter.
            mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + mImageUrl);
            mWebView.reload();
        }
    }

    /**
     * Play is called from the layout's button. It starts the player only when there is an audio
     * URL and requestAudioFocusForMyApp grants focus. The play and pause buttons are swapped in
     * every case.
     */
    public void play(View view) {
        try {
            if (!mAudioUrl.isEmpty()) {
                if (mMediaPlayer != null) {
                    if (requestAudioFocusForMyApp(PDFviewActivity.this)) {
                        mMediaPlayer.start();
                    }
                }
            }
            findViewById(R.id.float_pause).setVisibility(View.VISIBLE);
            findViewById(R.id.float_play).setVisibility(View.GONE);
        } catch (Exception ex) {
            Common.writelog("exception:209", String.valueOf(ex.getMessage()));
        }
    }

    public void pause(View view) {
        try {
            findViewById(R.id.float_pause).setVisibility(View.GONE);
            findViewById(R.id.float_play).setVisibility(View.VISIBLE);
            // No null check here: if the player was already released, the NullPointerException is
            // caught and logged, after the buttons have been swapped.
            mMediaPlayer.pause();
        } catch (Exception ex) {
            Common.writelog("exception:220", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Stop rewinds to the start and pauses, leaving the player prepared so play can resume at 0.
     * The play and pause buttons are not changed.
     */
    public void stop(View view) {
        try {
            if (!mAudioUrl.isEmpty()) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.pause();
                }
            }
        } catch (Exception ex) {
            Common.writelog("exception:243", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.image_pdf_view, menu);
        MenuItem itemVideo = menu.findItem(R.id.video);
        MenuItem itemShare = menu.findItem(R.id.share);
        itemShare.setVisible(true);
        // The share text is built from the fields at click time, so after a broadcast reload it
        // describes the entry now on screen. Example: name "X" and only an audio URL give "
        // Title:-X", a newline with "Audio:-" and the URL, then the app download line.
        itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    String sharebody = "";
                    if (mName != null && !mName.isEmpty()) {
                        sharebody = " Title:-" + mName;
                    }

                    if (mImageUrl != null && !mImageUrl.isEmpty()) {
                        sharebody += "\nPDF:-" + mImageUrl;
                    }
                    if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                        sharebody += "\nAudio:-" + mAudioUrl;
                    }
                    if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
                        sharebody += "\n Video:-" + mVideoUrl;
                    }
                    sharebody += "\nFor App Download:-" + "http://download.example/app";
                    if (!sharebody.isEmpty()) {
                        Intent shareintent = new Intent(Intent.ACTION_SEND);
                        shareintent.setType("text/plain");
                        shareintent.putExtra(Intent.EXTRA_SUBJECT, mName);
                        shareintent.putExtra(Intent.EXTRA_TEXT, sharebody);
                        startActivity(Intent.createChooser(shareintent, "Share via"));
                    }
                } catch (Exception e) {
                    Common.writelog("PDFviewActivty:151", String.valueOf(e.getMessage()));
                }

                return true;
            }
        });

        // The video menu item is shown only when the current entry has a video URL, and selecting
        // it goes through onOptionsItemSelected.
        if (mVideoUrl.isEmpty()) {
            itemVideo.setVisible(false);
        } else {
            itemVideo.setVisible(true);
        }

        return true;
    }

    /**
     * Position in fileList of the entry on screen. The completion listeners use it to pick the
     * next track.
     */
    private int index = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home goes through onBackPressed so the same cleanup runs: partial downloads
                    // are deleted, the player is released and the dashboard is opened when needed.
                    onBackPressed();
                    break;
                case R.id.refresh:
                    // Refresh deletes the cached copies and downloads them again; see refreshData.
                    refreshData();
                    break;
                case R.id.video:
                    String id = getYoutubeVideoId(mVideoUrl);

                    if (id != null && !id.isEmpty()) {
                        Intent video = new Intent(PDFviewActivity.this, VideoSinglePlay.class);
                        video.putExtra("Title", "Video");
                        video.putExtra("Url", mVideoUrl);
                        video.putExtra("IsYoutubeUrl", "1");
                        startActivity(video);
                    }
                    break;
            }
        } catch (Exception ex) {
            Common.writelog("exception:291", String.valueOf(ex.getMessage()));
        }
        // The superclass result is returned even for handled items, so BaseActivity can also react
        // to them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (mPdfProgressDialog != null && mPdfProgressDialog.isShowing()) {
                // Builds the same path that savePdf checks. A dialog still showing means the
                // download is unfinished, so the partial file is removed and the next visit
                // downloads again instead of trusting a truncated file of 200 bytes or more.
                String documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
                String mUrlpath = documentsDir + Constvalue.FILE_PDF_PATH_V1 + getNameFromURL(mImageUrl);
                File file = new File(mUrlpath);
                if (file.exists()) {
                    file.delete();
                }

            }
            if (mAudioProgressDialog != null && mAudioProgressDialog.isShowing()) {
                String documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
                String mUrlpath = documentsDir + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl);
                File file = new File(mUrlpath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception exx) {
            Common.writelog("PDFviewActivty:422", String.valueOf(exx.getMessage()));
        }
        try {
            if (mMediaPlayer != null) {
                // reset before stop returns the player to its idle state, then release frees it.
                // Setting the field to null lets onDestroy and play skip it.
                mMediaPlayer.reset();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if (isDirect != null && !isDirect.isEmpty()) {
                // Only "1" opens the dashboard. Entries reached through broadcasts keep the
                // isDirect value they had, because the receiver reads "isFrom", which
                // broadcastIntent does not set.
                if (isDirect.equalsIgnoreCase("1")) {
                    Intent dashboard = new Intent(PDFviewActivity.this, DashboardActivity.class);
                    dashboard.putExtra("isDirect", isDirect);
                    startActivity(dashboard);
                    onBackClickAnimation();
                }
            }
            PDFviewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            onBackClickAnimation();

        } catch (Exception ex) {

            Common.writelog("PDFviewActivty:421", String.valueOf(ex.getMessage()));
        }
    }

    public void savePdf() {
        try {
            String documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
            // Example: for mImageUrl ".../docs/guide.pdf" the cached file is the documents
            // directory, then FILE_PDF_PATH_V1, then "guide.pdf". Files of different URLs that
            // share a last path segment map to the same cache file.
            String mUrlpath = documentsDir + Constvalue.FILE_PDF_PATH_V1 + getNameFromURL(mImageUrl);
            File file = new File(mUrlpath);
            // A file under 200 bytes is not used, and the branch below downloads the document
            // again. This covers both a missing file and one too short to be a document.
            if (file.exists() && file.length() >= 200) {

                if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                    // The cached PDF and its audio load together here, and
                    // SavePDFTask.onPostExecute does the same after a download, so audio never
                    // starts before the PDF path has been resolved.
                    saveAudio();
                }
                try {
                    Uri mUri = Uri.fromFile(new File(mUrlpath));
                    pdfView.fromUri(mUri)
                            .defaultPage(pageNumber)
                            .onPageChange(this)
                            .enableAnnotationRendering(true)
                            .onLoad(this)
                            .scrollHandle(new DefaultScrollHandle(this))
                            .spacing(10)
                            .onPageError(this)
                            .load();
                } catch (Exception ex) {
                    // If the PDF library throws while setting up the load, the online viewer is
                    // shown in the WebView with the remote URL instead of the local file.
                    setWebViewData(mImageUrl);
                }
                mProgressbar.setVisibility(View.GONE);
            } else {
                if (isOnline()) {
                    // The path passed here becomes localPdfPath. The task writes into the folder
                    // from CreateDownloadPDFFolder, so that folder must be the same directory for
                    // this cache check to find the file next time.
                    new SavePDFTask().execute(mUrlpath);
                } else {
                    Common.showToast(this, getString(R.string.msg_connection));
                }
            }
        } catch (Exception ex) {
            Common.writelog("exception:433", String.valueOf(ex.getMessage()));
        }
    }

    public void saveAudio() {
        try {
            String documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
            // The audio cache path is built like the PDF path, but under FILE_AUDIO_PATH_V1 and
            // with the last segment of mAudioUrl.
            String mUrlpath = documentsDir + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl);
            File file = new File(mUrlpath);
            if (file.exists() && file.length() >= 200) {
                try {
                    // IOExceptions from setDataSource and prepare are only printed, so a file that
                    // cannot be read leaves the player unprepared and the prepared callback unset
                    // to run.
                    mMediaPlayer.setDataSource(mUrlpath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            mIsMediaPlayerPrepare = true;
                            // Start then pause keeps the player prepared at position 0 for a
                            // normal open, while mRunnable fills in the duration. After a
                            // broadcast advance it asks for audio focus and keeps playing.
                            mp.start();
                            mRunnable.run();
                            if (isFrmBroadcast == 1) {
                                if (requestAudioFocusForMyApp(PDFviewActivity.this)) {
                                    mMediaPlayer.start();
                                }
                            } else {
                                mMediaPlayer.pause();
                            }
                            mProgressbar.setVisibility(View.INVISIBLE);
                        } catch (Exception ex) {
                            Common.writelog("exception:134", String.valueOf(ex.getMessage()));
                        }
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Toast.makeText(PDFviewActivity.this, "audio finished", Toast.LENGTH_SHORT).show();
                        Common.Logwrite("finished", "finished");
                        // Auto-advance needs the list from the session. With no list, completion
                        // only shows the toast.
                        if (fileList == null) {
                            return;
                        }
                        // Example with 4 entries: at index 1 the next candidate is 2, and
                        // chkRefresh may skip ahead to 3 or wrap to 0 if those entries have no
                        // audio. At index 3 the broadcast goes to entry 0 without checking its
                        // audio. index itself only moves one step here, and init() on the
                        // receiving side sets it to the chosen entry.
                        if (index + 1 < fileList.size()) {
                            int currentindex = index + 1;
                            index = index + 1;
                            broadcastIntent(chkRefresh(currentindex));

                        } else {
                            index = 0;
                            broadcastIntent(0);
                        }
                    }

                });
            } else {
                if (isOnline()) {
                    // Offline there is no download and no message, so the controls stay without a
                    // duration.
                    new SaveAudioTask().execute(mUrlpath);
                }
            }
        } catch (Exception ex) {
            Common.writelog("exception:514", String.valueOf(ex.getMessage()));
        }
    }

    // Skips forward to the next list entry that has an audio URL, wrapping to the first entry at the end.
    private int chkRefresh(int currentindex) {
        // Running past the end wraps to 0. The recursion depth is at most the list size, because
        // every call moves one entry forward.
        if (currentindex >= fileList.size()) {
            return 0;
        }
        if (fileList.get(currentindex).getAudioUrl() == null || fileList.get(currentindex).getAudioUrl().isEmpty()) {
            return chkRefresh(currentindex + 1);
        }
        return currentindex;


    }

    /**
     * The argument is a position in fileList. Entries with a PDF URL use the RefreshPdfActivity
     * action, which this class's receiver handles. All other entries use RefreshImageActivity.
     * setPackage keeps the broadcast inside this app, which matches the RECEIVER_NOT_EXPORTED
     * registration.
     */
    private void broadcastIntent(int position) {
        Intent intent = new Intent();
        // getPackageName() makes this an explicit-package broadcast, which the receiver registered
        // with RECEIVER_NOT_EXPORTED on newer Android versions can still receive.
        intent.setPackage(getPackageName());
        intent.putExtra("Name", fileList.get(position).getName());
        intent.putExtra("fileId", fileList.get(position).getId());
        intent.putExtra("imageUrl", fileList.get(position).getImageUrl());
        intent.putExtra("pdfUrl", fileList.get(position).getPdfUrl());
        intent.putExtra("videoUrl", fileList.get(position).getVideoUrl());
        intent.putExtra("audioUrl", fileList.get(position).getAudioUrl());
        // The flag is sent under the key "isDirect", while this class's receiver reads "isFrom"
        // when setting isDirect.
        intent.putExtra("isDirect", "0");
        if (fileList.get(position).getPdfUrl() != null && !fileList.get(position).getPdfUrl().isEmpty()) {
            intent.setAction("RefreshPdfActivity");
        } else {
            intent.setAction("RefreshImageActivity");
        }
        sendBroadcast(intent);
    }

    /**
     * Downloads mImageUrl into the PDF folder while a horizontal 0 to 100 dialog shows progress,
     * then loads the file into PDFView on the main thread. It communicates through the outer
     * fields localPdfPath, mUrl and isSaveSucessFully.
     */
    public class SavePDFTask extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            try {
                mPdfProgressDialog = new ProgressDialog(PDFviewActivity.this);
                mPdfProgressDialog.setMessage("Please wait for loading Pdf...");
                mPdfProgressDialog.setIndeterminate(false);
                mPdfProgressDialog.setMax(100);
                mPdfProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The dialog can be cancelled by the user, which only hides it. The background
                // download keeps running.
                mPdfProgressDialog.setCancelable(true);
                mPdfProgressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @SuppressWarnings("resource")
        @Override
        protected Void doInBackground(String... paths) {

            try {
                localPdfPath = paths[0];
                mUrl = mImageUrl;
                // Spaces are the only characters escaped. For example "a b.pdf" becomes
                // "a%20b.pdf", while the file name on disk keeps the space because it is derived
                // from mImageUrl.
                mUrl = mUrl.replace(" ", "%20");
                mUrl.split("/");
                File folder = CreateDownloadPDFFolder(getApplicationContext());
                File file = new File(folder, getNameFromURL(mImageUrl));
                FileOutputStream output = new FileOutputStream(file);
                URL url = new URL(mUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // getContentLength returns -1 when the server sends no length, and the percentage
                // below divides by this value.
                int file_length = connection.getContentLength();
                InputStream input = connection.getInputStream();

                byte data[] = new byte[2048];
                long total = 0;
                int count;
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // Example: after 4096 of 8192 bytes, total * 100 / file_length = 409600 / 8192
                    // = 50. The multiplication is done in long, so large files do not overflow
                    // before the division.
                    publishProgress("" + (int) ((total * 100) / file_length));
                    output.write(data, 0, count);
                }
                output.close();
                // Set only after the whole stream has been copied and the file closed. Any
                // exception before this clears it and deletes the partial file.
                isSaveSucessFully = true;
            } catch (Exception ex) {
                isSaveSucessFully = false;
                new File(localPdfPath).delete();
                Common.writelog("exception:564", String.valueOf(ex.getMessage()));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread for each publishProgress call and parses the percentage
            // string back to an int for the dialog.
            mPdfProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Void v) {
            // The dialog is dismissed before any loading, so onBackPressed no longer sees a
            // download in progress and keeps the finished file.
            if (mPdfProgressDialog != null) {
                if (mPdfProgressDialog.isShowing()) {
                    mPdfProgressDialog.dismiss();
                }
            }
            try {
                if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                    // Audio handling starts whether or not the PDF download succeeded, so a failed
                    // PDF does not block the track.
                    saveAudio();
                }
                // isSaveSucessFully is shared with SaveAudioTask. It is read here right after
                // saveAudio may have started that task, before the task's background work has
                // finished.
                if (isSaveSucessFully) {
                    try {
                        Uri mUri = Uri.fromFile(new File(localPdfPath));
                        pdfView.fromUri(mUri)
                                .defaultPage(pageNumber)
                                .onPageChange(PDFviewActivity.this)
                                .enableAnnotationRendering(true)
                                .onLoad(PDFviewActivity.this)
                                .scrollHandle(new DefaultScrollHandle(PDFviewActivity.this))
                                .spacing(10)
                                .onPageError(PDFviewActivity.this)
                                .load();
                    } catch (Exception ex) {
                        setWebViewData(mImageUrl);
                    }
                    mProgressbar.setVisibility(View.GONE);

                }

            } catch (Exception ex) {
                Common.writelog("exception:599", String.valueOf(ex.getMessage()));
            }
        }
    }

    /**
     * Mirrors SavePDFTask for mAudioUrl. After a successful download it prepares the player from
     * the local file and wires the same prepared and completion behavior that saveAudio uses for a
     * cached file.
     */
    private class SaveAudioTask extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            try {
                mAudioProgressDialog = new ProgressDialog(PDFviewActivity.this);
                mAudioProgressDialog.setMessage("Please wait for loading audio data ...");
                mAudioProgressDialog.setIndeterminate(false);
                mAudioProgressDialog.setMax(100);
                mAudioProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mAudioProgressDialog.setCancelable(true);
                mAudioProgressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... paths) {
            FileOutputStream outputStream = null;
            try {
                localAudioPath = paths[0];
                mUrl = mAudioUrl;
                // Only spaces are percent-encoded. The download folder comes from
                // CreateDownloadAudioFolder, and the file keeps the unescaped last segment of
                // mAudioUrl.
                mUrl = mUrl.replace(" ", "%20");
                File folder = CreateDownloadAudioFolder(getApplicationContext());
                File myFile = new File(folder, getNameFromURL(mAudioUrl));
                outputStream = new FileOutputStream(myFile);
                URL url = new URL(mUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                int file_length = connection.getContentLength();
                byte data[] = new byte[2048];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) > 0) {
                    total += count;
                    // Same percentage as the PDF task, for example 1024 of 4096 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / file_length));
                    outputStream.write(data, 0, count);
                }
                outputStream.close();
                isSaveSucessFully = true;

            } catch (Exception ex) {
                // A failed download is not taken as saved, and its partial file is not kept as
                // cached.
                isSaveSucessFully = false;
                new File(localAudioPath).delete();
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            mAudioProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Void v) {
            if (mAudioProgressDialog != null) {
                if (mAudioProgressDialog.isShowing()) {
                    mAudioProgressDialog.dismiss();
                }
            }
            try {
                // When the download failed, nothing is prepared and the progress bar is left as it
                // was.
                if (isSaveSucessFully) {
                    try {
                        // mMediaPlayer is the player created by the most recent init(), so a
                        // download that finishes after a reload feeds the new player.
                        mMediaPlayer.setDataSource(localAudioPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            try {
                                mIsMediaPlayerPrepare = true;
                                mp.start();
                                mRunnable.run();
                                if (isFrmBroadcast == 1) {
                                    if (requestAudioFocusForMyApp(PDFviewActivity.this)) {
                                        mMediaPlayer.start();
                                    }
                                } else {
                                    mMediaPlayer.pause();
                                }

                                mProgressbar.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                Common.writelog("exception:694", String.valueOf(ex.getMessage()));
                            }
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Toast.makeText(PDFviewActivity.this, "audio finished", Toast.LENGTH_SHORT).show();
                            Common.Logwrite("finished", "finished");
                            if (fileList == null) {
                                return;
                            }
                            if (index + 1 < fileList.size()) {
                                int currentindex = index + 1;
                                index = index + 1;
                                broadcastIntent(chkRefresh(currentindex));

                            } else {
                                index = 0;
                                broadcastIntent(0);
                            }
                        }

                    });

                }
            } catch (Exception ex) {
                Common.writelog("exception:701", String.valueOf(ex.getMessage()));
            }
        }
    }


    private String getNameFromURL(String url) {
        // A null url throws here, and each caller's own catch block handles it.
        String[] parts = url.split("/");
        String name = "";
        if (parts.length > 0) {
            name = parts[parts.length - 1];
        }
        return name;
    }

    /**
     * Hides the native PDF view and shows the document through the online viewer page in the
     * WebView instead. It is used when PDFView setup throws or when permission is denied.
     */
    private void setWebViewData(String url) {
        try {
            pdfView.setVisibility(View.GONE);
            Common.writelog("url", mImageUrl);
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void loadComplete(final int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Keeps the current page so the next load started from this activity opens at it through
        // defaultPage.
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Pages that fail to render are only logged, and the rest of the document stays on screen.
        Common.writelog("PDFviewActivty:710", "Cannot load page " + page);
    }

    /**
     * Set by whichever download task finished its background work last, and read by both
     * onPostExecute methods.
     */
    private boolean isSaveSucessFully = false;
    private String mUrl = "";
    /**
     * The paths passed to execute, kept so the catch blocks can delete a partial download and
     * onPostExecute can load the finished file.
     */
    private String localPdfPath = "", localAudioPath = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // On a grant, the PDF flow runs again, and it also loads the audio.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        savePdf();
                    } else {
                        if (mImageUrl != null && !mImageUrl.isEmpty()) {
                            setWebViewData(mImageUrl);
                        }
                        if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                            // When permission is denied, the audio plays from the remote URL
                            // directly and nothing is cached. No completion listener is set on
                            // this path, so the end of the track does not advance to the next
                            // entry.
                            mMediaPlayer.setDataSource(mAudioUrl);
                            mMediaPlayer.prepare();
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    try {
                                        mIsMediaPlayerPrepare = true;
                                        mp.start();
                                        mRunnable.run();
                                        // The same start-then-pause step as the other prepared
                                        // listeners, but with no isFrmBroadcast check, so this
                                        // path always leaves the audio paused.
                                        mMediaPlayer.pause();
                                        mProgressbar.setVisibility(View.INVISIBLE);
                                    } catch (Exception ex) {
                                        Common.writelog("exception:727", String.valueOf(ex.getMessage()));
                                    }
                                }
                            });

                        } else {
                            // With neither a PDF to show nor audio, the controls bar is hidden and
                            // the WebView fills its parent.
                            controls_bar.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            mWebView.setLayoutParams(params);
                        }
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception ex) {
            Common.Logwrite("onRequestPermissionsResult()", "Error:779:" + ex.getMessage());
        }
    }

    /**
     * Refreshes the seek bar and time labels from the player. Once running, it keeps re-posting
     * itself until onDestroy removes it from mHandler.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    // The buffering listener does nothing. It is set again on every pass while a
                    // player exists.
                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        }
                    });

                    if (mIsMediaPlayerPrepare == true) {
                        // getDuration is read only once the prepared flag is set, and the seek bar
                        // maximum is in milliseconds, the same unit getCurrentPosition uses.
                        int audioDuration = mMediaPlayer.getDuration();
                        mSeekBar.setMax(audioDuration);
                        mTotalTime.setText(getTimeDisplayString(audioDuration));
                    }
                    // Reading the current position here is why every release path sets the field
                    // to null: the check above then skips this block.
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                    mCurrentTime.setText(getTimeDisplayString(mMediaPlayer.getCurrentPosition()));
                    mSeekBar.setOnSeekBarChangeListener
                            (new SeekBar.OnSeekBarChangeListener() {
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    try {
                                        // Only changes made by the user seek. The setProgress
                                        // calls from this runnable report fromUser as false, so
                                        // they do not feed back into the player.
                                        if (mMediaPlayer != null && fromUser) {
                                            mMediaPlayer.seekTo(progress);
                                        }
                                    } catch (Exception ex) {
                                        Common.writelog("exception:176", String.valueOf(ex.getMessage()));
                                    }

                                }

                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }
                            });
                }
                // Re-posts itself after 3 ms on mHandler, so the seek bar and time labels keep
                // updating. A pass already pending is dropped first, so each new preparation keeps
                // a single loop.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3);

            } catch (Exception ex) {
                Common.writelog("exception:183", String.valueOf(ex.getMessage()));
            }
        }
    };

    /**
     * Forces a new download of the current entry: both cached files are deleted before the same
     * PDF-first, audio-second dispatch that init uses.
     */
    private void refreshData() {
        try {
            String documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
            // Uses the same path construction as savePdf and saveAudio, so the deleted files are
            // the ones those methods would reuse.
            String mUrlpath = documentsDir + Constvalue.FILE_PDF_PATH_V1 + getNameFromURL(mImageUrl);
            File file = new File(mUrlpath);
            if (file.exists()) {
                file.delete();
            }
            String audioPath = documentsDir + Constvalue.FILE_AUDIO_PATH_V1 + getNameFromURL(mAudioUrl);
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                audioFile.delete();
            }

            if (mImageUrl != null && !mImageUrl.isEmpty()) {
                savePdf();
            } else {
                if (mAudioUrl != null && !mAudioUrl.isEmpty()) {
                    saveAudio();
                }
            }

        } catch (Exception ex) {
            Common.writelog("ImageviewActivity:885", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * 1 only after the receiver handles an advance broadcast. It stays 1 for later loads in this
     * activity.
     */
    private int isFrmBroadcast = 0;
    /**
     * Lets onResume tell the first resume after onCreate apart from a return from another screen.
     */
    private int isFirstTime = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered only in onDestroy.
        // RECEIVER_NOT_EXPORTED is passed on Android 8.0 and later.
        IntentFilter filter = new IntentFilter("RefreshPdfActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBroadCastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, filter);
        }

        // In direct-video mode the first resume only clears isFirstTime. Any later resume, which
        // follows returning from the video player, opens the dashboard with "isDirect" set to "1"
        // and closes this screen.
        if (!isDirectVideo.isEmpty() && isDirectVideo.equalsIgnoreCase("1") && isFirstTime == 0) {
            Intent dashboard = new Intent(getApplicationContext(), DashboardActivity.class);
            dashboard.putExtra("isDirect", "1");
            startActivity(dashboard);
            finish();
            onBackClickAnimation();
        } else {
            isFirstTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The buttons are reset even when the activity closes. On the direct-video path the views
        // come from the layout set in onCreate, even though init() never ran.
        findViewById(R.id.float_pause).setVisibility(View.GONE);
        findViewById(R.id.float_play).setVisibility(View.VISIBLE);

        // The player is released here only when there is an audio URL. The back path has already
        // released it and set the field to null.
        if (!mAudioUrl.isEmpty()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        // Removes the pending mRunnable pass so the refresh loop stops and no longer touches the
        // destroyed views.
        mHandler.removeCallbacks(mRunnable);
        // The receiver is null on the direct-video path, so it is unregistered only when one was
        // built.
        if(mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }


        // Gives up any audio focus granted by requestAudioFocusForMyApp during play or
        // auto-advance.
        releaseAudioFocusForMyApp(PDFviewActivity.this);
    }

    public void setNotification(String text) {
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds a notification with a custom layout holding a play/pause image and the given
            // text. Tapping it opens this activity and the image sends a broadcast.
            Notification notification = new Notification(R.mipmap.app_icon, null, System.currentTimeMillis());
            RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.row_notification_layout);

            NotificationChannel notificationChannel;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The channel is created on Android 8.0 and later, where a notification needs a
                // channel. Creating it again with the same id is allowed by the platform.
                notificationChannel = new NotificationChannel(CHANNEL_ID_UPDATE,
                        CHANNEL_NAME_UPDATE, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.setDescription(CHANNEL_UPDATE_DESCRIPTION);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            /* pause button shown while playing */
            notificationView.setImageViewResource(R.id.play_pause, R.drawable.pause_icon);

            notificationView.setTextViewText(R.id.textView1, text);
            Intent notificationIntent = new Intent(this, PDFviewActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of
            // the same PendingIntent instead of creating another one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView = notificationView;
            notification.contentIntent = pendingIntent;

            Intent play = new Intent("com.example.test.ACTION_PLAY");
            PendingIntent pending = PendingIntent.getBroadcast(this, 0, play, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setOnClickPendingIntent(R.id.play_pause, pending);

            // The posted notification comes from this builder, on the update channel, with the
            // custom content view and no auto-cancel, so tapping it leaves it shown.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID_UPDATE)
                            .setContentTitle("JukeTrilll")
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.mipmap.app_icon)
                            .setCustomContentView(notificationView)
                            .setAutoCancel(false);

            // Id 1 is fixed, so each call replaces the notification shown before.
            notificationManager.notify(1, builder.build());
        } catch (Exception ex) {
            Common.showLog("PDFviewActivity setnofication", ex.getMessage());
        }
    }
}
