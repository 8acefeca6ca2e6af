/*
 * Runs the launch screen. It shows a splash image and sends users without a login flag to the
 * login screen; otherwise it requests the menu while a fixed delay runs. The menu response stores
 * the menu, policy link and images and sets isUpdated and appUrl, which the delayed runnable reads
 * to pick a store dialog, an in-app update or the dashboard. In-app updates pass through
 * checkUpdate, startUpdateFlow and onActivityResult, and an install listener prompts once a
 * download finishes. With a backHome extra the screen skips the request and only rotates the
 * stored background images.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements Serializable {

    /**
     * Request code passed to startUpdateFlowForResult. onActivityResult only acts on results
     * carrying it.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    /**
     * Milliseconds, used both as the animation duration and as the delay before routing. The menu
     * request has this long to set isUpdated.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private AppUpdateManager appUpdateManager;
    ImageView splashImg;
    Animation uptodown, pushright, downtoup;
    AVLoadingIndicatorView avLoadingIndicatorView;
    LinearLayout descimage;
    ArrayList<MenuModel.Menu> menuModels;
    /**
     * isUpdated holds the server's update code: "1" is an optional store dialog, "2" a store
     * dialog with only an Update button, "3" an optional in-app update and "4" a compulsory one.
     * Any other value goes to the default route. appUrl is the link the store paths open.
     */
    String appUrl = "", isUpdated = "", jsonMenu = "", flagHomeSplash = "";
    Common common;
    private int appUpdateTypeFlag = AppUpdateType.FLEXIBLE;
    /**
     * Set to 1 when the user is sent to login, so onCreate skips the menu request.
     */
    private int isLogin = 0;
    String[] partsBackImg;
    /**
     * Set just before checkUpdate runs. When true, onActivityResult finishes or opens appUrl
     * instead of opening the dashboard.
     */
    private boolean isCompulsory = false;
    /**
     * Created on the thread building the activity, so the delayed routing runs on the main thread.
     * onDestroy removes whatever is still pending.
     */
    private final Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.appUpdateTypeFlag = AppUpdateType.FLEXIBLE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);


        common = new Common(SplashActivity.this);
        // Seeds the background image index at "0" on first launch, so the Integer.parseInt in the
        // back-home path has a number to read.
        if (common.getSession(Constvalue.flagBackSplash).equalsIgnoreCase("")) {
            common.setSession(Constvalue.flagBackSplash, "0");
        }



        fcmInit(this, "Splash", common.getUserId());
        splashImg = (ImageView) findViewById(R.id.splashImg);
        descimage = (LinearLayout) findViewById(R.id.titleimage);

        RotateAnimation rotate = new RotateAnimation(
                0, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setDuration(SPLASH_DISPLAY_LENGTH); // time is the duration of the rotation in ms
        rotate.setInterpolator(new LinearInterpolator()); // Smooth rotation at constant speed

        splashImg.startAnimation(rotate);
        avLoadingIndicatorView = findViewById(R.id.avi_splash);

        menuModels = new ArrayList<>();

        // An empty or "0" login flag routes to the login screen at once. finish does not end
        // onCreate, so the rest of the method still runs; isLogin = 1 keeps GetDrawer from running
        // below.
        if (common.getSession(Constvalue.IS_LOGIN).equalsIgnoreCase("") || common.getSession(Constvalue.IS_LOGIN).equalsIgnoreCase("0")) {
            Intent intent = new Intent(SplashActivity.this, LoginNew.class);
            startActivity(intent);
            finish();
            isLogin = 1;
            onBackClickAnimation();
        } else if (isOnline() || (getIntent().getStringExtra("backHome") != null && getIntent().getStringExtra("backHome") != "" && getIntent().getStringExtra("backHome").equalsIgnoreCase("1"))) {
            // Routing waits SPLASH_DISPLAY_LENGTH and then reads isUpdated as it is at that
            // moment. If the menu response has not arrived by then, isUpdated is still empty and
            // the default branch runs. Offline launches without a backHome value of "1" post
            // nothing here.
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isUpdated.equalsIgnoreCase("2")) {
                        showAppupdateDialogCompulsory(SplashActivity.this);
                    } else if (isUpdated.equalsIgnoreCase("1")) {
                        showAppupdateDialogNotify(SplashActivity.this);
                    } else if (isUpdated.equalsIgnoreCase("3")) {
                        isCompulsory = false;
                        checkUpdate(appUpdateTypeFlag);
                    } else if (isUpdated.equalsIgnoreCase("4")) {
                        isCompulsory = true;
                        checkUpdate(appUpdateTypeFlag);
                    } else {
                        // With a backHome extra, the splash closes itself only when the value is
                        // "1"; other values leave it open. Without the extra the dashboard opens.
                        if (getIntent().getStringExtra("backHome") != null && getIntent().getStringExtra("backHome") != "") {
                            if (getIntent().getStringExtra("backHome").equalsIgnoreCase("1")) {
                                finish();
                            }
                        } else {

                            Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                            startActivity(intent);
                            finish();
                            common.onClickAnimation(SplashActivity.this);

                        }
                    }

                }
            }, SPLASH_DISPLAY_LENGTH);

        }
        // Back-home path. It clears the cached menu and cycles through the stored background
        // images, using flagBackSplash as the index. Example with 3 images: index 0 shows [0] and
        // stores 1, then 1 stores 2, then 2 shows [2] and stores 0. An index past a shorter list
        // shows the last image and stores 0.
        if (getIntent().getStringExtra("backHome") != null && getIntent().getStringExtra("backHome") != "") {
            common.setSession(Constvalue.MenuList, "");
            String splashImgUrl = "";
            Set<String> backlists = common.getSessionImgBack(Constvalue.BackSplash_url);
            flagHomeSplash = common.getSession(Constvalue.flagBackSplash);
            int intflagHomeSplash = Integer.parseInt(flagHomeSplash);


            if (backlists != null && backlists.size() > 0) {
                // The array follows the returned set's iteration order, and that is the order the
                // cycle walks.
                partsBackImg = backlists.toArray(new String[backlists.size()]);
                if (intflagHomeSplash < (partsBackImg.length - 1)) {
                    splashImgUrl = partsBackImg[intflagHomeSplash];
                    common.setSession(Constvalue.flagBackSplash, String.valueOf(intflagHomeSplash + 1));
                } else {
                    splashImgUrl = partsBackImg[Math.min(intflagHomeSplash, partsBackImg.length - 1)];
                    common.setSession(Constvalue.flagBackSplash, "0");
                }
            }
            loadimage(SplashActivity.this, splashImgUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, splashImg, 3);
        } else if (isLogin == 0) {
            // Only a logged-in launch without backHome requests the menu.
            GetDrawer();
        }
    }


    /**
     * Requests the menu and app settings from the server and stores the reply in the session.
     * Offline, it hands over to the no-internet screen and stops. Otherwise it refreshes the FCM
     * token, sends user, token, device and version details, and fills isUpdated and appUrl for the
     * delayed routing in onCreate.
     */
    public void GetDrawer() {
        try {
            if (!Common.isOnline(SplashActivity.this)) {
                Common.AppNoInternetScreen(this, SplashActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
                return;
            }
        } catch (Exception ex) {
            // An exception from the online check hides the loader and ends the call without a
            // request.
            avLoadingIndicatorView.setVisibility(View.GONE);
            Log.e("GetDrawer:296", ex.getMessage());
            return;
        }

        try {
            try {
                // This listener fires later, so its token reaches the session but not necessarily
                // the request built below.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();

                        if (null != newToken && !newToken.isEmpty()) {
                            Common.Logwrite("FCMID : ", newToken);
                            common.setSession(Constvalue.FCM_ID, newToken);
                        }
                    }
                });
            } catch (Exception exc) {
                Common.writelog("SplashActivity", "init() Ex 368:" + exc.getMessage());
            }

            // Falls back to the synchronous token getter when no token is stored yet. A null or
            // empty result leaves FCM_ID as it was.
            if (common.getSession(Constvalue.FCM_ID) == null || common.getSession(Constvalue.FCM_ID).isEmpty()) {
                String newToken = FirebaseInstanceId.getInstance().getToken();

                if (null != newToken && !newToken.isEmpty()) {
                    Common.Logwrite("FCMID : ", newToken);
                    common.setSession(Constvalue.FCM_ID, newToken);
                }
            }

            String deviceDetails = Common.getDeviceDetails(SplashActivity.this);
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            // The request reads FCM_ID from the session at this point.
            Call<MenuModel> call = ((MyApplication) getApplicationContext()).getRetroFitInterface().GetMenu(common.getSession(Constvalue.USER_ID), common.getSession(Constvalue.FCM_ID), android_id, deviceDetails, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
            call.enqueue(new Callback<MenuModel>() {
                @Override
                public void onResponse(Call<MenuModel> call, retrofit2.Response<MenuModel> response) {
                    MenuModel menuModel = response.body();
                    // Clears the stored menu before parsing. A null body, an empty list or an
                    // error before the list is saved therefore leaves MenuList empty.
                    common.setSession(Constvalue.MenuList, "");
                    // Retrofit gives a null body for unsuccessful responses, which is why
                    // menuModel and menuList are null-checked.
                    List<MenuModel.Menu> menuList = menuModel != null ? menuModel.getItemList() : null;
                    List<MenuModel.Menu> newList = new ArrayList<>();
                    try {
                        avLoadingIndicatorView.setVisibility(View.GONE);

                        if (menuModel != null && menuModel.getprivacypolicy() != null && !menuModel.getprivacypolicy().isEmpty()) {
                            common.setSession(Constvalue.POLICY_URL, menuModel.getprivacypolicy());
                        }

                        if (menuList != null && menuList.size() > 0) {
                            // canComment depends only on whether the first item's id is "23".
                            if (menuList.get(0).getId().equalsIgnoreCase("23")) {
                                common.setSession(Constvalue.canComment, "1");
                            } else {
                                common.setSession(Constvalue.canComment, "0");
                            }
                            // Keeps items whose numeric id is at most 30; for ids 5, 23 and 31 the
                            // saved list holds 5 and 23. A non-numeric id throws into the catch,
                            // so nothing is saved and the splash and update fields are not read.
                            for (int i = 0; i < menuList.size(); i++) {
                                if (Integer.parseInt(menuList.get(i).getId()) <= 30) {
                                    newList.add(menuList.get(i));

                                }
                            }
                            Gson gson = new Gson();
                            jsonMenu = gson.toJson(newList);
                            common.setSession(Constvalue.MenuList, jsonMenu);
                        }

                        if (menuModel != null && menuModel.getSplashUrl() != null) {
                            common.setSession(Constvalue.Splash_url, menuModel.getSplashUrl());

                            // Background images are stored as a set, so duplicate URLs collapse to
                            // one. A null array makes Arrays.asList throw into the catch, leaving
                            // isUpdated and appUrl unset.
                            String[] parts = menuModel.getBackImgList();
                            HashSet<String> set = new HashSet<String>(Arrays.asList(parts));
                            common.setSessionImgBck(Constvalue.BackSplash_url, set);

                            loadimage(SplashActivity.this, menuModel.getSplashUrl(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, splashImg, 3);

                            // isUpdated changes only on a non-empty value, while appUrl is taken
                            // as given.
                            if (menuModel != null && menuModel.getisUpdated() != null && !menuModel.getisUpdated().isEmpty()) {
                                isUpdated = menuModel.getisUpdated();
                            }
                            appUrl = menuModel.getappUrl();
                        }

                    } catch (Exception ex) {
                        avLoadingIndicatorView.setVisibility(View.GONE);
                        Log.e("GetDrawer:273", ex.getMessage());

                    }
                }

                @Override
                public void onFailure(Call<MenuModel> call, Throwable t) {
                    // Only a toast is shown. isUpdated keeps its empty start value, so the delayed
                    // routing takes its default branch.
                    Toast.makeText(SplashActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            // If hiding the loader or logging throws, the inner catch tries both again.
            try {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Log.e("GetDrawer:287", ex.getMessage());
            } catch (Exception innerEx) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Log.e("GetDrawer:296", innerEx.getMessage());
            }
        }
    }


    /**
     * The dialog's only button opens appUrl with ACTION_VIEW. The splash is not finished, so it
     * stays open behind the viewer.
     */
    private void showAppupdateDialogCompulsory(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("App Update")
                .setMessage("Get new version of the App")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        startActivity(i);
                    }
                })
                .create()
                .show();
    }

    /**
     * Update opens appUrl and closes the splash, and Not Now goes to the dashboard. Errors while
     * building the dialog are only logged, leaving the splash on screen.
     */
    private void showAppupdateDialogNotify(Context context) {
        try {

            new AlertDialog.Builder(context)
                    .setTitle("App Update")
                    .setMessage("Get new version of the App")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                            startActivity(i);
                            finish();
                        }
                    })
                    .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                                startActivity(intent);
                                finish();
                                onBackClickAnimation();
                            } catch (Exception ex) {
                                Log.e("alertExp", ex.getMessage());
                            }

                        }
                    })
                    .create()
                    .show();
        } catch (Exception exc) {
            Common.writelog("SplashActivity", "init() Ex 310:" + exc.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens nothing.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Unregisters the install listener on every stop, so a download finishing while the splash
        // is hidden brings no snackbar unless checkUpdate registers again.
        super.onStop();
        removeInstallStateUpdateListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three result branches differ only in the compulsory case: cancel finishes, OK opens
        // appUrl and finishes, and any other code finishes and then checks again. Without
        // compulsion, each branch opens the dashboard.
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
            try {
                if (resultCode == RESULT_CANCELED) {
                    if (isCompulsory) {
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                        common.onClickAnimation(SplashActivity.this);
                    }
                } else if (resultCode == RESULT_OK) {
                    if (isCompulsory) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                        common.onClickAnimation(SplashActivity.this);
                    }
                } else {
                    if (isCompulsory) {
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                        common.onClickAnimation(SplashActivity.this);
                    }
                    // Runs after finish has been requested and queries for an update again with
                    // the same flexible type.
                    checkUpdate(appUpdateTypeFlag);
                }
            } catch (Exception e) {
                Common.writelog("SplashActivity", "init() Ex 338:" + e.getMessage());
            }
        }
    }


    /**
     * Asks the manager to install a downloaded update right away. It also shows an Install
     * snackbar that stays until dismissed, whose action repeats the same request.
     */
    private void popupSnackBarForCompleteUpdate() {
        try {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), "New app is ready!", Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("Install", view -> {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } catch (Exception e) {
            Common.writelog("SplashActivity", "init() Ex 358:" + e.getMessage());
        }
    }

    /**
     * checkUpdate may never have run, leaving the manager null; then there is nothing to
     * unregister.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Creates a new manager and listener on each call. The listener is registered before querying
     * so a download that finishes later is still caught. type is appUpdateTypeFlag, which is
     * AppUpdateType.FLEXIBLE, the type checked below.
     */
    private void checkUpdate(int type) {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                try {
                    // DOWNLOADED prompts the install, and INSTALLED unregisters the listener, so
                    // later states are ignored.
                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackBarForCompleteUpdate();
                    } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                        removeInstallStateUpdateListener();
                    }
                } catch (Exception e) {
                    Common.writelog("SplashActivity", "init() Ex 382:" + e.getMessage());
                }
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                try {
                    // Starts the flow only when an update exists and the flexible type is allowed;
                    // if a download already finished, it prompts to install. In any other case
                    // neither branch runs, nothing routes onward and the splash stays open; a
                    // failed query has no listener here either.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdateFlow(appUpdateInfo, type);
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackBarForCompleteUpdate();
                    }
                } catch (Exception e) {
                    Common.writelog("SplashActivity", "init() Ex 402:" + e.getMessage());
                }
            }
        });
    }

    /**
     * The result arrives in onActivityResult under FLEXIBLE_APP_UPDATE_REQ_CODE. A failure to
     * start is only logged, so no result comes and the splash stays.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo, int appUpdateTypeFlag) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateTypeFlag, this, FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (Exception e) {
            Common.writelog("SplashActivity", "init() Ex 413:" + e.getMessage());
        }
    }
}
