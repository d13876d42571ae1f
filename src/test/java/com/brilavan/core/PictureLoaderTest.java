/*
 * Checks that PictureLoader reports a file URL that does not exist through onLoadFail only, with a
 * reason containing FileNotFound, and that this callback runs on the main Looper.
 */
package com.brilavan.core;

import static com.brilavan.TestDevice.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.brilavan.core.common.img.PictureLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureLoaderTest {

    @Test
    public void missingPictureFailsOnTheMainThread() throws Exception {
        final List<String> answers = new ArrayList<>();
        PictureLoader.getInstance().getPictureBitmap(RuntimeEnvironment.getApplication(), "file:/no/such.png",
                new PictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        answers.add("success");
                    }

                    @Override
                    public void onLoadFail(String url, String reason) {
                        // Records the url together with whether the callback runs on the main
                        // Looper, so the final assertion also checks the thread.
                        answers.add(url + " " + (Looper.myLooper() == Looper.getMainLooper()));
                        assertTrue(reason, reason.contains("FileNotFound"));
                    }
                });
        // Real time for the background load first, then step idles the main Looper so a callback
        // posted there runs before the assertion.
        Thread.sleep(300);
        step(100);
        assertEquals("[file:/no/such.png true]", answers.toString());
    }
}
