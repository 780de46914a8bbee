/*
 * Runs the lookup built from InfringeQueryActivity's extras as soon as the screen is created, then
 * shows the outcome. initView copies the extras into a form map, posts it through AsyncRequest
 * with this activity as the callback, and registers the request with addRequest. onSuccess fills
 * the list and a record count. onFailure hides the result layout and shows the error text in its
 * place.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.InfringeAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Infringe;
import com.galbeza.chelipin.response.GetInfringeQueryData;
import com.galbeza.chelipin.response.ResultInfringeQuery;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfringeQueryResult extends BaseActivity implements
		RequestCallBack {
	private TitleBarView titleBar;
	private ListView listView;
	private View mLlayout;
	private TextView mNote,mRecord;
	/**
	 * POST form fields. Their keys match the extras' names except the city code, which is sent as
	 * "city".
	 */
	private Map<String, String> parms;
	private GetInfringeQueryData getInfData;
	private SimpleAdapter mAdapter;
	private InfringeAdapter adapter;
	private List<Infringe> infList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infringe_query_result);
		initView();

	}

	public void initView() {
		mNote= (TextView) findViewById(R.id.tv_inf_note);
		mLlayout = findViewById(R.id.ll_inf_result);
		mRecord = (TextView) findViewById(R.id.tv_inf_record);
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.lv_infringe_query);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("查询结果");
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfringeQueryResult.this.finish();
			}
		});
		parms = new HashMap<String, String>();
		parms.put("city", getIntent().getExtras().getString("cityCode"));
		parms.put("hphm", getIntent().getExtras().getString("hphm"));
		parms.put("engineno", getIntent().getExtras().getString("engineno"));
		parms.put("classno", getIntent().getExtras().getString("classno"));
		parms.put("mobile_phone",
				getIntent().getExtras().getString("mobile_phone"));
		// "0" marks a guest; only logged-in users send their id
		if (!"0".equals(getIntent().getExtras().getString("user_id"))) {
			parms.put("user_id", getIntent().getExtras().getString("user_id"));
		}
		AsyncRequest request = new AsyncRequest(this);
		request.post("http://app.example/index.php?m=app&c=violate&a=search", parms,
				ResultInfringeQuery.class, this);
		addRequest(request);
	}

	@Override
	public void onSuccess(Object result, int type) {
		// A null parsed result counts as zero records, and the list is left without an adapter.
		ResultInfringeQuery queryData = (ResultInfringeQuery) result;
		if (queryData != null) {
			getInfData = queryData.getData();
			infList = getInfData.getLists();
			adapter = new InfringeAdapter(this, infList);
			listView.setAdapter(adapter);
			// The count comes from the same list given to the adapter, so it matches the rows
			// shown; three items give a count of 3.
			mRecord.setText("共"+infList.size()+"条违章记录");
		} else {
			mRecord.setText("共0违章记录");
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		// The error replaces the results area rather than appearing beside it.
		mLlayout.setVisibility(View.GONE);
		mNote.setVisibility(View.VISIBLE);
		// Concatenating with an empty string turns a null message into the text "null" instead of
		// passing null to setText.
		mNote.setText(""+errMsg);
	}
}
