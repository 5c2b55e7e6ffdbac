// Part of the backend stand-in (not a library stand-in): the bus data of one made-up city, read from
// city0916.json beside this class, and the work the bus server does over it: distances, name
// search, stops in a box, the lines at a stop, and live buses computed from the clock (each line
// direction sends a bus every `interval` minutes between its first and last departure; a bus takes
// segmentSeconds from stop to stop and stands dwellSeconds at each).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusData {

    /** Distance codes the app reads (nearby "0nb"/"1nb", favourites "b"/"nb"). */
    public static final int NOT_STARTED = -2;
    public static final int NO_DATA = -3;
    public static final int APPROACHING = -1;
    public static final int ARRIVED = 0;

    public static class Stop {
        public String id;
        public String name;
        public double lng;
        public double lat;
    }

    public static class Line {
        public String id;
        public String twin;
        public String name;
        public String no;
        public int direction;
        public int first;     // seconds of the day
        public int last;      // seconds of the day
        public int interval;  // seconds
        public String firstText;
        public String lastText;
        public String price;
        public final List<Stop> stops = new ArrayList<>();

        public Stop start() {
            return stops.get(0);
        }

        public Stop end() {
            return stops.get(stops.size() - 1);
        }

        /** 1-based order of the stop on this line, or 0. */
        public int orderOf(String stopId) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).id.equals(stopId)) {
                    return i + 1;
                }
            }
            return 0;
        }
    }

    /** One bus on the road: the stop order it is at (arrived) or heading to, and where it is. */
    public static class LiveBus {
        public String carId;
        public String busType = "1";
        public int order;
        public int arrived;
        public double lng;
        public double lat;

        /** The form ParseJSON.parseBusLive reads: carId|busType|order|arrived|lng|lat. */
        public String encode() {
            return carId + "|" + busType + "|" + order + "|" + arrived + "|"
                    + String.format(Locale.US, "%.6f", lng) + "|" + String.format(Locale.US, "%.6f", lat);
        }
    }

    public final JsonObject raw;
    public final String city;
    public final ZoneId zone;
    public final int segmentSeconds;
    public final int dwellSeconds;
    public final int nearbyRadius;
    public final int nearbyMax;
    public final Map<String, Stop> stops = new LinkedHashMap<>();
    public final Map<String, Line> lines = new LinkedHashMap<>();
    private volatile Clock clock = Clock.systemUTC();

    public static BusData load() {
        InputStream in = BusData.class.getResourceAsStream("city0916.json");
        if (in == null) {
            throw new IllegalStateException("city0916.json is not on the classpath");
        }
        try {
            JsonObject o = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new BusData(o);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public BusData(JsonObject o) {
        raw = o;
        city = o.get("city").getAsString();
        zone = ZoneId.of(o.get("timeZone").getAsString());
        segmentSeconds = o.get("segmentSeconds").getAsInt();
        dwellSeconds = o.get("dwellSeconds").getAsInt();
        nearbyRadius = o.get("nearbyRadiusMeters").getAsInt();
        nearbyMax = o.get("nearbyMaxStops").getAsInt();
        for (JsonElement e : o.getAsJsonArray("stops")) {
            JsonObject s = e.getAsJsonObject();
            Stop stop = new Stop();
            stop.id = s.get("id").getAsString();
            stop.name = s.get("name").getAsString();
            stop.lng = s.get("lng").getAsDouble();
            stop.lat = s.get("lat").getAsDouble();
            stops.put(stop.id, stop);
        }
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            Line line = new Line();
            line.id = l.get("id").getAsString();
            line.twin = l.get("twin").getAsString();
            line.name = l.get("name").getAsString();
            line.no = l.get("no").getAsString();
            line.direction = l.get("direction").getAsInt();
            line.firstText = l.get("first").getAsString();
            line.lastText = l.get("last").getAsString();
            line.first = secondsOf(line.firstText);
            line.last = secondsOf(line.lastText);
            line.interval = l.get("interval").getAsInt() * 60;
            line.price = l.get("price").getAsString();
            for (JsonElement id : l.getAsJsonArray("stops")) {
                Stop stop = stops.get(id.getAsString());
                if (stop == null) {
                    throw new IllegalStateException("line " + line.id + " names unknown stop " + id);
                }
                line.stops.add(stop);
            }
            lines.put(line.id, line);
        }
    }

    private static int secondsOf(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60;
    }

    public void setClock(Clock clock) {
        this.clock = clock == null ? Clock.systemUTC() : clock;
    }

    public Clock getClock() {
        return clock;
    }

    /** Seconds since local midnight now. */
    public int secondOfDay() {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        return now.getHour() * 3600 + now.getMinute() * 60 + now.getSecond();
    }

    // ---- geometry ----

    /** Great-circle distance in metres. */
    public static int distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6378137.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Stops within the radius of the point, nearest first, at most nearbyMax. */
    public List<Stop> nearby(double lng, double lat) {
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) {
            if (distance(lng, lat, s.lng, s.lat) <= nearbyRadius) {
                found.add(s);
            }
        }
        found.sort((a, b) -> Integer.compare(distance(lng, lat, a.lng, a.lat), distance(lng, lat, b.lng, b.lat)));
        return found.size() > nearbyMax ? found.subList(0, nearbyMax) : found;
    }

    /**
     * Stops inside the box spanned by two corners. The app's callers may put longitudes in the
     * "latitude" slots, so a stop matches when it lies inside the box read either way.
     */
    public List<Stop> inBox(double a1, double b1, double a2, double b2) {
        double aMin = Math.min(a1, a2), aMax = Math.max(a1, a2);
        double bMin = Math.min(b1, b2), bMax = Math.max(b1, b2);
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) {
            boolean asLatLng = s.lat >= aMin && s.lat <= aMax && s.lng >= bMin && s.lng <= bMax;
            boolean asLngLat = s.lng >= aMin && s.lng <= aMax && s.lat >= bMin && s.lat <= bMax;
            if (asLatLng || asLngLat) {
                found.add(s);
            }
        }
        return found;
    }

    public List<Stop> stopsNamed(String keyword) {
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) {
            if (s.name.contains(keyword)) {
                found.add(s);
            }
        }
        return found;
    }

    /** Line directions whose name or number contains the keyword (e.g. "1", "1路", "K1"). */
    public List<Line> linesNamed(String keyword) {
        List<Line> found = new ArrayList<>();
        String k = keyword.toUpperCase(Locale.ROOT);
        for (Line l : lines.values()) {
            if (l.name.toUpperCase(Locale.ROOT).contains(k) || l.no.toUpperCase(Locale.ROOT).equals(k)) {
                found.add(l);
            }
        }
        return found;
    }

    /** Line directions that stop at the stop, grouped by line name (keeps data-file order). */
    public Map<String, Line[]> linesAt(String stopId) {
        Map<String, Line[]> byName = new LinkedHashMap<>();
        for (Line l : lines.values()) {
            if (l.orderOf(stopId) > 0) {
                Line[] pair = byName.get(l.name);
                if (pair == null) {
                    pair = new Line[2];
                    byName.put(l.name, pair);
                }
                pair[l.direction == 1 ? 1 : 0] = l;
            }
        }
        return byName;
    }

    // ---- live buses ----

    private int tripSeconds(Line line) {
        return (line.stops.size() - 1) * segmentSeconds + dwellSeconds;
    }

    /** Buses of the line direction on the road now, in departure order. */
    public List<LiveBus> liveBuses(Line line) {
        int now = secondOfDay();
        List<LiveBus> buses = new ArrayList<>();
        // A trip that left before midnight may still be on the road: look at yesterday too.
        for (int t : new int[]{now + 86400, now}) {
            for (int dep = line.first, n = 0; dep <= line.last; dep += line.interval, n++) {
                int elapsed = t - dep;
                if (elapsed < 0 || elapsed > tripSeconds(line)) {
                    continue;
                }
                int k = elapsed / segmentSeconds;
                int r = elapsed - k * segmentSeconds;
                LiveBus bus = new LiveBus();
                bus.carId = "F" + line.no + String.format(Locale.US, "%03d", n);
                Stop at = line.stops.get(Math.min(k, line.stops.size() - 1));
                if (r < dwellSeconds || k >= line.stops.size() - 1) {
                    bus.order = Math.min(k, line.stops.size() - 1) + 1;
                    bus.arrived = 1;
                    bus.lng = at.lng;
                    bus.lat = at.lat;
                } else {
                    Stop next = line.stops.get(k + 1);
                    double f = (r - dwellSeconds) / (double) (segmentSeconds - dwellSeconds);
                    bus.order = k + 2;
                    bus.arrived = 0;
                    bus.lng = at.lng + (next.lng - at.lng) * f;
                    bus.lat = at.lat + (next.lat - at.lat) * f;
                }
                buses.add(bus);
            }
        }
        return buses;
    }

    /**
     * How far the nearest bus still to come is from the stop: ARRIVED (at the stop), APPROACHING
     * (heading to it from the stop before), else the count of stops still to reach it, or
     * NOT_STARTED when no bus on the road has yet to pass it; NO_DATA when the stop is not on the
     * line.
     */
    public int stopsAway(Line line, String stopId) {
        if (line == null) {
            return NO_DATA;
        }
        int target = line.orderOf(stopId);
        if (target == 0) {
            return NO_DATA;
        }
        int best = Integer.MAX_VALUE;
        for (LiveBus bus : liveBuses(line)) {
            if (bus.order > target) {
                continue;
            }
            int away;
            if (bus.order == target) {
                away = bus.arrived == 1 ? ARRIVED : APPROACHING;
            } else {
                away = target - bus.order + 1 - bus.arrived;
            }
            if (best == Integer.MAX_VALUE || rank(away) < rank(best)) {
                best = away;
            }
        }
        return best == Integer.MAX_VALUE ? NOT_STARTED : best;
    }

    private static int rank(int away) {
        return away == ARRIVED ? -2 : away == APPROACHING ? -1 : away;
    }

    // ---- ids ----

    public List<String> allIds() {
        List<String> ids = new ArrayList<>(stops.keySet());
        ids.addAll(lines.keySet());
        return ids;
    }

    public JsonArray array(String key) {
        JsonElement e = raw.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
