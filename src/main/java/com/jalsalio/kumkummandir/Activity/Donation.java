/*
 * Loads two lists at start, the donations on offer and the user's own donations, with separate
 * requests. DonationListAdapter reports each change of selection through setText, and donationIds
 * is the only state the adapter and the pay path share. Pay calls saveTransaction, which creates a
 * transaction on the server and hands its id and amount to PaymentGateway. The gateway's answer
 * goes to updateTransaction, which posts it back and reloads the user's list. The spinner stays up
 * from saveTransaction until updateTransaction finishes.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.DonationListAdapter;
import com.jalsalio.kumkummandir.Adapter.TransactionListAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DonationModal;
import com.jalsalio.kumkummandir.model.SaveDonationModel;
import com.jalsalio.kumkummandir.model.TransactionListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import payment.PaymentGateway;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Donations: the user ticks donations (DonationListAdapter reports the total and the ids through
 * setText) and pays them; the list below shows the user's own donations with their status.
 */
public class Donation extends BaseActivity {

    RecyclerView rcDonation, rcTransaction;
    TextView txtTotal, btnPay;
    ProgressBar progressbar;
    Common common;
    /**
     * donationIds stays empty until the adapter reports a selection, and Pay refuses while it is
     * empty.
     */
    String Menuname = "", donationIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null && getIntent().getExtras() != null)
            Menuname = getIntent().getExtras().getString("Menuname", "Donation");
        setTitle(Menuname);

        common = new Common(this);
        rcDonation = findViewById(R.id.rcDonation);
        rcTransaction = findViewById(R.id.rcTransaction);
        txtTotal = findViewById(R.id.txtTotal);
        btnPay = findViewById(R.id.btnPay);
        progressbar = findViewById(R.id.progressbar);
        rcDonation.setLayoutManager(new LinearLayoutManager(this));
        rcTransaction.setLayoutManager(new LinearLayoutManager(this));

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not empty, the id string, e.g. "4,7,", is sent unchanged to
                // SaveAndGetTransactionDetails.
                if (donationIds.isEmpty())
                    Common.showToast(Donation.this, "Please select at least one donation.");
                else
                    saveTransaction();
            }
        });

        // Offline, neither list is requested and the no-internet screen is shown instead.
        if (isOnline()) {
            getDonationList();
            getUserDonationList();
        } else {
            Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
        }
    }

    /**
     * Called by DonationListAdapter with the total text and the selected ids, e.g. "4,7,".
     */
    public void setText(String total, String ids) {
        txtTotal.setText(total);
        donationIds = ids;
    }

    private void getDonationList() {
        // Only this request shows the spinner; getUserDonationList runs at the same time without
        // one.
        progressbar.setVisibility(View.VISIBLE);
        ((MyApplication) getApplicationContext()).getRetroFitInterface()
                .GetDonationList(common.getUserId(), "1", Common.GetAppVersion(this), "4", "0")
                .enqueue(new Callback<DonationModal>() {
                    @Override
                    public void onResponse(Call<DonationModal> call, Response<DonationModal> response) {
                        DonationModal model = response.body();
                        // A reply other than "1" shows the server's message, a null body shows
                        // nothing, and the spinner is hidden either way.
                        if (model != null && "1".equalsIgnoreCase(model.getResponse()))
                            rcDonation.setAdapter(new DonationListAdapter(Donation.this, model.getDonationList()));
                        else if (model != null)
                            Common.showToast(Donation.this, model.getMessage());
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<DonationModal> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(Donation.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getUserDonationList() {
        ((MyApplication) getApplicationContext()).getRetroFitInterface()
                .GetUserDonationList(common.getUserId(), "1", Common.GetAppVersion(this), "4", "0")
                .enqueue(new Callback<TransactionListModal>() {
                    @Override
                    public void onResponse(Call<TransactionListModal> call, Response<TransactionListModal> response) {
                        TransactionListModal model = response.body();
                        // A reply other than "1" or a null body leaves the adapter already on
                        // screen in place.
                        if (model != null && "1".equalsIgnoreCase(model.getResponse()))
                            rcTransaction.setAdapter(new TransactionListAdapter(Donation.this, model.getUserDonationList()));
                    }

                    @Override
                    public void onFailure(Call<TransactionListModal> call, Throwable t) {
                        // A failure is only logged, with no toast, and the list keeps its earlier
                        // content.
                        Common.writelog("Donation", "getUserDonationList:" + t.getMessage());
                    }
                });
    }

    /**
     * Saves the ticked donations as a transaction, has the gateway take its amount and sends the
     * gateway's answer back to the server.
     */
    private void saveTransaction() {
        // The spinner stays visible through the gateway step until updateTransaction's callback
        // hides it.
        progressbar.setVisibility(View.VISIBLE);
        ((MyApplication) getApplicationContext()).getRetroFitInterface()
                .SaveAndGetTransactionDetails(common.getUserId(), common.getSession(Constvalue.COMMON_MOBILEKEY), donationIds, "1", Common.GetAppVersion(this), "4", "0")
                .enqueue(new Callback<SaveDonationModel>() {
                    @Override
                    public void onResponse(Call<SaveDonationModel> call, Response<SaveDonationModel> response) {
                        final SaveDonationModel model = response.body();
                        if (model != null && "1".equalsIgnoreCase(model.getResponse())) {
                            // The amount charged comes from the server's reply, not from the total
                            // shown in txtTotal. model is final so the listener can reach the
                            // transaction id.
                            PaymentGateway.pay(model.getTransactionId(), model.getAmount(), new PaymentGateway.Listener() {
                                @Override
                                public void onAnswer(String gatewayResponse) {
                                    // The gateway's answer is forwarded unchanged together with
                                    // the same transaction id.
                                    updateTransaction(model.getTransactionId(), gatewayResponse);
                                }
                            });
                        } else {
                            // When the server refuses, the gateway is never started.
                            progressbar.setVisibility(View.GONE);
                            if (model != null)
                                Common.showToast(Donation.this, model.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveDonationModel> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(Donation.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateTransaction(String transactionId, String gatewayResponse) {
        ((MyApplication) getApplicationContext()).getRetroFitInterface()
                .UpdateTransactionDetails(common.getUserId(), transactionId, gatewayResponse, "1", Common.GetAppVersion(this), "4", "0")
                .enqueue(new Callback<SaveDonationModel>() {
                    @Override
                    public void onResponse(Call<SaveDonationModel> call, Response<SaveDonationModel> response) {
                        progressbar.setVisibility(View.GONE);
                        if (response.body() != null)
                            Common.showToast(Donation.this, response.body().getMessage());
                        // Reloads the user's donations so the new status shows up, whatever the
                        // server's message was.
                        getUserDonationList();
                    }

                    @Override
                    public void onFailure(Call<SaveDonationModel> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(Donation.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the back transition after the screen closes.
        onBackClickAnimation();
    }
}
