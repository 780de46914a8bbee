/*
 * Tests the news list, an article, its comments, search and sharing. Each test launches a screen,
 * acts on its views and waits for the backend's answer before reading rows. Rows are read through
 * rowText, which yields an empty string for rows not loaded yet, so wait conditions can poll it
 * without throwing. The share test reads the parameters ShareSDK holds for a platform and the
 * notice posted afterwards.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.activity.CarNewsActivity;
import com.galbeza.chelipin.activity.CommentActiviy;
import com.galbeza.chelipin.activity.LoginActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.NewsDetailActivity;
import com.galbeza.chelipin.activity.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/** Car news, an article, its comments, search, share. */
public class NewsTest extends AppTestBase {

	private static final String LAST = "多地发布新版机动车停车收费标准"; // article 14, the newest, 12 comments

	@Test
	public void newsListPagesAndSwitchesCategories() throws Exception {
		CarNewsActivity news = launch(CarNewsActivity.class);
		PullToRefreshListView list = news.findViewById(R.id.news_list);
		// There are fourteen articles: 10 on the first page and 4 more after a pull up. The
		// newest, LAST, is row 0.
		pages(list, 10, 14);
		assertEquals(LAST, rowText(list, 0, R.id.item_art_title));
		assertEquals(3, ((android.support.v4.view.ViewPager) news.findViewById(R.id.viewpager)).getAdapter().getCount());
		ViewGroup cates = news.findViewById(R.id.navigation_left);
		// The category strip holds one view per category, with its label as the first child; child
		// 1 must read 新车.
		assertEquals("新车", ((TextView) ((ViewGroup) cates.getChildAt(1)).getChildAt(0)).getText().toString());

		cates.getChildAt(1).performClick(); // 新车: articles 1-3
		waitUntil("新车", () -> count(list) == 3);
		assertEquals("大众途观L换代车型预售开启", rowText(list, 0, R.id.item_art_title));

		// img_more shows a grid of categories. Its row 1 is 用车, chosen here through its label.
		click(news, R.id.img_more);
		GridView more = news.findViewById(R.id.navigations_more);
		View yongChe = row(more, 1);
		assertEquals("用车", text(yongChe, R.id.grid_item_tv));
		yongChe.findViewById(R.id.grid_item_tv).performClick(); // 用车: articles 9-11
		waitUntil("用车", () -> "机油保养周期全解析".equals(rowText(list, 0, R.id.item_art_title)));
		// Passing false pulls down. The list must be refreshing at once, and afterwards it must
		// still have 3 rows with the same first title, so a refresh replaces rows rather than
		// appending them.
		pull(list, false);
		assertTrue("the pull down refreshes", list.isRefreshing());
		waitUntil("用车 refreshed", () -> !list.isRefreshing());
		assertEquals(3, count(list));
		assertEquals("机油保养周期全解析", rowText(list, 0, R.id.item_art_title));
	}

	@Test
	public void rowOpensArticleWithTitleTimeBodyAndCommentCount() {
		CarNewsActivity news = launch(CarNewsActivity.class);
		PullToRefreshListView list = news.findViewById(R.id.news_list);
		waitUntil("page 1", () -> count(list) == 10);
		row(list, 0).performClick();
		NewsDetailActivity detail = follow(news, NewsDetailActivity.class);
		waitUntil("article", () -> text(detail, R.id.news_title_tv).equals(LAST));
		assertEquals("2024-04-14 09:00:00", text(detail, R.id.news_time_tv));
		assertEquals("12", text(detail, R.id.com_tv));
		// The body is loaded through loadDataWithBaseURL, so the shadow's last data holds the
		// article HTML.
		String body = shadowOf((WebView) detail.findViewById(R.id.news_content_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(body, body.contains("<p>" + LAST + "。</p>"));
	}

	@Test
	public void commentsPageAndAPostedCommentIsListed() throws Exception {
		login();
		NewsDetailActivity detail = launch(NewsDetailActivity.class, new Intent().putExtra("id", "14"));
		waitUntil("article", () -> text(detail, R.id.com_tv).equals("12"));
		click(detail, R.id.com_tv);
		CommentActiviy comments = follow(detail, CommentActiviy.class);
		PullToRefreshListView list = comments.findViewById(R.id.content_list);
		pages(list, 10, 12);
		assertEquals("支持国产品牌", rowText(list, 0, R.id.mem_comm_tv));

		// The typed text has spaces around it. The listed comment must be trimmed, and the box
		// must be empty after a success.
		type(comments, R.id.comment_edit, " 很有参考价值 ");
		click(comments, R.id.send_btn);
		waitUntil("reload", () -> "很有参考价值".equals(rowText(list, 0, R.id.mem_comm_tv)));
		assertEquals("车友甲", rowText(list, 0, R.id.mem_name_tv));
		assertEquals("评论成功", lastToast());
		assertEquals("", text(comments, R.id.comment_edit));
	}

	@Test
	public void commentNeedsLoginAndText() {
		CommentActiviy comments = launch(CommentActiviy.class, new Intent().putExtra("id", "14"));
		type(comments, R.id.comment_edit, "好文");
		click(comments, R.id.send_btn);
		// Without a login, send must open LoginActivity instead of posting.
		started(comments, LoginActivity.class);

		login();
		type(comments, R.id.comment_edit, "   ");
		// Counting shown dialogs before and after the click tells whether a request went out. A
		// blank text must send none and show no toast.
		int requests = ShadowDialog.getShownDialogs().size(); // each request shows its progress dialog
		ShadowToast.reset();
		click(comments, R.id.send_btn);
		assertEquals(requests, ShadowDialog.getShownDialogs().size());
		assertEquals(null, lastToast());
	}

	@Test
	public void failedCallShowsItsMessage() throws Exception {
		// With the network cut, the first list load fails and its message must appear as a toast.
		cutNetwork();
		launch(CarNewsActivity.class);
		toast("网络无连接或异常");
	}

	@Test
	public void aFailedPullUpLoadsThatPageOnTheNextPull() throws Exception {
		PullToRefreshListView list = launch(CarNewsActivity.class).findViewById(R.id.news_list);
		waitUntil("page 1", () -> count(list) == 10);
		cutNetwork();
		pull(list, true);
		toast("网络无连接或异常");
		startBackend();
		// The next pull must fetch the page that failed, giving 14 rows with page 2 neither
		// skipped nor doubled.
		pages(list, 10, 14);
	}

	@Test
	public void searchNarrowsByTitleAndOpensTheArticle() {
		SearchActivity search = launch(SearchActivity.class);
		// The progress dialog closing marks the article list as loaded. Filtering then runs on the
		// typed text alone, so counts are checked right after each setText.
		waitUntil("articles", () -> !ShadowDialog.getLatestDialog().isShowing());
		EditText box = search.findViewById(R.id.et_search);
		ListView results = search.findViewById(R.id.lv_search);
		box.setText("没有这篇");
		assertEquals(0, count(results));
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_nothing).getVisibility());
		// 续航 matches two titles, and tapping the first one must open article 6.
		box.setText("续航");
		assertEquals(2, count(results));
		View row = row(results, 0);
		assertEquals("特斯拉Model 3焕新版冬季续航实测", text(row, R.id.item_art_title));
		assertEquals(View.GONE, search.findViewById(R.id.tv_search_nothing).getVisibility());
		row.performClick();
		assertEquals("6", startedIntent(search).getStringExtra("id"));
	}

	@Test
	public void shareAnArticleAndTheApp() {
		NewsDetailActivity detail = launch(NewsDetailActivity.class, new Intent().putExtra("id", "14"));
		waitUntil("article", () -> text(detail, R.id.news_title_tv).equals(LAST));
		click(detail, R.id.share_icon);
		// The QQ button must hand ShareSDK the app name as the title, the article title as the
		// text, and the article's info url with id 14.
		ShadowDialog.getLatestDialog().findViewById(R.id.qq_share).performClick();
		Platform.ShareParams sent = ShareSDK.getPlatform(QQ.NAME).getShareParams();
		assertEquals("车里品", sent.getTitle());
		assertEquals(LAST, sent.getText());
		assertEquals("http://store-api.example/index.php?m=app&c=news&a=info&id=14", sent.getTitleUrl());
		assertEquals("分享成功", shareNotice());

		// meTab returns a MainActivity on the Me tab. Its share entry must share the apk download
		// url as the text.
		MainActivity main = meTab().get();
		click(main, R.id.me_share_app);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.tencentweibo_share).performClick();
		assertEquals("http://download.carshop.example/app.apk", ShareSDK.getPlatform(TencentWeibo.NAME).getShareParams().getText());
		assertEquals("分享成功", shareNotice());
	}

	/** The text of the app's share notice. */
	private static String shareNotice() {
		// Reads the notification with id 165191050. The text from its extras is preferred, and the
		// ticker is used when the extras hold none.
		waitUntil("notice", () -> true);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(165191050);
		CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
		return String.valueOf(text != null ? text : n.tickerText);
	}

	/**
	 * An index at or past the row count gives "" instead of reading a missing row, so wait
	 * conditions can poll before the list fills. For example, with 0 rows, rowText(list, 0, id)
	 * returns "".
	 */
	private static String rowText(PullToRefreshListView list, int row, int id) {
		return row < count(list) ? text(row(list, row), id) : "";
	}
}
