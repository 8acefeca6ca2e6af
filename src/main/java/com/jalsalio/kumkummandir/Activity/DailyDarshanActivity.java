/*
 * Shows the daily darshan images for one date as a two-column grid fetched through Retrofit, where
 * the date is today, one picked from the action-bar calendar, or one carried by a notification.
 * onCreate fills the shared mday, mmonth and myear fields, and the date picker overwrites them
 * before it calls getDailyImgArray, which reads them when the request is built. When launched with
 * isFrom "1", the intent's date and temple id go to getDailyImgArray_Notify, which passes the
 * matching temple's images to SliderForImgActivity instead of filling the grid. notifyHome sends
 * Back to the dashboard, and onResume reacts to Constvalue.AppCarsh by reloading or closing.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.DarshanImgAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.SliderDemo.SliderForImgActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyDarshanActivity extends BaseActivity {
	Common common;
	RecyclerView rc_darshan;
	ProgressBar prg_getdailyImage;

	/**
	 * The pattern always zero-pads day and month, so the split parts below already have the
	 * two-digit form the request expects; English keeps the digits Latin whatever the device locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	private BroadcastReceiver mBroadCastReceiver;
	String mCurrentFormatedDate = "";
	/**
	 * Request date parts as two-digit day and month strings plus the year, rewritten by the date
	 * picker before each reload.
	 */
	String mday = "", mmonth = "", myear = "";
	/**
	 * Date parts from a notification, sent as they arrive with no padding.
	 */
	String notiDay = "", notiMonth = "", notiYear = "";
	String templeId = "";
	String title = "";
	/**
	 * Calendar fields that seed the date picker; month is zero-based, so March is 2.
	 */
	int day, month, year;
	/**
	 * Set to 1 only when the launch intent has isNotification "1", and read in onBackPressed.
	 */
	int notifyHome = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_darshan);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The launch intent must carry at least one extra, because getExtras() returns null
			// when none are set; the title falls back to "Daily Darshan" when ActivityName is
			// absent.
			title = getIntent().getExtras().getString("ActivityName", "Daily Darshan");
			setTitle(title);
		}

		common = new Common(this);
		fcmInit(this, title, common.getUserId());

		rc_darshan = (RecyclerView) findViewById(R.id.rc_darshanImg);
		prg_getdailyImage = findViewById(R.id.prg_getdailyImage);
		rc_darshan.setLayoutManager(new GridLayoutManager(this, 2));

		Date mDate = Calendar.getInstance().getTime();
		mCurrentFormatedDate = dateFormat.format(mDate);
		// With day 5 of month 3 the pattern gives "05" and "03", so the parts need no padding.
		String[] mDateArraaySplit = mCurrentFormatedDate.split("/");
		mday = mDateArraaySplit[0];
		mmonth = mDateArraaySplit[1];
		myear = mDateArraaySplit[2];

		Calendar mCalender = Calendar.getInstance();
		day = mCalender.get(Calendar.DAY_OF_MONTH);
		month = mCalender.get(Calendar.MONTH);
		year = mCalender.get(Calendar.YEAR);

		// The null check comes first because equals is called on the extra itself.
		if (getIntent().getStringExtra("isNotification") != null) {
			if (getIntent().getStringExtra("isNotification").equals("1")) {
				notifyHome = 1;
			}
		}

		if (getIntent().getStringExtra("isFrom") != null
				&& getIntent().getStringExtra("isFrom") != "") {
			 if (getIntent().getStringExtra("isFrom").equalsIgnoreCase("1")) {
				String notiDate = getIntent().getStringExtra("date");
				// The notification date must hold at least three dash-separated parts in day,
				// month, year order, or the index reads below throw.
				String[] notiDateParts = notiDate.split("-");

				notiDay = notiDateParts[0];
				notiMonth = notiDateParts[1];
				notiYear = notiDateParts[2];
				templeId = getIntent().getStringExtra("tmpId");
				getDailyImgArray_Notify();
			}else {
				getDailyImgArray();
			}
		} else {
			getDailyImgArray();
		}
	}

	public void getDailyImgArray() {
		try {
			// When offline, the no-internet screen is opened with the parsed CarshFlag and no
			// request is made.
			if (Common.isOnline(this)) {
				try {
					// The progress bar is shown before the asynchronous enqueue and hidden again
					// in both onResponse and onFailure.
					prg_getdailyImage.setVisibility(View.VISIBLE);
					((MyApplication) getApplicationContext()).getRetroFitInterface().GetDailyDarshanImg(common.getSession(Constvalue.USER_ID),
							mday, mmonth, myear, Constvalue.APP_NAME,Common.GetAppVersion(DailyDarshanActivity.this),Constvalue.CODE_VERSION,Constvalue.PLATFORM).enqueue(new Callback<DailyDarshanImageModal>() {
						@Override
						public void onResponse(Call<DailyDarshanImageModal> call, Response<DailyDarshanImageModal> response) {
							prg_getdailyImage.setVisibility(View.GONE);
							// Retrofit gives a null body for non-2xx replies, and then nothing on
							// screen changes apart from the progress bar.
							DailyDarshanImageModal dailyImgModel = response.body();
							if (dailyImgModel != null) {
								try {
									if (dailyImgModel.getResponse() != null) {
										// Only a response code of "1" updates the grid; any other
										// code leaves the previous images in place.
										if (dailyImgModel.getResponse().equals("1")) {
											List<DailyDarshanImageModal.DarshanImageList> imageLists = dailyImgModel.getDarshanImageList();
											if (imageLists != null) {
												DarshanImgAdapter darshanImgAdapter = new DarshanImgAdapter(DailyDarshanActivity.this, imageLists);
												// A new adapter replaces the old one, so a later
												// date's images replace the earlier ones rather than
												// adding to them.
												rc_darshan.setAdapter(darshanImgAdapter);
												rc_darshan.setNestedScrollingEnabled(false);
											} else {
												Toast.makeText(DailyDarshanActivity.this, "No Data", Toast.LENGTH_SHORT).show();
											}
										}
									}
								} catch (Exception e) {
									Common.Logwrite("getDailyImgArray:114", e.getMessage());
									Common.writelog("getDailyImgArray:114:ErrorMsg::", e.getMessage());
								}
							}
						}

						@Override
						public void onFailure(Call<DailyDarshanImageModal> call, Throwable t) {
							prg_getdailyImage.setVisibility(View.GONE);
							Toast.makeText(DailyDarshanActivity.this, "Failed", Toast.LENGTH_SHORT).show();
							Common.writelog("getDailyImgArray::ErrorMsg::", "onFailure()");
						}
					});
				} catch (Exception e) {
					Common.Logwrite("getDailyImgArray:545", e.getMessage());
					Common.writelog("getDailyImgArray:545:ErrorMsg::", e.getMessage());
				}
			} else {
				Common.AppNoInternetScreen(DailyDarshanActivity.this, this, Integer.parseInt(Constvalue.CarshFlag),"DailyDarshanActivity");
			}
		} catch (Exception e) {
			Common.Logwrite("getDailyImgArray:545", e.getMessage());
			Common.writelog("getDailyImgArray:549:ErrorMsg::", e.getMessage());
		}
	}

	public void getDailyImgArray_Notify() {
		try {
			// Unlike getDailyImgArray, this does nothing visible when offline.
			if (Common.isOnline(this)) {
				try {
					prg_getdailyImage.setVisibility(View.VISIBLE);
					((MyApplication) getApplicationContext()).getRetroFitInterface().GetDailyDarshanImg(common.getSession(Constvalue.USER_ID),
							notiDay, notiMonth, notiYear, Constvalue.APP_NAME,Common.GetAppVersion(DailyDarshanActivity.this),Constvalue.CODE_VERSION,Constvalue.PLATFORM).enqueue(new Callback<DailyDarshanImageModal>() {
						@Override
						public void onResponse(Call<DailyDarshanImageModal> call, Response<DailyDarshanImageModal> response) {
							prg_getdailyImage.setVisibility(View.GONE);
							DailyDarshanImageModal dailyImgModel = response.body();
							if (dailyImgModel != null) {
								try {
									if (dailyImgModel.getResponse() != null) {
										if (dailyImgModel.getResponse().equals("1")) {
											List<DailyDarshanImageModal.DarshanImageList> imageLists = dailyImgModel.getDarshanImageList();
											if (imageLists != null) {
												setTitle("દૈનિક દર્શન");
												Intent intent = new Intent(DailyDarshanActivity.this, SliderForImgActivity.class);
												// Pass the images of the temple from the notification to the slider
												for (int i = 0; i < imageLists.size(); i++) {
													// The temple id is matched case-insensitively, and
													// the first match ends the search.
													if (imageLists.get(i).getId().equalsIgnoreCase(templeId)) {
														DailyDarshanImageModal.DarshanImageList temple = imageLists.get(i);
														ArrayList<String> imgName = new ArrayList<>();
														ArrayList<String> url = new ArrayList<>();
														ArrayList<String> date = new ArrayList<>();
														ArrayList<String> time = new ArrayList<>();
														// The four lists are filled in step, so index j in
														// each refers to the same image.
														for (int j = 0; j < temple.getDarshanImage().size(); j++) {
															imgName.add(temple.getDarshanImage().get(j).getImgName());
															url.add(temple.getDarshanImage().get(j).getUrl());
															date.add(temple.getDarshanImage().get(j).getDate());
															time.add(temple.getDarshanImage().get(j).getTime());
														}
														intent.putStringArrayListExtra("name", imgName);
														intent.putStringArrayListExtra("url", url);
														intent.putStringArrayListExtra("date", date);
														intent.putStringArrayListExtra("time", time);
														intent.putExtra("tmpName", temple.getName());
														intent.putExtra("isFrom", "1");
														break;
													}
												}
												startActivity(intent);
												onClickAnimation();
											} else {
												Toast.makeText(DailyDarshanActivity.this, "No Data", Toast.LENGTH_SHORT).show();
											}
										}
									}
								} catch (Exception e) {
									Common.Logwrite("getDailyImgArray:114", e.getMessage());
									Common.writelog("getDailyImgArray:114:ErrorMsg::", e.getMessage());
								}
							}
						}

						@Override
						public void onFailure(Call<DailyDarshanImageModal> call, Throwable t) {
							prg_getdailyImage.setVisibility(View.GONE);
							Toast.makeText(DailyDarshanActivity.this, "Failed", Toast.LENGTH_SHORT).show();
							Common.writelog("getDailyImgArray::ErrorMsg::", "onFailure()");
						}
					});

				} catch (Exception e) {
					Common.Logwrite("getDailyImgArray:545", e.getMessage());
					Common.writelog("getDailyImgArray:545:ErrorMsg::", e.getMessage());
				}
			}
		} catch (Exception e) {
			Common.Logwrite("getDailyImgArray:545", e.getMessage());
			Common.writelog("getDailyImgArray:549:ErrorMsg::", e.getMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.daily_img_actionbar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case android.R.id.home: {
					onBackPressed();
				}
				break;

				case R.id.calendar: {
					// The picker opens on the stored day, month and year, which begin as today and
					// then follow the last pick.
					DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							day = dayOfMonth;
							DailyDarshanActivity.this.year = year;
							DailyDarshanActivity.this.month = month;
							// The month is zero-based, so one is added for display, as it is for
							// the request below.
							setTitle(day + "/" + (DailyDarshanActivity.this.month + 1) + "/" + DailyDarshanActivity.this.year);

							// Zero-pad day and month to two digits for the request
							String pickedDate = day + "/" + (DailyDarshanActivity.this.month + 1) + "/" + DailyDarshanActivity.this.year;
							String[] pickedDateParts = pickedDate.split("/");
							if (pickedDateParts[0].length() == 1) {
								mday = "0" + pickedDateParts[0];
							} else {
								mday = pickedDateParts[0];
							}
							if (pickedDateParts[1].length() == 1) {
								mmonth = "0" + pickedDateParts[1];
							} else {
								mmonth = pickedDateParts[1];
							}
							myear = pickedDateParts[2];
							// The reload reads the updated fields and always fills the grid, even
							// when the screen was opened from a notification.
							getDailyImgArray();
						}
					}, year, month, day);
					// The limit is one second before now, so today is the latest date that can be
					// chosen.
					dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
					dialog.setTitle("Select Date");
					dialog.show();
				}
				break;
			}
		} catch (Exception e) {
			Common.writelog("getDailyImgArray 126:", e.getMessage());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only broadcasts with the action "ViewDailyDarshan" reach the receiver.
		final IntentFilter theFilter = new IntentFilter();
		theFilter.addAction("ViewDailyDarshan");

		// From API 26 the flags overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(mBroadCastReceiver, theFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadCastReceiver, theFilter);
		}

		// The flag is reset to "0" before acting, so each value of "1" or "-1" causes exactly one
		// reload or one finish.
		if (Constvalue.AppCarsh.equalsIgnoreCase("1")) {
			Constvalue.AppCarsh = "0";
			getDailyImgArray();
		} else if (Constvalue.AppCarsh.equalsIgnoreCase("-1")) {
			Constvalue.AppCarsh = "0";
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is skipped when the receiver field is null.
		if (mBroadCastReceiver != null) {
			unregisterReceiver(mBroadCastReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When opened from a notification, Back also starts the dashboard and finishes this
		// screen.
		if(notifyHome == 1) {
			startActivity(new Intent(DailyDarshanActivity.this, DashboardActivity.class));
			finish();
		}
		onBackClickAnimation();
	}
}
