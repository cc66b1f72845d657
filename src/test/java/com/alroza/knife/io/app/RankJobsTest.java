/*
 * Checks the rank SDK end to end against the local rank server under Robolectric, both through the
 * PluginsActivity bridge and through IceRankSdk directly. Bridge calls are judged by the message
 * they log under the "Unity" tag, and direct calls by the code a listener puts into a queue.
 * GameExample reuses the static helpers. A server started by a test is stopped after it, and tests
 * that start none see the calls fail as if there were no connection.
 */
package com.alroza.knife.io.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bradaria.ranksdk.ApplicationHolder;
import com.bradaria.ranksdk.open.BaseListener;
import com.bradaria.ranksdk.open.IceRankSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    /** Starts the rank stand-in where the manifest's rank_base_url points. */
    static GameServer startRankServer(Application app) throws Exception {
        // Reads the same manifest meta-data as RankUrls, so the server listens exactly where the
        // SDK sends its requests.
        return GameServer.start(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("rank_base_url"));
    }

    private void startServer() throws Exception {
        server = startRankServer(app);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs a bridge call and returns the message Unity gets for it, "Object.Method: message". */
    static String unity(Runnable call) throws InterruptedException {
        // Counting the messages before the call lets the first new one be returned even when
        // earlier calls already logged some.
        int before = ShadowLog.getLogsForTag("Unity").size();
        call.run();
        // Polls up to 500 times at 20 ms, about ten seconds, because a network answer can arrive
        // on another thread after run returns.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Unity").size() == before; i++) {
            Thread.sleep(20);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertTrue("Unity got no message", logs.size() > before);
        return logs.get(before).msg;
    }

    /** Another install: the next rank call makes a new user id. */
    static void newInstall(Application app) {
        // commit writes at once, so the id is gone before the next call, and UserIdStore then
        // makes a new UUID.
        app.getSharedPreferences("ice_rank_sdk", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static JSONArray rankList(String message) throws Exception {
        // A rank-list answer is this prefix (code 0 and "$") followed by JSON whose "data" array
        // holds the entries.
        String prefix = "IceLionRankSdkMgr.UnityOnBackGetRank: 0$";
        assertTrue(message, message.startsWith(prefix));
        return new JSONObject(message.substring(prefix.length())).getJSONArray("data");
    }

    @Test
    public void appStartInitialisesTheRankSdk() {
        assertTrue(app instanceof SleepflyApplication);
        assertSame(app, ApplicationHolder.get());
    }

    @Test
    public void rankListGivesTheSubmittedPlayersBestFirst() throws Exception {
        startServer();
        UnityPlayer.currentActivity = Robolectric.buildActivity(PluginsActivity.class).setup().get();
        unity(() -> PluginsActivity.IceSubmitScore_("50", "r1", "Ann", "1"));
        newInstall(app);
        unity(() -> PluginsActivity.IceSubmitScore_("90", "r1", "Bob", "1"));

        // Two installs submitted 50 and 90 to r1, so the list has two entries with Bob's 90 first.
        JSONArray list = rankList(unity(() -> PluginsActivity.IceGetRankXtoY_("r1", "Bob", 1, 10)));
        assertEquals(2, list.length());
        assertEquals("Bob", list.getJSONObject(0).getString("nickname"));
        assertEquals(90, list.getJSONObject(0).getLong("score"));
        assertEquals("Ann", list.getJSONObject(1).getString("nickname"));
    }

    @Test
    public void submitScoreAnswersZeroAndOneOnAServerError() throws Exception {
        startServer();
        assertEquals("IceLionRankSdkMgr.UnityOnBackSubmitRank: 0", unity(() -> PluginsActivity.IceSubmitScore("7", "r2", "Ann", "1")));
        // A score of "many" makes the server fail, and the bridge reports that as 1 where success
        // is 0.
        assertEquals("IceLionRankSdkMgr.UnityOnBackSubmitRank: 1", unity(() -> PluginsActivity.IceSubmitScore("many", "r2", "Ann", "1")));
    }

    @Test
    public void modifyNickRenamesTheUsersEntries() throws Exception {
        startServer();
        unity(() -> PluginsActivity.IceSubmitScore("30", "r3", "Ann", "1"));
        assertEquals("IceLionRankSdkMgr.UnityOnBackModifyNick: 0", unity(() -> PluginsActivity.IceModifyNick("Ann", "Annie")));
        assertEquals("Annie", rankList(unity(() -> PluginsActivity.IceGetRankXtoY("r3", "Annie", 1, 10))).getJSONObject(0).getString("nickname"));
        // After the rename no entry is named Ann, so renaming Ann again answers 1.
        assertEquals("IceLionRankSdkMgr.UnityOnBackModifyNick: 1", unity(() -> PluginsActivity.IceModifyNick("Ann", "Bea")));
    }

    @Test
    public void aNicknameWithAListedCharacterFailsAtOnce() {
        BlockingQueue<String> codes = new ArrayBlockingQueue<>(1);
        IceRankSdk.modifyNick("Ann", "An n", listener(codes));
        // poll does not wait, so the code must already be queued when modifyNick returns, before
        // any request could be answered.
        assertEquals("-1001", codes.poll());
    }

    @Test
    public void everyRankCallGivesMinus1000WithoutAConnection() throws Exception {
        // No server is started here, so nothing listens at the base URL, and each of the three
        // calls must answer -1000 within ten seconds.
        BlockingQueue<String> codes = new ArrayBlockingQueue<>(3);
        IceRankSdk.rankList("r1", "Ann", 1, 10, listener(codes));
        IceRankSdk.submitScore("1", "1", "r1", "Ann", listener(codes));
        IceRankSdk.modifyNick("Ann", "Bea", listener(codes));
        for (int i = 0; i < 3; i++) {
            assertEquals("-1000", codes.poll(10, TimeUnit.SECONDS));
        }
    }

    /**
     * Queues the failure code, or "succeed" on success, so a test can wait for the outcome across
     * threads.
     */
    private static BaseListener listener(final BlockingQueue<String> codes) {
        return new BaseListener() {
            @Override
            public void failed(String code, String info) {
                codes.add(code);
            }

            @Override
            public void succeed(String info) {
                codes.add("succeed");
            }
        };
    }
}
