/*
 * Fetches the search article list once at creation and filters it locally as the user types.
 * onSuccess stores the list in sData. Each text change builds a new adapter from checkText, which
 * keeps the items whose titles contain the typed text, and shows the empty notice when nothing
 * matches. Before the list arrives, every change yields an empty result.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.SearchAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.SearchData;
import com.galbeza.chelipin.response.ResultSearchData;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements RequestCallBack {
	private EditText mEditText;
	private Button mBtnBack, mBtnSearch;
	private ListView mListView;
	private TextView tv_nothing;
	/**
	 * The full list from the server; null until onSuccess runs.
	 */
	private List<SearchData> sData;
	/**
	 * Rebuilt from scratch on every checkText call.
	 */
	private List<SearchData> searchData;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		initData();
	}

	private void initView() {
		tv_nothing = (TextView) findViewById(R.id.tv_search_nothing);
		mEditText = (EditText) findViewById(R.id.et_search);
		mListView = (ListView) findViewById(R.id.lv_search);
		mBtnBack = (Button) findViewById(R.id.btn_title_back);
		mBtnSearch = (Button) findViewById(R.id.btn_search);

		
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A new adapter is built for every change from the whole current text rather than
				// just the changed part.
				adapter = new SearchAdapter(SearchActivity.this, checkText(mEditText
						.getText().toString()));
				mListView.setAdapter(adapter);
				// The empty notice follows the match count, so it also appears while sData is
				// still null.
				if(adapter.getCount()==0){
					tv_nothing.setVisibility(View.VISIBLE);
				}else{
					tv_nothing.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});

	}
	
	private void initData() {
		AsyncRequest request = new AsyncRequest(this);
		request.get("http://api.example/index.php?m=app&c=search&a=index", ResultSearchData.class, this);
		addRequest(request);
	}
	
	@Override
	public void onSuccess(Object result, int type) {
		ResultSearchData rsd = (ResultSearchData) result;
		// Text typed before this point is not filtered again until the next change.
		sData = rsd.getData().getArt_list();
	}

	@Override
	public void onFailure(String errMsg, int type) {

	}

	private List<SearchData> checkText(String keyword) {
		searchData = new ArrayList<SearchData>();
		// the list is not loaded yet or the request failed
		if (sData == null) {
			return searchData;
		}
		for (SearchData sd : sData) {
			// Case-sensitive substring match; an empty keyword matches every title, because
			// contains("") is true.
			if (sd.getTitle().contains(keyword)) {
				searchData.add(sd);
			}
		}
		return searchData;
	}

}
