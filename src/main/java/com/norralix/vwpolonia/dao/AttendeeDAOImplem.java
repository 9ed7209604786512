/*
 * Looks up one attendee by id in the local event database and copies its row onto an Attendee.
 */
package com.norralix.vwpolonia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.vwpolonia.model.Attendee;
import com.norralix.vwpolonia.sqlite.EventDatabase;

/**
 * Reads attendees from the Attendee table.
 */
public class AttendeeDAOImplem {

    /**
     * Returns a blank Attendee with id 0 when no row has this id.
     */
    public Attendee selectAttendee(EventDatabase eventDatabase, int id) {
        SQLiteDatabase db = eventDatabase.getReadableDatabase();

        Attendee attendee = new Attendee();
        // The id goes in as a bound argument instead of being spliced into the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM Attendee WHERE id = ?", new String[]{String.valueOf(id)});
        // Only the first row is read; with no match the Attendee keeps its defaults, id 0 and
        // empty strings.
        if (cursor.moveToFirst()) {
            attendee.setId(cursor.getInt(cursor.getColumnIndex("id")));
            attendee.setName(cursor.getString(cursor.getColumnIndex("name")));
            attendee.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
            attendee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            attendee.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            attendee.setImg(cursor.getString(cursor.getColumnIndex("img")));
            attendee.setSpeaker(cursor.getInt(cursor.getColumnIndex("is_speaker")));
        }
        // The cursor is closed on both paths; the database itself is left open for later calls.
        cursor.close();

        return attendee;
    }
}
