package app.db;

import org.greenrobot.greendao.database.Database;

public final class LogUtil {

    /**
     * Sends sql plus both fields to db.execSQL, then returns a new builder holding only nextPart.
     */
    public static StringBuilder appendAndExecute(StringBuilder sql, String field1, String field2, Database db, String nextPart) {
        sql.append(field1);
        sql.append(field2);
        db.execSQL(sql.toString());
        return new StringBuilder().append(nextPart);
    }
}
