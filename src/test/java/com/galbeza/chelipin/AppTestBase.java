package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galbeza.chelipin.activity.LoginActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Runs the app under Robolectric against the backend stand-in (stubs/server), reseeded per test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowDeviceGeocoder.class)
public abstract class AppTestBase {

    public static final String MEMBER = "13800000001";
    public static final String MEMBER_PASSWORD = "123456";

    /** The device's geocoder: answers the region that {@link #placeDevice} set. */
    @Implements(Geocoder.class)
    public static class ShadowDeviceGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void startBackend() {
        int port = BackendStub.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        BackendStub.reset();
    }

    /** Idles the main looper until the condition holds; answers arrive there from a worker thread. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that {@code from} started last, checked to be of {@code type}, and launched. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = startedIntent(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    public static Intent startedIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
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
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edt)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.pass_edt)).setText(MEMBER_PASSWORD);
        click(login, R.id.login_btn);
        waitUntil("login", () -> MApplication.getInstance().getUser_2() != null);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
