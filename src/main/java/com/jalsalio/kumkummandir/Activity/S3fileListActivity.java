/*
 * Browses a folder tree in an Amazon S3 bucket and downloads its files to local storage. On
 * creation, addNewFolder makes sure a marker object exists. Then getFtpDetails fetches access
 * details over Retrofit and starts a ListFolderTask at the root prefix, whose result fills a
 * folder list and a file list. Tapping a folder pushes the prefix on screen onto mFileFolderPath,
 * and back presses or empty listings pop it, so currentPrefix and that stack move together.
 * Download icons start downloadFile for one key or downloadFilesWithinFolder for every key under a
 * prefix; both stream objects over HTTPS and skip files already saved with content.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.S3fileModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class S3fileListActivity extends BaseActivity {
    Common common;
    RecyclerView rcFiles, rcFolder;
    ProgressBar progressbarS3;
    /**
     * Id and mKey are the key pair filled by getFtpDetails and read wherever an S3 client is
     * built; currentPrefix is the folder now listed, and bucket holds the name from the same
     * response.
     */
    String Id, mKey, currentPrefix, bucket, poppedPrefix;
    /**
     * Replaced by downloadFilesWithinFolder with the keys ending in "/" found under the prefix it
     * downloads.
     */
    ArrayList<String> pathFolder;
    /**
     * mFileFolderPath is the back stack of prefixes: its last element is the listing that a back
     * press or an empty folder returns to.
     */
    ArrayList<String> mFolderID, mFileFolderPath;
    ArrayList<S3fileModal> folderName;
    /**
     * Shared client, rebuilt from Id and mKey by each task and by createS3Folder just before use.
     */
    AmazonS3Client s3;
    /**
     * Request code that onRequestPermissionsResult matches; any other code is passed to the parent
     * class.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;
    /**
     * Shared by the two download tasks: each onPreExecute replaces it with a new dialog, and later
     * dismiss calls act on whichever dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;

    /**
     * Starts the strings as empty values rather than null and creates the lists before onCreate,
     * so code that reads them before the first listing sees empty state.
     */
    public S3fileListActivity() {
        folderName = new ArrayList<>();
        Id = "";
        mKey = "";
        bucket = "";
        // poppedPrefix starts at "0" and afterwards holds the last prefix popped from the back stack.
        poppedPrefix = "0";
        currentPrefix = "";
        mFolderID = new ArrayList<>();
        mFileFolderPath = new ArrayList<>();
        pathFolder = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s3file_list);
        common = new Common(S3fileListActivity.this);
        rcFiles = findViewById(R.id.rcFiles);
        rcFolder = findViewById(R.id.rcFolder);
        progressbarS3 = findViewById(R.id.progressbarS3);
        // Both lists get a vertical layout; their adapters are set only when a listing succeeds.
        rcFiles.setLayoutManager(new LinearLayoutManager(this));
        rcFolder.setLayoutManager(new LinearLayoutManager(this));
        // Starts the chain addNewFolder, then getFtpDetails, then the root ListFolderTask. The
        // progress bar shown next is hidden by a successful listing or by starting a folder
        // download.
        new addNewFolder().execute();
        progressbarS3.setVisibility(View.VISIBLE);
    }

    /**
     * Flattens a directory tree depth-first into a list of plain files, logging each directory and
     * file name; directories themselves are not added. parentDir must be a readable directory,
     * since File.listFiles returns null otherwise and the loop would throw.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                Log.e("dirname:: ", file.getName());
                inFiles.addAll(getListFiles(file));
            } else {
                Log.e("filename:: ", file.getName());
                inFiles.add(file);
            }
        }
        return inFiles;
    }

    /**
     * Builds a client from the current Id and mKey and makes sure the marker key
     * "myS3folder/temp/" exists in the bucket, writing an empty object under it when absent. The
     * toast says "yes" when it was already there and "no" when it was just written. Service and
     * client errors are printed to standard output, not thrown.
     */
    public void createS3Folder() {
        BasicAWSCredentials awsCreds = new BasicAWSCredentials(Id, mKey);
        s3 = new AmazonS3Client(awsCreds);
        try {
            boolean exists = s3.doesObjectExist("espschools", "myS3folder/temp/");
            if (exists) {
                Toast.makeText(this, "yes", Toast.LENGTH_SHORT).show();
            } else {
                // An empty object whose key ends in "/" is what ListFolderTask later reports as a
                // common prefix of its parent, and skips as a file when that folder itself is
                // listed.
                s3.putObject("espschools", "myS3folder/temp/", "");
                Toast.makeText(this, "no", Toast.LENGTH_SHORT).show();
            }

        } catch (
                AmazonServiceException e) {
            // The call was transmitted successfully, but Amazon S3 couldn't process
            // it, so it returned an error response.
            System.out.println("Caught an AmazonServiceException, which means your request made it "
                    + "to Amazon S3, but was rejected with an error response"
                    + " for some reason.");
            System.out.println("Error Message:    " + e.getMessage());
            System.out.println("HTTP Status Code: " + e.getStatusCode());
            System.out.println("AWS Error Code:   " + e.getErrorCode());
            System.out.println("Error Type:       " + e.getErrorType());
            System.out.println("Request ID:       " + e.getRequestId());
        } catch (AmazonClientException e) {
            // Amazon S3 couldn't be contacted for a response, or the client
            // couldn't parse the response from Amazon S3.
            System.out.println("Caught an AmazonClientException, which means the client encountered "
                    + "a serious internal problem while trying to communicate"
                    + " with S3, such as not being able to access the network.");
            System.out.println("Error Message: " + e.getMessage());
        }
    }

    /**
     * Only REQUEST_CODE_ASK_PERMISSIONS is handled here: a grant shows a toast and a denial shows
     * nothing. An empty grantResults array, as when the request is cancelled, throws on index 0
     * and is swallowed by the inner catch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    try {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(S3fileListActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {
            Common.Logwrite("onRequestPermissionsResult()", "Error:646:" + e.getMessage());
        }
    }

    /**
     * Returns the text after the last "/". String.split drops trailing empty parts, so
     * "myS3folder/docs/" gives "docs". "/" splits to an empty array and takes the branch that
     * returns an empty name.
     */
    private String getNameFromURL(String url) {
        String[] parts = url.split("/");
        String name = "";
        if (parts.length > 0) {
            name = parts[parts.length - 1];
            return name;
        } else
            return name;
    }

    /**
     * Downloads one object, named by its full key, under its last path segment. doInBackground
     * returns "exists" when a non-empty file is already there, "true" after a full copy, and ""
     * when offline or when a caught error stops the copy; onPostExecute turns these values into
     * toasts.
     */
    private class downloadFile extends AsyncTask<String, Void, String> {
        String fileName = "";
        String returnMsg = "";
        List<String> summariesFiles;
        List<String> summaries;

        downloadFile(String fileName) {
            this.fileName = fileName;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(S3fileListActivity.this);
            pDialog.setIndeterminate(true);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setTitle("Add File");
            pDialog.setMessage("Please wait ,We are Downloading File..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the name after the last "/" is used, so the keys "myS3folder/a/x.pdf" and
            // "myS3folder/b/x.pdf" both check the same local path.
            String strPath = Constvalue.FILE_PDF_PATH_s3 + File.separator + getNameFromURL(fileName);
            File file = new File(strPath);
            // A zero-length file counts as missing, so an empty leftover is downloaded again.
            if (file.exists() && file.length() > 0) {
                returnMsg = "exists";
            } else {
                int count;
                try {
                    if (isOnline()) {
                        // Builds the URL from the regional endpoint, the bucket and the key, and
                        // encodes only spaces: "myS3folder/My File.pdf" ends in
                        // "myS3folder/My%20File.pdf". The GET carries no credentials, so it
                        // succeeds only for objects readable without them.
                        String tmpURL = ("https://s3.ap-south-1.amazonaws.com/espschools/" + fileName).replace(" ", "%20");
                        // Gets the base download folder from BaseActivity with an empty subpath;
                        // the file is written there under the key's last segment.
                        File createFolder = BaseActivity.CreateDownloadPDFFolder_s3("");
                        File Filepdf = new File(createFolder, getNameFromURL(fileName));
                        FileOutputStream output = new FileOutputStream(Filepdf);
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(tmpURL).openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.connect();
                        urlConnection.getContentLength();
                        InputStream input = urlConnection.getInputStream();
                        byte[] data = new byte[2048];
                        // Copies 2048-byte chunks until the end of the stream, where read returns
                        // -1.
                        while ((count = input.read(data)) > 0) {
                            output.write(data, 0, count);
                        }
                        output.close();
                        returnMsg = "true";
                    } else {
                        Common.showToast(S3fileListActivity.this, getString(R.string.msg_connection));
                    }
                } catch (AmazonClientException | FileNotFoundException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A download cut short would otherwise count as already there next time.
                    file.delete();
                    pDialog.dismiss();
                }
            }
            pDialog.dismiss();
            return returnMsg;
        }

        @Override
        protected void onPostExecute(String s) {
            // Each check matches one of the three values doInBackground can return, so exactly one
            // toast is shown.
            if (s != null && !s.isEmpty() && s.equalsIgnoreCase("true")) {
                Toast.makeText(S3fileListActivity.this, "Download Done!", Toast.LENGTH_SHORT).show();

            }
            if (s != null && !s.isEmpty() && s.equalsIgnoreCase("exists")) {
                Toast.makeText(S3fileListActivity.this, "File Already Exists!", Toast.LENGTH_SHORT).show();
            }
            if (s == null || s.isEmpty()) {
                Toast.makeText(S3fileListActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }

            pDialog.dismiss();
        }
    }

    /**
     * Downloads every object under a prefix, at any depth, into local folders that mirror the
     * middle segments of each key. Unlike ListFolderTask it lists without a delimiter, so nested
     * objects are included. It returns "true" once the loop ends and "false" when a caught
     * exception stops it.
     */
    private class downloadFilesWithinFolder extends AsyncTask<String, Void, String> {
        String prefix = "";
        List<String> summariesFiles;
        List<String> summaries;

        downloadFilesWithinFolder(String prefix) {
            this.prefix = prefix;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarS3.setVisibility(View.VISIBLE);
            pDialog = new ProgressDialog(S3fileListActivity.this);
            pDialog.setMessage("Downloading...");
            // Horizontal style, so setProgress in the loop can show a count of the keys handled.
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            // The activity's progress bar is hidden here, and the dialog takes its place while
            // files download.
            progressbarS3.setVisibility(View.GONE);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            BasicAWSCredentials awsCreds;
            try {
                awsCreds = new BasicAWSCredentials(Id, mKey);
                s3 = new AmazonS3Client(awsCreds);
                try {
                    // A trailing "/" keeps the prefix from matching sibling folders:
                    // "myS3folder/photos" would also match keys under "myS3folder/photos2/", while
                    // "myS3folder/photos/" does not.
                    if (!prefix.endsWith("/")) {
                        prefix = prefix + "/";
                    }
                    ListObjectsRequest listObjectsRequest = new ListObjectsRequest()
                            .withBucketName("espschools")
                            .withPrefix(prefix);
                    List<S3ObjectSummary> objectSummaries = s3.listObjects(listObjectsRequest).getObjectSummaries();

                    summariesFiles = new ArrayList<>();
                    summaries = new ArrayList<>();

                    // pathFolder is replaced, not cleared, and collects the marker keys ending in
                    // "/", while real files go to summariesFiles.
                    pathFolder = new ArrayList<>();
                    for (int i = 0; i < objectSummaries.size(); i++) {
                        if (!objectSummaries.get(i).getKey().endsWith("/")) {
                            summariesFiles.add(objectSummaries.get(i).getKey());
                        } else {
                            pathFolder.add(objectSummaries.get(i).getKey());
                        }
                    }
                    if (summariesFiles != null && summariesFiles.size() > 0) {
                        for (int i = 0; i < summariesFiles.size(); i++) {
                            String mUrl = "";
                            String[] strUrl;
                            if (!summariesFiles.get(i).endsWith("/")) {
                                // Keeps the segments between the first and the last:
                                // "myS3folder/a/b/x.pdf" splits into four parts, x runs from 1 to
                                // 2, and mUrl becomes "/a/b". A key directly under the first
                                // segment gives an empty mUrl.
                                strUrl = summariesFiles.get(i).split("/");
                                for (int x = 1; x < strUrl.length - 1; x++) {
                                    mUrl = mUrl + "/" + strUrl[x];
                                }
                                String localPath = Constvalue.FILE_PDF_PATH_s3 + File.separator + mUrl + getNameFromURL(summariesFiles.get(i));
                                File file = new File(localPath);
                                if (file.exists() && file.length() > 0) {
                                    // already downloaded, nothing to do
                                } else if (isOnline()) {
                                    int count;
                                    String tmpURL = ("https://s3.ap-south-1.amazonaws.com/espschools/" + summariesFiles.get(i)).replace(" ", "%20");
                                    // mUrl is handed to BaseActivity as the subfolder for this
                                    // key's file.
                                    File createFolder = BaseActivity.CreateDownloadPDFFolder_s3(mUrl);
                                    File Filepdf = new File(createFolder, getNameFromURL(summariesFiles.get(i)));
                                    FileOutputStream output = new FileOutputStream(Filepdf);
                                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(tmpURL).openConnection();
                                    urlConnection.setRequestMethod("GET");
                                    urlConnection.connect();
                                    urlConnection.getContentLength();
                                    InputStream input = urlConnection.getInputStream();
                                    byte[] data = new byte[2048];
                                    while ((count = input.read(data)) > 0) {
                                        output.write(data, 0, count);
                                    }
                                    output.close();
                                } else {
                                    Common.showToast(S3fileListActivity.this, getString(R.string.msg_connection));
                                }
                            }
                            // Advances once for each file key, whether it was downloaded, already
                            // present or skipped while offline.
                            pDialog.setProgress(i + 1);
                        }
                    }
                    // Reached after every file key has been handled.
                    return "true";
                } catch (AmazonClientException | FileNotFoundException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String s) {
            // Anything other than "true" counts as failure, including the "false" from either
            // catch.
            if (s != null && s.equalsIgnoreCase("true")) {
                Toast.makeText(S3fileListActivity.this, "Download Done!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(S3fileListActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }

    /**
     * Asks the app's Retrofit service for S3 access details, sending the saved user ID and device
     * and app details. A response of "1" stores the key pair and bucket and starts the root
     * listing at "myS3folder/"; any other value shows "No Data Found!". Nothing is requested while
     * offline, and failures are only logged.
     */
    private void getFtpDetails() {
        try {
            if (Common.isOnline(S3fileListActivity.this)) {
                Call<UploadPhotosModel> call = ((MyApplication) getApplicationContext()).getRetroFitInterface().
                        GetS3Details(common.getSession(Constvalue.USER_ID), "113", Common.getDeviceId(S3fileListActivity.this), Constvalue.APP_NAME, Common.GetAppVersion(S3fileListActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                call.enqueue(new Callback<UploadPhotosModel>() {
                    @Override
                    public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                        try {
                            // With Retrofit, a non-2xx response has a null body, so getResponse
                            // throws and the catch only logs it.
                            UploadPhotosModel responseModal = response.body();
                            if (responseModal.getResponse().equalsIgnoreCase("1")) {
                                Id = responseModal.getId();
                                mKey = responseModal.getSecretKey();
                                bucket = responseModal.getBucket();
                                // The root listing starts only after the credentials are stored,
                                // since ListFolderTask builds its client from Id and mKey.
                                new ListFolderTask("myS3folder/").execute();
                            } else {
                                Toast.makeText(S3fileListActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Common.writelog("S3fileListActivity", "getFtpDetails::85" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                        Common.writelog("S3fileListActivity", "getClassSecDetails:102" + t.getMessage());
                    }
                });

            }
        } catch (Exception e) {
            Common.writelog("S3fileListActivity", "getClassSecDetails::111:" + e.getMessage());
        }
    }

    /**
     * Background version of createS3Folder that logs instead of showing toasts. doInBackground
     * returns "true" whenever it finishes, even after a caught S3 error, so onPostExecute goes on
     * to getFtpDetails.
     */
    private class addNewFolder extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            BasicAWSCredentials awsCreds;
            try {
                // Uses Id and mKey as they stand when the task runs; onCreate starts this task
                // before getFtpDetails has filled them.
                awsCreds = new BasicAWSCredentials(Id, mKey);
                s3 = new AmazonS3Client(awsCreds);
                try {
                    boolean exists = s3.doesObjectExist("espschools", "myS3folder/temp/");
                    if (exists) {
                        Log.e("exists  => ", "yes");
                    } else {
                        s3.putObject("espschools", "myS3folder/temp/", "");
                        Log.e("exists  => ", "no");
                    }
                } catch (AmazonServiceException e) {
                    System.out.println("Caught an AmazonServiceException, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response"
                            + " for some reason.");
                    System.out.println("Error Message:    " + e.getMessage());
                    System.out.println("HTTP Status Code: " + e.getStatusCode());
                    System.out.println("AWS Error Code:   " + e.getErrorCode());
                    System.out.println("Error Type:       " + e.getErrorType());
                    System.out.println("Request ID:       " + e.getRequestId());
                } catch (AmazonClientException e) {
                    System.out.println("Caught an AmazonClientException, which means the client encountered "
                            + "a serious internal problem while trying to communicate"
                            + " with S3, such as not being able to access the network.");
                    System.out.println("Error Message: " + e.getMessage());
                }
            } catch (AmazonClientException e) {
                e.printStackTrace();
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && s.equalsIgnoreCase("true")) {
                getFtpDetails();
            } else {
                Toast.makeText(S3fileListActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * While the stack is non-empty, back returns to the previous listing instead of leaving: the
     * last prefix is popped, kept in poppedPrefix and listed again. Only an empty stack, at the
     * root listing, closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mFileFolderPath.size() > 0) {
            poppedPrefix = mFileFolderPath.get(mFileFolderPath.size() - 1);
            mFileFolderPath.remove(mFileFolderPath.size() - 1);
            // The popped prefix is not pushed again, so each back press moves one step back along
            // the path of folders the user opened.
            new ListFolderTask(poppedPrefix).execute();
            onBackClickAnimation();
        } else {
            super.onBackPressed();
            S3fileListActivity.this.finish();
            onBackClickAnimation();
        }
    }

    /**
     * Lists one level of the bucket under a prefix. With "/" as delimiter, S3 returns subfolders
     * as common prefixes and direct objects as summaries: for "myS3folder/" with keys
     * "myS3folder/a.pdf" and "myS3folder/docs/b.pdf" it yields the folder "myS3folder/docs/" and
     * the file "myS3folder/a.pdf". On success the results go into new adapters; an empty result
     * keeps the old ones.
     */
    private class ListFolderTask extends AsyncTask<String, Void, String> {
        List<String> summariesFiles;
        List<String> summaries;

        ListFolderTask(String prefix) {
            // Runs on the caller's thread when the task is built, so the outer currentPrefix changes
            // before doInBackground starts. Anything that needs the previous prefix must read it
            // before creating the task.
            S3fileListActivity.this.currentPrefix = prefix;
        }

        @Override
        protected String doInBackground(String... param) {
            BasicAWSCredentials awsCreds = new BasicAWSCredentials(Id, mKey);
            s3 = new AmazonS3Client(awsCreds);

            try {
                // The bucket list is only logged, but the call needs permission to list buckets,
                // and an error from it ends the task with "false" like any other client error.
                List<Bucket> buckets = s3.listBuckets();
                System.out.println("Your Amazon S3 buckets are:");

                for (Bucket b : buckets) {
                    Log.e("name:::", "* " + b.getName());
                }

                // currentPrefix is normalised in place, so the value FolderAdapter later pushes
                // onto the back stack ends in "/".
                if (!currentPrefix.endsWith("/")) {
                    currentPrefix = currentPrefix + "/";
                }
                ListObjectsRequest listObjectsRequest =
                        new ListObjectsRequest()
                                .withBucketName("espschools")
                                .withPrefix(currentPrefix)
                                .withDelimiter("/");
                summariesFiles = new ArrayList<>();
                summaries = new ArrayList<>();
                ObjectListing objectListing = s3.listObjects(listObjectsRequest);

                Log.e("summariesAll", objectListing.getPrefix());
                // Common prefixes are full keys ending in "/", such as "myS3folder/docs/", and
                // become the folder list unchanged.
                summaries = objectListing.getCommonPrefixes();

                List<S3ObjectSummary> objectSummaries = objectListing.getObjectSummaries();

                for (int i = 0; i < objectSummaries.size(); i++) {
                    // Under the delimiter, the only summary ending in "/" is the folder's own
                    // empty marker, whose key equals the prefix, so it is not shown as a file.
                    if (!objectSummaries.get(i).getKey().endsWith("/")) {
                        summariesFiles.add(objectSummaries.get(i).getKey());
                    }
                }
                for (int i = 0; i < summaries.size(); i++) {
                    Log.e("summaries", summaries.get(i));
                }

            } catch (AmazonClientException e) {
                e.printStackTrace();
                return "false";
            }
            return "true";
        }


        @Override
        protected void onPostExecute(String s) {

            if (s != null && s.equalsIgnoreCase("true")) {
                // Shows the number of subfolders found before the lists are swapped.
                Toast.makeText(S3fileListActivity.this, String.valueOf(summaries.size()), Toast.LENGTH_SHORT).show();
                // Either list being non-empty is enough; the other one then gets an adapter with
                // no rows.
                if (summaries.size() > 0 || summariesFiles.size() > 0) {
                    FolderAdapter folderAdapter = new FolderAdapter(S3fileListActivity.this, summaries);
                    rcFolder.setAdapter(folderAdapter);
                    folderAdapter.notifyDataSetChanged();
                    FileAdapter fileAdapter = new FileAdapter(S3fileListActivity.this, summariesFiles);
                    rcFiles.setAdapter(fileAdapter);
                    fileAdapter.notifyDataSetChanged();
                } else {
                    // An empty folder undoes the push made when it was tapped, so the previous
                    // listing and its prefix stay on screen and back navigation stays in step. The
                    // first (root) listing pushed nothing, so it has nothing to undo.
                    if (mFileFolderPath.size() > 0) {
                        poppedPrefix = mFileFolderPath.get(mFileFolderPath.size() - 1);
                        mFileFolderPath.remove(mFileFolderPath.size() - 1);
                        currentPrefix = poppedPrefix;
                    }
                    Toast.makeText(S3fileListActivity.this, "No Folder or File Available!", Toast.LENGTH_SHORT).show();
                }
                // The progress bar is hidden only on success; after a failure it stays as it was.
                progressbarS3.setVisibility(View.GONE);
            } else {

                Toast.makeText(S3fileListActivity.this, "Fail", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows one row per common prefix: tapping the row opens that folder, and the download icon
     * fetches every file under it.
     */
    private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
        Activity activity;
        List<String> mFolderArray;
        List<String> mFolderChangeList = new ArrayList<>();
        Common common;
        /**
         * Debounce time for row taps, kept per adapter; each listing builds a new adapter, so it
         * starts with no recent tap.
         */
        private long lastClickTime = 0;

        public FolderAdapter(Activity activity, List<String> mFolderArray) {
            this.activity = activity;
            this.mFolderArray = mFolderArray;
            common = new Common(S3fileListActivity.this);
        }

        @Override
        public FolderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.folder_raw_layout_tmp_amazon, viewGroup, false);
            return new FolderAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FolderAdapter.ViewHolder holder, final int position) {
            try {
                String mFolderName = mFolderArray.get(position);
                // A trailing comma is dropped from the label only; the click handlers still use
                // the unchanged prefix from mFolderArray.
                if (mFolderName.endsWith(",")) {
                    mFolderName = mFolderName.substring(0, mFolderName.length() - 1);
                }
                String[] url_split = mFolderName.split("/"); //split the path separator
                // split drops the trailing empty part, so "myS3folder/docs/" gives the label
                // "docs".
                String fileName_wt_extension = url_split[url_split.length - 1];
                holder.downloadFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prefix is read at click time from the list this adapter was built
                        // with.
                        new downloadFilesWithinFolder(mFolderArray.get(position)).execute();
                    }
                });
                // Html.fromHtml renders character entities in the name as text, so "a&amp;b" shows
                // as "a&b".
                holder.mFolderTxt.setText(Html.fromHtml(fileName_wt_extension));
                holder.mLLMainFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 1000 ms of the last accepted tap are ignored, which keeps a
                        // double tap from pushing the same prefix twice.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Pushes the prefix on screen now. It must stay before the next line,
                        // whose constructor overwrites currentPrefix with the tapped folder. Back
                        // navigation pops this value.
                        mFileFolderPath.add(currentPrefix);
                        new ListFolderTask(mFolderArray.get(position)).execute();
                    }
                });

            } catch (Exception e) {
                Common.Logwrite(this.getClass().getSimpleName(), "onCreate::ErrorMsg::" + e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // A null list reads as zero rows.
            return (mFolderArray == null) ? 0 : mFolderArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFolderTxt;
            LinearLayout mLLMainFolder;
            ImageView menuDialogFolder;
            ImageView downloadFolder;

            public ViewHolder(View itemView) {
                super(itemView);
                this.mFolderTxt = itemView.findViewById(R.id.txtTitle);
                this.mLLMainFolder = itemView.findViewById(R.id.mainfolderll);
                this.menuDialogFolder = itemView.findViewById(R.id.menuDialogFolder);
                this.downloadFolder = itemView.findViewById(R.id.downloadFolder);
            }
        }
    }

    /**
     * Shows one row per file key with a download icon, plus a view icon for PDF and image types
     * that opens the matching viewer.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
        Activity activity;
        List<String> mFileArray;
        ArrayList<String> mFileChangeList = new ArrayList<>();
        Common common;
        private long lastClickTime = 0;
        /**
         * Holds the name from the most recent bind, not a value for each row; click handlers read
         * their own key from the final local in onBindViewHolder.
         */
        String filename;

        public FileAdapter(Activity activity, List<String> mFileArray) {
            this.activity = activity;
            this.mFileArray = mFileArray;
            common = new Common(S3fileListActivity.this);
        }

        @Override
        public FileAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.file_raw_layout_tmp_amazon, viewGroup, false);
            // Turns on the action bar's home and up display each time a row view is created, when
            // the activity has an action bar.
            if (S3fileListActivity.this.getSupportActionBar() != null) {
                S3fileListActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                S3fileListActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                S3fileListActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
            return new FileAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FileAdapter.ViewHolder holder, final int position) {
            try {
                final String key = mFileArray.get(position);
                final String[] split_to_file_name = key.split("/"); //split the path separator
                filename = split_to_file_name[split_to_file_name.length - 1];
                holder.mFileTxt.setText(filename);
                // The extension is the text after the last dot: "myS3folder/report.v2.PDF" becomes
                // "myS3folder/report,v2,PDF", and its last part "PDF" matches case-insensitively.
                // A key with no dot yields the whole key, and a comma already in the key also acts
                // as a break.
                String tmpUrl = key.replace('.', ',');
                String[] aUrl = tmpUrl.split(",");
                String ending  =  aUrl[aUrl.length - 1];
                if (ending.equalsIgnoreCase("pdf") || ending.equalsIgnoreCase("png")|| ending.equalsIgnoreCase("jpg")|| ending.equalsIgnoreCase("jpeg")) {
                    // Visibility is set in both branches because holders are recycled between
                    // rows.
                    holder.fileView.setVisibility(View.VISIBLE);
                } else {
                    holder.fileView.setVisibility(View.GONE);
                }

                holder.fileDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full key; downloadFile decides the local name.
                        new downloadFile(mFileArray.get(position)).execute();
                    }
                });
                holder.fileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer is started only when online; otherwise a message is shown on
                        // the row.
                        if (Common.isOnline(activity)) {
                            ProgressDialog dialog = new ProgressDialog(S3fileListActivity.this);
                            try {
                                // Clickability and the dialog are restored in finally, so they
                                // last only for the startActivity call, not while the viewer
                                // loads.
                                v.setClickable(false);
                                lastClickTime = SystemClock.elapsedRealtime();
                                dialog.setCancelable(false);
                                dialog.setMessage("Please Wait");
                                dialog.show();
                                String tmpUrl = key.replace('.', ',');
                                String[] aUrl = tmpUrl.split(",");
                                String ending  =  aUrl[aUrl.length - 1];
                                if (key != null && !key.isEmpty()) {
                                    // Any other extension goes to the image viewer; outside pdf,
                                    // the view icon is visible only for png, jpg and jpeg, so this
                                    // branch serves those three.
                                    if (ending.equalsIgnoreCase("pdf")) {
                                        Intent intent = new Intent(S3fileListActivity.this, PDFviewActivity.class);
                                        intent.putExtra("Name", "");
                                        // Both viewers get the S3 key itself, not a full URL,
                                        // together with isDirect "0".
                                        intent.putExtra("pdfUrl", key);
                                        intent.putExtra("isDirect", "0");
                                        startActivity(intent);
                                        onClickAnimation();
                                    } else {
                                        Intent intent = new Intent(S3fileListActivity.this, ImageviewActivity.class);
                                        intent.putExtra("Name", "");
                                        intent.putExtra("imageUrl", key);
                                        intent.putExtra("isDirect", "0");
                                        startActivity(intent);
                                        onClickAnimation();
                                    }
                                }
                            } catch (Exception e) {
                                Common.Logwrite("onBindViewHolder():67 ", e.getMessage());
                            } finally {
                                v.setClickable(true);
                                dialog.dismiss();
                            }

                        } else {
                            Common.setToastMessage(activity, holder.mLLFile, "Please enable internet to get updated data.");
                        }
                    }
                });

            } catch (Exception e) {
                Common.Logwrite("onBindViewHolder():67 ", e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // A null list reads as zero rows.
            return (mFileArray == null) ? 0 : mFileArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mFileTxt;
            LinearLayout mLLFile;
            ImageView fileDownload, mImgFile, fileView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.mFileTxt = itemView.findViewById(R.id.txtTitle);
                this.mImgFile = itemView.findViewById(R.id.imgfile);
                this.fileView = itemView.findViewById(R.id.fileView);
                this.fileDownload = itemView.findViewById(R.id.fileDownload);
                this.mLLFile = itemView.findViewById(R.id.mainfilell);
            }
        }
    }
}
