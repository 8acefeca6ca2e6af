package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;

import com.jalsalio.kumkummandir.BaseActivity;

public class Donation extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by DonationListAdapter with the total text and the selected ids, e.g. "4,7,".
     */
    public void setText(String total, String ids) {
    }
}
