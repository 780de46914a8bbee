/*
 * Shows a two-tab screen in which tapping one of two header layouts switches between a
 * LunTanFragment and a TieziFragment placed in the same R.id.tabcontent container. onCreate wires
 * up the title bar and the tab views, then calls setTabSelection with the "index" intent extra,
 * which defaults to 0. setTabSelection resets both tabs through clearSelection and hides any
 * fragment already created. It then highlights one tab and either adds that tab's fragment on
 * first use or shows the existing one, so each fragment is created once and kept. The two layouts'
 * view tags work as per-tab reselect flags that clearSelection sets and onClick reads.
 */
package com.galbeza.chelipin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.fragment.LunTanFragment;
import com.galbeza.chelipin.fragment.TieziFragment;
import com.galbeza.chelipin.view.TitleBarView;

public class CollectionActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	
	private View mPayMentLayout;
	private View mDeliveryLayout;
	private TextView mTextPayMent;
	private TextView mTextDelivery;
	private View mViewPayment;
	private View mViewDelivery;
	
	/**
	 * Read once from the intent. Only 0 and 1 select a tab; any other value leaves both tabs
	 * cleared and adds no fragment.
	 */
	private int currentTab; //当前Tabtag
	
	/**
	 * Created lazily by setTabSelection and afterwards only hidden or shown, never removed, so
	 * each one keeps its state while the other tab is visible.
	 */
	private LunTanFragment lunTanFragment; // 论坛
	private TieziFragment tieziFragment; // 帖子
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_manage);
		
		TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		mTitleBarView.getLeftBtn().setOnClickListener(this);
		mTitleBarView.getCenterTitle().setText("我的收藏");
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
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.rl_payment_layout: // 论坛
			// clearSelection sets the tag to true, and it is set to false once this tab is chosen
			// here, so repeated taps on the current tab do nothing. The tab selected in onCreate
			// keeps a true tag, so the first tap on it reruns setTabSelection once.
			if ((Boolean)mPayMentLayout.getTag()) {
				setTabSelection(0);
				mPayMentLayout.setTag(false);
			}
			break;
		case R.id.rl_delivery_layout: // 帖子
			if ((Boolean)mDeliveryLayout.getTag()) {
				setTabSelection(1);
				mDeliveryLayout.setTag(false);
			}
			break;
		}
	}
	
	private void setTabSelection(int i) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		// Hiding every existing fragment before showing one leaves only the chosen fragment
		// visible in the shared container.
		hideFragments(transaction);
		switch (i) {
		case 0: // 论坛
			mViewPayment.setVisibility(View.VISIBLE);
			mTextPayMent.setTextColor(getResources().getColor(R.color.title_bg));
			if (lunTanFragment == null) {
				lunTanFragment = new LunTanFragment();
				lunTanFragment.setArguments(bundle);
				transaction.add(R.id.tabcontent, lunTanFragment);
			} else {
				transaction.show(lunTanFragment);
			}
			break;
		case 1: // 帖子
			mViewDelivery.setVisibility(View.VISIBLE);
			mTextDelivery.setTextColor(getResources().getColor(R.color.title_bg));
			if (tieziFragment == null) {
				tieziFragment = new TieziFragment();
				// Only TieziFragment receives an argument; LunTanFragment is given the empty
				// bundle.
				bundle.putString("type", "collect_tiezi");
				tieziFragment.setArguments(bundle);
				transaction.add(R.id.tabcontent, tieziFragment);
			} else {
				transaction.show(tieziFragment);
			}
			break;
		}
		transaction.commit();
	}
	
	public void clearSelection() {
		mPayMentLayout.setTag(true);
		mDeliveryLayout.setTag(true);
		
		mTextPayMent.setTextColor(Color.BLACK);
		mTextDelivery.setTextColor(Color.BLACK);
		
		mViewPayment.setVisibility(View.GONE);
		mViewDelivery.setVisibility(View.GONE);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (lunTanFragment != null) {
			transaction.hide(lunTanFragment);
		}
		if (tieziFragment != null) {
			transaction.hide(tieziFragment);
		}
	}
}
