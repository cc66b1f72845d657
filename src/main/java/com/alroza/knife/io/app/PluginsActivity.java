/*
 * Bridges a Unity game to a ranking SDK and to Android's share sheet. Each ranking action has an
 * underscore variant that posts the plain variant onto the UI thread of
 * UnityPlayer.currentActivity. The plain variant logs, calls IceRankSdk, and routes the listener's
 * outcome through a ToUnityOnBack helper that sends one string to the Unity object
 * IceLionRankSdkMgr. Share builds one ACTION_SEND intent per eligible, distinct package and opens
 * a chooser over them. The class keeps no state, and every method is static.
 */
package com.alroza.knife.io.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.bradaria.ranksdk.open.BaseListener;
import com.bradaria.ranksdk.open.IceRankSdk;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginsActivity extends Activity {


    /**
     * Reports a nickname change to Unity; msg is "0" on success or "1" on failure, as sent by
     * IceModifyNick.
     */
    static void ToUnityOnBackModifyNick(String msg){
        Log.i("ContentValues","IceLionRank_Java: ToUnityOnBackModifyNick type:"+ msg);
        UnityPlayer.UnitySendMessage("IceLionRankSdkMgr","UnityOnBackModifyNick",msg);
    }

    /**
     * Reports a score submission to Unity as "0" for success or "1" for failure.
     */
    static void ToUnityOnBackSubmitRank(String msg){
        Log.i("ContentValues","IceLionRank_Java: ToUnityOnBackSubmitRank type:"+ msg);
        UnityPlayer.UnitySendMessage("IceLionRankSdkMgr","UnityOnBackSubmitRank",msg);
        Log.i("ContentValues","2" );
    }

    static void ToUnityOnBackGetRank(int succ, String msg){
        Log.i("ContentValues","IceLionRank_Java: ToUnityOnBackGetRank type:"+ succ+" rankJson:"+msg);
        // Both values travel in one string because UnitySendMessage carries a single string
        // argument. A success with JSON {"a":1} arrives as 0${"a":1}, and a failure with code
        // -1000 arrives as 1$-1000.
        UnityPlayer.UnitySendMessage("IceLionRankSdkMgr","UnityOnBackGetRank", succ+"$"+msg);
    }

    /**
     * Queues IceGetRankXtoY on the UI thread and returns before the request has started.
     */
    public static void IceGetRankXtoY_(final String rankId, final String nickName, final int rankStart, final int rankEnd){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IceGetRankXtoY(rankId, nickName, rankStart, rankEnd);
            }
        });
    }

    public static void IceGetRankXtoY(final String rankId, final String nickName, final int rankStart, final int rankEnd){
        Log.i("ContentValues","IceLionRank_Java: IceGetRankXtoY rankId:"+ rankId+" nick:"+nickName
                +" rankStart:"+rankStart+" rankEnd:"+rankEnd);
        // nickName fills the SDK's userId parameter, and rankStart and rankEnd are passed through
        // unchecked.
        IceRankSdk.rankList(rankId, nickName, rankStart, rankEnd, new BaseListener(){
            @Override
            public void succeed(String info) {
                ToUnityOnBackGetRank(0, info);
            }

            @Override
            public void failed(String code, String info) {
                // Only the error code is forwarded; the info text is not.
                ToUnityOnBackGetRank(1, code);
            }
        });
    }

    public static void IceSubmitScore_(final String score, final String rankid, final String nick, final String submittype){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IceSubmitScore(score,rankid,nick,submittype);
            }
        });
    }

    public static void IceSubmitScore(final String score, final String rankid, final String nick, final String submittype){
        Log.i("ContentValues","IceLionRank_Java: IceSubmitScore score:"+ score+" rankid:"+rankid+" nick:"+nick);
        // The SDK takes submittype before rankid, unlike this method's own parameter order.
        IceRankSdk.submitScore(score, submittype, rankid, nick, new BaseListener() {
            @Override
            public void succeed(String info) {
                ToUnityOnBackSubmitRank("0");
            }

            @Override
            public void failed(String code, String info) {
                // SDK errors and the -1000 network case both reduce to "1".
                ToUnityOnBackSubmitRank("1");
            }
        });
    }

    public static void IceModifyNick_(final String oldNick, final String newNick){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IceModifyNick(oldNick, newNick);
            }
        });
    }

    public static void IceModifyNick(final String oldNick, final String newNick){
        Log.i("ContentValues","IceLionRank_Java: IceModifyNick oldNick:"+ oldNick+" newNick:"+newNick);
        // The SDK can call failed with -1001 before sending any request if newNick contains a
        // listed punctuation or space character. Unity still sees only "1".
        IceRankSdk.modifyNick(oldNick, newNick, new BaseListener(){
            @Override
            public void succeed(String info) {
                ToUnityOnBackModifyNick("0");
            }

            @Override
            public void failed(String code, String info) {
                ToUnityOnBackModifyNick("1");
            }
        });
    }

    /**
     * Only the image branches read imgPath; text-only targets never touch the file.
     */
    public static void Share(String imgPath){

        Log.i("ContentValues","-----------*************-------------- imgPath"+imgPath);
        String share_text = "一款好玩的新游戏！魔性飞刀大作战，飞刀吃鸡神仙打架，《我飞刀玩得贼6》！https://www.taptap.com/app/154507";

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        PackageManager pm=UnityPlayer.currentActivity.getPackageManager();
        List<ResolveInfo> resInfo=pm.queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()){
            List<Intent> targetedShareIntents=new ArrayList<Intent>();
            for (ResolveInfo info : resInfo){
                Intent targeted=new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo=info.activityInfo;

                Log.i("ContentValues","-----------*************-------------- activityInfo.packageName"+activityInfo.packageName);

                // Skips a candidate when its package name or activity class name contains any
                // listed substring. A name containing "android" is skipped unless that same name
                // also contains the single exempted substring.
                if (activityInfo.packageName.contains("bluetooth")
                        ||activityInfo.packageName.contains("smartisanos")
                        ||activityInfo.packageName.contains("UCMobile")
                        ||(activityInfo.packageName.contains("android") && !activityInfo.packageName.contains("aweme"))
                        ||activityInfo.packageName.contains("wukongtv")
                        ||activityInfo.packageName.contains("taobao")
                        ||activityInfo.packageName.contains("minimap")
                        ||activityInfo.packageName.contains("jike")
                        ||activityInfo.packageName.contains("xiaomi")

                        ||activityInfo.name.contains("bluetooth")
                        ||activityInfo.name.contains("smartisanos")
                        ||activityInfo.name.contains("UCMobile")
                        ||(activityInfo.name.contains("android") && !activityInfo.name.contains("aweme"))
                        ||activityInfo.name.contains("wukongtv")
                        ||activityInfo.name.contains("taobao")
                        ||activityInfo.name.contains("minimap")
                        ||activityInfo.name.contains("jike")
                        ||activityInfo.name.contains("xiaomi")){
                    continue;
                }

                if (activityInfo.packageName.contains("mm")
                        ||activityInfo.name.contains("mm")) {
                    targeted.setType("image/*");
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
                    targeted.putExtra(Intent.EXTRA_TEXT, share_text);
                }

                else if (activityInfo.packageName.contains("sina")
                        ||activityInfo.name.contains("sina")) {
                    targeted.setType("image/*");
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
                    targeted.putExtra(Intent.EXTRA_TEXT, share_text);
                }

                else if (activityInfo.packageName.contains("mobileqq")
                        ||activityInfo.name.contains("mobileqq")) {
                        // Sets a fixed component, so this target opens that class whichever
                        // activity in the package was resolved.
                        targeted.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                        targeted.setType("image/*");
                        targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
                        targeted.putExtra(Intent.EXTRA_TEXT, share_text);

                }

                else if (activityInfo.packageName.contains("aweme")
                        ||activityInfo.name.contains("aweme")) {

                    targeted.setType("image/*");
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
                    targeted.putExtra(Intent.EXTRA_TEXT, share_text);

                }else {
                    // Every other target stays text/plain and gets only the text.
                    targeted.putExtra(Intent.EXTRA_TEXT, share_text);
                }

                // Keeps one intent per package: the first resolved activity of a package wins, and
                // later activities of that package are discarded even if they matched a different
                // branch. getPackage() is never null here, because setPackage is called on each
                // intent before it is added.
                boolean bHas=false;
                for (Intent curinfo : targetedShareIntents)
                {
                    Log.i("ContentValues","-----------*************-------------- infddopackageName"+curinfo.getPackage()+"---activityInfo.packageName"+activityInfo.packageName);
                    if (curinfo.getPackage().equals(activityInfo.packageName))
                    {
                        bHas = true;
                    }
                }

                if (bHas == false)
                {
                    // The package set here is the value that the duplicate check above compares
                    // against.
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                }
            }

            // Returns without any message when every candidate was filtered out.
            if (targetedShareIntents.isEmpty()) {
                return;
            }
            // The first intent becomes the chooser's target and the rest become
            // EXTRA_INITIAL_INTENTS, so no intent is listed twice. For example, with three intents
            // one is the target and two are extras. The current activity's title heads the sheet.
            Intent chooserIntent=Intent.createChooser(targetedShareIntents.remove(0), UnityPlayer.currentActivity.getTitle());
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            try
            {

                UnityPlayer.currentActivity.startActivity(chooserIntent);
            }
            catch (ActivityNotFoundException ex)
            {

                // Only a failed launch gets feedback to the user; an empty query result or
                // filtered list returns quietly.
                Toast.makeText(UnityPlayer.currentActivity,"Can't find share component to share", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
