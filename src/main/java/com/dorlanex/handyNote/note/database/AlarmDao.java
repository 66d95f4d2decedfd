/*
 * Keeps alarm records in one SQLite table, reached through a single helper that is created on
 * first use. getById reads a matching row into a new instance, relying on the order of COLUMNS.
 * insert and update write every field through toValues. updateAlarmStartTime changes only the
 * start time of the row with the given id. The first database call needs AppContext.getContext()
 * to be ready, since that is when the helper opens the database.
 */
package com.dorlanex.handyNote.note.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppContext;
import unnamed.StringUtil;

/**
 * The alarm record of a clock object, kept in the app's SQLite database: which document, page and
 * object it belongs to, when it goes off, its state and the text it shows.
 */
public class AlarmDao {
    private static final String TABLE = "alarm";
    /**
     * getById reads these by index 0 to 7, so adding or reordering a column means changing both
     * lists together.
     */
    private static final String[] COLUMNS = { "alarm_id", "document_id", "page_id", "object_id",
            "alarm_state", "start_time", "title", "content" };

    private String alarmId;
    private String documentId;
    private String pageId;
    private String objectId;
    private int alarmState;
    private long startTime;
    private String title;
    private String content;

    public AlarmDao() {
    }

    /** The record with this id, or null if there is none or the id is empty. */
    public static AlarmDao getById(String id) {
        // An empty id returns null before the database is opened.
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        Cursor cursor = Helper.get().getReadableDatabase().query(TABLE, COLUMNS, "alarm_id = ?",
                new String[] { id }, null, null, null);
        try {
            // alarm_id is the primary key, so at most one row matches; no row gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            AlarmDao alarm = new AlarmDao();
            alarm.alarmId = cursor.getString(0);
            alarm.documentId = cursor.getString(1);
            alarm.pageId = cursor.getString(2);
            alarm.objectId = cursor.getString(3);
            alarm.alarmState = cursor.getInt(4);
            alarm.startTime = cursor.getLong(5);
            alarm.title = cursor.getString(6);
            alarm.content = cursor.getString(7);
            return alarm;
        } finally {
            // Closes the cursor on every path, including the early null return.
            cursor.close();
        }
    }

    /**
     * Writes only start_time. An id with no row leaves the table unchanged and raises no error,
     * since the affected-row count is ignored.
     */
    public static void updateAlarmStartTime(String id, long startTime) {
        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        Helper.get().getWritableDatabase().update(TABLE, values, "alarm_id = ?", new String[] { id });
    }

    /** Adds this record under the id. */
    public void insert(String id) {
        // Set before toValues so the stored row carries this id.
        alarmId = id;
        // Throws SQLException if a row with this id already exists, because alarm_id is the
        // primary key.
        Helper.get().getWritableDatabase().insertOrThrow(TABLE, null, toValues());
    }

    /** Writes this record over the stored one with its id. */
    public void update() {
        // Matches the row by the current alarmId, so a value changed through setAlarmId targets
        // that row instead.
        Helper.get().getWritableDatabase().update(TABLE, toValues(), "alarm_id = ?", new String[] { alarmId });
    }

    private ContentValues toValues() {
        // All eight columns are written, so update also overwrites columns whose fields were never
        // set, storing null strings and zero numbers.
        ContentValues values = new ContentValues();
        values.put("alarm_id", alarmId);
        values.put("document_id", documentId);
        values.put("page_id", pageId);
        values.put("object_id", objectId);
        values.put("alarm_state", alarmState);
        values.put("start_time", startTime);
        values.put("title", title);
        values.put("content", content);
        return values;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** 1 while the alarm is set. */
    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The app database, opened on the app context. */
    private static final class Helper extends SQLiteOpenHelper {
        private static Helper instance;

        private Helper(Context context) {
            // Database version 1: onCreate builds the table on first open, and onUpgrade does
            // nothing.
            super(context, "handynote.db", null, 1);
        }

        /**
         * Synchronized, so threads racing on the first call still share one helper.
         */
        static synchronized Helper get() {
            if (instance == null) {
                instance = new Helper(AppContext.getContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (alarm_id TEXT PRIMARY KEY, document_id TEXT, page_id TEXT,"
                    + " object_id TEXT, alarm_state INTEGER, start_time INTEGER, title TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
