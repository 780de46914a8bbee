/*
 * Loads the logged-in user's system notifications with a POST keyed on user_id and shows them in a
 * list through NotificationAdapter. Nothing is requested when the application object holds no
 * user.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.NotificationAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.ResultNotificationMessage;
import com.galbeza.chelipin.response.GetNotificationMessage;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 *系统通知  
 */
public class SystemNotificationActivity extends BaseActivity {
	
	NotificationAdapter adapter;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wash_pre);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.list_content);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("系统通知");
		getData();
	}
	
	private void getData(){
		if(getMApplication().getUser_2()!=null){
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			// It is final so the anonymous callback can pass it on to the adapter.
			final String user_id = getMApplication().getUser_2().getId();//用户id
			params.put("user_id", user_id);
			request.post("http://backend.example/index.php?m=app&c=Member&a=system", params, ResultNotificationMessage.class, new RequestCallBack() {
				@Override
				public void onSuccess(Object result, int type) {
					ResultNotificationMessage mResultMessage = (ResultNotificationMessage) result;
					GetNotificationMessage datas = mResultMessage.getData();
					if(datas != null) {
						// The adapter is attached only for a non-empty list, so an empty result
						// leaves the list view without an adapter.
						if(datas.getViolate_list().size()>0){
							adapter = new NotificationAdapter(SystemNotificationActivity.this, datas.getViolate_list(), user_id);
							listView.setAdapter(adapter);
						}
					}
				}
				@Override
				public void onFailure(String errMsg, int type) {
					showToast(errMsg);
				}
			});
			// The request is also registered with BaseActivity through addRequest.
			addRequest(request);
		}
	}

}
