/*
 * Tests the service that downloads a video into a cache file and that fetches new app ids. Each
 * job is queued through the service's static start methods and then run by hand with
 * runStartedService, because Robolectric only records started services and does not run them.
 * Every test talks to its own local GameServer, which is started on a free port and stopped after
 * the test. Outcomes are read from three places: the file VideoFileUtils maps the URL to, the
 * "appID" entry in the "game_applog_stats" preferences, and the messages logged under the
 * "StatsReporter" tag, which ShadowLog captures.
 */
package com.ss.union.sdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.union.gamecommon.util.CryptoUtils;
import com.ss.union.sdk.videoshare.cache.VideoFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoServiceTest {

    /**
     * The ids the local server returns, encrypted, for a known old id; the stored value must
     * decrypt back to exactly this string.
     */
    private static final String IDS = "{\"dy_appID\":\"dy1\",\"ad_appID\":\"ad1\",\"ap_appID\":\"ap1\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final GameServer server;

    public DownloadVideoServiceTest() throws Exception {
        // Port 0 takes a free port, so addresses must come from url() or serveFile(). JUnit builds
        // a new instance per test, so each test gets a fresh server with empty in-memory data.
        server = GameServer.start("http://127.0.0.1:0/");
    }

    @After
    public void stopServer() {
        // Releases the port so the next test's server does not collide with this one.
        server.stop();
    }

    /**
     * Does the system's part: runs the next intent that the app handed to startService through the
     * service, on the caller's thread. False when there was none.
     */
    public static boolean runStartedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            // create() runs the service's onCreate, then onHandleIntent is called directly, so the
            // work finishes before the asserts that follow. One call consumes one intent; a second
            // startService needs a second call.
            Robolectric.buildService(DownloadVideoService.class, intent).create().get().onHandleIntent(intent);
        }
        return intent != null;
    }

    private static String events() {
        StringBuilder events = new StringBuilder();
        // One event per line, so tests can search with contains(); an empty string means nothing
        // was reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    private String storedAppId() {
        // Null means no update was stored; otherwise this is the encrypted text, not the plain
        // ids.
        return app.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE).getString("appID", null);
    }

    @Test
    public void downloadWritesTheServedFileAndReportsIt() throws Exception {
        byte[] video = "not really a video".getBytes(StandardCharsets.UTF_8);
        String url = server.serveFile("clip.mp4", video);
        DownloadVideoService.startVideoDownload(app, url, 7);
        runStartedService(app);

        File file = VideoFileUtils.getVideoFile(app, url);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // The reported JSON writes each "/" as "\/", so the expected path is escaped the same way
        // before comparing.
        assertTrue(events(), events().contains("video_download {\"rec_id\":7,\"success\":true,\"path\":\"" + file.getAbsolutePath().replace("/", "\\/") + "\"}"));
    }

    @Test
    public void aVideoUrlAnsweredWithAnErrorStatusIsNeitherWrittenNorReported() {
        // Nothing was served under this name, so the local server answers 404 with no body.
        String url = server.url("files/missing.mp4");
        DownloadVideoService.startVideoDownload(app, url, 8);
        runStartedService(app);

        assertFalse(VideoFileUtils.getVideoFile(app, url).exists());
        assertEquals("", events());
    }

    @Test
    public void appIdUpdateStoresTheEncryptedDataAndReportsIt() throws Exception {
        // Registers old1 so the app id request gets a success answer carrying IDS in encrypted
        // form.
        server.knowAppId("old1", IDS);
        DownloadVideoService.startAppIdUpdate(app, server.url("appid"), "old1");
        runStartedService(app);

        // Decrypting the stored value shows that the service keeps the encrypted data as received.
        assertEquals(IDS, CryptoUtils.decrypt(storedAppId()));
        // The event carries the same encrypted string that was stored, slash-escaped as in the
        // download test.
        assertTrue(events(), events().contains("get_appid {\"event_type_value\":\"" + storedAppId().replace("/", "\\/") + "\"}"));
    }

    @Test
    public void intentsWithoutRecIdOrParamsAreSkipped() {
        // Built by hand with an action and a URL but no rec id, unlike startVideoDownload, so the
        // service is expected to skip it.
        Intent download = new Intent(app, DownloadVideoService.class).setAction("com.ss.union.sdk.service.DOWNLOAD_VIDEO")
                .putExtra("video_url", server.serveFile("clip.mp4", new byte[]{1}));
        app.startService(download);
        runStartedService(app);
        // An empty old id is the case without params; it is expected to be skipped as well.
        DownloadVideoService.startAppIdUpdate(app, server.url("appid"), "");
        runStartedService(app);

        assertFalse(VideoFileUtils.getVideoFile(app, download.getStringExtra("video_url")).exists());
        assertEquals("", events());
    }

    @Test
    public void aSuccessWithAnIdMissingStoresNothingButIsReported() {
        // The ids lack ap_appID, so the update is incomplete.
        server.knowAppId("old2", "{\"dy_appID\":\"dy1\",\"ad_appID\":\"ad1\"}");
        DownloadVideoService.startAppIdUpdate(app, server.url("appid"), "old2");
        runStartedService(app);

        assertNull(storedAppId());
        assertTrue(events(), events().contains("get_appid"));
    }

    @Test
    public void undecryptableDataIsReportedAsAnError() {
        // Served as a plain file, so the answer claims success but its data does not decrypt with
        // the app id key.
        String url = server.serveFile("appid", "{\"message\":\"success\",\"data\":\"bm90IGVuY3J5cHRlZA==\"}".getBytes(StandardCharsets.UTF_8));
        DownloadVideoService.startAppIdUpdate(app, url, "old3");
        runStartedService(app);

        assertNull(storedAppId());
        assertTrue(events(), events().contains("request_appid_error"));
        assertFalse(events(), events().contains("get_appid"));
    }
}
