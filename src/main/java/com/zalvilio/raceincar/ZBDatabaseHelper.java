/*
 * Creates the SQLite file that stores order records in one table of string columns keyed by an
 * autoincrement id. SQLiteOpenHelper opens the database lazily and calls onCreate on first use or
 * onUpgrade when the stored version is lower than OrderDBVersion.
 */
package com.zalvilio.raceincar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// 主要进行表的创建和更新
public class ZBDatabaseHelper extends SQLiteOpenHelper {
 
	private static String OrderDBName = "OrederDetail.db"; // 数据库名字
	/**
	 * Raising this value makes existing installs run onUpgrade once on their next open.
	 */
	private static int OrderDBVersion = 1; // 数据库版本
	public static String OrderTableName = "OrederInfoUnlock"; //表名字
	
	public ZBDatabaseHelper(Context context) {
		// 当调用getWritableDatabase() 
		// 或 getReadableDatabase()方法时
		// 则创建一个数据库
		super(context, OrderDBName, null, OrderDBVersion);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("ZBDatabaseHelper", "===>>onCreate");
		
		// execSQL用于执行SQL语句
		String sql = "create table " + OrderTableName + 
				" (id integer primary key autoincrement, " + 
				"TradeNo varchar(20), " + 
				"ProductID varchar(20), " +
				"ProductName varchar(20), " + 
				"ProductPrice varchar(20), " + 
				"ThirdAppID varchar(20), " + 
				"TradeStatus varchar(20))"; 
		db.execSQL(sql);
	}
	
	// 数据库版本发生了变化
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("ZBDatabaseHelper", "===>>onUpgrade");
		// 大多用于更新data库数据，例如此时添加了一列account
		String sql = "alter table " + OrderTableName + 
				" add account varchar(20)";
		// Adds an account column regardless of oldVersion. This statement is only valid once, when
		// upgrading from the original schema.
		db.execSQL(sql);
	}
 
}
