package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbeza.chelipin.activity.AddressActivity;
import com.galbeza.chelipin.activity.GuideActivity;
import com.galbeza.chelipin.activity.LoginActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.view.CityDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Runs the app under Robolectric against the backend stand-in (stubs/server), reseeded per test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowDeviceGeocoder.class)
public abstract class AppTestBase {

    /**
     * The member present after every reset; tests log in with these credentials.
     */
    public static final String MEMBER = "13800000001";
    public static final String MEMBER_PASSWORD = "123456";

    /** The device's geocoder: answers the region that {@link #placeDevice} set. */
    @Implements(Geocoder.class)
    public static class ShadowDeviceGeocoder {
        /**
         * Static and set only by placeDevice. While it is null the geocoder answers an empty list.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // At most one address, whatever maxResults asks.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void startBackend() {
        int port = BackendStub.start();
        // The app's hosts stay as written; the proxy sends every HTTP call to BackendStub's local
        // port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(BackendStub.startTls()));
        // HTTPS goes through a second, TLS port. The default socket factory must trust its
        // certificate, or every https call fails.
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendStub.tls().getSocketFactory());
        // Every test starts from the same seeded data.
        BackendStub.reset();
    }

    /** A request still running when a test ends would answer into the next test: let it end first. */
    @After
    public void finishRequests() {
        joinRequests();
    }

    /** Waits for the requests still running; false when there were none. */
    private static boolean joinRequests() {
        boolean any = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Requests are found by their thread name "FinalHttp".
            if (t.getName().equals("FinalHttp") && t.isAlive()) {
                try {
                    // At most 10 s per thread. A thread still running afterwards still counts as
                    // "any".
                    t.join(10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                any = true;
            }
        }
        return any;
    }

    /** Lets every request still running answer and the app take in the answers, as a user waits on a screen. */
    public static void settle() {
        // Answers handled on the main looper can start further requests, so the loop repeats until
        // a pass finds none running.
        while (joinRequests()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds; answers arrive there from a worker thread. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 10 s in all. The condition is checked once more after the deadline passes, before
        // failing.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets answers already posted count before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives the worker threads time between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that {@code from} started last, checked to be of {@code type}, and launched. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** The intent {@code from} started last, checked to be for {@code type}. */
    public static Intent started(Activity from, Class<?> type) {
        Intent next = startedIntent(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    public static Intent startedIntent(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Hands the result that child finished with back to the activity that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // The child must be finishing, or its result code and intent are not final yet.
        assertTrue(child.isFinishing());
        // The child's own intent is the one the parent started, so the parent's shadow can match
        // it to its request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Gives the device a last known location in the given region. */
    public static void placeDevice(double latitude, double longitude, String province, String city,
            String district) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        ShadowDeviceGeocoder.address = address;
    }

    /** Logs the seed member in through LoginActivity, as a user does. */
    public static void login() {
        loginAs(MEMBER, MEMBER_PASSWORD);
        waitUntil("login", () -> MApplication.getInstance().getUser_2() != null);
    }

    /** Types the phone and password into a new LoginActivity and taps to log in. */
    public static LoginActivity loginAs(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.account_edt, phone);
        type(login, R.id.pass_edt, password);
        click(login, R.id.login_btn);
        return login;
    }

    /** Pages through the three-page guide and taps its last page into MainActivity. */
    public static MainActivity throughGuide() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation, so the last page's view is created at once.
        pager.setCurrentItem(2, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the last page has a click listener.
            if (pager.getChildAt(i).hasOnClickListeners()) { // the last page
                pager.getChildAt(i).performClick();
            }
        }
        return follow(guide, MainActivity.class);
    }

    /** Taps MainActivity's tab (0 Home, 1 brands, 2 nearby services, 3 Me). */
    public static void tab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(index).performClick();
        // The condition is already true, so this is one idle pass of the main looper.
        waitUntil("tab " + index, () -> true);
    }

    /** MainActivity on its Me tab. */
    public static ActivityController<MainActivity> meTab() {
        // A new MainActivity on each call; earlier ones stay as they are.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 3);
        settle(); // the automatic logins of the start and of the tab
        return main;
    }

    /** Taps that entry of the Me tab and follows it to the activity it starts. */
    public static <T extends Activity> T fromMeTab(int id, Class<T> type) {
        MainActivity me = meTab().get();
        click(me, id);
        return follow(me, type);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        // Runs what the click posted to the main looper; answers from worker threads are not
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        // Shows toasts posted by local checks; a toast that waits on a server answer needs toast()
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until that is the latest toast. */
    public static void toast(String expected) {
        waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types each step's text into its field ({field, text, toast}); where a toast is named, submits, checks it. */
    public static void typeAndSubmit(Activity form, int submit, Object[][] steps) {
        for (Object[] s : steps) {
            // Fields keep their text, so each step sees everything typed before it. A null toast
            // only types.
            type(form, (Integer) s[0], (String) s[1]);
            if (s[2] != null) {
                click(form, submit);
                assertEquals(s[2], lastToast());
            }
        }
    }

    /** Taps the field and sets that date (month 1 to 12) in the date picker it opens. */
    public static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based: 5 for May becomes 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("date set", () -> !picker.isShowing());
    }

    /** Points the proxy at a closed port: from then on every call fails as without a network. */
    public static void cutNetwork() throws IOException {
        // Port 0 takes a free port, which is closed again at once. Connections to it are then
        // refused for both http and https.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The stand-in's answer, over the proxy, to index.php?m=app&{query} (a POST of the form, if one is given). */
    public static String api(String query, String... form) throws IOException {
        // The host is not resolved. The proxy carries the request to BackendStub.
        byte[] answer = fetch("https://api.example/index.php?m=app&" + query, form);
        return new String(answer, StandardCharsets.UTF_8);
    }

    /** The web page the stand-in serves at that url, as a web view of the app would load it. */
    public static String webPage(String url) throws IOException {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    public static byte[] fetch(String url, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Only the first form string is sent. setDoOutput makes the request a POST.
        if (form.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(form[0].getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** A list or grid, or the one a pull-to-refresh view holds. */
    private static AdapterView<?> adapterView(View list) {
        return (AdapterView<?>) (list instanceof PullToRefreshBase
                ? ((PullToRefreshBase<?>) list).getRefreshableView() : list);
    }

    /** The list's own rows, without the header and footer rows a pull-to-refresh list adds. */
    private static Adapter rows(View list) {
        Adapter a = adapterView(list).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(View list) {
        Adapter a = rows(list);
        // No adapter yet, before the first answer, counts as no rows.
        return a == null ? 0 : a.getCount();
    }

    public static View row(View list, int i) {
        // A null convertView builds a fresh row view from the adapter, not the one on screen.
        return rows(list).getView(i, null, adapterView(list));
    }

    /** Waits until the list shows a row with that text, from an adapter other than {@code old}; returns the row. */
    public static View rowWith(View list, int textId, String text, Adapter old) {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] hit = {null};
        waitUntil("row " + text, () -> {
            // Rows count only once the list holds an adapter other than old. A picker must set a
            // new adapter for each level, or the wait times out.
            for (int i = 0; rows(list) != old && i < count(list); i++) {
                View row = row(list, i);
                if (text.equals(text(row, textId))) {
                    hit[0] = row;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /**
     * Taps the row with each text in turn (its listener sits on the row or on its text), each in the
     * list the tap before loaded.
     */
    private static void tapRows(View list, int textId, String... texts) {
        // Null for the first name, so any loaded list matches.
        Adapter tapped = null;
        for (String text : texts) {
            View row = rowWith(list, textId, text, tapped);
            tapped = rows(list);
            // performClick is false when the row has no listener; then the text view gets the tap.
            if (!row.performClick()) {
                row.findViewById(textId).performClick();
            }
        }
    }

    /**
     * Taps the names in the region picker (AddressActivity or CityActivity) that {@code from} started,
     * and hands its result back to {@code from}.
     */
    public static void pickFor(Activity from, Class<? extends Activity> type, String... names) {
        Activity picker = follow(from, type);
        View list = picker.findViewById(type == AddressActivity.class ? R.id.add_list : R.id.lv_city);
        tapRows(list, R.id.regin_name_tv, names);
        waitUntil("picked", picker::isFinishing);
        returnResult(from, picker);
    }

    /** Taps the field, picks the names in the CityDialog it opens, and checks the field shows them. */
    public static void pickInCityDialog(Activity activity, int field, String... names) {
        click(activity, field);
        Dialog cities = null;
        // The last CityDialog among those shown is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            cities = d instanceof CityDialog ? d : cities;
        }
        tapRows(cities.findViewById(R.id.lv_city), R.id.tv_cityname, names);
        waitUntil("region", () -> text(activity, field).length() > 0);
        // The field shows the names joined by "-", for example "上海市-上海市-徐汇区".
        assertEquals(String.join("-", names), text(activity, field));
    }

    /** A finger's pull: at the list's end and up, as for the next page, or at its start and down, to refresh. */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        AbsListView list = (AbsListView) view.getRefreshableView();
        // Header rows come before the data rows, so the last data row is at headers + count - 1.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.setSelection(up ? headers + count(view) - 1 : 0);
        // 100 ms of main-looper time lets the list lay out at its new selection before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out
        float x = view.getWidth() / 2f;
        // Starts 10 px from the edge and moves 20 px for each of 30 steps, 600 px in all. For a
        // view 800 px high, an upward pull goes from y 790 to 190.
        float y = up ? view.getHeight() - 10 : 10;
        int step = up ? -20 : 20;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + step * 30, 0));
    }

    /** Waits for a first page of {@code first} rows, pulls up, and waits for {@code total} rows in all. */
    public static void pages(PullToRefreshBase<?> view, int first, int total) {
        waitUntil("page 1", () -> count(view) == first);
        pull(view, true);
        waitUntil("page 2", () -> count(view) == total);
    }
}
