/*
 * Checks how PluginsActivity.Share builds its chooser from the plain-text send targets registered
 * with Robolectric's package manager. It checks which packages are offered, in what order, and
 * with what MIME type and stream.
 */
package com.alroza.knife.io.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Installs an activity that takes ACTION_SEND of text/plain. */
    static void installShareTarget(Activity activity, String packageName, String activityName) {
        // Registered only for ACTION_SEND with type text/plain, so a target is found only by a
        // query for that intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareOpensAChooserOfTheEligibleTargetsOnePerPackage() {
        PluginsActivity activity = Robolectric.buildActivity(PluginsActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Six targets in five packages; notes has two activities.
        String[][] targets = {
                {"com.tencent.mm", "com.tencent.mm.ui.ShareImgUI"},
                {"com.android.bluetooth", "com.android.bluetooth.opp.Launcher"},
                {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"},
                {"com.example.notes", "com.example.notes.NewNote"},
                {"com.example.notes", "com.example.notes.NewList"},
                {"com.example.mail", "com.example.mail.Compose"},
        };
        for (String[] target : targets) {
            installShareTarget(activity, target[0], target[1]);
        }

        PluginsActivity.Share("/sdcard/shot.png");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Of the five packages the chooser offers four, with bluetooth left out and notes once:
        // one target sits in EXTRA_INTENT and three are extras.
        assertEquals(3, rest.length);
        Intent aweme = (Intent) rest[0];
        Intent notes = (Intent) rest[1];
        Intent mail = (Intent) rest[2];
        // The kept targets stay in installation order, and the first one moves to EXTRA_INTENT.
        assertArrayEquals(new String[]{"com.tencent.mm", "com.ss.android.ugc.aweme", "com.example.notes", "com.example.mail"},
                new String[]{first.getPackage(), aweme.getPackage(), notes.getPackage(), mail.getPackage()});
        assertArrayEquals(new String[]{"image/*", "image/*", "text/plain", "text/plain"},
                new String[]{first.getType(), aweme.getType(), notes.getType(), mail.getType()});
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), first.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(null, notes.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
