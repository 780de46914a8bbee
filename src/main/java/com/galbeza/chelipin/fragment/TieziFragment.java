/*
 * Shows a paged, pull-to-refresh list of the logged-in user's posts: either threads they collected
 * or posts they wrote, chosen by the "type" argument (COLLECT_TIEZI or MY_TIEZI). Pulling from the
 * top reloads page 1, and pulling from the bottom requests the next page. initData sends the
 * request, and its callback puts the results into the shared datas list behind TieziAdapter,
 * clearing the list first when loading page 1. The curpage counter is shared between the refresh
 * listener and the callbacks, and it is stepped back when a later page fails or comes back empty.
 */
package com.galbeza.chelipin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.TieziAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Tiezi;
import com.galbeza.chelipin.response.BackCollectionTiezi;
import com.galbeza.chelipin.response.ResultCollectionTiezi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TieziFragment extends BaseFragment{
	
	public static final String COLLECT_TIEZI="collect_tiezi";
	public static final String MY_TIEZI = "my_tiezi";
	
	/**
	 * Stays null when the fragment has no arguments; in that case neither URL branch in initData
	 * matches.
	 */
	String type;
	PullToRefreshListView listView;
	TieziAdapter adapter;
	List<Tiezi> datas;
	/**
	 * One-based page number of the last page requested.
	 */
	int curpage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tiezi, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) findViewById(R.id.content_list);
		// BOTH enables pulling from the top (reload) and from the bottom (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		if(getArguments()!=null){
			type = getArguments().getString("type");
		}
		datas = new ArrayList<Tiezi>();
		adapter = new TieziAdapter(getActivity(), datas);
		// The adapter gets the same type value as this fragment, so it knows which list it is
		// showing.
		adapter.setType(type);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					curpage = 1;
					initData(curpage);
				} else {
					// The page number goes up before the request and goes back down if that page
					// fails or is empty.
					curpage++;
					initData(curpage);
				}
			}
		});
		// The first load on creation asks for page 1.
		initData(curpage);
	}
	
	private void initData(int page){
		// With no logged-in user no request is sent, so the list stays empty and a pull is
		// completed at once.
		if(getMApplication().getUser_2()!=null){
			
			// If type matches neither constant, the URL stays empty and only "curpage" is put in
			// the parameters.
			String url = "";
			AsyncRequest request = new AsyncRequest(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("curpage", String.valueOf(page));
			if(COLLECT_TIEZI.equals(type)){
				// Collected threads are keyed by "user_id", while the user's own posts below use
				// "uid".
				params.put("user_id", getMApplication().getUser_2().getId());
				url = "http://api.example/index.php?m=app&c=collection&a=thread";
			}else if(MY_TIEZI.equals(type)){
				params.put("uid", getMApplication().getUser_2().getId());
				url = "http://api.example/index.php?m=app&c=bbs&a=postlist";
			}
			
			request.get(url, params,
					ResultCollectionTiezi.class, new RequestCallBack() {
						@Override
						public void onSuccess(Object result, int type) {
							// The pull indicator is ended before the result is read, so it also
							// stops when the data is null.
							if(listView.isRefreshing()){
								listView.onRefreshComplete();
							}
							ResultCollectionTiezi mResultCollectionTiezi = (ResultCollectionTiezi) result;
							BackCollectionTiezi mBackCollectionTiezi = mResultCollectionTiezi.getData();
							if(mBackCollectionTiezi != null){
								// The outer field is named explicitly because the callback's int
								// parameter, also called type, shadows it.
								if (COLLECT_TIEZI.equals(TieziFragment.this.type)) {
									List<Tiezi> temTiezs = mBackCollectionTiezi.getThread_list();
									// An empty page 1 clears the list; an empty later page
									// steps the page number back.
									if(temTiezs!=null && temTiezs.size()>0){
										// For example, after pages 1 and 2 have loaded, a bottom
										// pull sets curpage to 3. If page 3 comes back empty,
										// curpage goes back to 2, so the next pull asks for page 3
										// again.
										if(curpage == 1){
											datas.clear();
										}
										datas.addAll(temTiezs);
										adapter.notifyDataSetChanged();
									}else if(curpage == 1){
										datas.clear();
										adapter.notifyDataSetChanged();
									}else{
										curpage--;
									}
								}else {
									// Any type other than COLLECT_TIEZI reads getList rather than
									// getThread_list.
									List<Tiezi> temTiezic= mBackCollectionTiezi.getList();
									if(temTiezic!=null && temTiezic.size()>0){
										if(curpage == 1){
											datas.clear();
										}
										datas.addAll(temTiezic);
										adapter.notifyDataSetChanged();
									}else if(curpage == 1){
										datas.clear();
										adapter.notifyDataSetChanged();
									}else{
										curpage--;
									}
								}
							}
						}
						@Override
						public void onFailure(String errMsg, int type) {
							if(listView.isRefreshing()){
								listView.onRefreshComplete();
							}
							// A failed page 1 keeps curpage at 1 and leaves the current rows
							// untouched.
							if(curpage > 1){
								curpage--;
							}
							showToast(errMsg);
						}
					});
		}else{
			// Posting to the view's queue runs onRefreshComplete after the current call returns,
			// rather than inside the refresh listener that triggered it.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		}
	}
	
}
