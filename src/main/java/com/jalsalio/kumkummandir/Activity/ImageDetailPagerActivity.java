/*
 * Shows the image URLs passed in the intent extras as swipeable pages, starting at a chosen index,
 * with previous and next buttons that appear only when there is more than one image. The action
 * bar's share item loads the current page's URL into an ImageView through Picasso, stores that
 * bitmap in MediaStore and offers it through a share chooser. The download item starts
 * ImageDownloadTask, which writes the image as a JPEG under the app's external documents
 * directory. Its onPostExecute then posts a notification that opens the file through a
 * FileProvider URI. Share and download both use the pager's current item as the index into the
 * imgUrl and imgName lists.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.jalsalio.kumkummandir.Adapter.ImageViewPagerAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Pages through the image URLs passed in the intent. The action bar offers share and download, and
 * a download that succeeds ends in a notification that opens the saved file.
 */
public class ImageDetailPagerActivity extends BaseActivity {

    private ImageViewPagerAdapter mImageAdapter;
    private ViewPager mViewPager;
    /**
     * Target for Picasso in the share action, so that the loaded bitmap can be read back from its
     * drawable.
     */
    ImageView temp_gallery_img;
    /**
     * Index of the page shown first, taken from the extras.
     */
    private int mSelectedPosition = 0;
    String albumName = "";
    String name = "";
    /**
     * Parallel to imgUrl: entry i is the file name used when downloading URL i.
     */
    ArrayList<String> imgName = new ArrayList<>();
    ArrayList<String> imgUrl = new ArrayList<>();
    Common common;
    private AsyncTask mMyTask;
    ProgressDialog mProgressDialog;
    /**
     * Written by doInBackground as the saved file, or set to null on failure; onPostExecute reads
     * it to decide between the notification and a failure toast.
     */
    File imageFile;
    Context mContext;
    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * stay equal.
     */
    private static final String CHANNEL_ID = "General_channel_id";
    private static final String CHANNEL_NAME = "General";
    private static final String CHANNEL_DESCRIPTION = "General Notification";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);
        // A missing extras bundle throws here and is only logged, so init() still runs with the
        // field defaults.
        try {
            if (getIntent() != null) {
                mSelectedPosition = getIntent().getExtras().getInt("mSelectedPosition", 0);
                Bundle bundle = getIntent().getExtras();
                // The action bar title falls back to a fixed default text when no album name is
                // passed.
                albumName = bundle.getString("albumName", "ફોટો ગેલેરી");
                imgUrl = bundle.getStringArrayList("imgUrl");
                imgName = bundle.getStringArrayList("imgName");
                mSelectedPosition = bundle.getInt("mSelectedPosition");
            }

            common = new Common(this);

        } catch (final NullPointerException exception) {
            exception.printStackTrace();
        } catch (final Exception exception) {
            exception.printStackTrace();
        }

        // Runs after the extras are read, because the action bar title and the adapter depend on
        // albumName and imgUrl.
        init();
    }

    private void init() {
        try {

          //Set the actionbar
            Constvalue.setActionbar(getSupportActionBar(), ImageDetailPagerActivity.this,
                    getApplicationContext(),albumName);

        } catch (final Exception e) {

            Common.writelog("ImageDetailPagerActivity","onCreate()45 MSG:"+e.getMessage());

        }

        // Built once here; the download task shows it before starting and dismisses it on both the
        // success and the failure paths.
        mProgressDialog = new ProgressDialog(ImageDetailPagerActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("Download Image");
        mProgressDialog.setMessage("Please wait, we are downloading your file...");

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        temp_gallery_img = (ImageView) findViewById(R.id.tmp_gallery_img);

        try {
            // The adapter gets the same list, so a page index is also the list index used by share
            // and download.
            mImageAdapter = new ImageViewPagerAdapter(ImageDetailPagerActivity.this,albumName,imgUrl);
            mViewPager.setAdapter(mImageAdapter);
            // Called after setAdapter so that the starting index falls within the adapter's pages.
            mViewPager.setCurrentItem(mSelectedPosition);
        } catch (final NullPointerException exception) {

            Common.writelog("ImageDetailPagerActivity","init()53 MSG:"+exception.getMessage());

        } catch (final Exception exception) {

            Common.writelog("ImageDetailPagerActivity","init()55 MSG:"+exception.getMessage());

        }

        // For example, one URL hides both arrows, while two or more show them.
        if (imgUrl.size() > 1) {
            findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnLeft).setVisibility(View.GONE);
            findViewById(R.id.btnRight).setVisibility(View.GONE);
        }

        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 has no page before it, so a toast is shown in place of moving.
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem()
                            - 1);
                } else {
                    Common.showToast(ImageDetailPagerActivity.this,
                            getString(R.string.msg_first_image));
                }
            }
        });

        findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last page index is size - 1; with 5 images on page 4, 4 + 1 == 5 shows the
                // toast.
                if ((mViewPager.getCurrentItem() + 1) == imgUrl.size()) {
                    Common.showToast(ImageDetailPagerActivity.this,
                            getString(R.string.msg_last_image));
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem()
                            + 1);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menuItems) {
        getMenuInflater().inflate(R.menu.image_display_actionbar, menuItems);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        try {

            final int id = item.getItemId();

            // The home arrow goes through onBackPressed so that the exit animation also runs.
            if (id == android.R.id.home) {
                ImageDetailPagerActivity.this.onBackPressed();
            } else if (id == R.id.share) {
                try {
                    String url = imgUrl.get(mViewPager.getCurrentItem());

                    // The bitmap is read only in onSuccess; onError is empty, so a failed load
                    // leaves the share with no visible result.
                    Picasso.with(this).load(url).into(temp_gallery_img, new Callback() {
                        @Override
                        public void onSuccess() {

                            // Reads the drawable 100 ms after Picasso reports success, on the main
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = ((BitmapDrawable) temp_gallery_img.getDrawable()).getBitmap();
                                    // insertImage returns a content URI string, or null if the
                                    // insert fails; null ends the share with a "Failed" toast.
                                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "SomeText", null);
                                    if (path == null) {
                                        Toast.makeText(ImageDetailPagerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Log.d("Path", path);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
                                    // The image goes out as a stream URI parsed from that string,
                                    // with a line of text beside it.
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                                    intent.setType("image/*");
                                    startActivity(Intent.createChooser(intent, "Share image via..."));
                                }
                            }, 100);

                        }

                        @Override
                        public void onError() {
                        }
                    });

                } catch (final Exception exception) {

                    Common.Logwrite("excepton", exception.getMessage());

                }
            } else if (id == R.id.action_set_wallpaper) {
                String imageUrl = "";
                    imageUrl = imgUrl.get(mViewPager.getCurrentItem());
            }
            else if (id == R.id.download) {
                String imageUrl = "";
                String imageName = "";
                    // Both lists are read at the same index, so imgName needs at least as many
                    // entries as imgUrl; a shorter list throws, and the outer catch only logs it.
                    imageUrl = imgUrl.get(mViewPager.getCurrentItem());
                    imageName = imgName.get(mViewPager.getCurrentItem());
                    // The argument order (URL, then name) matches params[0] and params[1] in
                    // doInBackground.
                    mMyTask = new ImageDownloadTask().execute(imageUrl,imageName);
            }

        } catch (final Exception exception) {

            Common.Logwrite("PhotoGalleryActivity:onOptionsItemSelected:208", exception.getMessage());

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the activity starts finishing.
        onBackClickAnimation();
    }

    /**
     * Download flow: onPreExecute shows the dialog on the UI thread, doInBackground fetches and
     * writes the file, and onPostExecute reports the result on the UI thread.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String imageUrl = params[0];
                name = params[1];
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                // Target folder is the app-specific external documents directory plus
                // Constvalue.FILE_IMAGE_PATH_V1, created along with any missing parents.
                File direct = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + Constvalue.FILE_IMAGE_PATH_V1);

                //  Create directory if not exists
                if (!direct.exists()) {
                    direct.mkdirs();
                }
                // The file takes the name from imgName, so downloading the same name again
                // rewrites the existing file.
                imageFile = new File(direct, name);
                Common.Logwrite("file",imageFile.getAbsolutePath());
                Common.Logwrite("file1",imageFile.getPath());
                Common.Logwrite("file2",imageFile.toString());
                // If no bitmap comes back, the compress call below throws and the catch marks the
                // download as failed.
                Bitmap bitmap = Common.getBitmap(imageUrl, imageFile);

                // The image is encoded in memory as JPEG at quality 90 and then written to the
                // file in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
                imageFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

                fileOutputStream.write(outstr.toByteArray());

                // The media scan registers the file as image/jpeg so that gallery apps can list
                // it.
                MediaScannerConnection.scanFile(ImageDetailPagerActivity.this, new String[]{imageFile.getPath()}, new String[]{"image/jpeg"}, null);
                fileOutputStream.close();

                mProgressDialog.dismiss();

                Log.d("TAG", "File Saved::---&gt;" + imageFile.getAbsolutePath());
            } catch (Exception e) {
                Log.d("ImageDownloadTask:601", e.getMessage());
                // No file to open: onPostExecute reports the failure.
                imageFile = null;
                mProgressDialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                mProgressDialog.dismiss();
                // Null means the background step failed, so no notification is built.
                if (imageFile == null) {
                    Toast.makeText(ImageDetailPagerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                mContext=getApplicationContext();
                // The authority string must match a FileProvider declared in the app manifest
                // whose paths cover this directory, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(ImageDetailPagerActivity.this, "com.jalsalio.kumkummandir.provider",imageFile );
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                viewIntent.setDataAndType(photoURI, "image/*");
                // Lets the app that opens the notification read the content URI.
                viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                // A random id in the range 0 to 999998 serves as both the PendingIntent request
                // code and the notification id, so each download usually gets its own
                // notification.
                Random generator = new Random();
                int n = 999999;
                n = generator.nextInt(n);
                int notificationId = n;

                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions, and
                // FLAG_ONE_SHOT allows the intent to be sent only once.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationId, viewIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Notification channels exist only from API 26; creating one again with the same
                // id leaves its existing settings unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            CHANNEL_ID,
                            CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_HIGH);

                    // Describe the notification channel for user.
                    mChannel.setDescription(CHANNEL_DESCRIPTION);

                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(true);


                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);

                // The channel id is ignored below API 26, where the builder's own light, sound and
                // vibration settings apply instead.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                        .setLargeIcon(largeIcon)
                        .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))   // small icon background color
                        .setContentTitle(name)

                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentText("Image Downloaded")
                        .setAutoCancel(true)
                        .setLights(Color.RED, 1000, 1000)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Image Downloaded"))
                        .setContentIntent(resultPendingIntent);

                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                Notification mNotification = mBuilder.build();
                // Posted under the same random id used for the PendingIntent.
                notificationManager.notify(notificationId, mNotification);

                Toast.makeText(ImageDetailPagerActivity.this, "Image Downloaded", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                // Any failure while building or posting the notification is only logged, and the
                // dialog is dismissed.
                Log.d("ImagePager:Download:262", e.getMessage());
                mProgressDialog.dismiss();
            }
        }
    }
}
