/*
 * Shows the logged-in user's orders as a paged list with pull-to-refresh at both ends. The page
 * field is shared between the refresh listener and the request callback. Pulling from the start
 * resets it to 1, and pulling from the end increments it. The callback replaces the rows for page
 * 1, appends rows for later pages, and moves page back when a later page returns nothing or fails.
 * Tapping a row opens OrderDetailActivity with that Order.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.OrderAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Order;
import com.galbeza.chelipin.response.ResultOrder;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 预约订单页面
 *
 */
public class OrderListActivity extends BaseActivity {

	TitleBarView titleBar;
	
	PullToRefreshListView listView;
	
	OrderAdapter adapter;
	
	List<Order> datas;
	
	/**
	 * The last page requested. It is sent as "page" and decides whether results replace or extend
	 * datas.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		initView();
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		listView = (PullToRefreshListView) findViewById(R.id.order_listv);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("预约订单");
		titleBar.getLeftBtn().setOnClickListener(this);
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					page = 1;
					initData(page);
				} else {
					// If page 2 is showing, a pull from the end requests page 3. If page 3 is
					// empty, page goes back to 2, so the next pull asks for 3 again.
					page++;
					initData(page);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity.class);
				// List positions are one ahead of datas, so position 1 opens datas.get(0).
				intent.putExtra("order", datas.get(position-1));
				startActivity(intent);
			}
		});
		
		// datas is created once and handed to the adapter. Later loads change it in place and call
		// notifyDataSetChanged instead of reassigning it.
		datas = new ArrayList<Order>();
		
		adapter = new OrderAdapter(this, datas);
		listView.setAdapter(adapter);
		
		initData(page);
		
	}

	private void initData(int pageNum) {
		// Nothing is requested while the application has no user.
		if (getMApplication().getUser_2()!=null) {
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", getMApplication().getUser_2().getId());
			params.put("page",String.valueOf(page));
			request.post("http://shop.example/index.php?m=app&c=member&a=order", params, ResultOrder.class, new RequestCallBack() {
				
				@Override
				public void onSuccess(Object result, int type) {
					// The refresh indicator is stopped first, on both success and failure, before
					// the rows change.
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					ResultOrder resultOrder = (ResultOrder) result;
					List<Order> orderList = resultOrder.getData();
					if (orderList!=null&&orderList.size()>0) {
						if (page==1) {
							datas.clear();
						}
						datas.addAll(orderList);
						adapter.notifyDataSetChanged();
					} else if (page==1) {
						datas.clear();
						adapter.notifyDataSetChanged();
					} else {
						page--;
					}
				}
				
				@Override
				public void onFailure(String errMsg, int type) {
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					// Only a page above 1 is rolled back, so page never drops below 1.
					if (page > 1) {
						page--;
					}
					showToast(errMsg);
				}
			});
		}
	}

}
