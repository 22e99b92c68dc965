/*
 * Turns the server's JSON envelope into one of two callbacks for OkGo string requests. Code 1
 * passes the raw body, so subclasses read data themselves. Any other code, a body that is not
 * JSON, or a transport error becomes an ErrorBean, which is shown as a tip and then passed to
 * onTransformError.
 */
package com.dormero.shici.utils;

import com.dormero.shici.app.App;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 {"code":1,"msg":"…","data":…}：code为1时把整个返回串交给onTransformSuccess，
 * 否则提示msg并回调onTransformError
 */
public abstract class MyStringCallback extends StringCallback {

    public abstract void onTransformSuccess(String data);

    public abstract void onTransformError(ErrorBean errorBean);

    @Override
    public void onSuccess(Response<String> response) {
        ErrorBean error;
        try {
            JSONObject json = new JSONObject(response.body());
            // optInt gives 0 for a missing or non-numeric code, so such replies take the error
            // path.
            if (json.optInt("code") == 1) {
                onTransformSuccess(response.body());
                return;
            }
            error = new ErrorBean(json.optInt("code"), json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object ends here with code -1, the same code as a network
            // failure.
            error = new ErrorBean(-1, "数据解析失败");
        }
        CommonTools.showTips(App.getInstance(), error.getMsg());
        onTransformError(error);
    }

    @Override
    public void onError(Response<String> response) {
        // Every transport failure is reported with one fixed message and code -1, whatever the
        // cause.
        response.getException().printStackTrace();
        ErrorBean error = new ErrorBean(-1, "网络连接失败，请稍后重试");
        CommonTools.showTips(App.getInstance(), error.getMsg());
        onTransformError(error);
    }
}
