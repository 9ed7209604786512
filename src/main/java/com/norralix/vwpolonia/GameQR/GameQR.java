package com.norralix.vwpolonia.GameQR;

/**
 * One phase of the QR game, as stored in game_qr. scanned is 1 once the user has scanned it.
 */
public class GameQR {

    private int id;
    private String title = "";
    private String code = "";
    private int scanned;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getScanned() {
        return scanned;
    }

    public void setScanned(int scanned) {
        this.scanned = scanned;
    }
}
