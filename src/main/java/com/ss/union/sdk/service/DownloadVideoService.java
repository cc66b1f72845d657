/*
 * Runs two kinds of background work, each queued through a static helper that builds an explicit
 * intent for this IntentService: downloading a video to a local file, and fetching an app ID
 * payload from a URL. onHandleIntent picks the path by action on the service's worker thread, and
 * both actions carry their URL in the "video_url" extra. The download path writes the response
 * body to the file given by VideoFileUtils and reports completion through the EventLogger created
 * in onCreate. The app-ID path reports stats events and saves the payload it receives in
 * SharedPreferences.
 */
package com.ss.union.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.NetUtils;
import com.ss.union.gamecommon.event.EventLogger;
import com.ss.union.gamecommon.net.NetworkManager;
import com.ss.union.gamecommon.util.CryptoUtils;
import com.ss.union.gamecommon.util.StringUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import com.ss.union.sdk.common.stats.EventLoggerProvider;
import com.ss.union.sdk.common.stats.StatsReporter;
import com.ss.union.sdk.videoshare.cache.VideoFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoService extends IntentService {

   /**
    * Created in onCreate, which IntentService runs before any intent reaches onHandleIntent, so it
    * is set by the time downloadVideo uses it.
    */
   private EventLogger progressReporter;

   public static void startVideoDownload(Context context, String videoUrl, int recId) {

      // A null context or empty URL starts nothing. recId is not checked here, but onHandleIntent
      // drops negative values.
      if (context == null || TextUtils.isEmpty(videoUrl)) {
         return;
      }
      Intent intent = new Intent(context, DownloadVideoService.class);
      intent.setAction("com.ss.union.sdk.service.DOWNLOAD_VIDEO");
      intent.putExtra("video_url", videoUrl);
      intent.putExtra("rec_id", recId);
      context.startService(intent);
   }


   public static void startAppIdUpdate(Context context, String urlStr, String old) {

      if (context == null || TextUtils.isEmpty(urlStr)) {
         return;
      }
      Intent intent = new Intent(context, DownloadVideoService.class);
      intent.setAction("com.ss.union.sdk.service.UPDATE_APP_ID");
      // The URL shares the "video_url" extra with the download action; "params" holds the value
      // later sent as the "old" query parameter.
      intent.putExtra("video_url", urlStr);
      intent.putExtra("params", old);
      context.startService(intent);
   }

   public DownloadVideoService() {
      super("DownloadVideoService");
   }

   @Override
   public void onCreate() {
      super.onCreate();
      progressReporter = EventLoggerProvider.get(getApplicationContext());
   }

   @Override
   protected void onHandleIntent(@Nullable Intent intent) {

      if (intent == null) {
         return;
      }

      String action = intent.getAction();
      String videoUrl = intent.getStringExtra("video_url");

      if ("com.ss.union.sdk.service.DOWNLOAD_VIDEO".equals(action)) {
         // A missing rec_id reads as -1 and fails the recId >= 0 check, so the intent is dropped.
         int recId = intent.getIntExtra("rec_id", -1);

         if (!TextUtils.isEmpty(videoUrl) && recId >= 0) {
            downloadVideo(videoUrl, recId);
         }
      } else if ("com.ss.union.sdk.service.UPDATE_APP_ID".equals(action)) {

         String param = intent.getStringExtra("params");
         // Without an old value, no request is made and no event is reported.
         if (StringUtils.isEmpty(param)) {
            return;
         }

         requestAppId(videoUrl, param);
      }
   }

   private void requestAppId(String urlStr, String old) {
      // The uuid is sent as a query parameter and is also the event value if the request throws,
      // so the error report carries the same value as the request.
      String uuid = UUID.randomUUID().toString();
      reportEvent("request_appid", old);
      StringBuilder url = new StringBuilder(urlStr);
      NetUtils.appendParam(url, "old", old);
      NetUtils.appendParam(url, "uuid", uuid);
      // The URL now carries old, uuid and the current time in milliseconds, in that order; how
      // they are joined is left to NetUtils.appendParam.
      NetUtils.appendParam(url, "timestamp", "" + System.currentTimeMillis());

      try {
         String result = NetUtils.request(0, url.toString(), null, null);
         if (!StringUtils.isEmpty(result)) {
            JSONObject object = new JSONObject(result);
            String message = object.optString("message");
            // An empty result or any message other than "success" ends quietly, after only the
            // request_appid event.
            if ("success".equals(message)) {
               String data = object.optString("data");
               String decrypt = CryptoUtils.decrypt(data);
               JSONObject jsonObject = new JSONObject(decrypt);
               String dyAppId = jsonObject.optString("dy_appID");
               String adAppId = jsonObject.optString("ad_appID");
               String apAppId = jsonObject.optString("ap_appID");

               // The still-encrypted data string is saved, and only when all three decrypted IDs
               // are non-empty; get_appid is reported in either case.
               if (!(StringUtils.isEmpty(dyAppId) || StringUtils.isEmpty(adAppId) || StringUtils.isEmpty(apAppId))) {
                  SharedPreferences preferences = getApplicationContext().getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putString("appID", data);
                  editor.apply();
               }
               reportEvent("get_appid", data);
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
         // Any exception from the request, the decryption or the JSON parsing lands here and is
         // reported as request_appid_error with the uuid and the stack trace text.
         JSONObject object = new JSONObject();
         try {
            object.put("event_type_value", uuid);
            object.put("error_mgs", Log.getStackTraceString(e));
         } catch (JSONException e1) {
            e1.printStackTrace();
         }
         StatsReporter.report(null, "Light_GAME", "request_appid_error", object);
      }

   }

   private void reportEvent(String event, String originAppId) {
      JSONObject jsonObject = new JSONObject();
      try {
         // If put fails, the object stays empty but the event is still reported.
         jsonObject.put("event_type_value", originAppId);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      StatsReporter.report(null, "Light_GAME", event, jsonObject);
   }

   private void downloadVideo(String videoUrl, int recId) {
      OkHttpClient client = NetworkManager.getInstance().getOkHttpClient();
      Request request = new Request.Builder().url(videoUrl).build();
      File destFile = VideoFileUtils.getVideoFile(getApplicationContext(), videoUrl);
      // Any earlier file at this path is deleted before the request, so a failed request leaves no
      // old copy behind.
      if (destFile != null && destFile.exists()) {
         destFile.delete();
      }
      BufferedSource source = null;
      BufferedSink sink = null;

      try {
         Call call = client.newCall(request);
         Response response = call.execute();
         // Responses outside the 2xx range are closed here and turned into an IOException, so the
         // same catch handles them.
         if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected status " + response.code());
         }
         source = response.body().source();
         sink = Okio.buffer(Okio.sink(destFile));
         // writeAll streams the whole body from the network source into the file.
         sink.writeAll(source);
         // Runs only after writeAll returns. On an error status or IOException nothing is
         // reported, and on IOException a partly written file may remain.
         progressReporter.reportVideoDownload(recId, true, destFile.getAbsolutePath());
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Closing the sink flushes its buffer to the file. The sink is closed before the source,
         // and a failure in either close is only printed.
         if (sink != null) {
            try {
               sink.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (source != null) {
            try {
               source.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }
}
