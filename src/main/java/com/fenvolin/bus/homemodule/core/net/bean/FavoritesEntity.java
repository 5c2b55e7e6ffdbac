package com.fenvolin.bus.homemodule.core.net.bean;

/**
 * One saved line and stop pair sent with the nearby and favourites requests.
 */
public class FavoritesEntity {
    /**
     * No setters, so a pair is fixed once made.
     */
    private String lineId;
    private String stopId;

    public FavoritesEntity(String lineId, String stopId) {
        this.lineId = lineId;
        this.stopId = stopId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getStopId() {
        return stopId;
    }
}
