package com.norralix.vwpolonia;

import android.graphics.Color;

import eventapi.EventApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

/**
 * The README's start, left out of the default test run: the event API stand-in on a free port, a
 * signed-in user of event 7, the launcher, and what its phase list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        EventApiServer server = new EventApiServer(0, Path.of("stubs/server/phases.txt"));
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "demo-token", 7, Color.rgb(0, 90, 160));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> !TestSupport.phaseRows(activity).isEmpty());
        System.out.println("Phase list:\n  " + String.join("\n  ", TestSupport.phaseRows(activity)));
        server.stop();
    }
}
