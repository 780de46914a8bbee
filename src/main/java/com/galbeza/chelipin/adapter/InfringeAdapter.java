/*
 * Lists Infringe query results. Each row shows a 1-based serial number, the item's date, act,
 * area, code, fen and money values as text, and a handled status.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.Infringe;

import java.util.List;

public class InfringeAdapter extends CommonAdapter<Infringe> {
	private Context context;
	
	public InfringeAdapter(Context context, List<Infringe> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_infringe_query_result;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, Infringe item) {
		TextView mIndex = (TextView) viewHolder.findViewById(R.id.tv_inf_index);
		TextView mDate = (TextView) viewHolder.findViewById(R.id.tv_inf_date);
		TextView mArea = (TextView) viewHolder.findViewById(R.id.tv_inf_area);
		TextView mCode = (TextView) viewHolder.findViewById(R.id.tv_inf_code);
		TextView mFen = (TextView) viewHolder.findViewById(R.id.tv_inf_fen);
		TextView mMoney = (TextView) viewHolder.findViewById(R.id.tv_inf_money);
		TextView mHandled = (TextView) viewHolder.findViewById(R.id.tv_inf_handled);
		TextView mAct = (TextView) viewHolder.findViewById(R.id.tv_inf_act);
		
		// position counts from 0, so the first row shows 序号：1.
		int index = position + 1;
		mIndex.setText("序号："+ index);
		// toString is called on each of these values, so none of them may be null.
		mDate.setText(item.getDate().toString());
		mAct.setText(item.getAct().toString());
		mArea.setText(item.getArea().toString());
		mCode.setText(item.getCode().toString());
		mFen.setText(item.getFen().toString());
		mMoney.setText(item.getMoney().toString());
		// Only the exact string "1" shows 已处理. Null or any other value shows 未处理.
		if("1".equals(item.getHandled())){
			mHandled.setText("已处理");
		}else{
			mHandled.setText("未处理");
		}
	}

}
