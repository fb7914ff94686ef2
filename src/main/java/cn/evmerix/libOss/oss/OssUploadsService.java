/*
 * Clients bind, get the service through OssUploadServiceBind and call startUpload. A single
 * background executor uploads each path in order through PhotoUploadHelper. Every report to the
 * listener is posted to the main thread through tell, which drops it once cancelled is set.
 */
package cn.evmerix.libOss.oss;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.evmerix.libOss.photo.PhotoUploadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bound service that uploads picked images to the backend one after the other, away from the
 * main thread. The listener hears on the main thread of each image's progress and stored path or
 * failure, then of all the stored ones. onCancel stops it: no image after the current one is
 * uploaded and the listener hears nothing more.
 */
public class OssUploadsService extends Service {

    public interface UploadListener {
        void onSuccess(int index, OssUploadBean bean);

        void onFail(int index, String info);

        void onProgress(int index, float progress);

        void onFinal(List<OssUploadBean> images);
    }

    public class OssUploadServiceBind extends Binder {
        public OssUploadsService getService() {
            return OssUploadsService.this;
        }
    }

    private final IBinder binder = new OssUploadServiceBind();
    /**
     * Only one thread, so two startUpload calls run one after the other and never interleave.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile because onCancel writes it on one thread while the upload loop and the posted
     * reports read it on others.
     */
    private volatile boolean cancelled;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startUpload(final String userId, final String[] paths, final UploadListener listener) {
        // Reset at each start, so a cancel issued before this call does not stop the new batch.
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<OssUploadBean> stored = new ArrayList<>();
                // Example: with three paths and onCancel during the second, the second upload
                // finishes, the third never starts, and neither its reports nor onFinal reach the
                // listener.
                for (int i = 0; i < paths.length && !cancelled; i++) {
                    final int index = i;
                    try {
                        final OssUploadBean bean = PhotoUploadHelper.upload(userId, paths[i]);
                        stored.add(bean);
                        tell(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is only ever reported as 1, after the whole file is
                                // stored; there are no partial values.
                                listener.onProgress(index, 1f);
                                listener.onSuccess(index, bean);
                            }
                        });
                    } catch (final IOException e) {
                        tell(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(index, "图片上传失败: " + e.getMessage());
                            }
                        });
                    }
                }
                tell(new Runnable() {
                    @Override
                    public void run() {
                        // stored holds only the successful uploads, in path order, so its
                        // positions need not match the path indexes. Example: if image 1 of 0..2
                        // fails, onFinal gets two beans, for images 0 and 2.
                        listener.onFinal(stored);
                    }
                });
            }
        });
    }

    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onDestroy() {
        onCancel();
        // Accepts no new batches. A running batch stops after its current image, because cancelled
        // is already set.
        executor.shutdown();
        super.onDestroy();
    }

    private void tell(final Runnable report) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the report runs on the main thread, not when it was queued, so a
                // cancel also drops reports that were already posted.
                if (!cancelled) {
                    report.run();
                }
            }
        });
    }
}
