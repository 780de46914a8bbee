package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.ProductList;

import java.util.List;

/**
 * Spinner rows showing each ProductList name.
 */
public class ProductListAdapter extends CommonAdapter<ProductList> {
    private List<ProductList> datas;

    public ProductListAdapter(Context context, List<ProductList> datas) {
        super(context, datas);
        this.datas=datas;
    }

    @Override
    public int getLayoutId() {
        return R.layout.spiner_item_layout;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, ProductList item) {
        TextView mTextView=viewHolder.findViewById(R.id.textView);
        mTextView.setText(item.getName());
    }

    /**
     * Replaces the held list, also in the parent, and redraws; clamps selIndex to the list bounds,
     * for example 7 on a 5-item list becomes 4, -2 becomes 0. The result is not kept.
     */
    public void refreshData(List<ProductList> objects, int selIndex) {
        datas = objects;
        super.datas = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= datas.size()) {
            selIndex = datas.size() - 1;
        }
        notifyDataSetChanged();
    }
}
