/*
 * Keeps the cards in one SQLite table, items, in the buzzcards.db file at schema version 1, and
 * turns its rows into MessageItem objects. open must run before any read or write, because
 * database stays null until then; the helper's inherited close releases it. Insert and update
 * share one column mapping, so both write the same three text columns and leave _id to the
 * database.
 */
package com.ralberel.buzzcards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemsDataSource extends SQLiteOpenHelper {
    private static final String TABLE_ITEMS = "items";
    private static final String[] COLUMNS = {"_id", "title", "message", "category"};
    private SQLiteDatabase database;

    public ItemsDataSource(Context context) {
        super(context, "buzzcards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_ITEMS + " (_id integer primary key autoincrement, "
                + "title text, message text, category text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // On first use this creates the file, which runs onCreate to make the table.
        database = getWritableDatabase();
    }

    public List<MessageItem> getAllMessageItems() {
        List<MessageItem> messageItems = new ArrayList<MessageItem>();
        // With no selection or ordering, every row comes back in the order SQLite yields; the
        // order of COLUMNS fixes the indexes 0 to 3 read below.
        Cursor cursor = database.query(TABLE_ITEMS, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            messageItems.add(new MessageItem(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return messageItems;
    }

    public void createMessageItem(String title, String message, String category) {
        database.insert(TABLE_ITEMS, null, values(title, message, category));
    }

    public void updateMessageItem(long id, String title, String message, String category) {
        // Matches on _id only; an id with no row changes nothing.
        database.update(TABLE_ITEMS, values(title, message, category), "_id = ?",
                new String[]{String.valueOf(id)});
    }

    private ContentValues values(String title, String message, String category) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("category", category);
        return values;
    }
}
