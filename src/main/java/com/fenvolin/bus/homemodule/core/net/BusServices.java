/*
 * Wraps the Retrofit BusApiServices proxy behind one shared instance. Each public method builds a
 * request bean from its arguments, makes the matching call and passes it to handleResponse, which
 * enqueues it and reports to a NetResponseListener. loadConfigList instead enqueues its call with
 * the caller's listener as the Retrofit callback. All results arrive asynchronously; no method
 * returns data.
 */
package com.fenvolin.bus.homemodule.core.net;

import com.fenvolin.bus.homemodule.core.net.bean.AreasRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.BusResponseBody;
import com.fenvolin.bus.homemodule.core.net.bean.DetailDataRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.LineRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.ModeConfigBlock;
import com.fenvolin.bus.homemodule.core.net.bean.ModeConfigByTypetRequest;
import com.fenvolin.bus.homemodule.core.net.bean.NearbyRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.SearchRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.StationRequestBody;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.JalrodexResponseBody;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.EnCodeUtils;

import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusServices {
    private static BusServices instance = null;
    /**
     * Built once per BusServices instance from BusAppClient, so every request goes to
     * JalrodexBusConstant.baseUrl.
     */
    private BusApiServices apiServices = new BusAppClient().getClient().create(BusApiServices.class);

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * keeps two threads that both saw null from each creating one.
     */
    public static BusServices getInstance() {
        if (instance == null) {
            synchronized (BusServices.class) {
                if (instance == null) {
                    instance = new BusServices();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so code outside this package gets the object through getInstance.
     */
    BusServices() {
    }

    /**
     * For each call, the listener receives exactly one callback: onResult or onNetError.
     */
    private void handleResponse(NetResponseListener listener, Call<BusResponseBody> call) {
        call.enqueue(new Callback<BusResponseBody>() {
            @Override
            public void onResponse(Call<BusResponseBody> call, Response<BusResponseBody> response) {
                // Needs both an HTTP success status and the body's own success flag; failing
                // either gives error code -1 with no throwable.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    try {
                        // A JSONException from NetResponseResult.parse is reported as error code
                        // 13 carrying that exception.
                        listener.onResult(NetResponseResult.parse(response.body().getData()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onNetError(new NetResponseError(e, 13));
                    }
                } else {
                    listener.onNetError(new NetResponseError(null, -1));
                }
            }

            @Override
            public void onFailure(Call<BusResponseBody> call, Throwable t) {
                // Transport failures, where no response arrived, are reported with code -1 and the
                // throwable.
                listener.onNetError(new NetResponseError(t, -1));
            }
        });
    }

    public void searchNearby(double longitude, double latitude, List<FavoritesEntity> favoritesEntity, NetResponseListener listener) {
        NearbyRequestBody body = new NearbyRequestBody();
        // Coordinates travel as strings, for example String.valueOf(31.5) gives "31.5".
        body.setLatitude(String.valueOf(latitude));
        body.setLongitude(String.valueOf(longitude));
        // A null list and an empty list both leave favorites unset in the request.
        if (favoritesEntity != null && favoritesEntity.size() > 0) {
            body.setFavorites(favoritesEntity);
        }
        handleResponse(listener, apiServices.nearyBy(body));
    }

    public void search(String keyword, NetResponseListener listener) {
        SearchRequestBody body = new SearchRequestBody(keyword);
        handleResponse(listener, apiServices.search(body));
    }

    public void queryStation(String id, NetResponseListener listener) {
        // The id is passed through encryptWithRsa before sending, as in queryLine and queryDetail;
        // search and queryAreas send their arguments as given.
        StationRequestBody body = new StationRequestBody(EnCodeUtils.encryptWithRsa(id));
        handleResponse(listener, apiServices.station(body));
    }

    public void queryLine(String id, NetResponseListener listener) {
        LineRequestBody body = new LineRequestBody(EnCodeUtils.encryptWithRsa(id));
        handleResponse(listener, apiServices.line(body));
    }

    public void queryDetail(String id, NetResponseListener listener) {
        DetailDataRequestBody body = new DetailDataRequestBody(EnCodeUtils.encryptWithRsa(id));
        handleResponse(listener, apiServices.detailData(body));
    }

    public void updateFavorites(List<FavoritesEntity> favoritesEntity, NetResponseListener listener) {
        FavoritesRequestBody body = new FavoritesRequestBody();
        // Unlike searchNearby, the list is set as passed, even when null or empty.
        body.setFavorites(favoritesEntity);
        handleResponse(listener, apiServices.favorites(body));
    }

    public void queryAreas(String xLatitude, String xLongitude, String yLatitude, String yLongitude, NetResponseListener listener) {
        AreasRequestBody body = new AreasRequestBody(xLatitude, xLongitude, yLatitude, yLongitude);
        handleResponse(listener, apiServices.areas(body));
    }

    public void loadConfigList(String code, JalrodexResponseListener<List<ModeConfigBlock>> listener) {
        ModeConfigByTypetRequest request = new ModeConfigByTypetRequest();
        request.setCode(code);
        Call<JalrodexResponseBody<List<ModeConfigBlock>>> call = apiServices.getCommonConfigList(request);
        // The listener is the Retrofit callback itself, so handleResponse's success checks and
        // parsing do not apply here.
        call.enqueue(listener);
    }
}
