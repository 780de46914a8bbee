/*
 * Tests the car-service entries reached from tab 2 of MainActivity and from CarServiceActivity,
 * and the shop lists around the device's location or a picked district. It also covers shop detail
 * pages, the hand-off to a map app, the car-wash booking form and the bookings list. Location
 * comes from placeDevice. A hand-off is checked as an ACTION_VIEW intent with a geo uri, after
 * which the handing activity must have finished.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galbeza.chelipin.activity.AddressActivity;
import com.galbeza.chelipin.activity.CarServiceActivity;
import com.galbeza.chelipin.activity.CarServiceNavigationActivity;
import com.galbeza.chelipin.activity.ClearCarServiceActivity;
import com.galbeza.chelipin.activity.GasStationActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.ShopChooseActivity;
import com.galbeza.chelipin.activity.StoreIntroActivity;
import com.galbeza.chelipin.activity.WashCarPreActivity;
import com.galbeza.chelipin.util.PhotoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The car-service screens, nearby shops, the map app, and car-wash bookings. */
public class CarServiceTest extends AppTestBase {

    /**
     * The map intent may only be started once the looper runs, so the wait peeks without taking
     * it. startedIntent then takes it.
     */
    static Intent mapIntent(Activity a) {
        waitUntil("map app", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent map = startedIntent(a);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(a.isFinishing());
        return map;
    }

    /**
     * Each row holds a view id, the expected activity, an extra key and that extra's expected
     * value. A null key, as for the car wash, checks no extra. GasStationActivity serves both 4S
     * shops and gas stations, told apart by store_flag.
     */
    static void assertEntries(Activity host) {
        Object[][] entries = {{R.id.near_4s_layout, GasStationActivity.class, "store_flag", "_4S"},
                {R.id.near_mem_shop_layout, ShopChooseActivity.class, "type", "mem_shop"},
                {R.id.near_gas_layout, GasStationActivity.class, "store_flag", "GAS"},
                {R.id.cleaning_car_layout, ClearCarServiceActivity.class, null, null}};
        // started() takes each click's intent off the queue, so the next click is checked against
        // its own intent.
        for (Object[] e : entries) {
            click(host, (Integer) e[0]);
            Intent next = started(host, (Class<?>) e[1]);
            if (e[2] != null) {
                assertEquals(e[3], next.getStringExtra((String) e[2]));
            }
        }
    }

    static void assertBanner(View screen) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The banner is filled after its data arrives, so the wait holds until the pager has three
        // pages.
        waitUntil("banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void servicesTabAndScreenOpenTheirEntries() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 2);
        assertBanner(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent).getView()); // the tab added last

        assertEntries(main);

        // The Home tab's entry opens CarServiceActivity, which must show the same banner and open
        // the same entries.
        tab(main, 0);
        click(main, R.id.war_cooperate);
        CarServiceActivity service = follow(main, CarServiceActivity.class);
        assertBanner(service.getWindow().getDecorView());
        assertEntries(service);
    }

    @Test
    public void memberShopsNearbyAndInAPickedDistrictThenNavigate() {
        placeDevice(31.2304, 121.4737, "上海市", "上海市", "浦东新区");
        CarServiceActivity service = launch(CarServiceActivity.class);
        click(service, R.id.near_mem_shop_layout);
        ShopChooseActivity shops = follow(service, ShopChooseActivity.class);
        ListView list = shops.findViewById(R.id.listview);
        // The list loads for the placed district. location_tv shows province, city and district
        // joined by dashes.
        View first = rowWith(list, R.id.shop_name_tv, "车友汇浦东旗舰店", null);
        assertEquals("上海市-上海市-浦东新区", text(shops, R.id.location_tv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("6.7km", text(first, R.id.shop_distance_tv));

        // Picking another district reloads the list with only the one shop there. performItemClick
        // on position 0 opens its detail page.
        click(shops, R.id.choose_btn);
        pickFor(shops, AddressActivity.class, "上海市", "上海市", "徐汇区");
        assertEquals("上海市-上海市-徐汇区", text(shops, R.id.location_tv));
        View xuhui = rowWith(list, R.id.shop_name_tv, "车友汇徐汇店", null);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(xuhui, 0, 0);

        StoreIntroActivity intro = follow(shops, StoreIntroActivity.class);
        waitUntil("shop page", () -> text(intro, R.id.store_name_tv).equals("车友汇徐汇店"));
        assertEquals("徐汇区漕溪北路300号", text(intro, R.id.store_addr_tv));
        assertEquals("021-64880003", text(intro, R.id.store_phone_tv));
        assertTrue(text(intro, R.id.store_intro_tv).startsWith("车友汇徐汇店提供洗车"));
        // The image width must equal what PhotoUtils.getAllWidth gives for this screen with those
        // arguments.
        assertEquals(PhotoUtils.getAllWidth(intro, 10, 0, 0), intro.findViewById(R.id.store_img).getLayoutParams().width);
        click(intro, R.id.navigate_btn);
        // CarServiceNavigationActivity hands the shop's coordinates to the map app as a geo uri,
        // then finishes.
        Intent map = mapIntent(follow(intro, CarServiceNavigationActivity.class));
        assertEquals("geo:31.1880,121.4370", map.getDataString());
    }

    @Test
    public void fourSShopsNearbyAndGasStationsInTheMapApp() {
        placeDevice(31.2304, 121.4737, "上海市", "上海市", "浦东新区");
        MainActivity main = launch(MainActivity.class);
        tab(main, 2);
        click(main, R.id.near_4s_layout);
        GasStationActivity station = follow(main, GasStationActivity.class);
        // With store_flag "_4S", GasStationActivity opens ShopChooseActivity and finishes itself
        // at once.
        assertTrue(station.isFinishing());
        ShopChooseActivity shops = follow(station, ShopChooseActivity.class);
        ListView list = shops.findViewById(R.id.listview);
        View first = rowWith(list, R.id.shop_name_tv, "上汽大众浦东4S店", null);
        assertEquals(2, list.getAdapter().getCount());
        // The two 4S shops are expected in this order.
        assertEquals("一汽奥迪浦东4S店", text(row(list, 1), R.id.shop_name_tv));
        list.performItemClick(first, 0, 0);
        StoreIntroActivity intro = follow(shops, StoreIntroActivity.class);
        waitUntil("4S page", () -> text(intro, R.id.store_name_tv).equals("上汽大众浦东4S店"));
        assertEquals("浦东新区川沙路1200号", text(intro, R.id.store_addr_tv));

        // The gas entry instead hands the map app the device's own coordinates with a search
        // query.
        click(main, R.id.near_gas_layout);
        Intent map = mapIntent(follow(main, GasStationActivity.class));
        assertEquals("geo:31.2304,121.4737?q=加油站", map.getData().toString());
    }

    @Test
    public void withoutAMapAppTheUserIsTold() {
        placeDevice(31.2304, 121.4737, "上海市", "上海市", "浦东新区");
        CarServiceActivity service = launch(CarServiceActivity.class);
        click(service, R.id.near_gas_layout);
        Intent gas = startedIntent(service);
        // From here on Robolectric fails a start for which no activity resolves. It is turned on
        // only after the service screen's start of GasStationActivity has been captured, so only
        // the map hand-off meets it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GasStationActivity station = launch(GasStationActivity.class, gas);
        toast("未找到地图应用");
        assertTrue(station.isFinishing());
    }

    /** Fills the wash form but for the region, date and time. */
    static ClearCarServiceActivity washForm() {
        CarServiceActivity service = launch(CarServiceActivity.class);
        click(service, R.id.cleaning_car_layout);
        ClearCarServiceActivity wash = follow(service, ClearCarServiceActivity.class);
        type(wash, R.id.et_name, "车友乙");
        type(wash, R.id.et_phone, "13800000002");
        type(wash, R.id.et_car_clear_style, "丰田卡罗拉");
        type(wash, R.id.et_address, "徐汇区漕溪北路1号");
        return wash;
    }

    @Test
    public void bookACarWashThenItIsListed() {
        login();
        ClearCarServiceActivity wash = washForm();
        // Booking needs a logged-in member, a region, a date and a time.
        pickInCityDialog(wash, R.id.tv_place, "上海市", "上海市", "徐汇区");
        pickDate(wash, R.id.tv_date, 2030, 5, 6);
        click(wash, R.id.tv_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form shows the hour unpadded, while the bookings list below shows it zero-padded.
        assertEquals("2030-05-06 9:30", text(wash, R.id.tv_date) + " " + text(wash, R.id.tv_time));
        click(wash, R.id.tv_yes);
        waitUntil("booked", wash::isFinishing);
        // The success toast is read only after the screen has finished, once the booking request
        // has been answered.
        assertEquals("申请成功", lastToast());

        WashCarPreActivity mine = launch(WashCarPreActivity.class);
        ListView list = mine.findViewById(R.id.list_content);
        // A row's name text joins the name and phone with three spaces.
        View booked = rowWith(list, R.id.tv_name, "车友乙   13800000002", null);
        assertEquals("2030-05-06 09:30", text(booked, R.id.tv_time));
        assertEquals("徐汇区漕溪北路1号", text(booked, R.id.tv_addr));
    }

    @Test
    public void myWashBookingsFromTheMeTab() {
        login();
        WashCarPreActivity mine = fromMeTab(R.id.me_wash_record, WashCarPreActivity.class);
        ListView list = mine.findViewById(R.id.list_content);
        // The member's seeded booking is the only row.
        View booked = rowWith(list, R.id.tv_name, "车友甲   13800000001", null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("浦东新区世纪大道100号", text(booked, R.id.tv_addr));
    }

    @Test
    public void washFormToastsEachEmptyOrBadField() {
        ClearCarServiceActivity wash = washForm();
        // Each step is a field, a text and the expected toast. A null toast only types a valid
        // value back, without submitting. The order follows the form's checks: name, address,
        // phone empty and then malformed, car model, and last the region, which washForm leaves
        // unpicked.
        Object[][] steps = {{R.id.et_name, "", "姓名不能为空"}, {R.id.et_name, "车友乙", null},
                {R.id.et_address, "", "地址不能为空"}, {R.id.et_address, "徐汇区漕溪北路1号", null},
                {R.id.et_phone, "", "电话不能为空"}, {R.id.et_phone, "12345", "手机号码不正确"},
                {R.id.et_phone, "13800000002", null}, {R.id.et_car_clear_style, "", "车型"},
                {R.id.et_car_clear_style, "丰田卡罗拉", "请选择地区"}};
        typeAndSubmit(wash, R.id.tv_yes, steps);
        assertTrue(!wash.isFinishing());
    }

    @Test
    public void aBookingThatCannotReachTheServerSaysSo() throws Exception {
        ClearCarServiceActivity wash = washForm();
        pickInCityDialog(wash, R.id.tv_place, "上海市", "上海市", "徐汇区");
        // Region is picked but date and time are not. The submit still reaches the network, which
        // fails because of the closed proxy port, and the form stays open.
        cutNetwork();
        click(wash, R.id.tv_yes);
        toast("网络无连接或异常");
        assertTrue(!wash.isFinishing());
    }
}
