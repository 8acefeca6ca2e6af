/*
 * Shows the images of one album. The image names, URLs and dates arrive as lists in the intent and
 * feed a horizontal RecyclerView strip. On each scroll, the large image view loads the URL of the
 * first fully visible item. Being offline only triggers a warning, because the screen uses only
 * data passed in the intent.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.AlbumListAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;
import java.util.ArrayList;

public class AlbumWiseDetailActivityNew extends BaseActivity {
    private File file, fileexist;
    private String[] FilePathStrings;
    private final String[] TotalItemList = null;
    Common common;
    private final String[] albumlist = null;
    private final String[] albumURL = null;
    private final String[] flexst = null;
    private final String[] albumtime = null;
    private final int overallXScrol = 0;
    private final Integer[] albumid = null;
    private String PhotoFileName, StudentId, SchoolId, URL;
    private int i;
    private AlbumListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Image names, URLs and dates are kept in separate lists, where index i in each list describes
     * the same image. init replaces all three with the intent extras.
     */
    ArrayList<String> imgName = new ArrayList<>();
    ArrayList<String> imgUrl = new ArrayList<>();
    ArrayList<String> imgDate = new ArrayList<>();
    private ImageView mFullImg;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLayoutManager;
    private int mAlbumId;
    private String albumName = "";
    private String isFrom = "";
    private String menuName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_wise_detail_new);
        init();
    }
    /**
     * Reads the album from the intent, titles the toolbar with the album name and builds the image
     * strip. Any exception is only logged, which can leave the screen partly set up.
     */
    public void init() {

        try {
            if (!isOnline()) {
                Toast.makeText(this, "Enable Internet to get updated data!", Toast.LENGTH_SHORT).show();
            }
            if (getIntent() != null) {
                if(getIntent().getExtras()!=null){
                    albumName=getIntent().getStringExtra("albumName");
                    // A missing extra gives a null list, which the scroll listener checks for
                    // before using the URLs.
                    imgUrl = getIntent().getStringArrayListExtra("listImgUrl");
                    imgName = getIntent().getStringArrayListExtra("listImgName");
                    imgDate = getIntent().getStringArrayListExtra("listImgDate");
                    isFrom = getIntent().getExtras().getString("isFrom", "");
                    menuName = getIntent().getExtras().getString("menuName", "ફોટો ગેલેરી");
                }
            }
            Constvalue.setActionbar(getSupportActionBar(), this, getApplicationContext(), albumName);
            mFullImg = findViewById(R.id.fullImg);
            mProgressBar = findViewById(R.id.ProgressBar);
            mRecyclerView = findViewById(R.id.recyclerView);
            // The strip is horizontal and not reversed, so the first fully visible position is the
            // leftmost fully shown image.
            mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new AlbumListAdapter(AlbumWiseDetailActivityNew.this,albumName, imgName, imgUrl,imgDate);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // When no item is fully visible this is -1 (RecyclerView.NO_POSITION), get
                        // throws, and the catch below keeps the current image.
                        int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // Every scroll event reloads the large image for that position, with
                        // R.drawable.placeholder_img passed for both placeholder arguments.
                        if(imgUrl!=null && imgUrl.size()>0){
                            loadimage(AlbumWiseDetailActivityNew.this,imgUrl.get(firstVisibleItem),0,R.drawable.placeholder_img, R.drawable.placeholder_img, mFullImg,3);
                        }
                    } catch (Exception ex) {
                        Common.writelog("AlbumWiseDetailActivity", "on_create()100 MSG:" + ex.getMessage());
                    }
                }
            });


        } catch (Exception e) {
            Common.writelog("AlbumWiseDetailActivity", "on_create()552 MSG:" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        try {
            // The up arrow goes through onBackPressed, so the flag and animation set there also
            // apply.
            if(id== android.R.id.home){
                onBackPressed();
            }
        } catch (Exception ex) {
            Common.Logwrite("PhotoGalleryActivity:onOptionsItemSelected:208", ex.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constvalue.AppCarsh = "1";
        onBackClickAnimation();
    }
}
