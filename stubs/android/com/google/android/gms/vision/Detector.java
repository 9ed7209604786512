/*
 * Stand-in for Google Play Services Vision's Detector, which no package registry serves. Only the
 * members this app calls, plus receiveFrame and release, through which the CameraSource stand-in
 * hands it frames and shuts it down.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Finds items in one frame of ARGB pixels. */
    protected abstract SparseArray<T> detect(int[] argb, int width, int height);

    /** Detects in the frame and gives what it found to the processor, on the caller's thread. */
    public void receiveFrame(int[] argb, int width, int height) {
        SparseArray<T> items = detect(argb, width, height);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    /** Shuts the detector down and releases its processor. */
    public void release() {
        if (processor != null) {
            processor.release();
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {

        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
