/*
 * Lets the user pick a province and then one of its cities from a server-supplied list, returning
 * the choice to the calling activity. One ListView serves both levels: onSuccess loads provinces,
 * a province tap calls setCity to swap in that province's cities and set flag, and a city tap puts
 * the result extras and finishes. The title bar's back button uses flag to step back to provinces
 * before it closes the screen.
 */
package com.galbeza.chelipin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CommonAdapter;
import com.galbeza.chelipin.adapter.ViewHolder;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.City;
import com.galbeza.chelipin.model.Province;
import com.galbeza.chelipin.response.GetProvinceData;
import com.galbeza.chelipin.response.ResultProvince;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.List;

public class CityActivity extends BaseActivity implements RequestCallBack {
	private ListView mListView;
	private ProvinceAdapter adapter;
	private CityAdapter cityAdaper;

	private String[] provinceData;

	/**
	 * True while the list shows cities, false while it shows provinces.
	 */
	private boolean flag = false;

	private TitleBarView titleBar;
	private GetProvinceData data;

	/**
	 * Name of the province last tapped, kept for the combined province-city text of the result.
	 */
	private String pro;

	// 返回的ResultCode
	private int resultCode = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city);
		initView();
	}

	// 初始化界面
	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_city);
		titleBar = (TitleBarView) findViewById(R.id.city_title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("选择省份");
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					titleBar.setTitleText("选择省份");
					// Reuses the province adapter built in onSuccess, so going back needs no new
					// request.
					mListView.setAdapter(adapter);
					flag = false;
				} else {
					finish();
				}
			}
		});
		initData();
	}

	private void initData() {
		AsyncRequest request = new AsyncRequest(this);
		request.get("http://app-server.example/index.php?m=app&c=violate&a=index", ResultProvince.class, this);
		addRequest(request);
	}

	@Override
	public void onSuccess(Object result, int type) {
		ResultProvince pros = (ResultProvince) result;
		// A null result leaves the list empty; the province adapter is created only here.
		if (pros != null) {
			data = pros.getData();
			data.getProvince();
			adapter = new ProvinceAdapter(this, data.getProvince());
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		showToast(errMsg);
	}

	private void setCity(List<City> citys) {
		titleBar.setTitleText("选择城市");
		cityAdaper = new CityAdapter(this, citys);
		mListView.setAdapter(cityAdaper);
		flag = true;
	}

	private class CityAdapter extends CommonAdapter<City> {

		public CityAdapter(Context context, List<City> datas) {
			super(context, datas);
		}

		@Override
		public int getLayoutId() {
			return R.layout.regin_item;
		}

		@Override
		public void bindView(ViewHolder viewHolder, int position,
				final City item) {
			TextView tv = (TextView) viewHolder
					.findViewById(R.id.regin_name_tv);
			tv.setText(item.getCity_name());
			viewHolder.getConvertView().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The result carries "pro" as province and city joined by a hyphen,
							// plus the city's abbr under "addr" and its city code under "code".
							intent.putExtra("pro", pro + "-" +item.getCity_name());
							intent.putExtra("addr", item.getAbbr());
							intent.putExtra("code", item.getCity_code());
							setResult(resultCode, intent);
							finish();
						}
					});
		}

	}

	/**
	 * 省份适配器
	 * 
	 */
	private class ProvinceAdapter extends CommonAdapter<Province> {

		public ProvinceAdapter(Context context, List<Province> datas) {
			super(context, datas);
		}

		@Override
		public int getLayoutId() {
			return R.layout.regin_item;
		}

		@Override
		public void bindView(ViewHolder viewHolder, int position,
				final Province item) {
			TextView tv = (TextView) viewHolder
					.findViewById(R.id.regin_name_tv);
			tv.setText(item.getProvince());
			viewHolder.getConvertView().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Store the province name before setCity swaps the adapter, since the
							// city rows read it when a city is tapped.
							pro = item.getProvince();
							setCity(item.getCitys());
						}
					});
		}
	}
}
