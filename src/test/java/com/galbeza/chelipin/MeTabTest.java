/*
 * Tests the Me tab and the screens it opens, logging in through AppTestBase and waiting for
 * background answers before reading views. Paged screens are reached through shownList, which
 * finds the visible pull-to-refresh list of the current tab, and twoPages, which loads both pages
 * of that list and taps its first row. Each test then reads the intent that the tap started.
 * Several tests also query the backend through api afterwards, so every change must show both on
 * screen and on the server side.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galbeza.chelipin.activity.CollectionActivity;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.OrderListActivity;
import com.galbeza.chelipin.activity.PersonInfoActivity;
import com.galbeza.chelipin.activity.SystemNotificationActivity;
import com.galbeza.chelipin.activity.TieziManageActivity;
import com.galbeza.chelipin.activity.WashCarPreActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, favourites, my posts and replies, violation notices. */
public class MeTabTest extends AppTestBase {

    /** The pull-to-refresh list the activity shows (the list of its current tab). */
    static PullToRefreshListView shownList(Activity a) {
        // Starts the search at the window's decor view, so every view in the activity is reached,
        // including those inside fragments.
        return find(a.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order, returning the first shown PullToRefreshListView or null. A hidden
     * one is not returned, but the walk still descends into it. The loop condition ends at once
     * for any view that is not a ViewGroup.
     */
    static PullToRefreshListView find(View v) {
        if (v instanceof PullToRefreshListView && v.isShown()) {
            return (PullToRefreshListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PullToRefreshListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A list that shows 10 rows, then 12 after a pull up; then its first row (or that view of it) is tapped. */
    static ListView twoPages(PullToRefreshListView ptr, int id) {
        // pages loads the first page of 10 rows, then pulls up for the second page, 12 rows in
        // all; row 0 is then tapped. An id of 0 taps the row itself, while any other id taps that
        // child view, such as tv_main_tiezi on a reply.
        pages(ptr, 10, 12);
        View first = row(ptr, 0);
        (id == 0 ? first : first.findViewById(id)).performClick();
        // Returns the inner ListView so callers can count and read rows after the tap.
        return ptr.getRefreshableView();
    }

    @Test
    public void meTabEntries() {
        ActivityController<MainActivity> main = meTab();
        MainActivity me = main.get();
        for (int id : new int[] {R.id.me_yuding_order, R.id.me_yuding_orders, R.id.me_wash_record, R.id.me_personal_info}) {
            // Reset for each entry so that lastToast reports this click's toast. Without a login,
            // every entry must ask for login and start nothing.
            ShadowToast.reset();
            click(me, id);
            assertEquals("请先登录", lastToast());
            assertNull(shadowOf(me).getNextStartedActivity());
        }
        login();
        // Clearing the memory cache forces a real load. Pausing the loader keeps that load
        // pending, so getLoadingUriForView still reports its uri after the Me tab refreshes on
        // pause and resume.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause(); // holds the avatar's loading task
        main.pause().resume();
        String avatar = ImageLoader.getInstance().getLoadingUriForView((ImageView) me.findViewById(R.id.activity_me_fhoto));
        ImageLoader.getInstance().resume();
        // startsWith leaves room for anything appended after the avatar path.
        assertTrue(avatar, avatar.startsWith("http://api.carshop.example/upload/avatar/1.jpg"));
        View root = me.findViewById(R.id.activity_me_locat);
        assertEquals("车友甲", text(root, R.id.me_username_tv));
        assertEquals("预定订单(1)", text(root, R.id.me_yuding_orders));
        assertEquals("我的帖子(12)", text(root, R.id.me_tiezis));
        assertEquals("您有2条未读消息", text(root, R.id.tv_have_message));

        // Pairs each view id with the activity it must start. Two views each lead to
        // OrderListActivity, TieziManageActivity and SystemNotificationActivity.
        Object[][] entries = {{R.id.me_yuding_order, OrderListActivity.class}, {R.id.me_yuding_orders, OrderListActivity.class},
            {R.id.me_my_tiezi, TieziManageActivity.class}, {R.id.me_tiezis, TieziManageActivity.class},
            {R.id.me_my_collect, CollectionActivity.class}, {R.id.me_wash_record, WashCarPreActivity.class},
            {R.id.me_personal_info, PersonInfoActivity.class}, {R.id.me_sys_notify, SystemNotificationActivity.class},
            {R.id.tv_have_message, SystemNotificationActivity.class}};
        for (Object[] e : entries) {
            click(me, (Integer) e[0]);
            started(me, (Class<?>) e[1]);
        }

        click(me, R.id.tv_phone);
        // The phone entry asks first. No activity may start until the dialog's positive button is
        // tapped, and that tap must start ACTION_DIAL with the number as a tel: uri.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("客服电话：12300000000", text(ask.getWindow().getDecorView(), R.id.dialog_message));
        assertNull(shadowOf(me).getNextStartedActivity());
        ask.findViewById(R.id.dialog_positive).performClick();
        Intent dial = startedIntent(me);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12300000000", dial.getDataString());
    }

    @Test
    public void favourites() throws Exception {
        login();
        CollectionActivity fav = fromMeTab(R.id.me_my_collect, CollectionActivity.class);
        GridView forums = fav.findViewById(R.id.content_list);
        // There are four favourite forums. The first is opened through its label, and its url must
        // end with fid=2.
        waitUntil("forums", () -> count(forums) == 4);
        View forum = row(forums, 0);
        assertEquals("上海车友会", text(forum, R.id.grid_item_tv));
        forum.findViewById(R.id.grid_item_tv).performClick();
        String url = startedIntent(fav).getStringExtra("url");
        assertTrue(url.endsWith("forumdisplay&fid=2"));
        assertTrue(webPage(url).contains("<h1>上海车友会</h1><ul><li><a href=\"forum.php?mod=viewthread&amp;tid=105\">浦东哪家洗车店性价比高</a>"));

        // rl_delivery_layout switches to the posts list. twoPages then loads its 12 rows and opens
        // the first one, which must be thread 112.
        click(fav, R.id.rl_delivery_layout);
        ListView posts = twoPages(shownList(fav), 0);
        Intent page = started(fav, DetailWebView.class);
        assertTrue(page.getStringExtra("url").endsWith("viewthread&tid=112"));
        assertTrue(webPage(page.getStringExtra("url")).contains("<h1>车内异味去除小妙招</h1><p>楼主分享：车内异味去除小妙招，欢迎交流。</p>"));

        // Deletion is checked three ways: the list drops from 12 to 11 rows, the first row's title
        // changes, and neither backend page (curpage 1 or 2) still lists that title.
        String title = text(row(posts, 0), R.id.tv_name);
        row(posts, 0).findViewById(R.id.del_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> count(posts) == 11);
        assertEquals("删除成功", lastToast());
        assertFalse(title.equals(text(row(posts, 0), R.id.tv_name)));
        String left = api("c=collection&a=thread&user_id=1&curpage=1") + api("c=collection&a=thread&user_id=1&curpage=2");
        assertFalse(left.contains(title));
    }

    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        login();
        CollectionActivity fav = fromMeTab(R.id.me_my_collect, CollectionActivity.class);
        click(fav, R.id.rl_delivery_layout);
        PullToRefreshListView posts = shownList(fav);
        waitUntil("page 1", () -> count(posts) == 10);
        // With the network cut, the pull up must fail. Once the backend is back, the same pull
        // must bring page 2 for 12 rows, showing the failed page was not counted as loaded.
        cutNetwork();
        pull(posts, true);
        waitUntil("failed", () -> !posts.isRefreshing());
        startBackend();
        pull(posts, true);
        waitUntil("page 2", () -> count(posts) == 12);
    }

    @Test
    public void myPostsAndReplies() throws Exception {
        login();
        TieziManageActivity mine = fromMeTab(R.id.me_my_tiezi, TieziManageActivity.class);
        // The first tab lists the user's own posts, and its first row opens thread 212.
        twoPages(shownList(mine), 0);
        String post = startedIntent(mine).getStringExtra("url");
        assertTrue(post.endsWith("viewthread&tid=212"));
        assertTrue(webPage(post).contains("<h1>车友聚会照片</h1>"));

        // The second tab lists replies. Tapping the main-post label of the first row, not the row
        // itself, opens thread 312.
        click(mine, R.id.rl_delivery_layout);
        twoPages(shownList(mine), R.id.tv_main_tiezi);
        Intent page = started(mine, DetailWebView.class);
        assertTrue(page.getStringExtra("url").endsWith("viewthread&tid=312"));
        assertTrue(webPage(page.getStringExtra("url")).contains("<h1>分享一下我的保养记录</h1><p>已收藏</p>"));
    }

    @Test
    public void violationNotices() throws Exception {
        login();
        SystemNotificationActivity notices = fromMeTab(R.id.me_sys_notify, SystemNotificationActivity.class);
        ListView list = notices.findViewById(R.id.list_content);
        waitUntil("notices", () -> count(list) == 3);
        View first = row(list, 0);
        assertEquals("未处理", text(first, R.id.tv_inf_handled));
        // The handle button asks first, and only the dialog's positive button sends the request.
        // first is the same row view, so its label must change in place.
        first.findViewById(R.id.btn_chuli).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil("handled", () -> text(first, R.id.tv_inf_handled).equals("已处理"));
        // Spaces are removed so the regex need not match JSON spacing. It requires id "1" to come
        // before handled "1" within one object that has no nested braces.
        assertTrue(api("c=Member&a=system&user_id=1").replace(" ", "")
                .matches(".*\\{\"id\":\"1\",[^}]*\"handled\":\"1\"}.*"));
    }
}
