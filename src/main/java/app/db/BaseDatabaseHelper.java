/*
 * Opens the app's SQLite database through greenDAO at schema version 3, creating the material
 * table when the file is first made. Subclasses supply the upgrade step.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import cn.zendatix.queryprice.dao.MaterialDao;

public abstract class BaseDatabaseHelper extends DatabaseOpenHelper {
    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The fixed version 3 is what the base helper compares with the stored version to decide
        // whether onUpgrade must run.
        super(context, name, factory, 3);
    }

    @Override
    public void onCreate(Database db) {
        // Creating this single table is the whole first-run setup, so any new table also needs a
        // line here.
        MaterialDao.createTable(db, false);
    }
}
