package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.Shop;
import com.galbeza.chelipin.util.DistanceUtil;

import java.util.List;

/**
 * Binds shop rows and chooses which parts show from a type string set from outside. Distance comes
 * from the user position given through setLat and setLng and the shop's lat and lng strings. The
 * image loads from the shop host when a thumb is present. bindView reads type, lat and lng at bind
 * time and nothing here redraws the list, so the setters need to run before rows are bound.
 */
public class ShopListAdapter extends CommonAdapter<Shop> {
    private String type;
    /**
     * Either coordinate left at its default 0.0 counts as no position, and no distance is
     * computed.
     */
    private double lat, lng;

    public ShopListAdapter(Context context, List<Shop> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_list;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, Shop item) {
        TextView shopNameTv = viewHolder.findViewById(R.id.shop_name_tv);
        ImageView shopImg = viewHolder.findViewById(R.id.shop_img);
        TextView distanceTv = viewHolder.findViewById(R.id.shop_distance_tv);
        TextView shopAddrTv = viewHolder.findViewById(R.id.shop_addr_tv);
        // Shop coordinates arrive as strings and go through Double.parseDouble, so a non-numeric
        // value throws NumberFormatException. Both points are passed longitude first, then
        // latitude.
        if (lng !=0.0&&lat!=0.0&&(!TextUtils.isEmpty(item.getLat()))
                 &&(!TextUtils.isEmpty(item.getLng()))) {
        	distanceTv.setText(DistanceUtil.GetDistance(lng, lat, Double.parseDouble(item.getLng()),
        			Double.parseDouble(item.getLat())));
		}
        shopNameTv.setText(item.getName());
        shopAddrTv.setText(item.getAddress());
        if (!TextUtils.isEmpty(item.getThumb())) {
            getImageLoader().displayImage(
                    "http://www.carshop.example/" + item.getThumb(), shopImg);
        }
        // 4s_shop and gas_shop show distance only, and mem_shop shows image and distance. Any
        // other type, including null, hides both.
        if ("4s_shop".equals(type) || "gas_shop".equals(type)) {
            shopImg.setVisibility(View.GONE);
            distanceTv.setVisibility(View.VISIBLE);
        } else if ("mem_shop".equals(type)) {
            shopImg.setVisibility(View.VISIBLE);
            distanceTv.setVisibility(View.VISIBLE);
        } else {
            shopImg.setVisibility(View.GONE);
            distanceTv.setVisibility(View.GONE);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}


}
