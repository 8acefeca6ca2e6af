/*
 * Shows a page whose address comes from a server call rather than from the intent. onCreate starts
 * the request through getData, then finds the WebView and configures JavaScript, zoom, wide
 * viewport, form data saving and the layer type. The request runs asynchronously, and its callback
 * loads the returned message as a URL into the WebView when the response code is "1".
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewModicareActivity extends BaseActivity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_modicare);
        // The request is only queued here; Retrofit delivers its response later on the main
        // thread, after onCreate has finished and webView has been assigned below.
        getData();

        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        // KitKat and later render the WebView with a hardware layer, while older versions fall
        // back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /*******************************************************************************************************
     * Method Name: getData()
     * Method Parameters:
     * Method Return:
     * Method Purpose: Fetches the iframe URL and loads it into the WebView
     *****************************************************************************************************/
    public void getData() {
        try {
            // Nothing is requested while the device is offline, and no message is shown in that
            // case, so the WebView stays blank.
            if (Common.isOnline(this)) {
                try {
                    // The request sends the app name, the installed app version, the code version
                    // and the platform, and the answer is parsed as a LoginModel.
                    Call<LoginModel> iframeCall = ((MyApplication) getApplicationContext()).getRetroFitInterface().
                            TestIframe(Constvalue.APP_NAME,
                                    Common.GetAppVersion(this),
                                    Constvalue.CODE_VERSION,
                                    Constvalue.PLATFORM
                            );
                    iframeCall.enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            LoginModel iframe = response.body();
                            // A null body, a response other than "1" or a thrown exception all
                            // leave the WebView unchanged; only a "1" response treats the message
                            // field as the URL to load.
                            if (iframe != null) {
                                try {
                                    if (iframe.getResponse() != null &&
                                            iframe.getResponse().equals("1")) {
                                        webView.loadUrl(iframe.getMessage());
                                    }
                                } catch (Exception e) {

                                    Log.e("getTempleNameArray:361", e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            // Network or parsing failures only show a short "Failed" toast, and no
                            // retry is made.
                            Toast.makeText(WebViewModicareActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Log.e("getTempleNameArray:375", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("getTempleNameArray:380", e.getMessage());
        }
    }
}
