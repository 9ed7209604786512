/*
 * Launcher activity that hosts the QR game's phase list fragment in the content view.
 */
package com.norralix.vwpolonia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norralix.vwpolonia.GameQR.MapGameQRFragment;

/**
 * The launcher: shows the phase list of the QR game.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the restored fragment is
        // already there, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapGameQRFragment()).commit();
        }
    }
}
