package dje073.android.modernrecforge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int dbVersion = 2;
    public static final String dbName = "RecForgeII";

    public static final String indexAlarm = "alarm_idx";
    public static final String tableAlarms = "alarms";
    public static final String colAlarmIdx = "idx_alarm";
    public static final String colAlarmDate = "date_alarm";

    private SQLiteDatabase db_;

    /**
     * Constructor
     *
     * @param context an app's context
     */
    public DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tableAlarms + " (" + colAlarmIdx +
                " integer PRIMARY KEY AUTOINCREMENT, " + colAlarmDate +
                " integer NOT NULL, UNIQUE (" + colAlarmDate + ") ON CONFLICT IGNORE);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableAlarms);
        onCreate(db);
    }

    /**
     * Open the database connection to have writing access
     */
    public void openToWrite() {
        db_ = getWritableDatabase();
    }

    /**
     * Open the database connection to have reading access
     */
    public void openToRead() {
        db_ = getReadableDatabase();
    }

    @Override
    public void close() {
        db_.close();
    }

    /**
     * Insert a new Alarm in database
     *
     * @param alarm the new Alarm to insert
     * @return long index of the inserted Alarm
     */
    public long insertAlarm(Alarm alarm) {
        long lRet = -1;
        ContentValues cv = new ContentValues();
        try {
            db_.beginTransaction();
            cv.put(colAlarmDate, alarm.lTime);
            lRet = db_.insertOrThrow(tableAlarms, null, cv);
            cv.clear();
            db_.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db_.endTransaction();
        }
        return lRet;
    }

    /**
     * Remove an Alarm from the database
     *
     * @param alarm the Alarm to remove
     * @return long the index of the removed Alarm
     */
    public long removeAlarm(Alarm alarm) {
        long lRet = -1;
        try {
            db_.beginTransaction();
            int rowNum = db_.delete(tableAlarms, colAlarmIdx + "=? AND " +
                            colAlarmDate + "=?",
                    new String[]{alarm.lIndex + "", alarm.lTime + ""});
            if (rowNum > 0) {
                lRet = alarm.lIndex;
            }
            db_.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db_.endTransaction();
        }
        return lRet;
    }

    /**
     * Select all saved Alarms
     *
     * @return ArrayList<Alarm> an Arraylist of the saved Alarms
     */
    public ArrayList<Alarm> selectAlarms() {
        String sQuery = "SELECT * FROM " + tableAlarms + " ORDER BY " +
                colAlarmDate + " DESC";
        Cursor cur = db_.rawQuery(sQuery, null);
        ArrayList<Alarm> lstAlarms = new ArrayList<>();
        if (cur != null) {
            if (cur.moveToFirst()) {
                int idxColAlarmIdx = cur.getColumnIndex(colAlarmIdx);
                int idxColAlarmDate = cur.getColumnIndex(colAlarmDate);
                while (!cur.isAfterLast()) {
                    lstAlarms.add(0, new Alarm(cur.getLong(idxColAlarmIdx),
                            cur.getLong(idxColAlarmDate)));
                    Log.e("DB ALARMS", "requestCode=" + lstAlarms.get(0).lIndex + " " +
                            "(" + lstAlarms.get(0).sTime + ")");
                    cur.moveToNext();
                }
            }
            cur.close();
        }
        return lstAlarms;
    }

    /**
     * Reset the Alarms indexes in the database
     */
    public void resetIncrement() {
        db_.execSQL("UPDATE sqlite_sequence SET seq = 0 " +
                "WHERE name='" + tableAlarms + "'");
    }

    /**
     * Delete all saved Alarms
     */
    public void delete() {
        db_.delete(tableAlarms, null, null);
    }
}
