/*
 * Builds an order confirmation screen for one goods item, collects the delivery method, the
 * consignee and an optional shop, and submits the order. The activity is the RequestCallBack for
 * both of its requests and tells them apart by the GET_PREORDER_DATA and SUBMIT_ORDER tags given
 * to AsyncRequest. onCreate calls initView before initLis and initData, since both use the views
 * it finds. initData reads the goods id and count from the intent and starts the preview load.
 * Consignee and shop come back from ConsineeEditActivity and ShopChooseActivity through
 * onActivityResult, and submitOrder checks them in order before posting.
 */
package com.galbeza.chelipin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Consinee;
import com.galbeza.chelipin.model.GoodsInfo;
import com.galbeza.chelipin.model.Shop;
import com.galbeza.chelipin.response.BackGoodsOrder;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.response.ResultGoodsOrder;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity implements RequestCallBack {
	/**
	 * Request tags passed to AsyncRequest and handed back as the type argument of onSuccess and
	 * onFailure.
	 */
	static final int GET_PREORDER_DATA=1;
	static final int SUBMIT_ORDER=2;
	TitleBarView titleBar;
	TextView sendTypeTv,consineeTv,ConsineeAddrTv,goodsNumTv,goodsCountTv,shopNameTv;
	TextView commitBtn;
	LinearLayout sendtypeLayout,goodsLayout,shopLayout;
	private Dialog dialog;
	private LayoutInflater inflater;
	/**
	 * Running totals that each successful preview load adds to. They start at zero and are never
	 * reset.
	 */
	double goodsCount=0;
	int goodsNum=0;
	/**
	 * Only the values 1 and 0 are ever assigned; 0 makes submitOrder require a chosen shop.
	 */
	int sendTypeId=1;//默认上门安装
	Consinee consinee;
	Shop shop;
	private String id;
	private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_pre_order);
		initView();
		initLis();
		initData();
	}
	private void initData() {
		id=getIntent().getStringExtra("id");
		// The quantity defaults to 1 when the intent carries no "num".
		num=getIntent().getIntExtra("num", 1);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("预定");
		inflater=LayoutInflater.from(this);
		getPreData(id, num);

	}
	
	private void	getPreData(String id,int num){
		AsyncRequest request=new AsyncRequest(GET_PREORDER_DATA,this);
		Map<String, String> params=new HashMap<String, String>();
		params.put("goods_id", id);
		params.put("goods_num", String.valueOf(num));
		request.get("http://app.autoparts.example/index.php?m=app&c=order&a=index", params, ResultGoodsOrder.class, this);
		addRequest(request);
	}

	private void initLis() {
		sendtypeLayout.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		titleBar.getLeftBtn().setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		findViewById(R.id.consinee_layout).setOnClickListener(this);
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		sendTypeTv=(TextView) findViewById(R.id.send_type_tv);
		consineeTv=(TextView) findViewById(R.id.consinee_tv);
		ConsineeAddrTv=(TextView) findViewById(R.id.consinee_add_tv);
		goodsNumTv=(TextView) findViewById(R.id.goods_num_tv);
		goodsCountTv=(TextView) findViewById(R.id.goods_count_tv);
		commitBtn=(TextView) findViewById(R.id.comit_btn);
		shopNameTv=(TextView) findViewById(R.id.shop_name_tv);
		sendtypeLayout=(LinearLayout) findViewById(R.id.send_layout);
		goodsLayout=(LinearLayout) findViewById(R.id.goods_layout);
		shopLayout=(LinearLayout) findViewById(R.id.shop_layout);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_layout:
			showSendTypeDialog();
			break;
		case R.id.consinee_layout:
			Intent intent=new Intent(this,ConsineeEditActivity.class);
			// The current consignee is attached only when one exists; sendTypeId is always
			// attached.
			if(consinee!=null){
			intent.putExtra("consinee", consinee);
			}
			intent.putExtra("sendTypeId", sendTypeId);
			startActivityForResult(intent, 1);
			break;
		case R.id.shop_layout:
			Intent intent2=new Intent(this,ShopChooseActivity.class);
			startActivityForResult(intent2, 2);
			break;
		case R.id.comit_btn:
			submitOrder();
			break;		

		default:
			break;
		}
	}

	private void submitOrder() {
		if(getMApplication().getUser_2()==null){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else if(consinee==null||(sendTypeId==1&&(TextUtils.isEmpty(consinee.getConsineeAddr())||consinee.getDistrict()==null))){
			Intent intent=new Intent(this,ConsineeEditActivity.class);
			intent.putExtra("consinee", consinee);
			intent.putExtra("sendTypeId", sendTypeId);
			startActivityForResult(intent, 1);
		}else if(sendTypeId==0&&shop==null){
			Intent intent2=new Intent(this,ShopChooseActivity.class);
			startActivityForResult(intent2, 2);
		}else{
			AsyncRequest request=new AsyncRequest(SUBMIT_ORDER, this);
			Map<String, String> params=new HashMap<String, String>();
			params.put("uid", getMApplication().getUser_2().getId());
			params.put("way", String.valueOf(sendTypeId));
			params.put("consignee", consinee.getConsineeName());
			params.put("phone", consinee.getConsineePhone());
			// Region ids are sent only for the levels that are set, so a consignee with no
			// province, city or district omits those keys.
			if(consinee.getProvice()!=null){
				params.put("province", consinee.getProvice().getArea_id());
			}
			if(consinee.getCity()!=null){
				params.put("city", consinee.getCity().getArea_id());
			}
			if(consinee.getDistrict()!=null){
				params.put("area", consinee.getDistrict().getArea_id());
			}
			params.put("address", consinee.getConsineeAddr());
			if(shop!=null){
				params.put("store", shop.getId());
			}
			params.put("goods_id", id);
			params.put("goods_num", String.valueOf(num));
			
			// Disabled before posting to block repeat taps while the request is in flight.
			// onFailure enables it again, and on success the activity finishes.
			commitBtn.setEnabled(false);
			request.post("http://app.autoparts.example/index.php?m=app&c=order&a=addorder", params, BaseResponse.class, this);
			addRequest(request);
		}
	}

	private void showSendTypeDialog() {
		// The dialog is built once and reused, so its radio buttons keep the last choice between
		// openings.
		if (dialog == null) {
			View sendTypeDialogView = inflater.inflate(R.layout.layout_choose_sendtype, null);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(sendTypeDialogView);
			
			RadioGroup radioGroup= (RadioGroup) sendTypeDialogView.findViewById(R.id.radio_group);
			RadioButton homeBtn=(RadioButton) sendTypeDialogView.findViewById(R.id.com_to_home);
			RadioButton shopBtn=(RadioButton) sendTypeDialogView.findViewById(R.id.come_to_shop);
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Choosing com_to_home sets sendTypeId to 1 and hides the shop row; the other
					// button sets 0 and shows the row.
					if(checkedId==R.id.com_to_home){
						sendTypeId=1;
						sendTypeTv.setText("上门安装");
						shopLayout.setVisibility(View.GONE);
					}else{
						sendTypeId=0;
						sendTypeTv.setText("到店安装");
						shopLayout.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();
				}
			});
			// Checking a button after the listener is attached fires that listener. It re-applies
			// the current sendTypeId and calls dismiss before the dialog is first shown, and the
			// show call below still displays the dialog.
			if(sendTypeId==0){
				shopBtn.setChecked(true);
			}else{
				homeBtn.setChecked(true);
			}
		}
		dialog.show();
	}

	@Override
	public void onSuccess(Object result, int type) {
		switch (type) {
		case GET_PREORDER_DATA:
			ResultGoodsOrder resultGoodsOrder=(ResultGoodsOrder)result;
			if(resultGoodsOrder!=null){
				BackGoodsOrder backGoodsOrder=resultGoodsOrder.getData();
				if(backGoodsOrder!=null){
					final GoodsInfo goodsInfo=backGoodsOrder.getGoods();
					if(goodsInfo!=null){
						View view=inflater.inflate(R.layout.item_order_goods_layout, null);
						TextView goodsNameTv=(TextView) view.findViewById(R.id.goods_name_tv);
						TextView goodsPriceTv=(TextView) view.findViewById(R.id.goods_price_tv);
						TextView goodsNumliTv=(TextView) view.findViewById(R.id.goods_num_tv);
						ImageView goodsImg=(ImageView) view.findViewById(R.id.goods_pic);
						getImageLoader().displayImage("http://app.autoparts.example/"+goodsInfo.getList_img(), goodsImg);
						goodsNameTv.setText(goodsInfo.getName());
						if(goodsInfo.getShop_price()!=null){
							goodsPriceTv.setText("￥"+goodsInfo.getShop_price());
						}
						if(goodsInfo.getGoods_num()!=null){
							goodsNumliTv.setText(goodsInfo.getGoods_num()+"件");
							// goods_num and shop_price arrive as strings, so a non-numeric value
							// makes parseInt or parseDouble throw NumberFormatException inside
							// this callback.
							goodsNum+=Integer.parseInt(goodsInfo.getGoods_num());
						}
						if(goodsInfo.getShop_price()!=null&&goodsInfo.getGoods_num()!=null){
							// The line total is quantity times unit price. For example, goods_num
							// "2" and shop_price "19.5" add 39.0, which is shown as ￥39.0.
							goodsCount+=Integer.parseInt(goodsInfo.getGoods_num())*Double.parseDouble(goodsInfo.getShop_price());
						}
						
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(goodsInfo.getId()!=null){
									GoodsDetailActivity.startGoodsDetailActivity(ConfirmOrderActivity.this, goodsInfo.getId());
								}
							}
						});
						goodsLayout.addView(view);									
						goodsNumTv.setText("共"+goodsNum+"件");
						goodsCountTv.setText("￥"+goodsCount);
						// The content stays hidden until a goods row has been added, so a null
						// response or one without goods leaves the screen blank.
						findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
					}
				
				}
			}
			break;
		case SUBMIT_ORDER:
			// After a successful post, OrderListActivity opens and finish removes this screen from
			// the back stack.
			Intent intent=new Intent(this,OrderListActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		// Runs for both request types, so a failed preview load also enables the submit button
		// again.
		commitBtn.setEnabled(true);
		showToast(errMsg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode: 11 carries a consignee and 12 carries a shop,
		// whichever screen returned it.
		switch (resultCode) {
		case 11:
			if(data!=null){
				consinee=(Consinee) data.getSerializableExtra("consinee");
				if(consinee!=null){
					consineeTv.setText(consinee.getConsineeName()+" "+consinee.getConsineePhone());
					StringBuilder addrBuilder=new StringBuilder();
					// Region names are put in front only when province, city and district are all
					// present; otherwise only the street address is shown.
					if(consinee.getProvice()!=null&&consinee.getCity()!=null&&consinee.getDistrict()!=null){
						addrBuilder.append(consinee.getProvice().getArea_name()).
						append(consinee.getCity().getArea_name()).
						append(consinee.getDistrict().getArea_name());
					}
					addrBuilder.append(consinee.getConsineeAddr());
					ConsineeAddrTv.setText(addrBuilder.toString());
				}
			}
			break;
		case 12:
			if(data!=null){
				shop=(Shop) data.getSerializableExtra("shop");
				if(shop!=null){
					shopNameTv.setText(shop.getName());
				}
			}
			break;

		default:
			break;
		}
	}
}
