/*
 * Lists cars by name and logo on rows that alternate gray and white. Tapping a row opens
 * CarDetailActivity with the car id in the "id" extra. The adapter keeps its own Context for
 * starting that activity, so the context it is given must be able to start activities.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.CarDetailActivity;
import com.galbeza.chelipin.model.CarInfo;

import java.util.List;

public class CarSelectAdapter extends CommonAdapter<CarInfo> {
	private Context context;
	public CarSelectAdapter(Context context, List<CarInfo> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_car_select;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final CarInfo item) {
		TextView textView = (TextView) viewHolder.findViewById(R.id.tv_car_select_title);
		ImageView imageView = (ImageView) viewHolder.findViewById(R.id.iv_car_select_image);
		View layout = (View) viewHolder.findViewById(R.id.rl_layout);
		textView.setText(item.getName());
		// The logo path is treated as relative to the server root and appended to the base URL.
		getImageLoader().displayImage("http://api.carsite.example/" + item.getLogo(), imageView);
		// Odd rows get a gray background so rows alternate. Even rows get the layout's white back,
		// so a recycled view does not keep gray on an even position.
		if(position % 2 != 0){
			layout.setBackgroundResource(R.color.bg_gray);
			textView.setBackgroundResource(R.color.bg_gray);
		}else{
			layout.setBackgroundResource(R.color.white);
			// Resource 0 removes the text view's own background, so the white layout shows
			// through.
			textView.setBackgroundResource(0);
		}
		// The listener is set again on every bind, so a recycled row opens the car it currently
		// shows.
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goDetailActivity(item.getId());
				String vId = item.getId();
				Log.i("Pin", vId);
			}
		});
	}
	
	
	/**
	 * The id is passed unchanged; CarDetailActivity reads it under the "id" key.
	 */
	private void goDetailActivity(String id){
		Intent intent = new Intent(context, CarDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

}
