/*
 * Shows only the files whose menu id matches the "id" intent extra. getFiles, called once from
 * onCreate, requests the full item list and filters it on the device. It then sets a new
 * FilesAdapter on the vertical RecyclerView. Once an adapter exists, onPause and onBackPressed
 * both call the adapter's onBackPressed before the superclass does its work.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.FilesAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FilesModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilesDisplayActivity extends BaseActivity {
    RecyclerView rc_files;
    ProgressBar progressBar;
    Common common;
    FilesAdapter filesAdapter;
    /**
     * The menu id from the launching intent, used as the filter key for the returned items.
     */
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_files_display);
            rc_files=findViewById(R.id.rc_files);
            progressBar=findViewById(R.id.progressbar_file);
            common=new Common(this);
            id=getIntent().getStringExtra("id");

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rc_files.setLayoutManager(linearLayoutManager);
            getFiles();
        }catch (Exception e){
            Common.writelog("onCreate::ErrorMsg:FilesDisplayActivity",e.getMessage());
        }
    }

    public void getFiles(){
        try {
            progressBar.setVisibility(View.VISIBLE);
            if (Common.isOnline(this)){
                // Here the code version and platform are the literals "6" and "Android", not
                // Constvalue fields.
                try {
                    ((MyApplication)getApplicationContext()).getRetroFitInterface().GetFiles(common.getSession(Constvalue.USER_ID),Constvalue.APP_NAME,Common.GetAppVersion(this),"6","Android").enqueue(new Callback<FilesModal>() {
                        @Override
                        public void onResponse(Call<FilesModal> call, Response<FilesModal> response) {
                            // Hidden on any HTTP reply, before the body is checked. A null body or
                            // a response field other than "1" changes nothing else.
                            progressBar.setVisibility(View.GONE);
                            FilesModal filesModal=response.body();
                            if (filesModal!=null){
                                try {
                                    if (filesModal.getResponse()!=null && filesModal.getResponse().equals("1")){
                                        List<FilesModal.ItemList> list = filesModal.getItemList();
                                        List<FilesModal.ItemList> itemLists = new ArrayList<>();
                                        // Keeps the items whose getMenuId equals id, in server
                                        // order. For example, with menu ids "2", "5", "2" and id
                                        // "2", the adapter gets the first and third items. When
                                        // nothing matches, an adapter with an empty list still
                                        // replaces any earlier one.
                                        for (int i=0;i<list.size();i++){
                                            if (list.get(i).getMenuId().equals(id)){
                                                itemLists.add(list.get(i));
                                            }
                                        }
                                        filesAdapter=new FilesAdapter(FilesDisplayActivity.this,itemLists);
                                        filesAdapter.notifyDataSetChanged();
                                        rc_files.setAdapter(filesAdapter);
                                    }
                                }catch (Exception e){
                                    Common.writelog("getFiles:534:ErrorMsg::",e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<FilesModal> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(FilesDisplayActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            // A failure is both shown as a toast and logged with the fixed text
                            // "onFailure()".
                            Common.writelog("getFiles::ErrorMsg::","onFailure()");
                        }
                    });
                }catch (Exception e){
                    Common.writelog("getFiles:95:ErrorMsg::",e.getMessage());
                }

            } else {
                progressBar.setVisibility(View.GONE);
                // Offline, no request is made and the list stays empty.
                Toast.makeText(FilesDisplayActivity.this, Constvalue.INTERNETERROR, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Common.writelog("getFiles:100:ErrorMsg::",e.getMessage());
        }

    }
    /**
     * The adapter's onBackPressed runs on every pause, not only on back. The null check covers a
     * pause that comes before the first reply has created the adapter.
     */
    @Override
    protected void onPause() {
        if (filesAdapter != null) {
            filesAdapter.onBackPressed();
        }
        super.onPause();

    }

    /**
     * The adapter is told first, then the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (filesAdapter != null) {
            filesAdapter.onBackPressed();
        }
        super.onBackPressed();
    }
}
