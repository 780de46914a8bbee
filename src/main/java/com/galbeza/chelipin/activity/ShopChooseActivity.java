/*
 * Lists service shops for the user's district and lets the user either pick one or open its detail
 * page, depending on the "type" extra. onCreate reads that extra and binds the views, then
 * initData picks the title and list URL and starts the location lookup. A location fix goes to
 * getAreaId, which turns the district name into a server area id and passes it to getData. Picking
 * regions in AddressActivity calls getData directly with the third region's id. getData refills
 * the shared datas list that the adapter shows, so each load replaces what the list displays.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.ShopListAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.model.Shop;
import com.galbeza.chelipin.response.BackAreaItem;
import com.galbeza.chelipin.response.BackShop;
import com.galbeza.chelipin.response.ResultAreaItem;
import com.galbeza.chelipin.response.ResultShopList;
import com.galbeza.chelipin.util.LocationUtil;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopChooseActivity extends BaseActivity {
	/**
	 * These are the values of the "type" extra. initData maps each one to a title and a list URL,
	 * and StoreIntroActivity checks against the same constants, so changing one affects both
	 * screens.
	 */
	public static final String FOUR_S_SHOP = "4s_shop";
	public static final String MEM_SHOP = "mem_shop";
	public static final String GAS_SHOP = "gas_shop";
	public static final String NEAR_SHOP = "near_shop";
	TitleBarView titleBar;
	TextView locationTv;
	Button chooseBtn;
	ListView listView;
	ShopListAdapter adapter;
	/**
	 * This is the adapter's backing list. It is only cleared and refilled in place, because the
	 * adapter was built with this exact instance.
	 */
	List<Shop> datas;
	private String type;
	String URL;
	Shop shop;
	/**
	 * Holds the three regions last returned by AddressActivity.
	 */
	List<Area> areas;
	private LocationUtil locationUtil;
	private LocationClient mLocClient;
	private double lng;
	private double lat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_choose);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		initView();
		initLis();
		initData();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_btn:
			Intent intent = new Intent(this, AddressActivity.class);
			// The result is handled in onActivityResult, which checks only result code 78 and the
			// "regins" extra, not this request code 3.
			startActivityForResult(intent, 3);
			break;

		default:
			break;
		}
	}
	private void initData() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		String titleStr;
		// The title and endpoint follow the type. An empty or unknown type makes the screen a
		// store picker using the choicestore endpoint.
		if(FOUR_S_SHOP.equals(type)) {
			titleStr = "附近4s店";
			URL = "http://backend.example/index.php?m=app&c=carservice&a=nearbystore4s";
		} else if (MEM_SHOP.equals(type)) {
			titleStr = "附近会员店";
			URL = "http://backend.example/index.php?m=app&c=carservice&a=nearbystore";
		} else if (GAS_SHOP.equals(type)) {
			titleStr = "附近加油站";
		} else if (NEAR_SHOP.equals(type)) {
			titleStr = "附近门店";
			URL = "http://backend.example/index.php?m=app&c=order&a=choicestore";
		} else{
			titleStr = "门店选择";
			URL = "http://backend.example/index.php?m=app&c=order&a=choicestore";
		}
		titleBar.getCenterTitle().setText(titleStr);
		datas = new ArrayList<>();
		adapter = new ShopListAdapter(ShopChooseActivity.this, datas);
		adapter.setType(type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An empty type means the screen was opened to pick a store, so the chosen Shop is
				// returned with result code 12 and the screen closes. The size check skips
				// positions past the loaded data.
				if(TextUtils.isEmpty(type) && datas.size() > position) {
					Intent intent = new Intent();
					intent.putExtra("shop", datas.get(position));
					setResult(12, intent);
					finish();
				} else {
					// Other types open the store's detail page, passing its id, the type (which
					// picks the detail endpoint there) and the shop's coordinates for navigation.
					// Rows without an id are ignored.
					if(datas.size() > position &&datas.get(position).getId() != null) {
						Intent intent = new Intent(ShopChooseActivity.this, StoreIntroActivity.class);
						intent.putExtra("id", datas.get(position).getId());
						intent.putExtra("type", type);
						intent.putExtra("lat", datas.get(position).getLat());
						intent.putExtra("lng", datas.get(position).getLng());
						startActivity(intent);
					}
				}
			}
		});
		
		locationUtil = new LocationUtil(this, new LocationUtil.LocationCallBack() {
			@Override
			public void getLocation(BDLocation location) {
				if(location != null) {
					// Updates stop after the first non-null fix, so the list loads once per lookup
					// rather than on every update.
					locationUtil.stop();
					locationTv.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
					lng = location.getLongitude();
					lat = location.getLatitude();
					if(adapter != null) {
						adapter.setLat(lat);
						adapter.setLng(lng);
					}
					// The shop query needs a server area id, so the district name is resolved
					// first.
					getAreaId(location.getDistrict());
				}
			}
		});
	}
	 
	private void getAreaId(String districtName) {
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", districtName);
		request.get("http://backend.example/index.php?m=app&c=order&a=getareaid", params, ResultAreaItem.class, new RequestCallBack() {
			@Override
			public void onSuccess(Object result, int type) {
				ResultAreaItem mResultArea = (ResultAreaItem) result;
				BackAreaItem item = mResultArea.getData();
				// With no item or area in the response, no list request is made and the list keeps
				// its contents.
				if(item != null) {
					Area area = item.getArea();
					if(area != null) {
						getData(area.getArea_id());
					}
				}
			}
			@Override
			public void onFailure(String errMsg, int type) {
				showToast(errMsg);
			}
		});
	}
	/**
	 * Loads the shops for one district id from URL and replaces datas. For example, a district
	 * with two stores leaves datas holding exactly those two.
	 */
	private void getData(String districtId) {
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("district", districtId);
		request.get(URL, params, ResultShopList.class, new RequestCallBack() {
			
			@Override
			public void onSuccess(Object result, int type) {
				ResultShopList resultList = (ResultShopList) result;
				BackShop backShop = resultList.getData();
				// A response without data leaves the list untouched, while a null store list still
				// clears it and leaves it empty.
				if(backShop != null) {
					List<Shop> shopList = backShop.getStore();
					datas.clear();
					if(shopList != null) {
						Iterator<Shop> shopIterator = shopList.iterator();
						Shop tempShop;
						while(shopIterator.hasNext()) {
							tempShop = shopIterator.next();
							String lng;
							String lat;
							if(!tempShop.getLat().isEmpty() && !tempShop.getLng().isEmpty()) {
								lat = tempShop.getLat();
								lng = tempShop.getLng();
								LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
							}
						}
						datas.addAll(shopList);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(String errMsg, int type) {
				// On failure the list is emptied, so shops from a previous district are not left
				// on screen.
				datas.clear();
				adapter.notifyDataSetChanged();
			}
		});
	}
	private void initLis() {
		titleBar.getLeftBtn().setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
	}
	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		locationTv = (TextView) findViewById(R.id.location_tv);
		chooseBtn = (Button) findViewById(R.id.choose_btn);
		listView = (ListView) findViewById(R.id.listview);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 78 with exactly three regions is accepted. Their names are joined with
		// "-", and the third region's id drives the new shop query.
		if (resultCode == 78 && data != null) {
			List<Area> regions = (List<Area>) data.getSerializableExtra("regins");
			if (regions != null && regions.size() == 3) {
				areas = regions;
				StringBuilder sb = new StringBuilder();
				sb.append(regions.get(0).getArea_name()).append("-").append(regions.get(1)
				        .getArea_name()).append("-").append(regions.get(2)
				                .getArea_name());
				locationTv.setText(sb.toString());
				getData(regions.get(2).getArea_id());
			} 
		}
	}
}
