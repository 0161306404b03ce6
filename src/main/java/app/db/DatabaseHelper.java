/*
 * Concrete database helper whose upgrade rebuilds the material table from scratch.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import cn.zendatix.queryprice.dao.MaterialDao;

public class DatabaseHelper extends BaseDatabaseHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
    }

    /** A new schema version drops the table and creates it again. */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Any version change, for example from 2 to 3, loses every stored row. onCreate then
        // builds an empty table again.
        MaterialDao.dropTable(db, true);
        onCreate(db);
    }
}
