/*
 * Shows and edits the list of OppData entries, headed 销售员管理, for the manager id held by the
 * application object. onCreate requests page 1 of the list with progress shown. A click on
 * btn_right opens a dialog that posts a new name. Each row's image posts a delete for that row.
 * After an add or a delete succeeds, page 1 is requested again without progress. The activity is
 * the callback for the list and add requests, which it tells apart by MANLIST and ADDLIST. The
 * delete uses its own anonymous callback. The dialog field links the add dialog to onSuccess so
 * that a successful add can close it.
 */
package com.galbeza.chelipin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CommonAdapter;
import com.galbeza.chelipin.adapter.ViewHolder;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.OppData;
import com.galbeza.chelipin.model.ResultOppData;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.ArrayUtils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OppMageActivity extends BaseActivity implements RequestCallBack {
	private ListView lv_oppmage;
	private OppMageAdapter oppMageAdapter;
	private List<OppData> oppList;
	/**
	 * 获取销售员列表
	 */
	private static final int MANLIST = 325;
	/**
	 * 添加销售员
	 */
	private static final int ADDLIST = 326;
	/**
	 * Replaced on every AddListData call and read by onSuccess for ADDLIST, which dismisses the
	 * dialog when it is still showing.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oppmage_layout);
		initView();
		requsetOppData(1, true);
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBar.getCenterTitle().setText("销售员管理");
		titleBar.getRightBtn().setText("添加");
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getRightBtn().setOnClickListener(this);
		lv_oppmage = (ListView) findViewById(R.id.lv_oppmage);
	}

	/**
	 * page is sent as curpage, and flg turns the progress display on or off. The result arrives in
	 * onSuccess with type MANLIST. Every call in this class passes page 1.
	 */
	private void requsetOppData(int page, boolean flg) {
		AsyncRequest asyncRequest = new AsyncRequest(MANLIST, this);
		asyncRequest.setShowProgress(flg);
		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", getMApplication().getManager_id());
		params.put("curpage", String.valueOf(page));
		asyncRequest.post("http://shop.example/index.php?m=app&c=store&a=manList", params, ResultOppData.class,
				this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			AddListData();
			break;

		default:
			break;
		}
	}

	/**
	 * show() runs before the window content is replaced, because AlertDialog installs its own
	 * default content when it is first shown and would otherwise overwrite the inflated view.
	 */
	private void AddListData() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_addopp_layout, null);
		final EditText et_oppname = (EditText) view
				.findViewById(R.id.et_oppname);
		view.findViewById(R.id.button_positive).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String oppName = et_oppname.getText().toString().trim();
						// The input is trimmed first, so "   " counts as empty: a toast is shown
						// and nothing is posted.
						if (TextUtils.isEmpty(oppName)) {
							showToast("输入不能为空");
						} else {
							// ADDLIST makes onSuccess close the dialog and reload the list. On
							// failure the dialog stays open with its text, so the user can retry.
							AsyncRequest asyncRequest = new AsyncRequest(
									ADDLIST, OppMageActivity.this);
							Map<String, String> params = new HashMap<String, String>();
							params.put("manager_id", getMApplication()
									.getManager_id());
							params.put("name", oppName);
							asyncRequest.post("http://shop.example/index.php?m=app&c=store&a=addMan", params,
									BaseResponse.class, OppMageActivity.this);
						}
					}
				});
		view.findViewById(R.id.button_nuetral).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		Window window = dialog.getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 65% of the display width, so a 1080 px display gives 702.
		lp.width = (int) (display.getWidth() * 0.65); 
		window.setAttributes(lp);
		window.setContentView(view);
		// 让对话框中的输入框能弹出软键盘
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onSuccess(Object result, int type) {
		switch (type) {
		case MANLIST:
			ResultOppData resultOppData = (ResultOppData) result;
			// A non-empty result builds a new adapter over the returned list instead of updating
			// the old one. An empty result detaches the adapter so the list shows nothing.
			if (!ArrayUtils.isEmpty(resultOppData.getData())) {
				oppList = resultOppData.getData();
				oppMageAdapter = new OppMageAdapter(OppMageActivity.this,
						oppList);
				lv_oppmage.setAdapter(oppMageAdapter);
			} else {
				lv_oppmage.setAdapter(null);
				showToast("请添加联系人");
			}
			break;
		case ADDLIST:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast("添加成功");
			requsetOppData(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		showToast(errMsg);
	}

	/**
	 * Binds each OppData's name and gives its im_dim image a click that deletes that entry.
	 */
	class OppMageAdapter extends CommonAdapter<OppData> {
		public OppMageAdapter(Context context, List<OppData> datas) {
			super(context, datas);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_oppmage_layout;
		}

		@Override
		public void bindView(ViewHolder viewHolder, int position,
				final OppData item) {
			TextView tv_name = (TextView) viewHolder.findViewById(R.id.tv_name);
			ImageView im_dim = (ImageView) viewHolder.findViewById(R.id.im_dim);
			tv_name.setText(item.getName());
			im_dim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This request has no type code because its result goes to the anonymous
					// callback below, not to the activity.
					AsyncRequest asyncRequest = new AsyncRequest(
							OppMageActivity.this);
					Map<String, String> params = new HashMap<String, String>();
					params.put("manager_id", getMApplication()
							.getManager_id());
					// item is final, so each click deletes the entry that was bound when the row
					// was last drawn.
					params.put("id", item.getId());
					asyncRequest.post("http://shop.example/index.php?m=app&c=store&a=delMan", params,
							BaseResponse.class, new RequestCallBack() {
								@Override
								public void onSuccess(Object result, int type) {
									showToast("删除成功");
									requsetOppData(1, false);
								}

								@Override
								public void onFailure(String errMsg, int type) {
									showToast(errMsg);
								}
							});
				}
			});
		}
	}
}
