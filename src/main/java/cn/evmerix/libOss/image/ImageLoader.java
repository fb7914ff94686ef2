/*
 * Loads images without an image library. loadImage shows the placeholder, decodes the bitmap on a
 * shared two-thread pool and posts it back through a main-thread Handler. The view's tag holds the
 * latest URL, so a stale result is dropped. openStream is also what PhotoUploadHelper uses to read
 * picked photos.
 */
package cn.evmerix.libOss.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into an ImageView: the placeholder at once, then the image of the URL (http,
 * content:// or a file path) once it is read. A view that was given another URL meanwhile keeps
 * the newer one.
 */
public class ImageLoader {
    /**
     * Shared by all calls, so at most two images are read and decoded at once and the rest wait in
     * its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, final String url, final ImageView imageView, int placeholder) {
        // The tag is set first, so a load still running for an earlier URL sees the change and
        // skips its result.
        imageView.setTag(url);
        imageView.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(appContext, url);
                // A URL that can't be read or decoded leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a recycled row bound to A and then to B has tag B, so A's
                        // bitmap arriving later is ignored.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        // Clearing the tag stops any pending URL load from replacing this resource.
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    private static Bitmap decode(Context context, String url) {
        try (InputStream in = openStream(context, url)) {
            // decodeStream returns null for data it can't decode, and loadImage treats that like a
            // read failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The bytes of an image: an http(s) URL, a content:// or file:// URI, or a file path.
     */
    public static InputStream openStream(Context context, String url) throws IOException {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(url).openStream();
        }
        if ("content".equals(scheme) || "file".equals(scheme)) {
            return context.getContentResolver().openInputStream(Uri.parse(url));
        }
        // Any other scheme, or none, is taken as a plain file path.
        return new FileInputStream(url);
    }
}
