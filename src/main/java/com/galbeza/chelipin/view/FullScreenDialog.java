package com.galbeza.chelipin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Action-sheet dialog: its window spans the screen width at the bottom of the screen.
 */
public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set here, after setContentView, which resets a floating window to wrap_content.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
