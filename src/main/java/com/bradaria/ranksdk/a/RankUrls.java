/*
 * Builds the rank server's three endpoint URLs. Each one resolves a relative path against the base
 * URL in the application's manifest meta-data, then adds query parameters, which HttpUrl encodes.
 * ApplicationHolder must already hold the application, because every build reads it from there.
 */
package com.bradaria.ranksdk.a;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bradaria.ranksdk.ApplicationHolder;

import okhttp3.HttpUrl;
import okio.ByteString;

/**
 * Builds the rank server's request URLs from the base URL in the manifest's "rank_base_url".
 */
public final class RankUrls {

    private static HttpUrl.Builder url(String path) {
        Application application = ApplicationHolder.get();
        try {
            String base = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("rank_base_url");
            return HttpUrl.get(base).resolve(path).newBuilder();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rank-list URL. */
    public static String rankList(String user_id, String rankId, String userId, int rankStart, int rankEnd) {
        return url("rank/list")
                .addQueryParameter("user_id", user_id)
                .addQueryParameter("rank_id", rankId)
                .addQueryParameter("userId", userId)
                .addQueryParameter("rank_start", String.valueOf(rankStart))
                .addQueryParameter("rank_end", String.valueOf(rankEnd))
                .build().toString();
    }

    /** The submit URL, signed with the score and the time of the request. */
    public static String submit(String score) {
        // The sign is the MD5 hex of the score text followed by this timestamp: score "120" with
        // timestamp "5000" hashes "1205000". The score itself does not appear in the URL.
        String timestamp = String.valueOf(System.currentTimeMillis());
        return url("rank/submit")
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("sign", ByteString.encodeUtf8(score + timestamp).md5().hex())
                .build().toString();
    }

    /** The modify-nickname URL. */
    public static String modifyNick() {
        return url("rank/modify_nick").build().toString();
    }
}
