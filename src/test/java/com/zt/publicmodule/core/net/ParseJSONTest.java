/*
 * Tests the parsing of server replies. NetResponseResult.parse turns raw text into a result with a
 * code and data. The ParseJSON methods turn that data, or a raw JSONArray for nearby stops, into
 * line, live-bus and nearby models. The first test checks how fields are mapped from good input.
 * The second checks non-JSON text, a failed result code, a broken live entry, empty data and a
 * stop without coordinates.
 */
package com.zt.publicmodule.core.net;

import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.Nearby;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParseJSONTest {

    @Test
    public void goodRepliesBecomeModels() throws JSONException {
        // Line fields use short keys; the assertions show n becomes the line name and e the end
        // stop.
        NetResponseResult line = NetResponseResult.parse(
                "{\"resultCode\":\"1\",\"data\":{\"l\":{\"i\":\"L1\",\"n\":\"1路\",\"s\":\"汉台\",\"e\":\"火车站\",\"p\":\"1\"}}}");
        BusLine busLine = ParseJSON.parseBusLine(line);
        assertEquals("1路", busLine.getLineName());
        assertEquals("火车站", busLine.getEndStopName());

        // Each live bus is one pipe-separated string: the third field becomes the order, the
        // fourth the arrived flag and the sixth the getWeidu value.
        NetResponseResult live = NetResponseResult.parse(
                "{\"resultCode\":\"1\",\"data\":[\"A1|2|5|0|107.02|33.07\",\"B2|1|7|1|107.03|33.08\"]}");
        // This test calls paserLive and the second test calls parseBusLive; both take the stop id.
        List<BusLive> buses = ParseJSON.paserLive(live, "S1");
        assertEquals(2, buses.size());
        assertEquals(5, buses.get(0).getOrder());
        assertEquals(1, buses.get(1).getArrived());
        assertEquals(33.08, buses.get(1).getWeidu(), 1e-9);

        // One stop with one line gives three Nearby entries with types 1, 3 and 4; the second
        // entry's getDistance0 is 2, the same as the line's 0nb value.
        List<Nearby> nearby = ParseJSON.parseNearby(new JSONArray(
                "[{\"i\":\"S1\",\"n\":\"汉台\",\"j\":107.02,\"w\":33.07,\"l\":[{\"n\":\"1路\",\"0i\":\"L1\",\"0ns\":\"北关\",\"0nb\":2}]}]"),
                107.02, 33.07);
        assertEquals("[1, 3, 4]", types(nearby));
        assertEquals(2, nearby.get(1).getDistance0());
    }

    /**
     * Joins the entries' types into the same bracketed, comma-separated form that List.toString
     * produces.
     */
    private static String types(List<Nearby> list) {
        StringBuilder sb = new StringBuilder();
        for (Nearby n : list) {
            sb.append(sb.length() == 0 ? "" : ", ").append(n.getType());
        }
        return "[" + sb + "]";
    }

    @Test
    public void brokenRepliesAreReported() throws JSONException {
        try {
            // Text that is not JSON, such as an HTML page, makes parse throw JSONException instead
            // of returning a failed result.
            NetResponseResult.parse("<html>502</html>");
            fail("not json");
        } catch (JSONException expected) {
        }
        // A well-formed reply with result code 0 is not a success, and its resultDes text is kept.
        NetResponseResult failed = NetResponseResult.parse("{\"resultCode\":\"0\",\"resultDes\":\"线路不存在\"}");
        assertFalse(failed.isSuccess());
        assertEquals("线路不存在", failed.getResultDes());

        // A bad entry ends the list with the buses parsed before it.
        NetResponseResult live = NetResponseResult.parse(
                "{\"resultCode\":\"1\",\"data\":[\"A1|2|5|0|107.02|33.07\",\"B2|x\"]}");
        assertEquals(1, ParseJSON.parseBusLive(live, "S1").size());
        // When the data is an object instead of an array, the live list is empty; an empty data
        // object also makes parseBusLine return null.
        assertTrue(ParseJSON.parseBusLive(NetResponseResult.parse("{\"resultCode\":\"1\",\"data\":{}}"), "S1").isEmpty());
        assertNull(ParseJSON.parseBusLine(NetResponseResult.parse("{\"resultCode\":\"1\",\"data\":{}}")));
        try {
            // A nearby stop without its coordinate keys throws instead of being skipped.
            ParseJSON.parseNearby(new JSONArray("[{\"i\":\"S1\",\"n\":\"汉台\"}]"), 0, 0);
            fail("stop without coordinates");
        } catch (JSONException expected) {
        }
    }
}
