package com.norralix.vwpolonia.model;

import com.norralix.vwpolonia.dao.AttendeeDAOImplem;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * A session of the agenda. categories and list_speakers hold ids as a bracketed list such as
 * "[3, 7]"; speakers is free text that takes precedence over list_speakers.
 */
public class Agenda {

    private String name = "";
    private String location = "";
    private String speakers = "";
    private String list_speakers = "";
    private String time_start = "";
    private int my;
    private String categories = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSpeakers() {
        return speakers;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public void setList_speakers(String list_speakers) {
        this.list_speakers = list_speakers;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * One attendee per id of list_speakers, in its order; an id with no row gives a blank
     * attendee with id 0.
     */
    public ArrayList<Attendee> getArrayListSpeakers(EventDatabase eventDatabase, AttendeeDAOImplem attendeeDAOImplem) {
        ArrayList<Attendee> list = new ArrayList<>();
        for (String id : list_speakers.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().equals("")) {
                list.add(attendeeDAOImplem.selectAttendee(eventDatabase, Integer.parseInt(id.trim())));
            }
        }
        return list;
    }
}
