package com.norralix.vwpolonia.dao;

import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Reads and writes one local table of T.
 */
public interface GenericDAO<T> {

    ArrayList<T> select(EventDatabase eventDatabase);

    boolean insert(T object, EventDatabase eventDatabase);

    boolean delete(EventDatabase eventDatabase);
}
