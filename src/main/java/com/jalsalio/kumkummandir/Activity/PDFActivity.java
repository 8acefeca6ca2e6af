/*
 * Shows either an empty-folder message or a list of PDF entries, depending on the activityName
 * extra. When opened from FileDetailListActivity, it shows only the empty layout with an up arrow;
 * any other caller gets a vertical RecyclerView fed by PDFAdapter from a fixed array of
 * Audio_rc_model entries. Back opens FileDetailListActivity in a new, cleared task.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.PDFAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.util.ArrayList;

public class PDFActivity extends BaseActivity {

RecyclerView rc_pdf;
    LinearLayout empty_folder_lyt;
    Common common;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf);
        rc_pdf=(RecyclerView)findViewById(R.id.rc_pdf);
        empty_folder_lyt=(LinearLayout)findViewById(R.id.empty_folder_lyt);
        common = new Common(this);
        // The activityName extra must be present, since equalsIgnoreCase is called on it directly.
        if(getIntent().getStringExtra("activityName").equalsIgnoreCase("FileDetailListActivity"))
        {
            // The up arrow is enabled only in this branch, so android.R.id.home can be reached
            // only from the empty-folder view.
            if(getSupportActionBar()!=null){
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            empty_folder_lyt.setVisibility(View.VISIBLE);
            rc_pdf.setVisibility(View.GONE);
        }else
        {
            empty_folder_lyt.setVisibility(View.GONE);
            rc_pdf.setVisibility(View.VISIBLE);
            setTitle("Pdf List");
            rc_pdf.setLayoutManager(new LinearLayoutManager(PDFActivity.this, LinearLayoutManager.VERTICAL, false));

            ArrayList<Audio_rc_model> pdfList=new ArrayList<>();
            // Each entry pairs a PDF URL with a display name; the loop copies both entries into
            // pdfList in array order and logs each name.
            Audio_rc_model[] pdfs={
                    new Audio_rc_model("https://pdf-files.example/files/pdf/100_636402691417400000.pdf","100_636402691417400000"),
                    new Audio_rc_model("https://pdf-files.example/files/pdf/100_636402691417400000.pdf","100_636402691417400000"),
            };
            for(int i=0;i<pdfs.length; i++ ){
                Log.d("urlname",pdfs[i].getName());
                pdfList.add(pdfs[i]);
            }
            PDFAdapter pdfAdapter=new PDFAdapter(PDFActivity.this,pdfList);
            rc_pdf.setAdapter(pdfAdapter);


        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Calling super.onBackPressed skips this class's override, so the up arrow
                    // finishes the screen without starting FileDetailListActivity.
                    super.onBackPressed();
                    onBackClickAnimation();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Common.writelog("onOptionsItem:534:ErrorMsg::", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in=new Intent(PDFActivity.this,FileDetailListActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so FileDetailListActivity becomes the
        // only screen left after back.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        onBackClickAnimation();
        finish();
    }

}
