package cn.evmerix.libOss.photo;

import android.content.Context;

/**
 * Set up once by the application: keeps its context, with which picked photos are read for
 * upload.
 */
public class PhotoUploadHelper {
    private static Context context;

    public static void init(Context context) {
        PhotoUploadHelper.context = context.getApplicationContext();
    }
}
