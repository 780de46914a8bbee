/*
 * Converts dp to pixels by screen density and rounds to nearest: 3 dp at density 1.5 gives 4.5 +
 * 0.5 = 5.
 */
package com.galbeza.chelipin.util;

import android.content.Context;

public class DensityUtil {

	public static int dipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
