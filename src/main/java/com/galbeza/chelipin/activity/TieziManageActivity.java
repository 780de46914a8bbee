/*
 * A two-tab screen for the user's posts: tab 0 shows a TieziFragment created with type "my_tiezi",
 * and tab 1 shows a BackTieziFragment. setTabSelection resets both tab headers and hides every
 * fragment already added. It then highlights the chosen header and adds that tab's fragment on
 * first use, or shows it after that, all in one transaction. The tags on the two header layouts
 * act as click guards: clearSelection sets both to true, and a click sets the clicked one to false
 * after switching.
 */
package com.galbeza.chelipin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.fragment.BackTieziFragment;
import com.galbeza.chelipin.fragment.TieziFragment;
import com.galbeza.chelipin.view.TitleBarView;

public class TieziManageActivity extends BaseActivity {
	private View mPayMentLayout;
	private View mDeliveryLayout;
	// 第一个tab的选中指示条
	private View mViewPayment;
	// 第二个tab的选中指示条
	private View mViewDelivery;
	// 第一个tab的文字
	private TextView mTextPayMent;
	// 第二个tab的文字
	private TextView mTextDelivery;

	private FragmentManager fragmentManager;
	private TieziFragment mainTieziFragment;
	private BackTieziFragment backTieziFragment;
	private TieziFragment caogaoFragment;
	/**
	 * The starting tab comes from the "index" extra and is 0 when absent.
	 */
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiezi_manage);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("我的帖子");
		currentTab = getIntent().getIntExtra("index", 0);
		fragmentManager = getSupportFragmentManager();
		mPayMentLayout = findViewById(R.id.rl_payment_layout);
		mDeliveryLayout = findViewById(R.id.rl_delivery_layout);
		mTextPayMent = (TextView) findViewById(R.id.tv_payment_text);
		mTextDelivery = (TextView) findViewById(R.id.tv_delivery_text);

		mViewPayment = findViewById(R.id.payment_indicator);
		mViewDelivery = findViewById(R.id.delivery_indicator);
		mPayMentLayout.setOnClickListener(this);
		mDeliveryLayout.setOnClickListener(this);
		setTabSelection(currentTab);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_payment_layout:
			// Once a click has selected this tab, its tag is false, so tapping the selected tab
			// again does nothing. After the first selection from onCreate both tags are still
			// true, so the first tap on the starting tab runs the selection again.
			if ((Boolean) mPayMentLayout.getTag()) {
				setTabSelection(0);
				mPayMentLayout.setTag(false);
			}
			break;
		case R.id.rl_delivery_layout:
			if ((Boolean) mDeliveryLayout.getTag()) {
				setTabSelection(1);
				mDeliveryLayout.setTag(false);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标，0对应TieziFragment，1对应BackTieziFragment。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The Bundle is only used when the first tab's fragment is created.
		Bundle bundle = new Bundle();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Any index other than 0 or 1 leaves both headers cleared and every fragment hidden.
		switch (index) {
		case 0:
			// 选中第一个tab时，显示指示条并改变文字颜色
			mViewPayment.setVisibility(View.VISIBLE);
			mTextPayMent.setTextColor(getResources().getColor(R.color.title_bg));

			if (mainTieziFragment == null) {
				// 如果mainTieziFragment为空，则创建一个并添加到界面上
				mainTieziFragment = new TieziFragment();
				bundle.putString("type", "my_tiezi");
				mainTieziFragment.setArguments(bundle);
				transaction.add(R.id.tabcontent, mainTieziFragment);
			} else {
				// 如果mainTieziFragment不为空，则直接将它显示出来
				transaction.show(mainTieziFragment);
			}
			break;

		case 1:
			// 选中第二个tab时，显示指示条并改变文字颜色
			mViewDelivery.setVisibility(View.VISIBLE);
			mTextDelivery.setTextColor(getResources().getColor(R.color.title_bg));
			if (backTieziFragment == null) {
				// 如果backTieziFragment为空，则创建一个并添加到界面上
				backTieziFragment = new BackTieziFragment();
				transaction.add(R.id.tabcontent, backTieziFragment);
			} else {
				// 如果backTieziFragment不为空，则直接将它显示出来
				transaction.show(backTieziFragment);
			}
			break;

		default:
			break;
		}
		// Nothing changes on screen until this commit, which applies the hides, add and show
		// together.
		transaction.commit();

	}

	/**
	 * Besides resetting colours and indicators, this makes both headers clickable again. It runs
	 * at the start of every setTabSelection call, before the clicked tab's tag is set back to
	 * false.
	 */
	public void clearSelection() {
		mPayMentLayout.setTag(true);
		mDeliveryLayout.setTag(true);
		mTextPayMent.setTextColor(Color.BLACK);
		mTextDelivery.setTextColor(Color.BLACK);
		mViewPayment.setVisibility(View.GONE);
		mViewDelivery.setVisibility(View.GONE);
	}

	/**
	 * 不保存实例状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mainTieziFragment != null) {
			transaction.hide(mainTieziFragment);
		}
		if (backTieziFragment != null) {
			transaction.hide(backTieziFragment);
		}
	}

}
