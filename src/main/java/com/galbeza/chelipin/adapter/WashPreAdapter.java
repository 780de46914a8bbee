/*
 * Binds a row with a username-and-tel line, the address and res_time, all taken straight from the
 * item.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.WashPreItem;

import java.util.List;

public class WashPreAdapter extends CommonAdapter<WashPreItem> {

	public WashPreAdapter(Context context, List<WashPreItem> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_washpre;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, WashPreItem item) {
		TextView nameTv = viewHolder.findViewById(R.id.tv_name);
		TextView addrTv = viewHolder.findViewById(R.id.tv_addr);
		TextView timeTv = viewHolder.findViewById(R.id.tv_time);
		
		// A present username is followed by three spaces and then tel, so "abc" and "123" give
		// "abc   123". A null username shows tel alone, and a null tel appends "null".
		String name = "";
		if(item.getUsername()!=null){
			name =  item.getUsername() + "   ";
		}
		name = name + item.getTel();
		nameTv.setText(name);
		addrTv.setText(item.getAddress());
		timeTv.setText(item.getRes_time());
	}

}
