/*
 * Receives the result of a share sent through the TikTok open API. onCreate hands the launching
 * intent to the API object with this activity as handler, and the outcome comes back through
 * onResp or onErrorIntent. Each handled outcome becomes an LGDouYinShareResult that is shown as a
 * toast, reported through EventReporter and passed to the callback stored in the
 * DouYinShareManager singleton. finishWithCallback then may open the page named in the stored
 * share DTO, resets the manager and finishes.
 */
package com.ss.union.sdk.videoshare.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.impl.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.share.Share;
import com.ss.union.gamecommon.util.Log2;
import com.ss.union.gamecommon.util.Toast;
import com.ss.union.login.sdk.event.EventReporter;
import com.ss.union.sdk.videoshare.DouYinShareManager;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;

public class BdEntryActivity extends FragmentActivity implements BDApiEventHandler {
   public final static String TAG = BdEntryActivity.class.getSimpleName();

   TiktokOpenApi tiktokApi;

   private EventReporter logger;
   {
      logger = new EventReporter("Light_GAME");
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      tiktokApi = TikTokOpenApiFactory.create(this);
      tiktokApi.handleIntent(getIntent(), this);
   }

   @Override
   public void onReq(BaseReq req) {

   }

   @Override
   public void onResp(BaseResp resp) {

      // Only responses of type 4 are handled and cast to Share.Response; other types get no toast,
      // report or callback.
      if (resp.getType() == 4) {
         Share.Response response = (Share.Response) resp;
         LGDouYinShareResult result = new LGDouYinShareResult();
         result.setErrno(response.errorCode);
         Toast.show(BdEntryActivity.this, result.getErrMsg());
         // Must run before notifySuccess or notifyFailure, because both of those end by resetting
         // the manager this report reads the share DTO from.
         reportShareResult(response.errorCode);
         // Error code 0 counts as success; any other value goes to onFail.
         if (result.getErrNo() == 0) {
            notifySuccess(result);
         } else {
            notifyFailure(result);
         }
      }
   }

   @Override
   public void onErrorIntent(@Nullable Intent intent) {
      Log2.debug(TAG, "BdEntryActivity onErrorIntent");
      LGDouYinShareResult result = new LGDouYinShareResult();
      // This path always uses -202 and reports it with the fixed "douyin_error_other" label,
      // without a map lookup.
      result.setErrno(-202);
      Toast.show(BdEntryActivity.this, result.getErrMsg());
      logger.report(BdEntryActivity.this, "share_douyin_error_code", "douyin_error_other", result.getErrNo());
      notifyFailure(result);
   }


   /**
    * A success is labelled by the DTO's type: VIDEO gives the video label, any other type gives
    * the image label, and a missing DTO falls back to the video label. A failure looks its code up
    * in DOUYIN_ERRORS, so a code absent from the map is reported as "douyin_error_other".
    */
   private void reportShareResult(int error_code) {
      if (error_code == 0) {
         LGDouYinShareDTO shareDTO = DouYinShareManager.getInstance().getShareDTO();
         String successValue = null;
         if (shareDTO != null) {
            if (shareDTO.type == LGDouYinShareDTO.Type.VIDEO) {
               successValue = "douyin_share_type_video_success";
            } else {
               successValue = "douyin_share_type_image_success";
            }
         } else {
            successValue = "douyin_share_type_video_success";
         }
         logger.report(this, "share_douyin", successValue);
      } else {
         String errorDesc = EventReporter.ErrorCodes.DOUYIN_ERRORS.get(error_code);
         if (TextUtils.isEmpty(errorDesc)) {
            errorDesc = "douyin_error_other";
         }
         logger.report(BdEntryActivity.this, "share_douyin_error_code", errorDesc, error_code);
      }
   }

   private void notifyFailure(LGDouYinShareResult result) {
      // The callback is fetched before finishWithCallback resets the manager; if it is null,
      // notification is skipped but the activity still finishes.
      LGDouYinShareCallback callback = DouYinShareManager.getInstance().getShareCallback();
      if (callback != null) {
         callback.onFail(result);
      }
      finishWithCallback();
   }

   private void notifySuccess(LGDouYinShareResult result) {
      LGDouYinShareCallback callback = DouYinShareManager.getInstance().getShareCallback();
      if (callback != null) {
         callback.onSuc(result);
      }
      finishWithCallback();
   }

   private void finishWithCallback() {
      // Read before reset(). A non-empty backClassName starts that class in this app's package,
      // and any failure, such as a missing activity, is only logged.
      LGDouYinShareDTO shareDTO = DouYinShareManager.getInstance().getShareDTO();
      if (shareDTO != null) {
         try {
            if (!android.text.TextUtils.isEmpty(shareDTO.backClassName)) {
               Intent backIntent = new Intent();
               ComponentName componentName = new ComponentName(BdEntryActivity.this.getPackageName(), shareDTO.backClassName);
               backIntent.setComponent(componentName);
               BdEntryActivity.this.startActivity(backIntent);
            }

         } catch (Exception e) {
            Log2.error(TAG, "goback:" + e.getMessage());
         }
      }
      // The reset and finish happen whether or not the return page started.
      DouYinShareManager.getInstance().reset();
      finish();
   }


}
