/*
 * Holds app-wide static values (server base addresses, storage folder paths, names of stored
 * settings and string flags) along with helpers that swap an ActionBar's title for an inflated
 * custom layout. Each helper runs the same steps in the same order: enable the up, home and
 * custom-view displays; clear the default title; inflate a layout; put the page name in its label;
 * install it with setCustomView. The Mansi Pooja variant also reads and writes the
 * MansiNotificationFlag session value through Common, so its switch both reflects and updates a
 * stored "1"/"0". Any exception is logged through Common.writelog instead of being rethrown, so a
 * failed setup leaves the bar partly configured rather than crashing the screen.
 */
package com.jalsalio.kumkummandir.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

import java.io.File;

public class Constvalue {

    /**
     * Computed once, when the class is first loaded, by joining the external storage root, the
     * platform separator and the folder name.
     */
    public static String FILE_PDF_PATH_s3 = Environment.getExternalStorageDirectory()+ File.separator +"myS3folder";
    public static String BASE_URL = "https://webapi.app-backend.example/api/";
    public static String BASE_URL_TEST = "https://testwebapi.app-backend.example/api/";
    public static String BASE_URL_TEST_MODICARE = "https://api.partner-host.example/api/";
    public static final String BASE_URL_FOR_ZOOM = "https://meeting.app-backend.example/Admin/";
    /**
     * These segments carry leading and trailing slashes, so placing one between a base directory
     * and a file name needs no extra separator.
     */
    public static String FILE_PDF_PATH_V1 = "/Pdf File/";
    public static String FILE_AUDIO_PATH_V1 = "/Audio File/";
    public static String FILE_IMAGE_PATH_V1 = "/Image File/";
    public static final String PhotoGalleryFolder = "/KumKumMandir/";
    /**
     * Many strings from here on are names of stored settings rather than the settings themselves;
     * MansiNotificationFlag, for example, serves below as the key for Common.getSession and
     * setSession.
     */
    public static String APPLANGUAGE = "APPLANGUAGE";
    public static String USER_ID = "UserId";
    public static String COMMON_MOBILEKEY = "user_Mob";

    public static String Splash_url = "splash_url";
    public static String eBooks = "eBooks";
    public static String Shikshapatri = "Shikshapatri";
    public static String Nirnay = "Nirnay";
    public static String Abjibapani = "Abjibapani";
    public static String Swamibapani = "Swamibapani";
    public static String Vachnamrut = "Vachnamrut";
    public static String LiveDarshan = "LiveDarshan";
    public static String Audio = "Audio";
    public static String Nitya = "Nitya";
    public static String Dhyan = "Dhyan";
    public static String Kirtan = "Kirtan";
    public static String Mansi = "Mansi";
    public static String Media = "Media";
    public static String Satsang = "Satsang";
    public static String Emagazine = "Emagazine";

    public static final String CODE_VERSION = "4";
    public static final String APP_NAME = "1";

    public static final int FEEDBACK_REQUEST_UPDATED_ID = 101;
    public static final int UPDATE_STUDENT_ID = 102;
    public static String flagBackSplash = "flagBackSplash";
    public static String BackSplash_url = "BackSplash_url";

    public static String PREF_NAME = "Temple.pref";
    public static String MenuList = "MenuList";
    public static String FileList = "FileList";
    public static String MansiNotificationFlag = "MansiNotificationFlag";
    public static final String PLATFORM = "0";
    public static String canComment = "canComment";
    public static String viewFeedback = "0";
    public static int RESULT_LEAVE_APPLY_SUCCESS = 2001;
    public static String TODAY_DATE = "today date";
    public static String HOME_WORK_NOTE_DONE_DATE = "homework note done date";
    public static String IS_LOGIN = "number";
    public static String FCM_ID = "fcm_id";
    public static String CURRENTDATE = "systemcurrentdate";
    public static final String IS_ONLY_EMPLOYEE = "is_only_employee";
    public static final String SELECTED_LOGIN = "selected_login";
    public static final String AS_STUDENT="student";
    public static final String AS_EMPLOYEE="employee";
    public static String USER_FNAME = "USER_FNAME";
    public static String USER_MNAME = "USER_MNAME";
    public static String USER_LNAME = "USER_LNAME";
    public static String USER_EMAIlID = "USER_EMAIlID";
    public static String USER_PROFILE = "USER_PROFILE";
    public static String USER_ADDRESS = "USER_ADDRESS";
    public static String USER_MOBILE = "USER_MOBILE";
    public static String POLICY_URL = "POLICY_URL";
    public static String USER_DOB = "USER_DOB";
    public static String USER_STREET = "USER_STREET";
    public static String USER_CITY = "USER_CITY";
    public static String USER_STATE = "USER_STATE";
    public static String USER_TEMPLE = "USER_TEMPLE";
    public static String USER_GENDER = "USER_GENDER";
    public static String USER_COUNTRY = "USER_COUNTRY";

    public static String IS_ADMIN = "IS_ADMIN";
    public static String USER_NOTIFICATION_COUNT = "user_notification_count";
    public static String INTERNETERROR = "No Internet Connection.";
    public static String menuDetails = "menuDetails";
    public static String selectedGroupId = "SelectedGroupid";
    public static final String MsgNoInternet = "Please enable internet to get updated data.";
    /**
     * These flags hold "0" or "1" as strings and are public and non-final, so any class can change
     * them at run time and every reader sees the change, as shared global state.
     */
    public static String InternetFlag = "1";
    public static String CarshFlag = "0";
    public static String SplashCarshFlag = "1";
    public static String AppCarsh = "0";
    public static String StudMsg = "studmsg";
    public static final String DATA_FOLDER = "/Temp_Docs/";
    /**
     * A plain mutable static that starts at 0 and is not persisted, so it returns to 0 whenever
     * the process restarts.
     */
    public  static  int setApiVersionCode=0;
    public static String mainModuleIdforInsertFileNotification ="0";
    public static final String HWPDF = "HomeworkPdf";

    public static final String PERMISSION_KEY="permissionkey";




    /**
     * Works like setActionbar, but also forces white label text on the primary-colour background,
     * overriding whatever colours the layout defines.
     */
    public static void setActionbar1(ActionBar ab, Activity activity, Context context, String pagename, String filename) {
        try {
            // Custom display must be on, or the view later passed to setCustomView is not shown.
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            //noinspection ConstantConditions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Clearing the title stops the default title text from appearing beside the custom
                // label.
                ab.setTitle("");
                // With a null parent, the layout's root loses its own layout params, and the
                // ActionBar applies its default custom-view params instead.
                View actionBarView = activity.getLayoutInflater().inflate(R.layout.mainactionbar, null);
                // The layout must contain a TextView with id label; if it does not, setText throws
                // before setCustomView runs, and the catch logs it, leaving the bar without the
                // custom view.
                TextView TxtView_pagename= actionBarView.findViewById(R.id.label);
                TxtView_pagename.setText(pagename);
                TxtView_pagename.setTextColor(context.getResources().getColor(R.color.white));
                TxtView_pagename.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                ab.setCustomView(actionBarView);
            }
        } catch (Exception e) {
            // All five helpers log under this same tag, and the message carries only the
            // exception's message, not its stack trace.
            Common.writelog("CommonUtility_setActionbar()", "MSG:" + e.getMessage());
        }
    }



    /**
     * Base variant: sets only the label text, so the colours come from the inflated layout.
     */
    public static void setActionbar(ActionBar ab, Activity activity, Context context, String pagename) {
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            //noinspection ConstantConditions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ab.setTitle("");
                View actionBarView = activity.getLayoutInflater().inflate(R.layout.mainactionbar, null);
                TextView TxtView_pagename= actionBarView.findViewById(R.id.label);
                TxtView_pagename.setText(pagename);
                ab.setCustomView(actionBarView);
            }
        } catch (Exception e) {
            Common.writelog("CommonUtility_setActionbar()", "MSG:" + e.getMessage());
        }
    }

    /**
     * Inflates msg_delete_actionbar, which must contain both the label TextView and the deleteMsg
     * ImageView, or the lookup fails and the catch logs it.
     */
    public static void setActionbarforDeleteMsg(ActionBar ab, Activity activity, Context context, String pagename) {
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            //noinspection ConstantConditions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ab.setTitle("");
                View actionBarView = activity.getLayoutInflater().inflate(R.layout.msg_delete_actionbar, null);
                TextView TxtView_pagename= actionBarView.findViewById(R.id.label);
                ImageView deleteImg = actionBarView.findViewById(R.id.deleteMsg);
                TxtView_pagename.setText(pagename);
                ab.setCustomView(actionBarView);
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            Common.writelog("CommonUtility_setActionbar()", "MSG:" + e.getMessage());
        }
    }

    /**
     * Uses the labelFileName view of temple_file_actionbar instead of label.
     */
    public static void setActionbarfilename(ActionBar ab, Activity activity, Context context, String pagename) {
        try {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            //noinspection ConstantConditions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ab.setTitle("");
                View actionBarView = activity.getLayoutInflater().inflate(R.layout.temple_file_actionbar, null);
                TextView TxtView_pagename= actionBarView.findViewById(R.id.labelFileName);
                // Selecting the TextView is what lets a marquee-ellipsized label scroll a long
                // file name; it has no visible effect unless the layout sets that ellipsize mode.
                TxtView_pagename.setSelected(true);
                TxtView_pagename.setText(pagename);
                ab.setCustomView(actionBarView);
            }
        } catch (Exception e) {
            Common.writelog("CommonUtility_setActionbar()", "MSG:" + e.getMessage());
        }
    }

    public static void setActionbar_mansiPooja(ActionBar ab, Activity activity, Context context, String pagename) {
        try {
            // One Common per call, captured by the switch listener, so later toggles write through
            // the same context-bound session as the initial read.
            Common common = new Common(context);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            //noinspection ConstantConditions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ab.setTitle("");
                View actionBarView = activity.getLayoutInflater().inflate(R.layout.mansi_actionbar, null);
                TextView TxtView_pagename= actionBarView.findViewById(R.id.label);
                SwitchCompat switchCmp= actionBarView.findViewById(R.id.switch_notification);
                // The switch starts checked, and the check below turns it off unless the stored
                // flag equals "1" ignoring case; a stored "0" or any other value yields off.
                switchCmp.setChecked(true);
                Common.Logwrite("CurrentSwitch", common.getSession(MansiNotificationFlag));

                if (!common.getSession(MansiNotificationFlag).equalsIgnoreCase("1")) {
                    switchCmp.setChecked(false);
                }
                // The listener is attached only after the initial state is set, so restoring the
                // stored value neither writes the session nor shows a toast.
                switchCmp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Reads switchCmp.isChecked() instead of the b argument; both hold the new
                        // state when this callback runs.
                        if (switchCmp.isChecked()) {
                            // Writes "1" or "0", the same encoding the setup check compares
                            // against, so the next screen opening restores this choice.
                            common.setSession(MansiNotificationFlag, "1");
                            Toast.makeText(activity, "Mansi Pooja Notification ON", Toast.LENGTH_SHORT).show();
                            Common.Logwrite("switchOn", "ON" + common.getSession(MansiNotificationFlag));

                        } else {
                            common.setSession(MansiNotificationFlag, "0");
                            Toast.makeText(activity, "Mansi Pooja Notification OFF", Toast.LENGTH_SHORT).show();
                            Common.Logwrite("switchOn", "off" + common.getSession(MansiNotificationFlag));

                        }
                    }
                });
                TxtView_pagename.setText(pagename);
                // The view is installed last, after its label and switch are fully configured.
                ab.setCustomView(actionBarView);
            }
        } catch (Exception e) {
            Common.writelog("CommonUtility_setActionbar()", "MSG:" + e.getMessage());
        }
    }

}
