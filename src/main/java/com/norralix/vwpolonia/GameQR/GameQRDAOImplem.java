/*
 * Reads and writes rows of the game_qr table through the shared EventDatabase, mapping the id,
 * title, code and scanned columns to a GameQR and back. select and selectCompleted both build
 * their lists with parseObject, while selectGameQR looks up a row by its code. insert uses
 * SQLite's replace, so a row that conflicts with an existing key takes that row's place. That is
 * how the scan screen writes back a changed scanned value. delete empties the whole table.
 */
package com.norralix.vwpolonia.GameQR;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.vwpolonia.dao.GenericDAO;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

public class GameQRDAOImplem implements GenericDAO<GameQR> {

    @Override
    public ArrayList<GameQR> select(EventDatabase eventDatabase) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        String query = "SELECT * FROM game_qr";

        ArrayList<GameQR> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst is false on an empty result, so an empty table gives an empty list rather
        // than an error.
        if (cursor.moveToFirst()) {
            do {
                GameQR c = parseObject(cursor);
                list.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    @Override
    public boolean insert(GameQR object, EventDatabase eventDatabase) {
        // The boolean only reports whether a writable database was obtained. It is true whenever
        // one is returned.
        if(eventDatabase.getWritableDatabase()!=null) {
            SQLiteDatabase db = eventDatabase.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("id", object.getId());
            cv.put("title", object.getTitle());
            cv.put("code", object.getCode());
            cv.put("scanned", object.getScanned());
            // The scan screen relies on this: it reloads a row, sets scanned to 1 and inserts it
            // again with the same id.
            db.replace("game_qr", null, cv);
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(EventDatabase eventDatabase) {
        if(eventDatabase.getWritableDatabase()!=null) {
            SQLiteDatabase db = eventDatabase.getWritableDatabase();
            // Removes every row. The list fragment calls this inside its own transaction, just
            // before it inserts the list received from the server.
            db.execSQL("DELETE FROM game_qr");
            return true;
        }
        return false;
    }

    /**
     * Returns a new GameQR even when no row has this code, with its fields left as the no-arg
     * constructor set them. The caller checks getId() != 0 to tell the two cases apart. If several
     * rows share the code, each pass of the loop overwrites the fields, so the last row read wins.
     */
    public GameQR selectGameQR(EventDatabase eventDatabase, String code) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        String query = "SELECT * FROM game_qr WHERE code = ?";

        GameQR gameQR =new GameQR();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code)});
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String qr = cursor.getString(cursor.getColumnIndex("code"));
                int scanned = cursor.getInt(cursor.getColumnIndex("scanned"));

                gameQR.setId(id);
                gameQR.setTitle(title);
                gameQR.setCode(qr);
                gameQR.setScanned(scanned);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return gameQR;
    }

    public ArrayList<GameQR> selectCompleted(EventDatabase eventDatabase) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        // The value 1 is the same one the adapter treats as done. Comparing this list's size with
        // select's size tells whether every entry has been scanned.
        String query = "SELECT * FROM game_qr WHERE scanned = 1";

        ArrayList<GameQR> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                GameQR c = parseObject(cursor);
                list.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Reads the row the cursor is on without moving it. The caller positions the cursor and
     * advances it.
     */
    private GameQR parseObject(Cursor cursor) {
        GameQR gameQR = new GameQR();

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String code = cursor.getString(cursor.getColumnIndex("code"));
        int scanned = cursor.getInt(cursor.getColumnIndex("scanned"));

        gameQR.setId(id);
        gameQR.setTitle(title);
        gameQR.setCode(code);
        gameQR.setScanned(scanned);

        return gameQR;
    }
}
