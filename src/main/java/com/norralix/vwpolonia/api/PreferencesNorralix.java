package com.norralix.vwpolonia.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The signed-in user's session, kept in the app's SharedPreferences by the sign-in: the event
 * colour, the API token and the event id.
 */
public class PreferencesNorralix {

    public static final String PREFERENCES = "norralix";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getColor(Context context) {
        return preferences(context).getInt("color", Color.DKGRAY);
    }

    public static String getToken(Context context) {
        return preferences(context).getString("token", "");
    }

    public static int getIdEvent(Context context) {
        return preferences(context).getInt("id_event", 0);
    }
}
