/*
 * Builds the signed-in home screen: a two-column grid of menu modules, a navigation-drawer header
 * that shows the stored user profile, and a bottom sheet for choosing Gujarati or English. When
 * the stored user id or mobile key is empty, onCreate sends the user to LoginNew. Otherwise it
 * fills the grid either from the menu JSON cached in the session or, when the isDirect extra is
 * "1" or nothing is cached, from the GetMenu network call. Both loading paths apply the same id
 * filter, append to the single list the MenuAdapter holds, and then notify the adapter. Session
 * values written through Common (language code, menu cache, policy URL and comment permission) are
 * the state shared across this flow.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalio.kumkummandir.Adapter.MenuAdapter;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends NavigationDrawerActivity; hView, mobileView, common, loadimage, fcmInit,
 * checkPermissionsUser and the click animations are used here without being declared, so they come
 * from the superclass chain.
 */
public class DashboardActivity extends NavigationDrawerActivity {

    /**
     * Drawer-header rows; lytFeedback is made visible in this class only when a menu item with id
     * 22 arrives.
     */
    public LinearLayout lytEmail, lytLogout, lytPolicy, lytShareApp, lytdeviceId, mLLrateUs, lytFeedback;
    /**
     * Shown together with lytFeedback when a GetMenu response contains the id-22 entry.
     */
    public View feedbackView;
    RecyclerView rc_menu;
    MenuAdapter menuAdapter;
    TextView tvname, tvemail, tvversion, tvdeviceId, tvmobile;
    ImageView profile_pic, Img_gif;
    /**
     * Both default to the empty string so the isEmpty checks in onCreate and onResume work when
     * the activity starts without extras.
     */
    String mIsFromUpdate = "", isDirect = "";
    AVLoadingIndicatorView avLoadingIndicatorView;
    String menuList;
    /**
     * Backing list handed to MenuAdapter by reference; both loading paths append to this same
     * instance and call notifyDataSetChanged instead of building a new adapter.
     */
    List<MenuModel.Menu> list = new ArrayList<>();
    LinearLayout bottomsheetLayout;
    /**
     * Controls the language sheet; it starts hidden and is switched between STATE_HIDDEN and
     * STATE_EXPANDED by the toolbar item, the close button and the two language rows.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    ImageView closeBtn, engImg, gujImg;
    TextView engtxt, gujtxt;

    RelativeLayout englishrlyt, gujaratirlyt;

    //variable for exit dialog
    private boolean mIsExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Enabled before any layout is inflated so that vector drawables referenced inside other
        // drawable resources resolve through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_dashboard);
        super.onCreate(savedInstanceState);
        final Common common = new Common(this);
        // Extras are read only when both the intent and its bundle exist; the "" default keeps the
        // fields non-null when a key is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIsFromUpdate = getIntent().getExtras().getString("IsFromUpdate", "");
            isDirect = getIntent().getExtras().getString("isDirect", "");
        }
        Common.setApiVersionCode();
        FrameLayout frameLayout = findViewById(R.id.frame);
        getLayoutInflater().inflate(R.layout.activity_dashboard, frameLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);


        avLoadingIndicatorView = findViewById(R.id.avi_dash);
        checkPermissionsUser();

        // Seeds the notification flag with "1" when the session holds no value for it.
        if (common.getSession(Constvalue.MansiNotificationFlag) == null || common.getSession(Constvalue.MansiNotificationFlag) == "")
            common.setSession(Constvalue.MansiNotificationFlag, "1");

        //By default checked language gujrati
        if (common.getSession(Constvalue.APPLANGUAGE) == null || common.getSession(Constvalue.APPLANGUAGE) == "")
            common.setSession(Constvalue.APPLANGUAGE, "0");

        // Either missing credential sends the user to LoginNew; the else branch keeps the rest of
        // setup from running without a logged-in user.
        if (common.getSession(Constvalue.USER_ID).equalsIgnoreCase("") || common.getSession(Constvalue.COMMON_MOBILEKEY).equalsIgnoreCase("")) {

            Intent intentLogin = new Intent(DashboardActivity.this, LoginNew.class);
            // The clear-task flags replace this task, so pressing back from the login screen
            // cannot return to the dashboard.
            intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentLogin);
            finish();
        } else {

            //Recyclerview GridLayout
            rc_menu = findViewById(R.id.menu_rc);
            // Two columns filled left to right, so a filtered list of five modules is laid out in
            // rows of 2, 2 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rc_menu.setLayoutManager(gridLayoutManager);
            menuAdapter = new MenuAdapter(this, list);
            rc_menu.setAdapter(menuAdapter);

            NavigationView navigationView = findViewById(R.id.nav_view);
            // Header views are looked up through the inherited hView because they live in the
            // NavigationView header, not in the activity content.
            hView = navigationView.getHeaderView(0);
            profile_pic = hView.findViewById(R.id.image);

            tvname = hView.findViewById(R.id.name);
            tvdeviceId = hView.findViewById(R.id.deviceId);
            tvemail = hView.findViewById(R.id.mail);
            tvmobile = hView.findViewById(R.id.mobile);
            mLLrateUs = hView.findViewById(R.id.rateLayout);
            lytShareApp = hView.findViewById(R.id.shareLayout);
            lytPolicy = hView.findViewById(R.id.policyLayout);
            mLLrateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the fixed app link with ACTION_VIEW, so any app that handles that link
                    // receives it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://share-link.example/app")));
                }
            });

            lytShareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure while building or launching the share chooser is logged through
                    // Common.writelog instead of leaving the click handler.
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Kumkum Mandir App");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out Kumkum Mandir App at :-http://share-link.example/app");
                        startActivity(Intent.createChooser(sendIntent, "Share via"));

                    } catch (Exception e) {
                        Common.writelog("lytShareApp:138", String.valueOf(e.getMessage()));
                    }
                }
            });

            lytPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(DashboardActivity.this, WebViewActivity.class);
                        String url = common.getSession(Constvalue.POLICY_URL);
                        // The URL extra is left out when no policy URL has been stored, for
                        // example before any GetMenu response has supplied one; WebViewActivity
                        // then receives only the title.
                        if (url != null && !url.isEmpty()) {
                            i.putExtra("URL", url);
                        }
                        i.putExtra("Title", "Privacy Policy");
                        startActivity(i);
                        onClickAnimation();
                    } catch (Exception e) {
                        Common.writelog("lytShareApp:156", String.valueOf(e.getMessage()));
                    }
                }
            });

            lytdeviceId = hView.findViewById(R.id.lytdeviceId);
            bottomsheetLayout = findViewById(R.id.bottomsheet);

            feedbackView = hView.findViewById(R.id.feedbackView);
            tvversion = hView.findViewById(R.id.version);
            lytLogout = hView.findViewById(R.id.lytlogout);
            lytFeedback = hView.findViewById(R.id.lytFeedback);
            lytEmail = hView.findViewById(R.id.lytMail);
            mobileView = hView.findViewById(R.id.mobileView);
            // BottomSheetBehavior.from requires bottomsheetLayout to be a child of a
            // CoordinatorLayout with a bottom-sheet behavior; the sheet is hidden at once so it
            // appears only on request.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomsheetLayout);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            englishrlyt = bottomsheetLayout.findViewById(R.id.englishrlyt);
            gujaratirlyt = bottomsheetLayout.findViewById(R.id.gujaratirlyt);
            closeBtn = bottomsheetLayout.findViewById(R.id.closeBtn);

            engImg = bottomsheetLayout.findViewById(R.id.engImg);
            gujImg = bottomsheetLayout.findViewById(R.id.gujImg);
            engtxt = bottomsheetLayout.findViewById(R.id.engtxt);
            gujtxt = bottomsheetLayout.findViewById(R.id.gujtxt);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the sheet only when it is fully expanded; in any other state the tap
                    // does nothing.
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState((BottomSheetBehavior.STATE_HIDDEN));
                    }
                }
            });

            // Highlights the stored choice: "0" selects the Gujarati row and any other value the
            // English row. This has to come after the view lookups above, because both helpers
            // style those views.
            if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                setGujLan();
            } else {
                setEngLan();
            }


            englishrlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEngLan();
                    bottomSheetBehavior.setState((BottomSheetBehavior.STATE_HIDDEN));
                    // The highlight changes before the code is saved, and "1" is stored for
                    // English; notifyDataSetChanged then rebinds every grid item so the tiles are
                    // redrawn after the change.
                    common.setSession(Constvalue.APPLANGUAGE, "1");
                    menuAdapter.notifyDataSetChanged();
                }
            });

            gujaratirlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGujLan();
                    bottomSheetBehavior.setState((BottomSheetBehavior.STATE_HIDDEN));
                    // "0" is stored for Gujarati, the same code onCreate treats as the default.
                    common.setSession(Constvalue.APPLANGUAGE, "0");
                    menuAdapter.notifyDataSetChanged();
                }
            });

            lytLogout.setOnClickListener(onClickLogout -> {
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(DashboardActivity.this);
                alertdialog.setTitle(R.string.logout_alert);
                alertdialog.setMessage(R.string.logout_exit);
                alertdialog.setIcon(R.mipmap.app_icon);
                alertdialog.setPositiveButton(getString(R.string.logout_yes), (dialog, which) -> {

                    // Cancels only the notification posted with id 1; other notifications stay.
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(1);
                    common.ClearSharedPreferences(DashboardActivity.this);
                    // Written after ClearSharedPreferences, so the logged-out flag is set even if
                    // that clear covers the same preferences.
                    common.setSession(Constvalue.IS_LOGIN, "0");

                    // Unlike the redirect in onCreate, no task flags are added here; finish
                    // removes this dashboard instance from the back stack.
                    Intent logout = new Intent(DashboardActivity.this, LoginNew.class);
                    startActivity(logout);
                    finish();
                    onBackClickAnimation();
                });
                alertdialog.setNegativeButton(getString(R.string.logout_no), (dialog, which) -> dialog.dismiss());
                alertdialog.create().show();
            });


            lytFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the drawer first so it is not left open when the user returns from
                    // FeedbackHistory.
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Intent intent = new Intent(DashboardActivity.this, FeedbackHistory.class);
                    startActivity(intent);
                    onClickAnimation();
                }
            });

            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // USER_COUNTRY "1" adds the +91 dialling prefix, so a stored 9876543210 is shown as
            // +91-9876543210; any other country shows the number as stored.
            if (common.getSession(Constvalue.USER_COUNTRY).equals("1")) {
                tvmobile.setText("+91-" + common.getSession(Constvalue.USER_MOBILE));
            } else {
                tvmobile.setText(common.getSession(Constvalue.USER_MOBILE));
            }
            // Joins first, middle and last names with single spaces, so an empty middle name
            // leaves two spaces between first and last.
            tvname.setText(common.getSession(Constvalue.USER_FNAME) + " " + common.getSession(Constvalue.USER_MNAME) + " " + common.getSession(Constvalue.USER_LNAME));

            Log.e("emailId", common.getSession(Constvalue.USER_EMAIlID));
            // With no stored email, both the email row and the inherited mobileView are hidden;
            // otherwise both are shown and the address is filled in.
            if (common.getSession(Constvalue.USER_EMAIlID) == null || common.getSession(Constvalue.USER_EMAIlID) == "") {
                lytEmail.setVisibility(View.GONE);
                mobileView.setVisibility(View.GONE);
            } else {
                tvemail.setText(common.getSession(Constvalue.USER_EMAIlID));
                lytEmail.setVisibility(View.VISIBLE);
                mobileView.setVisibility(View.VISIBLE);
            }


            String version = Common.GetAppVersionName(this);
            tvversion.setText("Version " + version);
            // The device-id row is hidden on every launch.
            lytdeviceId.setVisibility(View.GONE);

            // A null or empty value means no menu is cached, which sends setup to the network path
            // below.
            String cachedMenuJson = common.getSession(Constvalue.MenuList);
            Log.e("USER_PROFILE", common.getSession(Constvalue.USER_PROFILE));
            loadimage(this, common.getSession(Constvalue.USER_PROFILE), 0, R.drawable.loading_text, R.drawable.loading_text, profile_pic, 3);

            // isDirect "1" forces a fresh GetMenu and ignores any cached menu.
            if (!isDirect.isEmpty() && isDirect.equalsIgnoreCase("1")) {
                GetMenu();
            } else if (cachedMenuJson != null && !cachedMenuJson.isEmpty()) {

                Log.e("MenuListDashboard", common.getSession(Constvalue.MenuList));
                // TypeToken keeps the generic element type so Gson builds MenuModel.Menu objects
                // rather than plain maps.
                Type type = new TypeToken<List<MenuModel.Menu>>() {
                }.getType();
                Gson gson = new Gson();
                List<MenuModel.Menu> mnuList = gson.fromJson(cachedMenuJson, type);

                for (int i = 0; i < mnuList.size(); i++) {
                    // Ids above 30 are dropped, and id 22 becomes the drawer feedback row instead
                    // of a tile; for example, cached ids 5, 22, 31 and 12 put 5 and 12 into the
                    // grid and show the feedback row.
                    if (Integer.parseInt(mnuList.get(i).getId()) <= 30 ) {
                        if (Integer.parseInt(mnuList.get(i).getId()) == 22) {
                            Constvalue.viewFeedback = "1";
                            lytFeedback.setVisibility(View.VISIBLE);
                        } else {
                            list.add(mnuList.get(i));
                        }
                    }
                }
                // One notify after the loop refreshes the grid with all kept items at once.
                menuAdapter.notifyDataSetChanged();
            } else {
                GetMenu();
            }
        }

    }

    /**
     * Fetches the user's menu asynchronously through the Retrofit interface held by MyApplication,
     * sending the user id, FCM token, ANDROID_ID, device details and app, version and platform
     * constants. The loading indicator is shown before enqueue and hidden in both callbacks. On
     * success it stores the policy URL and comment permission, filters items as the cached path
     * does, appends them to the adapter's list and caches the response. Retrofit delivers these
     * callbacks on the Android main thread, so views are changed directly.
     */
    public void GetMenu() {
        try {
            // When offline, Common.AppNoInternetScreen is shown instead; the outer catch logs any
            // exception, including a NumberFormatException from parsing SplashCarshFlag.
            if (Common.isOnline(this)) {
                try {
                    // FirebaseInstanceId.getToken returns null while no token has been generated
                    // yet, and that value is sent as is.
                    final String Token = FirebaseInstanceId.getInstance().getToken();
                    final String DeviceDetail = Common.getDeviceDetails(this);
                    final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                    ((MyApplication) getApplicationContext())
                            .getRetroFitInterface()
                            .GetMenu(common.getSession(Constvalue.USER_ID), Token, android_id, DeviceDetail, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM)
                            .enqueue(new Callback<MenuModel>() {
                                @Override
                                public void onResponse(Call<MenuModel> call, Response<MenuModel> response) {
                                    avLoadingIndicatorView.setVisibility(View.GONE);

                                    MenuModel body = response.body();
                                    if (body != null) {
                                        try {
                                            // Only a response code of "1" counts as success; any
                                            // other code, or a null body, leaves the grid
                                            // unchanged and shows no message.
                                            if (body.getResponse() != null && body.getResponse().equals("1")) {

                                                List<MenuModel.Menu> list = body.getItemList();
                                                // Stores the policy URL only when it is non-empty,
                                                // so an earlier stored URL survives a response
                                                // without one.
                                                if (body.getprivacypolicy() != null && !body.getprivacypolicy().isEmpty()) {
                                                    common.setSession(Constvalue.POLICY_URL, body.getprivacypolicy());
                                                }
                                                if (list != null && list.size() > 0) {
                                                    // canComment depends only on the first item: "1"
                                                    // when its id is "23", otherwise "0", whatever the
                                                    // later items are.
                                                    if (list.get(0).getId().equalsIgnoreCase("23")) {
                                                        common.setSession(Constvalue.canComment, "1");
                                                    } else {
                                                        common.setSession(Constvalue.canComment, "0");
                                                    }
                                                    // Appends to the field list, not the local list of
                                                    // the same name that shadows it. A non-numeric id
                                                    // makes Integer.parseInt throw into the catch below,
                                                    // which logs it and skips caching and the notify,
                                                    // leaving the items appended so far in the list.
                                                    for (int i = 0; i < list.size(); i++) {
                                                        if (Integer.parseInt(list.get(i).getId()) <= 30) {
                                                            if (Integer.parseInt(list.get(i).getId()) == 22) {
                                                                Constvalue.viewFeedback = "1";
                                                                lytFeedback.setVisibility(View.VISIBLE);
                                                                feedbackView.setVisibility(View.VISIBLE);
                                                            } else {
                                                                DashboardActivity.this.list.add(list.get(i));
                                                            }
                                                        }
                                                    }
                                                    // Cache the received menu items for the next launch
                                                    String menuJson = new Gson().toJson(list);
                                                    // The whole unfiltered server list is cached, so
                                                    // onCreate applies the id filter again when it reads
                                                    // this back.
                                                    common.setSession(Constvalue.MenuList, menuJson);
                                                    menuAdapter.notifyDataSetChanged();
                                                } else {
                                                    // An empty or missing item list shows a toast and
                                                    // leaves the cache as it was.
                                                    Toast.makeText(DashboardActivity.this, "No Module Assign!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            Common.writelog("GetMenu:534:ErrorMsg::", e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<MenuModel> call, Throwable t) {
                                    // Network or conversion failures hide the indicator and show a
                                    // short toast; nothing is retried.
                                    avLoadingIndicatorView.setVisibility(View.GONE);
                                    Toast.makeText(DashboardActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (Exception e) {
                    Common.writelog("GetMenu:545:ErrorMsg::", e.getMessage());
                }
            } else {
                Common.AppNoInternetScreen(DashboardActivity.this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
            }
        } catch (Exception e) {
            Common.writelog("GetMenu:549:ErrorMsg::", e.getMessage());
        }
    }

    /**
     * Inflates the toolbar menu that holds the language item; returning true makes the menu
     * visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The language item toggles the sheet: expanded becomes hidden, and any other state,
            // such as collapsed, becomes expanded. Other items fall through to the superclass
            // handling.
            if (item.getItemId() == R.id.chnglanguage) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState((BottomSheetBehavior.STATE_HIDDEN));
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } catch (Exception e) {
            Common.Logwrite("Exception Dashboard389", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // The first press sets mIsExit and shows a toast; a second press while it is still
            // true restarts SplashActivity with backHome "1" in a cleared task. The exit branch
            // does not reset the flag, so the second if is skipped on that press.
            if (mIsExit) {
                Intent i = new Intent(DashboardActivity.this, SplashActivity.class);
                i.putExtra("backHome", "1");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                onBackClickAnimation();
                finish();
            }
            if (!mIsExit) {
                mIsExit = true;
                Toast.makeText(DashboardActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            }

            // Each press posts its own reset after 3000 ms: presses at 0 s and 2 s exit, while
            // presses at 0 s and 4 s only show the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsExit = false;
                }
            }, 3000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks Gujarati as selected in the sheet (selected background, check icon and bolgque text
     * colour on the Gujarati row, the opposite styling on English). It only restyles views;
     * callers store the language code.
     */
    private void setGujLan() {
        gujaratirlyt.setBackgroundColor(getResources().getColor(R.color.language_selected));
        englishrlyt.setBackgroundColor(getResources().getColor(R.color.language_unselected));
        engImg.setImageDrawable(getResources().getDrawable(R.drawable.background_transparent));
        gujImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
        engtxt.setTextColor(getResources().getColor(R.color.viewname));
        gujtxt.setTextColor(getResources().getColor(R.color.bolgque));

    }

    /**
     * Mirror of setGujLan with the two rows swapped; like it, it changes appearance only.
     */
    private void setEngLan() {
        gujaratirlyt.setBackgroundColor(getResources().getColor(R.color.language_unselected));
        englishrlyt.setBackgroundColor(getResources().getColor(R.color.language_selected));
        gujtxt.setTextColor(getResources().getColor(R.color.viewname));
        engtxt.setTextColor(getResources().getColor(R.color.bolgque));
        engImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
        gujImg.setImageDrawable(getResources().getDrawable(R.drawable.background_transparent));
    }

    @Override
    protected void onResume() {
        try {
            // Registers FCM for the dashboard screen on every resume with the current user id.
            // When the IsFromUpdate extra carries the value "IsFromUpdate", the profile picture is
            // reloaded from USER_PROFILE with placeholder_img as the placeholder.
            fcmInit(DashboardActivity.this, "Dashboard", common.getUserId());
            if (mIsFromUpdate != null && !mIsFromUpdate.isEmpty() && mIsFromUpdate.equalsIgnoreCase("IsFromUpdate")) {
                loadimage(this, common.getSession(Constvalue.USER_PROFILE), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, profile_pic, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume runs after the try, so an exception above is printed and does not skip
        // it.
        super.onResume();
    }

}
