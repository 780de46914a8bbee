/*
 * Lets the user pick an address three levels deep. It starts from area id "1", fetches that area's
 * children and lists them. Tapping an entry appends it to regins. After fewer than three picks it
 * fetches the children of the tapped area; on the third pick it returns the picks in the "regins"
 * extra and finishes. A failed request is ignored and leaves the current list shown.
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
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.util.BackArea;
import com.galbeza.chelipin.util.ResultArea;
import com.galbeza.chelipin.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AddressActivity extends BaseActivity implements RequestCallBack {
	private ListView contentList;
	/**
	 * Replaced by each tapped area's id, so the next request lists that area's children.
	 */
	private String parentId="1";
	/**
	 * Holds the picks in tap order, one per level. The list is sent back as the result extra.
	 */
	private List<Area> regins = new ArrayList<Area>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_choose);

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("选择地址");

		contentList = (ListView) findViewById(R.id.add_list);

		getAddrList();

	}

	private void getAddrList() {
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new WeakHashMap<String, String>();
		params.put("areaid", parentId);
		request.post("http://api.example/index.php?m=app&c=order&a=getarea", params,
				ResultArea.class, this);
		// Registered so that BaseActivity cancels the request when this screen is destroyed.
		addRequest(request);

	}

	@Override
	public void onSuccess(Object object, int responseCode) {
		if (object != null) {
			ResultArea region = (ResultArea) object;
			BackArea areaData = region.getData();
			if (areaData != null) {
				List<Area> datas = areaData.getArea();
				if (datas != null) {
					// A new adapter for each level replaces the previous list on screen.
					AddressRegionAdapter adapter = new AddressRegionAdapter(
							this, datas);
					contentList.setAdapter(adapter);

				}
			}
		}
	}

	@Override
	public void onFailure(String errMsg, int responseCode) {

	}

	class AddressRegionAdapter extends CommonAdapter<Area> {

		public AddressRegionAdapter(Context context, List<Area> datas) {
			super(context, datas);
		}

		@Override
		public int getLayoutId() {
			return R.layout.regin_item;
		}

		@Override
		public void bindView(ViewHolder holder, final int position,
				final Area item) {
			TextView name_tv = (TextView) holder.findViewById(R.id.regin_name_tv);
			name_tv.setText(item.getArea_name());
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					regins.add(item);
					// First tap gives size 1, second gives 2, and the third gives 3, which passes
					// this check and returns the result instead of loading another level.
					if (regins.size()>2) {
						Intent intent = new Intent();
						StringBuilder builder = new StringBuilder();
						for(Area r:regins){
							builder.append(r.getArea_name());
						}
						
						
						intent.putExtra("regins", (Serializable)regins);
						setResult(78, intent);
						finish();
						return;
					}
					parentId = item.getArea_id();
					getAddrList();
				}
			});

		}

	}

}
