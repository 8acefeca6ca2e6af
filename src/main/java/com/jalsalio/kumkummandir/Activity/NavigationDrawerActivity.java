/*
 * Hosts the main screen's navigation drawer and fills its header with the signed-in user's
 * details. onCreate wires the toolbar toggle, the header views and the logout and edit-profile
 * clicks, then calls GetDrawer. GetDrawer posts device and app details to the GetMenu endpoint as
 * a background Retrofit call. The reply sets the canComment session flag, and when its response
 * code is "1" the header is filled from values already held in the Common session store, not from
 * the reply itself. Back presses and drawer item taps both close an open drawer before anything
 * else happens.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * hView is the drawer header; mobileView is shown and hidden together with the email row in
     * GetDrawer.
     */
    View hView,mobileView;
    ImageView profile_pic,edit_profile;
    /**
     * Session helper, created in onCreate before any click handler or onResume can read it.
     */
    Common common;
    TextView tvname,tvemail,tvmobile,tvdeviceId,tvversion;
    LinearLayout lytEmail,lytLogout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu icon to the drawer; calling syncState after adding
        // the listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        common = new Common(this);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header layout of the NavigationView, and every header widget below
        // is looked up inside it rather than in the activity layout.
        hView =  navigationView.getHeaderView(0);
        profile_pic = (ImageView) hView.findViewById(R.id.image);
        edit_profile = (ImageView) hView.findViewById(R.id.edit_profile);
        tvname = (TextView) hView.findViewById(R.id.name);
        tvdeviceId = (TextView) hView.findViewById(R.id.deviceId);
        tvemail = (TextView) hView.findViewById(R.id.mail);
        tvmobile = (TextView) hView.findViewById(R.id.mobile);
        lytEmail = (LinearLayout) hView.findViewById(R.id.lytMail);
        tvversion= (TextView) hView.findViewById(R.id.version);
        lytLogout = (LinearLayout) hView.findViewById(R.id.lytlogout);
        mobileView=hView.findViewById(R.id.mobileView);

        lytLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is written after the clear, so the stored value is "0", which
                // NoInternetActivity reads as logged out; finish removes this screen so back
                // cannot return to it.
                common.ClearSharedPreferences(NavigationDrawerActivity.this);
                common.setSession(Constvalue.IS_LOGIN, "0");
                Intent intent = new Intent(NavigationDrawerActivity.this, LoginNew.class);
                startActivity(intent);
                finish();
                onBackClickAnimation();
            }
        });
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavigationDrawerActivity.this, RegistrationActivity.class);
                // The "name" extra tells RegistrationActivity it was opened from this drawer; this
                // activity stays on the stack underneath.
                intent.putExtra("name", "NDactivity");
                startActivity(intent);
            }
        });

        // Runs once per creation, so the header is not refreshed when the activity resumes.
        GetDrawer();
    }

    @Override
    public void onBackPressed()
    {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer absorbs the first back press; only a press with the drawer closed reaches
        // the default handling that leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Returning true consumes the settings click without taking any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every drawer item, whatever its id, only closes the drawer; returning true marks the
        // tapped item as selected.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the "Dashboard" screen name with the current user id to fcmInit each time the
        // activity returns to the foreground.
        fcmInit(NavigationDrawerActivity.this, "Dashboard", common.getUserId());
    }

    public void GetDrawer()
    {
        try
        {
            // When offline, no request is made and the header keeps its layout defaults.
            if (Common.isOnline(this)) {
                try {
                    // Request arguments are the stored user id, the Firebase token, the
                    // ANDROID_ID, the device details, the app name and version, and fixed
                    // code-version and platform constants.
                    String deviceToken = FirebaseInstanceId.getInstance().getToken();
                    String deviceDetails = Common.getDeviceDetails(this);
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    MyApplication myApplication = (MyApplication) getApplicationContext();
                    Call<MenuModel> call = myApplication.getRetroFitInterface().GetMenu(common.getSession(Constvalue.USER_ID), deviceToken,
                            deviceId, deviceDetails, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    // enqueue runs the call off the main thread, and Retrofit on Android delivers
                    // onResponse and onFailure back on the main thread, so views can be updated
                    // inside them.
                    call.enqueue(new Callback<MenuModel>() {
                        @Override
                        public void onResponse(Call<MenuModel> call, Response<MenuModel> response) {
                            // body() is null for an unsuccessful HTTP status, and the null checks
                            // below then skip both blocks.
                            MenuModel menuModel = response.body();
                            if (!(menuModel == null) && !(menuModel.getItemList() == null) && !menuModel.getItemList().isEmpty()) {
                                // Only the first menu item decides the flag: an id equal to "23",
                                // ignoring case, sets canComment to "1", and any other first id
                                // sets "0"; an empty or absent list leaves the flag unchanged.
                                if (menuModel.getItemList().get(0).getId().equalsIgnoreCase("23")) {
                                    common.setSession(Constvalue.canComment, "1");
                                } else {
                                    common.setSession(Constvalue.canComment, "0");
                                }
                            }
                            try {
                                // A response code other than "1" leaves the header untouched, even
                                // though canComment may already have been updated above.
                                if (!(menuModel == null) && !(menuModel.getResponse() == null) && menuModel.getResponse().equals("1"))
                                {

                                    // Name parts are joined with single spaces, so an empty middle
                                    // name leaves two spaces between the first and last names.
                                    tvname.setText(common.getSession(Constvalue.USER_FNAME)+" "+common.getSession(Constvalue.USER_MNAME)
                                    +" "+common.getSession(Constvalue.USER_LNAME));
                                    tvmobile.setText(common.getSession(Constvalue.USER_MOBILE));
                                    // Only an exactly empty stored email hides the email row and
                                    // its divider.
                                    if (!"".equals(common.getSession(Constvalue.USER_EMAIlID))) {
                                        lytEmail.setVisibility(View.VISIBLE);
                                        mobileView.setVisibility(View.VISIBLE);
                                        tvemail.setText(common.getSession(Constvalue.USER_EMAIlID));
                                    } else {
                                        lytEmail.setVisibility(View.GONE);
                                        mobileView.setVisibility(View.GONE);
                                    }

                                    tvversion.setText("Version " + Common.GetAppVersionName(NavigationDrawerActivity.this));
                                    Log.e("USER_PROFILE",common.getSession(Constvalue.USER_PROFILE));
                                    loadimage(NavigationDrawerActivity.this, common.getSession(Constvalue.USER_PROFILE), 0, R.drawable.loading_text, R.drawable.loading_text, profile_pic, 3);

                                }
                            } catch (Exception ex) {
                                Log.e("GetDrawer:221", ex.getMessage());
                            }


                        }

                        @Override
                        public void onFailure(Call<MenuModel> call, Throwable t) {
                            // Network or conversion failures show a short "Failed" toast, and both
                            // the header and the canComment flag stay unchanged.
                            Toast.makeText(NavigationDrawerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    // Any exception while building or queueing the request is logged and
                    // swallowed, so the screen still opens without header data.
                    Log.e("GetDrawer:235", ex.getMessage());
                }
            }
        }
        catch (Exception ex){
            Log.e("GetDrawer:240",ex.getMessage());
        }
    }
}
