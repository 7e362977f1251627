/*
 * Stores scheduled alarms in one SQLite table and turns rows into ScheduledAlarm objects and back.
 * A caller first opens the shared database handle with openWritable or openReadable, then inserts,
 * deletes or lists alarms through it, and finally calls close. The insert and the delete each run
 * in their own transaction, which is rolled back if the statement throws.
 */
package app.lyrics.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class AlarmDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	public AlarmDatabase(Context context) {
		// Schema version 4. When an older version is found, onUpgrade drops the alarms table and
		// creates it again, so stored alarms are lost rather than migrated.
		super(context, "RecForgeII", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// date_alarm is unique with ON CONFLICT IGNORE, so a second alarm with an existing trigger
		// time is skipped without raising an error.
		db.execSQL("CREATE TABLE alarms (idx_alarm integer PRIMARY KEY AUTOINCREMENT"
				+ ", date_alarm integer NOT NULL"
				+ ", length_alarm integer NOT NULL"
				+ ", repeat_alarm integer NOT NULL"
				+ ", UNIQUE (date_alarm) ON CONFLICT IGNORE" + ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS alarms");

		onCreate(db);
	}

	public void openWritable() {
		database = this.getWritableDatabase();
	}

	public void openReadable() {
		database = this.getReadableDatabase();
	}

	public void close() {
		database.close();
	}

	public long insertAlarm(ScheduledAlarm alarm) {
		long rowId = -1;

		ContentValues alarms = new ContentValues();

		try {
			database.beginTransaction();

			alarms.put("date_alarm", alarm.triggerTime);
			alarms.put("length_alarm", alarm.lengthTime);
			alarms.put("repeat_alarm", alarm.repeatTime);

			rowId = database.insertOrThrow("alarms", null, alarms);
			alarms.clear();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return rowId;
	}

	public long deleteAlarm(ScheduledAlarm alarm) {
		try {
			database.beginTransaction();
			// A row is removed only when id, trigger, length and repeat all match. The result is
			// the alarm's requestCode when a row went, and -1 when none matched or the delete
			// threw.
			long ret = database
					.delete("alarms",
							"idx_alarm=? AND date_alarm=? AND length_alarm=? AND repeat_alarm=?",
							new String[] { alarm.requestCode + "",
									alarm.triggerTime + "",
									alarm.lengthTime + "",
									alarm.repeatTime + "" });
			if (ret > 0)
				ret = alarm.requestCode;
			else
				ret = -1;
			database.setTransactionSuccessful();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return -1;
	}
	
	
	
	public ArrayList<ScheduledAlarm> getAlarms() {
		Cursor cursor = database.rawQuery(
				"SELECT * FROM alarms ORDER BY date_alarm DESC", null);
		
		ArrayList<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>();

		if (cursor != null) {
			
			if (cursor.moveToFirst()) {

				int idxId = cursor.getColumnIndex("idx_alarm");
				
				int idxTimeTrigger = cursor.getColumnIndex("date_alarm");
				int idxTimeLength = cursor.getColumnIndex("length_alarm");
				int idxTimeRepeat = cursor.getColumnIndex("repeat_alarm");

				while (!cursor.isAfterLast()) {
					
					
					
					// Rows come newest-first and each one is inserted at the front, so the list
					// ends in ascending trigger order. Triggers read as 300, 200, 100 give the
					// list [100, 200, 300].
					alarms.add(
							0,
							new ScheduledAlarm(cursor.getLong(idxId), cursor
									.getLong(idxTimeTrigger), cursor
									.getLong(idxTimeLength), cursor
									.getLong(idxTimeRepeat)));

					
					Log.e("DB ALARMS", "requestCode="+alarms.get(0).requestCode+" ("+alarms.get(0).label+" - "+alarms.get(0).lengthTime+"ms - repeat "+alarms.get(0).repeatTime+"ms)");
					cursor.moveToNext();
				}

			}
			cursor.close();
		}
		return alarms;
	}

	public void resetIncrement() {
		// sqlite_sequence holds the counter for the AUTOINCREMENT id, so zeroing it lets ids start
		// again from 1 once the table is empty.
		database.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='alarms'");
	}
	
	
	
}
