/*
 * Receives Firebase Cloud Messaging token refreshes and data messages for the app. onNewToken
 * forwards each non-empty registration token to the server through Common. onMessageReceived reads
 * the payload's data map into fields. When moduleid is "1001" it clears the stored login session;
 * otherwise it parses module-specific values. It then calls sendNotification only when the
 * comma-separated user id in the session contains the payload's studid, with an extra flag check
 * for module "13". sendNotification picks a target activity from the module id and those fields,
 * wraps it in a PendingIntent and posts a high-importance notification titled with Header and
 * showing Text. The two methods share data only through fields, so sendNotification depends on
 * onMessageReceived having filled them for the same message first.
 */
package com.jalsalio.kumkummandir;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsalio.kumkummandir.Activity.CalendarDataDetailActivity;
import com.jalsalio.kumkummandir.Activity.DailyDarshanActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackDetailActivity;
import com.jalsalio.kumkummandir.Activity.FileDetailListActivity;
import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.Activity.MessageListActivity;
import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryActivity;
import com.jalsalio.kumkummandir.Activity.UploadDailyDarshan_V1Activity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Firebase invokes these callbacks on this service. The callbacks work on fields of this instance
 * and on static fields that keep their values for as long as the class stays loaded.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "General_channel_id";
    private static final String CHANNEL_DESCRIPTION = "General Notification";

    /**
     * Every notification posted by sendNotification uses this channel. On Android O and later, the
     * channel is created with these values before each post.
     */
    private static final String CHANNEL_NAME_UPDATE = "Update";
    private static final String CHANNEL_ID_UPDATE = "Update_channel_id";
    private static final String CHANNEL_UPDATE_DESCRIPTION = "Update Notification";

    /**
     * Because this field is static, its value outlives a single message. onMessageReceived
     * overwrites it only when the payload carries a non-empty moduleid, so a payload without one
     * is routed with the previous message's id.
     */
    private static String moduleid = "";
    /**
     * These fields follow the same rule as moduleid: each is replaced only by a non-empty payload
     * value, so a missing key leaves an earlier message's value in place. studid is compared
     * against the session user ids to decide whether to notify at all.
     */
    private static String msg = "", Header = "", studid = "", extra = "";
    private static final String CHANNEL_NAME = "General";

    /**
     * Set to the application context at the start of every onMessageReceived call.
     * sendNotification builds its intents and the notification with it, so it is only usable after
     * a message has arrived.
     */
    private static Context mContext;
    /**
     * A new instance is created for each message. The session reads for language, default images,
     * the module "13" flag and the user id all go through it.
     */
    Common mCommon;
    /**
     * These per-message values are read by sendNotification. Only the media URLs, module names and
     * file names are reset at the start of each message. templeId, Date, Description, albumId and
     * the feedback fields keep their last values until a payload sets them again.
     */
    String templeId;
    String Date,Text,Description,imageUrl;
    String subject;
    /**
     * These are filled only for modules "23" and "24", each key only when present and non-empty.
     * They become extras for FeedbackDetailActivity.
     */
    String feedbackId,feedbackOn,feedbackSub,feedbackMsg,commentOn,comment,commentBy,feedbackBy,feedbackMobile,feedbackuserid;
    String pdfUrl = "", imgNotificationurl = "",albumId;
    String albumName;
    /**
     * DefaultImg is a session value chosen by module id. It is forwarded to the file list and
     * image viewer screens.
     */
    String ModuleNameEnglish = "", ModuleNameGujarati = "", fileName, gujaratifileName,audioUrl,videoUrl,DefaultImg;
    /**
     * Firebase calls this when the registration token changes. Any exception is logged and
     * swallowed, so a failed upload does not stop the service.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // A non-empty token is sent to the server with true as the last argument. A null or
            // empty token is only logged and nothing is sent.
            if (token != null && !token.equals("")) {
                Common.Logwrite("MyFirebaseMsgService", "onNewToken() 60 Token:" + token);
                Common.sendRegistrationToServer(getApplicationContext(), token, true);
            } else {
                Common.Logwrite("MyFirebaseMsgService", "onNewToken() 63 Token:" + "Null");
            }
            Common.Logwrite("Refreshed token: 65 ", token);

        } catch (Exception ex) {
            Common.Logwrite("MyFirebaseMsgService", "onNewToken() 67 Ex:" + ex.getMessage());
        }
    }

    /**
     * Only logs after the superclass call; the service keeps no state tied to the task.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Common.Logwrite("Firebase", "onTaskRemoved()");
    }

    /**
     * Only logs. No fields are initialised here, so mContext and mCommon stay unset until the
     * first message arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Common.Logwrite("Firebase", "OnCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Common.Logwrite("Firebase", "OnDestroy()");
    }
    /**
     * Entry point for every data message. The order of steps matters: per-message fields are
     * reset, context and Common are set up, top-level keys are read, the module branch fills what
     * sendNotification needs, and only then is the recipient check made. Any exception, such as a
     * split that yields too few parts, is caught at the bottom and logged with the whole data map,
     * and that message then shows no notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage messages) {
        super.onMessageReceived(messages);
        try {

            // Clearing these first stops a media URL or file name from an earlier message from
            // steering this message's notification to a viewer screen. The other parsed fields are
            // not reset here.
            pdfUrl = "";
            imgNotificationurl = "";
            ModuleNameEnglish = "";
            ModuleNameGujarati = "";
            fileName = "";
            gujaratifileName = "";
            imageUrl = "";
            videoUrl = "";
            audioUrl = "";
            pdfUrl = "";

            // Both objects must exist before any session read below and before sendNotification,
            // which relies on mContext for intents and resources.
            mContext = getApplicationContext();
            mCommon = new Common(mContext);
            Common.Logwrite(TAG, "Data: " + messages.getData());

            // Each top-level key replaces its static field only when present and non-empty. An
            // absent key leaves the value from an earlier message.
            if (messages.getData().get("message") != null && !messages.getData().get("message").isEmpty()) {
                msg = messages.getData().get("message");
            }
            Common.Logwrite(TAG, "MSG: " + messages.getData().get("message"));
            if (messages.getData().get("header") != null && !messages.getData().get("header").isEmpty()) {
                Header = messages.getData().get("header");
            }
            Common.Logwrite(TAG, "Header: " + messages.getData().get("header"));
            if (messages.getData().get("moduleid") != null && !messages.getData().get("moduleid").isEmpty()) {
                moduleid = messages.getData().get("moduleid");
            }
            Common.Logwrite(TAG, " moduleid: " + messages.getData().get("type"));

            if (messages.getData().get("extra") != null && !messages.getData().get("extra").isEmpty()) {
                extra = messages.getData().get("extra");
            }
            Common.Logwrite(TAG, "extra: " + messages.getData().get("extra"));

            if (messages.getData().get("imgNotificationurl") != null && !messages.getData().get("imgNotificationurl").isEmpty()) {
                imgNotificationurl = messages.getData().get("imgNotificationurl");
            }
            Common.Logwrite(TAG, "imgNotificationurl: " + messages.getData().get("imgNotificationurl"));

            // The match is exact, so only the string "1001" triggers the session reset. The branch
            // returns before studid is read and before the user check, so no notification is
            // posted for it.
            if (moduleid.equals("1001")) {
                // Logout request: clear the stored session and show nothing
                Common mCommon = new Common(mContext);
                mCommon.setSession(Constvalue.USER_ID, "");
                mCommon.setSession(Constvalue.IS_LOGIN, "");
                mCommon.setSession(Constvalue.USER_EMAIlID, "");
                mCommon.setSession(Constvalue.USER_FNAME, "");
                mCommon.setSession(Constvalue.COMMON_MOBILEKEY, "");
                return;
            } else {

                // Module "8": msg holds fields separated by "@@@@####"; part 0 becomes the text
                // and part 3 the album id. For example, "New album@@@@####a@@@@####b@@@@####42"
                // gives Text "New album" and albumId "42". A message with fewer than four parts
                // throws and is caught by the outer handler.
                if (moduleid.equalsIgnoreCase("8")) {
                    String item[] = msg.split("@@@@####");
                    albumId = item[3];
                    Text = item[0];
                }else if (moduleid.equalsIgnoreCase("2")) {
                    Text = msg;
                    if (messages.getData().get("extra") != null && !messages.getData().get("extra").isEmpty()) {
                        extra = messages.getData().get("extra");
                    }
                    // For example, extra "T7@@@D1" gives templeId "T7" and Date "D1". If extra has
                    // no "@@@", reading part 1 throws and the message is dropped by the outer
                    // catch.
                    String item[] = extra.split("@@@");
                    Date = item[1];
                    templeId = item[0];

                } else if (moduleid.equalsIgnoreCase("18")) {

                    // Module "18": only the part after the first "@@##HWO@@##" is used, and it is
                    // split on "@@##HW@@##" into title, date, description and image URL. For
                    // "x@@##HWO@@##A@@##HW@@##B@@##HW@@##C@@##HW@@##D", Text, Date, Description
                    // and imageUrl become A, B, C and D.
                    String[] spliCal = msg.split("@@##HWO@@##")[1].split("@@##HW@@##");
                    Text = spliCal[0];
                    Date = spliCal[1];
                    Description = spliCal[2];
                    imageUrl = spliCal[3];

                } else if (moduleid.equalsIgnoreCase("23")) {
                    // Module "23": the message text is shown as it is, and the feedback keys are
                    // copied for the admin feedback screen. An absent key keeps whatever the field
                    // already held.
                    Text = msg;
                    if (messages.getData().get("feedbackid") != null && !messages.getData().get("feedbackid").isEmpty()) {
                        feedbackId = messages.getData().get("feedbackid");
                    }
                    if (messages.getData().get("feedbackmsg") != null && !messages.getData().get("feedbackmsg").isEmpty()) {
                        feedbackMsg = messages.getData().get("feedbackmsg");
                    }
                    if (messages.getData().get("feedbackon") != null && !messages.getData().get("feedbackon").isEmpty()) {
                        feedbackOn = messages.getData().get("feedbackon");
                    }
                    if (messages.getData().get("feedbackby") != null && !messages.getData().get("feedbackby").isEmpty()) {
                        feedbackBy = messages.getData().get("feedbackby");
                    }
                    if (messages.getData().get("usermobile") != null && !messages.getData().get("usermobile").isEmpty()) {
                        feedbackMobile = messages.getData().get("usermobile");
                    }
                    if (messages.getData().get("userid") != null && !messages.getData().get("userid").isEmpty()) {
                        feedbackuserid = messages.getData().get("userid");
                    }

                } else if (moduleid.equalsIgnoreCase("24")) {
                    // Module "24": msg is the comment text. commentOn and feedbacksub are read
                    // alongside the feedback id, date, message and user id; feedbackby and
                    // usermobile are not read in this branch.
                    Text = msg;
                    if (messages.getData().get("feedbackid") != null && !messages.getData().get("feedbackid").isEmpty()) {
                        feedbackId = messages.getData().get("feedbackid");
                    }
                    if (messages.getData().get("feedbackon") != null && !messages.getData().get("feedbackon").isEmpty()) {
                        feedbackOn = messages.getData().get("feedbackon");
                    }
                    if (messages.getData().get("feedbackmsg") != null && !messages.getData().get("feedbackmsg").isEmpty()) {
                        feedbackMsg = messages.getData().get("feedbackmsg");
                    }

                    if (messages.getData().get("commentOn") != null && !messages.getData().get("commentOn").isEmpty()) {
                        commentOn = messages.getData().get("commentOn");
                    }
                    if (messages.getData().get("feedbacksub") != null && !messages.getData().get("feedbacksub").isEmpty()) {
                        feedbackSub = messages.getData().get("feedbacksub");
                    }
                    if (messages.getData().get("userid") != null && !messages.getData().get("userid").isEmpty()) {
                        feedbackuserid = messages.getData().get("userid");
                    }

                }else if (moduleid.equalsIgnoreCase("99")) {
                    // Module "99": the message is used as the text and any media URLs are copied.
                    // sendNotification still opens MessageListActivity for this module whatever
                    // URLs are set.
                    Text = msg;
                    if (messages.getData().get("image") != null && !messages.getData().get("image").isEmpty()) {
                        imageUrl = messages.getData().get("image");
                    }
                    if (messages.getData().get("pdf") != null && !messages.getData().get("pdf").isEmpty()) {
                        pdfUrl = messages.getData().get("pdf");
                    }
                    if (messages.getData().get("video") != null && !messages.getData().get("video").isEmpty()) {
                        videoUrl = messages.getData().get("video");
                    }
                    if (messages.getData().get("audio") != null && !messages.getData().get("audio").isEmpty()) {
                        audioUrl = messages.getData().get("audio");
                    }
                }
                 else if(moduleid.equals("4") || moduleid.equals("5") || moduleid.equals("7") || moduleid.equals("20") || moduleid.equals("9") || moduleid.equals("10") || moduleid.equals("11") ||  moduleid.equals("12") || moduleid.equals("16") || moduleid.equals("13") || moduleid.equals("14") || moduleid.equals("19") ||  moduleid.equals("21")|| moduleid.equalsIgnoreCase("22") ||  moduleid.equals("17") || moduleid.equals("100")){

                    // For the file-type modules listed above, the notification text becomes a file
                    // name and the header gains a module name, both chosen by language below.
                    if (messages.getData().get("ModuleNameEnglish") != null && !messages.getData().get("ModuleNameEnglish").isEmpty()) {
                        ModuleNameEnglish = messages.getData().get("ModuleNameEnglish");
                    }
                    if (messages.getData().get("ModuleNameGujarati") != null && !messages.getData().get("ModuleNameGujarati").isEmpty()) {
                        ModuleNameGujarati = messages.getData().get("ModuleNameGujarati");
                    }
                    if (messages.getData().get("fileName") != null && !messages.getData().get("fileName").isEmpty()) {
                        fileName = messages.getData().get("fileName");
                    }
                    if (messages.getData().get("gujaratifileName") != null && !messages.getData().get("gujaratifileName").isEmpty()) {
                        gujaratifileName = messages.getData().get("gujaratifileName");
                    }

                    // Session language "0" prefers the Gujarati values and any other value prefers
                    // the English ones, each falling back to the other when empty. For example,
                    // with language "0", Header "New in " and only ModuleNameEnglish "Audio" set,
                    // the title becomes "New in Audio".
                    if (mCommon.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                        if (ModuleNameGujarati == null || ModuleNameGujarati.equalsIgnoreCase("")) {
                            ModuleNameGujarati = ModuleNameEnglish;
                        }
                        Header = Header + "" + ModuleNameGujarati;
                        if (gujaratifileName == null || gujaratifileName.equalsIgnoreCase("")) {
                            gujaratifileName = fileName;
                        }
                        Text = gujaratifileName;

                    } else {
                        if (ModuleNameEnglish == null || ModuleNameEnglish.equalsIgnoreCase("")) {
                            ModuleNameEnglish = ModuleNameGujarati;
                        }
                        Header = Header + "" + ModuleNameEnglish;
                        if (fileName == null || fileName.equalsIgnoreCase("")) {
                            fileName = gujaratifileName;
                        }
                        Text = fileName;
                    }

                    // These URLs decide which viewer sendNotification opens: an image URL, an
                    // audio URL, a video URL, or none.
                    if (messages.getData().get("image") != null && !messages.getData().get("image").isEmpty()) {
                        imageUrl = messages.getData().get("image");
                    }

                    if (messages.getData().get("video") != null && !messages.getData().get("video").isEmpty()) {
                        videoUrl = messages.getData().get("video");
                    }
                    if (messages.getData().get("audio") != null && !messages.getData().get("audio").isEmpty()) {
                        audioUrl = messages.getData().get("audio");
                    }
                    // Picks the module's default image from the session. Ids "22" and "100" match
                    // none of these branches, so for them DefaultImg keeps its earlier value.
                    if (moduleid!=null && !moduleid.isEmpty()) {

                        if (moduleid.equals("4")) {
                            DefaultImg = mCommon.getSession(Constvalue.eBooks);
                        } else if (moduleid.equals("5")) {
                            DefaultImg = mCommon.getSession(Constvalue.Shikshapatri);
                        } else if (moduleid.equals("7")) {
                            DefaultImg = mCommon.getSession(Constvalue.Abjibapani);
                        }  else if (moduleid.equals("20")) {
                            DefaultImg = mCommon.getSession(Constvalue.Swamibapani);
                        } else if (moduleid.equals("9")) {
                            DefaultImg = mCommon.getSession(Constvalue.LiveDarshan);
                        } else if (moduleid.equals("10")) {
                            DefaultImg = mCommon.getSession(Constvalue.Audio);
                        } else if (moduleid.equals("11")) {
                            DefaultImg = mCommon.getSession(Constvalue.Nitya);
                        } else if (moduleid.equals("12")) {
                            DefaultImg = mCommon.getSession(Constvalue.Dhyan);
                        } else if (moduleid.equals("13")) {
                            DefaultImg = mCommon.getSession(Constvalue.Mansi);
                        } else if (moduleid.equals("14")) {
                            DefaultImg = mCommon.getSession(Constvalue.Satsang);
                        }else if (moduleid.equals("21")) {
                            DefaultImg = mCommon.getSession(Constvalue.Vachnamrut);
                        }  else if (moduleid.equals("19")) {
                            DefaultImg = mCommon.getSession(Constvalue.Kirtan);
                        } else if (moduleid.equals("16")){
                            DefaultImg = mCommon.getSession(Constvalue.Media);
                        }else if (moduleid.equals("17")){
                            DefaultImg = mCommon.getSession(Constvalue.Emagazine);
                        }
                    }
                } else {
                    // Any other module id, including "1", uses the raw message as the notification
                    // text.
                    Text = msg;
                }
            }

            // studid names the recipient of this message. Like the other static fields, it keeps
            // its earlier value when the key is absent.
            if (messages.getData().get("studid") != null && !messages.getData().get("studid").isEmpty()) {
                studid = messages.getData().get("studid");
            }

            Common.Logwrite(TAG, "empid: " + studid);


            // getSessionUserId reads mCommon, so this must run after mCommon is assigned above.
            String userid = getSessionUserId();
            // The stored user id may hold several ids separated by commas. The notification is
            // posted only when one of them equals studid exactly: session "12,34" with studid "34"
            // passes, while studid "3" does not. A null or empty session id skips the check and
            // posts nothing, without a log line.
            Common.Logwrite("MessagingService", "onMessageReceived() 95 userid:" + getSessionUserId());
            if (userid != null && !userid.isEmpty()) {
                // Splitting on "," makes each id a separate list entry, so contains compares whole
                // ids rather than substrings.
                ArrayList<String> empList = new ArrayList<String>(Arrays.asList(userid.split(",")));

                if (empList.contains(studid)) {

                    // Module "13" is further gated on the session's MansiNotificationFlag. A value
                    // of "0" suppresses the notification, and any other value lets it through.
                    if (moduleid.equalsIgnoreCase("13")){
                        if (!mCommon.getSession(Constvalue.MansiNotificationFlag).equalsIgnoreCase("0")) {
                            sendNotification(moduleid);
                        }
                    }else {
                        sendNotification(moduleid);
                    }
                } else {
                    Common.Logwrite("MessagingService", "onMessageReceived() 109 Employee does not exist id:" + studid);
                }
            }
        } catch (Exception ex) {
            Common.Logwrite("MessagingService", "onMessageReceived() 112 NotificationMsg:" + messages.getData() + " Ex:" + ex.getMessage());
        }
    }

    /**
     * Chooses a target activity from type and the fields set by onMessageReceived, then posts a
     * notification whose tap opens it. Types not matched below, such as "100", fall through to
     * DashboardActivity. Any exception is logged and that notification is skipped.
     */
    private void sendNotification(String type) {
        try {

            Intent intent;
            // Type "2" opens the daily darshan screen for the temple id and date parsed from
            // extra.
            if (type.equals("2")) {
                intent = new Intent(mContext, DailyDarshanActivity.class);
                intent.putExtra("tmpId", templeId);
                intent.putExtra("date", Date);
                intent.putExtra("isFrom", "1");
                intent.putExtra("isNotification", "1");
                Common.Logwrite("MessagingService", "sendNotification() new daily Darshan image  type:1");
            } else if (type.equals("1")) {
                // Type "1" passes the raw extra value as status to UploadDailyDarshan_V1Activity.
                intent = new Intent(mContext, UploadDailyDarshan_V1Activity.class);
                intent.putExtra("status", extra);
                Common.Logwrite("MessagingService", "sendNotification() Upload daily Darshan image type:2");
            }
            else if (type.equals("8")) {
                // Type "8" opens the photo gallery on the album id parsed from msg, with the
                // delete option value "0".
                intent = new Intent(mContext, PhotoGalleryActivity.class);
                intent.putExtra("isDeleteVisible", "0");
                intent.putExtra("albumIdNoti", albumId);
                intent.putExtra("isFrom", "1");
                Common.Logwrite("MessagingService", "sendNotification() Upload daily Darshan image type:2");
            }
            else if (type.equals("23")) {
                // Type "23" opens the feedback detail in admin mode ("isAdmin" "1", fromMenu 1),
                // with msg as the subject and the payload's user id as feedbackById.
                intent = new Intent(mContext, FeedbackDetailActivity.class);
                intent.putExtra("date", feedbackOn);
                intent.putExtra("subject", msg);
                intent.putExtra("detail", feedbackMsg);
                intent.putExtra("feedbackBy", feedbackBy);
                intent.putExtra("feedbackId", feedbackId);
                intent.putExtra("mobile", feedbackMobile);
                intent.putExtra("feedbackById", feedbackuserid);
                intent.putExtra("isFrom", "0");
                intent.putExtra("fromMenu", 1);
                intent.putExtra("isAdmin", "1");
                intent.putExtra("isFromNotification", "1");
                Common.Logwrite("MessagingService", "sendNotification() feedback notificationn for admin type:23");
            }
            else if (type.equals("24")) {
                // Type "24" opens the same screen in user mode ("isAdmin" "0", fromMenu 0). msg is
                // passed as the comment and feedbackSub as the subject. feedbackBy and mobile
                // carry whatever those fields last held, since module "24" does not read them.
                intent = new Intent(mContext, FeedbackDetailActivity.class);
                intent.putExtra("date", feedbackOn);
                intent.putExtra("subject", feedbackSub);
                intent.putExtra("detail", feedbackMsg);
                intent.putExtra("comment", msg);
                intent.putExtra("commentOn", commentOn);
                intent.putExtra("commentBy", commentBy);
                intent.putExtra("feedbackBy", feedbackBy);
                intent.putExtra("feedbackId", feedbackId);
                intent.putExtra("mobile", feedbackMobile);
                intent.putExtra("feedbackById", feedbackuserid);

                intent.putExtra("isFrom", "0");
                intent.putExtra("fromMenu", 0);
                intent.putExtra("isAdmin", "0");
                intent.putExtra("isFromNotification", "1");
                Common.Logwrite("MessagingService", "sendNotification() feedback notificationn for user type:24");

            } else if (type.equals("4") || type.equals("5") || type.equals("7") ||  type.equals("20") ||  type.equals("9") ||  type.equals("10") || type.equals("11") ||type.equals("21") ||  type.equals("12") ||  type.equals("13") || type.equals("14") || type.equals("16")||  type.equals("19") ||  type.equals("22") ||  type.equals("17") || type.equals("35")) {
                // For the file-type modules, the media URLs choose the screen. With no image,
                // audio or video, the module's file list opens. A video with no image or audio
                // opens PDFviewActivity in direct-video mode. Audio without an image opens
                // ImageviewActivity. When an image URL is present, its extension decides between
                // the PDF and image screens. "35" is routed here even though onMessageReceived
                // parses it as a plain message.
                if (imageUrl == null || imageUrl.equalsIgnoreCase("")) {
                    if (audioUrl == null || audioUrl.equalsIgnoreCase("")) {
                        if (videoUrl == null || videoUrl.equalsIgnoreCase("")) {
                            // The file list receives the module type and its default image, so it
                            // can show that module's files.
                            intent = new Intent(mContext, FileDetailListActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("DefaultImg", DefaultImg);
                            intent.putExtra("isFrom", "1");
                            Common.Logwrite("MessagingService", "sendNotification() Upload daily Darshan image type:2");
                        }else {
                            if (imageUrl == null || imageUrl.isEmpty()) {
                                if (audioUrl == null || audioUrl.isEmpty()) {
                                    // Reached only when video is the sole URL; PDFviewActivity
                                    // gets just the video URL and the direct-video marker.
                                    if (videoUrl != null && !videoUrl.isEmpty()) {
                                        intent = new Intent(mContext, PDFviewActivity.class);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("isDirectVideo", "1");
                                    }else {
                                        if (imageUrl != null && !imageUrl.isEmpty()) {
                                            String[] sp = imageUrl.replace('.', ',').split(",");
                                            if (sp[sp.length - 1].equalsIgnoreCase("pdf")) {
                                                intent = new Intent(mContext, PDFviewActivity.class);
                                                intent.putExtra("Name", fileName);
                                                intent.putExtra("gujaratifileName", gujaratifileName);
                                                intent.putExtra("ImageUrl", imageUrl);
                                                intent.putExtra("AudioUrl", audioUrl);
                                                intent.putExtra("VideoUrl", videoUrl);
                                                intent.putExtra("isFrom", "1");
                                            } else {
                                                intent = new Intent(mContext, ImageviewActivity.class);
                                                intent.putExtra("Name", fileName);
                                                intent.putExtra("gujaratifileName", gujaratifileName);
                                                intent.putExtra("imageUrl", imageUrl);
                                                intent.putExtra("videoUrl", videoUrl);
                                                intent.putExtra("audioUrl", audioUrl);
                                                intent.putExtra("DefaultImg", DefaultImg);
                                                intent.putExtra("isFrom", "1");
                                            }

                                        } else {
                                            intent = new Intent(mContext, ImageviewActivity.class);
                                            intent.putExtra("Name", fileName);
                                            intent.putExtra("gujaratifileName", gujaratifileName);
                                            intent.putExtra("imageUrl", imageUrl);
                                            intent.putExtra("videoUrl", videoUrl);
                                            intent.putExtra("audioUrl", audioUrl);
                                            intent.putExtra("DefaultImg", DefaultImg);
                                            intent.putExtra("isFrom", "1");
                                        }
                                    }
                                }else {
                                    if (imageUrl != null && !imageUrl.isEmpty()) {
                                        String[] sp = imageUrl.replace('.', ',').split(",");
                                        if (sp[sp.length - 1].equalsIgnoreCase("pdf")) {
                                            intent = new Intent(mContext, PDFviewActivity.class);
                                            intent.putExtra("Name", fileName);
                                            intent.putExtra("gujaratifileName", gujaratifileName);
                                            intent.putExtra("ImageUrl", imageUrl);
                                            intent.putExtra("AudioUrl", audioUrl);
                                            intent.putExtra("VideoUrl", videoUrl);
                                            intent.putExtra("isFrom", "1");
                                        } else {
                                            intent = new Intent(mContext, ImageviewActivity.class);
                                            intent.putExtra("Name", fileName);
                                            intent.putExtra("gujaratifileName", gujaratifileName);
                                            intent.putExtra("imageUrl", imageUrl);
                                            intent.putExtra("videoUrl", videoUrl);
                                            intent.putExtra("audioUrl", audioUrl);
                                            intent.putExtra("DefaultImg", DefaultImg);
                                            intent.putExtra("isFrom", "1");
                                        }

                                    } else {
                                        intent = new Intent(mContext, ImageviewActivity.class);
                                        intent.putExtra("Name", fileName);
                                        intent.putExtra("gujaratifileName", gujaratifileName);
                                        intent.putExtra("imageUrl", imageUrl);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("audioUrl", audioUrl);
                                        intent.putExtra("DefaultImg", DefaultImg);
                                        intent.putExtra("isFrom", "1");
                                    }
                                }
                            }else {
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    String[] sp = imageUrl.replace('.', ',').split(",");
                                    if (sp[sp.length - 1].equalsIgnoreCase("pdf")) {
                                        intent = new Intent(mContext, PDFviewActivity.class);
                                        intent.putExtra("Name", fileName);
                                        intent.putExtra("gujaratifileName", gujaratifileName);
                                        intent.putExtra("ImageUrl", imageUrl);
                                        intent.putExtra("AudioUrl", audioUrl);
                                        intent.putExtra("VideoUrl", videoUrl);
                                        intent.putExtra("isFrom", "1");
                                    } else {
                                        intent = new Intent(mContext, ImageviewActivity.class);
                                        intent.putExtra("Name", fileName);
                                        intent.putExtra("gujaratifileName", gujaratifileName);
                                        intent.putExtra("imageUrl", imageUrl);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("audioUrl", audioUrl);
                                        intent.putExtra("DefaultImg", DefaultImg);
                                        intent.putExtra("isFrom", "1");
                                    }

                                } else {
                                    intent = new Intent(mContext, ImageviewActivity.class);
                                    intent.putExtra("Name", fileName);
                                    intent.putExtra("gujaratifileName", gujaratifileName);
                                    intent.putExtra("imageUrl", imageUrl);
                                    intent.putExtra("videoUrl", videoUrl);
                                    intent.putExtra("audioUrl", audioUrl);
                                    intent.putExtra("DefaultImg", DefaultImg);
                                    intent.putExtra("isFrom", "1");
                                }
                            }
                        }
                    }else {
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            String[] sp = imageUrl.replace('.', ',').split(",");
                            if (sp[sp.length - 1].equalsIgnoreCase("pdf")) {
                                intent = new Intent(mContext, PDFviewActivity.class);
                                intent.putExtra("Name", fileName);
                                intent.putExtra("gujaratifileName", gujaratifileName);
                                intent.putExtra("ImageUrl", imageUrl);
                                intent.putExtra("AudioUrl", audioUrl);
                                intent.putExtra("VideoUrl", videoUrl);
                                intent.putExtra("isFrom", "1");
                            } else {
                                intent = new Intent(mContext, ImageviewActivity.class);
                                intent.putExtra("Name", fileName);
                                intent.putExtra("gujaratifileName", gujaratifileName);
                                intent.putExtra("imageUrl", imageUrl);
                                intent.putExtra("videoUrl", videoUrl);
                                intent.putExtra("audioUrl", audioUrl);
                                intent.putExtra("DefaultImg", DefaultImg);
                                intent.putExtra("isFrom", "1");
                            }

                        } else {
                            // Audio without an image, with or without video, ends here.
                            // ImageviewActivity receives the audio URL together with the default
                            // image.
                            intent = new Intent(mContext, ImageviewActivity.class);
                            intent.putExtra("Name", fileName);
                            intent.putExtra("gujaratifileName", gujaratifileName);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            intent.putExtra("audioUrl", audioUrl);
                            intent.putExtra("DefaultImg", DefaultImg);
                            intent.putExtra("isFrom", "1");
                        }
                    }

                    Common.Logwrite("MessagingService", "sendNotification() new File added type:3");
                } else {
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        String[] sp = imageUrl.replace('.', ',').split(",");
                        if (sp[sp.length - 1].equalsIgnoreCase("pdf")) {
                            intent = new Intent(mContext, PDFviewActivity.class);
                            intent.putExtra("Name", fileName);
                            intent.putExtra("gujaratifileName", gujaratifileName);
                            intent.putExtra("ImageUrl", imageUrl);
                            intent.putExtra("AudioUrl", audioUrl);
                            intent.putExtra("VideoUrl", videoUrl);
                            intent.putExtra("isFrom", "1");
                        } else {
                            intent = new Intent(mContext, ImageviewActivity.class);
                            intent.putExtra("Name", fileName);
                            intent.putExtra("gujaratifileName", gujaratifileName);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            intent.putExtra("audioUrl", audioUrl);
                            intent.putExtra("DefaultImg", DefaultImg);
                            intent.putExtra("isFrom", "1");
                        }

                    } else {
                        intent = new Intent(mContext, ImageviewActivity.class);
                        intent.putExtra("Name", fileName);
                        intent.putExtra("gujaratifileName", gujaratifileName);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("videoUrl", videoUrl);
                        intent.putExtra("audioUrl", audioUrl);
                        intent.putExtra("DefaultImg", DefaultImg);
                        intent.putExtra("isFrom", "1");
                    }
                    Common.Logwrite("MessagingService", "sendNotification() new File added type:3");
                }
            }

            else if (type.equalsIgnoreCase("99")) {
                // Type "99" opens the message list. The media URLs parsed for it are not
                // forwarded.
                intent = new Intent(mContext, MessageListActivity.class);
                intent.putExtra("isFrom", "1");
                Common.Logwrite("MessagingService", "sendNotification()172 Get Received Message List notification  type:7");
            } else if (type.equalsIgnoreCase("18")) {
                // Type "18" passes the four values split out of msg to the calendar detail screen.
                intent = new Intent(mContext, CalendarDataDetailActivity.class);
                intent.putExtra("Text", Text);
                intent.putExtra("Date", Date);
                intent.putExtra("Description", Description);
                intent.putExtra("ImageUrl", imageUrl);
                intent.putExtra("isFrom", "1");
                Common.Logwrite("MessagingService", "sendNotification()172 Get Received Message List notification  type:18");
            }
            else if (type.equalsIgnoreCase("101")) {
                // Type "101" and every unmatched type open the dashboard, with no extras beyond
                // the shared ones set next.
                intent = new Intent(mContext, DashboardActivity.class);
                Common.Logwrite("MessagingService", "sendNotification()172 Get Received Message List notification  type:101");
            } else {
                intent = new Intent(mContext, DashboardActivity.class);
            }


            // Every target receives IsNotification "1" in addition to its type-specific extras.
            intent.putExtra("IsNotification", "1");
            // The random id, from 0 to 999998, serves as both the PendingIntent request code and
            // the notification id. Successive notifications therefore usually get separate entries
            // and intents instead of replacing one another; two messages that draw the same number
            // share both.
            int notificationId = (new Random()).nextInt(999999);
            // The flags must be set before the PendingIntent is created, because the PendingIntent
            // captures the intent as it is at that moment.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // With FLAG_IMMUTABLE, the intent's extras cannot be filled in or changed when the
            // notification is sent, so the activity receives exactly the extras set above.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O. Calling createNotificationChannel
            // again with an existing id leaves the user's chosen importance in place, so running
            // this on each message does not reset user settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_UPDATE, CHANNEL_NAME_UPDATE, importance);
                notificationChannel.setDescription(CHANNEL_UPDATE_DESCRIPTION);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // The builder targets the Update channel. Html.fromHtml renders any HTML markup in
            // Text for both the collapsed line and the expanded BigTextStyle body, and
            // setAutoCancel dismisses the notification when tapped.
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID_UPDATE)
                    .setLargeIcon(largeIcon)
                    .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                    .setContentTitle(Header)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentText(Html.fromHtml(Text))
                    .setAutoCancel(true)
                    .setGroup("Kumkum Mandir")
                    .setLights(Color.RED, 1000, 1000)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(Html.fromHtml(Text)))
                    .setContentIntent(pendingIntent);
            // Default vibration is requested along with the explicit sound. On Android O and
            // later, the channel's settings govern sound, vibration and lights instead.
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            notificationManager.notify(notificationId, notificationBuilder.build());

        } catch (Exception ex) {
            Common.Logwrite("MessagingService", "sendNotification() 168 Ex:" + ex.getMessage());
        }
    }


    /**
     * Returns the raw session user id, which may hold several comma-separated ids. mCommon is
     * still null until the first onMessageReceived call.
     */
    public String getSessionUserId() {
        return mCommon.getSession(Constvalue.USER_ID);
    }
}
