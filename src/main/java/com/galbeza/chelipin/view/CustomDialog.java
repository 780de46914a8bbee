/*
 * A two-button prompt dialog made through the nested Builder. The Builder's setters only store
 * text and listeners. create inflates R.layout.dialog_custom, fills in the title, message and
 * button labels, and connects each button to its listener, passing the dialog and the matching
 * BUTTON_ constant. Each call to create returns a new dialog, which the caller then shows.
 */
package com.galbeza.chelipin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.chelipin.R;

/**
 * Prompt dialog with a title, a message and two buttons, made by its Builder. A button only calls
 * its listener; the listener dismisses the dialog when it wants to.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Stored values are read only when create runs, so setters called afterwards do not change a
	 * dialog that was already built.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must run before setContentView, because Android rejects window features requested
			// after the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Inflated without a parent, then set as the dialog's whole content.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			Button positive = (Button) layout.findViewById(R.id.dialog_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the dialog itself so the listener can dismiss it; both listeners must
					// be set before a button is tapped.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(R.id.dialog_negative);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
