/*
 * Displays a single page in a WebView, taking its target and title from the launching intent's
 * extras. onCreate copies the extras into fields. init then sets the action bar title, clears the
 * WebView's history and cache, and sends any URL containing ".pdf" through the Google Docs viewer.
 * setWebViewData installs the page client, download handling and settings, and only then loads the
 * URL. The progress bar is shared state: the page client shows it on every page start and hides it
 * once loading reaches 100. Back presses walk the WebView's history before closing the activity,
 * and the pause and resume callbacks suspend and restart the page's timers.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

/**
 * Purpose: To show a web page, or a PDF through the Google Docs viewer.
 * Description: This activity loads the URL passed in the intent extras into a WebView.
 */
public class WebViewActivity extends BaseActivity {

    /*** Initialize all the view components. ***/
    private WebView mWebView;
    /**
     * Shown by init and on each page start, and hidden by the page client once a page finishes at
     * full progress.
     */
    private ProgressBar mProgressbar;
    private MenuItem mSyncMenu, mSearchMenu, mDownloadMenu;

    private final int PERMISSION_REQUEST = 0;
    private final boolean allowSave = true;

    private final String TAG = "WebviewActivity";

    /*** Declaration of Global Variables ***/
    Integer pageNumber = 0;
    /**
     * Page to open, read from the "URL" extra; init may replace it with a Docs viewer address for
     * PDFs, and setWebViewData loads whatever it holds at that point.
     */
    private String mUrl = "";
    private String data = "";
    private String mTitle = "";
    private String isFrom = "";
    private String mStrFilePath = "";
    /**
     * Read from the "isFromNotification" extra; the value "1", compared ignoring case, makes the
     * action bar title read "Notification" instead of mTitle.
     */
    private String mStrIsnotification = "";

    private static final String CHANNEL_ID = "General_channel_id";
    private static final String CHANNEL_NAME = "General";
    private static final String CHANNEL_DESCRIPTION = "General Notification";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Bundle.getString with a default returns "" when a key is absent, so these string fields
        // stay non-null; when the intent has no extras at all they keep their "" initial values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTitle = getIntent().getExtras().getString("Title", "");
            mUrl = getIntent().getExtras().getString("URL", "");
            data = getIntent().getExtras().getString("data", "");
            isFrom = getIntent().getExtras().getString("isFrom", "");
            mStrFilePath = getIntent().getExtras().getString("path", "");
            mStrIsnotification = getIntent().getExtras().getString("isFromNotification", "");
            Common.showLog("WebviewActivityUrl 80", mUrl);
        }
        // init looks up views by id, so it has to run after setContentView has inflated the
        // layout.
        init();
    }

    /*******************************************************************************************************
     * Method Name: init()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Initialization of activity
     *****************************************************************************************************/
    private void init(){
        try {
            /*** Code For Setup Tool Bar ***/
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                if (mStrIsnotification != null && mStrIsnotification.equalsIgnoreCase("1")) {
                    getSupportActionBar().setTitle("Notification");
                } else {
                    getSupportActionBar().setTitle(mTitle);
                }
            }

            mWebView = findViewById(R.id.webview);
            mProgressbar = findViewById(R.id.progressBar);
            mProgressbar.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            // Wiping history makes the back handling start from this page only, and clearing the
            // cache with true also removes on-disk cached files before the fresh load.
            mWebView.clearHistory();
            mWebView.clearCache(true);
            // Any non-empty URL containing ".pdf", checked case-sensitively, is appended as the
            // url parameter of the embedded Google Docs viewer so the PDF renders as a page; for
            // example a link ending in report.pdf goes through the viewer, while one ending in
            // REPORT.PDF is loaded as is.
            if (!mUrl.equalsIgnoreCase("") && mUrl.contains(".pdf")) {
                mUrl = "https://docs.google.com/gview?embedded=true&url=" + mUrl;
            }
            Common.showLog("UrlAfter", mUrl);
            // A failure while configuring or loading the WebView is only logged here, which leaves
            // the activity open with the progress bar still visible.
            try {
                mProgressbar.setVisibility(View.VISIBLE);
                setWebViewData();
            } catch (Exception e) {
                Common.writelog("WeviewActivity 149", e.getMessage());
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /*******************************************************************************************************
     * Method Name: setWebViewData()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Configures the WebView and loads the URL
     *****************************************************************************************************/

    //to set data to web view
    private void setWebViewData() {
        mWebView.setVisibility(View.VISIBLE);
        // Drives the progress bar from page events and decides how certificate errors are handled.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can arrive before all content has loaded, so the bar is hidden
                // only when the reported progress has reached 100; otherwise it stays visible.
                if (view.getProgress() == 100) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Never load pages with an invalid certificate
                handler.cancel();
            }

        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Any download the page starts is handed to another app through an ACTION_VIEW intent on
        // the download URL instead of being saved here; if no app can handle it, the exception is
        // caught and only printed.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Loading comes last so the client, download listener and settings above already apply to
        // the first page.
        mWebView.loadUrl(mUrl);
    }


    /*******************************************************************************************************
     * Method Name: onOptionsItemSelected()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Handles toolbar item clicks
     *****************************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's up arrow behaves like the back key, so it also steps back through page
            // history first.
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        // Every item, home included, is still passed to the base implementation, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /*******************************************************************************************************
     * Method Name: onPause()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Pauses the WebView
     *****************************************************************************************************/
    @Override
    protected void onPause() {
        // pauseTimers suspends JavaScript timers for every WebView in the process, not only this
        // one; onResume undoes it with resumeTimers.
        mWebView.pauseTimers();
        mWebView.onPause();
        super.onPause();
    }

    /*******************************************************************************************************
     * Method Name: onResume()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Resumes the WebView
     *****************************************************************************************************/
    @Override
    protected void onResume() {
        mWebView.resumeTimers();
        mWebView.onResume();
        super.onResume();
    }

    /*******************************************************************************************************
     * Method Name: onBackPressed()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Goes back in the WebView history or closes the activity
     *****************************************************************************************************/
    @Override
    public void onBackPressed() {
        try {
            // A current history index above 0 means an earlier page exists, so back navigates
            // within the WebView; at the first page it closes the activity, plays the exit
            // animation and hides the keyboard.
            if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                mWebView.goBack();
            } else {
                finish();
                onBackClickAnimation();
                hideKeyboard(this);
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************************************
     * Method Name: loadWebView
     * Method Parameters:
     * Method Return:
     * Method Purpose: WebView client that always loads mUrl
     *****************************************************************************************************/
    private class loadWebView extends WebViewClient {

        /**
         * Loading mUrl and returning true means any link the user follows reloads the starting URL
         * instead of opening the link's own target.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(mUrl);
            return true;
        }
    }
}
