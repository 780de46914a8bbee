/*
 * Drives the app's start, Home tab, update, network and car club flows through Robolectric, using
 * helpers inherited from AppTestBase and waiting with waitUntil for background answers before
 * asserting. Two tests hold the BackendStub class monitor around a step, which orders that step
 * against any backend code that synchronizes on the same class. The service tests take an intent
 * that MainActivity queued, then build and start that service by hand. The private helpers find
 * the one visible tab, press the back key, and pop a started-service intent of one class from the
 * queue.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbeza.chelipin.activity.CarBuyHomeActivity;
import com.galbeza.chelipin.activity.CarCludActivity;
import com.galbeza.chelipin.activity.CarNewsActivity;
import com.galbeza.chelipin.activity.CarServiceActivity;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.activity.InfringeQueryActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.MemberShopsActivity;
import com.galbeza.chelipin.activity.SearchActivity;
import com.galbeza.chelipin.service.DownLoadService;
import com.galbeza.chelipin.service.NetWorkService;
import com.galbeza.chelipin.util.Statics;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendStub;

/** The start, automatic login, update check, network notice, Home tab, car club. */
public class HomeTest extends AppTestBase {

	/** A view of each tab's fragment: Home, brands, nearby services, Me. */
	private static final int[] TABS = {R.id.company_show, R.id.country_lvcountry, R.id.near_4s_layout, R.id.me_share_app};

	@Test
	public void guideOpensMainWhoseTabsSwitchAndBackTwiceExits() {
		MainActivity main = throughGuide();
		// Walks tabs 3, 2, 1, 0, so every switch leaves a different tab and the loop ends on Home;
		// shownTab must name exactly the tab just chosen.
		for (int tab = 3; tab >= 0; tab--) {
			tab(main, tab);
			assertEquals(tab, shownTab(main));
		}
		tab(main, 2);
		back(main); // from another tab back goes Home
		assertEquals(0, shownTab(main));
		// On Home the first back only shows the exit hint and keeps the activity alive; the second
		// back, straight after, must finish it.
		back(main);
		assertEquals(main.getString(R.string.exit_hint), lastToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedLoginLogsInAtStartAndMeTabShowsName() {
		login();
		MApplication.getInstance().setUser(null); // a new start keeps only the saved account
		// The launch starts with no user in memory, so the name can reach the Me tab only through
		// the automatic login.
		MainActivity main = launch(MainActivity.class);
		// Waits on getUser_2 rather than on a view, because the name check below needs the login
		// answer to have arrived.
		waitUntil("automatic login", () -> MApplication.getInstance().getUser_2() != null);
		tab(main, 3);
		assertEquals("车友甲", text(main, R.id.me_username_tv));
	}

	@Test
	public void meTabShownBeforeAutomaticLoginAnswersShowsTheUserOnceItDoes() {
		login();
		MApplication.getInstance().setUser(null);
		final MainActivity main;
		synchronized (BackendStub.class) { // the stand-in answers only after the Me tab shows
			main = launch(MainActivity.class);
			tab(main, 3);
		}
		// The tab was drawn before any login answer could arrive, so this passes only if that
		// answer updates the view already on screen.
		waitUntil("name on the Me tab", () -> "车友甲".equals(text(main, R.id.me_username_tv)));
	}

	@Test
	public void newerVersionOffersDownloadOfTheApk() throws Exception {
		String url = "http://download.carshop.example/app-2.apk";
		// setVersion makes BackendStub report version "2" with this url, which must be treated as
		// newer so that the update is offered.
		BackendStub.setVersion("2", url);
		// Mounted external storage gives the download somewhere to write its file under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = launch(MainActivity.class);
		waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.update_yes_or_no), shadowOf(dialog).getMessage().toString());
		// The positive button accepts the update. The dialog must then close and a DownLoadService
		// start must be queued carrying the same url.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("OK", () -> !dialog.isShowing());
		Intent start = startedService(DownLoadService.class);
		assertEquals(url, start.getStringExtra("url"));
		// The service is built and started by hand from the queued intent, with flags 0 and start
		// id 1, because the shadowed startService only records the intent.
		DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/cacheApk.apk");
		// stopSelf marks the end of the download, so the file is read only after that.
		waitUntil("download", () -> shadowOf(service).isStoppedBySelf());
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void failedDownloadSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent start = new Intent().putExtra("url", "http://download.carshop.example/app-0.apk"); // not the version's url
		DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
		waitUntil("failure", () -> shadowOf(service).isStoppedBySelf());
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test reads the notification with id 0. Applying its content RemoteViews inflates a
		// real view tree, so the percent TextView can be read like any other view.
		View notice = shadowOf(nm).getNotification(0).contentView.apply(service, null);
		assertEquals("下载失败", text(notice, R.id.notification_percent));
	}

	@Test
	public void lostNetworkShowsNotice() {
		MainActivity main = launch(MainActivity.class);
		// Takes the NetWorkService intent that MainActivity queued, then creates and starts the
		// service from it.
		Robolectric.buildService(NetWorkService.class, startedService(NetWorkService.class)).create().startCommand(0, 1);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how ConnectivityManager reports no connection. The broadcast
		// then prompts receivers to check again, and the toast must say the network is closed.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(main.getString(R.string.net_closed), lastToast());
	}

	@Test
	public void homeBannerTilesAndSearchOpenTheirScreens() {
		MainActivity main = launch(MainActivity.class);
		ViewPager banner = main.findViewById(R.id.viewpager);
		waitUntil("banner", () -> banner.getAdapter() != null);
		// There are three banner pages. The image on the first child page carries its page
		// position as an Integer tag.
		assertEquals(3, banner.getAdapter().getCount());
		View page = ((ViewGroup) banner.getChildAt(0)).findViewById(R.id.image);
		int position = (Integer) page.getTag();
		page.performClick();
		Intent web = startedIntent(main);
		// The url is built from the position plus one: a tag of 0 must open .../activity/1.html.
		assertEquals("http://www.carshop.example/activity/" + (position + 1) + ".html", web.getStringExtra("url"));
		// Launching DetailWebView with that same intent must load exactly that url into its
		// WebView.
		DetailWebView detail = launch(DetailWebView.class, web);
		assertEquals(web.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.book_webview)).getLastLoadedUrl());

		int[] tiles = {R.id.company_show, R.id.web_merchant, R.id.offline_merchant, R.id.collect_money, R.id.war_combine, R.id.war_cooperate, R.id.btn_right};
		Class<?>[] screens = {CarNewsActivity.class, CarCludActivity.class, InfringeQueryActivity.class, CarBuyHomeActivity.class, MemberShopsActivity.class, CarServiceActivity.class, SearchActivity.class};
		// tiles and screens are parallel arrays, so tiles[i] must start screens[i] and both must
		// keep the same length and order. company_show doubles as the Home tab's marker in TABS.
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			started(main, screens[i]);
		}
	}

	@Test
	public void leavingHomeCancelsTheBannerRequest() {
		ViewPager banner;
		synchronized (BackendStub.class) { // the stand-in answers once the screen is gone
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			banner = main.get().findViewById(R.id.viewpager);
			// The activity is paused, stopped and destroyed while the monitor is still held, so no
			// banner answer can be handled before the screen is gone.
			main.pause().stop().destroy();
		}
		// Allows any late answer one second to arrive. The adapter must still be null afterwards,
		// meaning the answer never reached the destroyed screen.
		long end = System.currentTimeMillis() + 1000;
		waitUntil("its answer", () -> System.currentTimeMillis() > end);
		assertNull(banner.getAdapter());
	}

	@Test
	public void carClubTileLoadsTheForum() throws Exception {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.web_merchant);
		CarCludActivity club = follow(main, CarCludActivity.class);
		String url = shadowOf((WebView) club.findViewById(R.id.book_webview)).getLastLoadedUrl();
		assertEquals(Statics.URL_CAR_CLUD, url);
		String page = webPage(url);
		// Each entry holds the fid, its closing quote and bracket, and the forum name. For
		// example, "2\">上海车友会" checks for a link ending fid=2">上海车友会</a>. The whole page is used
		// as the failure message.
		for (String forum : new String[] {"2\">上海车友会", "5\">新能源车主之家", "8\">改装与养护", "11\">自驾游天地"}) {
			assertTrue(page, page.contains("<a href=\"bbs/forum.php?mod=forumdisplay&amp;fid=" + forum + "</a>"));
		}
	}

	/**
	 * Returns the index into TABS of the one tab whose marker view is shown, or -1 if none is. If
	 * a second shown tab is found, the test fails at that point. For example, with only
	 * me_share_app shown it returns 3.
	 */
	private static int shownTab(MainActivity main) {
		int shown = -1;
		for (int tab = 0; tab < TABS.length; tab++) {
			View v = main.findViewById(TABS[tab]);
			if (v != null && v.isShown()) {
				assertEquals("two tabs shown", -1, shown);
				shown = tab;
			}
		}
		return shown;
	}

	/**
	 * Sends a whole key press, down then up, so back handling attached to either event fires once.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitUntil("back", () -> true);
	}

	/**
	 * Pops started-service intents off the application's queue until one names the given class.
	 * Intents for other classes popped along the way are lost to later calls. Fails the test if
	 * the queue runs out without a match.
	 */
	private static Intent startedService(Class<?> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !type.getName().equals(started.getComponent().getClassName()));
		assertTrue("no " + type.getSimpleName() + " started", started != null);
		return started;
	}
}
