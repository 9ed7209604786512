package com.norralix.vwpolonia.dao;

import com.norralix.vwpolonia.GameQR.GameQRDAOImplem;

/**
 * Hands out the DAOs that the screens and adapters use.
 */
public class DAOFactory {

    public GameQRDAOImplem createGameQRDAOImplem() {
        return new GameQRDAOImplem();
    }

    public AttendeeDAOImplem createAttendeeDAO() {
        return new AttendeeDAOImplem();
    }

    public CatAgendaDAOImplem createCatAgendaDAOImplem() {
        return new CatAgendaDAOImplem();
    }
}
