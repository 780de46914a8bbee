package com.galbeza.chelipin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list shown under a row; tapping an entry tells the listener its position and this
 * window's PopType, then closes the window.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public enum PopType {
		oppdata, brand, product, merchanttype, platetype
	}

	public interface IOnItemSelectListener {
		void onItemClick(int pos, PopType type);
	}

	private final ListView listView;
	private final PopType type;
	private IOnItemSelectListener itemListener;

	/** anchorIcon is the row's arrow icon; the window itself is placed by ShowViewBottom. */
	public SpinerPopWindow(Context context, View anchorIcon, PopType type) {
		super(context);
		this.type = type;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the list takes key events and back closes the window.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for outside touches to dismiss the window on older Android
		// versions.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setAdatper(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		itemListener = listener;
	}

	/** Shows the list right under v, as wide as v. */
	public void ShowViewBottom(View v) {
		// Width must be set before showing; it takes v's current width, so v must already be laid
		// out.
		setWidth(v.getWidth());
		showAsDropDown(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The window is already closed when the listener runs.
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(position, type);
		}
	}
}
