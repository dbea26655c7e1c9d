/*
 * Stand-in for the liveness SDK's frame queue (the SDK is not served): a bounded queue that drops
 * the oldest frame when full; getFrame waits up to the poll timeout.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.configs.ApplicationParameters;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FrameBuffer {
    private final LinkedBlockingQueue<FrameData> queue =
            new LinkedBlockingQueue<FrameData>(ApplicationParameters.FRAME_BUFFER_CAPACITY);

    public void putFrame(FrameData fd) {
        while (!queue.offer(fd)) {
            queue.poll();
        }
    }

    public FrameData getFrame() throws InterruptedException {
        return queue.poll(ApplicationParameters.FRAME_BUFFER_POLL_TIMEOUT_MILLISECOND, TimeUnit.MILLISECONDS);
    }

    public void clear() {
        queue.clear();
    }
}
