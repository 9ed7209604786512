/*
 * Holds a single process-wide Volley request queue whose HTTP stack rewrites each URL just before
 * it is sent, so requests can be pointed at another host through a system property.
 */
package com.norralix.vwpolonia.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. When the system property api.host is set (for example
 * http://127.0.0.1:8085), it replaces https://events.example in every request URL.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // Read on every request rather than once, so a test can set or clear the property
                // at any time and later requests follow it.
                String host = System.getProperty("api.host");
                return host == null ? originalUrl : originalUrl.replace("https://events.example", host);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        // Keeps the application context, not the caller's activity, so the long-lived queue holds
        // on to no activity.
        if (mInstance == null)
            mInstance = new VolleySingleton(context.getApplicationContext());
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
