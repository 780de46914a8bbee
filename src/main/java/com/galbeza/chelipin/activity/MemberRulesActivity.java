/*
 * Fetches a rules text from the server when the screen opens and shows it as HTML in a TextView.
 * initView must run before getData, because the success callback writes into rulesTv, which
 * initView looks up.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.ResultRules;
import com.galbeza.chelipin.view.TitleBarView;

public class MemberRulesActivity extends BaseActivity {

    private TextView rulesTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberrules_layout);
        initView();
        getData();
    }

    private void initView() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.getCenterTitle().setText("积分规则");
        // This activity is the back button's listener, and it has no onClick of its own, so the
        // inherited BaseActivity handler runs.
        titleBar.getLeftBtn().setOnClickListener(this);

        // Html.fromHtml later turns the server's HTML into styled text for this TextView.
        rulesTv = (TextView) findViewById(R.id.rules_webview);

    }

    private void getData() {
        AsyncRequest asyncRequest = new AsyncRequest(this);
        asyncRequest.post("http://app.example/index.php?m=app&c=store&a=rules", ResultRules.class, new RequestCallBack() {

            @Override
            public void onSuccess(Object result, int type) {
                ResultRules resultRules = (ResultRules) result;
                // When the response has no data, the view keeps whatever text the layout gave it;
                // failures show only as a toast.
                if (resultRules.getData() != null) {
                    rulesTv.setText(Html.fromHtml(resultRules.getData().getContent()));
                }
            }

            @Override
            public void onFailure(String errMsg, int type) {
                showToast(errMsg);
            }
        });
    }

}
