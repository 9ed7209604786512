/*
 * Robolectric tests for the QR phase scanner. Before each test, the test resets the app
 * singletons, starts a local event API server, grants the camera permission and stores three
 * unscanned phases in the local database. Each test then draws a QR code into an image file that
 * the system property camera.scene names, opens the scanner and creates its surface by hand. It
 * polls the main looper until a dialog, toast or database row shows the expected result. The
 * system properties api.host and camera.scene are JVM-wide state that the tests share with the app
 * and the camera, so tearDown clears them.
 */
package com.norralix.vwpolonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private EventApiServer server;
    private EventDatabase db;
    /**
     * The database rows are read and written through this object, so assertions see what the
     * scanner stored.
     */
    private final GameQRDAOImplem dao = new GameQRDAOImplem();
    private GameQRScanActivity activity;
    /**
     * This field is kept so tearDown can fire surfaceDestroyed for the same holder that start
     * created. It stays null in tests that never open the scanner.
     */
    private SurfaceHolder holder;

    @Before
    public void setUp() throws Exception {
        // The singletons are reset first so that getInstance below binds the database to this
        // test's application, not an earlier one.
        TestSupport.reset();
        // startApi binds a free port, points api.host at it and stores token "tok", event 7 and
        // colour blue in the preferences.
        server = TestSupport.startApi("tok", Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        db = EventDatabase.getInstance(RuntimeEnvironment.getApplication());
        String[] codes = {"META-ORUGA", "META-CRISALIDA", "META-MARIPOSA"};
        String[] titles = {"Oruga", "Crisálida", "Mariposa"};
        // This loop stores phases with ids 1 to 3, each code paired with the title at the same
        // index, all with scanned 0.
        for (int i = 0; i < 3; i++) {
            dao.insert(TestSupport.phase(i + 1, titles[i], codes[i], 0), db);
        }
    }

    @After
    public void tearDown() {
        if (holder != null) {
            ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks().forEach(c -> c.surfaceDestroyed(holder));
        }
        server.stop();
        // These properties outlive the test, so they are cleared. Otherwise the next test would
        // begin with an old host or a code already in view.
        System.clearProperty("api.host");
        System.clearProperty("camera.scene");
    }

    /** Puts a QR code of this text in front of the camera. */
    private static void show(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Each set module becomes black (0) and every other pixel white, giving a 200 by 200 image
        // that ZXing can decode again.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        File file = File.createTempFile("scene", ".png");
        ImageIO.write(image, "png", file);
        // From now on, every frame the camera takes is this image, until the property changes or
        // is cleared.
        System.setProperty("camera.scene", file.getPath());
    }

    /** Opens the scanner as the list does and creates its surface, the host's part. */
    private void start() {
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(GameQRScanActivity.class).setup().get();
        // Robolectric never creates a surface by itself, so the test fires surfaceCreated on each
        // registered callback.
        holder = shadowOf((SurfaceView) activity.findViewById(R.id.camera_view_scanner)).getFakeSurfaceHolder();
        ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks().forEach(c -> c.surfaceCreated(holder));
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when there is no dialog, the dialog is closed, or it has no message
        // view.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * This helper assumes the latest dialog is an AlertDialog and presses its positive button.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPhasesCodeIsSentOnceMarkedAndNamed() throws Exception {
        show("META-ORUGA");
        start();
        // waitFor idles the main looper every 20 ms and fails after ten seconds.
        TestSupport.waitFor(() -> "Genial, has escaenado la fase Oruga".equals(message()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, dao.selectGameQR(db, "META-ORUGA").getScanned());
        assertEquals(0, dao.selectGameQR(db, "META-MARIPOSA").getScanned());

        // Five waits of 200 ms add up to about a second of frames with the same code still in
        // view.
        for (int i = 0; i < 5; i++) {
            TestSupport.settle(200);
        }
        // The latest dialog is still the same one, so those frames opened no second dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        Object container = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The action bar container's background is private, so it is read by reflection. The
        // expected blue comes from the sign-in done by startApi.
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(Color.BLUE, ((ColorDrawable) background.get(container)).getColor());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnswerAfterTheUserLeftMarksThePhaseWithoutADialog() throws Exception {
        show("META-ORUGA");
        start();
        // The activity is finished before the server can answer.
        activity.finish();
        TestSupport.waitFor(() -> dao.selectGameQR(db, "META-ORUGA").getScanned() == 1);
        assertNull(message());
    }

    @Test
    public void theLastPhaseOpensTheCongratulationsWhichEitherButtonCloses() throws Exception {
        // The first two phases are stored again with scanned set to 1, so Mariposa is the last
        // phase left.
        for (String code : new String[]{"META-ORUGA", "META-CRISALIDA"}) {
            GameQR phase = dao.selectGameQR(db, code);
            phase.setScanned(1);
            dao.insert(phase, db);
        }
        show("META-MARIPOSA");
        start();
        TestSupport.waitFor(() -> "Genial, has escaenado la fase Mariposa".equals(message()));
        // The camera looks away, so a closed dialog does not send the code again.
        System.clearProperty("camera.scene");
        ok();
        // Each pass opens the congratulations dialog again through alertMetamorfosisCompleted, so
        // each of the two buttons is shown to close it.
        for (int button : new int[]{R.id.congratulations_button_ok, R.id.congratulations_close}) {
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(button) != null);
            Dialog congratulations = ShadowDialog.getLatestDialog();
            assertTrue(congratulations.isShowing());
            congratulations.findViewById(button).performClick();
            assertFalse(congratulations.isShowing());
            activity.alertMetamorfosisCompleted();
        }
    }

    @Test
    public void answersForAScannedPhaseABadCodeAndNoServer() throws Exception {
        // The server already holds this token, event and code, so the scan gets the "already
        // scanned" answer.
        server.scan("tok", "7", "META-ORUGA");
        show("META-ORUGA");
        start();
        TestSupport.waitFor(() -> "Ya has escaneado esta fase".equals(message()));

        // The new scene is set before the dialog closes, so the next frame after ok() carries the
        // unknown code.
        show("NOT-A-PHASE");
        ok();
        TestSupport.waitFor(() -> "QR inválido".equals(message()));

        String live = System.getProperty("api.host");
        // A second server is started and stopped at once. This leaves api.host pointing at a
        // closed port and makes the request fail with the no_internet toast.
        TestSupport.startApi("tok", Color.BLUE).stop();
        show("META-MARIPOSA");
        ok();
        String noInternet = activity.getString(R.string.no_internet);
        TestSupport.waitFor(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
        // A failed request leaves the phase unmarked locally.
        assertEquals(0, dao.selectGameQR(db, "META-MARIPOSA").getScanned());

        // No ok() is needed here. The test expects the code still in view to be sent again once
        // the live host is restored.
        System.setProperty("api.host", live);
        TestSupport.waitFor(() -> "Genial, has escaenado la fase Mariposa".equals(message()));
    }
}
