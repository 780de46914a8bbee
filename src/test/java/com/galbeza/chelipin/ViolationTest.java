/*
 * Tests the violation query screen: form fills the query form, choosing a province and city
 * through CityActivity and typing the car's plate, engine number, frame number and phone, and
 * result submits it and moves to InfringeQueryResult. The tests then check the listed violations,
 * the server's message for a car with none, or the refusals of an incomplete form. The refusal
 * tests pass typeAndSubmit step rows of {field id, text typed, expected message or null}.
 */
package com.galbeza.chelipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.galbeza.chelipin.activity.CityActivity;
import com.galbeza.chelipin.activity.InfringeQueryActivity;
import com.galbeza.chelipin.activity.InfringeQueryResult;

import org.junit.Test;
import org.robolectric.Shadows;

/** The traffic-violation query. */
public class ViolationTest extends AppTestBase {

    /** The query form with the city picked through CityActivity and the car filled in. */
    static InfringeQueryActivity form(String province, String city, String plate, String engine, String frame) {
        InfringeQueryActivity query = launch(InfringeQueryActivity.class);
        click(query, R.id.tv_infringe_place);
        pickFor(query, CityActivity.class, province, city);
        type(query, R.id.et_hphm, plate);
        type(query, R.id.et_engineno, engine);
        type(query, R.id.et_classno, frame);
        // The phone is fixed at a number that passes the form's check (queryNeedsACity uses the
        // same one), so only the city and car fields vary between tests.
        type(query, R.id.et_phone, "13800000009");
        return query;
    }

    static InfringeQueryResult result(InfringeQueryActivity query) {
        click(query, R.id.tv_query);
        return follow(query, InfringeQueryResult.class);
    }

    @Test
    public void pickACityAndSeeTheCarsViolations() {
        InfringeQueryActivity query = form("上海", "上海", "A12345", "E7654321", "LSVAN4180E2123456");
        // The place field shows "province-city", and choosing 上海 also fills in the plate prefix 沪
        // on its own, so the plate typed here carries no prefix.
        assertEquals("上海-上海", text(query, R.id.tv_infringe_place));
        assertEquals("沪", text(query, R.id.tv_infringe_adrr));
        InfringeQueryResult result = result(query);
        // The count text is waited for before the list is read, so that row 0 is not read before
        // the answer fills the list.
        waitUntil("violations", () -> text(result, R.id.tv_inf_record).equals("共3条违章记录"));
        ListView list = result.findViewById(R.id.lv_infringe_query);
        View first = row(list, 0);
        assertEquals("浦东新区世纪大道张杨路口", text(first, R.id.tv_inf_area));
        assertEquals("未处理", text(first, R.id.tv_inf_handled));
    }

    @Test
    public void aCarWithoutViolationsShowsTheServersMessage() {
        InfringeQueryResult result = result(form("广东", "深圳", "B67890", "G1122334", "LFV2A21K8E3098765"));
        waitUntil("message", () -> result.findViewById(R.id.tv_inf_note).isShown());
        assertEquals("该车辆暂无违章记录", text(result, R.id.tv_inf_note));
    }

    @Test
    public void queryFormToastsEachEmptyOrBadField() {
        // Engine and frame numbers start empty, so the first submit stops at the engine number.
        // Each row fills one field, so each later message can only appear once the earlier fields
        // pass, and the last row ends on a phone that is too short.
        InfringeQueryActivity query = form("上海", "上海", "A12345", "", "");
        Object[][] steps = {{R.id.et_engineno, "", "发动机号不能为空"}, {R.id.et_engineno, "E7654321", null},
                {R.id.et_classno, "", "车架号不能为空"}, {R.id.et_classno, "LSVAN4180E2123456", null},
                {R.id.et_phone, "", "手机号码不能为空"}, {R.id.et_phone, "1380000", "手机号码不正确"}};
        typeAndSubmit(query, R.id.tv_query, steps);
        // Nothing was started, so none of the submits reached the result screen.
        assertNull(Shadows.shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void queryNeedsACity() {
        // Launched directly, so no city is chosen. Every car field is valid, so the missing city
        // is the only refusal, and it is expected on the last step.
        InfringeQueryActivity query = launch(InfringeQueryActivity.class);
        Object[][] steps = {{R.id.et_hphm, "A12345", null}, {R.id.et_engineno, "E7654321", null},
                {R.id.et_classno, "LSVAN4180E2123456", null}, {R.id.et_phone, "13800000009", "请选择城市"}};
        typeAndSubmit(query, R.id.tv_query, steps);
        assertNull(Shadows.shadowOf(query).getNextStartedActivity());
    }
}
