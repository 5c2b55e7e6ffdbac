package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

import java.util.List;

/**
 * Request for the stops around a point, with the saved pairs near it.
 */
public class NearbyRequestBody extends CommonRequestBody {
    /**
     * Coordinates are sent as strings, so the caller chooses their decimal format.
     */
    private String latitude;
    private String longitude;
    private List<FavoritesEntity> favorites;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The list is kept as is, so changes made to it before sending go out too.
     */
    public void setFavorites(List<FavoritesEntity> favorites) {
        this.favorites = favorites;
    }
}
