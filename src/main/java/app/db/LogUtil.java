package app.db;

import androidx.fragment.app.g_2;

public final class LogUtil {

    /**
     * Sends sql plus both fields to gTable.e, then returns a new builder holding only nextPart.
     */
    public static StringBuilder appendAndLog(StringBuilder sql, String field1, String field2, g_2 gTable, String nextPart) {
        sql.append(field1);
        sql.append(field2);
        gTable.e(sql.toString());
        return new StringBuilder().append(nextPart);
    }
}
