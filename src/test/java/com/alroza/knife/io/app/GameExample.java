/*
 * Plays the app end to end under Robolectric and prints each outcome. It starts the local rank
 * server, then runs the rank, share, download-service and share-result steps in that order, on a
 * PluginsActivity set as Unity's current activity. Unity's answers are read from the "Unity" log
 * tag and reported events from the "StatsReporter" tag. The server is stopped in finally even when
 * a step throws.
 */
package com.alroza.knife.io.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ss.union.sdk.service.DownloadVideoService;
import com.ss.union.sdk.service.DownloadVideoServiceTest;
import com.ss.union.sdk.videoshare.DouYinShareManager;
import com.ss.union.sdk.videoshare.activity.BdEntryActivity;
import com.ss.union.sdk.videoshare.activity.BdEntryActivityTest;
import com.ss.union.sdk.videoshare.cache.VideoFileUtils;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.GameServer;

/**
 * The start: runs the app under Robolectric with the stand-ins, plays Unity's, the system's and the
 * share app's part, and prints what Unity and the user get back. Run with
 * {@code mvn -q test -Dtest=GameExample}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the StatsReporter log lines already printed; it only grows, so each step prints just
     * its own events.
     */
    private int eventsShown;

    @Test
    public void play() throws Exception {
        GameServer server = RankJobsTest.startRankServer(app);
        try {
            // share() reads this activity back to inspect what it started.
            UnityPlayer.currentActivity = Robolectric.buildActivity(PluginsActivity.class).setup().get();
            rank();
            share();
            service(server);
            shareResult();
        } finally {
            server.stop();
        }
    }

    private void rank() throws Exception {
        System.out.println("== Rank (Unity gets)");
        // Each pair is a nickname and a score, submitted to rank id "weekly" from a fresh install.
        String[][] players = {{"Ann", "120"}, {"Bob", "340"}, {"Cid", "75"}};
        for (String[] player : players) {
            // Each player plays on an install of their own.
            RankJobsTest.newInstall(app);
            System.out.println(RankJobsTest.unity(() -> PluginsActivity.IceSubmitScore_(player[1], "weekly", player[0], "1")));
        }
        // Lists places 1 to 10 as Cid, renames Cid to Cyd and lists again, so the second list
        // shows the new name.
        System.out.println(RankJobsTest.unity(() -> PluginsActivity.IceGetRankXtoY_("weekly", "Cid", 1, 10)));
        System.out.println(RankJobsTest.unity(() -> PluginsActivity.IceModifyNick_("Cid", "Cyd")));
        System.out.println(RankJobsTest.unity(() -> PluginsActivity.IceGetRankXtoY_("weekly", "Cyd", 1, 10)));
        // Renames again to a name containing dots and prints whatever the SDK answers for it.
        System.out.println(RankJobsTest.unity(() -> PluginsActivity.IceModifyNick_("Cyd", "C.y.d")));
    }

    private void share() {
        System.out.println("== Share (the user's chooser)");
        Activity activity = UnityPlayer.currentActivity;
        // Five plain-text send targets are installed before Share, two of them in one package, so
        // the printed chooser shows which ones Share keeps.
        ShareTest.installShareTarget(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ShareTest.installShareTarget(activity, "com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
        ShareTest.installShareTarget(activity, "com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
        ShareTest.installShareTarget(activity, "com.example.notes", "com.example.notes.NewNote");
        ShareTest.installShareTarget(activity, "com.example.notes", "com.example.notes.NewList");
        PluginsActivity.Share("/sdcard/screenshot.png");
        // The chooser is the next activity the Unity activity started: its EXTRA_INTENT is the
        // first target and EXTRA_INITIAL_INTENTS holds the rest.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        System.out.println("chooser \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\":");
        printTarget(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (Parcelable target : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            printTarget((Intent) target);
        }
    }

    private static void printTarget(Intent target) {
        System.out.println("  " + target.getPackage() + " " + target.getType()
                + (target.hasExtra(Intent.EXTRA_STREAM) ? " " + target.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
    }

    private void service(GameServer server) throws Exception {
        System.out.println("== Video download and app id update");
        byte[] video = "a short clip of the best throw".getBytes(StandardCharsets.UTF_8);
        // serveFile returns the URL at which the server answers with these bytes, and knowAppId
        // sets the JSON answer for app id "100001".
        String videoUrl = server.serveFile("best-throw.mp4", video);
        server.knowAppId("100001", "{\"dy_appID\":\"dy-2001\",\"ad_appID\":\"ad-3001\",\"ap_appID\":\"ap-4001\"}");
        DownloadVideoService.startVideoDownload(app, videoUrl, 1);
        DownloadVideoService.startAppIdUpdate(app, server.url("appid"), "100001");
        // The system's part: both intents handed to startService run through the service.
        DownloadVideoServiceTest.runStartedService(app);
        DownloadVideoServiceTest.runStartedService(app);
        // VideoFileUtils derives the file from the URL alone, so the download is found without the
        // service reporting a path; the two byte counts match once it has finished.
        File file = VideoFileUtils.getVideoFile(app, videoUrl);
        System.out.println("downloaded " + file.length() + " bytes (served " + video.length + ") to " + file);
        System.out.println("stored appID: "
                + app.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE).getString("appID", null));
        printEvents();
    }

    private void shareResult() {
        System.out.println("== Share result screen");
        // Each row holds a label and the two integers handed to BdEntryActivityTest.open, with
        // null as the first integer for the no-response case.
        Object[][] answers = {{"success", 4, 0}, {"failure", 4, -2}, {"no response", null, 0}};
        for (Object[] answer : answers) {
            LGDouYinShareDTO dto = new LGDouYinShareDTO();
            dto.type = LGDouYinShareDTO.Type.VIDEO;
            dto.backClassName = PluginsActivity.class.getName();
            // DouYinShareManager holds a single share, so each row replaces the previous row's
            // share and callback.
            DouYinShareManager.getInstance().setShare(dto, new LGDouYinShareCallback() {
                @Override
                public void onSuc(LGDouYinShareResult result) {
                    System.out.println("game callback: onSuc " + result.getErrNo());
                }

                @Override
                public void onFail(LGDouYinShareResult result) {
                    System.out.println("game callback: onFail " + result.getErrNo() + " " + result.getErrMsg());
                }
            });
            System.out.println("-- the share app answers: " + answer[0]);
            BdEntryActivity activity = BdEntryActivityTest.open((Integer) answer[1], (Integer) answer[2]);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            printEvents();
            // getNextStartedActivity gives null when the screen started nothing, and that is
            // printed as none.
            Intent back = shadowOf(activity).getNextStartedActivity();
            System.out.println("back activity: " + (back == null ? "none" : back.getComponent().getClassName()));
            System.out.println("finished: " + activity.isFinishing());
        }
    }

    private void printEvents() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("StatsReporter");
        // Starts at eventsShown, so only events logged since the previous call are printed.
        for (; eventsShown < events.size(); eventsShown++) {
            System.out.println("event: " + events.get(eventsShown).msg);
        }
    }
}
