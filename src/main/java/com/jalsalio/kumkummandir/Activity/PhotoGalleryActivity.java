/*
 * Shows the signed-in user's photo albums as a two-column grid, or, when opened from a
 * notification, jumps straight to one album's photos. onCreate reads the launch extras, then init
 * chooses one of two album loaders. Both loaders make the same GetAlbumDetails Retrofit call and
 * differ only in what they do with the reply. The back handling and onResume react to the shared
 * Constvalue.AppCarsh flag and to the launch extras to decide whether to return to the dashboard
 * or close.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.AlbumPhotoListAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.CommonModal;
import com.jalsalio.kumkummandir.model.PhotoGalleryModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PhotoGalleryActivity extends BaseActivity {
    private AlbumPhotoListAdapter mPhotoAdapter;
    private final int Is_Ref = 0;
    private RecyclerView mPhotographsRecycle;
    private GridLayoutManager mGridLayoutManager;
    final private String[] TotalItemList = null;
    private ProgressBar mProgressbar;
    private final String[] albumlist = {""};
    private final Integer[] albumid = {};
    private final String[] albumtime = {""};
    private final String[] FilePathStrings = {""};
    private final ArrayList<CommonModal.Strlist>  mAlbumlist = new ArrayList<CommonModal.Strlist>();
    private Menu menu;
    private BroadcastReceiver mBroadCastReceiver;
    /**
     * mNotifyHome is set by onResume after a crash-flag reload, and fromUploadAlbum comes from the
     * launch extras; either one set to 1 makes onBackPressed open DashboardActivity before
     * finishing.
     */
    private int mNotifyHome=0,fromUploadAlbum=0;
    private File file;
    /**
     * Taken from the "isDeleteVisible" extra and passed unchanged to the album adapter;
     * PhotoGalleryUploadAdminActivity sends "1" here.
     */
    private String isDeleteVisible="";
    private Common common;
    /**
     * Filled from the launch extras in onCreate, each with a default of "" except menuName, which
     * falls back to a fixed gallery title; init and the loaders read them afterwards.
     */
    private String mIsFromNoti = "",albumIdNoti = "",menuName="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        // Both null checks are needed because an activity can be started with no extras, and
        // getExtras() then returns null.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mIsFromNoti = getIntent().getExtras().getString("isFrom", "");
                albumIdNoti = getIntent().getExtras().getString("albumIdNoti", "");
                menuName = getIntent().getExtras().getString("Menuname", "ફોટો ગેલેરી");
                fromUploadAlbum = getIntent().getExtras().getInt("fromUploadAlbum", 0);
                isDeleteVisible = getIntent().getExtras().getString("isDeleteVisible", "");
            }
        }
        common = new Common(PhotoGalleryActivity.this);
        // The user id comes from Common, so common must be built before this call.
        fcmInit(this,menuName,common.getUserId());
        init();
    }

    public void init()
    {
        try {
            Constvalue.setActionbar(getSupportActionBar(), this, PhotoGalleryActivity.this, menuName);

            mProgressbar = findViewById(R.id.ProgressBarGallery);
            // The span of 2 puts two album tiles side by side in each row.
            mGridLayoutManager = new GridLayoutManager(PhotoGalleryActivity.this, 2);
            mPhotographsRecycle = findViewById(R.id.PhotographsRecycle);
            mPhotographsRecycle.setLayoutManager(mGridLayoutManager);

            // An "isFrom" extra of "1" (compared case-insensitively) means the screen came from a
            // notification and should open albumIdNoti directly; any other value shows the full
            // album grid.
            if (mIsFromNoti.equalsIgnoreCase("1")) {
                albumDetails_noti();
            } else {
                albumDetails();
            }

        }
        catch (Exception ex)
        {
            Common.Logwrite("init","PhotoGalleryActivity()96 MSG:"+ex.getMessage());
        }
    }

    /**
     * Loads every album entry and builds the grid; refreshRecycler and onResume call this again to
     * reload it.
     */
    public void albumDetails()
    {
        try
        {
            if(isOnline())
            {
                try
                {
                    // The progress bar stays visible until a callback or a catch block hides it.
                    mProgressbar.setVisibility(View.VISIBLE);
                    MyApplication myApplication = (MyApplication) getApplicationContext();
                    myApplication.getRetroFitInterface().GetAlbumDetails(common.getSession(Constvalue.USER_ID),Constvalue.APP_NAME,Common.GetAppVersion(PhotoGalleryActivity.this),Constvalue.PLATFORM)
                            .enqueue(new retrofit2.Callback<PhotoGalleryModal>(){
                        @Override
                        public void onResponse(Call<PhotoGalleryModal> call, Response<PhotoGalleryModal> response) {
                            try
                            {
                                // If the reply has no body, the loop below throws a
                                // NullPointerException; the catch block hides the spinner and logs
                                // the error, and the grid is left empty.
                                final PhotoGalleryModal galleryModal = response.body();
                                ArrayList<String> albumId = new ArrayList<>();
                                ArrayList<String> albumName= new ArrayList<>();
                                ArrayList<String> albumCoverImg= new ArrayList<>();
                                // The reply lists one entry per photo, so an album id can appear
                                // many times. Only the first entry for each id is kept, which
                                // builds three lists in step: index k holds the k-th distinct
                                // album's id, name and cover path. For example, entries with ids
                                // A, A, B give albumId [A, B], and the covers come from the first
                                // A entry and the B entry.
                                for (int i=0;i<galleryModal.getAlbumDetail().size();i++)
                                {
                                    // contains() scans the list, so this dedup grows quadratically
                                    // with the number of entries.
                                    if (!albumId.contains(galleryModal.getAlbumDetail().get(i).getAlbumid()))
                                    {
                                        albumId.add(galleryModal.getAlbumDetail().get(i).getAlbumid());
                                        albumName.add(galleryModal.getAlbumDetail().get(i).getAlbumname());
                                        albumCoverImg.add(galleryModal.getAlbumDetail().get(i).getMainpath());
                                    }
                                }
                                // The full per-photo list is passed along with the deduplicated
                                // lists, so the adapter can look up photos by album id.
                                mPhotoAdapter = new AlbumPhotoListAdapter(PhotoGalleryActivity.this, galleryModal.getAlbumDetail(), albumId,albumName,albumCoverImg,menuName,isDeleteVisible);
                                mPhotographsRecycle.setAdapter(mPhotoAdapter);
                                mPhotoAdapter.notifyDataSetChanged();
                                mProgressbar.setVisibility(View.GONE);

                            }
                            catch (Exception ex)
                            {
                                mProgressbar.setVisibility(View.GONE);
                                Common.Logwrite("albumDetails:exp:128", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<PhotoGalleryModal> call, Throwable t) {
                            mProgressbar.setVisibility(View.GONE);
                            Toast.makeText(PhotoGalleryActivity.this, "Failed", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                catch (Exception ex)
                {
                    mProgressbar.setVisibility(View.GONE);
                    Common.Logwrite("albumDetails:545:ErrorMsg::",ex.getMessage());
                }
            }
            else
            {
                mProgressbar.setVisibility(View.GONE);
                // CarshFlag is stored as a String and parsed here, so it must hold an integer or
                // this throws and the outer catch handles it.
                Common.AppNoInternetScreen(PhotoGalleryActivity.this, PhotoGalleryActivity.this,Integer.parseInt(Constvalue.CarshFlag),"PhotoGalleryActivity");
            }

        }
        catch (Exception ex)
        {
            mProgressbar.setVisibility(View.GONE);
            Common.Logwrite("albumDetails:151:ErrorMsg::",ex.getMessage());
        }
    }

    public void refreshRecycler(){
        albumDetails();
    }

    //album details call from notification
    public void albumDetails_noti()
    {
        try
        {
            if(isOnline())
            {
                try
                {
                    mProgressbar.setVisibility(View.VISIBLE);
                    MyApplication myApplication = (MyApplication) getApplicationContext();
                    myApplication.getRetroFitInterface().GetAlbumDetails(common.getSession(Constvalue.USER_ID),Constvalue.APP_NAME,Common.GetAppVersion(PhotoGalleryActivity.this),Constvalue.PLATFORM)
                            .enqueue(new retrofit2.Callback<PhotoGalleryModal>(){
                        @Override
                        public void onResponse(Call<PhotoGalleryModal> call, Response<PhotoGalleryModal> response) {
                            try
                            {
                                final PhotoGalleryModal galleryModal = response.body();
                                String albumId = albumIdNoti;
                                ArrayList<String> imageName = new ArrayList<>();
                                ArrayList<String> imageUrls = new ArrayList<>();
                                ArrayList<String> imageDate = new ArrayList<>();
                                String selectedAlbumName = "";
                                // Collects every entry whose album id matches albumIdNoti,
                                // ignoring case, into three lists in step: webview photo, main
                                // path and date string. If nothing matches, the lists are empty
                                // and the album name stays "".
                                for (int i=0;i<galleryModal.getAlbumDetail().size();i++)
                                {
                                    if (galleryModal.getAlbumDetail().get(i).getAlbumid().equalsIgnoreCase(albumId)) {
                                        // The name comes from the first matching entry that has a
                                        // non-empty name, so a blank name on an earlier photo is
                                        // skipped.
                                        if (selectedAlbumName.equalsIgnoreCase("")) {
                                            selectedAlbumName = galleryModal.getAlbumDetail().get(i).getAlbumname();
                                        }
                                        imageName.add(galleryModal.getAlbumDetail().get(i).getWebviewphoto());
                                        imageUrls.add(galleryModal.getAlbumDetail().get(i).getMainpath());
                                        imageDate.add(galleryModal.getAlbumDetail().get(i).getDatetimestr());
                                    }
                                }

                                // The new screen gets the "isFrom" value, so it can tell it was
                                // reached from a notification.
                                Intent i = new Intent(PhotoGalleryActivity.this, AlbumWiseDetailActivityNew.class);
                                i.putExtra("albumName", selectedAlbumName);
                                i.putExtra("isFrom", mIsFromNoti);
                                i.putExtra("listImgName", imageName);
                                i.putExtra("listImgUrl", imageUrls);
                                i.putExtra("listImgDate", imageDate);
                                startActivity(i);
                                mProgressbar.setVisibility(View.GONE);

                            }
                            catch (Exception ex)
                            {
                                mProgressbar.setVisibility(View.GONE);

                                Common.Logwrite("albumDetails_noti192", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<PhotoGalleryModal> call, Throwable t) {
                            mProgressbar.setVisibility(View.GONE);
                            Toast.makeText(PhotoGalleryActivity.this, "Failed", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                catch (Exception ex)
                {
                    mProgressbar.setVisibility(View.GONE);
                    Common.Logwrite("albumDetails_noti:207:ErrorMsg::",ex.getMessage());
                }
            }
        }
        catch (Exception ex)
        {
            mProgressbar.setVisibility(View.GONE);
            Common.Logwrite("albumDetails_noti:212:ErrorMsg::",ex.getMessage());
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {

                case android.R.id.home:
                    onBackPressed();
                    break;
            }

        } catch (Exception e) {
            Common.Logwrite("PhotoGalleryActivity:onOptionsItemSelected:208", e.getMessage());

        }
        // The super call still runs after a home press, so the base class sees every item too.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Both checks run independently, so when both flags are 1 the dashboard is started twice,
        // the second time with its task cleared.
        if (mNotifyHome == 1) {
            startActivity(new Intent(PhotoGalleryActivity.this, DashboardActivity.class));

        }
        if (fromUploadAlbum == 1)
        {
            Intent i = new Intent(PhotoGalleryActivity.this, DashboardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

            // finish, the back animation and super.onBackPressed always run, whichever flag is
            // set.
            finish();
            onBackClickAnimation();
            super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppCarsh is a shared static flag. It is reset to "0" before acting, so only the first
        // resume after it was set reacts to it. "1" reloads the albums and makes back go home;
        // "-1" closes the screen.
        if (Constvalue.AppCarsh.equalsIgnoreCase("1"))
        {
            Constvalue.AppCarsh="0";
            mNotifyHome=1;
            albumDetails();
        }
        else if (Constvalue.AppCarsh.equalsIgnoreCase("-1"))
        {
            Constvalue.AppCarsh="0";
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check means unregisterReceiver is only called for a receiver that was actually
        // created.
        if (mBroadCastReceiver != null)
            unregisterReceiver(mBroadCastReceiver);
    }
}
