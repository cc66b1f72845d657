/*
 * Gives each install one user id. The first call makes a random UUID and stores it in the
 * "ice_rank_sdk" preferences, and later calls read it back. The no-argument form uses the
 * application held by ApplicationHolder.
 */
package com.bradaria.ranksdk.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.ranksdk.ApplicationHolder;

import java.util.UUID;

/**
 * This install's user id: made on first use and kept in the app's SharedPreferences.
 */
public final class UserIdStore {

    /**
     * Synchronized so that two first calls cannot each make and store a different id.
     */
    public static synchronized String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ice_rank_sdk", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    public static String getUserId() {
        return getUserId(ApplicationHolder.get());
    }
}
