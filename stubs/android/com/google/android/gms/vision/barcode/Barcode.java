/*
 * Stand-in for Google Play Services Vision's Barcode, which no package registry serves: the
 * format flag this app uses and the decoded text.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
