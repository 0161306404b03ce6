package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper extends BaseDatabaseHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Always passes a null cursor factory, whatever the caller supplies.
        super(context, name, null);
    }
}
