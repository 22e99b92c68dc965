// A small working replacement of the OkGo HTTP library, written for this project from its callers:
// a POST request whose body is the string given to upString ("a=1&b=2"), sent as a form, UTF-8.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    private String content = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upString(String string) {
        content = string;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        return builder.post(RequestBody.create(FORM, content)).build();
    }
}
