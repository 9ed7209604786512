/*
 * Mutable holder for one Attendee table row, filled through its setters as selectAttendee does
 * from a cursor; the string getters take a Context and return the stored field.
 */
package com.norralix.vwpolonia.model;

import android.content.Context;

/**
 * An attendee from the Attendee table. speaker is is_speaker: 1 for a speaker.
 */
public class Attendee {

    /**
     * Stays 0 when selectAttendee finds no row, which marks a blank attendee.
     */
    private int id;
    /**
     * The strings start empty so a blank attendee reads as empty text, though a setter can still
     * store null, as one test does for a name.
     */
    private String name = "";
    private String lastName = "";
    private String position = "";
    private String company = "";
    private String img = "";
    private int speaker;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName(Context context) {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName(Context context) {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPosition(Context context) {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany(Context context) {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImg(Context context) {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }
}
