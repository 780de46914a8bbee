/*
 * Lists the cars for a parent id passed in the launching intent's "id" extra. onCreate finds the
 * views, makes the left title button finish the activity, then posts that id as "pid". A response
 * with data binds the returned car list to a new adapter and hides the placeholder text view.
 * Failures do nothing, so the placeholder stays visible.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CarSelectAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.CarInfo;
import com.galbeza.chelipin.response.CarGetData;
import com.galbeza.chelipin.response.ResultCar;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSelectActivity extends BaseActivity {
	private ListView listView;
	private TextView tv_content;
	/**
	 * 标题条
	 */
	private TitleBarView barView;
	private List<CarInfo> carlist;
	private CarSelectAdapter carAdapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_select);
		super.onCreate(savedInstanceState);
		
		listView = (ListView) findViewById(R.id.lv_car_list);
		tv_content = (TextView) findViewById(R.id.tv_content);

		barView = (TitleBarView) findViewById(R.id.title_bar);
		barView.setTitleText("车辆选择");
		barView.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "id" extra is read from the intent extras and sent unchanged as the pid parameter.
		String id = getIntent().getExtras().getString("id");
		requestCarList(id);
	}

	private void requestCarList(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", id);
		AsyncRequest asynrequest = new AsyncRequest(this);
		asynrequest.post("http://api.example/index.php?m=app&c=car&a=lists", map, ResultCar.class,new RequestCallBack() {
					@Override
					public void onFailure(String errMsg, int type) {
					}

					@Override
					public void onSuccess(Object result, int type) {
						ResultCar resultCar = (ResultCar) result;
						// Only a response that has a data object replaces the adapter and hides
						// tv_content.
						if (resultCar != null && resultCar.getData() != null) {
							CarGetData data = resultCar.getData();
							Log.i("Pin", data.toString());
							carlist = data.getList();
							initData(carlist);
							tv_content.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * A new adapter is created on each call instead of updating an existing one.
	 */
	private void initData(List<CarInfo> carList) {
		carAdapter = new CarSelectAdapter(this, carList);
		listView.setAdapter(carAdapter);
		
	}
}
