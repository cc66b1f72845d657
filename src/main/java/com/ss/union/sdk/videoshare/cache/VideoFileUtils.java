package com.ss.union.sdk.videoshare.cache;

import android.content.Context;

import java.io.File;

import okio.ByteString;

public final class VideoFileUtils {

    /** The file for this URL in the app's cache folder: the same URL gives the same file. */
    public static File getVideoFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return new File(dir, ByteString.encodeUtf8(url).md5().hex() + ".mp4");
    }
}
