/*
 * Walks the user through a three-level address pick in one list: province, then city, then area.
 * onCreate loads the provinces. Each tap in CityAdapter requests the next level, and onSuccess
 * swaps in a new adapter typed with that request's code. The code AsyncRequest carries back
 * therefore decides both what is listed and what the next tap does. The chosen names build up in
 * areaStr, and the final tap hands that string and all three Area objects to the listener before
 * the dialog closes.
 */
package com.galbeza.chelipin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CommonAdapter;
import com.galbeza.chelipin.adapter.ViewHolder;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.model.CityData;
import com.galbeza.chelipin.model.ResultCityData;
import com.galbeza.chelipin.util.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityDialog extends Dialog implements View.OnClickListener,
		RequestCallBack {

	/**
	 * Request type codes; CityAdapter's type takes the same codes.
	 */
	private static final int PROVICE = 120;
	private static final int CITY = 121;
	private static final int AREA = 122;
	private ListView lv_city;
	private Context context;
	/**
	 * Joined names of the picks so far, such as "P-C-A" after province P, city C and area A.
	 * onCreate resets it to null.
	 */
	private String areaStr;

	/**
	 * Last picked province, city and area, set by row taps and passed to the listener on the final
	 * pick.
	 */
	protected Area proviceArea;
	protected Area cityArea;
	protected Area area;

	/**
	 * Called once per finished pick, with the joined name string and the three chosen levels.
	 */
	public interface onAreaClickListeren {
		void onClick(String areaStr, Area provice, Area city, Area area);
	}

	private onAreaClickListeren clickListeren;

	public CityDialog(Context context) {

		super(context, R.style.DialogStyle);
		this.context = context;

	}

	public CityDialog(Context context, int theme) {

		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_city_layout);

		lv_city = (ListView) findViewById(R.id.lv_city);

		findViewById(R.id.btn_select_addr_cancel).setOnClickListener(this);

		areaStr = null;

		requestProvice();

	}

	/**
	 * Widens the window to the full screen width after showing. The cast means the context must be
	 * an Activity.
	 */
	public void show() {

		super.show();

		WindowManager wm = ((Activity) context).getWindowManager();

		Display d = wm.getDefaultDisplay();// 获取屏幕宽、高用

		WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();

		lp.width = d.getWidth(); // //根据屏幕大小来设置dialog的宽度

		this.getWindow().setAttributes(lp);

	}

	/**
	 * Only the cancel button is registered here, so any click just closes the dialog without
	 * calling the listener.
	 */
	public void onClick(View v) {

		this.dismiss();
	}

	/**
	 * Binds area names to rows. The type is one of the request codes and decides which level a tap
	 * selects.
	 */
	class CityAdapter extends CommonAdapter<Area> {

		private int type;

		public CityAdapter(Context context, List<Area> datas, int type) {

			super(context, datas);

			this.type = type;
		}

		public int getLayoutId() {

			return R.layout.item_dialog_city_layout;
		}

		public void bindView(ViewHolder viewHolder, int position,
				final Area item) {

			TextView tv_cityname = (TextView) viewHolder.findViewById(R.id.tv_cityname);

			tv_cityname.setText(item.getArea_name());

			tv_cityname.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					switch (type) {

					case PROVICE:
						proviceArea = item;
						// A province tap starts the string again. City and area taps append their
						// names after a dash.
						areaStr = item.getArea_name();
						requestCity(item.getArea_id());
						break;

					case CITY:
						cityArea = item;
						areaStr += "-" + item.getArea_name();
						requestArea(item.getArea_id());

						break;

					case AREA:

						area = item;

						areaStr += "-" + item.getArea_name();

						// The listener is optional; without one, the final pick only closes the
						// dialog.
						if (clickListeren != null) {

							clickListeren.onClick(areaStr, proviceArea,
									cityArea, area);

						}

						dismiss();
						break;

					}

				}

			});

		}

	}

	/**
	 * Each request carries its level code, which comes back as the type in onSuccess or onFailure.
	 */
	private void requestProvice() {

		AsyncRequest asyncRequest = new AsyncRequest(PROVICE, context);
		asyncRequest.setShowProgress(true);
		asyncRequest.get("http://shop.example/index.php?m=app&c=store&a=join", ResultCityData.class, this);

	}

	private void requestCity(String id) {

		AsyncRequest asyncRequest = new AsyncRequest(CITY, context);
		asyncRequest.setShowProgress(true);

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		asyncRequest.get("http://shop.example/index.php?m=app&c=store&a=getArea", params, ResultCityData.class,
				this);
	}

	/**
	 * Cities and areas use the same endpoint with the parent's id; only the request code differs.
	 */
	private void requestArea(String id) {

		AsyncRequest asyncRequest = new AsyncRequest(AREA, context);
		asyncRequest.setShowProgress(true);

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		asyncRequest.get("http://shop.example/index.php?m=app&c=store&a=getArea", params, ResultCityData.class,
				this);
	}

	public void onSuccess(Object result, int type) {

		ResultCityData resultCityData = (ResultCityData) result;

		CityData cityData = resultCityData.getData();

		// When no data comes back, the current list stays. Provinces come from the region list,
		// while cities and areas come from the area list.
		if (cityData != null) {

			switch (type) {

			case PROVICE:
				List<Area> regionList = cityData.getRegion();

				lv_city.setAdapter(new CityAdapter(context, regionList, PROVICE));
				break;
			case CITY:
				List<Area> areaList = cityData.getArea();

				lv_city.setAdapter(new CityAdapter(context, areaList, CITY));
				break;

			case AREA:
				List<Area> areaList2 = cityData.getArea();

				lv_city.setAdapter(new CityAdapter(context, areaList2, AREA));
				break;

			}

		}

	}

	/**
	 * A failed step only shows the message; the list and the picks so far stay unchanged.
	 */
	public void onFailure(String errMsg, int type) {

		MyToast.showToast(context, errMsg);
	}

	public void setClickListeren(onAreaClickListeren clickListeren) {
		this.clickListeren = clickListeren;
	}
}
