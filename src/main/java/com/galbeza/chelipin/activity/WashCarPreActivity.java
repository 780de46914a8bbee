/*
 * Shows the current user's wash reservation records. onCreate sets up the title bar and the list,
 * then calls getData, which posts the user id to the server. On a successful reply that holds at
 * least one item, getData fills the list through a WashPreAdapter. A failed request shows its
 * error message as a toast.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.WashPreAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.WashPreItem;
import com.galbeza.chelipin.response.ResultWashPre;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WashCarPreActivity extends BaseActivity {
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wash_pre);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.list_content);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		// Passing this means the activity handles the back button through the click handling it
		// inherits from BaseActivity.
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("洗车预约记录");
		getData();
	}
	
	private void getData(){
		// When getUser_2 returns null, nothing is requested and the list stays empty.
		if(getMApplication().getUser_2() != null){
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", getMApplication().getUser_2().getId());
			request.post("http://api.carsite.example/index.php?m=app&c=member&a=car_service", params, ResultWashPre.class, new RequestCallBack() {
				@Override
				public void onSuccess(Object result, int type) {
					ResultWashPre mResultWashPre = (ResultWashPre) result;
					List<WashPreItem> datas = mResultWashPre.getData();
					// A null or empty data list leaves the list view without an adapter and shows
					// no message.
					if(datas != null && datas.size() > 0){
						WashPreAdapter adapter = new WashPreAdapter(WashCarPreActivity.this, datas);
						listView.setAdapter(adapter);
					}
				}
				
				@Override
				public void onFailure(String errMsg, int type) {
					showToast(errMsg);
				}
			});
			// The request is registered with the base activity through addRequest after its
			// callback is set.
			addRequest(request);
		}
		
	}
}
