/*
 * Tests the bus database helper, built from a database shipped as a raw resource, together with
 * the static helpers for favourite lines, search history and saved places. setUp creates the
 * database from the resource under a file name and takes the shared helper instance. Every test
 * passes that instance to BusDbHelper and BusLineCollectedDB, and city-scoped calls also take the
 * city code. collectLine returns a code, which the assertions use to tell a new favourite, a kept
 * favourite and a removed one apart.
 */
package com.zt.publicmodule.core.database;

import android.content.Context;
import android.database.Cursor;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.PoiInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before getInstance, so the helper opens the database created from the raw resource.
        DatabaseHelper.initDatabase(context, "bus.db3", R.raw.bus);
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Builds a line that has only the fields the favourite code uses; the end stop is always the
     * same.
     */
    private static BusLine line(String id, String name) {
        BusLine line = new BusLine();
        line.setLineId(id);
        line.setLineName(name);
        line.setEndStopName("火车站");
        return line;
    }

    /**
     * Builds a stop with a fixed order; a test reuses one stop object so it can check the
     * collected flag that collectLine sets on it.
     */
    private static BusStop stop(String id, String name) {
        BusStop stop = new BusStop();
        stop.setStopId(id);
        stop.setStopName(name);
        stop.setOrder(3);
        return stop;
    }

    @Test
    public void shippedDatabaseGetsUserTablesOnceAndKeepsThem() {
        assertTrue(context.getDatabasePath("bus.db3").exists());
        // On a fresh table the first collect returns 1.
        assertEquals(1, BusDbHelper.collectLine(context, helper, "0916", line("L1", "1路"), stop("S1", "汉台")));
        // Closing and opening again must not run onCreate a second time (it drops the tables).
        helper.close();
        // Getting the instance again after close must reopen the same file, with the favourite
        // still in it.
        helper = DatabaseHelper.getInstance(context);
        assertEquals(1, BusDbHelper.getCollectedLines(helper, "0916").size());
        // The per-city stop table must still exist after reopening; the query would fail if the
        // table had been dropped.
        Cursor c = helper.getReadableDatabase().rawQuery("select count(*) from busstop0916", null);
        assertTrue(c.moveToFirst());
        c.close();
    }

    @Test
    public void collectedLineIsSavedFoundAndRemoved() {
        BusStop s = stop("S1", "汉台");
        // Code 1 marks a new favourite and also sets the collected flag on the stop passed in.
        assertEquals(1, BusDbHelper.collectLine(context, helper, "0916", line("L1", "1路"), s));
        assertTrue(s.isCollected());
        assertTrue(BusLineCollectedDB.hasStopName(helper, "L1", "汉台", "0916"));
        // A new favourite starts with its reminder off.
        assertFalse(BusLineCollectedDB.hasOpenService(helper, "L1", "汉台", "0916"));

        List<BusLineCollected> lines = BusDbHelper.getCollectedLines(helper, "0916");
        assertEquals(1, lines.size());
        BusLineCollected collected = lines.get(0);
        // As this assertion shows, the saved line name is read back through getPhone.
        assertEquals("1路", collected.getPhone());

        // While its reminder is on, collecting again does not remove it.
        collected.setOpenService(true);
        assertTrue(BusLineCollectedDB.updateCollected(helper, collected));
        assertTrue(BusLineCollectedDB.hasOpenService(helper, "L1", "汉台", "0916"));
        // Code 2: collecting again while the reminder is on keeps the row.
        assertEquals(2, BusDbHelper.collectLine(context, helper, "0916", line("L1", "1路"), s));
        // With the reminder off, collecting again cancels the favourite.
        collected.setOpenService(false);
        BusLineCollectedDB.updateCollected(helper, collected);
        // Code 3: with the reminder off, collecting again deletes the row, so its stop name is no
        // longer found.
        assertEquals(3, BusDbHelper.collectLine(context, helper, "0916", line("L1", "1路"), s));
        assertFalse(BusLineCollectedDB.hasStopName(helper, "L1", "汉台", "0916"));

        // After the row is removed, collecting again starts over and returns code 1.
        assertEquals(1, BusDbHelper.collectLine(context, helper, "0916", line("L1", "1路"), s));
        // Passing an existing favourite to saveLineCollected leaves the list empty, as the next
        // assertion checks.
        BusDbHelper.saveLineCollected(helper, BusDbHelper.getCollectedLines(helper, "0916").get(0));
        assertTrue(BusDbHelper.getCollectedLines(helper, "0916").isEmpty());
    }

    @Test
    public void searchHistoryIsKeptAndCounted() {
        BusEntity bus = new BusEntity();
        bus.setId("L1");
        bus.setName("1路");
        bus.setCityCode("0916");
        BusDbHelper.saveBusHistory(helper, "0916", bus);
        // A second save of the same line keeps one history row and raises its query count to 2.
        BusDbHelper.saveBusHistory(helper, "0916", bus);
        List<BusEntity> history = BusDbHelper.getSortedBusHistory(helper, "0916");
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).getQueryTimes());

        PoiInfo poi = new PoiInfo();
        poi.setName("汉中站");
        poi.setAddress("汉台区");
        BusDbHelper.savePoi(helper, poi);
        assertEquals("汉中站", BusDbHelper.getPois(helper).get(0).getName());
        assertTrue(BusDbHelper.hasPois(helper));
        assertTrue(BusDbHelper.getPois(helper).isEmpty());
    }

    @Test
    public void placeWithoutAddressIsSavedBesideTheHistory() {
        PoiInfo station = new PoiInfo();
        station.setName("汉中站");
        station.setAddress("汉台区");
        BusDbHelper.savePoi(helper, station);
        // a map place may come without an address (snippet)
        PoiInfo park = new PoiInfo();
        park.setName("天汉湿地公园");
        // A place with no address is stored as a row of its own next to the one that has an
        // address, which gives two rows.
        BusDbHelper.savePoi(helper, park);
        assertEquals(2, BusDbHelper.getPois(helper).size());
    }
}
