/*
 * Shared base for the app's activities: static helpers for dates, text spans, URLs and download
 * folders, and instance helpers for images, downloads, keyboard, network state, permissions,
 * analytics, audio focus and a zoom preview dialog. The two preview methods inflate a fresh dialog
 * layout on each call, keep its views in instance fields and show a web view, a PDF view or a
 * zoomable image, chosen by the text after the last dot. The local PDF path starts at pageNumber
 * and registers this activity as page-change, load and error listener, so onPageChanged keeps that
 * field current between dialogs. Downloads pick a folder helper and a file extension by whether
 * the URL ends in ".pdf".
 */
package com.jalsalio.kumkummandir;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.common.ImageZoom;
import com.jalsalio.kumkummandir.common.URLSpanNoUnderline;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.jalsalio.kumkummandir.utils.Utils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the PDF viewer's three listener interfaces so that localsetAlertZoom can pass this
 * activity as the page-change, load and page-error listener.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * Last page reported by the PDF view; starts at 0 and becomes the default page the next time
     * localsetAlertZoom opens a PDF.
     */
    Integer pageNumber = 0;
    ProgressBar prg;
    /**
     * One shared dd-MM-yyyy formatter, used both to parse in getMilliseconds and to format in
     * CurrentPreviousDay, so the two always agree on the pattern.
     */
    public static SimpleDateFormat mDateFormatters = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private AlertDialog.Builder mBuilder;
    private View mView;
    /**
     * Together with mBuilder and mView, holds the most recent preview dialog; each call to either
     * preview method overwrites all three.
     */
    private AlertDialog mDialog;
    PDFView pdfView;
    private ImageZoom photoView;
    private WebView webView;

    /**
     * The spans are fetched into an array before the loop, so removing and re-adding spans does
     * not disturb the iteration; each replacement keeps the old URL and the same start and end,
     * and only the underline changes.
     */
    public static void removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Parses a dd-MM-yyyy string to epoch milliseconds at midnight in the default time zone; on a
     * parse failure it returns the current time, so callers cannot tell a bad date from now.
     */
    public static long getMilliseconds(String mDate) {
        long milliseconds = 0;
        try {
            Date d = mDateFormatters.parse(mDate);
            milliseconds = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            milliseconds = System.currentTimeMillis();
        }
        return milliseconds;
    }

    /**
     * Collapses each run of commas into one, then drops a single trailing comma: "a,,b,," becomes
     * "a,b," and then "a,b"; a leading comma stays; null or empty input gives "".
     */
    public static String removeLastComma(String str) {
        try {
            if (str == null || str.length() == 0) {
                str = "";
            } else {
                str = str.replaceAll("(,)+", ",");
                if (str.endsWith(","))
                    str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Downloads the image into tempFile and then decodes it from disk, with 30 s connect and read
     * timeouts; any exception is logged and yields null, and an undecodable file also yields null
     * from BitmapFactory.
     */
    public static Bitmap getBitmap(String imageUri, File tempFile) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUri);
            // Only spaces are escaped, to %20; every other character reaches URL unchanged.
            if (imageUri.contains(" ")) {
                imageUri = imageUri.replace(" ", "%20");
                url = new URL(imageUri);
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(tempFile);
            try {
                Utils.CopyStream(inputStream, outputStream);
            } catch (IOException e) {
                // A cut copy leaves no part of the picture to be taken for the whole.
                outputStream.close();
                tempFile.delete();
                throw e;
            }
            outputStream.close();
            connection.disconnect();
            // Decoding runs from the saved file, so the downloaded bytes stay in tempFile after
            // the call and the caller decides what to do with it.
            bitmap = BitmapFactory.decodeFile(String.valueOf(tempFile));
        } catch (Exception e) {
            Common.Logwrite("Commonutility", "Exception:getBitmap()805:" + e.getMessage() + ":::::::::" + e.getStackTrace());
            Common.writelog("Commonutility", "Exception:getBitmap()805:" + e.getMessage() + ":::::::::" + e.getStackTrace());
            return null;
        }
        return bitmap;
    }


    /**
     * Copies the content behind uri into file through its file descriptor in 1 KB chunks. The
     * Temp_Docs folder is created if missing, but the bytes go wherever file points. Exceptions
     * are printed and swallowed, so the caller gets no signal when a copy fails partway.
     */
    public void saveFileToDataFolder(Uri uri, File file, Context context) {
        try {
            File dir = new File(context.getExternalFilesDir(null) + "/" + "Temp_Docs" + "/");
            if (!dir.exists()) {
                // mkdir creates only this last folder level, so it depends on the app's external
                // files folder already existing.
                dir.mkdir();
            }
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                InputStream in = new FileInputStream(fd);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                in.close();
                out.close();
                pfd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches build the same path, FILE_PDF_PATH_s3 followed by city, and missing
     * directories are created. The File is returned whether or not mkdirs succeeded, and is null
     * only if building it throws.
     */
    public static File CreateDownloadPDFFolder_s3(String city) {
        File docFolder = null;
        try {
            if (Common.CheckExternalSdCardPresent() == true) {
                docFolder = new File(Constvalue.FILE_PDF_PATH_s3 + city);
            } else {
                docFolder = new File(Constvalue.FILE_PDF_PATH_s3 + city);
            }
            if (!docFolder.exists()) {
                docFolder.mkdirs();
            }
        } catch (Exception e) {
            Common.writelog("Common", "CreateDownloadFolder() 102 From:Ex:" + e.getMessage());
        }
        return docFolder;
    }

    /**
     * Loads into imageView by loadtype. Type 1 loads url circle-cropped, or the placeholder
     * resource when url is null or empty. Type 2 loads the drawable_url resource circle-cropped.
     * Type 3 loads url uncropped, and type 4 loads drawable_url uncropped. Any other value does
     * nothing. The placeholder shows while loading and image_error shows on failure.
     */
    public void loadimage(Context context, String url, int drawable_url, int placeholder_id, int image_error, ImageView imageView, int loadtype) {
        try {
            if (loadtype == 1) {
                if (url != null && !url.isEmpty()) {
                    Glide.with(context)
                            .load(url)
                            .placeholder(placeholder_id)
                            .error(image_error)
                            .circleCrop()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(placeholder_id)
                            .placeholder(placeholder_id)
                            .error(image_error)
                            .circleCrop()
                            .into(imageView);
                }
            } else if (loadtype == 2) {
                Glide.with(context)
                        .load(drawable_url)
                        .placeholder(placeholder_id)
                        .error(image_error)
                        .circleCrop()
                        .into(imageView);
            } else if (loadtype == 3) {
                Glide.with(context)
                        .load(url)
                        .placeholder(placeholder_id)
                        .error(image_error)
                        .into(imageView);
            } else if (loadtype == 4) {
                Glide.with(context)
                        .load(drawable_url)
                        .placeholder(placeholder_id)
                        .error(image_error)
                        .into(imageView);
            }
        } catch (Exception e) {
            Common.writelog("BaseActivity", "Err: 520:" + e.getMessage());
        }

    }

    /**
     * Uses the app-specific external folder named DIRECTORY_DOCUMENTS plus FILE_PDF_PATH_V1. When
     * external storage is unavailable, getExternalFilesDir returns null, the exists call throws
     * into the catch, and null is returned.
     */
    public static File CreateDownloadPDFFolder(Context context) {

        File docFolder = null;
        try {
            docFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + Constvalue.FILE_PDF_PATH_V1);
            if (!docFolder.exists()) {
                docFolder.mkdirs();
            }

        } catch (Exception e) {
            Common.writelog("Common", "CreateDownloadPDFFolder() 294 From:Ex:" + e.getMessage());
        }

        return docFolder;
    }

    /**
     * Works like CreateDownloadPDFFolder but with FILE_IMAGE_PATH_V1, including the null result
     * when external storage is unavailable.
     */
    public static File CreateDownloadImageFolder(Context context) {

        File docFolder = null;
        try {
            docFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + Constvalue.FILE_IMAGE_PATH_V1);
            if (!docFolder.exists()) {
                docFolder.mkdirs();
            }

        } catch (Exception e) {
            Common.writelog("Common", "CreateDownloadImageFolder() 307 From:Ex:" + e.getMessage());
        }
        return docFolder;
    }

    /**
     * Works like CreateDownloadPDFFolder but with FILE_AUDIO_PATH_V1.
     */
    public static File CreateDownloadAudioFolder(Context context) {
        File docFolder = null;
        try {
            docFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + Constvalue.FILE_AUDIO_PATH_V1);
            if (!docFolder.exists()) {
                docFolder.mkdirs();
            }
        } catch (Exception e) {
            Common.writelog("Common", "CreateDownloadAudioFolder() 321 From:Ex:" + e.getMessage());
        }
        return docFolder;
    }


    /**
     * Returns the app's plain Documents folder with no subfolder, so video files share it with the
     * other download folders' parent.
     */
    public static File CreateVideoDwonloadFolder(Context context) {
        File docFolder = null;
        try {
            docFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (!docFolder.exists()) {
                docFolder.mkdirs();
            }
        } catch (Exception e) {
            Common.writelog("Common", "CreateVideoDwonloadFolder() 657 From:Ex:" + e.getMessage());
        }
        return docFolder;
    }

    public static String getYoutubeVideoId(String url) {
        String videoId = "";
        try {
            String regex = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|(?:be-nocookie|be)\\" + ".com\\/(?:watch|[\\w]+\\?(?:feature=[\\w]+.[\\w]+\\&)?v=|v\\/|e\\/|embed\\/|live\\/|shorts\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                videoId = matcher.group(1);
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return videoId;
    }

    /**
     * Any URL not ending in ".pdf" is treated as an image and saved with ".jpg". The path built
     * from the app folders is used only to delete an earlier file there; the DownloadManager
     * destination is set separately below.
     */
    public void DownloadPdfOrImageFile(Context context, String PdfName, String PdfUrl) {
        String path = "";
        DownloadManager downloadManager;
        if (PdfUrl.endsWith(".pdf")) {
            path = CreateDownloadPDFFolder(context).getPath() +
                    File.separator + PdfName + ".pdf";
        } else {
            path = CreateDownloadImageFolder(getApplicationContext()).getPath() +
                    File.separator + PdfName + ".jpg";
        }
        Common.showLog("Path", PdfUrl);
        File file = new File(path);
        if (file.exists())
            file.delete();
        try {
            Uri Download_Uri = Uri.parse(PdfUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setDescription("File Downloading");
            request.setTitle(PdfName);

            request.setShowRunningNotification(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            // On Android 10 and later the file goes straight into the public Downloads folder;
            // older versions place it under a KumKumMandir folder with a "Pdf File" or "Image"
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (PdfUrl.endsWith(".pdf")) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, PdfName + ".pdf");
                } else {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, PdfName + ".jpg");
                }
            } else {
                if (PdfUrl.endsWith(".pdf")) {
                    request.setDestinationInExternalPublicDir("/KumKumMandir/" +
                            File.separator, "Pdf File/" + PdfName + ".pdf");
                } else {
                    request.setDestinationInExternalPublicDir("/KumKumMandir/" +
                            File.separator, "Image/" + PdfName + ".jpg");
                }
            }
            // enqueue returns at once and the system service performs the download, so the toast
            // confirms only that the download was queued.
            downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Common.showToast(context, "Downloading Start");

        } catch (Exception e) {
            Common.writelog("BaseActivity", "Err: 580:" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the keyboard for the window of the focused view; nothing happens when no view has
     * focus or the view has no window token.
     */
    public void hideKeyboard(Activity activity) {        //hide keyboard of your phone
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = activity.getCurrentFocus();
                IBinder token = view.getWindowToken();
                if (token != null && imm != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null && imm != null) {
                // toggleSoftInput toggles the keyboard, so calling this while the keyboard is
                // already showing can hide it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected; because connected is also required, a network that is still
     * connecting counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting() || !conMgr.getActiveNetworkInfo().isAvailable()
                || !conMgr.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Forward slide transition; overridePendingTransition affects only the transition right after
     * startActivity or finish, so call it immediately after one of them.
     */
    public void onClickAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onBackClickAnimation() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Wraps each element under objectTag and the list under rootTag, for example
     * {"root":[{"item":{...}},{"item":{...}}]}; an empty list gives {"root":[]}.
     */
    public String serialize(List<Object> mList, String rootTag, String objectTag) {
        JsonArray mJsonArray = new JsonArray();
        for (Object o : mList) {
            JsonElement jsonTree = new Gson().toJsonTree(o);
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(objectTag, jsonTree);
            mJsonArray.add(jsonObject);
        }
        JsonObject mJsonObj = new JsonObject();
        mJsonObj.add(rootTag, mJsonArray);
        return mJsonObj.toString();
    }

    /**
     * Vertical counterparts of the slide pair, with the same call-order requirement after
     * startActivity or finish.
     */
    public void onClickAnimation_temp() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void onBackClickAnimation_temp() {
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits, and drops
     * leftover milliseconds. For example, 3,725,000 ms gives 1 h, leaving 125,000 ms, which gives
     * 2 min, leaving 5,000 ms, which gives 5 s, so the result is "01:02:05". Hours above 99 print
     * more digits.
     */
    public String getTimeDisplayString(long durationMilliSec) {
        StringBuffer buf = new StringBuffer();
        long hours = durationMilliSec / (60 * 60 * 1000);
        long millisAfterHours = (durationMilliSec - hours * 60 * 60 * 1000);
        long minutes = millisAfterHours / (60 * 1000);
        long millisAfterMinutes = millisAfterHours - (minutes * 60 * 1000);
        long seconds = millisAfterMinutes / 1000;
        buf.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Looks at yesterday's weekday name; if it was Sunday it returns the date two days back,
     * otherwise yesterday's date, in dd-MM-yyyy. The steps are fixed 24-hour offsets from now.
     */
    public String CurrentPreviousDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        String day = sdf.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        String mSelectedDate = "";
        if (day != null && !day.isEmpty() && day.equalsIgnoreCase("Sunday")) {
            mSelectedDate = mDateFormatters.format(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000);
        } else {
            mSelectedDate = mDateFormatters.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        }
        return mSelectedDate;
    }

    public boolean checkEmail(String email) {
        // Requires a whole-string match: a local part of letters, digits, _, - and + in
        // dot-separated pieces, a domain, and a final label of at least two letters.
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void fcmInit(Context context, String screen_nm, String user_id) {

        try {
            FirebaseAnalytics mFirebaseAnalytics;
// Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The screen class comes from the context's class name, while this activity is the one
            // passed as the reporting activity.
            mFirebaseAnalytics.setCurrentScreen(this, screen_nm, context.getClass().getSimpleName());
            mFirebaseAnalytics.setUserId(user_id);
            Common.Logwrite("mFirebaseAnalytics", mFirebaseAnalytics.toString());
        }catch (Exception e){
            Common.writelog("BaseActivity", "fcmInit() 310 From:Ex:" + e.getMessage());
        }


    }

    /**
     * Stores the page so that the next PDF opened by localsetAlertZoom starts there.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable throwable) {
        // Only logs the failing page index; loading of the other pages is left to the viewer.
        Common.writelog("PDFviewActivty:710", "Cannot load page " + page);
    }

    /**
     * Required by OnLoadCompleteListener; nothing is done when loading finishes.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    public void urlsetAlertZoom(Context mContext, String str) {
        try {
            mBuilder = new AlertDialog.Builder(mContext);
            mView = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
            photoView = (ImageZoom) mView.findViewById(R.id.imageView);
            webView = (WebView) mView.findViewById(R.id.webView);
            prg = (ProgressBar) mView.findViewById(R.id.prg);
            pdfView = (PDFView) mView.findViewById(R.id.pdfView);
            String[] parts = str.replace('.', ',').split(",");
            String last = parts[parts.length - 1];
            if (last.equalsIgnoreCase("pdf")) {
                photoView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                // The progress bar is shown when a page starts and hidden on an error or a
                // finished load.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        prg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        prg.setVisibility(View.GONE);
                        Common.writelog("exception:158", "" + error);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The bar is hidden only when the reported progress is 100, so a finish
                        // callback at lower progress leaves it visible.
                        if (view.getProgress() == 100) {
                            prg.setVisibility(View.GONE);
                        }
                    }
                });
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // The PDF is shown through an online document viewer, with str appended to its URL
                // as it stands.
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + str);
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);

            } else {
                photoView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                // Non-PDF files load through loadimage type 3, uncropped, with the same drawable
                // as placeholder and error image.
                loadimage(this, str, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, photoView, 3);

            }
            // A new dialog is built on every call; the earlier one held in mDialog is overwritten
            // here, not dismissed.
            mBuilder.setView(mView);
            mDialog = mBuilder.create();
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests lasting focus on the music stream with no listener, so the app gets no callback if
     * another app takes focus later; returns true only when the request is granted.
     */
    public boolean requestAudioFocusForMyApp(Context ctx) {
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for play back
        int result = audioManager.requestAudioFocus(null,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("AudioFocus", "Audio focus received");
            return true;
        } else {
            Log.d("AudioFocus", "Audio focus NOT received");

            return false;
        }
    }

    public void releaseAudioFocusForMyApp(Context ctx) {

        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Passes the same null listener that requestAudioFocusForMyApp used for its request.
        audioManager.abandonAudioFocus(null);
    }


    /**
     * Collects each missing permission into a comma-joined string and requests them all in one
     * batch with request code 101, only when at least one is missing. On Android 13 and later it
     * checks notifications and media images, on older versions it checks storage write and read,
     * and it always checks the camera. Below Android 6 nothing is requested, because permissions
     * are granted at install there.
     */
    public void checkPermissionsAdmin() {
        try {
            String[] per = {};
            String permission = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.POST_NOTIFICATIONS + ",";
                    }
                    if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.READ_MEDIA_IMAGES + ",";
                    }
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.WRITE_EXTERNAL_STORAGE + ",";
                    }
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.READ_EXTERNAL_STORAGE + ",";
                    }
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permission += Manifest.permission.CAMERA + ",";
                }

                if (!permission.isEmpty()) {
                    // split drops the empty piece after the final comma: "a,b," gives ["a","b"].
                    per = permission.split(",");
                    ActivityCompat.requestPermissions(BaseActivity.this, per, 101);
                }
            }
        } catch (Exception e) {
            Common.writelog("HomeActivity", "Msg 919:" + e.getMessage());
        }
    }

    /**
     * Same flow as checkPermissionsAdmin, except that READ_MEDIA_IMAGES is never requested on
     * Android 13 and later.
     */
    public void checkPermissionsUser() {
        try {
            String[] per = {};
            String permission = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.POST_NOTIFICATIONS + ",";
                    }

                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.WRITE_EXTERNAL_STORAGE + ",";
                    }
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permission += Manifest.permission.READ_EXTERNAL_STORAGE + ",";
                    }
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permission += Manifest.permission.CAMERA + ",";
                }

                if (!permission.isEmpty()) {
                    per = permission.split(",");
                    ActivityCompat.requestPermissions(BaseActivity.this, per, 101);
                }
            }
        } catch (Exception e) {
            Common.writelog("HomeActivity", "Msg 919:" + e.getMessage());
        }
    }

    /**
     * Works like urlsetAlertZoom but for a file path on the device: a PDF is opened in the PDF
     * view from a file Uri, starting at pageNumber, with this activity as its listeners; any other
     * type loads the path through loadimage type 3.
     */
    public void localsetAlertZoom(Context mContext, String str) {
        try {
            mBuilder = new AlertDialog.Builder(mContext);
            mView = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
            photoView = (ImageZoom) mView.findViewById(R.id.imageView);
            webView = (WebView) mView.findViewById(R.id.webView);
            prg = (ProgressBar) mView.findViewById(R.id.prg);
            pdfView = (PDFView) mView.findViewById(R.id.pdfView);
            String[] parts = str.replace('.', ',').split(",");
            String last = parts[parts.length - 1];
            if (last.equalsIgnoreCase("pdf")) {
                photoView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                File file = new File(str);
                Uri path = Uri.fromFile(file);
                pdfView.fromUri(path)
                        .defaultPage(pageNumber)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .spacing(10) // in dp
                        .onPageError(this)
                        .load();

            } else {
                photoView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                loadimage(this, str, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, photoView, 3);

            }
            mBuilder.setView(mView);
            mDialog = mBuilder.create();
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
