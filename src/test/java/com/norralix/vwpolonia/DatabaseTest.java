/*
 * Robolectric tests of the local event database: that one shared helper builds the whole schema
 * and empties its tables on an upgrade, and that the game_qr and game_wall DAOs insert, replace,
 * query and delete rows.
 */
package com.norralix.vwpolonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.vwpolonia.GameQR.GameQR;
import com.norralix.vwpolonia.GameQR.GameQRDAOImplem;
import com.norralix.vwpolonia.GameQR.GameWall;
import com.norralix.vwpolonia.GameQR.GameWallDAOImplem;
import com.norralix.vwpolonia.dao.DAOFactory;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private EventDatabase db;
    private final GameQRDAOImplem gameQR = new DAOFactory().createGameQRDAOImplem();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = EventDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void oneHelperCreatesEveryTableAndAnUpgradeEmptiesThem() throws Exception {
        assertSame(db, EventDatabase.getInstance(RuntimeEnvironment.getApplication()));
        SQLiteDatabase sql = db.getWritableDatabase();
        // Counts only the app's tables, leaving out the metadata and sequence tables that Android
        // and SQLite add themselves; 34 are expected.
        assertEquals(34, count(sql, "SELECT * FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"));
        ContentValues row = new ContentValues();
        row.put("name", "Keynote");
        sql.insert("Agenda", null, row);
        gameQR.insert(TestSupport.phase(1, "Oruga", "A", 0), db);
        // Lowering the stored version by one before closing makes the next open see an older
        // schema and upgrade it.
        sql.setVersion(EventDatabase.DATABASE_VERSION - 1);
        db.close();

        TestSupport.reset();
        SQLiteDatabase upgraded = EventDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // After reopening, the version must be current and both Agenda and game_qr must have lost
        // the rows added above.
        assertEquals(EventDatabase.DATABASE_VERSION, upgraded.getVersion());
        assertEquals(0, count(upgraded, "SELECT * FROM Agenda"));
        assertEquals(0, count(upgraded, "SELECT * FROM game_qr"));
        upgraded.close();
    }

    private static int count(SQLiteDatabase sql, String query) {
        // try-with-resources closes the cursor even when counting throws.
        try (android.database.Cursor c = sql.rawQuery(query, null)) {
            return c.getCount();
        }
    }

    @Test
    public void gameQRStoresPhasesAndFindsThemByCode() {
        // Phase 1 goes in twice, the second time scanned: the table ends with 2 rows and the first
        // holds scanned 1, so inserting an existing id replaces its row.
        gameQR.insert(TestSupport.phase(1, "Oruga", "A", 0), db);
        gameQR.insert(TestSupport.phase(2, "Crisálida", "B", 1), db);
        gameQR.insert(TestSupport.phase(1, "Oruga", "A", 1), db);

        ArrayList<GameQR> all = gameQR.select(db);
        assertEquals(2, all.size());
        assertEquals(1, all.get(0).getScanned());
        assertEquals("Crisálida", gameQR.selectGameQR(db, "B").getTitle());
        // An unknown code yields a blank phase with id 0 rather than null.
        assertEquals(0, gameQR.selectGameQR(db, "unknown").getId());

        // Phase 3 is stored with scanned 2, yet selectCompleted returns 2 rows, phases 1 and 2
        // with scanned 1, so only the value 1 counts as done.
        gameQR.insert(TestSupport.phase(3, "Mariposa", "C", 2), db);
        assertEquals(2, gameQR.selectCompleted(db).size());

        gameQR.delete(db);
        assertEquals(0, gameQR.select(db).size());
    }

    @Test
    public void gameWallStoresIds() {
        GameWallDAOImplem wall = new GameWallDAOImplem();
        GameWall entry = new GameWall();
        entry.setId(5);
        // Inserting the same id twice still leaves a single row.
        wall.insert(entry, db);
        wall.insert(entry, db);
        assertEquals(5, wall.select(db).get(0).getId());
        assertEquals(1, wall.select(db).size());

        wall.delete(db);
        assertEquals(0, wall.select(db).size());
    }
}
