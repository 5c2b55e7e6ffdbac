/*
 * Static converters from server JSON into the app's bus models. parseNearby turns a stop array
 * into one flat display list of typed Nearby rows, and the live-bus parsers split pipe-delimited
 * strings into BusLive entries. parseBusStops also queries the local database to flag stops the
 * user has collected. The methods keep no shared state and differ in error handling: some throw
 * JSONException, while others catch it and return what they have.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;

import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.model.NearbyStop;
import com.zt.publicmodule.core.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {

    /**
     * Each array element is one stop with keys i, n, j and w, plus optional l (lines) and f
     * (favorites) arrays. Its distance is computed from the given position with Tools.getDistance.
     * j, w and every favorite field are read with get methods, so a missing one throws
     * JSONException out of this method, while line fields fall back to opt defaults.
     */
    public static List<Nearby> parseNearby(JSONArray array, double currentLon, double currentLat)
            throws JSONException {
        List<NearbyStop> nearbyStops = new ArrayList<NearbyStop>();
        // Turns true only when some stop carries at least one favorite; otherwise the stops stay
        // in server order.
        boolean isNeedSort = false;
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            NearbyStop nearbyStop = new NearbyStop();
            nearbyStop.setStopId(jo.optString("i"));
            nearbyStop.setStopName(jo.optString("n"));
            nearbyStop.setJingdu(jo.getDouble("j"));
            nearbyStop.setWeidu(jo.getDouble("w"));
            nearbyStop.setDistance(Tools.getDistance(currentLon, currentLat,
                    nearbyStop.getJingdu(), nearbyStop.getWeidu()));

            JSONArray linesArray = jo.optJSONArray("l");
            if (linesArray != null) {
                for (int j = 0; j < linesArray.length(); j++) {
                    JSONObject jol = linesArray.getJSONObject(j);
                    // Line and Favorite are inner classes, so each instance is created through its
                    // owning stop.
                    NearbyStop.Line line = nearbyStop.new Line();
                    line.setLineName(jol.optString("n"));
                    line.setLineId0(jol.optString("0i"));
                    line.setNextStopName0(jol.optString("0ns"));
                    line.setDistance0(jol.optInt("0nb"));
                    line.setLineId1(jol.optString("1i"));
                    line.setNextStopName1(jol.optString("1ns"));
                    line.setDistance1(jol.optInt("1nb"));
                    nearbyStop.addLines(line);
                }
            }

            JSONArray favorirtesArray = jo.optJSONArray("f");
            if (favorirtesArray != null) {
                for (int j = 0; j < favorirtesArray.length(); j++) {
                    JSONObject jof = favorirtesArray.getJSONObject(j);
                    NearbyStop.Favorite favorite = nearbyStop.new Favorite();
                    favorite.setLineId(jof.getString("i"));
                    favorite.setLineName(jof.getString("n"));
                    favorite.setNextStopName(jof.getString("ns"));
                    favorite.setDistance(jof.getInt("b"));
                    nearbyStop.addFavorites(favorite);
                    isNeedSort = true;
                }
            }
            nearbyStops.add(nearbyStop);
        }

        if (isNeedSort) {
            // Ordering is ascending by distance: nearer stops come first; equal distances compare
            // as equal.
            Collections.sort(nearbyStops, new Comparator<NearbyStop>() {

                @Override
                public int compare(NearbyStop lhs, NearbyStop rhs) {
                    return lhs.getDistance() < rhs.getDistance() ? -1
                            : (lhs.getDistance() > rhs.getDistance() ? 1 : 0);
                }
            });
            // Collections.sort is stable, so this sort by favorite count, largest first, keeps the
            // distance order inside each group. Example: A at 100 m with no favorites, B at 50 m
            // with one, C at 300 m with one; the distance pass gives B, A, C and this pass gives
            // B, C, A.
            Collections.sort(nearbyStops, new Comparator<NearbyStop>() {

                @Override
                public int compare(NearbyStop lhs, NearbyStop rhs) {
                    return rhs.getFavorites().size() - lhs.getFavorites().size();
                }
            });
        }

        // Flattens each stop into a type "1" row for the stop, then one type "2" row per favorite,
        // then one type "3" row per line, in that order.
        List<Nearby> nearbies = new ArrayList<Nearby>();
        for (NearbyStop ns : nearbyStops) {
            Nearby na = new Nearby();
            na.setType("1");
            na.setStopId(ns.getStopId());
            na.setStopName(ns.getStopName());
            na.setJingdu(ns.getJingdu());
            na.setWeidu(ns.getWeidu());
            na.setDistance(ns.getDistance());
            nearbies.add(na);

            for (NearbyStop.Favorite nf : ns.getFavorites()) {
                Nearby nb = new Nearby();
                nb.setType("2");
                nb.setLineId(nf.getLineId());
                nb.setLineName(nf.getLineName());
                nb.setStopName(ns.getStopName());
                nb.setNextStopName(nf.getNextStopName());
                nb.setDistance(nf.getDistance());
                nb.setOrder(nf.getOrder());
                nearbies.add(nb);
            }

            for (NearbyStop.Line nl : ns.getLines()) {
                Nearby nb = new Nearby();
                nb.setType("3");

                nb.setStopName(ns.getStopName());
                nb.setLineName(nl.getLineName());
                nb.setLineId0(nl.getLineId0());
                nb.setNextStopName0(nl.getNextStopName0());
                nb.setDistance0(nl.getDistance0());
                nb.setLineId1(nl.getLineId1());
                nb.setNextStopName1(nl.getNextStopName1());
                nb.setDistance1(nl.getDistance1());
                nearbies.add(nb);
            }
        }
        // Scans from the end for the last favorite or line row, and the type "4" separator goes
        // right after it. Example: row types 1,3,1,3,1 give index 3, so the separator lands at 4
        // and the list becomes 1,3,1,3,4,1. With no such row, no separator is added.
        int index = -1;
        for (int i = nearbies.size() - 1; i >= 0; i--) {
            if (nearbies.get(i).getType().equals("3")
                    || nearbies.get(i).getType().equals("2")) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            Nearby nb = new Nearby();
            nb.setType("4");
            nb.setStopName("其他站点");
            nearbies.add(index + 1, nb);
        }
        return nearbies;
    }

    /**
     * Each element of the data array is a string split on "|" into carId, busType, order, arrived,
     * jingdu and weidu at indices 0 to 5, and busNum is set to 1 for every entry. Example:
     * "A1|2|5|0|108.9|34.2" gives order 5 and arrived 0. A short row or a non-numeric field throws
     * inside the try, which catches and prints it, so only entries parsed before it are returned.
     */
    public static List<BusLive> parseBusLive(NetResponseResult response, String stopId) {
        List<BusLive> busLiveList = new ArrayList<BusLive>();
        try {
            JSONObject object = response.getDataObject();
            JSONArray jsonArray = response.getDataArray();
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BusLive busLive = new BusLive();
                    // split takes a regex, so the pipe must be escaped; an unescaped | would split
                    // between every character.
                    String[] s1 = jsonArray.getString(i).split("\\|");
                    busLive.setArrived(Integer.valueOf(s1[3]));
                    busLive.setBusNum(1);
                    busLive.setOrder(Integer.valueOf(s1[2]));
                    busLive.setJingdu(Double.valueOf(s1[4]));
                    busLive.setWeidu(Double.valueOf(s1[5]));
                    busLive.setCarId(s1[0]);
                    busLive.setBusType(s1[1]);
                    busLiveList.add(busLive);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return busLiveList;
    }

    /**
     * Uses the same row format as parseBusLive, but the strings come from the "b" array inside the
     * data object. A null data object or a missing "b" key raises an exception that the catch
     * absorbs, giving an empty list.
     */
    public static List<BusLive> parseBusLiveOfB(NetResponseResult response, String stopId) {
        List<BusLive> busLiveList = new ArrayList<BusLive>();
        try {
            JSONObject object = response.getDataObject();
            JSONArray jsonArray = object.getJSONArray("b");
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BusLive busLive = new BusLive();
                    String[] s1 = jsonArray.getString(i).split("\\|");
                    busLive.setArrived(Integer.valueOf(s1[3]));
                    busLive.setBusNum(1);
                    busLive.setOrder(Integer.valueOf(s1[2]));
                    busLive.setJingdu(Double.valueOf(s1[4]));
                    busLive.setWeidu(Double.valueOf(s1[5]));
                    busLive.setCarId(s1[0]);
                    busLive.setBusType(s1[1]);
                    busLiveList.add(busLive);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return busLiveList;

    }

    /**
     * Reads the "s" array of the data object and flags each stop whose id is among the user's
     * collected stops for this line. The database lookup uses the stored phone, or "0" when it is
     * empty. A JSONException stops the loop and returns the stops already added. A
     * NumberFormatException from a non-numeric "o", or a NullPointerException from a null data
     * object, is not caught and reaches the caller.
     */
    public static List<BusStop> parseBusStops(NetResponseResult response, Context context, DatabaseHelper helper, String lineId) {
        List<BusStop> busStops = new ArrayList<BusStop>();
        JSONArray sArray;
        SettingPreference sp = new SettingPreference(helper);
        String userPhone = sp.getUser().getPhone();
        Vector<String> collectedStops = BusDbHelper.getCollectedStopIds(helper, "0916",
                lineId, "".equals(userPhone) ? "0" : userPhone);

        sArray = response.getDataObject().optJSONArray("s");


        if (null != sArray && sArray.length() > 0) {
            try {
                for (int i = 0; i < sArray.length(); i++) {

                    JSONObject jo = sArray.getJSONObject(i);
                    BusStop bs = new BusStop();
                    // optDouble returns NaN for a missing coordinate, unlike the required i, n, m
                    // and o keys.
                    bs.setJingdu(jo.optDouble("j"));
                    bs.setWeidu(jo.optDouble("w"));
                    bs.setStopId(jo.getString("i"));
                    bs.setStopName(jo.getString("n"));
                    bs.setMetro(jo.getString("m"));
                    bs.setOrder(Integer.valueOf(jo.getString("o")));
                    bs.setCollected(collectedStops.contains(bs.getStopId()));
                    busStops.add(bs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return busStops;
    }

    /**
     * Maps the "l" object of the data onto a BusLine, and every field uses optString, so missing
     * keys become "". If "l" is absent, the JSONException is caught and null is returned, so
     * callers must check for null; a null data object throws NullPointerException instead.
     */
    public static BusLine parseBusLine(NetResponseResult response) {
        JSONObject jsonObject = response.getDataObject();
        BusLine busLine = null;
        try {
            JSONObject lineJson = jsonObject.getJSONObject("l");
            busLine = new BusLine();
            busLine.setLineId(lineJson.optString("i"));
            busLine.setLineName(lineJson.optString("n"));
            busLine.setStartStopName(lineJson.optString("s"));
            busLine.setEndStopName(lineJson.optString("e"));
            busLine.setFirstTime(lineJson.optString("t1"));
            busLine.setLastTime(lineJson.optString("t2"));
            busLine.setPrice(lineJson.optString("p"));
            busLine.setId2(lineJson.optString("i2"));
            busLine.setBeBus(lineJson.optString("b"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return busLine;
    }

    /**
     * Maps each element's i, si and nb keys with optString, so missing keys give "", while a
     * non-object element throws JSONException to the caller.
     */
    public static List<BusLineCollected> parseBusLineCollected(JSONArray jo) throws JSONException {
        List<BusLineCollected> list = new ArrayList<BusLineCollected>();
        for (int i = 0; i < jo.length(); i++) {
            JSONObject busLineCollectedJson = jo.getJSONObject(i);
            BusLineCollected busLineCollected = new BusLineCollected();
            busLineCollected.setLineId(busLineCollectedJson.optString("i"));
            busLineCollected.setStopId(busLineCollectedJson.optString("si"));
            busLineCollected.setStopNum(busLineCollectedJson.optString("nb"));
            list.add(busLineCollected);
        }
        return list;
    }

    /** 同 parseBusLive */
    public static List<BusLive> paserLive(NetResponseResult response, String stopId) {
        return parseBusLive(response, stopId);
    }
}
