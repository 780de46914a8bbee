/*
 * Robolectric UI tests for the car-brand catalog, the goods shop, buying a quantity, confirming an
 * order and the member's order list. Each test drives real activities through the AppTestBase
 * helpers. A test launches a screen, waits for its asynchronously loaded data with waitUntil,
 * clicks or types, and then either moves on to the next activity with follow or checks the Intent
 * it started. Expected strings, counts and prices come from the backend's seeded data, including
 * one seed order for the logged-in member. The private helpers at the end open the confirm-order
 * screen, pick shop installation, fill the consignee form and place extra orders over the api.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.activity.AddressActivity;
import com.galbeza.chelipin.activity.CarBuyHomeActivity;
import com.galbeza.chelipin.activity.CarDetailActivity;
import com.galbeza.chelipin.activity.CarSelectActivity;
import com.galbeza.chelipin.activity.ConfirmOrderActivity;
import com.galbeza.chelipin.activity.ConsineeEditActivity;
import com.galbeza.chelipin.activity.GoodsDetailActivity;
import com.galbeza.chelipin.activity.LoginActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.OrderDetailActivity;
import com.galbeza.chelipin.activity.OrderListActivity;
import com.galbeza.chelipin.activity.ShopChooseActivity;
import com.galbeza.chelipin.adapter.CarGoodsGridAdapter;
import com.galbeza.chelipin.model.CarGoodsItem;
import com.galbeza.chelipin.response.ResultCarDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Car brands, the goods shop, buying, confirming an order, my orders. */
public class ShopTest extends AppTestBase {

    @Test
    public void brandsSortedWithSideBarOpenModelsAndDetail() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 1);
        // The brand tab loads asynchronously, so the wait covers both the list view being inflated
        // and its adapter having rows before the ListView is read.
        waitUntil("brands", () -> main.findViewById(R.id.country_lvcountry) != null
                && ((ListView) main.findViewById(R.id.country_lvcountry)).getCount() > 0);
        ListView brands = main.findViewById(R.id.country_lvcountry);
        StringBuilder rows = new StringBuilder();
        // A row adds its letter header only while that header is visible, so a letter appears only
        // before the first brand of its group; for example, 奔驰 follows B宝马 with no second B.
        for (int i = 0; i < brands.getCount(); i++) {
            View catalog = row(brands, i).findViewById(R.id.catalog);
            rows.append(catalog.getVisibility() == View.VISIBLE ? text(row(brands, i), R.id.catalog) : "")
                    .append(text(row(brands, i), R.id.title)).append(' ');
        }
        assertEquals("A奥迪 B宝马 奔驰 比亚迪 D大众 F丰田 福特 J吉利 L雷克萨斯 M马自达 R日产 T特斯拉 W沃尔沃 X现代 ",
                rows.toString());

        View sideBar = main.findViewById(R.id.sidrbar);
        // The side bar is split into 27 equal slots, so 3.5 slot heights is the middle of the
        // fourth slot, D. With a 540-pixel bar each slot is 20 pixels, and the touch at y=70 lies
        // inside D's 60–80 band.
        float letterD = sideBar.getHeight() * 3.5f / 27; // A..Z and #
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one x, so the bar sees a tap rather than a drag. The
        // looper is then idled so any scroll posted by the touch has run before the position is
        // read.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letterD, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, letterD, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 4 is the fifth row in the order asserted above, the first brand under the D
        // header.
        assertEquals(4, brands.getFirstVisiblePosition()); // 大众

        brands.performItemClick(row(brands, 0), 0, 0);
        CarSelectActivity models = follow(main, CarSelectActivity.class);
        ListView list = models.findViewById(R.id.lv_car_list);
        // The first brand's model list loads asynchronously and holds exactly three entries in the
        // seed data.
        waitUntil("models", () -> list.getCount() == 3);
        assertEquals("奥迪A6L", text(row(list, 1), R.id.tv_car_select_title));
        row(list, 1).performClick();
        CarDetailActivity detail = follow(models, CarDetailActivity.class);
        WebView web = detail.findViewById(R.id.car_details_webview);
        waitUntil("detail", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>奥迪A6L</h3><p>厂商指导价：42.79"));
        // Feeds the detail screen a successful response whose data object is empty; the test only
        // requires that this call does not throw.
        detail.onSuccess(new Gson().fromJson("{\"success\":1,\"data\":{}}", ResultCarDetail.class), 0); // no info
    }

    @Test
    public void goodsCellReusedForGoodsWithoutPriceShowsNoPrice() {
        List<CarGoodsItem> goods = new Gson().fromJson("[{\"name\":\"a\",\"shop_price\":\"599.00\"},{\"name\":\"b\"}]",
                new TypeToken<List<CarGoodsItem>>() {}.getType());
        CarGoodsGridAdapter adapter = new CarGoodsGridAdapter(RuntimeEnvironment.getApplication(), goods);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // The cell built for the priced item is handed back as the convert view for the second
        // item, which has no shop_price. The adapter must therefore clear the old ￥599.00 instead
        // of leaving it in place.
        View cell = adapter.getView(0, null, grid);
        assertEquals("", text(adapter.getView(1, cell, grid), R.id.cargoods_price_tv));
    }

    @Test
    public void goodsShopPagesSearchesAndFilters() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.collect_money);
        CarBuyHomeActivity shop = follow(main, CarBuyHomeActivity.class);
        PullToRefreshBase<?> pull = shop.findViewById(R.id.goods_gridview);
        AdapterView<?> grid = (AdapterView<?>) pull.getRefreshableView();
        // The grid must show a first page of 10 rows, then 12 once the last page is in.
        pages(pull, 10, 12);
        // Times the pull past the end, so a pull that blocks the main thread before reporting that
        // there is no more data fails the test instead of only being slow.
        long start = System.nanoTime();
        pull(pull, true);
        assertTrue("the end-of-list pull blocks the UI thread", System.nanoTime() - start < 1_000_000_000L);
        assertEquals("没有更多数据", lastToast());
        // Moving the looper clock on by a second lets any delayed completion of the pull run;
        // after that the pull must have stopped refreshing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());

        // Each filter tab opens its own list, and the row indexes pick fixed seed entries. The
        // waits check both the grid size and a known name because each reload arrives
        // asynchronously.
        click(shop, R.id.navigation_1); // goods brand: 博世
        row((ListView) shop.findViewById(R.id.pinpai_list), 2).performClick();
        waitUntil("brand", () -> grid.getCount() == 3 && text(row(grid, 2), R.id.cargoods_name_tv).equals("博世汽车空调滤芯"));
        click(shop, R.id.navigation_2); // category: 机油
        row((ListView) shop.findViewById(R.id.fenlei_list), 1).performClick();
        waitUntil("category", () -> grid.getCount() == 3 && text(row(grid, 0), R.id.cargoods_name_tv).startsWith("嘉实多极护"));
        click(shop, R.id.navigation_3); // car brand: 大众
        row((ListView) shop.findViewById(R.id.carpinpai_list), 4).performClick();
        waitUntil("car brand", () -> grid.getCount() == 4);

        type(shop, R.id.search_words_edit, "米其林");
        click(shop, R.id.search_btn);
        waitUntil("search", () -> grid.getCount() == 1);
        assertEquals("米其林浩悦4 205/55R16轮胎", text(row(grid, 0), R.id.cargoods_name_tv));
        // Prices show a yuan sign and two decimals.
        assertEquals("￥599.00", text(row(grid, 0), R.id.cargoods_price_tv));
    }

    @Test
    public void goodsDetailBuysAQuantity() {
        CarBuyHomeActivity shop = launch(CarBuyHomeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshBase<?>) shop.findViewById(R.id.goods_gridview)).getRefreshableView();
        waitUntil("goods", () -> grid.getCount() > 0);
        // Row 3 is passed as both position and id; the ConfirmOrder intent checked below carries
        // goods id "4" for this fourth grid entry.
        grid.performItemClick(row(grid, 3), 3, 3);
        GoodsDetailActivity detail = follow(shop, GoodsDetailActivity.class);
        waitUntil("detail", () -> text(detail, R.id.goods_name_tv).length() > 0);
        assertEquals("嘉实多极护全合成机油 5W-30 4L", text(detail, R.id.goods_name_tv));
        assertEquals("￥369.00", text(detail, R.id.goods_price_tv));

        // The two increments and one decrement end at 2, so the dialog's counter starts at 1.
        click(detail, R.id.buy_btn);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.add_tv).performClick();
        buy.findViewById(R.id.add_tv).performClick();
        buy.findViewById(R.id.sub_tv).performClick();
        assertEquals("2", ((TextView) buy.findViewById(R.id.num_tv)).getText().toString());
        // The confirm button starts ConfirmOrderActivity with the id as a String extra and the
        // quantity as an int, the same shape confirmOrder below builds.
        buy.findViewById(R.id.surebtn).performClick();
        Intent order = started(detail, ConfirmOrderActivity.class);
        assertEquals("4", order.getStringExtra("id"));
        assertEquals(2, order.getIntExtra("num", 0));
    }

    @Test
    public void confirmOrderWithConsigneeAndShopCreatesIt() {
        // Gives the device a fixed location and region before the order screen opens.
        placeDevice(31.2304, 121.5440, "上海市", "上海市", "浦东新区");
        login();
        ConfirmOrderActivity confirm = confirmOrder("4", 2);
        // The goods total is quantity times unit price, 2 × 369.00 = 738.0, shown here with one
        // decimal place.
        assertEquals("￥738.0", text(confirm, R.id.goods_count_tv));

        click(confirm, R.id.consinee_layout);
        ConsineeEditActivity form = follow(confirm, ConsineeEditActivity.class);
        fill(form, "车友乙", "13900000002", "天河路8号");
        click(form, R.id.consinee_choose_tv);
        // The form shows the picked region's three levels joined by hyphens; the confirm screen
        // later joins them with no separator in front of the street address.
        pickFor(form, AddressActivity.class, "广东省", "广州市", "天河区");
        assertEquals("广东省-广州市-天河区", text(form, R.id.consinee_choose_tv));
        click(form, R.id.sure_btn);
        // Hands the form's result back to the confirm screen, which shows the consignee's name and
        // phone separated by a single space.
        returnResult(confirm, form);
        assertEquals("车友乙 13900000002", text(confirm, R.id.consinee_tv));
        assertEquals("广东省广州市天河区天河路8号", text(confirm, R.id.consinee_add_tv));

        // Shop installation is selected before the shop row is used; the chosen shop's name then
        // appears on the confirm screen.
        chooseShopInstallation(confirm);
        click(confirm, R.id.shop_layout);
        ShopChooseActivity shops = follow(confirm, ShopChooseActivity.class);
        ListView shopList = shops.findViewById(R.id.listview);
        waitUntil("shops", () -> shopList.getCount() == 2);
        shopList.performItemClick(row(shopList, 1), 1, 1);
        returnResult(confirm, shops);
        assertEquals("车友汇陆家嘴店", text(confirm, R.id.shop_name_tv));

        View submit = confirm.findViewById(R.id.comit_btn);
        // Two full down/up sequences with the looper idled between them make a double tap. The
        // order list later holds exactly two orders, the seed one and this one, so the second tap
        // must not create another order.
        for (int i = 0; i < 2; i++) { // a quick double tap: one order
            long t = SystemClock.uptimeMillis();
            submit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            submit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Submission is complete once the confirm screen has started its next activity, the order
        // list.
        waitUntil("submitted", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderListActivity orders = follow(confirm, OrderListActivity.class);
        AdapterView<?> rows = (AdapterView<?>) ((PullToRefreshBase<?>) orders.findViewById(R.id.order_listv)).getRefreshableView();
        waitUntil("orders", () -> count(rows) == 2);
        assertEquals("嘉实多极护全合成机油 5W-30 4L", text(row(rows, 0), R.id.goods_name_tv));
        assertEquals("￥738.00", text(row(rows, 0), R.id.order_money_tv));
        // The visible row 0 is clicked at adapter position 1 because the list's header row takes
        // position 0.
        rows.performItemClick(row(rows, 0), 1, 1); // position 1: below the list's header row
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        // The detail screen separates name and phone with two spaces, unlike the confirm screen's
        // one space.
        assertEquals("车友乙  13900000002", text(detail, R.id.consinee_tv));
        assertEquals("广东省广州市天河区天河路8号", text(detail, R.id.consinee_add_tv));
        assertEquals("车友汇陆家嘴店", text(detail, R.id.shop_name_tv));
    }

    @Test
    public void myOrdersPageAndOpenTheirDetail() throws Exception {
        login();
        // Ten added orders plus the seed order make eleven, so paging shows 10 rows and then 11.
        for (int i = 0; i < 10; i++) {
            addOrder();
        }
        OrderListActivity orders = fromMeTab(R.id.me_yuding_order, OrderListActivity.class);
        PullToRefreshBase<?> pull = orders.findViewById(R.id.order_listv);
        AdapterView<?> rows = (AdapterView<?>) pull.getRefreshableView();
        pages(pull, 10, 11);
        // The list is newest first, so the seed order, being the oldest, is the last row at index
        // 10.
        assertEquals("202404151400001", text(row(rows, 10), R.id.order_sn_tv)); // the seed order, oldest

        rows.performItemClick(row(rows, 10), 11, 11); // position 11: below the list's header row
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        assertEquals("订单号   202404151400001", text(detail, R.id.order_sn_tv));
        assertEquals("车友甲  13800000001", text(detail, R.id.consinee_tv));
        assertEquals("上海市浦东新区世纪大道100号", text(detail, R.id.consinee_add_tv));
        assertEquals("米其林浩悦4 205/55R16轮胎", text(detail, R.id.goods_name_tv));
        // goods_num_tv appears twice on the detail screen, so each copy is looked up inside its
        // own parent: the goods line shows the item count and the bottom bar shows the total.
        assertEquals("2件", text(detail.findViewById(R.id.goods_layout), R.id.goods_num_tv));
        View bottom = (View) detail.findViewById(R.id.goods_count_tv).getParent();
        assertEquals("共2件", text(bottom, R.id.goods_num_tv));
        // The seed order's total is 2 items × 599.00 = 1198.00.
        assertEquals("￥1198.00", text(bottom, R.id.goods_count_tv));
    }

    @Test
    public void consigneeFormToastsEachMissingOrBadField() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsineeEditActivity.class)
                .putExtra("sendTypeId", 1); // home installation, as the order screen sends by default
        ConsineeEditActivity form = launch(ConsineeEditActivity.class, intent);
        // Each case repairs the previous case's fault and breaks the next check, following the
        // form's order of checks: empty name, invalid phone, empty address, and finally no region
        // chosen.
        String[][] cases = {
            {"", "13900000002", "天河路8号", "收货人姓名不能为空"},
            {"车友乙", "12345", "天河路8号", "输入电话号码不合法"},
            {"车友乙", "13900000002", "", "输入地址不能为空"},
            {"车友乙", "13900000002", "天河路8号", "请选择地区"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            click(form, R.id.sure_btn);
            assertEquals(c[3], lastToast());
        }
        // After every failed check the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void submitAsksForLoginThenConsigneeThenShop() {
        // Without a login, the submit button first sends the user to the login screen.
        ConfirmOrderActivity confirm = confirmOrder("1", 1);
        click(confirm, R.id.comit_btn);
        started(confirm, LoginActivity.class);

        login();
        // Once logged in, with shop installation and no consignee, submit opens the consignee
        // form; there a name and phone with an empty street address are accepted and returned.
        chooseShopInstallation(confirm);
        click(confirm, R.id.comit_btn);
        ConsineeEditActivity form = follow(confirm, ConsineeEditActivity.class);
        fill(form, "车友乙", "13900000002", "");
        click(form, R.id.sure_btn);
        returnResult(confirm, form);
        // With the consignee set, the next missing piece is the shop.
        click(confirm, R.id.comit_btn);
        started(confirm, ShopChooseActivity.class);
        click(confirm, R.id.send_layout); // home installation: the address is asked for again
        ShadowDialog.getLatestDialog().findViewById(R.id.com_to_home).performClick();
        // After switching to home installation, the saved consignee, which has no street address,
        // is no longer enough, so submit opens the consignee form again.
        click(confirm, R.id.comit_btn);
        started(confirm, ConsineeEditActivity.class);
    }

    @Test
    public void failedSearchShowsTheBackendsMessage() {
        CarBuyHomeActivity shop = launch(CarBuyHomeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshBase<?>) shop.findViewById(R.id.goods_gridview)).getRefreshableView();
        // Waits for the first load so that an emptied grid after the search cannot be confused
        // with a grid that never loaded.
        waitUntil("goods", () -> grid.getCount() > 0);
        type(shop, R.id.search_words_edit, "自行车");
        click(shop, R.id.search_btn);
        // A failed search empties the grid and shows the backend's message as a toast.
        waitUntil("failure", () -> grid.getCount() == 0);
        assertEquals("没有找到相关商品", lastToast());
    }

    // ---- helpers

    private static ConfirmOrderActivity confirmOrder(String goodsId, int num) {
        // Builds the same extras the buy dialog sends: the goods id as a String and the count as
        // an int. The screen counts as ready once its goods line becomes visible after loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("id", goodsId).putExtra("num", num); // as BuyClickView sends it
        ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, intent);
        waitUntil("goods line", () -> confirm.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return confirm;
    }

    private static void chooseShopInstallation(ConfirmOrderActivity confirm) {
        // Opens the delivery-type dialog, picks shop installation and checks that the label
        // changed to match.
        click(confirm, R.id.send_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.come_to_shop).performClick();
        assertEquals("到店安装", text(confirm, R.id.send_type_tv));
    }

    private static void fill(ConsineeEditActivity form, String name, String phone, String address) {
        // Fills only the three free-text fields of the consignee form; the region is picked
        // separately.
        type(form, R.id.consinee_name_et, name);
        type(form, R.id.consinee_phone_et, phone);
        type(form, R.id.consinee_addr_et, address);
    }

    /** Places one more order for the seed member straight with the stand-in, over the proxy. */
    private static void addOrder() throws Exception {
        // The non-ASCII consignee name is URL-encoded as UTF-8 for the form body, and uid 1 places
        // the order for the seed member. The call must report success 1.
        String order = "uid=1&way=1&goods_id=10&goods_num=1&phone=13900000003&address=x&consignee="
                + URLEncoder.encode("车友丙", "UTF-8");
        assertTrue(api("c=order&a=addorder", order).contains("\"success\":1"));
    }
}
