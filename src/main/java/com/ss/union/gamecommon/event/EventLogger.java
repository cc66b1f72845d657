/*
 * Reports the end of one video download as a "video_download" event in the "Light_GAME" category,
 * through StatsReporter under the context given at construction. The event carries the record id,
 * the success flag and the file path.
 */
package com.ss.union.gamecommon.event;

import android.content.Context;

import com.ss.union.sdk.common.stats.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how video downloads end.
 */
public class EventLogger {

    private final Context context;

    public EventLogger(Context context) {
        this.context = context;
    }

    public void reportVideoDownload(int recId, boolean success, String path) {
        JSONObject params = new JSONObject();
        try {
            params.put("rec_id", recId);
            params.put("success", success);
            params.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report(context, "Light_GAME", "video_download", params);
    }
}
