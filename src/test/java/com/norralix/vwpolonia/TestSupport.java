package com.norralix.vwpolonia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.vwpolonia.GameQR.GameQR;
import com.norralix.vwpolonia.api.PreferencesNorralix;
import com.norralix.vwpolonia.singleton.VolleySingleton;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import eventapi.EventApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test steps: fresh singletons for each test's new application, and waiting on threads. */
public final class TestSupport {

    /** Drops the singletons an earlier test left, which hold that test's application. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{EventDatabase.class, VolleySingleton.class}) {
            Field field = type.getDeclaredField("mInstance");
            field.setAccessible(true);
            if (field.get(null) instanceof EventDatabase) ((EventDatabase) field.get(null)).close();
            field.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Lets background work run for this long, then idles the main looper. */
    public static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        waitFor(() -> true);
    }

    /** A game_qr row. */
    public static GameQR phase(int id, String title, String code, int scanned) {
        GameQR q = new GameQR();
        q.setId(id);
        q.setTitle(title);
        q.setCode(code);
        q.setScanned(scanned);
        return q;
    }

    /** Writes what the app's sign-in would: event colour, token and event id. */
    public static void signIn(Context context, String token, int event, int color) {
        context.getSharedPreferences(PreferencesNorralix.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putInt("id_event", event).putInt("color", color).commit();
    }

    /** Starts the event API stand-in on a free port, points api.host at it and signs in to event 7. */
    public static EventApiServer startApi(String token, int color) throws IOException {
        EventApiServer server = new EventApiServer(0, Path.of("stubs/server/phases.txt"));
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        signIn(RuntimeEnvironment.getApplication(), token, 7, color);
        return server;
    }

    /** The phase list's rows as shown: "title: done" or "title: pending". */
    public static List<String> phaseRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_metamorfosis);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView check = row.findViewById(R.id.ic_meta_check);
            int icon = shadowOf(check.getDrawable()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.ic_meta_title)).getText() + ": "
                    + (icon == R.drawable.ic_check_meta_done ? "done" : icon == R.drawable.ic_check_meta ? "pending" : "?"));
        }
        return rows;
    }
}
