/*
 * Lists and stores bare ids in the game_wall table, mapping each row to a GameWall with only its
 * id set. select returns every row, insert writes one id using SQLite's replace, and delete
 * empties the table. Each method gets its database from the EventDatabase passed in and keeps no
 * state of its own.
 */
package com.norralix.vwpolonia.GameQR;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.vwpolonia.dao.GenericDAO;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

public class GameWallDAOImplem implements GenericDAO<GameWall> {

    @Override
    public ArrayList<GameWall> select(EventDatabase eventDatabase) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        String query = "SELECT * FROM game_wall";

        ArrayList<GameWall> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        // An empty table makes moveToFirst false, which returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                GameWall c = parseObject(cursor);
                list.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    @Override
    public boolean insert(GameWall object, EventDatabase eventDatabase) {
        // true only means a writable database was obtained.
        if(eventDatabase.getWritableDatabase()!=null) {
            SQLiteDatabase db = eventDatabase.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("id", object.getId());
            // Only the id column is written. If id is a key, inserting the same id again still
            // leaves a single row.
            db.replace("game_wall", null, cv);
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(EventDatabase eventDatabase) {
        if(eventDatabase.getWritableDatabase()!=null) {
            SQLiteDatabase db = eventDatabase.getWritableDatabase();
            db.execSQL("DELETE FROM game_wall");
            return true;
        }
        return false;
    }

    /**
     * Reads only the id of the row the cursor is on, without moving the cursor.
     */
    private GameWall parseObject(Cursor cursor) {
        GameWall gameWall = new GameWall();

        int id = cursor.getInt(cursor.getColumnIndex("id"));

        gameWall.setId(id);

        return gameWall;
    }
}
