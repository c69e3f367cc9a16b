/*
 * Provides add, delete, update and read operations on the order table created by ZBDatabaseHelper,
 * mapping rows to and from QueryPayment objects. One shared instance is normally obtained through
 * getInstance. Each method opens the database from the helper, runs one statement, and closes the
 * database before returning, so no connection stays open between calls. Rows are matched by
 * TradeNo, which the schema does not make unique.
 */
package com.zalvilio.raceincar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// 管理数据库，操作数据库
public class ZBDatabaseManager {

	private static ZBDatabaseManager instance;
	private ZBDatabaseHelper zbDBHelper;

	// 单例
	public static ZBDatabaseManager getInstance(Context context) {
		// 判断instance是否有值，
		// 若没，则 实例化一个ZBDatabaseManager对象
		// 否，则返回该实例 
		if(null == instance) {
			// This check is not synchronized, so two threads calling it at the same time can each
			// build a manager.
			instance = new ZBDatabaseManager(context);
			return instance;
		}
		return instance;
	}
	
	
	// 构造函数，初始化
	public ZBDatabaseManager(Context context ) {
		// 获取zbhelper对象
		zbDBHelper = new ZBDatabaseHelper(context);
		// The constructor is public and overwrites the shared instance, so constructing a manager
		// directly replaces the one that getInstance returns.
		instance = this;
	}
	
	
	/**
	 * Inserts one row built from the getters of queryPayment. Returns the new row id, or -1 if
	 * SQLite rejects the insert. Nothing is checked for duplicates, so adding the same TradeNo
	 * twice creates two rows.
	 */
	public long addDate(QueryPayment queryPayment) {
		Log.e("ZBDatabaseManager", "===>>addDate:"+
				  queryPayment.getTradeNo()+","+
				  queryPayment.getProductID()+","+
				  queryPayment.getProductName()+","+
				  queryPayment.getProductPrice()+","+
				  queryPayment.getThirdAppId()+","+
				  queryPayment.getTradeStatus());
		long insertReturn = -1;
		// 获取可读可写的Database
		SQLiteDatabase db = zbDBHelper.getWritableDatabase();
		
		// 在Android中使用的是ContentValues类，
		// 和Map类似，以Key-Values对的形式来存储数据
		ContentValues values = new ContentValues();
		values.put("TradeNo",queryPayment.getTradeNo());
		values.put("ProductID",queryPayment.getProductID());
		values.put("ProductName",queryPayment.getProductName());
		values.put("ProductPrice",queryPayment.getProductPrice());
		values.put("ThirdAppID",queryPayment.getThirdAppId());
		values.put("TradeStatus",queryPayment.getTradeStatus());

		
		// 用SQLiteDatabase对象来插入数据，
		//因为这个对象提供操作数据库的对外接口
		// 返回增加记录的行号
		insertReturn = db.insert(ZBDatabaseHelper.OrderTableName, null,values);	
		Log.i("addDate", "=====>>"+insertReturn);		
		// Closes the database after every call, so the next operation reopens it through the
		// helper.
		db.close();
		return insertReturn;
	}
	
	/**
	 * Deletes every row whose TradeNo matches and returns the number of rows removed, which is 0
	 * when none match.
	 */
	public int deleteDateByTrade(String TradeNo) {
		int deleteReturn = -1;
		Log.e("ZBDatabaseManager", "===>>deleteDateByTrade:"+TradeNo);
		// 获取可读可写的Database
		SQLiteDatabase db = zbDBHelper.getWritableDatabase();
		deleteReturn = db.delete(ZBDatabaseHelper.OrderTableName,"TradeNo=?",new String[]{TradeNo});
		db.close();
		return deleteReturn;
	}
	
	/**
	 * Deletes all rows in the table but keeps the table itself.
	 */
	public int deleteDateAll() {
		int deleteReturn = -1;
		Log.e("ZBDatabaseManager", "===>>deleteDateAll");
		// 获取可读可写的Database
		SQLiteDatabase db = zbDBHelper.getWritableDatabase();
		
		//删除匹配条件的记录。
		deleteReturn = db.delete(ZBDatabaseHelper.OrderTableName,null,null);
		db.close();
		return deleteReturn;
	}
	
	/**
	 * Changes only ThirdAppID on every row with the given TradeNo. Returns the number of rows
	 * updated, which is 0 if the trade is unknown.
	 */
	public int updateData(String TradeNo,String ThirdAppID) {
		int updateReturn = -1;
		Log.e("ZBDatabaseManager", "===>>updateData");
		// 获取可读可写的Database
		SQLiteDatabase db = zbDBHelper.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("ThirdAppID", ThirdAppID);
		
		updateReturn = db.update(ZBDatabaseHelper.OrderTableName, contentValues, "TradeNo=?", new String[]{TradeNo});
		db.close();
		return updateReturn;
	}
	
	/**
	 * Same pattern as updateData, but writes TradeStatus. Its log tag still reads "updateData".
	 */
	public int updateStatus(String TradeNo,String TradeStatus) {
		int updateReturn = -1;
		Log.e("ZBDatabaseManager", "===>>updateData");
		// 获取可读可写的Database
		SQLiteDatabase db = zbDBHelper.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("TradeStatus", TradeStatus);
		
		updateReturn = db.update(ZBDatabaseHelper.OrderTableName, contentValues, "TradeNo=?", new String[]{TradeNo});
		db.close();
		return updateReturn;
	}
	
	/**
	 * Reads every row in insertion order into a new list. The list is empty, never null, when the
	 * table has no rows.
	 */
	public List<QueryPayment> alterDateAll() {
		Log.e("ZBDatabaseManager", "===>>alterDateAll");
		// 获取可读的Database
		SQLiteDatabase db = zbDBHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("select * from "+ZBDatabaseHelper.OrderTableName,null);
		
		List<QueryPayment> queryList = new ArrayList<QueryPayment>();
		while (cursor.moveToNext()) {
			
			// Columns are looked up by name, so the id column and any added account column are
			// ignored.
			String TradeNo = cursor.getString(cursor.getColumnIndex("TradeNo"));
			String ProductID = cursor.getString(cursor.getColumnIndex("ProductID"));
			String ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
			String ProductPrice = cursor.getString(cursor.getColumnIndex("ProductPrice"));
			String ThirdAppID = cursor.getString(cursor.getColumnIndex("ThirdAppID")); 
			String TradeStatus = cursor.getString(cursor.getColumnIndex("TradeStatus")); 
			
			
			QueryPayment queryPayment = new QueryPayment();
			queryPayment.setTradeNo(TradeNo);
			queryPayment.setProductID(ProductID);
			queryPayment.setProductName(ProductName);
			queryPayment.setProductPrice(ProductPrice);
			queryPayment.setThirdAppId(ThirdAppID);
			queryPayment.setTradeStatus(TradeStatus);
			queryList.add(queryPayment);
		}
		cursor.close();
		db.close();
		
		return queryList;
	}
	
	/**
	 * Returns a QueryPayment for the first row with a matching TradeNo, or null when there is
	 * none. Any further rows with the same TradeNo are ignored.
	 */
	public QueryPayment alterDateByTradeNO(String tradeNO) {
		Log.e("ZBDatabaseManager", "===>>alterDateByTradeNO:"+tradeNO);
		// 获取可读的Database
		SQLiteDatabase db = zbDBHelper.getReadableDatabase();
		
		String tableString = "select * from "+ZBDatabaseHelper.OrderTableName+" where TradeNo=? ";
	
		Cursor cursor = db.rawQuery(tableString,new String[]{tradeNO});
		
		while (cursor.moveToNext()) {
			String TradeNo = cursor.getString(cursor.getColumnIndex("TradeNo"));
			String ProductID = cursor.getString(cursor.getColumnIndex("ProductID"));
			String ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
			String ProductPrice = cursor.getString(cursor.getColumnIndex("ProductPrice"));
			String ThirdAppID = cursor.getString(cursor.getColumnIndex("ThirdAppID")); 
			String TradeStatus = cursor.getString(cursor.getColumnIndex("TradeStatus")); 
			
			QueryPayment queryPayment = new QueryPayment();
			queryPayment.setTradeNo(TradeNo);
			queryPayment.setProductID(ProductID);
			queryPayment.setProductName(ProductName);
			queryPayment.setProductPrice(ProductPrice);
			queryPayment.setThirdAppId(ThirdAppID);
			queryPayment.setTradeStatus(TradeStatus);
			// The cursor and database must be closed here, before the early return inside the
			// loop.
			cursor.close();
			db.close();
			return queryPayment;
		}
		
		// Reached only when the cursor held no rows.
		cursor.close();
		db.close();
		return null;
		
	}
}
