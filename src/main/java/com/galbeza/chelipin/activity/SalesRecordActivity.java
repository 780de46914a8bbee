/*
 * Shows a paged grid of sales log entries from the store logList endpoint, filtered either by a
 * chosen sales person or by a date range, depending on which of two tabs is active. Clicks, the
 * date dialog and the spinner popup set shared fields (the SALESRECORD mode, oppData, start_time,
 * end_time, Curpage, isFooter). requestList reads these fields to build each request, and
 * onSuccess and onFailure handle the responses by request type. Pulling down reloads page 1, and
 * pulling up advances Curpage until an empty later page sets isFooter. Returning from
 * AddRecordActivity with result ADDRECORD reloads page 1.
 */
package com.galbeza.chelipin.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.SalesRecordAdapter;
import com.galbeza.chelipin.adapter.SpinerOppAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.LogList;
import com.galbeza.chelipin.model.OppData;
import com.galbeza.chelipin.model.ResultOppData;
import com.galbeza.chelipin.model.ResultSalesRecord;
import com.galbeza.chelipin.model.SalesRecord;
import com.galbeza.chelipin.util.ArrayUtils;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.SpinerPopWindow;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesRecordActivity extends BaseActivity implements RequestCallBack,PullToRefreshBase.OnRefreshListener<GridView>,SpinerPopWindow.IOnItemSelectListener{
		
	private TextView navigation_1_text,navigation_2_text;
	private View navigation_1_view,navigation_2_view;
	private EditText et_selectpreson;
	private TextView tv_selecttime1,tv_selecttime2;
	private PullToRefreshGridView gv_sales;
	private SpinerPopWindow mSpinerPopWindow;
	private DatePickerDialog dateDialog;
	
	private List<OppData> oppList;
	private List<LogList> logLists;
	
	private OppData oppData;
	/**
	 * SALESRECORD holds the active filter mode and is set to either SALES or TIME, which decides
	 * which filter requestList drops.
	 */
	private int SALESRECORD=0,SALES=100,TIME=101;
	/**
	 * Request type ids passed to AsyncRequest and handed back as the type argument of onSuccess
	 * and onFailure.
	 */
	private static final int SALESLIST=327,MANLIST=325;
	/**
	 * Timestamps produced by Utils.getTimestamp from the picked dates; null until a date is
	 * picked.
	 */
	private String start_time,end_time;
	private int Curpage=1;
	/**
	 * Set when a later page comes back empty, so pull-up stops requesting; cleared by any page-1
	 * request.
	 */
	private boolean isFooter;
	/**
	 * Tells the shared date dialog which of the two fields to fill.
	 */
	protected boolean isGoTime;
	private SalesRecordAdapter salesRecordAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesrecord_layout);
		initView();
		// The activity starts in salesperson mode, so the first load sends no filters and fetches
		// page 1 for the manager.
		SALESRECORD=SALES;
		requestList(1, true, null, null, null);
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBar.getCenterTitle().setText("销售记录");
		titleBar.getRightBtn().setText("添加");
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getRightBtn().setOnClickListener(this);
		
		et_selectpreson=(EditText)findViewById(R.id.et_selectpreson);
		tv_selecttime1=(TextView)findViewById(R.id.tv_selecttime1);
		tv_selecttime2=(TextView)findViewById(R.id.tv_selecttime2);
		navigation_1_text=(TextView)findViewById(R.id.navigation_1_text);
		navigation_1_view=(View)findViewById(R.id.navigation_1_view);
		navigation_2_text=(TextView)findViewById(R.id.navigation_2_text);
		navigation_2_view=(View)findViewById(R.id.navigation_2_view);
		gv_sales=(PullToRefreshGridView)findViewById(R.id.gv_sales);
		
		navigation_1_text.setOnClickListener(new NavigationClickListener());
		navigation_2_text.setOnClickListener(new NavigationClickListener());
		findViewById(R.id.linear_editselect).setOnClickListener(this);
		findViewById(R.id.btn_filter1).setOnClickListener(this);
		findViewById(R.id.btn_filter2).setOnClickListener(this);
		tv_selecttime1.setOnClickListener(this);
		tv_selecttime2.setOnClickListener(this);
		gv_sales.setOnRefreshListener(this);
		
		 // The popup's items come from the adapter set in onSuccess; until then it has no adapter.
		 mSpinerPopWindow = new SpinerPopWindow(this,findViewById(R.id.img_selectpreson),SpinerPopWindow.PopType.oppdata);
		 mSpinerPopWindow.setItemListener(this);
		 Calendar c=Calendar.getInstance();
		 // One dialog serves both date fields and opens on the current date.
		 dateDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuilder date=new StringBuilder();
				date.append(year).append("-");
				// monthOfYear is zero-based and both parts are zero-padded, so month index 2 and
				// day 5 become "03" and "05", giving year-MM-dd text.
				if(monthOfYear+1<10) date.append("0");
				date.append(monthOfYear+1).append("-");
				if(dayOfMonth<10) date.append("0");
				date.append(dayOfMonth);
				if(isGoTime){
					tv_selecttime1.setText(date.toString());
					start_time=Utils.getTimestamp(date.toString());
				}else{
					tv_selecttime2.setText(date.toString());
					end_time=Utils.getTimestamp(date.toString());
				}
			}
		},c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * flg shows the progress dialog; a page-1 load is a fresh one and clears isFooter so paging
	 * can resume.
	 */
	private void requestList(int page,boolean flg,String Sales_Man_Id,String Start_Time,String End_Time){
		AsyncRequest request = new AsyncRequest(SALESLIST, this);
		request.setShowProgress(flg);
		if(page==1) isFooter=false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", getMApplication().getManager_id());
		// The active mode discards the other tab's filter, so in SALES mode a refresh with
		// start_time set still sends only sales_man_id.
		if(SALESRECORD==SALES){
			Start_Time=null;
			End_Time=null;
		}else if(SALESRECORD==TIME){
			Sales_Man_Id=null;
		}
	
		// Null or empty values are left out, so the server receives no such filter.
		if(!TextUtils.isEmpty(Sales_Man_Id))
			params.put("sales_man_id", Sales_Man_Id);
		if(!TextUtils.isEmpty(Start_Time))
			params.put("start_time", Start_Time);
		if(!TextUtils.isEmpty(End_Time))
			params.put("end_time", End_Time);
			
		params.put("curpage", String.valueOf(page));
		request.get("http://api.example/index.php?m=app&c=store&a=logList", params, ResultSalesRecord.class, this);
	}
	
	@Override
	public void onSuccess(Object result, int type) {
		switch(type){
		case MANLIST:
			ResultOppData resultOppData=(ResultOppData) result;
			if (!ArrayUtils.isEmpty(resultOppData.getData())) {
				oppList=resultOppData.getData();
				SpinerOppAdapter oppAdapter = new SpinerOppAdapter(this,oppList);
				oppAdapter.refreshData(oppList, 0);
				mSpinerPopWindow.setAdatper(oppAdapter);
				LinearLayout layout = (LinearLayout) findViewById(R.id.linear_editselect);
				mSpinerPopWindow.ShowViewBottom(layout);
			}else{
				showToast("请添加联系人");
			}
			break;
		case SALESLIST:
			// The refresh indicator is stopped first, whatever the response holds.
			gv_sales.onRefreshComplete();
			ResultSalesRecord resultSalesRecord=(ResultSalesRecord) result;
			SalesRecord salesRecord=resultSalesRecord.getData();
			// The sales_list from each log response replaces the spinner's list, so later
			// onItemClick positions index this list.
			if (!ArrayUtils.isEmpty(salesRecord.getSales_list())) {
				oppList=salesRecord.getSales_list();
				SpinerOppAdapter mAdapter = new SpinerOppAdapter(this,oppList);
				mAdapter.refreshData(oppList, 0);
				mSpinerPopWindow.setAdatper(mAdapter);
			}else{
				showToast("请添加联系人");
			}
			// Branches on the page number the server reports: page 1 replaces logLists and the
			// adapter, while later pages append to the existing list.
			if(salesRecord.getCurpage()==1){
				logLists=salesRecord.getLog_list();
				salesRecordAdapter=new SalesRecordAdapter(this,logLists );
				gv_sales.setAdapter(salesRecordAdapter);
				if (ArrayUtils.isEmpty(logLists)) {
					showToast("数据为空");
				}
			}else{
				if (!ArrayUtils.isEmpty(salesRecord.getLog_list())) {
					// Relies on logLists and the adapter having been created by an earlier page-1
					// response.
					logLists.addAll(salesRecord.getLog_list());
					salesRecordAdapter.notifyDataSetChanged();
				}else{
					// An empty later page marks the end, so onRefresh completes pull-up without
					// sending a request.
					isFooter=true;
					showToast("数据为空");
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		gv_sales.onRefreshComplete();
		// Undoes the increment made by pull-up, so that the same page is asked for again. For
		// example, a failed page 3 sets Curpage back to 2, and the next pull-up requests page 3
		// again.
		if(type==SALESLIST&&Curpage>1) Curpage--;
		showToast(errMsg);
	};
	
	/**
	 * Switches tabs by changing visibility, colours and the SALESRECORD mode only; it sends no
	 * request until a filter button or a refresh is used.
	 */
	class NavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both tabs are reset first so that only the clicked tab ends up highlighted.
			setinitNavigationView();
			switch (v.getId()) {
			case R.id.navigation_1_text:
				findViewById(R.id.linear_navigation_1).setVisibility(View.VISIBLE);
				findViewById(R.id.linear_navigation_2).setVisibility(View.GONE);
				navigation_1_text.setTextColor(getResources().getColor(R.color.title_bg));
				navigation_1_view.setVisibility(View.VISIBLE);
				SALESRECORD=SALES;
				break;
			case R.id.navigation_2_text:
				findViewById(R.id.linear_navigation_1).setVisibility(View.GONE);
				findViewById(R.id.linear_navigation_2).setVisibility(View.VISIBLE);
				navigation_2_text.setTextColor(getResources().getColor(R.color.title_bg));
				navigation_2_view.setVisibility(View.VISIBLE);
				SALESRECORD=TIME;
				break;
			}
		}

		private void setinitNavigationView() {
			navigation_1_text.setTextColor(getResources().getColor(R.color.black));
			navigation_2_text.setTextColor(getResources().getColor(R.color.black));
			navigation_1_view.setVisibility(View.INVISIBLE);
			navigation_2_view.setVisibility(View.INVISIBLE);
		}

	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.linear_editselect:
			LinearLayout editSelectLayout = (LinearLayout) findViewById(R.id.linear_editselect);
			mSpinerPopWindow.ShowViewBottom(editSelectLayout);
			break;
		case R.id.btn_filter1:
			// Filtering by person needs a selection made through onItemClick.
			if(oppData!=null){
				Curpage=1;
				requestList(1, true, oppData.getId(), null, null);
			}else{
				showToast("请选择销售人员");
			}
			break;
			
		case R.id.tv_selecttime1:
			isGoTime=true;
			dateDialog.show();
			break;
		case R.id.tv_selecttime2:
			isGoTime=false;
			dateDialog.show();
			break;
		case R.id.btn_filter2:
			// One date is enough, because requestList leaves out the empty one.
			if(!TextUtils.isEmpty(start_time)||!TextUtils.isEmpty(end_time)){
				Curpage=1;
				requestList(1, true, null, start_time, end_time);
			}else{
				showToast("请选择时间");
			}
			break;
		case R.id.btn_right:
			Intent intent=new Intent(this,AddRecordActivity.class);
			// The result comes back in onActivityResult, which reloads page 1.
			startActivityForResult(intent, ADDRECORD);
			break;
		}
	}
	/**
	 * 获取的联系人
	 */
	private void requestOppData(){
		// The response arrives in onSuccess as MANLIST. There it fills the spinner and opens it
		// under linear_editselect, or shows a toast when the list is empty.
		AsyncRequest request = new AsyncRequest(MANLIST, this);
		request.setShowProgress(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", getMApplication().getManager_id());
		params.put("curpage", String.valueOf(1));
		request.post("http://api.example/index.php?m=app&c=store&a=manList", params, ResultOppData.class, this);
	}
		
	@Override
	public void onRefresh(final PullToRefreshBase<GridView> refreshView) {
		// Pulling down restarts at page 1 and keeps the person and date filters currently held.
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			Curpage=1;
			if(oppData!=null){
				requestList(Curpage, false, oppData.getId(), start_time, end_time);
			}else{
				requestList(Curpage, false, null, start_time, end_time);
			}
		}else{
			// When no more data exists, the refresh is completed on the UI thread and returns,
			// so the page counter is not advanced.
			if(isFooter){
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				});
				return;
			}
			// The page counter is advanced before the request is sent; onFailure rolls it back if
			// the request fails.
			Curpage++;
			if(oppData!=null){
				requestList(Curpage, false, oppData.getId(), start_time, end_time);
			}else{
				requestList(Curpage, false, null, start_time, end_time);
			}
		}
		
	}
	
	@Override
	public void onItemClick(int pos,SpinerPopWindow.PopType type) {
		// pos indexes oppList, which holds whichever list last filled the spinner.
		if(type==SpinerPopWindow.PopType.oppdata){
			if(oppList!=null){
				et_selectpreson.setText(oppList.get(pos).getName());
				// The stored selection is read by btn_filter1, onRefresh and onActivityResult.
				oppData=oppList.get(pos);
			}
		}
	}

	/**
	 * Used as the request code when AddRecordActivity is launched and compared with the result
	 * code on return.
	 */
	public final static int ADDRECORD=358;
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Matches on the result code, so a reload happens only when the returned result equals
		// ADDRECORD.
		switch(resultCode){
		case ADDRECORD:
			Curpage=1;
			if(oppData!=null){
				requestList(Curpage, true, oppData.getId(), start_time, end_time);
			}else{
				requestList(Curpage, true, null, start_time, end_time);
			}
			break;
		}
	}



}
