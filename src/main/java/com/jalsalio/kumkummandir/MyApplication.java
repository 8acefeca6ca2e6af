package com.jalsalio.kumkummandir;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.google.firebase.FirebaseApp;
import com.jalsalio.kumkummandir.Interface.RetrofitInterface;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.HomeModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Application: it starts Firebase, and hands out the one Retrofit interface and the
 * local broadcast manager that the screens share.
 */
public class MyApplication extends Application {

    private RetrofitInterface retrofitInterface;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // the S3 SDK's transfers need its network handler made once at start
        TransferNetworkLossHandler.getInstance(this);
    }

    /**
     * Retrofit is built on first use, from Constvalue.BASE_URL as it stands then.
     */
    public RetrofitInterface getRetroFitInterface() {
        if (retrofitInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constvalue.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitInterface = retrofit.create(RetrofitInterface.class);
        }
        return retrofitInterface;
    }

    public LocalBroadcastManager getLocalBroadcastInstance() {
        return LocalBroadcastManager.getInstance(this);
    }

    /**
     * Sends the device's push token for the user (Notification/AppControl_V1) and keeps it in the
     * session once the server has taken it.
     */
    public void registerDevice(Context context, final String token, String userId) {
        final Common common = new Common(context);
        getRetroFitInterface().getRegisterDevice(userId, Common.getDeviceId(context), Common.getDeviceDetails(context),
                token, Common.GetAppVersion(context), Constvalue.APP_NAME, Constvalue.PLATFORM).enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                if (response.body() != null && "1".equalsIgnoreCase(response.body().getResponse())) {
                    common.setSession(Constvalue.FCM_ID, token);
                }
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                Common.writelog("registerDevice()", t.getMessage());
            }
        });
    }

    /**
     * Saves the picture as a JPEG in the app's picture folder and returns the file.
     */
    public File savepic(Bitmap bitmap) throws Exception {
        File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + Common.GetTimeTicks() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
