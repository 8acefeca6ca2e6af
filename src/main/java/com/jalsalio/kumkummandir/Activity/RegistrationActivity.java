/*
 * Runs the form where a user either registers or edits an existing profile; any intent extras
 * switch it to update mode, and the save button's text ("Register" or "Update") then serves as the
 * mode flag for the rest of the code. onCreate looks up the views and starts four background
 * requests: city list, country list, temple list and upload storage details. Their callbacks fill
 * fields and spinner adapters, while listeners record the chosen country, temple, birth date and
 * photo in further fields. The save button checks the inputs against the selected country id and
 * then calls saveUser or updateUser. Those read the shared fields, upload any newly chosen picture
 * with the stored storage details, and post the profile to the server. On success they write the
 * session and move on to the OTP or dashboard screen.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.OTPActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.FileFolderListModal;
import com.jalsalio.kumkummandir.model.StudentList;
import com.jalsalio.kumkummandir.model.TempleListModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is shared between asynchronous request callbacks and click handlers through plain fields,
 * so a field can still hold its initial empty value when the user presses save before the matching
 * response has arrived.
 */
public class RegistrationActivity extends BaseActivity {
    /**
     * Static, so every instance shares one value; isValidMobile overwrites it on each call with
     * the trimmed input it is checking.
     */
    static String trimmedMobile = "";
    /**
     * Log tag passed to Common.writelog by the storage-details and city-list callbacks.
     */
    public static String tag = "RegistrationActivity";
    /**
     * Every annotated view that the code below uses is also assigned with findViewById in
     * onCreate, so those lookups are what the screen runs on.
     */
    @BindView(R.id.progress_temple)
    ProgressBar progressTemple;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.rd_female)
    RadioButton rdFemale;
    @BindView(R.id.rd_male)
    RadioButton rdMale;
    /**
     * Mobile field wrapper; in update mode it is set to GONE, so the mobile number cannot be
     * edited there.
     */
    TextInputLayout input_layout_mobile;
    @BindView(R.id.input_email)
    EditText inputEmail;
    @BindView(R.id.input_mobile)
    EditText inputMobile;
    @BindView(R.id.date_dob)
    TextView dateDob;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.input_fname)
    EditText inputFname;
    @BindView(R.id.input_mname)
    EditText inputMname;
    @BindView(R.id.input_lname)
    EditText inputLname;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.input_layout_fname)
    TextInputLayout inputLayoutFname;
    @BindView(R.id.input_layout_mname)
    TextInputLayout inputLayoutMname;
    @BindView(R.id.input_layout_lname)
    TextInputLayout inputLayoutLname;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_layout_mobile)
    TextInputLayout inputLayoutMobile;
    @BindView(R.id.spnTemple)
    Spinner spnTemple;
    /**
     * Built in the temple-list callback over templeNameArray, so spinner position i matches index
     * i of both temple lists.
     */
    ArrayAdapter<String> templeAdapter;
    /**
     * Set from the gender group's checked id just before a request; its text decides the gender
     * index that is sent.
     */
    RadioButton selectedRadio;
    /**
     * Filled only for camera results, as the media-store entry that the captured bitmap is written
     * to.
     */
    Uri profileImageUri;
    /**
     * Local image whose path saveUser and updateUser pass to the upload when isProfilePic is 1;
     * set in onActivityResult from the gallery path, the camera entry or the fallback savepic
     * result.
     */
    File profileImageFile;
    TextView countrytxtview;
    /**
     * Country spinner; each position indexes both CountryIdArray and CountryNameArray.
     */
    Spinner mSpinner;

    /**
     * Wrapper of the country spinner; in update mode it is given zero height and hidden, so the
     * country comes from the session instead.
     */
    LinearLayout lytSpinnerCountry;
    /**
     * Autocomplete city field for country "1"; its suggestions look like "CityA , StateB", and the
     * save code splits the text on the comma into city and state.
     */
    AutoCompleteTextView city;
    AppCompatButton toast;
    /**
     * Gives access to the session store and the upload helper; created in onCreate before any
     * request uses it.
     */
    Common mcommon;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd/MM/yyyy", Locale.getDefault());
    /**
     * Parallel temple lists, in which name i belongs to id i. Index 0 always holds the placeholder
     * entry with id "0", added in onCreate before the server rows are appended.
     */
    private final List<String> templeNameArray = new ArrayList<>();
    private final List<String> templeIdArray = new ArrayList<>();
    /**
     * Parallel country lists filled only from the server response, with no placeholder, so spinner
     * position 0 is the first country returned.
     */
    private final List<String> CountryNameArray = new ArrayList<>();
    private final List<String> CountryIdArray = new ArrayList<>();
    EditText state;
    /**
     * Address fields for countries other than "1"; their text is sent directly as city and state.
     */
    EditText street, input_city_other;
    int countryID = 0;
    String possibleEmail;

    /**
     * The storage fields (key, secret, bucket, boid, bokey, endpoint, uploadConfig, bobucket) stay
     * empty until getFtpDetails gets a "1" response. The save code checks uploadConfig before it
     * uploads. countryCityList keeps the raw JSON text of the city list.
     */
    String storefilenameProfile = "", country = "", key = "", secret = "", bucket = "", boid = "", bokey = "",
            endpoint = "", uploadConfig = "", bobucket = "", countryCityList = "";

    String mCurrentFormatedDate = "";
    /**
     * Start as empty strings; the validation rules only fire for "1" or "2". In update mode
     * selectedCountryId comes from the session, otherwise from the country spinner.
     */
    String selectedTempleId = "", selectedCountryId = "";
    ArrayAdapter<String> CountryAdapter;
    /**
     * isProfilePic is 1 after a picture has been picked, isNoneSelect is 1 after "None" is chosen
     * in the photo dialog, and isFromDone is 1 only after the Done button of the date dialog.
     */
    int selectedTempleIndex = 0, selectedRadioIndex = 0, selectedCountryIndex = 0, isProfilePic = 0, isNoneSelect = 0, isImageUpdate = 0, isFromDone = 0;
    int selectedDate = 0, selectedMonth = 0, selectedYear = 0;
    /**
     * Address parts that are filled right before a request and reused by the update callback when
     * it writes the session.
     */
    String User_street = "", user_city = "", user_State = "", title = "";

    /**
     * Fed by obj_list or the city-list callback, which both append without clearing, so a second
     * load duplicates every entry; listAll is the one shown as city suggestions.
     */
    ArrayList<String> listSpinner = new ArrayList<>();
    ArrayList<String> listAll = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    ArrayList<String> listCity = new ArrayList<>();
    TextInputLayout input_layout_state, input_layout_city_other, input_layout_city;

    /**
     * The check fails if the trimmed text contains any listed character; letters other than "N"
     * are not in the list. For country "1", each comma-separated part must be exactly 10
     * characters long, so "9876543210,0123456789" passes while "98765" fails. For any other
     * country id, any text without the listed characters passes, whatever its length.
     */
    public static boolean isValidMobile(String mobile, String countryId) {
        boolean check;
        trimmedMobile = mobile.trim();
        if (trimmedMobile.contains("-")
                || trimmedMobile.contains("@")
                || trimmedMobile.contains("+91")
                || trimmedMobile.contains(" ")
                || trimmedMobile.contains(".")
                || trimmedMobile.contains("(")
                || trimmedMobile.contains(")")
                || trimmedMobile.contains("#")
                || trimmedMobile.contains("*")
                || trimmedMobile.contains("+")
                || trimmedMobile.contains("N")
                || trimmedMobile.contains(";")
                || trimmedMobile.contains("/")) {
            check = false;
        } else {
            if (countryId.equals("1")) {
                // every comma separated number must have exactly 10 digits
                String[] split = trimmedMobile.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() != 10) {
                        return false;
                    }
                }
            }
            check = true;
        }

        return check;
    }

    /**
     * Returns false for null or empty input; otherwise the whole text must match the platform's
     * email pattern. updateUser uses it, whereas the save button's checks call checkEmail instead.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // All setup runs inside one try, so an exception logs the error and skips every step after
        // it, including any listeners not yet attached.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            title = "Registration";
            // Any extras at all switch to update mode, and none of their values are read here; the
            // values come from the session instead.
            if (getIntent() != null && getIntent().getExtras() != null) {
                title = "Update Profile";
            }
            setTitle(title);
            mcommon = new Common(this);

            fcmInit(this, title, mcommon.getUserId());

            progressTemple = findViewById(R.id.progress_temple);
            rgGender = findViewById(R.id.rg_gender);
            inputEmail = findViewById(R.id.input_email);
            dateDob = findViewById(R.id.date_dob);
            inputLname = findViewById(R.id.input_lname);
            inputMname = findViewById(R.id.input_mname);
            inputFname = findViewById(R.id.input_fname);
            inputMobile = findViewById(R.id.input_mobile);

            spnTemple = findViewById(R.id.spnTemple);
            mSpinner = (Spinner) findViewById(R.id.CountrySpinner);
            rdMale = findViewById(R.id.rd_male);
            lytSpinnerCountry = findViewById(R.id.lytSpinnerCountry);

            rdFemale = findViewById(R.id.rd_female);
            userImg = findViewById(R.id.user_img);

            save = findViewById(R.id.save);
            countrytxtview = findViewById(R.id.countrytxtview);

            input_layout_mobile = findViewById(R.id.input_layout_mobile);
            street = findViewById(R.id.input_street);
            city = findViewById(R.id.input_city);
            state = findViewById(R.id.input_state);
            input_city_other = findViewById(R.id.input_city_other);
            input_layout_state = findViewById(R.id.input_layout_state);
            input_layout_city_other = findViewById(R.id.input_layout_city_other);
            input_layout_city = findViewById(R.id.input_layout_city);
            // The placeholder has to go in before getTempleNameArray runs, so that server temples
            // start at index 1 and a preselection check of position > 0 means a real temple was
            // found.
            templeNameArray.add("---- Select Temple ----");
            templeIdArray.add("0");

            // The four requests are queued one after another, but their responses can come back in
            // any order; nothing below waits for them.
            getCityCountryList();
            getCountryList();
            getTempleNameArray();
            getFtpDetails();
            checkPermissionsUser();
            // Update mode prefills the form from the session; gender "0" checks Male and any other
            // value checks Female, the same 0/1 mapping that saveUser and updateUser send.
            if (getIntent() != null && getIntent().getExtras() != null) {
                setTitle(title);
                save.setText("Update");
                inputFname.setText(mcommon.getSession(Constvalue.USER_FNAME));
                inputMname.setText(mcommon.getSession(Constvalue.USER_MNAME));
                inputLname.setText(mcommon.getSession(Constvalue.USER_LNAME));
                inputMobile.setText(mcommon.getSession(Constvalue.USER_MOBILE));
                inputEmail.setText(mcommon.getSession(Constvalue.USER_EMAIlID));
                countrytxtview.setVisibility(View.VISIBLE);
                // The country spinner is hidden in this mode, so the stored country becomes the
                // selected one used by validation and by updateUser.
                selectedCountryId = mcommon.getSession(Constvalue.USER_COUNTRY);
                if (mcommon.getSession(Constvalue.USER_GENDER).equalsIgnoreCase("0")) {
                    rdMale.setChecked(true);
                    rdFemale.setChecked(false);
                } else {
                    rdFemale.setChecked(true);
                    rdMale.setChecked(false);
                }

                input_layout_mobile.setVisibility(View.GONE);

                // Sets the height to 0 as well as GONE, so the hidden country row takes no space
                // in the layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lytSpinnerCountry.getLayoutParams();
                params.height = 0;
                lytSpinnerCountry.setLayoutParams(params);
                lytSpinnerCountry.setVisibility(View.GONE);

                dateDob.setText(mcommon.getSession(Constvalue.USER_DOB));
                loadimage(RegistrationActivity.this, mcommon.getSession(Constvalue.USER_PROFILE), 0, R.drawable.loading_text, R.drawable.loading_text, userImg, 0);
            } else {
                save.setText("Register");
                lytSpinnerCountry.setVisibility(View.VISIBLE);

                loadimage(RegistrationActivity.this, mcommon.getSession(Constvalue.USER_PROFILE), 0, R.drawable.loading_text, R.drawable.loading_text, userImg, 0);
            }

            // For country "1", input longer than 10 characters loses its last character, and the
            // cursor moves back to the end. Because setText triggers this method again, a paste of
            // 13 digits is cut one character at a time: 12, then 11, then 10 characters, with a
            // toast each time. The recursion stops once the length is no longer above 10.
            inputMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (selectedCountryId.equals("1")) {
                        if (s.length() > 10) {
                            Toast.makeText(RegistrationActivity.this, "Country is selected as India", Toast.LENGTH_SHORT).show();

                            String str = s.toString();
                            str = str.substring(0, str.length() - 1);
                            inputMobile.setText(str);
                            inputMobile.setSelection(inputMobile.getText().length());

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The position indexes both country lists, which were filled together, so the id and
            // the name always belong to the same entry.
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    selectedCountryId = CountryIdArray.get(position);
                    country = String.valueOf(CountryNameArray.get(position));

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // selectedTempleIndex is reset to 0 before the compare, so any position other than 0
            // is stored. For example, choosing position 3 sets selectedTempleId to
            // templeIdArray.get(3). Choosing the placeholder at 0 leaves the previously chosen id
            // unchanged.
            spnTemple.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        selectedTempleIndex = 0;
                        if (position != selectedTempleIndex) {
                            selectedTempleIndex = position;
                            selectedTempleId = templeIdArray.get(position);
                            if (selectedTempleId != null) {
                                if (!selectedTempleId.isEmpty()) {
                                    if (position > 0) {
                                        selectedTempleId = templeIdArray.get(position);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failed lookup is only logged, so selectedTempleId keeps its earlier
                        // value.
                        Common.writelog("GetBannerDetails:534:ErrorMsg::", ex.getMessage());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // The dialog opens on the current month and day of 1990, with its maximum date set to
            // now, so future birth dates cannot be chosen.
            dateDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                    // The flag is reset on every open, so a Done press from an earlier dialog
                    // cannot carry over.
                    isFromDone = 0;
                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // set day of month , month and year value in the edit text

                            if (isFromDone == 1 || Constvalue.setApiVersionCode == 0) {
                                dateDob.setText(day + "/" + (month + 1) + "/" + year);
                            }
                        }
                    }, 1990, mMonth, mDay);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    // With setApiVersionCode 1 the dialog gets its own Cancel and Done buttons;
                    // Cancel clears the flag and Done is the only thing that sets it.
                    if (Constvalue.setApiVersionCode == 1) {
                        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isFromDone = 0;
                                        dialog.dismiss();
                                    }
                                });

                        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isFromDone = 1;

                            }
                        });
                    }
                    datePickerDialog.setTitle("Select Date");
                    datePickerDialog.show();
                }
            });
            userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });

            // The rules are checked in order, and the first one that fails shows a toast and
            // stops: a first name is required; country "1" needs a mobile number; any non-empty
            // mobile must pass isValidMobile; country "2" needs an email that passes checkEmail;
            // and for country "1", a non-empty email must pass checkEmail. A country id of "3"
            // with an empty mobile and email therefore passes every rule.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(RegistrationActivity.this);
                    if (inputFname.getText().toString() == null || inputFname.getText().toString().isEmpty()) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter name.", Toast.LENGTH_SHORT).show();
                    } else if (selectedCountryId.equals("1") && (inputMobile.getText().toString() == null || inputMobile.getText().toString().isEmpty())) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter Mobile no.", Toast.LENGTH_SHORT).show();
                    } else if (inputMobile.getText().toString() != null && !inputMobile.getText().toString().isEmpty() && !isValidMobile(inputMobile.getText().toString(), selectedCountryId)) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter valid Mobile no.", Toast.LENGTH_SHORT).show();
                    } else if (selectedCountryId.equals("2") && (inputEmail.getText().toString() == null || inputEmail.getText().toString().isEmpty())) {
                        Toast.makeText(RegistrationActivity.this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();

                    } else if (selectedCountryId.equals("2") && (inputEmail.getText().toString() == null || inputEmail.getText().toString().isEmpty() || !checkEmail(inputEmail.getText().toString()))) {
                        Toast.makeText(RegistrationActivity.this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                    } else if (selectedCountryId.equals("1") && inputEmail.getText().toString() != null && !inputEmail.getText().toString().isEmpty() && !checkEmail(inputEmail.getText().toString())) {
                        Toast.makeText(RegistrationActivity.this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button text set in onCreate chooses between the register and the
                        // update request.
                        if (save.getText().equals("Register")) {
                            saveUser();
                        } else {
                            updateUser();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Common.writelog("Exception:534:ErrorMsg::", ex.getMessage());
        }
    }

    /**
     * Builds the city suggestions from the bundled cities.json asset rather than from the server
     * list: obj_list appends the entries, then addToAll attaches them to the city field.
     */
    public void callAll() {
        obj_list();
        addToAll();
    }

    void addToAll() {
        // Looks the city view up again before the adapter is set, so the field is set even if this
        // runs before onCreate's own lookup.
        city = (AutoCompleteTextView) findViewById(R.id.input_city);
        adapterSetting(listAll);

    }

    /**
     * A new adapter over the given list is made on every call and replaces the old one, and the
     * keyboard item-click listener is attached each time as well.
     */
    void adapterSetting(ArrayList list) {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, list);
        city.setAdapter(adapter);
        hideKeyBoard();
    }

    // for hide keybord
    public void hideKeyBoard() {
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
    }

    /**
     * The buffer is sized from available() and filled by a single read, so the string holds as
     * many bytes as that call returned. On IOException it returns null instead of text.
     */
    public String getJson() {
        String json = null;
        try {
            // Opening cities.json file
            InputStream is = getAssets().open("cities.json");
            // is there any content in the file
            int size = is.available();
            byte[] buffer = new byte[size];
            // read values in the byte array
            is.read(buffer);
            // close the stream --- very important
            is.close();
            // convert byte to string
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects an object holding "array", a list of objects with "name" and "state". An entry at
     * index 0 with name CityA and state StateB adds "1 : CityA , StateB" to listSpinner and "CityA
     * , StateB" to listAll. A JSONException ends the loop, but the entries already read stay in
     * the lists.
     */
    void obj_list() {
        try {
            JSONObject obj = new JSONObject(getJson());// getting json String and covert into JsonObject
            JSONArray cities = obj.getJSONArray("array"); // get Json Array with name array
            for (int i = 0; i < cities.length(); i++) { // for each value in Array do following
                JSONObject cityDetail = cities.getJSONObject(i); // get perticular object by index
                String city = cityDetail.getString("name"); // get city value from the object
                String state = cityDetail.getString("state");
                listSpinner.add((i + 1) + " : " + city + " , " + state);
                listAll.add(city + " , " + state);
                listCity.add(city);
                listState.add(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Getting Country List
    public void getCountryList() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                try {
                    progressTemple.setVisibility(View.VISIBLE);
                    ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCountryList(Common.getDeviceId(RegistrationActivity.this), Constvalue.APP_NAME, Common.GetAppVersion(RegistrationActivity.this),
                            Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<FileFolderListModal>() {
                        @Override
                        public void onResponse(Call<FileFolderListModal> call, Response<FileFolderListModal> response) {
                            // The progress bar is hidden as soon as any response arrives, before
                            // the body is checked.
                            progressTemple.setVisibility(View.GONE);
                            // The body is null for a non-success HTTP response, and that case is
                            // skipped without a message.
                            FileFolderListModal result = response.body();
                            if (result != null) {
                                try {
                                    if (result.getResponse() != null) {
                                        if (result.getResponse().equals("1")) {

                                            List<FileFolderListModal.FolderinnerList> innerList = result.getFolderinnerList();
                                            if (innerList != null) {
                                                // Appends to the lists without clearing them first,
                                                // so ids and names stay aligned only while each list
                                                // is filled by this loop alone.
                                                for (int i = 0; i < innerList.size(); i++) {
                                                    CountryIdArray.add(innerList.get(i).getId());
                                                    CountryNameArray.add(innerList.get(i).getName());
                                                }

                                                // Only the closed spinner view gets the
                                                // navigationicon color and 15sp text; the dropdown
                                                // rows come from getDropDownView and keep their
                                                // default style.
                                                CountryAdapter = new ArrayAdapter<String>(RegistrationActivity.this, R.layout.type_spinner_item, CountryNameArray) {
                                                    @Override
                                                    public View getView(int position, View convertView, ViewGroup parent) {
                                                        View v = super.getView(position, convertView, parent);
                                                        ((TextView) v).setTextColor(getResources().getColor(R.color.navigationicon));
                                                        ((TextView) v).setTextSize(15);

                                                        return v;
                                                    }
                                                };
                                                // attaching data adapter to spinner
                                                mSpinner.setAdapter(CountryAdapter);

                                                if (save.getText().equals("Update")) {
                                                    mcommon.getSession(Constvalue.USER_COUNTRY);
                                                    // If the stored country id is not in the list,
                                                    // indexOf gives -1 and get throws; the catch below
                                                    // logs it, and the country label stays unset.
                                                    int position = CountryIdArray.indexOf(mcommon.getSession(Constvalue.USER_COUNTRY));
                                                    country = CountryNameArray.get(position);
                                                    countrytxtview.setText("Country : " + country);
                                                }
                                            } else {
                                                Toast.makeText(RegistrationActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    Common.writelog("GetBannerDetails:534:ErrorMsg::", ex.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FileFolderListModal> call, Throwable t) {
                            // A network failure hides the bar and shows a generic toast, leaving
                            // the country lists empty.
                            progressTemple.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    Log.e("getCountryList:545", ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("getCountryList:646", ex.getMessage());
        }
    }

    /**
     * The dialog items are matched by their text. "Choose from Gallery" starts a picker with
     * request code 2, whose result is handled in onActivityResult.
     */
    private void selectImage() {

        final CharSequence[] options = {"Choose from Gallery", "None", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (options[item].equals("None")) {
                    // "None" shows the default icon and sets isNoneSelect, which makes updateUser
                    // send an empty file name so that the stored picture is cleared.
                    loadimage(RegistrationActivity.this, "", R.drawable.ic_user, R.drawable.placeholder_img, R.drawable.placeholder_img, userImg, 2);
                    isProfilePic = 0;
                    isNoneSelect = 1;
                } else if (options[item].equals("Cancel")) {
                    // Cancel also sets isProfilePic to 0, so a picture picked earlier in this
                    // session is no longer uploaded.
                    isProfilePic = 0;
                    isNoneSelect = 0;
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so the photo shown and both
        // flags stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    isProfilePic = 1;
                    isNoneSelect = 0;
                    // A capture intent with no output URI returns a small bitmap in the "data"
                    // extra; it is saved to the media store to get a file that the upload can
                    // read.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                    userImg.setImageBitmap(photo);
                    profileImageUri = getImageUri(getApplicationContext(), photo);
                    profileImageFile = new File(getRealPathFromURI(profileImageUri));
                } catch (Exception ex) {
                    Common.writelog("onActivityResult:659", ex.getMessage());
                }
            } else if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    isProfilePic = 1;
                    isNoneSelect = 0;
                    // The DATA column holds the image's file-system path, which becomes
                    // profileImageFile and is shown through loadimage.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    profileImageFile = new File(picturePath);
                    c.close();
                    Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));

                    Log.w("path of image", picturePath + "");
                    if (isNoneSelect == 1) {
                        userImg.setImageBitmap(thumbnail);
                    } else {
                        loadimage(RegistrationActivity.this, "file://" + picturePath, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, userImg, 1);
                    }
                } catch (Exception exception) {
                    // fall back to decoding the image straight from its content uri
                    try {
                        // If the path query throws, the bitmap is decoded straight from the
                        // content uri and savepic supplies a file for upload. If the exception
                        // came after the flags were set, they stay at 1 and 0, so the upload still
                        // takes place.
                        Uri uri = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap != null) {
                            userImg.setImageBitmap(bitmap);
                            profileImageFile = ((MyApplication) getApplicationContext()).savepic(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap into the media store under the title "Title" and parses the returned
     * string into a Uri; the JPEG bytes compressed into the stream are not read afterwards.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row; it returns "" when the resolver or the cursor is
     * null. On an empty cursor getString throws, and the caller's catch handles it.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String res = cursor.getString(idx);
                cursor.close();
                return res;
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onCreate sets the button text to "Register" or "Update", and that text picks the target:
        // the login screen for a new user, or the dashboard after editing. Both are started with
        // CLEAR_TOP and NEW_TASK before this screen finishes.
        if (save.getText().equals("Register")) {
            Intent intent = new Intent(RegistrationActivity.this, LoginNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        if (save.getText().equals("Update")) {
            Intent intent = new Intent(RegistrationActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        onBackClickAnimation();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // The toolbar's up arrow takes the same path as the back key, so it goes to the
                // same target screen.
                case android.R.id.home:
                    onBackPressed();
                    break;

            }
        } catch (Exception ex) {
            Common.writelog("onOptionsItem:534:ErrorMsg::", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only when online. Server temples are appended after the placeholder and the stored
     * temple is preselected: for ids ["0","12","15"] and a stored "15", position 2 is selected. An
     * id that is missing gives -1, which falls back to the placeholder at 0.
     */
    public void getTempleNameArray() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                try {
                    progressTemple.setVisibility(View.VISIBLE);
                    ((MyApplication) getApplicationContext()).getRetroFitInterface().GetTempleList(Constvalue.APP_NAME, Common.GetAppVersion(RegistrationActivity.this),
                            Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<TempleListModal>() {
                        @Override
                        public void onResponse(Call<TempleListModal> call, Response<TempleListModal> response) {
                            TempleListModal result = response.body();

                            try {
                                // Only a non-null body whose response is "1" fills the list; any
                                // other body shows the server's message.
                                if (result != null && result.getResponse() != null && result.getResponse().equals("1")) {
                                    List<TempleListModal.TempleList> templelist = result.getTempleList();
                                    if (templelist != null) {
                                        for (int i = 0; i < templelist.size(); i++) {
                                            templeNameArray.add(templelist.get(i).getTempleName());
                                            templeIdArray.add(templelist.get(i).getRowId());
                                        }

                                        templeAdapter = new ArrayAdapter<String>(RegistrationActivity.this, R.layout.type_spinner_item, templeNameArray) {
                                            @Override
                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextColor(getResources().getColor(R.color.navigationicon));
                                                ((TextView) v).setTextSize(15);

                                                return v;
                                            }
                                        };
                                        spnTemple.setAdapter(templeAdapter);
                                        // The bar is hidden only after the adapter has been
                                        // attached, so the spinner is ready once the bar
                                        // disappears.
                                        progressTemple.setVisibility(View.GONE);
                                        int position = templeIdArray.indexOf(mcommon.getSession(Constvalue.USER_TEMPLE));
                                        if (position > 0) {
                                            spnTemple.setSelection(position);
                                        } else {
                                            spnTemple.setSelection(0);
                                        }
                                    } else {
                                        progressTemple.setVisibility(View.GONE);
                                        Toast.makeText(RegistrationActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(RegistrationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    progressTemple.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                Common.writelog("GetBannerDetails:534:ErrorMsg::", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<TempleListModal> call, Throwable t) {
                            Toast.makeText(RegistrationActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    Log.e("GetBannerDetails:545", ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e("GetBannerDetails:545", ex.getMessage());
        }
    }

    /**
     * Fetches the upload settings into the storage fields. It runs from onCreate, and again from
     * saveUser or updateUser whenever uploadConfig is still empty at save time.
     */
    private void getFtpDetails() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetS3Details(mcommon.getSession(Constvalue.USER_ID), String.valueOf(1), Common.getDeviceId(RegistrationActivity.this), Constvalue.APP_NAME,
                        Common.GetAppVersion(RegistrationActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<UploadPhotosModel>() {
                    @Override
                    public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                        try {
                            UploadPhotosModel result = response.body();
                            // A null body makes this call throw, and the catch logs it, leaving
                            // the fields empty until the next request succeeds.
                            if (result.getResponse().equalsIgnoreCase("1")) {
                                key = result.getId();
                                secret = result.getSecretKey();
                                bucket = result.getBucket();
                                boid = result.getS3_Access_Key_DigitalOcean();
                                bokey = result.getS3_Secret_Key_DigitalOcean();
                                uploadConfig = result.getUploadLocation();
                                endpoint = result.getEndPointURL_DigitalOcean();
                                bobucket = result.getbucket_DigitalOcean();
                            }

                        } catch (Exception ex) {
                            Common.writelog(tag, "getClassSecDetails::72" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                        Common.writelog(tag, "getClassSecDetails:79" + t.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            Common.writelog(tag, "getClassSecDetails::87:" + ex.getMessage());
        }
    }

    /**
     * Reads the form and the shared fields, uploads a newly picked picture and sends the
     * registration. On a "1" response it saves the mobile and email in the session and opens the
     * OTP screen, passing the number, the country id and a registration marker.
     */
    public void saveUser() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                try {
                    progressTemple.setVisibility(View.VISIBLE);
                    // The checked id is used later to find the chosen radio button, whose text
                    // sets the gender index.
                    int selectedId = rgGender.getCheckedRadioButtonId();
                    User_street = street.getText().toString();
                    // For country "1" the city text is split on ",": "CityA , StateB" gives city
                    // "CityA " and state " StateB", with their spaces kept. Text without a comma
                    // yields one part, so reading index 1 throws and the catch below logs it
                    // without sending the request. An empty city field skips the split and leaves
                    // city and state as they were.
                    if (selectedCountryId.equalsIgnoreCase("1")) {
                        if (!city.getText().toString().isEmpty()) {

                            String str = city.getText().toString();
                            user_city = str;
                            String[] splited = str.split(",");
                            user_city = splited[0];
                            user_State = splited[1];
                        }
                    } else {
                        user_city = input_city_other.getText().toString();
                        user_State = state.getText().toString();
                    }


                    // find the radiobutton by returned id
                    selectedRadio = (RadioButton) findViewById(selectedId);

                    // "Male" maps to 0 and anything else to 1, the same mapping onCreate uses when
                    // it reads the stored gender.
                    if (selectedRadio.getText().equals("Male")) {
                        selectedRadioIndex = 0;
                    } else {
                        selectedRadioIndex = 1;
                    }
                    // Stays empty when no new picture was chosen, and the request then carries an
                    // empty file name.
                    String storeFileName = "";


                    if (isProfilePic == 1) {
                        // Example: first name "Asha" gives "Asha_<ticks>.jpg". The same name is
                        // passed to the upload and sent as the first field of the request below.
                        // With no new picture, an empty name is sent.
                        // Without the storage details the picture would not be uploaded: they are asked for again.
                        if (uploadConfig == null || uploadConfig.isEmpty()) {
                            // There is no finally block here, so the bar is hidden explicitly
                            // before this early return.
                            progressTemple.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            getFtpDetails();
                            return;
                        }
                        String fileName = inputFname.getText() + "_" + Common.GetTimeTicks().toString();
                        fileName = fileName + ".jpg";
                        storeFileName = fileName;
                        mcommon.uploadFileInS3(this, profileImageFile.toString(), fileName, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);
                    }

                    ((MyApplication) getApplicationContext()).getRetroFitInterface().SetUserDetail(storeFileName, inputFname.getText().toString(), inputMname.getText().toString(),
                            inputLname.getText().toString(), inputMobile.getText().toString(), String.valueOf(selectedRadioIndex), selectedCountryId, User_street, user_city, user_State,
                            dateDob.getText().toString(), inputEmail.getText().toString(), selectedTempleId, Constvalue.APP_NAME, Common.GetAppVersion(RegistrationActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<StudentList>() {
                        @Override
                        public void onResponse(Call<StudentList> call, Response<StudentList> response) {
                            // Any server response hides the progress bar, whatever its content.
                            progressTemple.setVisibility(View.GONE);
                            StudentList result = response.body();

                            try {
                                if (result != null && result.getResponse() != null && result.getResponse().equals("1")) {

                                    // A mobile or email consisting only of spaces counts as empty,
                                    // but a non-blank value is stored untrimmed.
                                    String mobileNumber = "";
                                    String emailaddress = "";
                                    if (inputMobile.getText() != null && !inputMobile.getText().toString().trim().isEmpty()) {
                                        mobileNumber = inputMobile.getText().toString();
                                    }
                                    if (inputEmail.getText() != null && !inputEmail.getText().toString().trim().isEmpty()) {
                                        emailaddress = inputEmail.getText().toString();
                                    }

                                    // These session values and intent extras are how the OTP
                                    // screen learns which number or email to verify.
                                    mcommon.setSession(Constvalue.COMMON_MOBILEKEY, mobileNumber);
                                    mcommon.setSession(Constvalue.USER_EMAIlID, emailaddress);
                                    Intent _iLogin = new Intent(RegistrationActivity.this, OTPActivity.class);
                                    _iLogin.putExtra("Number", mobileNumber);
                                    _iLogin.putExtra("Country", selectedCountryId);
                                    _iLogin.putExtra("IsfromRegistration", "IsfromRegistration");
                                    startActivity(_iLogin);
                                    finish();
                                    onClickAnimation();
                                    Toast.makeText(RegistrationActivity.this, "Registered Successfully!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RegistrationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Common.writelog("saveUser:534:ErrorMsg::", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<StudentList> call, Throwable t) {
                            progressTemple.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception ex) {
                    Common.writelog("saveUser:545:ErrorMsg::", ex.getMessage());
                }
            } else {
                // When offline, the no-internet screen is shown instead of sending the request.
                Common.AppNoInternetScreen(RegistrationActivity.this, RegistrationActivity.this, Integer.parseInt(Constvalue.CarshFlag), "RegistrationActivity");
            }
        } catch (Exception ex) {
            Common.writelog("saveUser:549:ErrorMsg::", ex.getMessage());
        }

    }

    /**
     * The server sends the city list as JSON text in the response's id field, in the same "array"
     * format that obj_list reads. It is parsed into the same lists and attached to the city field
     * through addToAll.
     */
    private void getCityCountryList() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCityCountryList(mcommon.getSession(Constvalue.USER_ID), Common.getDeviceId(RegistrationActivity.this), Constvalue.APP_NAME,
                        Common.GetAppVersion(RegistrationActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<UploadPhotosModel>() {
                    @Override
                    public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                        try {
                            UploadPhotosModel result = response.body();
                            // A null body throws at this call, and the outer catch logs it,
                            // leaving the city field with no suggestions.
                            if (result.getResponse().equalsIgnoreCase("1")) {
                                countryCityList = result.getId();

                                try {
                                    JSONObject obj = new JSONObject(countryCityList);// getting json String and covert into JsonObject
                                    JSONArray cities = obj.getJSONArray("array"); // get Json Array with name array
                                    for (int i = 0; i < cities.length(); i++) { // for each value in Array do following
                                        JSONObject cityDetail = cities.getJSONObject(i); // get perticular object by index
                                        String city = cityDetail.getString("name"); // get city value from the object
                                        String state = cityDetail.getString("state");
                                        listSpinner.add((i + 1) + " : " + city + " , " + state);
                                        listAll.add(city + " , " + state);
                                        listCity.add(city);
                                        listState.add(state);
                                    }
                                    addToAll();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (Exception ex) {
                            Common.writelog(tag, "getClassSecDetails::72" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                        Common.writelog(tag, "getClassSecDetails:79" + t.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            Common.writelog(tag, "getClassSecDetails::87:" + ex.getMessage());
        }
    }

    /**
     * Checks the email first, then works out the picture name and address, and sends the update.
     * On a "1" response it copies the new values into the session and opens the dashboard with an
     * update marker.
     */
    public void updateUser() {
        try {
            if (Common.isOnline(RegistrationActivity.this)) {
                try {
                    // The finally at the end of this try hides the bar again, which also covers
                    // the validation toasts below and the early return when storage details are
                    // missing.
                    progressTemple.setVisibility(View.VISIBLE);
                    int selectedId = rgGender.getCheckedRadioButtonId();
                    // These email rules apply when the stored country is not "1": the email must
                    // be non-empty and pass isValidEmail.
                    if (!mcommon.getSession(Constvalue.USER_COUNTRY).equalsIgnoreCase("1") && (inputEmail.getText().toString() == null || inputEmail.getText().toString().isEmpty())) {
                        Toast.makeText(RegistrationActivity.this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                    } else if (!mcommon.getSession(Constvalue.USER_COUNTRY).equalsIgnoreCase("1") && !isValidEmail(inputEmail.getText().toString())) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter valid email", Toast.LENGTH_SHORT).show();
                    } else {
                        // find the radiobutton by returned id
                        selectedRadio = (RadioButton) findViewById(selectedId);

                        if (selectedRadio.getText().equals("Male")) {
                            selectedRadioIndex = 0;
                        } else {
                            selectedRadioIndex = 1;
                        }
                        // The picture name is chosen in three ways: a new picture gets a new name
                        // and is uploaded; "None" sends an empty name; otherwise the name of the
                        // current picture is kept.
                        if (isProfilePic == 1) {
                            // Without the storage details the picture would not be uploaded: they are asked for again.
                            if (uploadConfig == null || uploadConfig.isEmpty()) {
                                Toast.makeText(RegistrationActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                getFtpDetails();
                                return;
                            }
                            String fileName = inputFname.getText() + "_" + Common.GetTimeTicks().toString();
                            fileName = fileName + ".jpg";
                            storefilenameProfile = fileName;
                            mcommon.uploadFileInS3(this, profileImageFile.toString(), fileName, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);

                        } else if (isProfilePic == 0 && isNoneSelect == 1) {
                            storefilenameProfile = "";
                        } else if (mcommon.getSession(Constvalue.USER_PROFILE) != "") {
                            // keep the file name of the current profile picture
                            String str = mcommon.getSession(Constvalue.USER_PROFILE);
                            // The stored profile value is a path, and its last segment is the file
                            // name: "a/b/photo_1.jpg" gives "photo_1.jpg".
                            String[] split = str.split("/");
                            storefilenameProfile = split[split.length - 1];
                        }
                        User_street = street.getText().toString();
                        // The city split here checks the part count, so "CityA" alone sets the
                        // city and keeps the previous state (initially empty), while "CityA ,
                        // StateB" sets both.
                        if (mcommon.getSession(Constvalue.USER_COUNTRY).equalsIgnoreCase("1")) {


                            String str = city.getText().toString();
                            user_city = str;
                            String[] splited = str.split(",");
                            user_city = splited[0];
                            if (splited.length > 1) {
                                user_State = splited[1];
                            }


                        } else {
                            user_city = input_city_other.getText().toString();
                            user_State = state.getText().toString();
                        }

                        ((MyApplication) getApplicationContext()).getRetroFitInterface().UpdateUserDetail(mcommon.getSession(Constvalue.USER_ID), storefilenameProfile, inputFname.getText().toString(), inputMname.getText().toString(),
                                inputLname.getText().toString(), String.valueOf(selectedRadioIndex), selectedCountryId, User_street, user_city, user_State,
                                dateDob.getText().toString(), inputEmail.getText().toString(), selectedTempleId, Constvalue.APP_NAME, Common.GetAppVersion(RegistrationActivity.this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<StudentList>() {
                            @Override
                            public void onResponse(Call<StudentList> call, Response<StudentList> response) {
                                // A null body throws when it reaches the else branch, and the
                                // catch logs it; the finally hides the bar in every case.
                                StudentList result = response.body();
                                try {
                                    if (result != null && result.getResponse() != null && result.getResponse().equals("1")) {

                                        // The session is updated only after the server accepts the
                                        // change, so a failed update leaves the stored profile as
                                        // it was.
                                        mcommon.setSession(Constvalue.USER_EMAIlID, inputEmail.getText().toString());
                                        mcommon.setSession(Constvalue.USER_DOB, dateDob.getText().toString());
                                        mcommon.setSession(Constvalue.USER_TEMPLE, selectedTempleId);
                                        mcommon.setSession(Constvalue.USER_GENDER, String.valueOf(selectedRadioIndex));
                                        mcommon.setSession(Constvalue.USER_FNAME, inputFname.getText().toString());
                                        mcommon.setSession(Constvalue.USER_MNAME, inputMname.getText().toString());
                                        mcommon.setSession(Constvalue.USER_LNAME, inputLname.getText().toString());
                                        mcommon.setSession(Constvalue.USER_STREET, User_street);
                                        mcommon.setSession(Constvalue.USER_CITY, user_city);
                                        mcommon.setSession(Constvalue.USER_STATE, user_State);

                                        // An empty name clears the stored picture; otherwise a
                                        // fixed address prefix is joined to the file name, so the
                                        // next update can split the name back out.
                                        if (storefilenameProfile.isEmpty()) {
                                            mcommon.setSession(Constvalue.USER_PROFILE, "");
                                        } else {
                                            mcommon.setSession(Constvalue.USER_PROFILE, "https://s3.ap-south-1.amazonaws.com/example-bucket/Upload_Data/Sample_App/Images/" + storefilenameProfile);
                                        }
                                        // CLEAR_TOP with NEW_TASK brings the dashboard forward,
                                        // and the IsFromUpdate extra tells it the profile has just
                                        // changed.
                                        Intent intent = new Intent(RegistrationActivity.this, DashboardActivity.class);
                                        intent.putExtra("IsFromUpdate", "IsFromUpdate");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        onBackClickAnimation();
                                        finish();
                                        Toast.makeText(RegistrationActivity.this, "Updated Successfully!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(RegistrationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    Common.writelog("saveUser:534:ErrorMsg::", ex.getMessage());
                                } finally {
                                    progressTemple.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<StudentList> call, Throwable t) {
                                // A network failure keeps the session as it was and leaves the
                                // user on the form to try again.
                                progressTemple.setVisibility(View.GONE);
                                Toast.makeText(RegistrationActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ex) {
                    Common.writelog("saveUser:545:ErrorMsg::", ex.getMessage());
                } finally {
                    progressTemple.setVisibility(View.GONE);
                }
            } else {
                // When offline, the no-internet screen is shown instead of sending the update.
                Common.AppNoInternetScreen(RegistrationActivity.this, RegistrationActivity.this, Integer.parseInt(Constvalue.CarshFlag), "RegistrationActivity");
            }


        } catch (Exception ex) {
            Common.writelog("saveUser:549:ErrorMsg::", ex.getMessage());
        }
    }
}
