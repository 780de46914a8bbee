/*
 * Sends one GET or POST through a FinalHttp client shared by all instances and turns the text
 * reply into a typed object for a RequestCallBack. A caller sets url, params, clazz and callback
 * in one of two ways: through the four-argument get or post, or through the setters followed by
 * the no-argument get() or post(). As the AjaxCallBack handed to FinalHttp, it gets onStart, which
 * shows a progress dialog. It then gets onSuccess or onFailure, which dismiss the dialog and
 * report to the callback with this instance's type. cancelHttp only sets a flag that silences
 * those two result methods.
 */
package com.galbeza.chelipin.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.L;
import com.galbeza.chelipin.view.ProgressView;

import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 异步请求
 * 
 */
public class AsyncRequest extends AjaxCallBack<String> {

    /**
     * Static, so every instance uses this one client, and each constructor sets TIME_OUT on it
     * again.
     */
    private static final FinalHttp finalHttp = new FinalHttp();

    private RequestCallBack requestCallBack;

    private Map<String, String> params;

    /**
     * Target class for the second Gson parse in onSuccess; the object passed to the callback's
     * onSuccess is of this class.
     */
    private Class<?> clazz;

    private static final int TIME_OUT = 5000;

    /**
     * Compared with BaseResponse.getSuccess(); any other value sends the reply's msg to onFailure
     * instead.
     */
    private static final int SUCCESS_CODE = 1; // 成功码

    private String url;

    private Context context; // 上下文

    /**
     * Passed back unchanged as the second argument of every callback call; stays 0 when the
     * one-argument constructor is used.
     */
    private int type; // 请求类型

    private boolean isShowProgress = true; // 是否显示等待进度条
    private String loadingHint; // 加载提示信息
    /**
     * Built per instance with the ProccessDialogStyle theme; shown in onStart and dismissed on
     * either result.
     */
    private ProgressView mProgressView;
    private boolean isCancelled; // 已取消，结果不再回调

    public AsyncRequest(Context context) {
        this.context = context;
        finalHttp.configTimeout(TIME_OUT);// 设置超时时间
        mProgressView = new ProgressView(context, R.style.ProccessDialogStyle);
    }

    public AsyncRequest(int type, Context context) {
        this(context);
        this.type = type;
    }

    /**
     * Uses the url and params set through setters; unlike the four-argument overload, it does not
     * log the URL.
     */
    public void get() {
        finalHttp.get(getGetRequestParams(url, params), this);
    }

    /**
     * Cancels the pending request: its result, success or failure, no longer reaches the callbacks.
     */
    public void cancelHttp() {
        // Only the flag changes; the HTTP call itself keeps running.
        isCancelled = true;
    }

    public void get(String url, Class<?> clazz, RequestCallBack requestCallBack) {
        get(url, null, clazz, requestCallBack);
    }

    /**
     * Stores the arguments in the fields read later by onSuccess and onFailure, then adds params
     * to url as a query string.
     */
    public void get(String url, Map<String, String> params, Class<?> clazz, RequestCallBack requestCallBack) {
        this.url = url;
        this.clazz = clazz;
        this.params = params;
        this.requestCallBack = requestCallBack;

        L.e("URL", url);
        finalHttp.get(getGetRequestParams(url, params), this);
    }

    /**
     * Passes the fields set through setters back into the four-argument post.
     */
    public void post() {
        post(url, params, clazz, requestCallBack);
    }

    public void post(String url, Class<?> clazz, RequestCallBack requestCallBack) {
        post(url, null, clazz, requestCallBack);
    }

    public void post(String url, Map<String, String> params, Class<?> clazz, RequestCallBack requestCallBack) {
        this.url = url;
        this.clazz = clazz;
        this.params = params;
        this.requestCallBack = requestCallBack;
        L.e("URL", url);
        // Params travel in the request body; getRequestParams gives null for a null or empty map.
        finalHttp.post(url, getRequestParams(params), this);
    }

    /**
     * Builds the query from the params field, which both callers set, or have set, before calling.
     */
    private String getGetRequestParams(String url, Map<String, String> parmas) {
        String requestUrl = url;
        // With a null or empty map, the url is returned unchanged.
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                // Every pair, including the first, gets a leading "&", so url must already contain
                // "?" and a parameter. Example: "a?x=1" with {k=v} gives "a?x=1&k=v". Values are
                // URL-encoded as UTF-8.
                builder.append("&");

                builder.append(key);
                builder.append("=");
                builder.append(Uri.encode(params.get(key)));
            }
            requestUrl = url + builder.toString();
            L.i("request", requestUrl);
        }

        return requestUrl;
    }

    /**
     * Copies each entry into AjaxParams; returns null rather than an empty object when there is
     * nothing to copy.
     */
    private AjaxParams getRequestParams(Map<String, String> params) {
        AjaxParams ajaxParams = null;
        if (params != null && !params.isEmpty()) {
            ajaxParams = new AjaxParams();
            for (String key : params.keySet()) {
                ajaxParams.put(key, params.get(key));
            }
        }
        return ajaxParams;
    }

    public RequestCallBack getRequestCallBack() {
        return requestCallBack;
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoadingHint(String loadingHint) {
        this.loadingHint = loadingHint;
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (isCancelled) {
            return;
        }
        // getErrorMessage gives null for codes not in its table, so the message passed on can be
        // null.
        L.i("response failed:", RequestCode.getErrorMessage(errorNo));
        if (context != null) {
            // Dismisses only while the dialog is showing and the host is alive, so a finishing
            // Activity is not touched.
            if (mProgressView.isShowing() && isHostAlive()) {
                mProgressView.dismiss();
            }
        }

        // requestCallBack must already be set by a get or post overload or by the setter.
        requestCallBack.onFailure(RequestCode.getErrorMessage(errorNo), type);
    }

    @Override
    public void onStart() {
        if (context != null) {
            // A context that is neither an Activity nor MApplication never shows the dialog.
            if (isShowProgress && isHostAlive()) {
                if (loadingHint == null) {
                    // The default is written into the field, so later runs of this instance keep
                    // it.
                    loadingHint = "正在加载中";// 默认提示
                }
                mProgressView.setTitle(loadingHint);
                mProgressView.show();
            }
        }
    }

    /**
     * 判断Activity是否Destroy
     * 
     * @return
     */
    private boolean isHostAlive() {
        // True for an Activity that is not finishing, or for the MApplication context; any other
        // Context gives false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        if (context instanceof MApplication) {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(String result) {
        if (isCancelled) {
            return;
        }
        L.i("JSON : ", result);
        if (context != null) {
            if (mProgressView.isShowing() && isHostAlive()) {
                mProgressView.dismiss();
            }
        }

        // The reply is parsed twice: first into BaseResponse to read the success code and msg,
        // then into clazz for the caller.
        Gson gson = new Gson();
        // An empty or null body is reported as a failure without parsing.
        if (TextUtils.isEmpty(result)) {
            requestCallBack.onFailure("无返回数据", type);
        } else {
            try {
                BaseResponse response = gson.fromJson(result, BaseResponse.class);
                // 直接调用方法成功
                if (response.getSuccess() == SUCCESS_CODE) {
                    // Only a reply whose success value equals 1 gets here; for example, 0 sends
                    // its msg to onFailure instead.
                    requestCallBack.onSuccess(gson.fromJson(result, clazz), type);
                } else {
                    requestCallBack.onFailure(response.getMsg(), type);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON in either parse ends here and is reported as a parse error.
                e.printStackTrace();
                requestCallBack.onFailure("解析错误", type);
            }
        }
    }

}
