/*
 * Stand-in for Google Play Services Vision's CameraSource: the camera is a device this machine
 * lacks. From start until stop it takes a frame about every 200 ms from the image file that the
 * system property camera.scene names (when that file exists) and hands it to its detector on its
 * own background thread, as a real camera source does.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraSource {

    private final Detector<?> detector;
    private Thread thread;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (thread == null) {
            thread = new Thread(this::run, "CameraSource");
            thread.setDaemon(true);
            thread.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        stop();
        detector.release();
    }

    private void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                String scene = System.getProperty("camera.scene");
                BufferedImage image = scene != null && new File(scene).isFile() ? ImageIO.read(new File(scene)) : null;
                if (image != null) {
                    int w = image.getWidth(), h = image.getHeight();
                    detector.receiveFrame(image.getRGB(0, 0, w, h, null, 0, w), w, h);
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // An unreadable frame is skipped, as a camera drops a bad frame.
            }
        }
    }

    public static class Builder {

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
