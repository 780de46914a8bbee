/*
 * Loads one news article, chosen by the "id" intent extra, and shows its title, time and HTML
 * body. The body is rendered in a zoomable WebView whose images are scaled to the screen width.
 * The comment entry and count both open CommentActiviy with the same id. The share icon builds a
 * ShareMenuDialog once the article has loaded and reuses it afterwards. Failed loads leave the
 * views as the layout defines them.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Artical;
import com.galbeza.chelipin.response.BackArticle;
import com.galbeza.chelipin.response.ResultArticle;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.MyWebView;
import com.galbeza.chelipin.view.ShareMenuDialog;
import com.galbeza.chelipin.view.ShareModel;
import com.galbeza.chelipin.view.TitleBarView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {
	TextView comTv;
	TextView newsTitleTv;
	TextView newsTimeTv;
	MyWebView webViewPicImg;
	TextView comment_edit;
	ImageView share_icon;
	/**
	 * Null until the fetch succeeds; shareDialog uses this to refuse sharing before loading is
	 * done.
	 */
	Artical article;
	private ShareMenuDialog window;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carnews_detail);

		initView();
	}

	private void initView() {
		comTv = (TextView) findViewById(R.id.com_tv);
		comment_edit = (TextView) findViewById(R.id.comment_edit);
		share_icon = (ImageView) findViewById(R.id.share_icon);
		newsTitleTv = (TextView) findViewById(R.id.news_title_tv);
		newsTimeTv = (TextView) findViewById(R.id.news_time_tv);
		webViewPicImg = (MyWebView) findViewById(R.id.news_content_web);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.getLeftBtn().setOnClickListener(this);
		comTv.setOnClickListener(this);
		share_icon.setOnClickListener(this);
		comment_edit.setOnClickListener(this);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("新闻详情");
		webViewPicImg.getSettings().setSupportZoom(true);
		webViewPicImg.getSettings().setBuiltInZoomControls(true);
		// Each time the WebView gains focus, its private default scale is set to 1 through
		// reflection. If the field is absent or not accessible, the exception is printed and zoom
		// keeps working as configured.
		webViewPicImg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						// 通过反射重置WebView的默认缩放比例
						Field defaultScale = WebView.class
								.getDeclaredField("mDefaultScale");
						defaultScale.setAccessible(true);
						defaultScale.setFloat(webViewPicImg, 1f);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		});
		webViewPicImg.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Single-column layout is combined with the image rewrite below so that content fits the
		// screen width.
		webViewPicImg.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Runs last so every view the callback writes to is already looked up.
		getData();

	}

	private void getData() {
		// The id is also read later by the comment and share handlers; if the extra is missing, it
		// stays null and the comment taps do nothing.
		id = this.getIntent().getStringExtra("id");
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		request.get("http://store-api.example/index.php?m=app&c=news&a=info", params, ResultArticle.class, new RequestCallBack() {

			@Override
			public void onSuccess(Object obj, int flag) {
				ResultArticle resultArticle = (ResultArticle) obj;
				BackArticle backArticle = resultArticle.getData();
				if (backArticle != null) {
					article = backArticle.getArticle();
					if (article != null) {
						newsTitleTv.setText(article.getTitle());
						if (article.getCreate_time() != null) {
							newsTimeTv.setText(Utils
									.timeTransition(article.getCreate_time()));
						}
						String content = article.getContent();
						if (content != null) {
							// 图片按屏幕宽度自适应
							content = content.replace("<img", "<img style=\"width:100%;height:auto\"");
							// The base URL makes relative image and link paths in the content
							// resolve against the API host.
							webViewPicImg.loadDataWithBaseURL(
									"http://store-api.example/", content, "text/html",
									"utf-8", null);
						}
						comTv.setText(article.getNumber());
					}
				}
			}

			@Override
			public void onFailure(String errMsg, int flag) {
			}
		});
		addRequest(request);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both the comment field and the count open the same comment screen.
		case R.id.comment_edit:
		case R.id.com_tv:
			if (id != null) {
				Intent intent = new Intent(this, CommentActiviy.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
			break;
		case R.id.share_icon:
			shareDialog();
			break;
		}
	}

	private void shareDialog() {
		// The dialog is built once and reused on later taps.
		if (window == null) {
			// Returning before the dialog is created leaves window null, so a tap after the
			// article loads builds it then.
			if (article == null) {
				return;
			}
			ShareModel model = new ShareModel();
			model.setTitle(getString(R.string.app_name));
			// The same article URL is used as both the share link and the share image.
			model.setTitleUrl("http://store-api.example/index.php?m=app&c=news&a=info&id=" + id);
			model.setText(article.getTitle());
			model.setImage("http://store-api.example/index.php?m=app&c=news&a=info&id=" + id);
			window = new ShareMenuDialog(this);
			window.setShareModel(model);
		}
		window.show();
	}

}
