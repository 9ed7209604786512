package com.norralix.vwpolonia;

import android.graphics.Color;

import eventapi.EventApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, left out of the default test run: the event API stand-in on a free port, a
 * signed-in user of event 7, the launcher, and what its phase list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        EventApiServer server = TestSupport.startApi("demo-token", Color.rgb(0, 90, 160));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> !TestSupport.phaseRows(activity).isEmpty());
        System.out.println("Phase list:\n  " + String.join("\n  ", TestSupport.phaseRows(activity)));
        server.stop();
    }
}
