/*
 * Lists the comments for the item whose "id" comes from the intent, paged with pull-to-refresh in
 * both directions, and lets a logged-in user post a new comment. initView builds the list view and
 * the shared datas list that CommentAdapter renders. It must run before initData, because the
 * request callbacks use listView, datas and adapter. Pulling from the start reloads page 1,
 * pulling from the end asks for curpage+1, and a successful post also reloads page 1. The refresh
 * listener and the load callbacks share the curpage field, which decides whether results replace
 * the list or are appended to it.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CommentAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Comment;
import com.galbeza.chelipin.response.BackCommentList;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.response.ResultComments;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActiviy extends BaseActivity {
	TitleBarView titleBar;
	PullToRefreshListView listView;
	EditText commentEt;
	Button sendBtn;
	String id;
	CommentAdapter adapter;
	List<Comment> datas;
	/**
	 * Last page requested. It starts at 1, rises on each pull-up and drops back by one when a load
	 * fails.
	 */
	int curpage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comments);
		id=	getIntent().getStringExtra("id");
		initView();
		initData(curpage);
	}
	
	private void initData(int pageno){
		AsyncRequest request=new AsyncRequest(this);
		Map<String, String> params=new HashMap<String, String>();
		params.put("id", id);
		params.put("curpage", String.valueOf(pageno));
		request.get("http://app.autoparts.example/index.php?m=app&c=news&a=comments", params, ResultComments.class, new RequestCallBack() {
			
			@Override
			public void onSuccess(Object result, int type) {
				// Ends the pull animation whether or not the page brought any data.
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
				}
				ResultComments resultComments=(ResultComments)result;
				BackCommentList backList=resultComments.getData();
				if(backList!=null){
					List<Comment> comLis=backList.getComment_list();
					if(comLis!=null&&comLis.size()>0){
						// Checks the curpage field rather than pageno: a page-1 load replaces the
						// list and later pages append. An empty or missing comment_list leaves
						// both the list and the adapter untouched.
						if(curpage==1){
							datas.clear();
						}
						datas.addAll(comLis);
						adapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFailure(String errMsg, int type) {
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
				}
				// Rolls the page back so the next pull-up retries it. For example, a failed
				// request for page 3 leaves curpage at 2, and the next pull-up asks for page 3
				// again. Page 1 is never lowered.
				if(curpage>1){
					curpage--;
				}
				showToast(errMsg);
			}
		});
		addRequest(request);
	}

	private void initView() {
		titleBar=(TitleBarView) findViewById(R.id.title_bar);
		listView=(PullToRefreshListView) findViewById(R.id.content_list);
		commentEt=(EditText) findViewById(R.id.comment_edit);
		sendBtn=(Button) findViewById(R.id.send_btn);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("评论");
		sendBtn.setOnClickListener(this);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					curpage=1;
					initData(curpage);
				}else{
					curpage++;
					initData(curpage);
				}
			}
			
		});
		datas=new ArrayList<Comment>();
		adapter=new CommentAdapter(this, datas);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn:
			sendComment();
			break;

		default:
			break;
		}
	}
	
	private void sendComment(){
		// When getUser_2 returns null, the comment is not sent; LoginActivity opens instead and
		// the typed text stays in the field.
		if(getMApplication().getUser_2()==null){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			String commentString=commentEt.getText().toString().trim();
			// Input made only of whitespace trims to empty and is ignored without any message.
			if(commentString!=null&&commentString.length()>0){
				AsyncRequest request=new AsyncRequest(this);
				Map<String, String> params=new HashMap<String, String>();
				params.put("id", id);
				params.put("content", commentString);
				params.put("user_id", getMApplication().getUser_2().getId());
				request.post("http://app.autoparts.example/index.php?m=app&c=news&a=send", params, BaseResponse.class, new RequestCallBack() {
					
					@Override
					public void onSuccess(Object result, int type) {
						showToast("评论成功");
						commentEt.setText("");
						// Reloading from page 1 makes the load callback clear the old list, so the
						// refreshed list includes the new comment.
						curpage=1;
						initData(curpage);
					}
					
					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}
				});
			}
		}
	}
}
