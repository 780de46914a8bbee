/*
 * Binds a sales log entry to a row: sales_name, the customer's name and mobile phone separated by
 * a tab, car_sn, product and the formatted add_time.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.LogList;
import com.galbeza.chelipin.util.Utils;

import java.util.List;

public class SalesRecordAdapter extends CommonAdapter<LogList> {

	public SalesRecordAdapter(Context context, List<LogList> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_salesre_layout;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, LogList item) {
		TextView tv_name = viewHolder.findViewById(R.id.tv_name);
		tv_name.setText(item.getSales_name());
		TextView tv_userinfo = viewHolder.findViewById(R.id.tv_userinfo);
		// String concatenation turns a null name or phone into the text "null" instead of leaving
		// a gap.
		tv_userinfo.setText(item.getName() + "\t" + item.getMobile_phone());
		TextView tv_chepai = viewHolder.findViewById(R.id.tv_chepai);
		tv_chepai.setText(item.getCar_sn());
		TextView tv_shopsgoods = viewHolder.findViewById(R.id.tv_shopsgoods);
		tv_shopsgoods.setText(item.getProduct());
		TextView tv_paytime = viewHolder.findViewById(R.id.tv_paytime);
		     // add_time is formatted only when present. Otherwise the label is cleared, so a
		     // reused row does not keep an older time.
		     if(item.getAdd_time()!=null){
                  tv_paytime.setText(Utils.timeTransition(item.getAdd_time()));
                }else{
                  tv_paytime.setText("");
		      }
	}

}
