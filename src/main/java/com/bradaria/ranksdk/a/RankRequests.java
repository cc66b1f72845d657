/*
 * Sends GET and form POST requests to the rank server on one shared OkHttpClient and turns each
 * answer into exactly one RequestCallback call, made on OkHttp's worker thread. get and post only
 * build the Request, and enqueue runs and sorts it. An IOException goes to onNetworkDisconnect and
 * JSON with code "0" goes to onSucc. Other JSON goes to onFailed with its code and msg, and a body
 * that is not JSON goes to onFailed with the HTTP status and the raw body.
 */
package com.bradaria.ranksdk.a;

import com.bradaria.ranksdk.a.a.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests to the rank server. Its JSON answer carries "code" (0 is success) and "msg".
 */
public final class RankRequests {

    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, RequestCallback<JSONObject> callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public static void post(String url, FormBody body, RequestCallback<JSONObject> callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private static void enqueue(Request request, final RequestCallback<JSONObject> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onNetworkDisconnect();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, as text, so the catch below can still pass it on when it
                // is not JSON.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    // optString gives "" for a missing "code", so such an answer goes to onFailed
                    // with an empty code.
                    String code = json.optString("code");
                    if ("0".equals(code)) {
                        callback.onSucc(json);
                    } else {
                        callback.onFailed(code, json.optString("msg"));
                    }
                } catch (JSONException ex) {
                    callback.onFailed(String.valueOf(response.code()), body);
                }
            }
        });
    }
}
