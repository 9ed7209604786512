/*
 * Runs a camera preview that decodes QR codes and sends each newly seen value to the server, then
 * reports the outcome in dialogs. The camera starts when the preview surface is created and stops
 * when the surface is destroyed. curr_qr holds the last value sent, and a detection equal to it is
 * ignored, so a code held in view is sent once. It is reset to empty when a request fails, when a
 * reply can't be parsed, or when the user closes a result dialog, which lets the same code be sent
 * again. On a success reply, the local game_qr row for that code is marked scanned. Once every row
 * is marked, a congratulations dialog follows.
 */
package com.norralix.vwpolonia.GameQR;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.api.PreferencesNorralix;
import com.norralix.vwpolonia.dao.DAOFactory;
import com.norralix.vwpolonia.singleton.VolleySingleton;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameQRScanActivity extends AppCompatActivity {

    private EventDatabase eventDatabase;
    private DAOFactory daoFactory;

    private GameQRDAOImplem gameQRDAOImplem;

    private TextView text_scan;
    private SurfaceView cameraView;
    private CameraSource cameraSource;
    /**
     * Starts empty, so the first non-empty value detected is always sent. It is only read and
     * written on the main thread: detections are posted to the UI thread, and the Volley callbacks
     * run there too.
     */
    private String curr_qr = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_qrscan);

        // getSupportActionBar can be null depending on the theme, so both the up arrow and the
        // event colour are applied only when a bar exists.
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Drawable colorDrawable = new ColorDrawable(PreferencesNorralix.getColor(this));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }

        eventDatabase = EventDatabase.getInstance(this);
        daoFactory = new DAOFactory();
        gameQRDAOImplem = daoFactory.createGameQRDAOImplem();

        setTitle("");

        cameraView = (SurfaceView) findViewById(R.id.camera_view_scanner);
        text_scan = (TextView) findViewById(R.id.detail_scan_text);

        // The detector is limited to QR codes, so other barcode formats in view produce no
        // detections.
        final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera starts only if CAMERA permission is already granted. Otherwise
                    // the method returns, the preview stays empty, and no permission request is
                    // made here.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    cameraSource.start(cameraView.getHolder());
                } catch (IOException e) {
                    // A failed start, for example when the camera is busy, is only logged. The
                    // preview then stays blank.
                    Log.e("CAMERA SOURCE", e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stopping here frees the camera while the surface is gone, for example in the
                // background. surfaceCreated starts it again when the surface returns.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                // Detections arrive off the main thread. The work is posted through text_scan so
                // that curr_qr and the network call are handled on the UI thread.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if(barcodes.size() != 0) {

                    text_scan.post(new Runnable() {

                        @Override
                        public void run() {

                            // When several codes are in one frame, only the first entry of the
                            // array is used.
                            String new_qr = barcodes.valueAt(0).displayValue;

                            // Example: a code seen in ten frames in a row is sent on the first
                            // frame. The other nine match curr_qr and are dropped until something
                            // clears it.
                            if (!curr_qr.equals(new_qr)) {

                                curr_qr = new_qr;

                                /*** CALL API ***/

                                scanMetamorfosis(new_qr);

                            }

                        }

                    });

                }

            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The surface callback only stops the camera. Its resources and the detector's are
        // released here, once the screen is gone.
        cameraSource.release();
    }

    /**
     * POSTs the scanned value as "object". The reply is handled by parseJSONscanMetamorfosis.
     */
    private void scanMetamorfosis(final String qr) {
        // The request is added to the shared Volley queue, and both outcomes come back through the
        // two listeners below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the reply is not valid JSON, or lacks the "error" or "error_name"
                        // fields, curr_qr is cleared, so the next detection of the same code sends
                        // it again.
                        try {
                            parseJSONscanMetamorfosis(response, qr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            curr_qr = "";
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, a toast is shown and curr_qr is cleared so
                        // the code can be retried.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        curr_qr = "";
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "qr_object_scan");
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("object", qr);
                params.put("os", "android");
                return params;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    /**
     * Three values of "error" are handled: 0 is success, 2 is an invalid code and 3 is a code
     * already scanned, and each shows a dialog. For any other value no dialog is shown and curr_qr
     * keeps the code, so that code isn't sent again until a different one is detected.
     */
    private void parseJSONscanMetamorfosis(String jsonString, String code) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonString);
        int error = jsonObj.getInt("error");
        String error_name = jsonObj.getString("error_name");
        String name = "";

        if (error == 0) {
            /** Success **/
            GameQR gameQR = gameQRDAOImplem.selectGameQR(eventDatabase, code);
            // An id of 0 means no local row has this code. In that case name stays empty, nothing
            // is written, and the success dialog still appears.
            if (gameQR.getId() != 0) {
                name = gameQR.getTitle();
                gameQR.setScanned(1);
                // Written back with the same id, so the row is replaced in place with scanned set
                // to 1.
                gameQRDAOImplem.insert(gameQR, eventDatabase);
            }
            alertDialog("Metamorfosis", "Genial, has escaenado la fase "+name, error);
        } else if(error == 2) {
            /** QR Inválido **/
            alertDialog("Metamorfosis", "QR inválido", error);
        } else if(error == 3) {
            alertDialog("Metamorfosis", "Ya has escaneado esta fase", error);
        }
    }

    /**
     * Not cancelable, so OK is the only way out, and curr_qr is cleared either here or in the
     * completion dialog. A reply that arrives after the screen was left shows no dialog.
     */
    public void alertDialog(String title, String message, final int error) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a positive button is set, so BUTTON_POSITIVE is the only value that reaches
                // here.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // After a success, the total row count is compared with the count of
                        // scanned rows. Example: with 5 rows and 5 scanned, the congratulations
                        // dialog opens and clears curr_qr when it closes. With 5 rows and 4
                        // scanned, curr_qr is cleared here. An empty table gives 0 == 0 and also
                        // opens the congratulations dialog.
                        if (error == 0) {
                            ArrayList<GameQR> gameQRArrayList = gameQRDAOImplem.select(eventDatabase);
                            ArrayList<GameQR> gameQRArrayListCompleted = gameQRDAOImplem.selectCompleted(eventDatabase);

                            if (gameQRArrayList.size() == gameQRArrayListCompleted.size()) {
                                alertMetamorfosisCompleted();
                            } else {
                                curr_qr = "";
                            }
                        } else {
                            curr_qr = "";
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title).setMessage(message).setPositiveButton("OK", dialogClickListener).show();
    }

    /**
     * Shows a custom, non-cancelable dialog. Its close button and its OK button do the same thing:
     * clear curr_qr and dismiss, so scanning can resume.
     */
    public void alertMetamorfosisCompleted() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_congratulations, null);

        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        final AlertDialog dialog = alertDialog.create();

        ImageButton close = (ImageButton)dialogView.findViewById(R.id.congratulations_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                curr_qr = "";
                dialog.dismiss();
            }
        });

        Button confirm_bt = (Button)dialogView.findViewById(R.id.congratulations_button_ok);
        confirm_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                curr_qr = "";
                dialog.dismiss();
            }
        });

        // The OK button is tinted with the same event colour used for the action bar.
        confirm_bt.getBackground().setColorFilter(PreferencesNorralix.getColor(getApplicationContext()), PorterDuff.Mode.SRC_ATOP);

        dialog.show();
    }

}
