package com.bradaria.ranksdk.open;

import android.app.Application;

import com.bradaria.ranksdk.ApplicationHolder;
import com.bradaria.ranksdk.a.RankRequests;
import com.bradaria.ranksdk.a.RankUrls;
import com.bradaria.ranksdk.a.a.RequestCallback;
import com.bradaria.ranksdk.b.UserIdStore;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

/**
 * SDK初始化、获取排行榜方法
 */
public final class IceRankSdk {

    /**
     * SDK初始化，在Application中需进行初始化
     * @param application Application
     */
    public static void sdkInit(Application application) {
        // Call this before submitScore, which passes ApplicationHolder.get() to
        // UserIdStore.getUserId when it builds the user id.
        ApplicationHolder.set(application);
    }

    /**
     * 获取排行榜
     * @param rankId 榜ID
     * @param userId 用户ID
     * @param rankStart 获取排名的起始位置
     * @param rankEnd 获取排名的结束位置
     * @param listener 获取排行榜通知回调
     */
    public static void rankList(String rankId, String userId, int rankStart, int rankEnd, final BaseListener listener) {
        // This user_id comes from UserIdStore.getUserId() with no argument; the caller's userId is
        // passed to RankUrls.rankList alongside it.
        final String user_id = UserIdStore.getUserId();
        // Adapts the internal callback to BaseListener, passing failure code and message through
        // unchanged.
        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            @Override
            public void onFailed(String code, String msg) {
                listener.failed(code, msg);
            }

            @Override
            public void onSucc(JSONObject json) {
                listener.succeed(json.toString());
            }

            @Override
            public void onNetworkDisconnect() {
                // The fixed code -1000 lets callers tell missing connectivity apart from codes
                // forwarded through onFailed.
                listener.failed("-1000", "network connection unavailable");
            }
        };

        RankRequests.get(RankUrls.rankList(user_id, rankId, userId, rankStart, rankEnd), callback);

    }

    /**
     * 提交分数
     * @param score 分数
     * @param submitType 提交类型
     * @param rankId 榜ID
     * @param nick 昵称
     * @param listener 上传排行榜通知回调
     */
    public static void submitScore(String score, String submitType, String rankId, String nick, final BaseListener listener) {

        // Unlike rankList and modifyNick, this user id is taken from UserIdStore.getUserId with
        // ApplicationHolder.get() as its argument.
        final String user_id = UserIdStore.getUserId(ApplicationHolder.get());

        FormBody.Builder builder = new FormBody.Builder()
                .add("user_id", user_id)
                .add("score", score)
                .add("submit_type", submitType)
                .add("rank_id", rankId)
                .add("nickname", nick);

        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            @Override
            public void onFailed(String code, String msg) {
                listener.failed(code, msg);
            }

            @Override
            public void onSucc(JSONObject json) {
                listener.succeed(json.toString());
            }

            @Override
            public void onNetworkDisconnect() {
                listener.failed("-1000", "network connection unavailable");
            }
        };

        // Only score goes into RankUrls.submit here; the other form fields do not.
        String sign = RankUrls.submit(score);

        RankRequests.post(sign, builder.build(), callback);
    }

    /**
     * 修改用户昵称
     * @param oldNick 原昵称
     * @param newNick 新昵称
     * @param listener 回调实例
     */
    public static void modifyNick(String oldNick, String newNick, final BaseListener listener) {

        // Any one listed character anywhere in newNick rejects it, including full-width
        // punctuation and spaces. An empty newNick passes, oldNick is never checked, and a null
        // newNick throws in matcher().
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？  ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(newNick);

        // The rejection is reported with -1001 before any request is sent, so the listener runs
        // synchronously on the caller's thread.
        if (m.find()) {
            listener.failed("-1001", "nickname is invalid");

            return;
        }

         final String user_id = UserIdStore.getUserId();

        FormBody.Builder builder = new FormBody.Builder()
                .add("user_id", user_id)
                .add("old_nickname", oldNick)
                .add("new_nickname", newNick);


        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            @Override
            public void onFailed(String code, String msg) {
                listener.failed(code, msg);
            }

            @Override
            public void onSucc(JSONObject json) {
                listener.succeed(json.toString());
            }

            @Override
            public void onNetworkDisconnect() {
                listener.failed("-1000", "network connection unavailable");
            }
        };

        RankRequests.post(RankUrls.modifyNick(), builder.build(), callback);
    }
}
