package com.ss.union.game.sdk;

import android.net.Uri;

import com.ss.union.gamecommon.net.NetworkManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class NetUtils {

    /** Adds "?" or "&" and the URL-encoded name=value pair. */
    public static void appendParam(StringBuilder url, String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    /**
     * Runs the request with the shared client and returns the body text. Method 0 is GET, any other
     * POSTs body; headers may be null. A failed call or a non-2xx answer throws.
     */
    public static String request(int method, String url, Map<String, String> headers, byte[] body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (method != 0) {
            builder.post(RequestBody.create(null, body == null ? new byte[0] : body));
        }
        try (Response response = NetworkManager.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
