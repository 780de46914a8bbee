/*
 * Hosts four bottom tabs and runs start-up work. On create it registers with ActivityManage, tries
 * a silent login from saved credentials, and checks for a newer build. setTabSelection switches
 * tabs: it hides every fragment created so far, then adds the chosen one on first use or shows it
 * again, so each fragment is created once and kept. The radio group, an "index" extra (on create
 * or through onNewIntent) and the back key all go through that method. NetWorkService is started
 * on each onStart and stopped in onDestroy.
 */
package com.galbeza.chelipin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.fragment.HomeFragment;
import com.galbeza.chelipin.fragment.MyFragment;
import com.galbeza.chelipin.fragment.PinDaoFragment;
import com.galbeza.chelipin.fragment.PinPaiFragment;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.User;
import com.galbeza.chelipin.response.ResultUpdate;
import com.galbeza.chelipin.response.ResultUpdateData;
import com.galbeza.chelipin.response.ResultUser;
import com.galbeza.chelipin.service.DownLoadService;
import com.galbeza.chelipin.service.NetWorkService;
import com.galbeza.chelipin.util.ActivityManage;
import com.galbeza.chelipin.util.MyToast;
import com.galbeza.chelipin.util.PreferencesTools;
import com.galbeza.chelipin.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity {

	/**
	 * Index of the visible tab, 0 to 3. onKeyDown uses it to choose between returning to the home
	 * tab and the exit check.
	 */
	private int currentTab;

	private HomeFragment mHomeFragment;
	private PinDaoFragment mPinDaoFragment;
	private PinPaiFragment mPinPaiFragment;
	private MyFragment mPersonFragment;
	private RadioGroup radioGroup;
	/**
	 * Starting tab, read from the "index" extra with 0 as the default.
	 */
	private int index = 0;
	
	/**
	 * Time of the last back press on the home tab, in milliseconds. It is 0 at start, so the first
	 * press always shows the hint.
	 */
	private long exitTime;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		ActivityManage.getInstance().addActivity(this);
		automaticLogin();
		updataApk();
		
		fragmentManager = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		index = getIntent().getIntExtra("index", index);		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Finds the checked button's position, so the tab index follows the child order in
				// the group.
				for (int i = 0; i < radioGroup.getChildCount(); i++) {			
					if (radioGroup.getChildAt(i).getId() == checkedId) {
						((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
						setTabSelection(i);
					}
				}
			}
		});	
		// Shows the starting tab; setTabSelection also checks the matching radio button.
		setTabSelection(index);
	}

	@Override
	protected void onStart() { 
		super.onStart();
		Intent intent=new Intent(this, NetWorkService.class);
		startService(intent);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent=new Intent(this, NetWorkService.class);
		stopService(intent);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An Intent without the extra switches to the home tab.
		setTabSelection(intent.getIntExtra("index", 0));
	}

	public void setTabSelection(int  index) {
		currentTab = index;	
		// All changes go into one transaction committed at the end, so hiding the old tab and
		// showing the new one apply together.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		((RadioButton) radioGroup.getChildAt(currentTab)).setChecked(true);
		switch (index) {
		case 0:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
				transaction.add(R.id.tabcontent, mHomeFragment);
			} else {
				transaction.show(mHomeFragment);
			}
			break;
		case 1:
			if (mPinDaoFragment == null) {
				mPinDaoFragment = new PinDaoFragment();
				transaction.add(R.id.tabcontent, mPinDaoFragment);
			} else {
				transaction.show(mPinDaoFragment);
			}
			break;
		case 2:
			if (mPinPaiFragment == null) {
				mPinPaiFragment = new PinPaiFragment();
				transaction.add(R.id.tabcontent, mPinPaiFragment);
			} else {
				transaction.show(mPinPaiFragment);
			}
			break;
		case 3:
			if (mPersonFragment == null) {
				mPersonFragment = new MyFragment();
				transaction.add(R.id.tabcontent, mPersonFragment);
			} else {
				// show() alone does not resume a hidden fragment, so its onResume is called
				// directly each time this tab is selected again.
				mPersonFragment.onResume();
				transaction.show(mPersonFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Hides only fragments that exist; a tab never selected has a null field and nothing to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mHomeFragment != null) {
			transaction.hide(mHomeFragment);
		}
		if (mPinDaoFragment != null) {
			transaction.hide(mPinDaoFragment);
		}
		if (mPinPaiFragment != null) {
			transaction.hide(mPinPaiFragment);
		}
		if (mPersonFragment != null) {
			transaction.hide(mPersonFragment);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Away from the home tab, back switches to tab 0 instead of leaving.
			if(currentTab == 0){
				// Back twice within two seconds exits the app
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					// Example: presses at 10,000 ms and 11,500 ms leave a gap of 1,500, which is
					// not over 2,000, so the second press exits. A second press at 12,500 ms would
					// instead show the hint again and restart the window.
					MyToast.showToast(this, R.string.exit_hint);
					exitTime = System.currentTimeMillis();
				} else {
					ActivityManage.getInstance().exit();
					return true;
				}
			}else{
				setTabSelection(0);
			}
		}

		return false;
	}
	
	
	/**
	 * Replays the last successful login with the credentials LoginActivity saved. It runs only
	 * when both are non-empty and shows no progress. On success it sets the user and the
	 * refresh-cart flag on MApplication; a failure is ignored.
	 */
	private void automaticLogin() {
		final String phone = PreferencesTools.getPrefString(
				getApplicationContext(), "user_account", "");
		final String pwd = PreferencesTools.getPrefString(
				getApplicationContext(), "user_password", "");
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) { 
			AsyncRequest mAsyncRequest = new AsyncRequest(this);
			mAsyncRequest.setShowProgress(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", phone);
			map.put("password", pwd);
			mAsyncRequest.post("https://app.example/index.php?m=app&c=member&a=login", map, ResultUser.class,
					new RequestCallBack() {
						@Override
						public void onSuccess(Object result, int type) {
							ResultUser resultUser = (ResultUser) result;
							User user = resultUser.getData();
							MApplication.getInstance().setUser(user);
							MApplication.getInstance().setRefreshCart(true);
						}

						@Override
						public void onFailure(String errMsg, int type) {

						}
					});
		}
	}
	/**
	 * Left empty without calling super, so nothing is saved to the bundle, fragment state
	 * included.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are forwarded, and only to the personal tab's fragment if it
		// exists. The request code is passed through unchanged.
		switch (resultCode) {
			case RESULT_OK:
			if(mPersonFragment!=null){
				mPersonFragment.onActivityResult(requestCode, resultCode, data);
			}
				break;

			default:
				break;
		}
			
	}

	/**
	 * 软件更新
	 */
	private void updataApk() {

		// Installed version code of this package, compared below with the server's number.
		final int versionCode = Utils.getVersionByPackage(
				getApplicationContext(), getPackageName());

		AsyncRequest request = new AsyncRequest(this);
		request.setShowProgress(false);
		request.post("http://app.example/index.php?m=appact=update", ResultUpdate.class,
				new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultUpdate data = (ResultUpdate) result;
						final ResultUpdateData updateData = data.getData();
						// The server sends the version as a string. For example, "12" against an
						// installed 11 offers the update, while "11" or lower shows nothing.
						int newCode = Integer.parseInt(updateData
								.getVersion_num());
						if (newCode > versionCode) {
							new AlertDialog.Builder(MainActivity.this)
									.setTitle(R.string.hint)
									.setMessage(R.string.update_yes_or_no)
									.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													// Confirming starts DownLoadService with the
													// download address in the "url" extra; cancel just
													// closes the dialog.
													Intent intent = new Intent(
															MainActivity.this,
															DownLoadService.class);
													intent.putExtra("url",
															updateData.getVersion_url());
													startService(intent);
												}
											}).setNegativeButton(R.string.cancel, null).show();
						}

					}

					@Override
					public void onFailure(String errMsg, int type) {

					}
				});
	}

}
