/*
 * Creates the app's local SQLite schema through SQLiteOpenHelper and hands out one shared helper
 * per process via getInstance. The framework calls onCreate the first time the database file is
 * opened, and it builds every table in one pass. Each table has an autoincrement _id, and several
 * tables tie their rows to a signed-in user through owner_id. onUpgrade is where a raised VERSION
 * would be handled.
 */
package com.zenviren.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	// @formatter:off
	private static final int VERSION = 1;
	/**
	 * Process-wide helper returned by getInstance, built from the Context passed on the first
	 * call.
	 */
	private static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		// Opens the database file named db_zenviren with the default cursor factory; raising
		// VERSION makes the framework call onUpgrade on the next open.
		super(context, "db_zenviren", null, VERSION);
	}

	/**
	 * Synchronized so two threads cannot both see null and each build a helper; later calls ignore
	 * their context argument and return the first helper.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Closes the database held by this helper, so every caller sharing the getInstance helper
	 * loses its open connection until the next getReadableDatabase or getWritableDatabase call.
	 */
	public void closeDatabase() {
		close();
	}

	public void onCreate(SQLiteDatabase db) {		
    	// The statements run in order with no IF NOT EXISTS, which works because onCreate runs
    	// only when no database file exists yet.
    	String sql = "CREATE TABLE tbl_addfriend ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "inviter integer,"
			+ "owner_id integer,"
			+ "alert varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_confirmedfriend ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "invitee integer,"
			+ "owner_id integer,"
			+ "alert varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_story ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "userid integer,"
			+ "topic_id integer,"
			+ "mood integer,"
			+ "comments_count integer,"
			+ "agree_count integer,"
			+ "agreed integer,"
			+ "aspect varchar,"
			+ "topic varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_keywords ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "word varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_deletedfriend ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "friend integer,"
			+ "owner_id integer);";
		db.execSQL(sql);
		
		//历史留言
		sql = "CREATE TABLE tbl_history ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "id integer,"
			+ "userid integer,"
			+ "tag_name varchar,"
			+ "topic varchar,"
			+ "create_at integer,"
			+ "is_private integer,"
			+ "comments_count integer,"
			+ "agree_count integer,"
			+ "mood integer,"
			+ "tagid integer,"
			+ "fornew integer);";
		db.execSQL(sql);

		sql = "CREATE TABLE tbl_newhistoryinfo ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "id integer,"
			+ "userid integer,"
			+ "topic varchar,"
			+ "comments_count integer,"
			+ "agree_count integer);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_tags ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "id integer,"
			+ "name varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_friend ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "userid integer ,"
			+ "owner_id integer ,"//当前登录的用户
			+ "notseeagain integer ,"
			+ "nickname varchar,"
			+ "hx_username varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_session ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "userid integer ,"
			+ "notseeagain integer ,"
			+ "owner_id integer ,"//当前登录的用户
			+ "nickname varchar,"
			+ "hx_username varchar);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_message ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "msgid varchar,"
			+ "owner_id integer,"
			+ "target_person_id integer,"
			+ "topic varchar,"
			+ "time long);";
		// Under SQLite's type-affinity rules the type name long gives NUMERIC affinity, while
		// varchar gives TEXT affinity.
		db.execSQL(sql);
		
		sql = "CREATE TABLE tbl_messageunread ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "msgid varchar,"
			+ "from_id integer,"
			+ "to_id integer,"
			+ "alerted integer,"
			+ "alert varchar);";
		db.execSQL(sql);

		sql = "CREATE TABLE tbl_sysmsg ("
			+ "_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "msgid integer,"
			+ "isRead integer,"
			+ "isMarkRed integer,"
			+ "url varchar,"
			+ "title varchar,"
			+ "send_at varchar,"
			+ "owner varchar);";
		db.execSQL(sql);
	}

	/**
	 * Called when VERSION exceeds the version stored in the file; the body runs no statements, so
	 * existing tables are left as they are.
	 */
	public void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		
	}

}
