/*
 * Stores device records in one SQLite table, using the unique address column as the lookup key.
 * loadAll reads every row back as a DefaultDeviceData, save updates the row with the same address
 * or inserts a new one, and delete removes by address. Each method casts its argument to
 * DefaultDeviceData, so other DeviceData implementations fail with ClassCastException. The close()
 * that DeviceDatabase requires comes from SQLiteOpenHelper.
 */
package com.zalrirel.android.app.base.service.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.List;

public class DefaultDeviceDatabase extends SQLiteOpenHelper implements DeviceDatabase {
	private static final String TAG = "DefaultDeviceDatabase";
	
	private static final String DB_NAME = "device.db";
	
	private static final String TBL_NAME = "device";
	private static final String COL_NAME = "name";
	private static final String COL_ADDRESS = "address";
	private static final String COL_TYPE = "type";
	
	@Override
	public List loadAll() {
		Log2.infoFiltered(TAG, "getDeviceDataList()");
		List list = new ArrayList();
		Cursor cursor = null;
		
		try  {
			SQLiteDatabase db = getReadableDatabase();
			// Null columns, selection and order fetch every row in no requested order.
			cursor = db.query(TBL_NAME, null, null, null, null, null, null);
			
			// An empty table returns the empty list, and the finally block still closes the
			// cursor.
			if (!cursor.moveToFirst()) {
				return list;
			}
			
			do {
				String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
				String address = cursor.getString(cursor.getColumnIndex(COL_ADDRESS));
				// A stored type that names no DeviceDataType constant makes the constructor throw,
				// which aborts the whole load.
				String type = cursor.getString(cursor.getColumnIndex(COL_TYPE));
				list.add(new DefaultDeviceData(name, address, type));
			} while(cursor.moveToNext());
		} finally {
			if (cursor != null) { cursor.close(); }
		}
		return list;
	}

	@Override
	public void save(DeviceData data) {
		Log2.infoFiltered(TAG, "save(" + data + ")");
		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(TBL_NAME, new String[] { COL_ADDRESS }, COL_ADDRESS + "=?", new String[] { ((DefaultDeviceData)data).address }, null, null, null);
			// The UNIQUE constraint on address keeps this count at zero or one.
			exist = cursor.getCount() > 0 ;
		} finally {
			if (cursor != null) { cursor.close(); }
		}
		
		ContentValues values = new ContentValues();
		values.put(COL_NAME, ((DefaultDeviceData)data).name);
		values.put(COL_TYPE, ((DefaultDeviceData)data).type.toString());
		// The address is the match key, so it is written only on insert and an update leaves it as
		// it is.
		if (!exist) {
			values.put(COL_ADDRESS, ((DefaultDeviceData)data).address);
		}
		
		if (exist) {
			getWritableDatabase().update(TBL_NAME, values, COL_ADDRESS + "=?", new String[] { ((DefaultDeviceData)data).address }); 
		} else {
			getWritableDatabase().insert(TBL_NAME, null, values);
		}	
	}

	@Override
	public void delete(DeviceData data) {
		Log2.infoFiltered(TAG, "delete(" + data + ")");
		getWritableDatabase().delete(TBL_NAME, COL_ADDRESS + "=?", new String[] { ((DefaultDeviceData)data).address });
	}
	
	public DefaultDeviceDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs on first open of schema version 1. Every column is NOT NULL, so SQLite rejects
		// a write with a null name, address or type.
		db.execSQL("CREATE TABLE " + TBL_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				COL_NAME + " TEXT NOT NULL," +
				COL_ADDRESS + " TEXT NOT NULL UNIQUE," +
				COL_TYPE + " TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
