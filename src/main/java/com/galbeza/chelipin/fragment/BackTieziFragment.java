/*
 * Shows the current user's forum replies in a pull-to-refresh list that pages through the bbs
 * replies endpoint. onActivityCreated builds the list, the adapter and the refresh listener, then
 * loads page 1. A pull from the top resets curpage to 1, and a pull from the bottom raises it
 * before initData runs. The shared datas list backs the adapter, so each callback changes it and
 * then notifies the adapter. curpage is stepped back when a later page comes back empty or fails,
 * so the next pull asks for the same page again.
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
import com.galbeza.chelipin.adapter.ReplyTieziAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.ReplayTiezi;
import com.galbeza.chelipin.response.BackReplyTiezi;
import com.galbeza.chelipin.response.ResultReplyTiezi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的帖子
 */
public class BackTieziFragment extends BaseFragment {

	PullToRefreshListView listView;

	List<ReplayTiezi> datas;

	ReplyTieziAdapter adapter;

	String type;

	/**
	 * Number of the last page requested, starting at 1. onSuccess reads this field, not the page
	 * argument, to choose between replacing and appending.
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
		// Must run first because it sets the application object that initData reads.
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) findViewById(R.id.content_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		datas = new ArrayList<ReplayTiezi>();
		adapter = new ReplyTieziAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 顶部刷新
					curpage = 1;
					initData(curpage);
				} else {
					// 底部加载更多
					++curpage;
					initData(curpage);
				}
			}
		});
		initData(curpage);
    }


	private void initData(int page) {
		// With no logged-in user no request is sent, and the post below still ends the refresh
		// gesture.
		if (getMApplication().getUser_2() != null) {
		AsyncRequest request = new AsyncRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", getMApplication().getUser_2().getId());
		params.put("curpage", String.valueOf(page));
		String url = "http://api.backend.example/index.php?m=app&c=bbs&a=replies";
		request.get(url, params, ResultReplyTiezi.class,new RequestCallBack() {
			@Override
			public void onSuccess(Object result, int type) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				ResultReplyTiezi resultReplyTiezi = (ResultReplyTiezi) result;
				BackReplyTiezi backReplyTiezi = resultReplyTiezi.getData();
				if(backReplyTiezi!=null){
					List<ReplayTiezi> temTiezs = backReplyTiezi.getList();
					if(temTiezs!=null&&temTiezs.size()>0){
						// Page 1 replaces the rows and later pages append, e.g. curpage 3 adds its
						// rows after those of pages 1 and 2.
						if(curpage == 1){
							datas.clear();
						}
						datas.addAll(temTiezs);
						adapter.notifyDataSetChanged();
					}else if(curpage == 1){
						datas.clear();
						adapter.notifyDataSetChanged();
					}else{
						// An empty later page means there is no more data. curpage steps back,
						// e.g. from 4 to 3, so the next load-more asks for page 4 again.
						curpage--;
					}
				}
			}
	
			@Override
			public void onFailure(String errMsg, int type) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				// Page 1 stays at 1, while a failed later page steps back so it is retried.
				if (curpage > 1) {
					curpage--;
				}
				showToast(errMsg);
			}
		});
		}else{
			// Posted to the view's queue rather than called directly, so it runs after the current
			// call, onRefresh included, has returned.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		}
	}
}
