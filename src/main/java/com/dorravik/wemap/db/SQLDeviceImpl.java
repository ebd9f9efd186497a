/*
 * Caches the last device list in an SQLite table, one row per device_id, with the device stored as
 * gson JSON. This lets the list be read back without the server. getInstance hands out one helper
 * per application context. initDevices writes a whole list in one transaction through add.
 * findDeviceLst returns the rows in insertion order.
 */
package com.dorravik.wemap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorravik.wemap.bean.DeviceBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线设备列表：保存最近一次的设备列表（每台设备存 gson JSON），MapActivity 启动时先读出
 */
public class SQLDeviceImpl extends SQLiteOpenHelper {
	private static final String TABLE = "device";
	private static SQLDeviceImpl instance;
	private final Context context;
	private final Gson gson = new Gson();

	private SQLDeviceImpl(Context context) {
		super(context, "wemap.db", null, 1);
		this.context = context;
	}

	public static synchronized SQLDeviceImpl getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The helper always keeps the application context rather than an activity. A different
		// application context replaces the instance.
		if (instance == null || instance.context != app) {
			instance = new SQLDeviceImpl(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT UNIQUE, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every cached device and recreates the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** 按保存顺序读出设备列表 */
	public List<DeviceBean> findDeviceLst() {
		List<DeviceBean> list = new ArrayList<DeviceBean>();
		// Rows come back ordered by _id. A row replaced by add gets a new _id and moves to the
		// end.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "json" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			list.add(gson.fromJson(c.getString(0), DeviceBean.class));
		}
		c.close();
		return list;
	}

	/**
	 * Rows are added without clearing, so devices missing from the list stay cached unless clear
	 * runs first.
	 */
	public void initDevices(List<DeviceBean> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DeviceBean bean : list) {
				// add opens the same writable database, so its inserts join this transaction and
				// commit together.
				add(bean);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void add(DeviceBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("device_id", bean.device_id);
		cv.put("json", gson.toJson(bean));
		// Inserts the device, or replaces the row that already has the same device_id.
		getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updata(DeviceBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("json", gson.toJson(bean));
		// Unlike add, an unknown device_id changes nothing and inserts no row.
		getWritableDatabase().update(TABLE, cv, "device_id = ?", new String[] { bean.device_id });
	}

	public void delete(String deviceId) {
		getWritableDatabase().delete(TABLE, "device_id = ?", new String[] { deviceId });
	}

	public void clear() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
