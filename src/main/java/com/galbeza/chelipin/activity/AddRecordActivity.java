/*
 * Screen for adding a sales record. On create it builds five dropdown popups, fills the plate-type
 * popup from a string-array resource, and requests the salespeople, brands, products and merchants
 * for the current manager id. Each popup reports a pick to onItemClick, which shows the name and
 * stores the chosen object. The add button checks every choice and text field, posts the record
 * and, on success, finishes with SalesRecordActivity.ADDRECORD as the result code. Until the data
 * request succeeds and the user picks, the four server-backed selections stay null, so an early
 * submit stops at the first toast.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.BrandListAdapter;
import com.galbeza.chelipin.adapter.PlateListAdapter;
import com.galbeza.chelipin.adapter.ProductListAdapter;
import com.galbeza.chelipin.adapter.SpinerOppAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.AddRecord;
import com.galbeza.chelipin.model.BrandList;
import com.galbeza.chelipin.model.OppData;
import com.galbeza.chelipin.model.ProductList;
import com.galbeza.chelipin.model.ResultAddRecord;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.ArrayUtils;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.SpinerPopWindow;
import com.galbeza.chelipin.view.SpinerPopWindow.IOnItemSelectListener;
import com.galbeza.chelipin.view.SpinerPopWindow.PopType;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRecordActivity extends BaseActivity implements
		IOnItemSelectListener {
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerPopWindow cSpinerPopWindow;
	private SpinerPopWindow bSpinerPopWindow;
	private SpinerPopWindow pSpinerPopWindow;
	private SpinerPopWindow merSpinerPopWindow;
	private TextView tv_oppmanage;
	private TextView tv_platetype;
	private TextView tv_brand, tv_product, tv_merchant;
	private EditText et_gukename, et_phone, et_platetype;
	/**
	 * Server lists stay null until requestOppData succeeds with a non-empty list; onItemClick
	 * ignores picks for a null list.
	 */
	protected List<ProductList> merchantList;
	protected List<String> platetypeList;
	protected List<OppData> oppList;
	protected List<BrandList> brandList;
	protected List<ProductList> productList;
	/**
	 * Built only in requsetAdd, as the plate-type prefix followed by the typed plate number.
	 */
	private String Car_Sn;
	/**
	 * Current selections; null means nothing has been picked yet, and requsetAdd refuses to submit
	 * in that case.
	 */
	private OppData oppData;
	private BrandList brandData;
	private ProductList productData;
	private ProductList merchantData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrecord_layout);
		// initView must run first because the data callback installs adapters on the popups
		// created there.
		initView();
		requestOppData();
	}

	private void initView() {

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("添加记录");

		titleBar.getLeftBtn().setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.linear_oppmanage).setOnClickListener(this);
		findViewById(R.id.linear_brand).setOnClickListener(this);
		findViewById(R.id.linear_product).setOnClickListener(this);
		findViewById(R.id.linear_platetype).setOnClickListener(this);
		findViewById(R.id.linear_merchant).setOnClickListener(this);

		// 销售员
		mSpinerPopWindow = new SpinerPopWindow(this,
				findViewById(R.id.img_oppmanage), PopType.oppdata);
		mSpinerPopWindow.setItemListener(this);
		// 产品品牌
		bSpinerPopWindow = new SpinerPopWindow(this,
				findViewById(R.id.img_brand), PopType.brand);
		bSpinerPopWindow.setItemListener(this);

		// 产品
		pSpinerPopWindow = new SpinerPopWindow(this,
				findViewById(R.id.img_product), PopType.product);
		pSpinerPopWindow.setItemListener(this);

		// 商家
		merSpinerPopWindow = new SpinerPopWindow(this,
				findViewById(R.id.img_merchant), PopType.merchanttype);
		merSpinerPopWindow.setItemListener(this);

		// 车牌类型
		cSpinerPopWindow = new SpinerPopWindow(this,
				findViewById(R.id.img_platetype), PopType.platetype);
		cSpinerPopWindow.setItemListener(this);

		tv_oppmanage = (TextView) findViewById(R.id.tv_oppmanage);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_merchant = (TextView) findViewById(R.id.tv_merchant);
		tv_platetype = (TextView) findViewById(R.id.tv_platetype);
		et_gukename = (EditText) findViewById(R.id.et_gukename);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_platetype = (EditText) findViewById(R.id.et_platetype);

		// Plate types come from resources rather than the server, so this popup is usable before
		// any request returns.
		platetypeList = new ArrayList<String>();
		String[] plate = getResources().getStringArray(R.array.platetype);
		for (int i = 0; i < plate.length; i++) {
			platetypeList.add(plate[i]);
		}
		PlateListAdapter plateAdapter = new PlateListAdapter(this, platetypeList);
		plateAdapter.refreshData(platetypeList, 0);
		cSpinerPopWindow.setAdatper(plateAdapter);

	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle its title back id before the ids of this screen are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_oppmanage:
			LinearLayout oppManageLayout = (LinearLayout) findViewById(R.id.linear_oppmanage);
			// Each popup is shown below the row that was tapped.
			mSpinerPopWindow.ShowViewBottom(oppManageLayout);
			break;
		case R.id.linear_platetype:
			LinearLayout plateTypeLayout = (LinearLayout) findViewById(R.id.linear_platetype);
			cSpinerPopWindow.ShowViewBottom(plateTypeLayout);
			break;
		case R.id.linear_brand:
			LinearLayout brandLayout = (LinearLayout) findViewById(R.id.linear_brand);
			bSpinerPopWindow.ShowViewBottom(brandLayout);
			break;
		case R.id.linear_product:
			LinearLayout productLayout = (LinearLayout) findViewById(R.id.linear_product);
			pSpinerPopWindow.ShowViewBottom(productLayout);
			break;
		case R.id.linear_merchant:
			LinearLayout merchantLayout = (LinearLayout) findViewById(R.id.linear_merchant);
			merSpinerPopWindow.ShowViewBottom(merchantLayout);
			break;

		case R.id.btn_add:
			requsetAdd();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast, so no request is
	 * sent until every field passes.
	 */
	private void requsetAdd() {
		String strgukename = et_gukename.getText().toString().trim();
		String strgukephone = et_phone.getText().toString().trim();
		String strplatetype = tv_platetype.getText().toString().trim();
		String stretplatetype = et_platetype.getText().toString().trim();
		if (oppData == null) {
			showToast("请填写销售员");
			return;
		}
		if (brandData == null) {
			showToast("请选择产品品牌");
			return;
		}
		if (productData == null) {
			showToast("请选择产品");
			return;
		}
		if (merchantData == null) {
			showToast("请选择商家");
			return;
		}
		if (TextUtils.isEmpty(strgukename)) {
			showToast("请填写顾客姓名");
			return;
		}

		if (TextUtils.isEmpty(strgukephone)) {
			showToast("请填写联系电话");
			return;
		}
		// Empty input has already been rejected above, so this only reports a phone that fails
		// Utils.matchMobile.
		boolean isPhone = Utils.matchMobile(strgukephone);
		if (!isPhone) {
			showToast("联系电话输入有误");
			return;
		}
		if (TextUtils.isEmpty(strplatetype)) {
			showToast("请选择车牌");
			return;
		}
		if (TextUtils.isEmpty(stretplatetype)) {
			showToast("请填写车牌号");
			return;
		} else {
			// For example, a prefix shown as "A" and a typed "12345" give a car_sn of "A12345".
			Car_Sn = strplatetype + stretplatetype;
		}

		AsyncRequest asyncRequest = new AsyncRequest(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", getMApplication().getManager_id());
		// The salesperson is sent by id, while brand, product and merchant are sent by name.
		params.put("sales_man_id", oppData.getId());
		params.put("name", strgukename);
		params.put("mobile_phone", strgukephone);
		params.put("brand", brandData.getName());
		params.put("product", productData.getName());
		params.put("merchant", merchantData.getName());
		params.put("car_sn", Car_Sn);

		asyncRequest.post("http://api.example/index.php?m=app&c=store&a=insertLog", params,
				BaseResponse.class, new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						showToast("添加成功");
						// Tells the calling screen that a record was added before this one closes.
						setResult(SalesRecordActivity.ADDRECORD);
						finish();

					}

					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}

				});

	}

	private void requestOppData() {

		AsyncRequest asyncRequest = new AsyncRequest(this);

		// This request runs as soon as the screen opens, so no progress dialog is shown for it.
		asyncRequest.setShowProgress(false);

		Map<String, String> params = new HashMap<String, String>();
		params.put("manager_id", getMApplication().getManager_id());

		asyncRequest.post("http://api.example/index.php?m=app&c=store&a=addLog", params,
				ResultAddRecord.class, new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultAddRecord resultAddRecord = (ResultAddRecord) result;
						AddRecord addRecord = resultAddRecord.getData();
						// If the response has no data, nothing changes. Each popup gets an adapter
						// only when its list is non-empty; an empty salesperson list also shows a
						// prompt.
						if (addRecord != null) {
							if (!ArrayUtils.isEmpty(addRecord.getSales_list())) {
								oppList = addRecord.getSales_list();
								SpinerOppAdapter spinerOppAdapter = new SpinerOppAdapter(
										AddRecordActivity.this, oppList);
								spinerOppAdapter.refreshData(oppList, 0);
								mSpinerPopWindow.setAdatper(spinerOppAdapter);

							} else {
								showToast("请添加销售员");
							}
							if (!ArrayUtils.isEmpty(addRecord.getBrand_list())) {
								brandList = addRecord.getBrand_list();
								BrandListAdapter brandAdapter = new BrandListAdapter(
										AddRecordActivity.this, brandList);
								brandAdapter.refreshData(brandList, 0);
								bSpinerPopWindow.setAdatper(brandAdapter);
							}
							if (!ArrayUtils.isEmpty(addRecord.getProduct_list())) {
								productList = addRecord.getProduct_list();
								ProductListAdapter productAdapter = new ProductListAdapter(
										AddRecordActivity.this, productList);
								productAdapter.refreshData(productList, 0);
								pSpinerPopWindow.setAdatper(productAdapter);
							}
							if (!ArrayUtils.isEmpty(addRecord
									.getMerchant_list())) {
								merchantList = addRecord.getMerchant_list();
								// Merchants are ProductList items too, so they reuse
								// ProductListAdapter.
								ProductListAdapter merchantAdapter = new ProductListAdapter(
										AddRecordActivity.this, merchantList);
								merchantAdapter.refreshData(merchantList, 0);
								merSpinerPopWindow
										.setAdatper(merchantAdapter);
							}

						}

					}

					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}

				});

	}

	/**
	 * pos indexes the list that backs the popup's adapter. A plate-type pick only updates the
	 * TextView, which requsetAdd reads back as the prefix.
	 */
	@Override
	public void onItemClick(int pos, PopType type) {
		if (type == PopType.oppdata) {
			if (oppList != null) {
				tv_oppmanage.setText(oppList.get(pos).getName());
				oppData = oppList.get(pos);
			}

		} else if (type == PopType.brand) {
			if (brandList != null) {
				tv_brand.setText(brandList.get(pos).getName());
				brandData = brandList.get(pos);

			}

		} else if (type == PopType.product) {
			if (productList != null) {
				tv_product.setText(productList.get(pos).getName());
				productData = productList.get(pos);
			}
		} else if (type == PopType.merchanttype) {
			if (merchantList != null) {
				tv_merchant.setText(merchantList.get(pos).getName());
				merchantData = merchantList.get(pos);
			}
		} else if (type == PopType.platetype) {
			if (platetypeList != null) {
				tv_platetype.setText(platetypeList.get(pos));
			}
		}

	}

}
