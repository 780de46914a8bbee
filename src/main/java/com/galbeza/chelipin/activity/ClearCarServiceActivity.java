/*
 * Collects a car-wash booking: name, phone, address, car model, a region from CityDialog, and a
 * date and time from picker dialogs, then posts them to the server. Date and time live in the
 * mYear to mMinute fields; onCreate fills them with the current moment, the picker listeners
 * overwrite them, and the update methods redraw the text views from them. Date and time taps go
 * through dateandtimeHandler to showDialog, which builds each picker once in onCreateDialog and
 * refreshes it in onPrepareDialog. submitReg reads the shown texts back, validates them in order
 * and sends the request.
 */
package com.galbeza.chelipin.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.CityDialog;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ClearCarServiceActivity extends BaseActivity implements CityDialog.onAreaClickListeren {

	private TextView mDate, mTime, mPlace, mYes;
	private EditText mCarStyle, mName, mPhone, mAddress;
	private CityDialog cityDialog;
	
	/**
	 * The SHOW_ values are handler message codes and the _ID values are managed dialog ids; only
	 * the ids reach showDialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;
	private TitleBarView barView;
	
	/**
	 * Province, city and district chosen in CityDialog; all three stay null until its callback
	 * runs, and submitReg sends nothing while any is null.
	 */
	protected Area proviceArea, cityArea, area;
	
	
	/**
	 * mMonth is zero-based as Calendar returns it, so January is 0; only the display adds 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private int mHour;
	private int mMinute;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_car);
		barView = (TitleBarView) this.findViewById(R.id.clean_car_title_bar);
		barView.setTitleText("洗车服务");
		barView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initializeViews();

		// The picker dialogs open on these field values, so the first date and time offered are
		// the current ones.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// display the current date and time
		setDateTime();
		setTimeOfDay();
	}

	private void initializeViews() {
		
		mDate = (TextView) findViewById(R.id.tv_date);
		mTime =(TextView)findViewById(R.id.tv_time);
		mPlace = (TextView) findViewById(R.id.tv_place);
		mCarStyle = (EditText) findViewById(R.id.et_car_clear_style);
		mName = (EditText) findViewById(R.id.et_name);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mAddress = (EditText) findViewById(R.id.et_address);
		mYes = (TextView) findViewById(R.id.tv_yes);
		mYes.setOnClickListener(this);
		mDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap only posts a message; dateandtimeHandler opens the dialog when the main
				// looper delivers it.
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
				
			}
		});
		mTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_TIMEPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		mPlace.setOnClickListener(this);
	}

	private void submitReg() {
		String name = mName.getText().toString().trim();
		// The booking time is rebuilt from the two text views, e.g. the shown date plus hour 9 and
		// minute 5 gives the date followed by " 9:05:00"; the Utils.getTimestamps value of that
		// string is sent as res_time.
		String time = mDate.getText().toString().trim()+" "+mTime.getText().toString().trim()+":00";
		String carStyle = mCarStyle.getText().toString().trim();
		String phone = mPhone.getText().toString().trim();
		String add = mAddress.getText().toString().trim();
		// Checks stop at the first failure with one toast, in this order: name, address, phone
		// empty, phone format via Utils.matchMobile, car model, then region.
		if (TextUtils.isEmpty(name)) {
			showToast("姓名不能为空");
		} else if (TextUtils.isEmpty(add)) {
			showToast("地址不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("电话不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
		} else if (!Utils.matchMobile(phone)) {
			showToast("手机号码不正确");
		} else if(TextUtils.isEmpty(carStyle)){
			showToast("车型");
		} else if (proviceArea == null || cityArea == null || area == null) {
			showToast("请选择地区");
		}else {
			// A uid of "0" is sent when the application holds no user.
			String uid = "0";
			if(getMApplication().getUser_2() != null){
				uid = getMApplication().getUser_2().getId();
			}
			AsyncRequest asyncRequest = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", name);
			params.put("province",  proviceArea.getArea_id());
			params.put("city",  cityArea.getArea_id());
			params.put("district", area.getArea_id());
			params.put("address",  add);
			params.put("uid", uid);
			params.put("tel", phone);
			params.put("models", carStyle);
			params.put("res_time", String.valueOf(Utils.getTimestamps(time.trim())));
			asyncRequest.post("http://app-server.example/index.php?m=app&c=carservice&a=cleaning", params,
					BaseResponse.class, new RequestCallBack() {

						@Override
						public void onSuccess(Object result, int type) {
							// Only a success response closes the screen; a failure keeps the form
							// filled.
							finish();
							showToast("申请成功");
						}

						@Override
						public void onFailure(String errMsg, int type) {
							showToast(errMsg);
						}
					});
		}
	}

	private void setDateTime() {
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay();
	}

	private void updateDateDisplay() {
		// Month is shifted from zero-based and padded to two digits, as is the day: month index 2
		// and day 7 give "-03-07".
		mDate.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1 < 10 ? "0"+(mMonth + 1) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}
	private void setTimeOfDay() {
		final Calendar c = Calendar.getInstance();
		
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		
		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
		// Only the minute is padded: hour 9 and minute 5 show "9:05", while hour 14 shows "14:05".
		mTime.setText(new StringBuilder().append(mHour).append(":")
				.append((mMinute < 10) ? "0" + mMinute : mMinute));
	}
	/**
	 * 日期的对话框按钮监听
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The dialog reports a zero-based month, matching what mMonth already holds.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};


	/**
	 * 时间的对话框按钮监听
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay();
			
			
		}
	};
	/**
     * datepicker和timepicker弹出的handler
     */
    Handler dateandtimeHandler =new Handler(){   
        @Override   
        public void handleMessage(Message msg) {
            // Message codes other than the two SHOW_ values are ignored.
            switch (msg.what) {
                case SHOW_DATAPICK:
                    showDialog(DATE_DIALOG_ID);
                    break;
                case SHOW_TIMEPICK:
                	showDialog(TIME_DIALOG_ID);
                    break;
            }                
        }
               
    };
    /** 
     * 创建dateDialog和timePickerDialog 
     */   
    @Override   
    protected Dialog onCreateDialog(int id) {   
        // showDialog calls this only the first time each id is shown; an id other than the two
        // returns null.
        AlertDialog dialog = null;
        switch (id) {   
        case DATE_DIALOG_ID:   
            dialog = new DatePickerDialog(this,    
                    mDateSetListener,
                    mYear, mMonth, mDay);
            break;       
        case TIME_DIALOG_ID:
        	// The final true argument opens the picker in 24-hour mode, matching the HOUR_OF_DAY
        	// value kept in mHour.
        	dialog = new TimePickerDialog(this,   
                    mTimeSetListener,   
                    mHour, mMinute, true); 
            break;     
        }
        return dialog;        
    }   
    /** 
     * 初始化dateDialog和timePickerDialog 
     */   
    @Override   
    protected void onPrepareDialog(int id, Dialog dialog) {   
        // Runs before every showing of a cached dialog, moving it to the current field values so
        // it opens at the last chosen date or time.
        switch (id) {   
        case DATE_DIALOG_ID:   
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);   
            break;       
        case TIME_DIALOG_ID:
        	((TimePickerDialog) dialog).updateTime(mHour, mMinute);
            break;     
        }
    }
	@Override
	public void onClick(String areastr, Area proviceArea, Area cityArea,
			Area area) {
		// CityDialog callback: shows the combined region text and keeps the three Area objects for
		// submitReg.
		mPlace.setText(areastr);
		
		this.proviceArea = proviceArea;
		this.cityArea = cityArea;
		this.area = area;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_place:
			// A new CityDialog is created on each tap; choosing a region calls back the
			// onClick(String, Area, Area, Area) above.
			cityDialog = new CityDialog(this);
			cityDialog.setClickListeren(this);
			cityDialog.show();
			break;
		case R.id.tv_yes:
			submitReg();
			break;  
		default :
			break;
		}
	}
}
