/*
 * A dialog built entirely in its constructor, with no title bar and the dialog_progress layout;
 * setTitle and setLoadingHint both write to the same hint view.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galbeza.chelipin.R;

/**
 * Waiting dialog: a spinner with a loading hint.
 */
public class ProgressView extends android.app.Dialog {

	/**
	 * Looked up right after setContentView, because the view exists only once the layout is set.
	 */
	private final TextView hintTv;

	public ProgressView(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		hintTv = (TextView) findViewById(R.id.tv_loading_hint);
	}

	/** Sets the loading hint. */
	public void setTitle(String title) {
		hintTv.setText(title);
	}

	public void setLoadingHint(String hint) {
		hintTv.setText(hint);
	}
}
