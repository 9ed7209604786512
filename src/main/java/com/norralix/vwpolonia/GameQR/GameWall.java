package com.norralix.vwpolonia.GameQR;

/**
 * One entry of the game wall, stored in game_wall by its id alone.
 */
public class GameWall {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
