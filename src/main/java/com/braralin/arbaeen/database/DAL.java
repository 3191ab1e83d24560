/*
 * Keeps one static SQLite connection to the content table, opened by open and shared by every
 * caller, and turns rows into ContentModel objects. The first time the database file is created,
 * the helper runs the asset script one statement at a time. A failure while opening is recorded in
 * mIsError and mErrorMessage instead of thrown; the query and update methods use mDatabase
 * directly, so they need a successful open first.
 */
package com.braralin.arbaeen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braralin.arbaeen.database.model.ContentModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Data access for the content table. Where opening or filling the database fails, the error is
 * kept instead of thrown, and getIsError tells it.
 */
public class DAL {

	private static final String DATABASE_NAME = "arbaeen.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CONTENT = "content";
	// SQL text that creates and fills the table on first open
	private static final String DATABASE_SCRIPT = "database.sql";

	private static SQLiteDatabase mDatabase;
	private static boolean mIsError = false;
	private static String mErrorMessage = null;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context mContext;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				InputStream input = mContext.getAssets().open(DATABASE_SCRIPT);
				// Splits at a semicolon followed by whitespace that reaches a line break, so a
				// semicolon in the middle of a line does not end a statement.
				Scanner scanner = new Scanner(input, "UTF-8").useDelimiter(";\\s*\n");
				while (scanner.hasNext()) {
					String statement = scanner.next().trim();
					// Skips empty pieces, such as the whitespace after the last delimiter.
					if (statement.length() > 0)
						db.execSQL(statement);
				}
				scanner.close();
			} catch (IOException e) {
				// Made unchecked so it leaves onCreate; getWritableDatabase passes it on and open
				// records it as an error.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Closes any earlier connection and clears the error state, so a repeated call starts fresh.
	 */
	public static void open(Context context) {
		if (mDatabase != null)
			mDatabase.close();
		mDatabase = null;
		mIsError = false;
		mErrorMessage = null;
		try {
			mDatabase = new DatabaseHelper(context).getWritableDatabase();
		} catch (Exception e) {
			mIsError = true;
			mErrorMessage = "خطا در بارگذاری اطلاعات نرم افزار";
		}
	}

	public static boolean getIsError() {
		return mIsError;
	}

	public static String getErrorMessage() {
		return mErrorMessage;
	}

	public static ContentModel[] getChilds(int idParent) {
		return getChilds(idParent, false);
	}

	public static ContentModel[] getChilds(int idParent, boolean desc) {
		// Only the sort keyword is spliced into the SQL; the parent id is bound as a parameter.
		// `order` is back-quoted because ORDER is an SQL keyword.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_CONTENT
				+ " WHERE id_Parent = ? ORDER BY `order` " + (desc ? "DESC" : "ASC"),
				new String[] { String.valueOf(idParent) });
		// No match gives a zero-length array, never null.
		ContentModel[] childs = new ContentModel[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++)
			childs[i] = readContent(cursor);
		cursor.close();
		return childs;
	}

	public static ContentModel getContent(int id) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_CONTENT + " WHERE id = ?",
				new String[] { String.valueOf(id) });
		ContentModel content = cursor.moveToFirst() ? readContent(cursor) : null;
		cursor.close();
		return content;
	}

	public static void updateIsFavorite(int id, boolean isFavorite) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0; readContent reads any non-zero value back as true.
		values.put("isfavorite", isFavorite ? 1 : 0);
		mDatabase.update(TABLE_CONTENT, values, "id = ?", new String[] { String.valueOf(id) });
	}

	private static ContentModel readContent(Cursor cursor) {
		ContentModel content = new ContentModel();
		content.id = cursor.getInt(cursor.getColumnIndex("id"));
		content.name = cursor.getString(cursor.getColumnIndex("name"));
		content.text = cursor.getString(cursor.getColumnIndex("text"));
		content.resource = cursor.getString(cursor.getColumnIndex("resource"));
		content.id_Parent = cursor.getInt(cursor.getColumnIndex("id_Parent"));
		content.childview = cursor.getInt(cursor.getColumnIndex("childview"));
		content.order = cursor.getInt(cursor.getColumnIndex("order"));
		content.isfavorite = cursor.getInt(cursor.getColumnIndex("isfavorite")) != 0;
		return content;
	}
}
