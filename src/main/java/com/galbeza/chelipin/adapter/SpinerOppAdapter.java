package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.OppData;

import java.util.List;

/**
 * Spinner rows showing each OppData name.
 */
public class SpinerOppAdapter extends CommonAdapter<OppData> {

    private List<OppData> datas;

    public SpinerOppAdapter(Context context, List<OppData> datas) {
        super(context, datas);
        this.datas=datas;
    }

    @Override
    public int getLayoutId() {
        return R.layout.spiner_item_layout;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, OppData item) {
        TextView mTextView=viewHolder.findViewById(R.id.textView);
        mTextView.setText(item.getName());
    }

    /**
     * Replaces the held list, also in the parent, and redraws; clamps selIndex into range; with an
     * empty list it ends at -1. The value is not used afterwards.
     */
    public void refreshData(List<OppData> objects, int selIndex) {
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
