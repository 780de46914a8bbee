package com.galbeza.chelipin.view;

import android.content.Context;

/**
 * MemberShopsActivity imports this name and uses Android's AlertDialog API (its Builder) through it.
 */
public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}
}
