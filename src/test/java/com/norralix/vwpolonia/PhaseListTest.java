package com.norralix.vwpolonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.norralix.vwpolonia.GameQR.GameQR;
import com.norralix.vwpolonia.GameQR.GameQRDAOImplem;
import com.norralix.vwpolonia.GameQR.GameQRScanActivity;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import eventapi.EventApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhaseListTest {

    private EventApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startApi("tok", Color.RED);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.host");
    }

    @Test
    public void launcherListsTheServersPhasesWithTheirState() throws Exception {
        server.scan("tok", "7", "META-CRISALIDA");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        List<String> expected = List.of("Oruga: pending", "Crisálida: done", "Mariposa: pending");
        TestSupport.waitFor(() -> TestSupport.phaseRows(activity).equals(expected));
        assertEquals("META-MARIPOSA", new GameQRDAOImplem().selectGameQR(EventDatabase.getInstance(activity), "META-MARIPOSA").getCode());
    }

    @Test
    public void withoutAnAnswerTheStoredRowsShowAndEachResumeReloadsThem() throws Exception {
        server.stop();
        EventDatabase db = EventDatabase.getInstance(RuntimeEnvironment.getApplication());
        GameQRDAOImplem dao = new GameQRDAOImplem();
        GameQR phase = new GameQR();
        phase.setId(9);
        phase.setTitle("Local");
        phase.setCode("L");
        dao.insert(phase, db);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(List.of("Local: pending")));

        phase.setScanned(1);
        dao.insert(phase, db);
        controller.pause().resume();
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(List.of("Local: done")));
    }

    @Test
    public void theScanButtonOpensTheScanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.scan_metamorfosis).performClick();
        assertEquals(GameQRScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
