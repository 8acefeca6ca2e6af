/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit builds the
 * implementation at runtime, and each method returns a Call that does nothing until it is executed
 * or enqueued, after which the response body is converted into the declared model type. All but
 * four methods are GET requests whose arguments become URL query parameters; the four marked
 * @FormUrlEncoded POST send their arguments as a form body instead. Paths have no leading slash,
 * so each resolves against the base URL of the Retrofit instance that creates this interface. Many
 * calls end with the same app identity values (app name, version, code version, platform), but
 * under key spellings that differ from group to group. No state is held here, and any ordering
 * between calls is up to callers.
 */
package com.jalsalio.kumkummandir.Interface;

import com.jalsalio.kumkummandir.model.AppointmentListUserModal;
import com.jalsalio.kumkummandir.model.AttendanceReportModel;
import com.jalsalio.kumkummandir.model.CalendarModel;
import com.jalsalio.kumkummandir.model.ClassWiseStudentListModel;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;
import com.jalsalio.kumkummandir.model.DonationModal;
import com.jalsalio.kumkummandir.model.EmployeeMeetingModel;
import com.jalsalio.kumkummandir.model.EndMeetingModel;
import com.jalsalio.kumkummandir.model.Feedbackmodal;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.model.FilesModal;
import com.jalsalio.kumkummandir.model.GetFileListModal;
import com.jalsalio.kumkummandir.model.HomeModel;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.model.MessageListModel;
import com.jalsalio.kumkummandir.model.PhotoGalleryModal;
import com.jalsalio.kumkummandir.model.SaveDonationModel;
import com.jalsalio.kumkummandir.model.SendMessageModal;
import com.jalsalio.kumkummandir.model.SmsSendHistoryListModel;
import com.jalsalio.kumkummandir.model.SocialUrlModel;
import com.jalsalio.kumkummandir.model.StudentList;
import com.jalsalio.kumkummandir.model.TempleListModal;
import com.jalsalio.kumkummandir.model.TimeSlotsModel;
import com.jalsalio.kumkummandir.model.TransactionListModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.model.ZoomMeetingModel;
import com.jalsalio.kumkummandir.model.ZoomTokenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * It has no default methods or constants, so an instance comes only from Retrofit.create, and each
 * method's behaviour comes entirely from its annotations.
 */
public interface RetrofitInterface {

    /**
     * Query keys such as MobileNumber are sent exactly as written, and a null argument drops that
     * key from the URL rather than sending an empty value. A returned Call can be executed only
     * once, so a retry must clone it or call this method again.
     */
    @GET("Mandir/ResendOTP_V2")
    Call<LoginModel> GetResendOtp(@Query("MobileNumber") String mobile, @Query("isDebug") String isDebug , @Query("VersionCode") String Version_Code, @Query("DeviceId") String DeviceId, @Query("AppName") String AppName, @Query("platform") String platform);

    /**
     * Uses the lower-case keys appname, appversion, codeversion and appplatform, unlike the Mandir
     * OTP calls, so keys cannot be copied between these declarations.
     */
    @GET("Mandir/test")
    Call<LoginModel> TestIframe( @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    /**
     * All seven arguments are Strings, so a swapped pair still compiles; callers must follow this
     * order.
     */
    @GET("Notification/AppControl_V1")
    Call<HomeModel> getRegisterDevice(@Query("empids") String userId, @Query("Device_Id") String deviceId, @Query("DeviceDetails") String deviceDetails, @Query("Registration_Id") String token, @Query("user_app_ver") String appVersion, @Query("appid") String AppName, @Query("platform") String platform);


    /**
     * Takes eight String arguments in a fixed order. The key devciedetails is what the server
     * receives, so renaming the Java parameter changes nothing, but editing the annotation string
     * changes the request.
     */
    @GET("Mandir/SendOTP_V3")
    Call<LoginModel> GetSendOtp(@Query("MobileNumber") String mobile, @Query("DeviceId") String deviceId, @Query("devciedetails") String devciedetails, @Query("isDebug") String isDebug, @Query("AppName") String AppName, @Query("appVersion") String appVersion, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    /**
     * Sends the same identity keys as GetSendOtp except isDebug and appVersion. The Otp value goes
     * into the URL query string, as every argument of a GET does.
     */
    @GET("Mandir/VerifyOtp_V1")
    Call<LoginModel> GetVerifyOtp(@Query("MobileNumber") String mobile, @Query("Otp") String Otp, @Query("DeviceId") String DeviceId, @Query("devciedetails") String deviceDetails, @Query("AppName") String AppName, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    /**
     * Sends emailID rather than a mobile number and parses the reply into LoginModel, the model
     * the OTP calls also use.
     */
    @GET("Mandir/ForgotPin")
    Call<LoginModel> ForgotPassword(@Query("emailID") String emailID, @Query("DeviceId") String DeviceId, @Query("devciedetails") String deviceDetails, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    /**
     * The dob, email and other profile values are all plain Strings in the query string, so any
     * formatting, such as the shape of dob, is decided by the caller.
     */
    @GET("Mandir/SubmitUserDetail_V2")
    Call<StudentList> SetUserDetail(@Query("userPhoto") String userPhoto, @Query("fname") String fname, @Query("mname") String mname, @Query("lname") String lname, @Query("mobile") String mobile, @Query("gender") String gender, @Query("country") String country, @Query("street") String street, @Query("city") String city, @Query("state") String state, @Query("dob") String dob, @Query("email") String email, @Query("templeName") String templeName, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Takes uId first where SetUserDetail takes mobile after lname. The other sixteen keys appear
     * in the same order in both methods, so a caller switching between them must shift those
     * arguments.
     */
    @GET("Mandir/UpdateUserDetail_V2")
    Call<StudentList> UpdateUserDetail(@Query("uId") String uId, @Query("userPhoto") String userPhoto, @Query("fname") String fname, @Query("mname") String mname, @Query("lname") String lname, @Query("gender") String gender, @Query("country") String country, @Query("street") String street, @Query("city") String city, @Query("state") String state, @Query("dob") String dob, @Query("email") String email, @Query("templeName") String templeName, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    //Meetingggg
    @GET("SaveJoiningTime_v1")
    Call<ZoomMeetingModel> getInsertMeetingJoining(@Query("meetingid") String meetingid, @Query("Schoolid") String Schoolid, @Query("StudentId") String StudentId, @Query("EmpId") String EmpId, @Query("IsStart") String IsStart, @Query("mobile") String mobile);


    /**
     * Like the other meeting calls below, the path has no Mandir/ prefix and resolves directly
     * under the base URL. The Platform key is capitalised here.
     */
    @GET("TempleMeeting")
    Call<EmployeeMeetingModel> getZoomEmployeeMeeting(@Query("EmpId") String EmpId, @Query("AppName") String AppName, @Query("VersionCode") String VersionCode, @Query("Platform") String platform);

    /**
     * Returns ZoomMeetingModel, the type the joining-time call also returns, and sends no app
     * identity values.
     */
    @GET("MeetingforStudentapp")
    Call<ZoomMeetingModel> getZoomMeeting( @Query("SchoolId") String SchoolId , @Query("ClassSectionId") String ClassSectionId, @Query("StudentId") String StudentId );

    /**
     * The JWTToken value is placed in the query string of the request URL alongside UserID.
     */
    @GET("GetUserAlldetailForAndroid")
    Call<ZoomTokenModel> getZoomIdUserDetails(@Query("UserID") String UserID, @Query("JWTToken") String JWTToken);

    /**
     * SendSMSStudent and SendSMSEmployee take the same MeetingId and flg keys and both return
     * EndMeetingModel, so only the path tells the two requests apart.
     */
    @GET("SendSMSStudent")
    Call<EndMeetingModel> getSendSmsToStudent( @Query("MeetingId") String MeetingId , @Query("flg") String flg );

    @GET("SendSMSEmployee")
    Call<EndMeetingModel> getSendSmsToEmployee( @Query("MeetingId") String MeetingId , @Query("flg") String flg );

    /**
     * Takes only MeetingId, with no flg, unlike the two SMS calls above.
     */
    @GET("SendNotificationEmolpyee")
    Call<EndMeetingModel> getSendNotificationToEmployee( @Query("MeetingId") String MeetingId );

    /**
     * The key here is lower-case id, while getEndMeeting sends Id, so the two must not be swapped
     * when copying.
     */
    @GET("DeleteMeeting")
    Call<EndMeetingModel> getDeleteMeeting( @Query("id") String id );

    @GET("MeetingClose")
    Call<EndMeetingModel> getEndMeeting( @Query("Id") String Id );

    /**
     * Its only input is MeetingId, and the reply is parsed as AttendanceReportModel.
     */
    @GET("AttendanceforApp")
    Call<AttendanceReportModel> GET_ATTENDANCE_REPORT( @Query("MeetingId") String MeetingId );



    /**
     * Takes eight keys that mix camelCase userId, capitalised DeviceId and lower-case
     * devicedetails, and fmcId is sent as given.
     */
    @GET("Mandir/GetMenu_V1")
    Call<MenuModel> GetMenu(@Query("userId") String userid, @Query("fmcId") String fmcId, @Query("DeviceId") String DeviceId, @Query("devicedetails") String deviceDetails,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);


    /**
     * Sends lower-case userid, while GetMenu and GetMessageList send userId.
     */
    @GET("Mandir/EventList_V1")
    Call<CalendarModel> GetCalendarList(@Query("userid") String userid,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * Leaves out the CodeVersion key that most Mandir calls send, so only four values are passed.
     */
    @GET("Mandir/AlbumDetails")
    Call<PhotoGalleryModal> GetAlbumDetails(@Query("userid") String userid,@Query("appName") String appName,@Query("appVersion") String appVersion,@Query("appPlatform") String appPlatform);

    @GET("Mandir/GetMessageList")
    Call<MessageListModel> GetMessageList(@Query("userId") String userId, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Takes the same parameters and returns the same model as GetMessageList, so switching between
     * the two changes only the endpoint path.
     */
    @GET("Mandir/GetMessageList_V1")
    Call<MessageListModel> GetMessageList_V1(@Query("userId") String userId, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Returns MessageListModel, like the list calls, so the reply to a delete is read with the
     * same model.
     */
    @GET("Mandir/DeleteMessageTemple")
    Call<MessageListModel> DeleteMessage(@Query("userId") String userId,@Query("msgId") String msgId, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * The country list is parsed into FileFolderListModal, the model the folder listings below
     * also use. The device key is Device_Id, with an underscore.
     */
    @GET("Mandir/GetCountryList")
    Call<FileFolderListModal> GetCountryList(@Query("Device_Id") String Device_Id, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Takes only the four app identity values, with no user or device key.
     */
    @GET("Mandir/GetTempleList")
    Call<TempleListModal> GetTempleList(@Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * The date is passed as three separate Strings, day, month and year, each formatted by the
     * caller.
     */
    @GET("Mandir/GetDailyDarshanImageList")
    Call<DailyDarshanImageModal> GetDailyDarshanImg(@Query("userId") String userId, @Query("day") String day, @Query("month") String month, @Query("year") String year, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Takes the same eight parameters, in the same order, as GetDailyDarshanImg; only the path
     * differs.
     */
    @GET("Mandir/GetDailyDarshanImageListForDelete")
    Call<DailyDarshanImageModal> GetDailyDarshanImageListForDelete(@Query("userId") String userId, @Query("day") String day, @Query("month") String month, @Query("year") String year, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Uses lower-case userid where the two listing calls above use userId, and names a single
     * image by imageId.
     */
    @GET("Mandir/UpdateDailyDarshanImageListForDelete")
    Call<DailyDarshanImageModal> UpdateDailyDarshanImageListForDelete(@Query("userid") String userid, @Query("imageId") String imageId,@Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * All image names go in the one imgNameString value, so building that String is left to the
     * caller. The reply is parsed as TempleListModal.
     */
    @GET("Mandir/SetDailyDarshanImg")
    Call<TempleListModal> SetDailyDarshanImg(@Query("userId") String userId, @Query("imgNameString") String imgNameString, @Query("templeId") String templeId, @Query("day") String day, @Query("month") String month, @Query("year") String year, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * This GET form puts sub and msg in the URL, whereas SetFeedback_V1 below sends them in a form
     * body.
     */
    @GET("Mandir/SetFeedback")
    Call<TempleListModal> SetFeedback(@Query("userId") String userId, @Query("sub") String sub, @Query("msg") String msg, @Query("deviceId") String deviceId, @Query("mobile") String mobile, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    @FormUrlEncoded
    @POST("Mandir/SetFeedback_V1")
    Call<TempleListModal> SetFeedback_V1(@Field("userId") String userId, @Field("userName") String userName,@Field("mobileno") String mobileno, @Field("sub") String sub, @Field("msg") String msg, @Field("deviceId") String deviceId, @Field("mobile") String mobile, @Field("appName") String appName, @Field("appVersion") String appVersion, @Field("CodeVersion") String CodeVersion, @Field("appPlatform") String appPlatform);

    /**
     * isAdmin comes last, after the identity keys, unlike most methods here, where the identity
     * values come last.
     */
    @GET("Mandir/GetFeedbackList")
    Call<Feedbackmodal> GetFeedbackList(@Query("userId") String userId, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform, @Query("isAdmin") String isAdmin);

    /**
     * The comment text travels in the query string, where Retrofit URL-encodes it.
     */
    @GET("Mandir/UpdateFeedback")
    Call<Feedbackmodal> UpdateFeedbackList(@Query("userId") String userId, @Query("feedbackId") String feedbackId, @Query("comment") String comment, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Inserts name and feedSenderId between userId and feedbackId, so every later argument is one
     * place further on than in UpdateFeedbackList.
     */
    @FormUrlEncoded
    @POST("Mandir/UpdateFeedback_V1")
    Call<Feedbackmodal> UpdateFeedbackList_V1(@Field("userId") String userId, @Field("name") String name,@Field("feedSenderId") String feedSenderId,  @Field("feedbackId") String feedbackId, @Field("comment") String comment, @Field("appName") String appName, @Field("appVersion") String appVersion, @Field("CodeVersion") String CodeVersion, @Field("appPlatform") String appPlatform);

    /**
     * The donation calls use the capitalised keys UserId, AppName and AppPlatform, with Appversion
     * spelled with a lower-case v.
     */
    @GET("Mandir/GetDonationMasterList")
    Call<DonationModal> GetDonationList(@Query("UserId") String UserId, @Query("AppName") String AppName, @Query("Appversion") String Appversion, @Query("CodeVersion") String CodeVersion, @Query("AppPlatform") String AppPlatform);

    /**
     * Sends the same five keys as GetDonationList but parses the reply into TransactionListModal.
     */
    @GET("Mandir/GetUserDonationList")
    Call<TransactionListModal> GetUserDonationList(@Query("UserId") String UserId, @Query("AppName") String AppName, @Query("Appversion") String Appversion, @Query("CodeVersion") String CodeVersion, @Query("AppPlatform") String AppPlatform);

    /**
     * Payment_Gateway_Response is one query value, so the whole response text is passed as a
     * String and ends up URL-encoded in the request line.
     */
    @GET("Mandir/UpdateTransactionDetails_V1")
    Call<SaveDonationModel> UpdateTransactionDetails(@Query("UserId") String UserId, @Query("TransactionId") String TransactionId, @Query("Payment_Gateway_Response") String Payment_Gateway_Response, @Query("AppName") String AppName, @Query("Appversion") String Appversion, @Query("CodeVersion") String CodeVersion, @Query("AppPlatform") String AppPlatform);

    /**
     * This form POST sends DonationIds as a single String. Its reply type, SaveDonationModel, is
     * the same one UpdateTransactionDetails returns.
     */
    @FormUrlEncoded
    @POST("Mandir/SaveAndGetTransactionDetails_v1")
    Call<SaveDonationModel> SaveAndGetTransactionDetails(@Field("UserId") String UserId, @Field("MobileNo") String MobileNo, @Field("DonationIds") String DonationIds, @Field("AppName") String AppName, @Field("Appversion") String Appversion, @Field("CodeVersion") String CodeVersion, @Field("AppPlatform") String AppPlatform);

    /**
     * The path is under Teacher/, not Mandir/, and no user id is sent.
     */
    @GET("Teacher/GetSocialLinks")
    Call<SocialUrlModel> getSocialUrl(@Query("devicedetails") String devicedetails, @Query("type") String type, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    //Admin
    @GET("Dashboard/GetSendMessage_V3")
    Call<SendMessageModal> SendMessage(@Query("message") String message, @Query("classdetails") String classdetails, @Query("userid") String userId, @Query("isSendSms") String isSendSms, @Query("isActive") String isActive, @Query("isInActive") String isInActive, @Query("smsReqired") String smsRequired, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    /**
     * The form-body counterpart of SendMessage, with pdfUrl, imgUrl, audioUrl and videoUrl
     * inserted after classdetails; a null field is left out of the body. The smsReqired key is
     * spelled as shown.
     */
    @FormUrlEncoded
    @POST("Mandir/GetSendMessage_temple")
    Call<SendMessageModal> SendMessageWithAllPost(@Field("message") String message, @Field("classdetails") String classdetails, @Field("pdfUrl") String pdfUrl,@Field("imgUrl") String imgUrl,@Field("audioUrl") String audioUrl,@Field("videoUrl") String videoUrl, @Field("userid") String userId, @Field("isSendSms") String isSendSms, @Field("isActive") String isActive, @Field("isInActive") String isInActive, @Field("smsReqired") String smsRequired, @Field("VersionCode") String VersionCode, @Field("platform") String platform);

    /**
     * Sends VersionCode but no platform key, unlike the SendMessage calls.
     */
    @GET("Dashboard/GetSchoolClassList")
    Call<SendMessageModal> GetClassList(@Query("userid") String userid, @Query("groupids") String groupids, @Query("IsTimewise") String IsTimewise, @Query("VersionCode") String VersionCode);

    /**
     * albumPhotos and isFtp are plain query Strings, so the whole photo value goes in the URL of a
     * GET.
     */
    @GET("Dashboard/UploadPhotos_V1")
    Call<SendMessageModal> UploadPhotos(@Query("userid") String userid, @Query("schoolclassid") String schoolclassid, @Query("albumName") String albumName, @Query("albumDesc") String albumDesc, @Query("albumDate") String albumDate, @Query("albumPhotos") String albumPhotos, @Query("isFtp") String isFtp, @Query("VersionCode") String VersionCode);


    /**
     * The reply is parsed as SmsSendHistoryListModel, and the keys empid, groupid and schoolid are
     * all lower case.
     */
    @GET("SMS/GetActiveInactiveStudentConfig")
    Call<SmsSendHistoryListModel> GetActiveInactiveConfig(@Query("empid") String empId, @Query("groupid") String groupid, @Query("schoolid") String schoolid, @Query("VersionCode") String VersionCode, @Query("platform") String platform);

    /**
     * Although it sits under PhotoAlbum/, it uses the Mandir-style appName, appVersion,
     * CodeVersion and appPlatform keys, and Album_Id keeps its underscore.
     */
    @GET("PhotoAlbum/DeleteAlbum")
    Call<SendMessageModal> DeleteAlbum(@Query("userid") String userId, @Query("Album_Id") String Album_Id, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);


    /**
     * The class key is spelled clasecid, and the call sends VersionCode but no platform.
     */
    @GET("Student/GetClassWiseStudentListWithRollno")
    Call<ClassWiseStudentListModel> GetClassStudentList(@Query("empid") String empid, @Query("schoolid") String schoolid,@Query("clasecid") String clasecid, @Query("VersionCode") String VersionCode);

//    --------------- new file adding
    @GET("Mandir/GetS3Details")
    Call<UploadPhotosModel> GetS3Details(@Query("userid") String userid, @Query("isFrom") String isFrom, @Query("Device_Id") String Device_Id, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * Shares UploadPhotosModel with GetS3Details, so both replies are read through one model type.
     */
    @GET("Mandir/GetCityCountryList")
    Call<UploadPhotosModel> GetCityCountryList(@Query("userid") String userid, @Query("Device_Id") String Device_Id, @Query("appName") String appName, @Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * This call and GetfolderFileListADMIN_OrderBy take the same six parameters in the same order,
     * so choosing one over the other changes only the path.
     */
    @GET("Mandir/adminFolderFileListforTemple_V1")
    Call<FileFolderListModal> GetfolderFileListADMIN(@Query("userId") String userId,@Query("folderId") String folderId,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    @GET("Mandir/adminFolderFileListforTempleOrderBy")
    Call<FileFolderListModal> GetfolderFileListADMIN_OrderBy(@Query("userId") String userId,@Query("folderId") String folderId,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * This call and GetfolderFileListforTemple share parameters and order and differ only in path.
     * Unlike the admin listings, they also send menuId.
     */
    @GET("Mandir/folderFileListforTemple")
    Call<FileFolderListModal> GetfolderFileListforTempleOld(@Query("userId") String userId,@Query("menuId") String menuId,@Query("folderId") String folderId,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    @GET("Mandir/folderFileListforTemple_V1")
    Call<FileFolderListModal> GetfolderFileListforTemple(@Query("userId") String userId,@Query("menuId") String menuId,@Query("folderId") String folderId,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * GetFiles and GetFilesList take identical parameters but parse into different models,
     * FilesModal and GetFileListModal.
     */
    @GET("Mandir/GetFiles")
    Call<FilesModal> GetFiles(@Query("userId") String userId,@Query("appName") String appName,@Query("appVersion") String appVersion,@Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    @GET("Mandir/GetTempleFileList")
    Call<GetFileListModal> GetFilesList(@Query("userId") String userId,@Query("appName") String appName,@Query("appVersion") String appVersion,@Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * Sends both englishFolderName and gujaratiFolderName. forInsert, folderId and parentId are
     * Strings sent as given, with their meaning left to the server.
     */
    @GET("Mandir/InsertUpdateAdminFolder_V1")
    Call<LoginModel> AdminInsertFolder(@Query("englishFolderName") String englishFolderName, @Query("gujaratiFolderName") String gujaratiFolderName, @Query("folderId") String folderId,@Query("parentId") String parentId, @Query("forInsert") String forInsert,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion, @Query("appPlatform") String appPlatform);

    /**
     * The three insert flags and three paths are independent Strings, and a null drops that key.
     */
    @GET("Mandir/InsertUpdateAdminFile_V1")
    Call<LoginModel> AdminInsertFile(@Query("englishFileName") String englishFileName, @Query("gujaratiFileName") String gujaratiFileName, @Query("fileId") String fileId,@Query("parentId") String parentId,@Query("moduleId") String moduleId, @Query("forInsert") String forInsert,@Query("imgfilePath") String imgfilePath,@Query("audiofilePath") String audiofilePath, @Query("video_url") String video_url,@Query("insertImg") String insertImg,@Query("insertAudio") String insertAudio, @Query("insertVideo") String insertVideo, @Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * folderIds and fileIds are each a single String, so any list must be joined by the caller
     * before this call.
     */
    @GET("Mandir/RearrangeTempleFolderFile")
    Call<LoginModel> RearrangeTempleFolderFile(@Query("folderIds") String folderIds,@Query("fileIds") String fileIds,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * Takes both folderId and fileId along with isFolder, and a null for either id drops that key
     * from the request.
     */
    @GET("Mandir/DeleteAdminFolderFile")
    Call<LoginModel> DeleteAdminFolderFile(@Query("folderId") String folderId,@Query("fileId") String fileId,@Query("isFolder") String isFolder,@Query("appName") String appName,@Query("appVersion") String appVersion, @Query("CodeVersion") String CodeVersion,@Query("appPlatform") String appPlatform);

    /**
     * The appointment calls pair the lower-case keys appname, appversion, codeversion and
     * appplatform with the capitalised UserId and SelectedDate.
     */
    @GET("Mandir/GetTimeSlotByDate")
    Call<TimeSlotsModel> getTimeSlots( @Query("UserId") String UserId, @Query("SelectedDate") String SelectedDate, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    /**
     * Takes the same six parameters, in the same order, as getTimeSlots; only the path differs.
     */
    @GET("Mandir/GetAppointMentTimeSlotByDateForAdmin")
    Call<TimeSlotsModel> GetAppointmentTimeSlotAdmin( @Query("UserId") String UserId, @Query("SelectedDate") String SelectedDate, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    @GET("Mandir/GetAppointMentListForUser")
    Call<AppointmentListUserModal> GetAppointmentListUser( @Query("UserId") String UserId, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    /**
     * Narrows the admin list by TimeSlotId and SelectedDate, both sent as Strings.
     */
    @GET("Mandir/GetAppointMentListByTimeSlotForAdmin")
    Call<AppointmentListUserModal> GetAppointmentListAdmin( @Query("UserId") String UserId, @Query("TimeSlotId") String TimeSlotId, @Query("SelectedDate") String SelectedDate, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    /**
     * NoofPerson is a String, so a count must be turned into text by the caller. The reply is
     * parsed as TimeSlotsModel, not an appointment model.
     */
    @GET("Mandir/TakeAppointMent")
    Call<TimeSlotsModel> SetAppointment( @Query("UserId") String UserId, @Query("TimeSlotId") String TimeSlotId, @Query("BookByName") String BookByName, @Query("BookByContactNo") String BookByContactNo, @Query("NoofPerson") String NoofPerson, @Query("DateofAppoinment") String DateofAppoinment, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

    /**
     * Names the appointment by AppointMentId, with its capital M, and the reply is again
     * TimeSlotsModel.
     */
    @GET("Mandir/DeleteAppointMent")
    Call<TimeSlotsModel> deleteAppointment( @Query("UserId") String UserId, @Query("AppointMentId") String AppointMentId, @Query("appname") String appname ,@Query("appversion") String appversion, @Query("codeversion") String codeversion,@Query("appplatform") String appplatform );

}
