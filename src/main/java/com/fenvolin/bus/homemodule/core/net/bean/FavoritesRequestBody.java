package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

import java.util.List;

/**
 * Request for the live stop counts of the saved pairs.
 */
public class FavoritesRequestBody extends CommonRequestBody {
    private List<FavoritesEntity> favorites;

    /**
     * The list is kept as is, not copied.
     */
    public void setFavorites(List<FavoritesEntity> favorites) {
        this.favorites = favorites;
    }
}
