/*
 * Stores settings as text in one SQLite key/value table, pref_setting, and writes each key as
 * "<name>.<key>" so that several instances can share the table. Integers pass through the string
 * methods as decimal text. putString deletes the key's row before inserting, which keeps one row
 * per key while all writes go through this class. createTable must run first, and running it again
 * drops every stored value.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Preferences {
    /**
     * The constructor always replaces this initial value with the name it is given.
     */
    private String keyPrefix = "preferencesdata";
    private DatabaseHelper dbHelper;

    public Preferences(DatabaseHelper helper, String name) {
        keyPrefix = name;
        dbHelper = helper;
    }


    public static void createTable(SQLiteDatabase db) {

        String s;
        s = "DROP TABLE IF EXISTS pref_setting;";
        db.execSQL(s);

        s = "CREATE TABLE IF NOT EXISTS pref_setting (" +
                " key VARCHAR," +             // 键值
                "value VARCHAR)";            // 参数值

        db.execSQL(s);
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public int getInt(String key, int defValue) {
        // The default is turned into text and parsed back, so getInt("k", 15) returns 15 when no
        // row exists. Stored text that is not a decimal int makes parseInt throw.
        return Integer.parseInt(getString(key, String.valueOf(defValue)));
    }

    public void putString(String key, String value) {
        remove(key);
        final String strKey = keyPrefix + "." + key;

        ContentValues cv = new ContentValues();
        cv.put("key", strKey);
        cv.put("value", value);
        dbHelper.getWritableDatabase().insert("pref_setting", null, cv);
    }

    public String getString(String key, String defValue) {
        final String strKey = keyPrefix + "." + key;
        String value = defValue;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select value from pref_setting where key = ?", new String[]{strKey});
        try {
            // Only the first matching row is read. An exception while reading leaves defValue as
            // the result.
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public void remove(String key) {
        final String strKey = keyPrefix + "." + key;
        if (dbHelper != null) {
            dbHelper.getWritableDatabase().delete("pref_setting", "key=?", new String[]{strKey});
        }
    }

}
