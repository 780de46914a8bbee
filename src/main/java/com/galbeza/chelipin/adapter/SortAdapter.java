package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.SortModel;

import java.util.List;

/**
 * Brand rows sorted by first letter; the letter heading shows on the first row of each letter.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to reuse. The three views are looked up
			// again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
		}
		TextView letterTv = (TextView) convertView.findViewById(R.id.catalog);
		TextView nameTv = (TextView) convertView.findViewById(R.id.title);
		ImageView logoImg = (ImageView) convertView.findViewById(R.id.logo);
		SortModel model = list.get(position);

		// 该字母第一次出现的位置才显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letterTv.setVisibility(View.VISIBLE);
			letterTv.setText(model.getSortLetters());
		} else {
			// The heading is hidden explicitly, because a reused row may still show one from
			// before.
			letterTv.setVisibility(View.GONE);
		}
		nameTv.setText(model.getName());
		MApplication.getInstance().getImageLoader()
				.displayImage("http://api.carsite.example/" + model.getLogo(), logoImg);
		return convertView;
	}

	/** The section of a row is the char of its sort letter. */
	@Override
	public int getSectionForPosition(int position) {
		// Each sort letter must be non-empty. For example, "B" gives section 66, the char value of
		// 'B'.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose sort letter is the given char, or -1 when there is none. */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan. The list must be sorted by letter for the first match to start
		// its group, and each heading check costs a pass over the list.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// getView never gets -1, since its section always comes from an existing row.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
