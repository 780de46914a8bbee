/*
 * Points the launch intent's url extra at the club address, then relabels the title bar.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;

import com.galbeza.chelipin.util.Statics;

/**
 * The car-club forum page (Statics.URL_CAR_CLUD), shown by DetailWebView.
 */
public class CarCludActivity extends DetailWebView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Written before super.onCreate, so the extra already holds the club address while the
		// base class builds the page.
		getIntent().putExtra("url", Statics.URL_CAR_CLUD);
		super.onCreate(savedInstanceState);
		book_detail.getCenterTitle().setText("用车俱乐部");
	}
}
