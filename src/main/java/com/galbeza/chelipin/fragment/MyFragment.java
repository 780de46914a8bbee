/*
 * Builds the account page: it shows either a logged-out panel with login and register buttons or a
 * logged-in panel with name, avatar, order count and post count, plus an unread-message line, all
 * read from the user that MApplication holds. Each onResume calls fillUserMessage, which first
 * fires a silent login from saved credentials and, if that succeeds while the logged-out panel is
 * still visible, redraws the page. One onClick routes taps from the page and from the avatar popup
 * to other activities, a logout confirmation, a share dialog or a dial prompt. Changing the avatar
 * runs camera or gallery, then a square crop, then saves the picture and uploads it on a worker
 * thread that reports back through handler.
 */
package com.galbeza.chelipin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.CollectionActivity;
import com.galbeza.chelipin.activity.LoginActivity;
import com.galbeza.chelipin.activity.OrderListActivity;
import com.galbeza.chelipin.activity.PersonInfoActivity;
import com.galbeza.chelipin.activity.RegisterActivity;
import com.galbeza.chelipin.activity.SystemNotificationActivity;
import com.galbeza.chelipin.activity.TieziManageActivity;
import com.galbeza.chelipin.activity.WashCarPreActivity;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.User;
import com.galbeza.chelipin.response.ResultAvater;
import com.galbeza.chelipin.response.ResultUser;
import com.galbeza.chelipin.util.PhotoUtils;
import com.galbeza.chelipin.util.PreferencesTools;
import com.galbeza.chelipin.util.UploadUtil;
import com.galbeza.chelipin.view.CustomDialog;
import com.galbeza.chelipin.view.ShareMenuDialog;
import com.galbeza.chelipin.view.ShareModel;
import com.galbeza.chelipin.view.XCRoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for every page view and for the popup buttons, so onClick must
 * handle all of their ids.
 */
public class MyFragment extends BaseFragment {

	private Button loginBt, registerBt;
	private XCRoundImageView headPhoto;// 头像
	private LinearLayout noLoginLl;// 未登陆布局
	private FrameLayout haveLoginLl;// 登陆后布局
	private TextView yudingOrdersNumTv, myTieziNumTv, userNameTv,
			myYudingOrderTv, myTieziTv, myCollectTv, washCarTv, personInfoTv,tv_message,
			sysNotifyTv, loginOutTv, shareAppTv;
	private TextView mPhone;
	public static final String PHONE = "12300000000";

	private View rootView;

	private MApplication application;
	private Bitmap bitmap;

	/**
	 * Unread reminder count kept as text; the string "0" is the only value that hides the message
	 * line, and logout resets it to that.
	 */
	private String num = "0";

	/** 用来标识请求照相功能的activity */
	private static final int CAMERA_WITH_DATA = 3023;
	/** 用来标识请求gallery的activity */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识请求裁剪图片后的activity */
	private static final int CAMERA_WITH_CROP = 3025;
	/**
	 * Rebuilt on every avatar tap; onClick and the crop result dismiss whichever popup was created
	 * last.
	 */
	private PopupWindow popupWindow;

	// 拍照后照片的存放目录
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Set in doTakePhoto before the camera starts, and read again when the camera result arrives
	 * so the same file can be cropped.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Built lazily by shareDialog and then reused for later shares.
	 */
	private ShareMenuDialog window;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_me, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, so initView runs once rootView is
		// inflated and the activity is attached.
		initView();
	}

	/**
	 * 初始化分享窗口
	 */
	private void shareDialog() {
		// The model is only filled the first time; later calls show the cached dialog unchanged.
		if (window == null) {
			ShareModel model = new ShareModel();
			model.setTitle(getString(R.string.app_name));
			model.setTitleUrl(getString(R.string.website));
			model.setText("http://download.carshop.example/app.apk");
			model.setImage("");
			window = new ShareMenuDialog(getActivity());
			window.setShareModel(model);
		}
		window.show();
	}

	// 初始化控件
	private void initView() {
		application = (MApplication) this.getActivity().getApplication();
		myYudingOrderTv = (TextView) rootView
				.findViewById(R.id.me_yuding_order);
		// 我的帖子
		myTieziTv = (TextView) rootView.findViewById(R.id.me_my_tiezi);
		loginBt = (Button) rootView.findViewById(R.id.me_login_bt);
		registerBt = (Button) rootView.findViewById(R.id.me_register_bt);
		// 我的收藏
		myCollectTv = (TextView) rootView.findViewById(R.id.me_my_collect);
		// 洗车记录
		washCarTv = (TextView) rootView.findViewById(R.id.me_wash_record);
		// 个人信息
		personInfoTv = (TextView) rootView.findViewById(R.id.me_personal_info);
		// 系统通知
		sysNotifyTv = (TextView) rootView.findViewById(R.id.me_sys_notify);
		// 退出登陆
		loginOutTv = (TextView) rootView.findViewById(R.id.btn_loginout);
		// 分享app
		shareAppTv = (TextView) rootView.findViewById(R.id.me_share_app);
		
		tv_message = (TextView) rootView
				.findViewById(R.id.tv_have_message);
		mPhone = (TextView) rootView.findViewById(R.id.tv_phone);
		// Without a stored user, num keeps its previous value, which starts as "0".
		if (application != null && application.getUser_2() != null) {
			num = application.getUser_2().getRemind_num();
		}

		if (!"0".equals(num)) {
			String strs = "您有" + num + "条未读消息";
			SpannableStringBuilder style = new SpannableStringBuilder(strs);
			// The span covers exactly the count: the text is two characters, then num, then five
			// characters, so for num "12" the length is 9 and the red range is 2 to 4.
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, strs.length() - 5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_message.setText(style);
		} else {
			tv_message.setText("");
		}
		// Every view registered with this goes to the fragment's onClick switch; the two count
		// views below use their own listeners instead.
		mPhone.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		loginOutTv.setOnClickListener(this);
		registerBt.setOnClickListener(this);
		myYudingOrderTv.setOnClickListener(this);
		myTieziTv.setOnClickListener(this);
		myCollectTv.setOnClickListener(this);
		washCarTv.setOnClickListener(this);
		personInfoTv.setOnClickListener(this);
		sysNotifyTv.setOnClickListener(this);
		shareAppTv.setOnClickListener(this);

		noLoginLl = (LinearLayout) rootView.findViewById(R.id.me_nologin);
		haveLoginLl = (FrameLayout) rootView.findViewById(R.id.me_havelogin);

		yudingOrdersNumTv = (TextView) rootView.findViewById(R.id.me_yuding_orders);
		myTieziNumTv = (TextView) rootView.findViewById(R.id.me_tiezis);
		userNameTv = (TextView) rootView.findViewById(R.id.me_username_tv);
		headPhoto = (XCRoundImageView) rootView.findViewById(R.id.activity_me_fhoto);
		headPhoto.setOnClickListener(this);

		// Opens post management with no login check, unlike the order count below.
		myTieziNumTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						TieziManageActivity.class);
				startActivity(intent);
			}
		});

		yudingOrdersNumTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Tapping the order count without a logged-in user shows a toast instead of
				// opening the list.
				if (getMApplication().getUser_2() == null) {
					showToast("请先登录");
				} else {
					Intent intent = new Intent(getActivity(),
							OrderListActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载个人信息
		fillUserMessage();
	}

	@SuppressWarnings("deprecation")
	public void fillUserMessage() {
		// The login request runs in the background, so the checks below still see the state from
		// before it finishes.
		automaticLogin();
		
		// Read again because the application may have been fetched before the user changed.
		application = (MApplication) this.getActivity().getApplication();
		// verification dereferences application, so this relies on the cast above giving a
		// non-null value.
		if (verification()) {
			haveLoginLl.setVisibility(View.VISIBLE);
			noLoginLl.setVisibility(View.GONE);

			// 显示名字
			if (!TextUtils.isEmpty(application.getUser_2().getTrue_name())) {
				userNameTv.setText(application.getUser_2().getTrue_name());
			} else {
				userNameTv.setText(application.getUser_2().getUsername());
			}
			// 显示预定订单数
			if (application.getUser_2().getOrder_total() != null) {
				yudingOrdersNumTv.setText("预定订单("
						+ application.getUser_2().getOrder_total() + ")");
			}
			// 显示头像
			if (application.getUser_2() != null
					&& !TextUtils.isEmpty(application.getUser_2().getIco())) {
				if (headPhoto != null && getImageLoader() != null)
					getImageLoader().displayImage(
							"http://api.carshop.example/"
									+ application.getUser_2().getIco(),
							headPhoto);
			}
			// 我的帖子
			myTieziNumTv.setText("我的帖子" + "("
					+ application.getUser_2().getTiezhi_total() + ")");
		} else {

			haveLoginLl.setVisibility(View.GONE);
			noLoginLl.setVisibility(View.VISIBLE);

		}
		// Same count-and-span logic as initView, repeated so a new count after login or logout is
		// shown on each refresh.
		if (application != null && application.getUser_2() != null) {
			num = application.getUser_2().getRemind_num();
		} 
		if (!"0".equals(num)) {
			String strs = "您有" + num + "条未读消息";
			SpannableStringBuilder style = new SpannableStringBuilder(strs);
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, strs.length() - 5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_message.setText(style);
		} else {
			tv_message.setText("");
		}
	}

	/***
	 * 自动登陆
	 */
	private void automaticLogin() {
		// Both values default to an empty string, so the request is sent only when an account and
		// a password were both saved.
		String phone =  PreferencesTools.getPrefString(getActivity().getApplicationContext(), 
				"user_account", "");
		String pwd =  PreferencesTools.getPrefString(getActivity().getApplicationContext(), 
				"user_password", "");
	
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
			AsyncRequest mAsyncRequest = new AsyncRequest(getActivity());
			// Runs without a progress indicator because it fires on every resume.
			mAsyncRequest.setShowProgress(false) ;
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", phone);
			map.put("password", pwd);
			mAsyncRequest.post("https://api.carshop.example/index.php?m=app&c=member&a=login", map, ResultUser.class,
					new RequestCallBack() {

						@Override
						public void onSuccess(Object result, int requestType) {
							ResultUser resultUser = (ResultUser) result;
							User user = resultUser.getData();
							// The user is stored even when getData returns null.
							MApplication.getInstance().setUser(user);
							MApplication.getInstance().setRefreshCart(true);
							// 界面仍显示未登录时，登录后刷新
							if (user != null && isAdded() && noLoginLl.getVisibility() == View.VISIBLE) {
								fillUserMessage();
							}
						}

						// A failed silent login is ignored and the page stays as it was.
						@Override
						public void onFailure(String errMsg, int requestType) {

						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Handles ids from the page and from the popup layout, because showPopupWindow also
		// registers this fragment.
		switch (v.getId()) {
		// 登陆
		case R.id.me_login_bt:
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			break;
		// 注册
		case R.id.me_register_bt:
			Intent register = new Intent(getActivity(), RegisterActivity.class);
			startActivity(register);
			break;
		case R.id.activity_me_fhoto:// 头像


			showPopupWindow();
			break;
		// 退出
		case R.id.btn_loginout:
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.hint)
					.setMessage("确定要退出吗")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Saved credentials are cleared before fillUserMessage runs;
									// otherwise its automaticLogin call would log the user
									// straight back in.
									PreferencesTools.setPrefString(getActivity(),"user_account", "");
									PreferencesTools.setPrefString(getActivity(),"user_password", "");
									// With the user null, the refresh below shows the logged-out
									// panel, and num "0" empties the message text.
									application.setUser(null);
									num = "0";
									headPhoto.setImageResource(R.drawable.img_default);
									fillUserMessage();
								}
							}).show();
			break;
		// 我的预定
		case R.id.me_yuding_order:
			// Orders, wash records and personal info all need a user and show the same toast
			// without one; posts and collection open without the check.
			if (getMApplication().getUser_2() == null) {
				showToast("请先登录");
			} else {
				Intent yuding = new Intent(getActivity(),
						OrderListActivity.class);

				startActivity(yuding);
			}
			break;
		// 我的帖子
		case R.id.me_my_tiezi:
			Intent tiezi = new Intent(getActivity(), TieziManageActivity.class);
			startActivity(tiezi);
			break;
		// 我的收藏
		case R.id.me_my_collect:
			Intent collect = new Intent(getActivity(),
					CollectionActivity.class);
			startActivity(collect);
			break;
		// 洗车记录
		case R.id.me_wash_record:
			if (getMApplication().getUser_2() == null) {
				showToast("请先登录");
			} else {
				Intent wash = new Intent(getActivity(),
						WashCarPreActivity.class);
				startActivity(wash);
			}
			break;
		// 个人信息
		case R.id.me_personal_info:
			if (getMApplication().getUser_2() == null) {
				showToast("请先登录");
			} else {
				Intent personalInfo = new Intent(getActivity(),
						PersonInfoActivity.class);
				startActivity(personalInfo);
			}
			break;
		// 系统通知
		case R.id.me_sys_notify:
		// Both the notification entry and the unread-message line open notifications, and the line
		// is blanked on the assumption that the messages are now seen.
		case R.id.tv_have_message:
				Intent info = new Intent(getActivity(),
						SystemNotificationActivity.class);
				startActivity(info);
				tv_message.setText("");
			break;
		// 分享app
		case R.id.me_share_app:
			shareDialog();
			break;
		case R.id.tv_phone:
			showDialog();
			break;
		case R.id.popupwindow_camera:// 拍照
			// 判断sd卡是否可用
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				doTakePhoto(); // 用户点击了从照相机获取
			} else {
				showToast("没有SD卡");
			}
			break;
		case R.id.popupwindow_photo:// 从相册中选
			doPickPhotoFromGallery(); // 从相册中去获取
			break;
		case R.id.popupwindow_cancel:
			// Only the popup's cancel button reaches this case, and the popup exists by then
			// because showPopupWindow created it first.
			popupWindow.dismiss();// 销毁
			break;

		}
	}

	/**
	 * 客服电话
	 * 
	 */
	@Override
	public void showDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("客服电话：12300000000");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + PHONE));
						// 调用系统的拨号服务实现电话拨打功能
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码为RESULT_OK时
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
				Uri uri = data.getData();
				// A gallery pick passes only the content Uri, so doCropPhoto gets a null file.
				doCropPhoto(null, uri);

				break;
			case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
				// The camera wrote its full image to mCurrentPhotoFile through EXTRA_OUTPUT, so
				// the crop reads that file and not the returned intent.
				doCropPhoto(mCurrentPhotoFile, null);
				break;
			case CAMERA_WITH_CROP:
				// 取出裁剪程序返回的图片
				final Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
				if (photo == null) {
					break;
				}
				// The uncompressed crop is shown at once; the handler later replaces it with the
				// compressed copy read back from disk.
				headPhoto.setImageBitmap(photo);

				final String fileName = getPhotoFileName();
				// The bitmap is saved under UploadUtil.PATH with a time-based name, and that saved
				// file is the one uploaded.
				final File file = UploadUtil.saveBitmap2file(photo, fileName);
				bitmap = PhotoUtils
						.compressImageFromFile(UploadUtil.PATH + fileName);

				Message message = new Message();
				message.what = 1;// 显示头像
				handler.sendMessage(message);

				// 销毁弹出框
				popupWindow.dismiss();

				// 开子线程上传
				new Thread(new Runnable() {
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						// The upload reads the current user's id on the worker thread, so a user
						// must still be set when it runs.
						params.put("id", String.valueOf(getMApplication().getUser_2().getId()));

						String result = UploadUtil
								.uploadFile(
										getActivity(),
										file,
										"http://api.carshop.example/index.php?m=app&c=member&a=uploadAvatar",
										params);
						// A null result from uploadFile counts as a failed upload.
						if (result == null) {
							Message message = new Message();
							message.what = 2;
							message.obj = "上传失败";
							handler.sendMessage(message);
						} else {

							Gson gson = new Gson();
							try {
								ResultAvater avatarResult = gson.fromJson(result,
										ResultAvater.class);
								// Only a success flag of 1 with non-null data updates the stored
								// avatar path; success with null data sends no message.
								if (avatarResult.getSuccess() == 1) {
									if (avatarResult.getData() != null) {
										getMApplication().getUser_2().setIco(
												avatarResult.getData());
										Message message = new Message();
										message.what = 2;
										message.obj = avatarResult.getMsg();
										handler.sendMessage(message);
									}
								} else {
									Message message = new Message();
									message.what = 2;
									message.obj = avatarResult.getMsg();
									handler.sendMessage(message);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Message message = new Message();
								message.what = 2;
								message.obj = "上传失败";
								handler.sendMessage(message);
							}

						}
					}
				}).start();

				break;

			default:
				break;
			}
		}
	}

	private void showPopupWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);
		// 第一个参数是View，宽度和高度都铺满
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);// 获取焦点
		popupWindow.setOutsideTouchable(true);// 设置在哪点击都影藏
		// A background drawable has to be set for outside touches and the back key to dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置这句话，点击菜单的返回键或者BACK键能使其消失
		// 在哪个位置显示
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_me_locat),
				Gravity.NO_GRAVITY, 0, 0);
		Button cancel = (Button) view.findViewById(R.id.popupwindow_cancel);
		Button camera = (Button) view.findViewById(R.id.popupwindow_camera);
		Button photo = (Button) view.findViewById(R.id.popupwindow_photo);
		// The three buttons route to the fragment's onClick under the popupwindow ids.
		camera.setOnClickListener(this);
		cancel.setOnClickListener(this);
		photo.setOnClickListener(this);
	}

	/**
	 * 根据是否有用户信息判断是否登录
	 * 
	 * @return
	 */
	public boolean verification() {
		// Being logged in means only that the application holds a user; no server check is made
		// here.
		if (application.getUser_2() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Public entry point that redraws the page and retries the silent login, the same as onResume.
	 */
	public void onRefresh() {

		fillUserMessage();

	}

	/**
	 * handler，主要用来操作更新UI
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				headPhoto.setImageBitmap(bitmap);
				break;
			case 2:
				// Every what-2 message carries a text obj; a null obj would throw here.
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}

			return true;
		}
	});

	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			// Started on the host activity, which receives the result under CAMERA_WITH_DATA.
			getActivity().startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast(R.string.photoPickerNotFoundText);
		}
	}

	/***
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Names look like IMG_ followed by date and time to the second plus .png, so two calls in
		// the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
		return dateFormat.format(date) + ".png";
	}

	/**
	 * 
	 * @param output
	 *            设置拍照后图片的保存路径
	 * @return 返回数据
	 */
	public static Intent getTakePickIntent(File output) {
		// EXTRA_OUTPUT makes the camera save the full photo to the given file rather than return a
		// thumbnail.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		return intent;
	}

	// 从gallery中选择图片
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			getActivity().startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			showToast(R.string.photoPickerNotFoundText1);
		}
	}

	// 既可以实现从图库选择图片，也可以从手机拍照保存的照片选图
	public static Intent getPhotoPickIntent() {
		// ACTION_PICK with an image type lets any gallery or file picker answer with a content
		// Uri.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	// 裁切照片
	protected void doCropPhoto(final File f, final Uri photoUri) {
		try {
			// Launch gallery to crop the photo
			final Intent intent;

			// A file from the camera takes priority; otherwise the gallery Uri is cropped.
			if (f != null) {
				intent = getCropImageIntent(Uri.fromFile(f));
			} else {
				intent = getCropImageIntent(photoUri);
			}

			getActivity().startActivityForResult(intent, CAMERA_WITH_CROP);

		} catch (final Exception e) {
			showToast("没有找到可用的裁剪程序");
		}
	}

	public static Intent getCropImageIntent(Uri photoUri) {
		// Asks for a one-to-one crop scaled to 300 by 300 and returned inline as a bitmap, which
		// is what the CAMERA_WITH_CROP branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		return intent;
	}
}
