/*
 * Wraps a single SQLite table of saved grids, one row per grid, holding an auto-increment id, a
 * game label, the grid text and a creation time in milliseconds. open must be called before any
 * other method, since the database handle is assigned only there, and close releases it. The
 * COLUMN_ index constants match the column order requested in every query here, so the cursor
 * reads by index depend on that order.
 */
package com.cyvemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Date;

public class MyDBAdapter {
	private static final String DATABASE_NAME = "lottery.db";
	private final Context context;
	
	private static final String KEY_ID = "_id";
	public static final int COLUMN_ID = 0;
	
	// LOTTERY_GAME
	public static final String KEY_GAME = "game";
	public static final int COLUMN_GAME = 1;
	
	public static final String KEY_GRILLE = "grille";
	public static final int COLUMN_GRILLE = 2;
	
	public static final String KEY_CREATION_DATE = "creation_date";
	public static final int COLUMN_CREATION_DATE = 3;
	
	// DATABASE
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_TABLE = "grilles";
	
	private myDBOpenHelper dbHelper;
	private SQLiteDatabase db;
	
	public MyDBAdapter(Context context) {
		this.context = context;
		dbHelper = new myDBOpenHelper(this.context, DATABASE_NAME,
				null, DATABASE_VERSION);
	}
	
	/**
	 * Falls back to a read-only handle when a writable one cannot be opened, so open can still
	 * succeed when only reading is possible.
	 */
	public void open() throws SQLiteException {
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbHelper.getReadableDatabase();
		}
	}
	
	public void close() {
		db.close();
	}
	
	public long insertGrille(Grille grille) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_GAME, grille.getGame());
		contentValues.put(KEY_GRILLE, grille.getGrille());
		// The date is stored as epoch milliseconds in the long column and read back with getLong
		// in getGrille.
		contentValues.put(KEY_CREATION_DATE, grille.getCreationDate().getTime());
		return db.insert(DATABASE_TABLE, null, contentValues);
	}
	
	public boolean removeGrille(long idGrille) {
		String where = KEY_ID + "=" + idGrille;
		// True when at least one row matched the id; an unknown id deletes nothing and gives
		// false.
		return db.delete(DATABASE_TABLE, where, null) > 0;
	}
	
	public Cursor getAllGrillesCursor() {
		return db.query(DATABASE_TABLE,
				new String[] {KEY_ID, KEY_GAME, KEY_GRILLE, KEY_CREATION_DATE},
				null, null, null, null, null);
	}
	
	/**
	 * Returns a cursor already moved to the matching row. When no row matches, the cursor is
	 * closed and an SQLException is thrown, so the caller owns, and must close, only a cursor it
	 * actually receives.
	 */
	public Cursor setCursorToGrille(long idGrille) throws SQLException {
		Cursor result = db.query(true, DATABASE_TABLE,
				new String[] {KEY_ID, KEY_GAME, KEY_GRILLE, KEY_CREATION_DATE},
				KEY_ID + "=" + idGrille, null, null, null, null, null);
		if ((result.getCount() == 0) || !result.moveToFirst()) {
			result.close();
			throw new SQLException("Aucune grille pour la ligne : " + idGrille);
		}
		return result;
	}
	
	public Grille getGrille(long idGrille) throws SQLException {
		// Reads the single row by id and closes the cursor before returning, so the caller gets a
		// detached Grille and owns no cursor.
		Cursor cursor = db.query(true, DATABASE_TABLE,
				new String[] {KEY_ID, KEY_GAME, KEY_GRILLE, KEY_CREATION_DATE},
				KEY_ID + "=" + idGrille, null, null, null, null, null);
		if ((cursor.getCount() == 0) || !cursor.moveToFirst()) {
			cursor.close();
			throw new SQLException("Aucune grille pour la ligne : " + idGrille);
		}
		String game = cursor.getString(COLUMN_GAME);
		String grille = cursor.getString(COLUMN_GRILLE);
		long creationDate = cursor.getLong(COLUMN_CREATION_DATE);
		cursor.close();
		return new Grille(game, grille, new Date(creationDate));
	}
	
	private static class myDBOpenHelper extends SQLiteOpenHelper {
		public myDBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		// SQL
		public static final String DATABASE_CREATE = "create table " +
				DATABASE_TABLE + " (" + KEY_ID +
				" integer primary key autoincrement, " +
				KEY_GAME + " text not null, " +
				KEY_GRILLE + " text not null, " + 
				KEY_CREATION_DATE + " long" + ");";


		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, so all saved grids are
			// lost on upgrade.
			Log.w("MyDBAdapter", "Mise a jour de la version " +
					oldVersion + " vers la version " + newVersion +
					", les anciennes donnees seront detruites");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
}
