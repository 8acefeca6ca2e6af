/*
 * Shown when there is no connection, it lets the user retry or go back, and it routes onward
 * according to the flg and from extras. With flg "1", a successful retry opens login or relaunches
 * the app depending on the stored login flag, and back from SplashActivity restarts the splash
 * screen. Any other flg closes the screen after writing Constvalue.AppCarsh.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

public class NoInternetActivity extends BaseActivity {

  Button btnretry;
  Common common;
  String flg,from;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_no_internet);
        btnretry=(Button)findViewById(R.id.btnretry);
        common=new Common(this);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; keys missing from it default to empty strings.
        flg=getIntent().getExtras().getString("flg", "");
        from=getIntent().getExtras().getString("from", "");
        fcmInit(NoInternetActivity.this, "No Internet",common.getUserId());
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                   if(flg.equalsIgnoreCase("1"))
                    {
                        // An IS_LOGIN value that is empty or "0" counts as logged out, and the
                        // user is sent to LoginNew.
                        if(common.getSession(Constvalue.IS_LOGIN).equalsIgnoreCase("")|| common.getSession(Constvalue.IS_LOGIN).equalsIgnoreCase("0"))
                        {
                            Intent intent = new Intent(NoInternetActivity.this, LoginNew.class);
                            startActivity(intent);
                            finish();
                            onBackClickAnimation();
                        }else {
                            // The launcher intent with NEW_TASK and CLEAR_TASK restarts the app
                            // from its entry activity in a fresh task, dropping every activity
                            // below this one.
                            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            onBackClickAnimation();
                            finish();
                        }
                    }else {
                       // Sets the shared static AppCarsh to "1" before returning to whichever
                       // screen opened this one.
                       Constvalue.AppCarsh="1";
                        onBackClickAnimation();
                        finish();
                    }
                } else {
                Toast.makeText(NoInternetActivity.this, "Please Check Internet Connection!", Toast.LENGTH_SHORT).show();
                 }
            }
      });
    }

    @Override
    public void onBackPressed() {
       // The default handling already finishes the activity, but the branches below still start
       // their next screens.
       super.onBackPressed();
        if(flg.equalsIgnoreCase("1")){
            if(isOnline())
            {
                if(from.equalsIgnoreCase("SplashActivity")){
                    Intent in=new Intent(NoInternetActivity.this,SplashActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    onBackClickAnimation();
                    finish();
                }
            }
            finish();
        }else{
            if(isOnline()){
                Constvalue.AppCarsh="1";
            }else{
                // Back while still offline stores "-1" in AppCarsh instead of "1".
                Constvalue.AppCarsh="-1";
            }
            onBackClickAnimation();
            finish();
        }
    }
}
