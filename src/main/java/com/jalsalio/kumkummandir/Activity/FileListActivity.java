/*
 * Lists files fetched from the server in a vertical RecyclerView, titled with the "ActivityName"
 * intent extra. onCreate sets up the views and calls getFiles once. The Retrofit callback builds a
 * FilesListAdapter from the reply's templeFilesList when its response field equals "1". Offline or
 * failed calls hide the progress bar and show a toast, while caught exceptions are only logged.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.FilesListAdapter;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.GetFileListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileListActivity extends AppCompatActivity {
    RecyclerView rc_file_list;
    Common common;
    FilesListAdapter filesAdapter;
    ProgressBar prg_files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is set only when an action bar exists, and it comes from the caller's
            // "ActivityName" extra.
            setTitle(getIntent().getStringExtra("ActivityName"));
        }
        // Created before getFiles, because the request reads USER_ID from the session held by
        // Common.
        common = new Common(this);

        rc_file_list=findViewById(R.id.rc_file_list);
        prg_files=findViewById(R.id.prg_files);
        rc_file_list.setLayoutManager(new LinearLayoutManager(this));
        getFiles();
    }

    public void getFiles(){
        try {
            // The spinner is shown before the online check, so the offline branch has to hide it
            // again.
            prg_files.setVisibility(View.VISIBLE);
            if (Common.isOnline(this)){
                try {
                    ((MyApplication) getApplicationContext()).getRetroFitInterface().GetFilesList(common.getSession(Constvalue.USER_ID),Constvalue.APP_NAME,Common.GetAppVersion(this),Constvalue.CODE_VERSION,Constvalue.PLATFORM).enqueue(new Callback<GetFileListModal>() {
                        @Override
                        public void onResponse(Call<GetFileListModal> call, Response<GetFileListModal> response) {
                            // Hidden as soon as any HTTP reply arrives, before the body is
                            // checked. A null body, or a response field other than "1", leaves the
                            // list as it was with no message.
                            prg_files.setVisibility(View.GONE);
                            GetFileListModal getFileListModal=response.body();
                            if (getFileListModal!=null){
                                try {
                                    if (getFileListModal.getResponse()!=null && getFileListModal.getResponse().equals("1")){
                                        // The response check is exact and case-sensitive, so only
                                        // the string "1" fills the list.
                                        filesAdapter=new FilesListAdapter(FileListActivity.this,getFileListModal.getTempleFilesList());
                                        filesAdapter.notifyDataSetChanged();
                                        rc_file_list.setAdapter(filesAdapter);
                                    }
                                }catch (Exception e){
                                    Log.e("getFiles:62",e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetFileListModal> call, Throwable t) {
                            prg_files.setVisibility(View.GONE);
                            Toast.makeText(FileListActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (Exception e){
                    Log.e("getFiles:76",e.getMessage());
                }

            } else {
                prg_files.setVisibility(View.GONE);
                // With no connection no request is made, and only the INTERNETERROR toast is
                // shown.
                Toast.makeText(FileListActivity.this, Constvalue.INTERNETERROR, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Log.e("getFiles:81",e.getMessage());
        }
    }
}
