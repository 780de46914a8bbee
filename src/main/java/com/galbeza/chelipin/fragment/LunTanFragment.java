/*
 * Shows the current user's collected forums in a grid that is loaded once from the collection
 * endpoint. onActivityCreated finds the grid and calls initData, which sends the request only when
 * a user is logged in.
 */
package com.galbeza.chelipin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CollForumAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Tiezi;
import com.galbeza.chelipin.response.BackLunTanList;
import com.galbeza.chelipin.response.ResultLunTan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunTanFragment extends BaseFragment {

	GridView gridView;

	CollForumAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_luntan, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) findViewById(R.id.content_list);
		// Runs after super.onActivityCreated, which sets the application object that initData
		// reads.
		initData();
	}

	private void initData() {
		if(getMApplication().getUser_2()!=null){
		AsyncRequest request = new AsyncRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id",getMApplication().getUser_2().getId());
		String url = "http://api.backend.example/index.php?m=app&c=collection&a=forum";
		request.get(url, params, ResultLunTan.class, new RequestCallBack() {
			@Override
			public void onSuccess(Object result, int type) {
				ResultLunTan mResultLunTan = (ResultLunTan) result;
				BackLunTanList backLuntan = mResultLunTan.getData();
				if(backLuntan!=null){
					List<Tiezi> datas = backLuntan.getForum_list();
					// Only a non-empty list gets a new adapter and makes the grid visible. An
					// empty or missing list leaves the grid as it was.
					if(datas!=null&&datas.size()>0){
						adapter = new CollForumAdapter(getActivity(), datas);
						gridView.setAdapter(adapter);
						gridView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(String errMsg, int type) {
				// A failure only shows the error text and is not retried.
				showToast(errMsg);
			}
		});
		}
	}
}
