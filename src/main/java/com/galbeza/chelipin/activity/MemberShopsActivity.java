/*
 * Shows a member-shop screen that swaps a login form and a shop dashboard in and out of one
 * container. In onCreate, if the application holds a manager id, the screen fetches store data and
 * shows the dashboard. If no id is held, or the fetch fails or returns no data, it shows the login
 * form instead. A successful login saves the returned manager id on the application and reuses the
 * same store fetch. Tapping the avatar starts a gallery or camera pick through CaremTools, which
 * hands the picture back through getPhoto. That picture is saved to a file on an AsyncTask and
 * then uploaded on a separate thread.
 */
package com.galbeza.chelipin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Manager;
import com.galbeza.chelipin.model.ManagerId;
import com.galbeza.chelipin.model.ResultMemberManager;
import com.galbeza.chelipin.response.ResultAvater;
import com.galbeza.chelipin.util.CaremTools;
import com.galbeza.chelipin.util.UploadUtil;
import com.galbeza.chelipin.view.TitleBarView;
import com.galbeza.chelipin.view.XCRoundImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

/**
 * Implements PhotoBack so CaremTools can deliver the chosen picture through getPhoto once a pick
 * completes.
 */
public class MemberShopsActivity extends BaseActivity implements CaremTools.PhotoBack {

	private TextView tv_point, tv_shope_name;
	private XCRoundImageView img_memberpaint;
	private LinearLayout mLayout;
	/**
	 * Both views are created once and kept for the whole activity; only one of them is attached to
	 * mLayout at a time.
	 */
	private View mNoLoginView, mLoginView;
	private TitleBarView titleBar;
	private LayoutInflater mInflater;
	private EditText accountEdit, passEdit;
	private TextView loginBtn;
	private CaremTools mCaremTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membershops_layout);
		mInflater = LayoutInflater.from(this);
		mLayout = (LinearLayout) findViewById(R.id.linear_membershops);
		// Inflated with no parent so either view can later be added to mLayout; their children are
		// still reachable through findViewById while detached.
		mNoLoginView = mInflater.inflate(R.layout.membershops_nologin_layout, null);
		mLoginView = mInflater.inflate(R.layout.membershops_login_layout, null);
		mCaremTools = new CaremTools(this);
		mCaremTools.setPhotoBack(this);
		// Must run after both views are inflated, because it looks up fields and listeners inside
		// the detached views.
		initView();

		titleBar.getRightBtn().setText(R.string.cooperation);
		// A stored manager id counts as logged in: the cooperation button is hidden and the
		// dashboard is loaded instead of the form.
		if (getMApplication().getManager_id() != null) {
			titleBar.getRightBtn().setVisibility(View.GONE);
			RequsetStoreData(getMApplication().getManager_id());
		} else {
			titleBar.getRightBtn().setVisibility(View.VISIBLE);
			mLayout.removeAllViews();
			mLayout.addView(mNoLoginView);
		}
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBar.getCenterTitle().setText(R.string.member_shops);
		accountEdit = (EditText) mNoLoginView.findViewById(R.id.account_edt);
		passEdit = (EditText) mNoLoginView.findViewById(R.id.pass_edt);
		loginBtn = (TextView) mNoLoginView.findViewById(R.id.login_btn);
		tv_shope_name = (TextView) mLoginView.findViewById(R.id.tv_shope_name);
		tv_point = (TextView) mLoginView.findViewById(R.id.tv_point);

		img_memberpaint = (XCRoundImageView) mLoginView.findViewById(R.id.img_memberpaint);

		mLoginView.findViewById(R.id.tv_salesrecord).setOnClickListener(this);
		mLoginView.findViewById(R.id.tv_oppmage).setOnClickListener(this);
		mLoginView.findViewById(R.id.tv_mypoints).setOnClickListener(this);
		mLoginView.findViewById(R.id.tv_shopsinfo).setOnClickListener(this);
		mLoginView.findViewById(R.id.tv_changepass).setOnClickListener(this);

		img_memberpaint.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		titleBar.getRightBtn().setOnClickListener(this);
		titleBar.getLeftBtn().setOnClickListener(this);
	}

	private void RequsetStoreData(String manager_id) {
		AsyncRequest request = new AsyncRequest(this);
		// The store fetch runs without a progress dialog; the screen only changes once a callback
		// swaps the container's content.
		request.setShowProgress(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", manager_id);
		request.get("http://store-api.example/index.php?m=app&c=store&a=index", params, ResultMemberManager.class, new RequestCallBack() {

			@Override
			public void onSuccess(Object obj, int flag) {
				ResultMemberManager memberManager = (ResultMemberManager) obj;
				ManagerId managerId = memberManager.getData();
				// A response with data switches to the dashboard; the avatar URL is built by
				// prefixing the host to the thumb path.
				if (managerId != null) {
					Manager manager = managerId.getManager();
					getImageLoader().displayImage("http://store-api.example/" + managerId.getManager().getThumb(),
							img_memberpaint);
					tv_point.setText(getString(R.string.points_hint, manager.getIntegral()));
					tv_shope_name.setText(manager.getName());
					mLayout.removeAllViews();
					mLayout.addView(mLoginView);
				} else {
					// No data in the response falls back to the login form, the same as a failed
					// request.
					mLayout.removeAllViews();
					mLayout.addView(mNoLoginView);
				}

			}

			@Override
			public void onFailure(String errMsg, int flag) {
				showToast(errMsg);
				mLayout.removeAllViews();
				mLayout.addView(mNoLoginView);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Stays null for actions that do not navigate (login, avatar), so the launch block below
		// is skipped for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_btn:
			Login();
			break;
		case R.id.btn_right:
			intent = new Intent(this, CooperationActivity.class);
			break;
		case R.id.img_memberpaint:
			ShowSelectorDialog();
			break;
		case R.id.tv_salesrecord:
			intent = new Intent(MemberShopsActivity.this,
					SalesRecordActivity.class);
			break;
		case R.id.tv_oppmage:
			intent = new Intent(MemberShopsActivity.this,
					OppMageActivity.class);
			break;
		case R.id.tv_mypoints:
			intent = new Intent(MemberShopsActivity.this,
					MyPointsActivity.class);
			break;
		case R.id.tv_shopsinfo:
			intent = new Intent(MemberShopsActivity.this,
					ShopsInfoActivity.class);
			break;
		case R.id.tv_changepass:
			intent = new Intent(MemberShopsActivity.this,
					ChangePasswordActivity.class);
			break;
		}
		
		if (intent!=null){
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}

	/**
	 * 选择头像来源
	 */
	private void ShowSelectorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择头像来源");
		String[] avatar = getResources().getStringArray(R.array.avatar_sources);
		// Index 0 is preselected; choosing 0 opens the gallery, 1 the camera, and 2 only closes
		// the dialog.
		builder.setSingleChoiceItems(avatar, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					mCaremTools.doPickPhotoFromGallery();
					break;
				case 1:
					mCaremTools.doTakePhoto();
					break;
				case 2:
					dialog.dismiss();
					break;
				}
				// Every choice closes the dialog, including one that starts a pick.
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void Login() {
		String account = accountEdit.getText().toString().trim();
		String password = passEdit.getText().toString().trim();
		// Both fields are trimmed before the checks, so "  123456 " passes as six characters,
		// while an empty account or a five-character password falls through to the toast below.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && password.length()>=6) {
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", account);
			params.put("password", password);
			request.post("https://store-api.example/index.php?m=app&c=store&a=login", params, ResultMemberManager.class, new RequestCallBack() {

				@Override
				public void onSuccess(Object obj, int flag) {
					ResultMemberManager resultMemberManager = (ResultMemberManager) obj;
					if (resultMemberManager.getData() != null) {
						// Saving the id on the application is what makes onCreate take the
						// logged-in branch on later launches.
						getMApplication().setManager_id(resultMemberManager.getData().getManager_id());
						// Reuses the store fetch, whose success callback swaps the form for the
						// dashboard.
						RequsetStoreData(resultMemberManager.getData().getManager_id());
						titleBar.getRightBtn().setVisibility(View.GONE);
					} else {
						showToast("数据为空");
					}
				}

				@Override
				public void onFailure(String errMsg, int flag) {
					showToast(errMsg);
				}
			});
		} else {
			showToast("请输入6位以上密码");
		}
	}

	@Override
	public void getPhoto(Bitmap photo) {
		// The new picture is shown at once, before the save and upload finish.
		img_memberpaint.setImageBitmap(photo);
		SaveFileTake saveFileTake = new SaveFileTake();
		saveFileTake.execute(photo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is required for the gallery and camera results to reach CaremTools and end in
		// getPhoto.
		mCaremTools.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存图片到文件并上传头像
	 */
	class SaveFileTake extends AsyncTask<Bitmap, Void, File> {

		/**
		 * Writes the bitmap to a file off the UI thread; the file name comes from CaremTools.
		 */
		@Override
		protected File doInBackground(Bitmap... params) {
			Bitmap photo = params[0];
			String fileName = CaremTools.getPhotoFileName();
			File cropfile = UploadUtil.saveBitmap2file(photo, fileName);
			return cropfile;
		}

		@Override
		protected void onPostExecute(final File result) {

			// If saving produced no file, nothing is uploaded and no message is shown.
			if (result != null && result.exists()) {

				// The upload call returns its response string directly, so it runs on its own
				// thread, and the result is posted back with runOnUiThread for the toasts.
				new Thread(new Runnable() {

					@Override
					public void run() {
						final Map<String, String> textMap = new HashMap<String, String>();
						// The current manager id is sent under the "id" field next to the file.
						textMap.put("id", getMApplication().getManager_id());

						final String results = UploadUtil.uploadFile(MemberShopsActivity.this, result,
								"http://store-api.example/index.php?m=app&c=store&a=uploadAvatar", textMap);

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A null response and a response that cannot be parsed into
								// ResultAvater both end in the same failure toast.
								if (results == null) {
									showToast("上传失败");
								} else {
									Gson gson = new Gson();
									try {
										ResultAvater avatarResult = gson.fromJson(results, ResultAvater.class);
										showToast(avatarResult.getMsg());

									} catch (Exception e) {
										e.printStackTrace();
										showToast("上传失败");
									}
								}
							}
						});
					}
				}).start();
			}
		}

	}
}
