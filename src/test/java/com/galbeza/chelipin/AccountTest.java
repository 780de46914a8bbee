/*
 * Drives the account flows end to end through the app's own screens: registering with an SMS code,
 * the register form's checks, logging in and out, failed logins, resetting a password, editing the
 * profile and changing the phone, and uploading an avatar. Each test types into views and taps
 * them with the AppTestBase helpers. Server answers come back on a worker thread and are applied
 * on the main looper, so results are awaited with waitUntil or toast() rather than read at once.
 * Some tests also query BackendStub directly with api() to check what it stored.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.galbeza.chelipin.activity.AddressActivity;
import com.galbeza.chelipin.activity.LoginActivity;
import com.galbeza.chelipin.activity.MainActivity;
import com.galbeza.chelipin.activity.PersonInfoActivity;
import com.galbeza.chelipin.activity.RegisterActivity;
import com.galbeza.chelipin.activity.RegisterAgreementActivity;
import com.galbeza.chelipin.util.PreferencesTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStub;

/** Register, log in and out, reset the password, the profile and the avatar. */
public class AccountTest extends AppTestBase {

    /**
     * A phone number other than MEMBER, used wherever a test registers a new account or replaces
     * the member's phone.
     */
    static final String NEW_PHONE = "13912345678";

    /** Asks the SMS code for the phone on the register screen and types it. */
    static void smsCode(RegisterActivity reg, String phone) {
        // The code is read from BackendStub only after the sent toast has appeared, so the request
        // that issues it has been answered before the code is fetched.
        click(reg, R.id.get_verify_tv);
        toast("验证码已发送");
        type(reg, R.id.verfy_edit, BackendStub.smsCode(phone));
    }

    @Test
    public void registerWithSmsCode() {
        // The agreement screen is launched on its own from the intent the link started, so reg
        // stays open for the rest of the form.
        RegisterActivity reg = fromMeTab(R.id.me_register_bt, RegisterActivity.class);
        click(reg, R.id.register_agreement);
        RegisterAgreementActivity agreement = follow(reg, RegisterAgreementActivity.class);
        waitUntil("agreement", () -> text(agreement, R.id.agreement_webview).contains("用户注册协议"));

        // This is the full path: phone, SMS code, an 8-character password and the ticked agreement
        // box. Only after all of these does the register screen finish itself on the success
        // toast.
        type(reg, R.id.account_edit, NEW_PHONE);
        smsCode(reg, NEW_PHONE);
        type(reg, R.id.pass_edit, "abc12345");
        click(reg, R.id.agree_checkbox);
        click(reg, R.id.register_btn);
        toast("注册成功");
        assertTrue(reg.isFinishing());

        // Logging in with the new credentials shows that the account was stored. The wait polls
        // MApplication's user until the login answer has been applied.
        loginAs(NEW_PHONE, "abc12345");
        waitUntil("login", () -> MApplication.getInstance().getUser_2() != null);
        assertEquals(NEW_PHONE, MApplication.getInstance().getUser_2().getUsername());
    }

    @Test
    public void registerRules() {
        // Launched directly with the "register" type extra. The other tests reach the same
        // activity from other screens, which use pass_edit_new or account_edit_new instead.
        RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("type", "register"));
        // The checks below follow the order in which the screen applies them. A phone that fails
        // the check is refused already at the code request. Register with the box unticked reports
        // the agreement before the bad phone. Then the phone is reported, then a 5-character
        // password. These toasts are expected without a server round trip, so lastToast is enough.
        type(reg, R.id.account_edit, "12345678901");
        click(reg, R.id.get_verify_tv);
        assertEquals("电话号码不合法", lastToast());
        type(reg, R.id.pass_edit, "abc12345");
        type(reg, R.id.verfy_edit, "000000");
        click(reg, R.id.register_btn);
        assertEquals("同意注册协议才能注册哦", lastToast());
        click(reg, R.id.agree_checkbox);
        click(reg, R.id.register_btn);
        assertEquals("输入手机号不合法", lastToast());
        type(reg, R.id.account_edit, NEW_PHONE);
        type(reg, R.id.pass_edit, "abc12");
        click(reg, R.id.register_btn);
        assertEquals("密码长度大于六位", lastToast());
        type(reg, R.id.pass_edit, "abc12345");
        smsCode(reg, NEW_PHONE);
        // Appending a digit gives a code that is one digit too long and so does not match. It is
        // only rejected by the server, so the test waits with toast() and the screen stays open.
        type(reg, R.id.verfy_edit, BackendStub.smsCode(NEW_PHONE) + "0");
        click(reg, R.id.register_btn);
        toast("验证码错误");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginAndLogout() {
        // The controller is kept so that the test can pause and resume MainActivity later.
        ActivityController<MainActivity> main = meTab();
        MainActivity me = main.get();
        click(me, R.id.me_login_bt);
        LoginActivity login = follow(me, LoginActivity.class);
        type(login, R.id.account_edt, MEMBER);
        type(login, R.id.pass_edt, MEMBER_PASSWORD);
        click(login, R.id.login_btn);
        waitUntil("login", login::isFinishing);
        // The Me tab is only checked after a pause and resume, which is when this test expects it
        // to show the new login.
        main.pause().resume();
        settle(); // the tab's automatic login answers before the logout below
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_havelogin).getVisibility());
        assertEquals("车友甲", text(me, R.id.me_username_tv));

        click(me, R.id.btn_loginout);
        // Confirms the logout dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("logout", () -> MApplication.getInstance().getUser_2() == null);
        // After logout the stored account and password must read as empty, the same value the
        // getter falls back to when a key is absent.
        assertEquals("", PreferencesTools.getPrefString(me, "user_account", ""));
        assertEquals("", PreferencesTools.getPrefString(me, "user_password", ""));
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_nologin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.me_havelogin).getVisibility());
        assertEquals("", text(me, R.id.tv_have_message));
    }

    @Test
    public void loginErrors() throws Exception {
        // A 5-character password is refused before any request is made. The wrong password goes to
        // the server, so its toast is awaited.
        loginAs(MEMBER, "12345");
        assertEquals("请输入6位以上账号或密码", lastToast());
        LoginActivity login = loginAs(MEMBER, "wrong-password");
        toast("密码错误");
        assertFalse(login.isFinishing());
        // With the proxy pointed at a closed port, even correct credentials fail with the network
        // toast, and no user is set.
        cutNetwork();
        loginAs(MEMBER, MEMBER_PASSWORD);
        toast("网络无连接或异常");
        assertNull(MApplication.getInstance().getUser_2());
    }

    @Test
    public void forgottenPassword() {
        LoginActivity login = launch(LoginActivity.class);
        // The forget link opens RegisterActivity in reset mode. In that mode the new password goes
        // into pass_edit_new.
        click(login, R.id.forget_tv);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.account_edit, MEMBER);
        smsCode(reg, MEMBER);
        type(reg, R.id.pass_edit_new, "newpass1");
        click(reg, R.id.register_btn);
        toast("密码已重置");

        // The old password must now fail and the new one succeed, which shows the reset was
        // stored.
        loginAs(MEMBER, MEMBER_PASSWORD);
        toast("密码错误");
        loginAs(MEMBER, "newpass1");
        waitUntil("login", () -> MApplication.getInstance().getUser_2() != null);
    }

    @Test
    public void profile() throws Exception {
        login();
        MainActivity me = meTab().get();
        click(me, R.id.me_personal_info);
        PersonInfoActivity info = follow(me, PersonInfoActivity.class);
        // The wait covers the profile request. The asserted values are the member's data as
        // BackendStub seeds it.
        waitUntil("profile", () -> text(info, R.id.nickname_et).equals("车友甲"));
        assertEquals("800001", text(info, R.id.qq_et));
        assertEquals("1990-05-20", text(info, R.id.birth_tv));
        assertEquals(MEMBER, text(info, R.id.mobile_tv));
        assertEquals("上海市浦东新区", text(info, R.id.place_tv));
        assertTrue(((CheckBox) info.findViewById(R.id.cb_man)).isChecked());

        type(info, R.id.nickname_et, "车友新");
        type(info, R.id.qq_et, "123456789");
        click(info, R.id.cb_woman);
        // pickDate takes the month as 1 to 12. pickFor taps province, city and district in
        // AddressActivity, then hands its result back to info.
        pickDate(info, R.id.birth_tv, 1988, 1, 2);
        click(info, R.id.place_tv);
        pickFor(info, AddressActivity.class, "北京市", "北京市", "朝阳区");
        assertEquals("北京市-北京市-朝阳区", text(info, R.id.place_tv));
        click(info, R.id.btn_right);
        toast("保存成功");

        // The screen is reopened to read back what the server stored. The place comes back without
        // dashes, and the birth date is zero-padded.
        click(me, R.id.me_personal_info);
        PersonInfoActivity again = follow(me, PersonInfoActivity.class);
        waitUntil("profile", () -> text(again, R.id.nickname_et).equals("车友新"));
        assertEquals("123456789", text(again, R.id.qq_et));
        assertEquals("1988-01-02", text(again, R.id.birth_tv));
        assertEquals("北京市朝阳区", text(again, R.id.place_tv));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_woman)).isChecked());

        // Tapping the phone opens RegisterActivity in change-phone mode, with the current phone
        // prefilled. returnResult hands the finished screen's result back, which updates
        // mobile_tv.
        click(again, R.id.mobile_tv);
        RegisterActivity reg = follow(again, RegisterActivity.class);
        assertEquals(MEMBER, text(reg, R.id.account_edit));
        type(reg, R.id.account_edit_new, NEW_PHONE);
        smsCode(reg, NEW_PHONE);
        click(reg, R.id.register_btn);
        toast("手机号已更换");
        returnResult(again, reg);
        assertEquals(NEW_PHONE, text(again, R.id.mobile_tv));
        // The stored record must hold both the new phone and the region ids saved for the picked
        // district.
        String saved = api("c=member&a=show&user_id=1");
        assertTrue(saved, saved.contains("\"mobile_phone\":\"" + NEW_PHONE + "\"") && saved.contains("\"city\":\"31\",\"area\":\"311\""));
    }

    @Test
    public void avatarFromGallery() throws Exception {
        login();
        ActivityController<MainActivity> main = meTab();
        MainActivity me = main.get();
        // Tapping the avatar shows a popup window. Its photo item starts an ACTION_PICK for a
        // result.
        click(me, R.id.activity_me_fhoto);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_photo).performClick();
        ShadowActivity shadow = shadowOf(me);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 64 by 64 PNG is written into the cache directory, so the file behind the picked
        // uri exists.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Picking the file starts a crop of that same uri.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        // Two results without a picture are fed first, an empty intent and a null one. The upload
        // toast is only awaited after the third result, which carries a bitmap in its "data"
        // extra.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent()); // a crop that gives back no picture
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        toast("上传成功");

        String ico = MApplication.getInstance().getUser_2().getIco();
        // The new path must differ from the seed avatar, which shows a new file was stored, and
        // the backend record must hold the same path.
        assertTrue(ico, ico.startsWith("upload/avatar/") && !ico.equals("upload/avatar/1.jpg"));
        assertTrue(api("c=member&a=show&user_id=1").contains("\"ico\":\"" + ico + "\""));
        main.pause().resume();
        settle(); // the tab's automatic login answers before the logout below
        // The avatar's URL is the server address followed by the ico path. Memory cache keys can
        // carry more after the URL, so the check uses startsWith.
        String url = "http://api.carshop.example/" + ico;
        waitUntil("avatar shown", () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith(url)));

        // the next user, who has no avatar, sees the placeholder, not the picture of the one who left
        click(me, R.id.btn_loginout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second account is registered with direct api calls, sendSms and then register with
        // its code, so no screen is involved before it logs in.
        api("c=member&a=sendSms", "username=" + NEW_PHONE);
        api("c=member&a=register", "username=" + NEW_PHONE + "&password=123456&captcha=" + BackendStub.smsCode(NEW_PHONE));
        loginAs(NEW_PHONE, "123456");
        waitUntil("login", () -> MApplication.getInstance().getUser_2() != null);
        main.pause().resume();
        ImageView photo = me.findViewById(R.id.activity_me_fhoto);
        // The photo view must show img_default, created from that resource, rather than the avatar
        // still in the image cache.
        assertEquals(R.drawable.img_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
