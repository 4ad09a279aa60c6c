/*
 * Stores download records in one SQLite table, through a single helper built lazily from the
 * Browser application context. insert turns a DownloadUrlEntity into ContentValues and writes the
 * generated row id back onto it. updateById and deleteById reach any table by the simple class
 * name and its id column. findAll reads every row back into fresh entities. Each call opens the
 * database itself, so no setup call is needed first.
 */
package com.zalvilor.android.browser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvilor.android.browser.bean.DownloadUrlEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's SQLite store. Each entity class has a table named after it, keyed by "id".
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares one helper and its open database.
     */
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        // Version 1: onCreate runs only when browser.db does not exist yet, so a change to the
        // CREATE statement does not reach a database that already exists unless this number rises.
        super(context, "browser.db", null, 1);
    }

    /**
     * synchronized so two threads making the first call at the same moment cannot build two
     * helpers.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(Browser.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys used in insert and findAll. time defaults to '0',
        // the same value a new entity holds before its download has finished.
        db.execSQL("CREATE TABLE DownloadUrlEntity (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                + " refrence INTEGER, status INTEGER, mimetype TEXT, time TEXT DEFAULT '0',"
                + " progress INTEGER, size INTEGER, downsize INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the new row id back into the entity.
     */
    public void insert(DownloadUrlEntity entity) {
        ContentValues values = new ContentValues();
        values.put("url", entity.getUrl());
        values.put("refrence", entity.getRefrence());
        values.put("status", entity.getStatus());
        values.put("mimetype", entity.getMimetype());
        values.put("time", entity.getTime());
        values.put("progress", entity.getProgress());
        values.put("size", entity.getSize());
        values.put("downsize", entity.getDownsize());
        // SQLiteDatabase.insert returns the new row id as a long, or -1 when the insert fails, so
        // in that case the entity ends up with id -1.
        entity.setId((int) getWritableDatabase().insert("DownloadUrlEntity", null, values));
    }

    public int updateById(Class<?> type, ContentValues values, int id) {
        // The table comes from type.getSimpleName(), so DownloadUrlEntity.class targets the table
        // built in onCreate. Returns the number of rows changed, which is 0 when no row has that
        // id.
        return getWritableDatabase().update(type.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteById(Class<?> type, int id) {
        // Finds the table the same way as updateById. Returns the number of rows deleted, which is
        // 0 for an unknown id.
        return getWritableDatabase().delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * All rows in insertion order, in a list the caller may change.
     */
    public List<DownloadUrlEntity> findAll(Class<DownloadUrlEntity> type) {
        List<DownloadUrlEntity> list = new ArrayList<>();
        // Ascending "id" order gives insertion order, because AUTOINCREMENT ids only grow.
        Cursor c = getReadableDatabase().query(type.getSimpleName(), null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                DownloadUrlEntity e = new DownloadUrlEntity();
                e.setId(c.getInt(c.getColumnIndex("id")));
                e.setUrl(c.getString(c.getColumnIndex("url")));
                e.setRefrence(c.getInt(c.getColumnIndex("refrence")));
                e.setStatus(c.getInt(c.getColumnIndex("status")));
                e.setMimetype(c.getString(c.getColumnIndex("mimetype")));
                e.setTime(c.getString(c.getColumnIndex("time")));
                e.setProgress(c.getInt(c.getColumnIndex("progress")));
                // size and downsize are read with getLong to match the long fields on the entity.
                e.setSize(c.getLong(c.getColumnIndex("size")));
                e.setDownsize(c.getLong(c.getColumnIndex("downsize")));
                list.add(e);
            }
        } finally {
            // Closing in finally frees the cursor even when a getter throws partway through the
            // rows.
            c.close();
        }
        return list;
    }
}
