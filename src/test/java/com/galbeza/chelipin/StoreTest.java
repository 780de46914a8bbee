/*
 * Robolectric UI tests for the member-store area: store login, avatar upload and the tool screens
 * on the hub, the join form, store info and phone change, password change, points history,
 * salespeople and sales records, plus each form's validation toasts. Most tests reach their screen
 * through tool, which logs in on the hub with the seed password and follows the activity the
 * clicked view starts; hub(null) leaves the hub logged out instead. Drop-down picks go through
 * choose, which reads the latest popup window. fill enters add-record fields in the order the form
 * validates them, so a count n leads to the toast for the check after it. expectToast clears
 * earlier toasts before its click, so only that click's toast can match.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeza.chelipin.activity.*;
import com.galbeza.chelipin.util.UploadUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** The member-store area, from store login to the sales records. */
public class StoreTest extends AppTestBase {

    /** The device's media store: a camera Uri it is asked about stays the file Uri it was. */
    public static class MediaStand extends ContentProvider {
        /**
         * Returns a Bundle whose EXTRA_STREAM is a file Uri for the path passed in arg, ignoring
         * the authority, method and extras. The other overrides do nothing and return null or 0.
         */
        @Override public Bundle call(String authority, String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---- helpers

    /** Clicks and waits for that toast. */
    static void expectToast(Activity a, int id, String expected) {
        // Resetting first drops toasts from earlier steps, so a stale toast with the same text
        // cannot satisfy the check.
        ShadowToast.reset();
        click(a, id);
        toast(expected);
    }

    /** The store hub, logged out; with a password, logged in through its form. */
    static MemberShopsActivity hub(String password) {
        return logIn(launch(MemberShopsActivity.class), password);
    }

    static MemberShopsActivity logIn(MemberShopsActivity hub, String password) {
        // A null password leaves the hub logged out. Otherwise the helper logs in as store01 and
        // waits for the store name to load, which marks a successful login.
        if (password != null) {
            type(hub, R.id.account_edt, "store01");
            type(hub, R.id.pass_edt, password);
            click(hub, R.id.login_btn);
            waitUntil("store", () -> hub.findViewById(R.id.tv_shope_name) != null
                    && text(hub, R.id.tv_shope_name).length() > 0);
        }
        return hub;
    }

    static <T extends Activity> T tool(int id, Class<T> type) {
        // Every tool screen is reached after logging in with 654321; the clicked view must start
        // an activity of the given type.
        MemberShopsActivity hub = hub("654321");
        click(hub, id);
        return follow(hub, type);
    }

    /** Picks the entry with that text in the drop-down list that is showing. */
    static void choose(String item) {
        // The list comes from the most recent popup window, so its drop-down must have been opened
        // just before. Its adapter may be set later, hence the wait.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("list", () -> list.getAdapter() != null);
        // Rows are compared on their textView text, and the first exact match is clicked at its
        // position. If nothing matches, the test fails with the item's name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            if (item.equals(text(v, R.id.textView))) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        fail("no " + item);
    }

    /** Fills the first n fields of the add-record form, in the order the form checks them. */
    static void fill(AddRecordActivity form, int n) {
        // rows and items are index-aligned: row i opens a drop-down from which items[i] is picked.
        int[] rows = {R.id.linear_oppmanage, R.id.linear_brand, R.id.linear_product, R.id.linear_merchant};
        String[] items = {"李娜", "米其林", "轮胎", "浦东配件城"};
        // On repeated calls for one form, the earlier drop-downs are picked again each time.
        for (int i = 0; i < Math.min(n, 4); i++) {
            click(form, rows[i]);
            choose(items[i]);
        }
        if (n > 4) type(form, R.id.et_gukename, "陈先生");
        // n == 6 types a five-digit phone so the format check fails; from 7 on the phone is valid.
        // n == 7 adds nothing more, so the plate region is the first gap, and n == 9 completes the
        // form.
        if (n > 5) type(form, R.id.et_phone, n == 6 ? "12345" : "13700000099");
        if (n > 7) { click(form, R.id.linear_platetype); choose("沪"); }
        if (n > 8) type(form, R.id.et_platetype, "A20001");
    }

    // ---- jobs

    /** 32. Home's member tile; store login; name, points and avatar; avatar uploads; the tools. */
    @Test
    public void storeLoginHubAvatarAndTools() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.war_combine);
        MemberShopsActivity hub = logIn(follow(main, MemberShopsActivity.class), "654321");
        assertEquals("车友汇浦东旗舰店", text(hub, R.id.tv_shope_name));
        assertEquals("积分：1280", text(hub, R.id.tv_point));

        // a picture from the gallery, then one from the camera, each uploaded to the stand-in
        Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY);
        String thumb = "upload/store/1.jpg";
        // Source 0 is the dialog's first item, a gallery pick; source 1 is a camera capture.
        for (int source = 0; source < 2; source++) {
            click(hub, R.id.img_memberpaint);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
            Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
            Intent answer = null;
            if (source == 0) {
                assertEquals(Intent.ACTION_PICK, asked.getAction());
                // The gallery answer is a content Uri whose stream is registered to three bytes.
                // The camera branch instead writes three other bytes into the output file the app
                // asked for and returns no data Intent.
                answer = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
                shadowOf(hub.getContentResolver()).registerInputStreamSupplier(answer.getData(),
                        () -> new ByteArrayInputStream(new byte[] {1, 2, 3}));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Files.write(new File(out.getPath()).toPath(), new byte[] {4, 5, 6});
            }
            ShadowToast.reset();
            shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, answer);
            toast("上传成功");
            // The regex pulls the thumb path out of the store index JSON. It must differ from the
            // previous one, starting from the seed path, which shows that each upload replaced the
            // avatar.
            String now = api("c=store&a=index&manager_id=1").replaceAll(".*\"thumb\":\"([^\"]+)\".*", "$1");
            assertNotEquals(thumb, now);
            // The newest file in UploadUtil.PATH by modification time is the one just written; its
            // bytes must equal what fetch returns for the new thumb path.
            File[] saved = new File(UploadUtil.PATH).listFiles();
            Arrays.sort(saved, Comparator.comparingLong(File::lastModified));
            assertArrayEquals(Files.readAllBytes(saved[saved.length - 1].toPath()), fetch("http://api.example/" + now));
            thumb = now;
        }

        // tools and screens are index-aligned, and each click must start the matching activity.
        int[] tools = {R.id.tv_salesrecord, R.id.tv_oppmage, R.id.tv_mypoints, R.id.tv_shopsinfo, R.id.tv_changepass};
        Class<?>[] screens = {SalesRecordActivity.class, OppMageActivity.class, MyPointsActivity.class,
                ShopsInfoActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < tools.length; i++) {
            click(hub, tools[i]);
            started(hub, screens[i]);
        }
    }

    /** 33. Logged out, the title button opens the join form; the region comes from CityDialog. */
    @Test
    public void applyToJoin() {
        MemberShopsActivity hub = hub(null);
        click(hub, R.id.btn_right);
        CooperationActivity join = follow(hub, CooperationActivity.class);
        type(join, R.id.et_shopsname, "车友汇徐汇店");
        pickInCityDialog(join, R.id.tv_shopsaddress, "上海市", "上海市", "徐汇区");
        type(join, R.id.et_shopsaddressdes, "漕溪北路88号");
        type(join, R.id.et_shopscontact, "刘店长");
        type(join, R.id.et_shopsphone, "13800138000");
        // A complete form submits, shows the confirmation toast and closes the screen.
        expectToast(join, R.id.btn_submit, "已提交申请，请等候通知");
        assertTrue(join.isFinishing());
    }

    /** 34. Store info; the phone changes with the code sent to the old phone. */
    @Test
    public void storeInfoAndPhoneChange() {
        ShopsInfoActivity info = tool(R.id.tv_shopsinfo, ShopsInfoActivity.class);
        // Waits on the phone field because it fills in only after the info request returns.
        waitUntil("info", () -> text(info, R.id.tv_store_phone).length() > 0);
        assertEquals("车友汇浦东旗舰店", text(info, R.id.tv_store_name));
        assertEquals("王店长", text(info, R.id.tv_store_manage_name));
        assertEquals("1280分", text(info, R.id.tv_store_points));
        assertEquals("13900000001", text(info, R.id.tv_store_phone));
        assertTrue(text(info, R.id.tv_shops_content).startsWith("车友汇浦东旗舰店位于"));

        click(info, R.id.tv_store_phone);
        ChangePhoneActivity change = follow(info, ChangePhoneActivity.class);
        type(change, R.id.oldpass_edt, "13900000001");
        expectToast(change, R.id.tv_get_verify, "验证码已发送");
        type(change, R.id.nowpass_edt, "13900000002");
        // The code comes from BackendStub.smsCode for the old phone, the number the code was
        // requested for.
        type(change, R.id.verfy_edit, BackendStub.smsCode("13900000001"));
        expectToast(change, R.id.btn_submit, "修改手机号成功");
        // A fresh ShopsInfoActivity must load the new phone from the backend.
        ShopsInfoActivity again = launch(ShopsInfoActivity.class);
        waitUntil("new phone", () -> "13900000002".equals(text(again, R.id.tv_store_phone)));
    }

    /** 35. The store password changes, and the new one then logs in. */
    @Test
    public void changePasswordThenLogIn() {
        ChangePasswordActivity change = tool(R.id.tv_changepass, ChangePasswordActivity.class);
        type(change, R.id.oldpass_edt, "654321");
        type(change, R.id.nowpass_edt, "7654321");
        type(change, R.id.conpass_edt, "7654321");
        expectToast(change, R.id.btn_submit, "修改密码成功");
        // Clearing the manager id logs the store out, so hub shows the login form again and the
        // new password gets used.
        MApplication.getInstance().setManager_id(null); // the store login is kept in memory only
        assertEquals("车友汇浦东旗舰店", text(hub("7654321"), R.id.tv_shope_name));
    }

    /** 36. The points total and history, one more page on a pull up, again after the end and a refresh, and after a failed pull; the rules. */
    @Test
    public void pointsPagedAndRules() throws Exception {
        MyPointsActivity points = tool(R.id.tv_mypoints, MyPointsActivity.class);
        PullToRefreshListView history = points.findViewById(R.id.lv_points);
        // A first page of 10 rows, then 12. A pull past the end toasts, and a pull down reloads
        // the list back to 10.
        pages(history, 10, 12);
        pull(history, true);
        toast("数据为空");
        pull(history, false);
        waitUntil("page 1", () -> count(history) == 10);
        // With the network cut, the pull up fails with the network toast. After the backend
        // restarts, the list must again grow from 10 to 12, so the failed pull must not have moved
        // on to a later page.
        cutNetwork(); // a failed pull up: the next one asks for the same page
        pull(history, true);
        toast("网络无连接或异常");
        startBackend();
        pages(history, 10, 12);
        assertEquals("1280", text(points, R.id.tv_points));
        click(points, R.id.tv_points_rule);
        MemberRulesActivity rules = follow(points, MemberRulesActivity.class);
        waitUntil("rules", () -> text(rules, R.id.rules_webview).startsWith("会员店积分规则"));
    }

    /** 37. Salespeople: the list, all of them; the eleventh added by name; one deleted, and the eleventh. */
    @Test
    public void salespeopleAddAndDelete() throws Exception {
        // Seven salespeople, 销售4 to 销售10, are added through the api; the list then waits for ten,
        // so three exist beforehand.
        for (int i = 4; i <= 10; i++) {
            api("c=store&a=addMan", "manager_id=1&name=销售" + i);
        }
        OppMageActivity opp = tool(R.id.tv_oppmage, OppMageActivity.class);
        ListView list = opp.findViewById(R.id.lv_oppmage);
        waitUntil("salespeople", () -> count(list) == 10);
        click(opp, R.id.btn_right);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_oppname)).setText("赵敏");
        dialog.findViewById(R.id.button_positive).performClick();
        waitUntil("added", () -> count(list) == 11);
        assertEquals("添加成功", lastToast());
        // The new salesperson is appended as the eleventh row, index 10.
        assertEquals("赵敏", text(row(list, 10), R.id.tv_name));
        // Deleting row 0 moves every row up, so the former second row 李娜 becomes first and the
        // added salesperson moves to index 9. The next delete removes it, leaving 销售10 last at
        // index 8.
        row(list, 0).findViewById(R.id.im_dim).performClick();
        waitUntil("deleted", () -> count(list) == 10);
        assertEquals("删除成功", lastToast());
        assertEquals("李娜", text(row(list, 0), R.id.tv_name));
        row(list, 9).findViewById(R.id.im_dim).performClick();
        waitUntil("eleventh deleted", () -> count(list) == 9);
        assertEquals("销售10", text(row(list, 8), R.id.tv_name));
    }

    /** 38. Sales records: the first page, a pull up, by a salesperson, by dates. */
    @Test
    public void salesRecordsPagedAndFiltered() {
        SalesRecordActivity sales = tool(R.id.tv_salesrecord, SalesRecordActivity.class);
        PullToRefreshGridView grid = sales.findViewById(R.id.gv_sales);
        pages(grid, 10, 12);

        click(sales, R.id.linear_editselect);
        choose("张伟");
        assertEquals("张伟", text(sales, R.id.et_selectpreson));
        click(sales, R.id.btn_filter1);
        // Filtering by this salesperson leaves four records, and every row must name that
        // salesperson.
        waitUntil("张伟's", () -> count(grid) == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("张伟", text(row(grid, i), R.id.tv_name));
        }

        click(sales, R.id.navigation_2_text);
        pickDate(sales, R.id.tv_selecttime1, 2024, 4, 2);
        pickDate(sales, R.id.tv_selecttime2, 2024, 4, 12);
        click(sales, R.id.btn_filter2);
        // The chosen date range holds 11 records: a first page of 10, then one more.
        pages(grid, 10, 11);
        ShadowToast.reset();
        pull(grid, true);
        toast("数据为空");
        // A second pull past the end must only end; the check is that the pull view scrolls back
        // to 0.
        pull(grid, true); // past the end: the pull just ends
        waitUntil("pull ended", () -> grid.getScrollY() == 0);
        // A refresh restarts paging, so the same 10 and then 11 rows come back.
        pull(grid, false); // a refresh: paging starts again
        pages(grid, 10, 11);

        // A range with no records empties the grid and shows the empty-data toast.
        pickDate(sales, R.id.tv_selecttime1, 2020, 1, 1);
        pickDate(sales, R.id.tv_selecttime2, 2020, 1, 2);
        expectToast(sales, R.id.btn_filter2, "数据为空");
        assertEquals(0, count(grid));
    }

    /** 39. Add a sales record from the sales records; it shows first after the list reloads. */
    @Test
    public void addSalesRecord() {
        SalesRecordActivity sales = tool(R.id.tv_salesrecord, SalesRecordActivity.class);
        PullToRefreshGridView grid = sales.findViewById(R.id.gv_sales);
        pages(grid, 10, 12);
        click(sales, R.id.btn_right);
        // The form is launched from the Intent the sales screen started for a result, so it gets
        // the same extras.
        Intent asked = shadowOf(sales).getNextStartedActivityForResult().intent;
        AddRecordActivity form = launch(AddRecordActivity.class, asked);
        fill(form, 9);
        expectToast(form, R.id.btn_add, "添加成功");
        // The form's result code must equal SalesRecordActivity.ADDRECORD; returnResult delivers
        // it to the sales screen, which reloads.
        assertEquals(SalesRecordActivity.ADDRECORD, shadowOf(form).getResultCode());
        returnResult(sales, form);
        // The new record shows first: its plate is the picked region prefix joined to the typed
        // number, and the customer line joins name and phone with a tab.
        waitUntil("reloaded", () -> count(grid) == 10 && "沪A20001".equals(text(row(grid, 0), R.id.tv_chepai)));
        assertEquals("陈先生\t13700000099", text(row(grid, 0), R.id.tv_userinfo));
    }

    // ---- rules and error paths

    @Test
    public void wrongStorePasswordShowsStandInMessage() {
        MemberShopsActivity hub = hub(null);
        type(hub, R.id.account_edt, "store01");
        type(hub, R.id.pass_edt, "111111");
        // A wrong password toasts and leaves no manager id stored.
        expectToast(hub, R.id.login_btn, "密码错误");
        assertEquals(null, MApplication.getInstance().getManager_id());
    }

    @Test
    public void joinFormEmptyFieldToasts() {
        CooperationActivity join = launch(CooperationActivity.class);
        // Each step types one more field (0 means type nothing) and expects the toast for the next
        // check. The phone is typed twice, first invalid and then valid, which leaves only the
        // region unset.
        Object[][] steps = {{0, "", "店铺名称不能为空"}, {R.id.et_shopsname, "车友汇徐汇店", "店铺地址不能为空"},
                {R.id.et_shopsaddressdes, "漕溪北路88号", "联系人不能为空"}, {R.id.et_shopscontact, "刘店长", "手机号码不能为空"},
                {R.id.et_shopsphone, "12345", "手机号码不正确"}, {R.id.et_shopsphone, "13800138000", "请选择省市区"}};
        for (Object[] step : steps) {
            if ((int) step[0] != 0) {
                type(join, (int) step[0], (String) step[1]);
            }
            expectToast(join, R.id.btn_submit, (String) step[2]);
        }
    }

    @Test
    public void passwordChangeChecks() {
        ChangePasswordActivity change = tool(R.id.tv_changepass, ChangePasswordActivity.class);
        // Each case breaks one rule, in check order: an empty field, a new password that is too
        // short, a new password equal to the old one, a mismatched confirmation, and a wrong old
        // password.
        String[][] cases = {{"", "7654321", "7654321", "输入不能有空"}, {"654321", "12345", "12345", "请输入6位以上密码"},
                {"654321", "654321", "654321", "新旧密码不能相同"}, {"654321", "7654321", "7654320", "两次输入的新密码不同"},
                {"111111", "7654321", "7654321", "原密码错误"}};
        for (String[] c : cases) {
            type(change, R.id.oldpass_edt, c[0]);
            type(change, R.id.nowpass_edt, c[1]);
            type(change, R.id.conpass_edt, c[2]);
            expectToast(change, R.id.btn_submit, c[3]);
        }
    }

    @Test
    public void emptySalespersonName() {
        OppMageActivity opp = tool(R.id.tv_oppmage, OppMageActivity.class);
        click(opp, R.id.btn_right);
        ShadowToast.reset();
        // Confirms the dialog without typing a name.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_positive).performClick();
        assertEquals("输入不能为空", lastToast());
    }

    @Test
    public void addRecordMissingFieldToasts() {
        hub("654321");
        AddRecordActivity form = launch(AddRecordActivity.class);
        String[] toasts = {"请填写销售员", "请选择产品品牌", "请选择产品", "请选择商家", "请填写顾客姓名", "请填写联系电话",
                "联系电话输入有误", "请选择车牌", "请填写车牌号"};
        // Each pass fills one more field than the last, so the expected toast moves to the next
        // check; fill shows which field each count leaves unset or invalid.
        for (int filled = 0; filled < toasts.length; filled++) {
            fill(form, filled);
            expectToast(form, R.id.btn_add, toasts[filled]);
        }
    }

    @Test
    public void failedCallShowsNetworkToast() throws Exception {
        MemberShopsActivity hub = hub("654321");
        // Cutting the network before the points screen opens makes its first request fail with the
        // network toast.
        cutNetwork();
        click(hub, R.id.tv_mypoints);
        follow(hub, MyPointsActivity.class);
        toast("网络无连接或异常");
    }
}
