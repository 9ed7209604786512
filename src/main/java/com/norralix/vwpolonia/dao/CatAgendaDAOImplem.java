/*
 * Loads every agenda category row into a list of CatAgenda, in the order SQLite returns them, with
 * no filtering.
 */
package com.norralix.vwpolonia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.vwpolonia.model.CatAgenda;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Reads the agenda categories from catAgenda.
 */
public class CatAgendaDAOImplem {

    public ArrayList<CatAgenda> select(EventDatabase eventDatabase) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        ArrayList<CatAgenda> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM catAgenda", null);
        // The cursor starts before the first row, so an empty table yields an empty list, never
        // null.
        while (cursor.moveToNext()) {
            CatAgenda catAgenda = new CatAgenda();
            catAgenda.setId(cursor.getInt(cursor.getColumnIndex("id")));
            catAgenda.setName(cursor.getString(cursor.getColumnIndex("name")));
            catAgenda.setColor(cursor.getString(cursor.getColumnIndex("color")));
            list.add(catAgenda);
        }
        // Closed only once every row has been copied into the list.
        cursor.close();

        return list;
    }
}
