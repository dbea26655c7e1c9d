/*
 * Animates an ImageView by showing drawables, looked up by name in the app's own package, one
 * after another. updateAnimation sets the names and interval and shows the first drawable at once.
 * start launches a background thread that sleeps, picks the next name under the view's lock and
 * posts the image change to the UI thread. stop interrupts that thread and waits for it to end,
 * and the view's monitor guards the name list and index shared by the caller and that thread.
 */
package com.cytalin.face.livenessdetectionviewsdk.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.util.List;

public class GifImageView extends ImageView {
    private static final String TAG = GifImageView.class.getSimpleName();

    /**
     * Package used to turn drawable names into resource ids with getIdentifier.
     */
    private String packageName;
    private Thread animationThread;
    private List<String> frameNames;
    private int currentIndex = 0;
    /**
     * Volatile because the animation thread reads it outside the lock before each sleep.
     */
    private volatile int intervalMs = 1000;

    public GifImageView(Context context) {
        super(context);
        packageName = context.getPackageName();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        packageName = context.getPackageName();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        packageName = context.getPackageName();
    }

    // Cycles through the drawables on a background thread until interrupted
    public void start() {
        // Ends any running animation thread first, so only one thread advances the frames at a
        // time.
        stop();
        animationThread = new Thread(new Runnable() {
            public void run() {
                while (!Thread.interrupted()) {
                    LogUtil.e(TAG, "UPDATE ANIMATION THREAD");
                    try {
                        Thread.sleep(intervalMs);
                        final int resourceId;
                        synchronized (GifImageView.this) {
                            // With no names set yet the thread just sleeps again.
                            if (frameNames == null || frameNames.size() == 0) {
                                continue;
                            }
                            resourceId = getResources().getIdentifier(frameNames.get(currentIndex), "drawable", packageName);
                            // Wraps around the list: with three names the index goes 0, 1, 2, 0.
                            currentIndex = (currentIndex + 1) % frameNames.size();
                        }
                        // The image is changed through post so the view is touched only on the UI
                        // thread.
                        post(new Runnable() {
                            public void run() {
                                try {
                                    LogUtil.e(TAG, "UPDATE ANIMATION");
                                    setImageResource(resourceId);
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        });
                    } catch (InterruptedException exception) {
                        // An interrupt during sleep lands here and ends the loop; an interrupt
                        // between sleeps ends it through the loop check.
                        LogUtil.w(TAG, "GifImageView exiting...");
                        break;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "", e);
                    }
                }
            }
        });
        animationThread.setName("GifTransitionThread");
        animationThread.start();
    }

    public void stop() {
        if (animationThread != null) {
            animationThread.interrupt();
            try {
                animationThread.join();
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }

    //  pngFileNames are the names of the drawables to cycle through
    public synchronized void updateAnimation(final List<String> pngFileNames, int frameIntervalMs) {
        frameNames = pngFileNames;
        intervalMs = frameIntervalMs;
        // Restarts the cycle at the first name, so the thread's next tick shows that name again.
        currentIndex = 0;
        //  display the first image immediately
        post(new Runnable() {
            public void run() {
                try {
                    final int resourceId = getResources().getIdentifier(frameNames.get(0), "drawable", packageName);
                    setImageResource(resourceId);
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

}
