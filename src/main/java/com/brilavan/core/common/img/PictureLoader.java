/*
 * Each request starts a new thread that opens the URL stream through java.net.URL and decodes it,
 * then posts one callback to the main Looper. One of onLoadSuccess or onLoadFail runs for each
 * request, always on the main thread.
 */
package com.brilavan.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL (http, file or jar) off the main thread and answers on the main thread.
 */
public class PictureLoader {
    private static final PictureLoader INSTANCE = new PictureLoader();

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String reason);
    }

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // This reason stands when the stream opens but decodeStream returns null.
                String reason = "picture can not be decoded";
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a failed read, becomes the reason
                    // text; the stream is closed by try-with-resources.
                    reason = e.toString();
                }
                // bitmap and reason are reassigned above, so final copies are needed for the inner
                // Runnable to capture them.
                final Bitmap result = bitmap;
                final String failReason = reason;
                // A Handler on the main Looper makes the listener run on the UI thread, where
                // NativePlaqueView sets its image.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoadSuccess(url, result);
                        } else {
                            listener.onLoadFail(url, failReason);
                        }
                    }
                });
            }
        }).start();
    }
}
