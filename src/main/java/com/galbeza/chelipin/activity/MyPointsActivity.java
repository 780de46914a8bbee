/*
 * Lists the manager's points history one page at a time in a pull-to-refresh list, with the total
 * shown above it. The requset method fetches a given page. When the server reports page 1, it
 * replaces the list and adapter; later pages are appended to the existing list. Pulling down
 * resets to page 1. Pulling up asks for the next page, unless an earlier empty result set
 * isFooter, in which case it only shows a delayed "no more" toast.
 */
package com.galbeza.chelipin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CommonAdapter;
import com.galbeza.chelipin.adapter.ViewHolder;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Points;
import com.galbeza.chelipin.model.PointsData;
import com.galbeza.chelipin.model.ResultPoints;
import com.galbeza.chelipin.util.ArrayUtils;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPointsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	protected List<Points> pointsList;
	protected PointsAdapter pointsAdapter;

	private TextView tv_points;
	private PullToRefreshListView lv_points;
	/**
	 * Last page asked for by pull-up; it is changed only in onRefresh and stepped back on failure.
	 */
	private int page=1;
	/**
	 * Set when a response or a later page comes back empty, which stops further pull-up requests;
	 * cleared whenever page 1 is requested.
	 */
	protected boolean isFooter=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoints_layout);
		initView();
		// The first load shows the progress dialog; later loads through onRefresh do not.
		requset(1,true);
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("我的积分");
		titleBar.getLeftBtn().setOnClickListener(this);
		lv_points = (PullToRefreshListView) findViewById(R.id.lv_points);
		tv_points=(TextView)findViewById(R.id.tv_points);
		findViewById(R.id.tv_points_rule).setOnClickListener(this);
		lv_points.setOnRefreshListener(this);
	}

	/**
	 * 请求数据
	 * 
	 * @param curpage
	 *            当前页码
	 * @param flg
	 *            是否显示加载框
	 */
	private void requset(int curpage,boolean flg) {
		AsyncRequest request=new AsyncRequest(this);
		request.setShowProgress(flg);
		if (curpage == 1){
			isFooter=false;
		}
		Map<String,String> params=new HashMap<String,String>();
		params.put("manager_id", getMApplication().getManager_id());
		params.put("curpage", String.valueOf(curpage));
		request.get("http://store-api.example/index.php?m=app&c=store&a=integrals", params, ResultPoints.class, new RequestCallBack() {
			
			@Override
			public void onSuccess(Object obj, int flag) {
				// Called first in both callbacks so the refresh indicator stops whatever the
				// outcome.
				lv_points.onRefreshComplete();
				ResultPoints resultPoints=(ResultPoints)obj;
				if (resultPoints.getData()!=null){
					PointsData pointsData=resultPoints.getData();
					// The page number reported by the server, not the local counter, decides
					// whether to replace the list or append to it.
					int nowPage=pointsData.getCurpage();
					if (pointsData.getIntegral()!=null){
						tv_points.setText(pointsData.getIntegral());
					}else{
						tv_points.setText("0");;
					}
					if (nowPage==1){
						pointsList=pointsData.getIntegral_list();
						pointsAdapter=new PointsAdapter(MyPointsActivity.this, pointsList);
						lv_points.setAdapter(pointsAdapter);
					}else{
						// Only non-empty pages are appended; for example, if page 3 returns an
						// empty list, isFooter becomes true and later pull-ups make no request.
						if (!ArrayUtils.isEmpty(pointsData.getIntegral_list())){
							pointsList.addAll(pointsData.getIntegral_list());	
							pointsAdapter.notifyDataSetChanged();
						}else{
							isFooter=true;
							showToast("数据为空");
						}
					}
				}else {
					isFooter=true;
					showToast("数据为空");
				}
			}
			
			@Override
			public void onFailure(String errMsg, int flag) {
				lv_points.onRefreshComplete();
				// Undoes the increment from onRefresh: if page 2 fails, page returns to 1 and the
				// next pull-up requests page 2 again.
				if (page > 1) {
					page--;
				}
				showToast(errMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.tv_points_rule:
			startActivity(new Intent(MyPointsActivity.this, MemberRulesActivity.class));
			break;
		}
	}
	
	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Pulling down always restarts from page 1 and clears isFooter through requset.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			page=1;
			requset(1,false);
		}else{
			if (isFooter) {
				// With no more data, the indicator is closed one second later from a posted
				// runnable rather than inside onRefresh.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showToast("没有更多数据");
						refreshView.onRefreshComplete();
					}
				}, 1000);
			} else {
				page ++;
				requset(page, false);
			}
		}
	}
	
	class PointsAdapter extends CommonAdapter<Points> {

		public PointsAdapter(Context context, List<Points> datas) {
			super(context, datas);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_points_layout;
		}

		@Override
		public void bindView(ViewHolder viewHolder, int position, Points item) {
			TextView tv_name=(TextView)viewHolder.findViewById(R.id.tv_name);
			tv_name.setText(item.getName());
			TextView tv_points=(TextView)viewHolder.findViewById(R.id.tv_points);
			// The item's points value is placed into the pointsn string resource.
			tv_points.setText(context.getResources().getString(R.string.pointsn, item.getIntegral()));
			TextView tv_points_time=(TextView)viewHolder.findViewById(R.id.tv_points_time);
			tv_points_time.setText(Utils.timeTransition(item.getTime()));
		}
	}
}
