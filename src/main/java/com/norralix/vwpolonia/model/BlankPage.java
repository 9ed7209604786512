package com.norralix.vwpolonia.model;

/**
 * A free content page of the event, listed by its title.
 */
public class BlankPage {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
