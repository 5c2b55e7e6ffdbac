// Stand-in for okgo com.lzy.okgo.request.PostRequest: a JSON or string body, else the params as a
// form.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject json) {
        body = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "{}" : json.toString());
        return this;
    }

    public PostRequest<T> upJson(String json) {
        body = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
        return this;
    }

    public PostRequest<T> upString(String text) {
        body = RequestBody.create(MEDIA_TYPE_PLAIN, text == null ? "" : text);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody requestBody = body;
        if (requestBody == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            requestBody = form.build();
        }
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).tag(tag)
                .post(requestBody).build();
    }
}
