package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabaseHelper extends b3.a_2 {
    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Every subclass passes the same fixed 3 with its factory.
        super(context, name, factory, 3);
    }
}
