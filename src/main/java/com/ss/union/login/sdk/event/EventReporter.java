/*
 * Builds the parameter JSON for an event and sends it through StatsReporter under the category
 * fixed at construction. Every event carries the given value as "event_type_value", and the
 * four-argument form adds the code as "error_code". ErrorCodes maps the share app's negative error
 * codes to the description strings reported with them.
 */
package com.ss.union.login.sdk.event;

import android.content.Context;

import com.ss.union.sdk.common.stats.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events of one category through StatsReporter.
 */
public class EventReporter {

    private final String category;

    public EventReporter(String category) {
        this.category = category;
    }

    public void report(Context context, String event, String value) {
        report(context, event, newParams(value));
    }

    public void report(Context context, String event, String value, int code) {
        JSONObject params = newParams(value);
        // A failed put is only printed, so the event is still reported with whatever parameters
        // were set.
        try {
            params.put("error_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(context, event, params);
    }

    private void report(Context context, String event, JSONObject params) {
        StatsReporter.report(context, category, event, params);
    }

    /**
     * A null value leaves "event_type_value" out, since JSONObject.put with a null value removes
     * the key.
     */
    private static JSONObject newParams(String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_type_value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static final class ErrorCodes {

        /** The share app's error codes and the descriptions they are reported with. */
        public static final Map<Integer, String> DOUYIN_ERRORS = new HashMap<>();

        static {
            DOUYIN_ERRORS.put(-1, "douyin_error_common");
            DOUYIN_ERRORS.put(-2, "douyin_error_user_cancel");
            DOUYIN_ERRORS.put(-3, "douyin_error_send_fail");
            DOUYIN_ERRORS.put(-4, "douyin_error_auth_denied");
            DOUYIN_ERRORS.put(-5, "douyin_error_unsupported");
        }
    }
}
