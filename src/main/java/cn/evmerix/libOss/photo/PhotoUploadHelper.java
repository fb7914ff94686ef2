/*
 * upload reads the whole photo into memory through ImageLoader.openStream, sends it with a shared
 * OkHttp client, and parses the answer envelope with Gson into an OssUploadBean. init must run
 * first, because openStream needs the stored context for content and file URIs.
 */
package cn.evmerix.libOss.photo;

import android.content.Context;

import cn.evmerix.data.http.ApiHost;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.libOss.image.ImageLoader;
import cn.evmerix.libOss.oss.OssUploadBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picked photo to the backend (POST lc-api/oss/upload on ApiHost's server, the file's
 * bytes as the body). Set up once by the application, whose context reads the photos.
 */
public class PhotoUploadHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The TypeToken keeps the generic type, so Gson fills data as an OssUploadBean rather than as
     * a map.
     */
    private static final Type ANSWER = new TypeToken<ApiResponseBean<OssUploadBean>>() {
    }.getType();
    private static Context context;

    public static void init(Context context) {
        // Keeping the application context means this static field holds no activity.
        PhotoUploadHelper.context = context.getApplicationContext();
    }

    /**
     * Blocks until the backend has stored the photo at path (a URI or a file path).
     *
     * @return where the backend serves it from
     * @throws IOException when the photo can't be read or the backend refuses it
     */
    public static OssUploadBean upload(String userId, String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ImageLoader.openStream(context, path)) {
            // The content resolver can return null for a URI it can't open; that becomes an
            // IOException, like other read failures.
            if (in == null) {
                throw new IOException("can't read " + path);
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1, so the whole file ends up in memory
            // before the request is built.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Request request = new Request.Builder()
                .url(ApiHost.getBaseUrl() + "lc-api/oss/upload?userId=" + userId)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes.toByteArray()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ApiResponseBean<OssUploadBean> answer = new Gson().fromJson(response.body().string(), ANSWER);
            // Success needs all three: a parsed answer, code 0 and non-null data. Otherwise the
            // server's msg becomes the exception message, or "no answer" when nothing parsed.
            if (answer == null || !answer.isSuccess() || answer.getData() == null) {
                throw new IOException(answer == null ? "no answer" : answer.getInfo());
            }
            return answer.getData();
        }
    }
}
