/*
 * Declares the bus module's Retrofit endpoints, each a POST whose request bean is serialized as
 * the body through @Body. Every method returns an unexecuted Call, so nothing is sent until the
 * caller enqueues or executes it. BusServices builds these beans, hands each bus call's
 * Call<BusResponseBody> to one shared response handler, and enqueues the config-list call directly
 * with its own listener.
 */
package com.fenvolin.bus.homemodule.core.net;

import com.fenvolin.bus.homemodule.core.net.bean.AreasRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.BusResponseBody;
import com.fenvolin.bus.homemodule.core.net.bean.DetailDataRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.LineRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.ModeConfigBlock;
import com.fenvolin.bus.homemodule.core.net.bean.ModeConfigByTypetRequest;
import com.fenvolin.bus.homemodule.core.net.bean.NearbyRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.SearchRequestBody;
import com.fenvolin.bus.homemodule.core.net.bean.StationRequestBody;
import com.zt.publicmodule.core.net.JalrodexResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BusApiServices {

    /**
     * A path beginning with "/" is resolved by Retrofit from the host root, so any path segment in
     * the base URL is dropped rather than prefixed.
     */
    @POST("/app/v2/bus/nearyBy")
    Call<BusResponseBody> nearyBy(@Body NearbyRequestBody body);

    @POST("/app/v2/bus/search")
    Call<BusResponseBody> search(@Body SearchRequestBody body);

    @POST("/app/v2/bus/station")
    Call<BusResponseBody> station(@Body StationRequestBody body);

    @POST("/app/v2/bus/line")
    Call<BusResponseBody> line(@Body LineRequestBody body);

    @POST("/app/v2/bus/detailData")
    Call<BusResponseBody> detailData(@Body DetailDataRequestBody body);

    @POST("/app/v2/bus/favorites")
    Call<BusResponseBody> favorites(@Body FavoritesRequestBody body);

    @POST("/app/v2/bus/areas")
    Call<BusResponseBody> areas(@Body AreasRequestBody body);

    /**
     * This endpoint lies outside the bus path group and returns a typed JalrodexResponseBody, not
     * the BusResponseBody shared by the other calls.
     */
    @POST("/app/common/v2/user/getCommonMsgList")
    Call<JalrodexResponseBody<List<ModeConfigBlock>>> getCommonConfigList(@Body ModeConfigByTypetRequest body);
}
