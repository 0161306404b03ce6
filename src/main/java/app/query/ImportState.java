/*
 * Keeps the open helper and session in static fields shared by every instance, so a session must
 * be assigned before any insert, save or clear runs. ImportProgress is the mutable record of one
 * import, and addMessage feeds both its last message and its growing log.
 */
package app.query;

import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDao;

import app.db.DaoSession;

/**
 * The goods table as MainActivity and the import use it: the open helper and the DAO session,
 * opened once, and the writes and progress messages of an import.
 */
public class ImportState {
    public static SQLiteOpenHelper dbHelper;
    public static DaoSession daoSession;

    /**
     * What an ImportTask has done so far; status becomes 1 when it is done.
     */
    public static class ImportProgress {
        public int status;
        public String message;
        public int currentRow;
        public int successCount;
        public int failCount;
        /**
         * StringBuffer is synchronized, so one append and one read from different threads do not
         * interleave.
         */
        public StringBuffer details = new StringBuffer();
    }

    public void insert(Goods goods) {
        daoSession.insert(goods);
    }

    /** Inserts new goods, updates goods that were read from the table. */
    public void save(Goods goods) {
        ((AbstractDao) daoSession.getDao(Goods.class)).save(goods);
    }

    /** Empties the goods table before an import. */
    public void clear() {
        daoSession.deleteAll(Goods.class);
    }

    /** Empties the goods table for the reset barcode. */
    public void reset() {
        clear();
    }

    /** Keeps msg as the last message and adds it to the whole log. */
    public void addMessage(ImportProgress progress, String msg) {
        progress.message = msg;
        // Each message is followed by a line break, so the log reads one message per line.
        progress.details.append(msg).append("\n");
    }
}
