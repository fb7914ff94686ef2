/*
 * Wraps the system image picker. start fires an ACTION_GET_CONTENT intent for images, and
 * getRawImg turns the returned Intent into a list of URI strings.
 */
package cn.evmerix.libOss.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Picks images with the system picker. The activity gets the result in onActivityResult under
 * the request code given to start; getRawImg reads the picked images' URIs from it.
 */
public class MediaPickerHelper {

    public enum SelectMode {
        SINGLE_IMG
    }

    /**
     * The system picker picks one image and does not crop: width and height, the crop size, are
     * not used.
     */
    public static void start(Activity activity, int requestCode, int maxCount, SelectMode mode, float width, float height) {
        // Only activity and requestCode shape the request; maxCount and mode leave the intent
        // unchanged too.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<String> getRawImg(Intent data) {
        ArrayList<String> images = new ArrayList<>();
        // data must be non-null. ClipData, when present, is used instead of getData; when neither
        // is set, the list comes back empty.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(clipData.getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null) {
            images.add(data.getData().toString());
        }
        return images;
    }
}
