/*
 * Installs a database file shipped as a raw resource and opens it through a shared
 * SQLiteOpenHelper. initDatabase copies the file once and records its name in databaseName, which
 * getInstance reads when it builds the helper, so for a non-default name initDatabase has to run
 * first. The first open of the copied file calls onCreate, which adds the user tables next to the
 * shipped ones.
 */
package com.zt.publicmodule.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用的 SQLite 数据库（bus.db3）。随包的库只带静态的线路、站点表，版本为 0；
 * 第一次打开时 onCreate 建好用户表（收藏、历史、设置、广告），以后不再重建。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** 数据库版本：随包的库是 0，打开时升到 1 并建用户表 */
    public static final int DATABASE_VERSION = 1;
    public static String databaseName = "bus.db3";

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        appContext = context;
    }

    /**
     * 把随包的数据库（raw 资源）拷到数据库目录；已有同名库时不动它。
     */
    public static synchronized void initDatabase(Context context, String name, int rawRes) {
        // The name is set before the exists check, so it is recorded even when no copy is needed.
        databaseName = name;
        File dbFile = context.getDatabasePath(name);
        if (dbFile.exists()) {
            return;
        }
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Copying to a ".tmp" file and then renaming it means the real name appears only once the
        // copy is complete. An interrupted copy cannot leave a partial file that the exists check
        // would accept next time.
        File tmp = new File(dbFile.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(rawRes);
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so that every byte is written. out is then nulled so the
            // finally block does not close it again.
            out.close();
            out = null;
            if (!tmp.renameTo(dbFile)) {
                throw new IOException("cannot rename " + tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any failure the temp file is deleted and no database file exists, so the next
            // call tries the copy again.
            tmp.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 单例；应用（上下文）换了时重新建 */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Keying on the application context keeps the helper from holding on to an activity. A
        // different application context replaces the helper.
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app, databaseName);
        }
        return instance;
    }

    /** 同 getInstance */
    public static DatabaseHelper getHelper(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BusLineCollectedDB.createTable(db);
        BusHistoryDB.createTable(db);
        SearchPoiDB.createTable(db);
        TransferDB.createTable(db);
        Preferences.createTable(db);
        AdDB.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
