package com.norralix.vwpolonia.model;

/**
 * An agenda category from catAgenda. color is a string such as "#RRGGBB".
 */
public class CatAgenda {

    private int id;
    private String name = "";
    private String color = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
