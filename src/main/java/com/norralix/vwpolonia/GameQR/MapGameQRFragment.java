/*
 * Shows the game entries and opens the scanner. The list on screen is always filled from the local
 * game_qr table. When the view is created, the server's list is requested. On success, a
 * background transaction replaces the table's contents and the list is reloaded. On a network
 * error, the rows already stored are reloaded instead. onResume reloads from the table as well, so
 * returning from the scanner shows the rows it marked scanned. gameQRArrayList is shared with the
 * adapter and is refilled only on the UI thread, in loadMetamorfosis.onPostExecute.
 */
package com.norralix.vwpolonia.GameQR;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.vwpolonia.CustomView.SimpleDividerItemDecoration;
import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.api.PreferencesNorralix;
import com.norralix.vwpolonia.dao.AttendeeDAOImplem;
import com.norralix.vwpolonia.dao.DAOFactory;
import com.norralix.vwpolonia.model.Attendee;
import com.norralix.vwpolonia.singleton.VolleySingleton;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapGameQRFragment extends Fragment {

    private EventDatabase eventDatabase;
    private DAOFactory daoFactory;

    private GameQRDAOImplem gameQRDAOImplem;
    private AttendeeDAOImplem attendeeDAOImplem;

    private Attendee attendee;

    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place. If it
     * were replaced with a new list, the adapter would keep showing the old one.
     */
    private ArrayList<GameQR> gameQRArrayList;

    private GameQRAdapter gameQRAdapter;
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_game_qr, container, false);
        daoFactory = new DAOFactory();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();
        gameQRDAOImplem = daoFactory.createGameQRDAOImplem();

        eventDatabase = EventDatabase.getInstance(getActivity());

        gameQRArrayList = new ArrayList<>();

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_metamorfosis);

        gameQRAdapter = new GameQRAdapter(getActivity(), gameQRArrayList, new GameQRAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GameQR gameQR) {

            }
        });
        recyclerView.setAdapter(gameQRAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        /** GET METAMORFOSIS **/
        getMetamorfosis();

        LinearLayout scan = (LinearLayout)view.findViewById(R.id.scan_metamorfosis);
        scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), GameQRScanActivity.class);
                startActivity(mIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after the first onCreateView. The first load therefore shows
        // stored rows before the server reply arrives, and the reply triggers another load.
        new loadMetamorfosis().execute();
    }

    private class loadMetamorfosis extends AsyncTask<String, String, ArrayList<GameQR>> {

        @Override
        protected ArrayList<GameQR> doInBackground(String... params) {

            // The rows are read on a background thread. The adapter's list is refilled and
            // notified only in onPostExecute, on the UI thread.
            return gameQRDAOImplem.select(eventDatabase);
        }

        @Override
        protected void onPostExecute(ArrayList<GameQR> s) {
            super.onPostExecute(s);

            // The task can finish after the fragment has been detached. This check skips touching
            // the list and adapter in that case.
            if (getActivity() != null && isAdded()) {
                gameQRArrayList.clear();
                gameQRArrayList.addAll(s);
                gameQRAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getMetamorfosis() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing and database writes run in a background task, not on the main
                        // thread where Volley delivers the reply.
                        if (getActivity() != null && isAdded()) {
                            new parseMetamorfosis().execute(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null && isAdded()) {
                            // With no reply, the rows stored from an earlier successful load are
                            // shown.
                            new loadMetamorfosis().execute();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "qr_object_get_list");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    private class parseMetamorfosis extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(final String... params) {

            SQLiteDatabase db = eventDatabase.getWritableDatabase();
            db.beginTransaction();
            try {
                // The table is wiped before parsing so it mirrors the server list. If parsing
                // fails after this, the transaction is not committed and the old rows stay.
                gameQRDAOImplem.delete(eventDatabase);
                parseJSONgetMetamorfosis(params[0]);
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() != null && isAdded()) {
                // Runs even when parsing failed, so the screen shows whatever the table holds
                // after the commit or rollback.
                new loadMetamorfosis().execute();
            }
        }
    }

    private void parseJSONgetMetamorfosis(String jsonString) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonString);
        int error = jsonObj.getInt("error");
        String error_name = jsonObj.getString("error_name");

        // With an "error" other than 0, nothing is inserted. No exception is thrown, so the
        // transaction still commits after the delete and the table ends up empty.
        if (error == 0) {
            /** Success **/

            JSONArray results = jsonObj.getJSONArray("results");

            for (int i = 0; i < results.length(); i++) {

                // Each result needs "id", "name", "scan" and "code". A missing key throws
                // JSONException, which rolls back the whole transaction and keeps the old rows.
                // The server's "name" is stored as title and "scan" as scanned.
                JSONObject c = results.getJSONObject(i);

                GameQR gameQR = new GameQR();

                int id = c.getInt("id");
                String title = c.getString("name");
                int scan = c.getInt("scan");
                String code = c.getString("code");

                gameQR.setId(id);
                gameQR.setTitle(title);
                gameQR.setScanned(scan);
                gameQR.setCode(code);

                // Rows are inserted one by one with replace. If the list repeats an id and id is a
                // key, the later entry is the one kept.
                gameQRDAOImplem.insert(gameQR, eventDatabase);
            }
        }
    }

}
