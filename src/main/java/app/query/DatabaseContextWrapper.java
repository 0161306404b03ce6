/*
 * Wraps a Context so database files resolve under a directory of its own instead of the wrapped
 * context's usual location. getDatabasePath creates the directory and an empty database file where
 * it can. It returns that file only when it exists or was just created, and otherwise falls back
 * to the wrapped context. Both openOrCreateDatabase overloads open whatever path it returns,
 * passing only the cursor factory on.
 */
package app.query;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class DatabaseContextWrapper extends ContextWrapper {
    public DatabaseContextWrapper(Context c) {
        super(c);
    }

    @Override
    public File getDatabasePath(String name) {

        File baseDir=new File("");

        if (!baseDir.exists()){
            // 不存在的话就创建
            baseDir.mkdirs();
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(baseDir.getPath());
        String fileDir = buffer.toString(); //文件夹路径
        // The full name is the directory path, a separator and the given name, so the file sits
        // directly in that directory.
        buffer.append(File.separator);
        buffer.append(name);
        String fileName = buffer.toString(); //数据库文件全名

        boolean res = false;
        File dir = new File(fileDir);
        if (!dir.exists()){
            // 不存在的话就创建
            dir.mkdirs();
        }

        File dbFile=new File(fileName);
        if (!dbFile.exists()) {
            //如果数据库不存在的文件夹存在,可以写入
            if (dbFile.getParentFile().exists() && dbFile.getParentFile().canWrite()) {
                try {
                    res = dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            res = true;
        }

        // False here means the file neither existed nor could be made, so the wrapped context's
        // own path is used.
        if (res) {
            return dbFile;
        }
        else {
            return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not used; both overloads open the same way.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
