/*
 * Hosts the sign-in screen, where the user enters a mobile number and requests a one-time password
 * before moving on to OTPActivity. onCreate must run init() before anything touches the views or
 * mCommon. It then fetches a background image from the menu endpoint and positions the number
 * entry panel low on the screen. Focusing the number field flings the panel upward and fades the
 * background out; the back key reverses that through the shared isAnimating flag. A login tap
 * disables the button until the asynchronous OTP request returns, so only one request is in flight
 * at a time. On some devices it also prompts for auto-start access and storage permissions.
 */
package com.jalsalio.kumkummandir;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsalio.kumkummandir.Activity.FeedbackActivity;
import com.jalsalio.kumkummandir.Activity.RegistrationActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Declared alongside the Google API client callbacks; nothing in this class reads it.
     */
    private final int RESOLVE_HINT = 2;
    GoogleApiClient mGoogleApiClient;
    String mNumber;
    ProgressBar mProgressbar;
    TextInputEditText mMobileNumber;
    TextView mTxtLogin;
    TextView registertext;
    FloatingActionButton mBtnLogin;
    Common mCommon;
    ImageView bgImg;
    /**
     * Speed used for the panel's fling: the display height minus 500 px, set in onCreate. On a
     * 1920 px tall display it is 1420.
     */
    private float height;
    TextView help;
    LinearLayout layout;
    /**
     * True while the panel is raised after the number field gains focus. onBackPressed reads it to
     * decide between lowering the panel and leaving the screen.
     */
    private boolean isAnimating;
    String tag = "LoginActivity";
    Common common;

    /**
     * The three connection callbacks below exist only because the class implements the
     * GoogleApiClient listener interfaces, and each one does nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView, so this
        // line must stay ahead of the layout inflation below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // The auto-start dialog and the storage dialog are both non-cancelable, so on matching
        // devices the user may see both, one after the other.
        addAutoStartup();
        // Must come before GetDrawer and the layout sizing below, because both use views and the
        // Common instance that init() assigns.
        init();
        checkpermissionstatus();
        GetDrawer();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For a 1920 px display this gives height 1420 and bottomPadding 1170, so the panel starts
        // with a 1170 px top margin near the bottom of the screen.
        int height = size.y-500;
        int bottomPadding = size.y-750;
        Common.Logwrite("Width", "" + width);
        Common.Logwrite("height", "" + height);
        this.height = height;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, bottomPadding, 0, 0);
        layout.setLayoutParams(layoutParams);
        mMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus triggers the raise. Losing focus does nothing here; the panel
                // is lowered only from onBackPressed.
                if (hasFocus) {
                    isAnimating = true;
                    // A direction of -1 gives a negative, upward start velocity (for example -1420
                    // px/s), and a target alpha of 0 fades the background image out.
                    animate(-1, 0);
                }
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The SMS receiver is started before validation, so it is already running by
                    // the time the OTP request is sent.
                    Common.startSmsRecevier(LoginActivity.this);
                    mNumber = mMobileNumber.getText().toString().trim();
                    if (mNumber == null || mNumber.equals("")) {
                        Toast.makeText(LoginActivity.this, "Please Enter Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled so repeated taps cannot send duplicate OTP
                        // requests. Every exit path of getLoginDetails turns it back on.
                        mBtnLogin.setClickable(false);
                        getLoginDetails();
                    }

                } catch (Exception e) {

                }
            }
        });
        registertext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    Intent mIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                    startActivity(mIntent);
                    mCommon.onClickAnimation(LoginActivity.this);
                } else {
                    // The crash-flag constant is parsed as an int here; a non-numeric value would
                    // throw NumberFormatException.
                    Common.AppNoInternetScreen(LoginActivity.this, LoginActivity.this, Integer.parseInt(Constvalue.CarshFlag), "LoginActivity");
                }
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FeedbackActivity.class);
                // Passed as the string "1" so FeedbackActivity can tell it was opened from the
                // login screen.
                intent.putExtra("fromLogin", "1");
                startActivity(intent);
                onClickAnimation();
            }
        });
    }

    private void init() {
        mCommon = new Common(this);
        mProgressbar = findViewById(R.id.progressbar);
        help=findViewById(R.id.help);
        mMobileNumber = findViewById(R.id.editMobilenumber);
        mBtnLogin = findViewById(R.id.btnContinue);
        registertext = (TextView) findViewById(R.id.registertext);
        bgImg = findViewById(R.id.bg_img);
        layout = findViewById(R.id.mobilelayout);
        mMobileNumber.clearFocus();
    }

    /**
     * Flings the panel vertically with a start velocity of direction times height, slowed by a
     * friction of 0.5, while the background fades to the given alpha over 1000 ms. The panel's
     * final position depends on the physics rather than a fixed target, so onBackPressed flings it
     * back with the opposite direction.
     */
    private void animate(int direction, final float alpha) {
        FlingAnimation animation = new FlingAnimation(layout, DynamicAnimation.Y);
        animation.setStartVelocity(direction * height)
                .setFriction(.5f)
                .start();
        bgImg.animate()
                .alpha(alpha)
                .setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();
    }

    /**
     * Requests the menu model only to read its splash URL and load that image into the background
     * view. When the device is offline, nothing is requested and the default background stays.
     */
    public void GetDrawer() {
        try {
            if (Common.isOnline(this)) {
                try {
                    // The request sends the user id stored in the session, the Firebase token, the
                    // secure Android ID, the device details and app version info.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    String deviceName = Common.getDeviceDetails(this);
                    String deviceid = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    MyApplication mMyApplication = (MyApplication) getApplicationContext();
                    Call<MenuModel> mCall = mMyApplication.getRetroFitInterface().GetMenu(
                            mCommon.getSession(Constvalue.USER_ID), token, deviceid, deviceName, Constvalue.APP_NAME,
                            Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    mCall.enqueue(new Callback<MenuModel>() {
                        @Override
                        public void onResponse(Call<MenuModel> call, Response<MenuModel> response) {
                            MenuModel menuModel = response.body();
                            // A null body or a null splash URL leaves the background unchanged.
                            // Errors while loading the image are only logged.
                            if (menuModel != null) {
                                try {
                                    if (menuModel.getSplashUrl() != null) {
                                        loadimage(LoginActivity.this, menuModel.getSplashUrl(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, bgImg, 3);
                                    }
                                } catch (Exception e) {
                                    Common.Logwrite("GetDrawer:265", e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MenuModel> call, Throwable t) {
                            Toast.makeText(LoginActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Common.Logwrite("GetDrawer:278", e.getMessage());
                }
            }
        } catch (Exception e) {
            Common.Logwrite("GetDrawer:283", e.getMessage());
        }
    }

    /**
     * Shows the spinner and sends the trimmed number to the send-OTP endpoint. Each outcome
     * (success, server rejection, thrown exception, network failure, offline) hides the spinner
     * and re-enables the login button.
     */
    private void getLoginDetails() {

        mProgressbar.setVisibility(View.VISIBLE);

        if (Common.isOnline(this)) {
            try {
                MyApplication mMyApplication = (MyApplication) getApplicationContext();
                String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceName = Common.getDeviceDetails(this);

                // The "0" and "4" arguments are fixed values sent with every request.
                Call<LoginModel> mCall = mMyApplication.getRetroFitInterface().GetSendOtp(mNumber, deviceid, deviceName, "0", Constvalue.APP_NAME, Common.GetAppVersion(this), "4", Constvalue.PLATFORM);
                mCall.enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        try {
                            LoginModel mModel = response.body();
                            // A null body makes getResponse() throw here, and the catch below
                            // restores the button and spinner without showing any message.
                            if (mModel.getResponse().equalsIgnoreCase("1")) {

                                // The number and the email from the response are saved in the
                                // session before OTPActivity opens, so later screens can read
                                // them.
                                mCommon.setSession(Constvalue.COMMON_MOBILEKEY, mNumber);
                                mCommon.setSession(Constvalue.USER_EMAIlID, mModel.getEmailid());

                                Intent mIntent = new Intent(LoginActivity.this, OTPActivity.class);
                                mIntent.putExtra("Number", mNumber);
                                mIntent.putExtra("Country", mModel.getCountry());
                                // The otp extra is added only when the server returns exactly that
                                // literal value. Otherwise OTPActivity receives just the number
                                // and country.
                                if (mModel.getOTP() != null) {
                                    if (mModel.getOTP().equals("123456")) {
                                        mIntent.putExtra("otp", mModel.getOTP());
                                    }
                                }
                                startActivity(mIntent);
                                onClickAnimation();
                            } else {
                                // Any response value other than "1" shows the server's message and
                                // keeps the user on this screen.
                                Toast.makeText(LoginActivity.this, mModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            mBtnLogin.setClickable(true);
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            mProgressbar.setVisibility(View.GONE);
                            mBtnLogin.setClickable(true);
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        mBtnLogin.setClickable(true);
                    }
                });
            } catch (Exception e) {
                Common.Logwrite("getLoginError:53::", e.getMessage());
                mProgressbar.setVisibility(View.GONE);
                mBtnLogin.setClickable(true);

            }


        } else {
            Common.AppNoInternetScreen(LoginActivity.this, LoginActivity.this, Integer.parseInt(Constvalue.CarshFlag), "LoginActivity");
            mProgressbar.setVisibility(View.GONE);
            mBtnLogin.setClickable(true);
        }

    }

    /**
     * On Android 6.0 and above, checks the external-storage permissions and, if any is missing,
     * shows a non-cancelable dialog. Its Continue button checks again and requests whatever is
     * still missing.
     */
    public void checkpermissionstatus() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Boolean permissionFlag = false;
                Boolean isAppPermissionRequired = false;

                String permission = "";
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionFlag = true;
                    isAppPermissionRequired = true;
                    permission += Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionFlag = true;
                    // permissionFlag has just been set to true, so READ_EXTERNAL_STORAGE is always
                    // appended with a leading comma.
                    if (permissionFlag)
                        permission += "," + Manifest.permission.READ_EXTERNAL_STORAGE;
                    else
                        permission += Manifest.permission.READ_EXTERNAL_STORAGE;
                }

                if (!permission.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("App Permission");
                    builder.setCancelable(false);
                    builder.setMessage("This app required storage permission for better performance.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The state is checked again inside the click handler, so the request
                            // reflects the permissions at the moment of the tap, not when the
                            // dialog opened.
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    String permission = "";
                                    Boolean permissionFlag = false;
                                    if (LoginActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        permission += Manifest.permission.WRITE_EXTERNAL_STORAGE;
                                    }
                                    if (LoginActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        permissionFlag = true;
                                        if (permissionFlag)
                                            permission += "," + Manifest.permission.READ_EXTERNAL_STORAGE;
                                        else
                                            permission += Manifest.permission.READ_EXTERNAL_STORAGE;
                                    }

                                    // The comma-joined string is split into the array that
                                    // requestPermissions expects.
                                    String[] permissionarray = permission.split(",");
                                    // Menu.FIRST is used as the request code for the permission
                                    // result.
                                    ActivityCompat.requestPermissions(LoginActivity.this, permissionarray, Menu.FIRST);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    builder.show();
                }

            }
        } catch (Exception e) {
            Common.Logwrite(tag, "checkpermissionstatus::263:" + e.getMessage());
        }
    }

    /**
     * On a fixed list of manufacturers, matched case-insensitively, shows a non-cancelable dialog
     * whose Continue button opens that maker's auto-start settings screen. The user is never
     * prompted on any other device.
     */
    private void addAutoStartup() {

        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            Boolean checkpermission = manufacturer.equalsIgnoreCase("xiaomi") ||
                    manufacturer.equalsIgnoreCase("oppo") ||
                    manufacturer.equalsIgnoreCase("vivo") ||
                    manufacturer.equalsIgnoreCase("Letv") ||
                    manufacturer.equalsIgnoreCase("Honor") ||
                    manufacturer.equalsIgnoreCase("Realme") ||
                    manufacturer.equalsIgnoreCase("oneplus");

            if (checkpermission) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("App permission");
                builder.setCancelable(false);
                builder.setMessage("This app required auto start permission to receive notification on time.");

                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @SuppressLint("HardwareIds")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Each branch sets an explicit component for that manufacturer's
                            // settings activity. The last branch instead opens the system
                            // app-details screen for this package.
                            Intent intent = new Intent();
                            String manufacturer = Build.MANUFACTURER;
                            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
                            } else if ("realme".equalsIgnoreCase(manufacturer)) {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.jalsalio.kumkummandir"));
                            }
                            // Checking that the intent resolves before starting it avoids an
                            // ActivityNotFoundException when the component is absent on this
                            // device. An empty list means nothing opens.
                            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (list.size() > 0) {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Common.writelog(tag, "alertDialog onClick(712):YES: Error:712:" + e.getMessage());
                        }

                    }
                });
                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            Common.Logwrite("exc", String.valueOf(e));
        }
    }

    @Override
    public void onBackPressed() {
        // When the panel is not raised, back leaves the screen normally.
        if (!isAnimating) {
            super.onBackPressed();
            finish();
        } else {
            // Flings the panel back down and restores the background to full opacity. Clearing the
            // flag and the focus means the next back press exits, and a later focus can raise the
            // panel again.
            animate(1, 1);
            isAnimating = false;
            mMobileNumber.clearFocus();
        }


    }

}
