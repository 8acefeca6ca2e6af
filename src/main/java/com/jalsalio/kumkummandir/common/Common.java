/*
 * Gathers static helpers and a small per-instance preference wrapper that the app's screens share.
 * Static methods check connectivity, read app and device identifiers, and show toasts, snackbars
 * and one loading dialog kept in a static field. They also append tagged entries to a text log on
 * external storage, which Logwrite and showLog feed. Instances wrap the app's private
 * SharedPreferences file, whose stored user ID and FCM ID decide whether sendRegistrationToServer
 * registers the device. Instance methods also resolve content and document URIs to file paths
 * through the _data column, and upload files to private and public S3 buckets.
 */
package com.jalsalio.kumkummandir.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.jalsalio.kumkummandir.Activity.NoInternetActivity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.OTPActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.jalsalio.kumkummandir.utils.Fileutils;
import com.jalsalio.kumkummandir.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class Common
{

	/**
	 * Opened in the constructor from Constvalue.PREF_NAME in private mode; every session getter
	 * and setter below reads or writes this one file.
	 */
	public  SharedPreferences settings;
	static final String tag = "CommonClass";
    /**
     * Static so that cancelLoading can reach the dialog built by loading; each loading call
     * replaces it, so only the latest dialog is dismissed.
     */
    static AlertDialog alertDialog;
    /**
     * Used by the instance methods (connectivity scan, URI resolution, _data queries) that take no
     * context argument.
     */
    Context context;

    /**
     * Stays null and serves as the default for getSessionImgBack, so a missing key yields null
     * rather than an empty set.
     */
    Set<String> set = null;
	String dataImageUpload="";

	/**
	 * Takes any Context, since only getSharedPreferences and the content resolver are used from
	 * it.
	 */
	public Common(Context context) {
		this.context = context;
		settings = context.getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * method:check network state
	 * 
	 * @param context
	 * @return : network is connected or not
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network at all counts as offline.
		if (netInfo == null) {
			return false;
		}
		boolean available = cm.getActiveNetworkInfo().isAvailable();
		boolean connected = cm.getActiveNetworkInfo().isConnected();
		// Requires connected-or-connecting plus both available and connected, so a network that is
		// only connecting still returns false.
		return netInfo != null && netInfo.isConnectedOrConnecting()
				&& available && connected;
	}

	public static String GetAppVersion(Context context) {
		// Stays "0" when the package lookup throws; otherwise becomes the integer versionCode
		// turned into text, e.g. 42 becomes "42".
		String appVersion = "0";
		try {
			appVersion = ""
					+ context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Logwrite(tag, "Exception CreateLogFolder() 133"
					+ e.getMessage() + "::::" + e.getStackTrace());
		}
		return appVersion;
	}

	public static String GetAppVersionName(Context context) {
		// Returns "0" on failure; a null versionName becomes the text "null" through string
		// concatenation.
		String appVersion = "0";
		try {
			appVersion = ""
					+ context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logwrite(tag, "Exception CreateLogFolder() 133"
					+ e.getMessage() + "::::" + e.getStackTrace());
		}
		return appVersion;
	}

	public static Long GetTimeTicks() {
		// Seconds since the epoch by integer division, e.g. 1700000000123 ms gives 1700000000.
		return System.currentTimeMillis() / 1000;
	}

	public static void showToast(Context context, String msg) {
		try{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}catch (Exception e){
			printStackTrace(e);
		}

	}

	public static void setToastMessage(Activity activity, View view, String message){
		try {
			// White action and message text; the view argument anchors the snackbar, and failures
			// are only logged.
			Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
			snackbar.setActionTextColor(activity.getResources().getColor(R.color.white));
			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(activity.getResources().getColor(R.color.white));
			snackbar.show();
		} catch (Exception e) {
			Logwrite("setMessage()Exception::", e.getMessage());
		}
	}

	/**
	 * show the non-cancelable loading dialog
	 */
@SuppressWarnings("deprecation")
public static void loading(Context context) {

	LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = inflater.inflate(R.layout.loading, null);

	AlertDialog.Builder builder = new AlertDialog.Builder(context);


	builder.setView(view);
	alertDialog = builder.create();
	// Window size, flags and background are set after create() so getWindow() is available, with a
	// transparent background so only the inflated layout shows.
	alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

	alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


	// Not cancelable, so back presses and outside touches leave it open until cancelLoading is
	// called.
	alertDialog.setCancelable(false);

	alertDialog.show();

}
	/**
	 * cancel the dialog
	 */
	public static void cancelLoading() {
		// Must follow a loading call, since only then does the static field hold a dialog.
		alertDialog.dismiss();
	}

	/**
	 * writing the log info
	 * 
	 * @param tagvalue
	 * @param message
	 */
	public static void writelog(String tagvalue, String message) {
		OutputStream logStream = null;
		PrintWriter pw = null;
		try {
			File log = CreateLogFolder();
			// Start a new log once it grows beyond about 5 MB
			File file = new File(log, "log.txt");
			if (file.length() / 1024 > 5000) {
				file.delete();
			}

			Time time = new Time();
			time.setToNow();
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opened in append mode, so each call adds one entry after the existing ones.
			logStream = new FileOutputStream(file, true);

			pw = new PrintWriter(logStream);

			// Time.month counts from 0, hence the +1; fields are not zero-padded, e.g. 5:3:2024
			// 9:7:4.
			pw.write("File  : " + tagvalue + "    " + "Date:" + time.monthDay
					+ ":" + (time.month + 1) + ":" + time.year + "    "
					+ time.hour + ":" + time.minute + ":" + time.second + "\n"
					+ "Log  : " + message + "\n" + "\n");
			pw.flush();
			pw.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static File CreateLogFolder() {
		File retFolderName = null;
		try {
			// Both branches build the same KumKumMandir folder under the external storage root.
			File assumedDrFolder = CheckExternalSdCardPresent()
					? new File(Environment.getExternalStorageDirectory()
							+ File.separator
							+ "KumKumMandir")
					: new File(Environment.getExternalStorageDirectory()
							+ File.separator
							+ "KumKumMandir");
			retFolderName = assumedDrFolder;
			// mkdirs also creates any missing parents; its result is not checked.
			if (!retFolderName.exists()) {
				retFolderName.mkdirs();
			}
		} catch (Exception e) {
			writelog(tag,
					"Exception CreateLogFolder() 133" + e.getMessage()
							+ "::::" + e.getStackTrace());
		}
		return retFolderName;
	}

	public static Boolean CheckExternalSdCardPresent() {
		// Defaults to true, so an exception while reading the state reports storage as present.
		Boolean isSDPresent = true;
		try {
			isSDPresent = android.os.Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
		}
		return isSDPresent;
	}

	public static Boolean sendRegistrationToServer(Context context, String refreshedToken, boolean UpdateToken) {
		Common common = new Common(context);
		boolean flag = true;
		// Registration happens only for a signed-in user; getSession returns "" for a missing key,
		// so equals is safe here.
		if(!common.getSession(Constvalue.USER_ID).equals("")){

			// UpdateToken forces registration; otherwise the device is registered only when the
			// stored FCM ID differs from the new token.
			if(UpdateToken){
				((MyApplication) context.getApplicationContext()).registerDevice(context,
						refreshedToken, common.getSession(Constvalue.USER_ID));
			}else{
				if(!(common.getSession(Constvalue.FCM_ID).equals(refreshedToken))){
					((MyApplication) context.getApplicationContext()).registerDevice(context,
							refreshedToken, common.getSession(Constvalue.USER_ID));
				}
			}
		}
		else{
			writelog(
					"sendRegistrationToServer()",
					"sendRegistrationToServer() : 732 : Customer Id Found");
			// flag is true on every path, so the method always returns true.
			flag = true;
		}
		return flag;
	}

	public static void showLog(String strTag, String str) {
		try {

			Logwrite(strTag, str);
		} catch (Exception e) {
			printStackTrace(e);
		}
	}

	public static void printStackTrace(Exception e)
	{
	}

	public static String getDeviceDetails(Context context) {
		String dimension = "";
		try {
			String android_id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String device = Build.DEVICE;
			String model = Build.MODEL;
			String product = Build.PRODUCT;
			String Osversion = Build.VERSION.SDK; // API Level
			String OsRelease = Build.VERSION.RELEASE;
			String manufacturer = Build.MANUFACTURER;
			String brand = Build.BRAND;
			String hardware = Build.HARDWARE;
			String serial = Build.SERIAL;
			// Fields are joined with "|||" after a "Details: " prefix; an exception returns the
			// empty string.
			dimension = "Details: " + android_id + "|||" + device + "|||"
					+ model + "|||" + product + "|||" + Osversion + "|||"
					+ OsRelease + "|||" + manufacturer + "|||" + brand + "|||"
					+ hardware + "|||" + serial;
		} catch (Exception e) {

		}
		return dimension;
	}

	public static String getDeviceId(Context context) {
		String android_id = "";
		try {
			android_id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {

		}
		return android_id;
	}

	public static String GetGroupIds(Activity activity) {

		String groupId_subGroupId = "";
		try {
			Common common = new Common(activity);
			// The stored value holds IDs separated by "#"; an empty value splits to a single empty
			// element.
			String[] ids = common.getSession(Constvalue.selectedGroupId).split("#");

			// Keeps the first and last IDs, e.g. "12#5#7" gives "12#7" and "12" stays "12"; a
			// first ID of "" or "0", as in "0#3", yields "".
			if (ids[0] != null && !ids[0].equals("") && !ids[0].equals("0")) {
				if (ids.length > 1)
					groupId_subGroupId = ids[0] + "#" + ids[ids.length - 1];
				else
					groupId_subGroupId = ids[0];
			}
		} catch (Exception e) {
		}
		return groupId_subGroupId;
	}



	public static void Logwrite(String tag, String logString){
		writelog(tag, logString);

	}

	/*Downloads the image at the URL (spaces encoded) into the file and decodes it.*/
	public static Bitmap getBitmap(String URL, File filnme) {
		Bitmap b = null;
		try {
			URL url = new URL(URL);

			// Spaces are replaced with %20 so a URL with a plain space can be opened.
			if(URL.contains(" ")) {
				url = new URL(URL.replace(" ", "%20"));
			}
			HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
			// Connect and read each time out after 30 seconds.
			ucon.setConnectTimeout(30000);
			ucon.setReadTimeout(30000);
			ucon.setInstanceFollowRedirects(true);
			InputStream is = ucon.getInputStream();
			java.io.OutputStream os = new FileOutputStream(filnme);
			try {
				Utils.CopyStream(is, os);
			} catch (IOException e) {
				// A cut copy leaves no part of the picture to be taken for the whole.
				os.close();
				filnme.delete();
				throw e;
			}
			os.close();
			ucon.disconnect();
			// Decodes from the saved file rather than the stream, so the image is also left on
			// disk; any failure logs and returns null.
			b = BitmapFactory.decodeFile(String.valueOf(filnme));
		} catch (Exception e) {
			Common.Logwrite("Commonutility", "Exception:getBitmap()805:"
					+ e.getMessage() + ":::::::::" + e.getStackTrace());
		}
		return b;
	}

	public static void startSmsRecevier(Context context)
	{
		try
		{
			// Get an instance of SmsRetrieverClient, used to start listening for a matching
			// SMS message.
			SmsRetrieverClient client = SmsRetriever.getClient(context);

			// Starts asynchronously; the listeners only log whether listening began, and the
			// message itself arrives through the SMS_RETRIEVED broadcast handled by SmsReceiver.
			Task<Void> task = client.startSmsRetriever();

			task.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					Common.Logwrite("282:", "Successfully started retriever");
				}
			});

			task.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Common.Logwrite("289:","Failed to start retriever");
				}
			});

		}
		catch (Exception e)
		{
			Common.writelog("Message ", e.getMessage());
		}
	}

	/**
	 * Receives the retriever's SMS_RETRIEVED broadcast (declared in the manifest) and hands the
	 * six-digit code in the message to the OTP screen, whose boxes are shared.
	 */
	public static class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the first run of six digits, e.g. "Code 123456 for login" gives "123456"; a
			// missing extra becomes the text "null", which does not match.
			Matcher code = Pattern.compile("\\d{6}").matcher("" + intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE));
			if (code.find()) {
				new OTPActivity().recivedSms(code.group());
			}
		}
	}


	public static  void AppNoInternetScreen(Activity activity, Context  context, int action,String from)
	{
		try {
			Intent objIntent = new Intent(context, NoInternetActivity.class);
			// The action is passed as a string extra under "flg" together with the caller's name
			// under "from".
			objIntent.putExtra("flg", action + "");
			objIntent.putExtra("from", from);
			// Action 1 finishes the calling activity before the no-internet screen is started.
			if(action==1) {
				activity.finish();
			}
			// Casting the context to BaseActivity for the transition happens after the start, so a
			// context of another type still opens the screen, and the resulting exception is only
			// logged.
			context.startActivity(objIntent);
			((BaseActivity) context).onClickAnimation();
		} catch (Exception ex) {
			Common.writelog(tag, "AppNoInternetScreen() 472 MSG:"+ex.getMessage());
		}
	}

	public static void setActivityTraking(ActionBar actibonBar,Activity activity,Context context,String activityName,String flgSync) {
		// The action bar is set up only when flgSync is not "1", compared case-insensitively.
		if(!flgSync.equalsIgnoreCase("1"))
		{
			Constvalue.setActionbar(actibonBar,activity,context,activityName);
		}
	}

	public static void setApiVersionCode() {
		try{
			// Stores 1 below Lollipop and 0 on Lollipop or later, in a static field of Constvalue.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				Constvalue.setApiVersionCode = 1;
			} else {
				Constvalue.setApiVersionCode = 0;
			}
		}catch (Exception e){
			printStackTrace(e);
		}
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		// Each of these checks compares only the URI authority against a fixed provider authority.
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	public String uploadFileInS3(Context context,String filePath, String filekeyName ,
								 String accesskey ,String secretKey, String storageType, String s3bucket_Private,
								 String s3bucket_Public,  String s3Accesskey_Public, String s3SecretKey_Public, String S3endpoint) {

		try {

			// Type "0" uploads only to the private bucket, "1" only to the public one, and "2" to
			// both; any other value uploads nothing yet still returns "1".
			if (storageType != null && (storageType.equals("0") || storageType.equals("2"))) {

				BasicAWSCredentials awsCreds = new BasicAWSCredentials(accesskey,secretKey);
				AmazonS3Client s3Client = new AmazonS3Client(awsCreds);
				// The private client uses the Asia Pacific (Mumbai) region with the private keys,
				// while the public client below uses an explicit endpoint.
				s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));

				TransferUtility transferUtility = new TransferUtility(s3Client, context);
				// TransferUtility.upload returns an observer and the transfer runs in the
				// background, so "1" means the uploads started without an exception, not that they
				// finished.
				transferUtility.upload(s3bucket_Private,filekeyName,new File(filePath));

			}

			if (storageType != null && (storageType.equals("1") || storageType.equals("2"))) {

				BasicAWSCredentials awsCreds = new BasicAWSCredentials(s3Accesskey_Public,s3SecretKey_Public);
				AmazonS3Client s3Client = new AmazonS3Client(awsCreds);
				s3Client.setEndpoint(S3endpoint);
				CannedAccessControlList aclPublic = CannedAccessControlList.PublicRead;
				TransferUtility transferUtility = new TransferUtility(s3Client, context);
				// The public copy gets the PublicRead canned ACL under the same key name.
				transferUtility.upload(s3bucket_Public,filekeyName,new File(filePath),aclPublic);

			}

			return "1";

		} catch (Exception e) {
			Common.writelog(tag, "Exception UploadPdfS3() 841" + e.getMessage()
					+ "::::" + e.getStackTrace());
			return "0";
		}
	}

	public boolean is_internet_connected() {

		String service = Context.CONNECTIVITY_SERVICE;
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(service);
		if (cm != null) {
			try {
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (int i = 0; i < infos.length; ++i) {
						// Any CONNECTED network counts except a mobile one whose extra info is
						// "IMS"; any exception during the scan gives false.
						if (infos[i].getState() == NetworkInfo.State.CONNECTED
								&& !(infos[i].getTypeName()
								.equalsIgnoreCase("MOBILE") && infos[i]
								.getExtraInfo()
								.equalsIgnoreCase("IMS"))) {
							return true;
						}
					}
				}
			} catch (Exception e) {

			}
		}
		return false;

	}

	public void setSession(String key, String value){
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		settings.edit().putString(key, value).commit();
	}
	public void setSessionImgBck(String key, Set<String> value){
		settings.edit().putStringSet(key, value).commit();
	}
	public String getSession(String key){
		// Missing keys read as "", which callers compare against to detect an unset value.
		return settings.getString(key, "");
	}

	public Set<String> getSessionImgBack(String key){
		return settings.getStringSet(key, set);
	}

	public void onClickAnimation(Activity act)
	{
		try
		{
			act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		catch (Exception e){}
	}
	public void onBackClickAnimation(Activity act)
	{
		try
		{
			act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		catch (Exception e){}
	}

	public void ClearSharedPreferences(Context context) {

		SharedPreferences sharedpreferences = context.getSharedPreferences(Constvalue.PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Removes every key in the preference file, including the stored user and FCM IDs.
		editor.clear();
		editor.commit();

	}
	public String getUserId(){
		return getSession(Constvalue.USER_ID);
	}


	public String getPath(Uri uri) {
		String filePath = null;
		// From KitKat on, all resolution goes through getForApi19; the branches below serve only
		// older releases.
		boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		if (needToCheckUri) {
			filePath = getForApi19(uri);

		} else if ("content".equalsIgnoreCase(uri.getScheme())) {

			filePath = uri.getPath();
			// A path already under /storage/ is kept as it is; the photos provider's last segment
			// is used as the path; other content URIs are looked up in _data.
			if (filePath.contains("/storage/")) {
			} else if (isGooglePhotosUri(uri)) {
				filePath = uri.getLastPathSegment();
			} else {
				filePath = getDataColumn(uri, null, null);
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {

			filePath = uri.getPath();
		}

		// Schemes other than content and file leave the result null.
		return filePath;
	}

	private String getForApi19(Uri uri) {
		String filePath = null;
		Logwrite("CommonClass","+++ API 19 URI :: " + uri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


			// Document URIs are handled per provider; plain content and file URIs fall through to
			// the same rules as getPath.
			if (DocumentsContract.isDocumentUri(context, uri)) {

				Logwrite("CommonClass","+++ Document URI");
				if (isExternalStorageDocument(uri)) {
					Logwrite("CommonClass","+++ External Document URI");
					String docId = DocumentsContract.getDocumentId(uri);
					// A document ID such as "primary:DCIM/a.jpg" splits into the volume "primary"
					// and the relative path "DCIM/a.jpg", giving the storage root plus
					// "/DCIM/a.jpg".
					String[] split = docId.split(":");
					String type = split[0];
					// With storage mounted, a non-primary volume is also mapped under the primary
					// storage root; otherwise only "primary" is mapped and the result stays null.
					if (CheckExternalSdCardPresent() && !(type.equalsIgnoreCase("primary"))) {
						Logwrite("CommonClass","+++ Primary External Document URI");
						filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
					}else if ("primary".equalsIgnoreCase(type)) {
						Logwrite("CommonClass","+++ Primary External Document URI");
						filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
					}
				} else if (isDownloadsDocument(uri)) {
					Logwrite("CommonClass","+++ Downloads External Document URI");


					String id = DocumentsContract.getDocumentId(uri);
					// A "raw:" ID already carries the path, e.g.
					// "raw:/storage/emulated/0/Download/a.pdf" yields
					// "/storage/emulated/0/Download/a.pdf".
					if (id != null && id.startsWith("raw:")) {
						return id.substring(4);
					}

					String[] contentUriPrefixesToTry = new String[]{
							"content://downloads/public_downloads",
							"content://downloads/my_downloads",
							"content://downloads/all_downloads"
					};
					// The numeric ID is appended to each downloads URI in turn and the first
					// non-null _data wins; a non-numeric ID makes Long.valueOf throw, and that
					// prefix is skipped.
					for (String contentUriPrefix : contentUriPrefixesToTry) {
						try {
							Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
							String path = getDataColumn(contentUri, null, null);
							if (path != null) {
								return path;
							}
						} catch (Exception e) {
						}
					}

					// Fall back to copying the document into the cache directory
					String fileName = Fileutils.FileUtils.getFileName(context, uri);
					File cacheDir = Fileutils.FileUtils.getDocumentCacheDir(context);
					File file = Fileutils.FileUtils.generateFileName(fileName, cacheDir);
					String destinationPath = null;
					// The result is the path of the copy in the cache folder, or null when no file
					// name could be generated.
					if (file != null) {
						destinationPath = file.getAbsolutePath();
						Fileutils.FileUtils.saveFileFromUri(context, uri, destinationPath);
					}

					return destinationPath;


				} else if (isMediaDocument(uri)) {
					Logwrite("CommonClass","+++ Media Document URI");
					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(":");
					// An ID such as "image:42" picks the images table and queries _id = 42; an
					// unknown type stays on the generic external files URI.
					String type = split[0];
					Uri contentUri = MediaStore.Files.getContentUri("external");
					if ("image".equals(type)) {
						Logwrite("CommonClass","+++ Image Media Document URI");
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(type)) {
						Logwrite("CommonClass","+++ Video Media Document URI");
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(type)) {
						Logwrite("CommonClass","+++ Audio Media Document URI");
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}


					final String selection = "_id=?";
					final String[] selectionArgs = new String[]{
							split[1]
					};

					filePath = getDataColumn(contentUri, selection, selectionArgs);
				}

			} else if ("content".equalsIgnoreCase(uri.getScheme())) {

				Logwrite("CommonClass","+++ No DOCUMENT URI :: CONTENT ");

				filePath = uri.getPath();
				if (filePath.contains("/storage/")) {
				} else if (isGooglePhotosUri(uri)) {
					filePath = uri.getLastPathSegment();
				} else {
					filePath = getDataColumn(uri, null, null);
				}
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {

				Logwrite("CommonClass","+++ No DOCUMENT URI :: FILE ");
				filePath = uri.getPath();
			}
		}

		return filePath;
	}
	/**
	 * Reads the _data column of the first matching row, or returns null when the query returns no
	 * cursor or no rows.
	 */
	public String getDataColumn(Uri uri, String selection,
								String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {column};
		try {
			cursor = context.getContentResolver().query(uri, projection, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Throws when the provider has no _data column, and that exception reaches the
				// caller because only the cursor close is guarded.
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
