/*
 * Robolectric tests of the launcher's QR phase list against a local event API server: which phases
 * it shows and in what state, falling back to the rows already in game_qr when no answer comes,
 * changing the shown list only on the main thread, and opening the scanner from the scan button.
 */
package com.norralix.vwpolonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.norralix.vwpolonia.GameQR.GameQR;
import com.norralix.vwpolonia.GameQR.GameQRDAOImplem;
import com.norralix.vwpolonia.GameQR.GameQRScanActivity;
import com.norralix.vwpolonia.singleton.VolleySingleton;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PhaseListTest {

    private EventApiServer server;
    private EventDatabase db;
    private final GameQRDAOImplem dao = new GameQRDAOImplem();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startApi("tok", Color.RED);
        db = EventDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A phase already in game_qr from an earlier run. */
    private GameQR storeLocalPhase() {
        GameQR phase = TestSupport.phase(9, "Local", "L", 0);
        dao.insert(phase, db);
        return phase;
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the next test's requests are not rewritten to this stopped server.
        System.clearProperty("api.host");
    }

    @Test
    public void launcherListsTheServersPhasesWithTheirState() throws Exception {
        // Marks the Crisálida phase as scanned for token tok and event 7 before launch, so only
        // that row should read done.
        server.scan("tok", "7", "META-CRISALIDA");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        List<String> expected = List.of("Oruga: pending", "Crisálida: done", "Mariposa: pending");
        TestSupport.waitFor(() -> TestSupport.phaseRows(activity).equals(expected));
        // The served phases are also written to game_qr, where this one is found by its code.
        assertEquals("META-MARIPOSA", dao.selectGameQR(db, "META-MARIPOSA").getCode());
    }

    @Test
    public void withoutAnAnswerTheStoredRowsShowAndEachResumeReloadsThem() throws Exception {
        // With the server stopped no answer arrives, so the list can only show what game_qr holds.
        server.stop();
        GameQR phase = storeLocalPhase();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(List.of("Local: pending")));

        phase.setScanned(1);
        // Inserting the same phase with scanned 1 replaces its row; pause then resume must reload
        // the table and show it done.
        dao.insert(phase, db);
        controller.pause().resume();
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(List.of("Local: done")));
    }

    @Test
    public void theShownListChangesOnlyOnTheMainThread() throws Exception {
        GameQR phase = storeLocalPhase();
        // Reaches the singleton's private queue by reflection so it can be stopped, keeping the
        // request unanswered until the test starts the queue again.
        Field field = VolleySingleton.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(VolleySingleton.getInstance(RuntimeEnvironment.getApplication()));
        AtomicBoolean answered = new AtomicBoolean();
        // Flags that Volley has finished the request.
        queue.addRequestFinishedListener(request -> answered.set(true));
        queue.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(List.of("Local: pending")));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) controller.get().findViewById(R.id.recycler_view_metamorfosis)).getAdapter();

        // The answer is handed over on the main thread, then only background work runs until the
        // table holds it: the shown list must not change meanwhile.
        queue.start();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!answered.get() || dao.select(db).size() != 3) {
            // Main-looper tasks run one by one only until the answer is in; afterwards the looper
            // is left idle, so any change to the shown list could only come from another thread.
            if (!answered.get()) shadowOf(Looper.getMainLooper()).runOneTask();
            // Fails after ten seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        // Still only the one local phase, although the table now holds the three served ones.
        assertEquals(1, adapter.getItemCount());
        List<String> served = List.of("Oruga: pending", "Crisálida: pending", "Mariposa: pending");
        // Once the main thread may run again, the three served phases are expected.
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).equals(served));

        // Likewise a resume reloads the table in the background and the list changes only after.
        dao.insert(phase, db);
        // Phase 9 is back in game_qr, making 4 rows; 300 ms after the resume the adapter must
        // still hold the 3 rows shown before, and only later show all 4.
        controller.pause().resume();
        Thread.sleep(300);
        assertEquals(3, adapter.getItemCount());
        TestSupport.waitFor(() -> TestSupport.phaseRows(controller.get()).size() == 4);
    }

    @Test
    public void theScanButtonOpensTheScanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.scan_metamorfosis).performClick();
        // The click must start GameQRScanActivity, as recorded by Robolectric's shadow of the
        // activity.
        assertEquals(GameQRScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
