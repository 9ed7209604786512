package com.norralix.vwpolonia.model;

/**
 * A document of the event, listed by its name.
 */
public class Document {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
