/*
 * Maps Goods objects to and from rows of a SQLite table named MATERIAL for greenDAO. createTable
 * and dropTable manage the table and its single-column indexes. The two bindValues methods copy an
 * entity's thirty fields into a prepared insert or update statement, while readEntity and readKey
 * rebuild values from a cursor row. After an insert, updateKeyAfterInsert writes the generated row
 * id back so that getKey and hasKey can report it. Every method relies on one shared column order,
 * fixed by the ordinals in Properties, so a column that is added or moved must change at the same
 * position in the schema, in both binders and in both readers.
 */
package cn.zendatix.queryprice.dao;

import org.greenrobot.greendao.AbstractDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import app.query.Goods;

import app.db.DaoSession;
import app.db.LogUtil;

import app.text.StringBuilderUtils;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entity and key are both typed as Object, so every method casts the entity to Goods and hands the
 * key back as a boxed Long. Passing any other entity type fails with a ClassCastException at the
 * cast.
 */
public class MaterialDao extends AbstractDao<Object, Object> {

    /**
     * The same name is also written literally inside the CREATE TABLE, CREATE INDEX and DROP TABLE
     * strings below, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "MATERIAL";

    /**
     * Column properties of the MATERIAL table.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in the CREATE TABLE list and its
         * offset in every cursor read, and it is one less than the column's bind index. Only Id is
         * flagged as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name1 = new Property(1, String.class, "name1", false, "NAME1");
        public final static Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property Tag1 = new Property(5, String.class, "tag1", false, "TAG1");
        public final static Property Tag2 = new Property(6, String.class, "tag2", false, "TAG2");
        public final static Property Tag3 = new Property(7, String.class, "tag3", false, "TAG3");
        public final static Property Tag4 = new Property(8, String.class, "tag4", false, "TAG4");
        public final static Property Tag5 = new Property(9, String.class, "tag5", false, "TAG5");
        public final static Property Tag6 = new Property(10, String.class, "tag6", false, "TAG6");
        public final static Property Tag7 = new Property(11, String.class, "tag7", false, "TAG7");
        public final static Property Tag8 = new Property(12, String.class, "tag8", false, "TAG8");
        public final static Property Tag9 = new Property(13, String.class, "tag9", false, "TAG9");
        /**
         * As an example of the shared order, BarCode has ordinal 14, so bindValues binds it at
         * index 15 and readEntity reads it from cursor column offset + 14.
         */
        public final static Property BarCode = new Property(14, String.class, "barCode", false, "BAR_CODE");
        public final static Property Code = new Property(15, String.class, "code", false, "CODE");
        /**
         * The price and stock properties are Double and map to REAL columns. A null field is
         * stored as SQL NULL rather than as zero, because the binders skip it.
         */
        public final static Property RetailPrice = new Property(16, Double.class, "retailPrice", false, "RETAIL_PRICE");
        public final static Property SalePrice = new Property(17, Double.class, "salePrice", false, "SALE_PRICE");
        public final static Property CostPrice = new Property(18, Double.class, "costPrice", false, "COST_PRICE");
        public final static Property RewardPrice = new Property(19, Double.class, "rewardPrice", false, "REWARD_PRICE");
        public final static Property RewardPrice1 = new Property(20, Double.class, "rewardPrice1", false, "REWARD_PRICE1");
        public final static Property RewardPrice2 = new Property(21, Double.class, "rewardPrice2", false, "REWARD_PRICE2");
        public final static Property RewardPrice3 = new Property(22, Double.class, "rewardPrice3", false, "REWARD_PRICE3");
        public final static Property VipPrice = new Property(23, Double.class, "vipPrice", false, "VIP_PRICE");
        public final static Property VipPrice1 = new Property(24, Double.class, "vipPrice1", false, "VIP_PRICE1");
        public final static Property VipPrice2 = new Property(25, Double.class, "vipPrice2", false, "VIP_PRICE2");
        public final static Property VipPrice3 = new Property(26, Double.class, "vipPrice3", false, "VIP_PRICE3");
        public final static Property StockQry = new Property(27, Double.class, "stockQry", false, "STOCK_QRY");
        /**
         * Created and Updated are stored as INTEGER and read back with getLong, which keeps the
         * full 64-bit range of a Long.
         */
        public final static Property Created = new Property(28, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(29, Long.class, "updated", false, "UPDATED");
    }

    /**
     * The config carries the table metadata, and both it and the session go to the base class
     * unchanged; nothing else is set up here.
     */
    public MaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and for every index. With ifNotExists true, the
        // whole method can run again on an existing schema. With false, an existing table or index
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has to be created before the index statements that follow, because each of
        // them names MATERIAL. Indexes cover NAME1, TAG through TAG9, BAR_CODE, CODE, every price
        // column, CREATED and UPDATED; NAME2, DESCRIPTION and STOCK_QRY get none. The last
        // statement, for UPDATED, is completed with two appends and run by the outer execSQL
        // itself.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME1\" TEXT," + // 1: name1
                "\"NAME2\" TEXT," + // 2: name2
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"TAG\" TEXT," + // 4: tag
                "\"TAG1\" TEXT," + // 5: tag1
                "\"TAG2\" TEXT," + // 6: tag2
                "\"TAG3\" TEXT," + // 7: tag3
                "\"TAG4\" TEXT," + // 8: tag4
                "\"TAG5\" TEXT," + // 9: tag5
                "\"TAG6\" TEXT," + // 10: tag6
                "\"TAG7\" TEXT," + // 11: tag7
                "\"TAG8\" TEXT," + // 12: tag8
                "\"TAG9\" TEXT," + // 13: tag9
                "\"BAR_CODE\" TEXT," + // 14: barCode
                "\"CODE\" TEXT," + // 15: code
                "\"RETAIL_PRICE\" REAL," + // 16: retailPrice
                "\"SALE_PRICE\" REAL," + // 17: salePrice
                "\"COST_PRICE\" REAL," + // 18: costPrice
                "\"REWARD_PRICE\" REAL," + // 19: rewardPrice
                "\"REWARD_PRICE1\" REAL," + // 20: rewardPrice1
                "\"REWARD_PRICE2\" REAL," + // 21: rewardPrice2
                "\"REWARD_PRICE3\" REAL," + // 22: rewardPrice3
                "\"VIP_PRICE\" REAL," + // 23: vipPrice
                "\"VIP_PRICE1\" REAL," + // 24: vipPrice1
                "\"VIP_PRICE2\" REAL," + // 25: vipPrice2
                "\"VIP_PRICE3\" REAL," + // 26: vipPrice3
                "\"STOCK_QRY\" REAL," + // 27: stockQry
                "\"CREATED\" INTEGER," + // 28: created
                "\"UPDATED\" INTEGER);"); // 29: updated

        // Each helper call appends one index statement, executes it and starts the next one.
        db.execSQL(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute(LogUtil.appendAndExecute((new StringBuilder()).append("CREATE INDEX "),
                        constraint, "IDX_MATERIAL_NAME1 ON \"MATERIAL\" (\"NAME1\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG ON \"MATERIAL\" (\"TAG\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG1 ON \"MATERIAL\" (\"TAG1\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG2 ON \"MATERIAL\" (\"TAG2\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG3 ON \"MATERIAL\" (\"TAG3\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG4 ON \"MATERIAL\" (\"TAG4\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG5 ON \"MATERIAL\" (\"TAG5\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG6 ON \"MATERIAL\" (\"TAG6\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG7 ON \"MATERIAL\" (\"TAG7\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG8 ON \"MATERIAL\" (\"TAG8\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_TAG9 ON \"MATERIAL\" (\"TAG9\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_BAR_CODE ON \"MATERIAL\" (\"BAR_CODE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_CODE ON \"MATERIAL\" (\"CODE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_RETAIL_PRICE ON \"MATERIAL\" (\"RETAIL_PRICE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_SALE_PRICE ON \"MATERIAL\" (\"SALE_PRICE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_COST_PRICE ON \"MATERIAL\" (\"COST_PRICE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_REWARD_PRICE ON \"MATERIAL\" (\"REWARD_PRICE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_REWARD_PRICE1 ON \"MATERIAL\" (\"REWARD_PRICE1\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_REWARD_PRICE2 ON \"MATERIAL\" (\"REWARD_PRICE2\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_REWARD_PRICE3 ON \"MATERIAL\" (\"REWARD_PRICE3\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_VIP_PRICE ON \"MATERIAL\" (\"VIP_PRICE\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_VIP_PRICE1 ON \"MATERIAL\" (\"VIP_PRICE1\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_VIP_PRICE2 ON \"MATERIAL\" (\"VIP_PRICE2\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_VIP_PRICE3 ON \"MATERIAL\" (\"VIP_PRICE3\" ASC);", db, "CREATE INDEX "),
                        constraint, "IDX_MATERIAL_CREATED ON \"MATERIAL\" (\"CREATED\" ASC);", db, "CREATE INDEX ").append(constraint)
                        .append("IDX_MATERIAL_UPDATED ON \"MATERIAL\" (\"UPDATED\" ASC);").toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes SQLite report an error.
        // SQLite removes a table's indexes along with the table, so no separate index drops are
        // needed.
        String sql = StringBuilderUtils.newBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"MATERIAL\"").toString();
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement wrapper. Clearing needs the underlying Android
     * statement, so the raw statement must be a SQLiteStatement for the clearing cast to succeed.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object object) {
        // The bindings are cleared right after this cast because a parameter skipped for a null
        // field would otherwise keep whatever value a reused statement last held.
        Goods entity = (Goods) object;
        ((SQLiteStatement) stmt.getRawStatement()).clearBindings();
 
        // Bind indexes are 1-based, so each field goes to its ordinal plus one. A null id leaves
        // parameter 1 as NULL, and on insert SQLite then assigns a new row id for the INTEGER
        // PRIMARY KEY column.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name1 = entity.name1;
        if (name1 != null) {
            stmt.bindString(2, name1);
        }
 
        String name2 = entity.name2;
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(5, tag);
        }
 
        String tag1 = entity.tag1;
        if (tag1 != null) {
            stmt.bindString(6, tag1);
        }
 
        String tag2 = entity.tag2;
        if (tag2 != null) {
            stmt.bindString(7, tag2);
        }
 
        String tag3 = entity.tag3;
        if (tag3 != null) {
            stmt.bindString(8, tag3);
        }
 
        String tag4 = entity.tag4;
        if (tag4 != null) {
            stmt.bindString(9, tag4);
        }
 
        String tag5 = entity.tag5;
        if (tag5 != null) {
            stmt.bindString(10, tag5);
        }
 
        String tag6 = entity.tag6;
        if (tag6 != null) {
            stmt.bindString(11, tag6);
        }
 
        String tag7 = entity.tag7;
        if (tag7 != null) {
            stmt.bindString(12, tag7);
        }
 
        String tag8 = entity.tag8;
        if (tag8 != null) {
            stmt.bindString(13, tag8);
        }
 
        String tag9 = entity.tag9;
        if (tag9 != null) {
            stmt.bindString(14, tag9);
        }
 
        String barCode = entity.barCode;
        if (barCode != null) {
            stmt.bindString(15, barCode);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(16, code);
        }
 
        Double retailPrice = entity.retailPrice;
        if (retailPrice != null) {
            stmt.bindDouble(17, retailPrice);
        }
 
        Double salePrice = entity.salePrice;
        if (salePrice != null) {
            stmt.bindDouble(18, salePrice);
        }
 
        Double costPrice = entity.costPrice;
        if (costPrice != null) {
            stmt.bindDouble(19, costPrice);
        }
 
        Double rewardPrice = entity.rewardPrice;
        if (rewardPrice != null) {
            stmt.bindDouble(20, rewardPrice);
        }
 
        Double rewardPrice1 = entity.rewardPrice1;
        if (rewardPrice1 != null) {
            stmt.bindDouble(21, rewardPrice1);
        }
 
        Double rewardPrice2 = entity.rewardPrice2;
        if (rewardPrice2 != null) {
            stmt.bindDouble(22, rewardPrice2);
        }
 
        Double rewardPrice3 = entity.rewardPrice3;
        if (rewardPrice3 != null) {
            stmt.bindDouble(23, rewardPrice3);
        }
 
        Double vipPrice = entity.vipPrice;
        if (vipPrice != null) {
            stmt.bindDouble(24, vipPrice);
        }
 
        Double vipPrice1 = entity.vipPrice1;
        if (vipPrice1 != null) {
            stmt.bindDouble(25, vipPrice1);
        }
 
        Double vipPrice2 = entity.vipPrice2;
        if (vipPrice2 != null) {
            stmt.bindDouble(26, vipPrice2);
        }
 
        Double vipPrice3 = entity.vipPrice3;
        if (vipPrice3 != null) {
            stmt.bindDouble(27, vipPrice3);
        }
 
        Double stockQry = entity.stockQry;
        if (stockQry != null) {
            stmt.bindDouble(28, stockQry);
        }
 
        Long created = entity.created;
        if (created != null) {
            // The last two parameters, 29 and 30, carry created and updated. The statement's
            // placeholders must therefore follow the MATERIAL column order, thirty in all.
            stmt.bindLong(29, created);
        }
 
        Long updated = entity.updated;
        if (updated != null) {
            stmt.bindLong(30, updated);
        }
    }

    /**
     * Holds the same bindings as the DatabaseStatement version, but works on a plain Android
     * statement. The two methods must stay identical, or an entity saved through one path would be
     * stored differently from one saved through the other.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        Goods entity = (Goods) object;
        // This method calls clearBindings directly because the parameter is already a
        // SQLiteStatement, and it must do so before binding for the same reason as the wrapper
        // version.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name1 = entity.name1;
        if (name1 != null) {
            stmt.bindString(2, name1);
        }
 
        String name2 = entity.name2;
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(5, tag);
        }
 
        String tag1 = entity.tag1;
        if (tag1 != null) {
            stmt.bindString(6, tag1);
        }
 
        String tag2 = entity.tag2;
        if (tag2 != null) {
            stmt.bindString(7, tag2);
        }
 
        String tag3 = entity.tag3;
        if (tag3 != null) {
            stmt.bindString(8, tag3);
        }
 
        String tag4 = entity.tag4;
        if (tag4 != null) {
            stmt.bindString(9, tag4);
        }
 
        String tag5 = entity.tag5;
        if (tag5 != null) {
            stmt.bindString(10, tag5);
        }
 
        String tag6 = entity.tag6;
        if (tag6 != null) {
            stmt.bindString(11, tag6);
        }
 
        String tag7 = entity.tag7;
        if (tag7 != null) {
            stmt.bindString(12, tag7);
        }
 
        String tag8 = entity.tag8;
        if (tag8 != null) {
            stmt.bindString(13, tag8);
        }
 
        String tag9 = entity.tag9;
        if (tag9 != null) {
            stmt.bindString(14, tag9);
        }
 
        String barCode = entity.barCode;
        if (barCode != null) {
            stmt.bindString(15, barCode);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(16, code);
        }
 
        Double retailPrice = entity.retailPrice;
        if (retailPrice != null) {
            stmt.bindDouble(17, retailPrice);
        }
 
        Double salePrice = entity.salePrice;
        if (salePrice != null) {
            stmt.bindDouble(18, salePrice);
        }
 
        Double costPrice = entity.costPrice;
        if (costPrice != null) {
            stmt.bindDouble(19, costPrice);
        }
 
        Double rewardPrice = entity.rewardPrice;
        if (rewardPrice != null) {
            stmt.bindDouble(20, rewardPrice);
        }
 
        Double rewardPrice1 = entity.rewardPrice1;
        if (rewardPrice1 != null) {
            stmt.bindDouble(21, rewardPrice1);
        }
 
        Double rewardPrice2 = entity.rewardPrice2;
        if (rewardPrice2 != null) {
            stmt.bindDouble(22, rewardPrice2);
        }
 
        Double rewardPrice3 = entity.rewardPrice3;
        if (rewardPrice3 != null) {
            stmt.bindDouble(23, rewardPrice3);
        }
 
        Double vipPrice = entity.vipPrice;
        if (vipPrice != null) {
            stmt.bindDouble(24, vipPrice);
        }
 
        Double vipPrice1 = entity.vipPrice1;
        if (vipPrice1 != null) {
            stmt.bindDouble(25, vipPrice1);
        }
 
        Double vipPrice2 = entity.vipPrice2;
        if (vipPrice2 != null) {
            stmt.bindDouble(26, vipPrice2);
        }
 
        Double vipPrice3 = entity.vipPrice3;
        if (vipPrice3 != null) {
            stmt.bindDouble(27, vipPrice3);
        }
 
        Double stockQry = entity.stockQry;
        if (stockQry != null) {
            stmt.bindDouble(28, stockQry);
        }
 
        Long created = entity.created;
        if (created != null) {
            stmt.bindLong(29, created);
        }
 
        Long updated = entity.updated;
        if (updated != null) {
            stmt.bindLong(30, updated);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the cursor. A
     * NULL _id yields a null key instead of a number.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Goods from thirty consecutive cursor columns, offset through offset + 29. This
     * lets the same code read a row whose MATERIAL columns start after other columns in the
     * result. Each column is checked with isNull first, so SQL NULL becomes a null field.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // The values are passed to the Goods constructor by position. Their order must match both
        // that constructor's parameters and the ordinals in Properties; for example, the value at
        // offset + 16 is retailPrice, and the value at offset + 27 is stockQry.
        Goods entity = new Goods(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tag3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tag4
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tag5
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tag6
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tag7
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tag8
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag9
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // barCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // code
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // retailPrice
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // salePrice
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // costPrice
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // rewardPrice
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // rewardPrice1
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // rewardPrice2
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // rewardPrice3
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // vipPrice
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // vipPrice1
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // vipPrice2
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // vipPrice3
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // stockQry
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // created
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // updated
        );
        return entity;
    }
    
    /**
     * Called after an insert with the row id that SQLite assigned. It stores that id in the entity
     * so that later getKey and hasKey calls see it, and it returns the id as the key.
     */
    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((Goods) entity).id = rowId;
        // rowId is a primitive long and is boxed to Long by the return, which matches the key type
        // that readKey produces.
        return rowId;
    }

    /**
     * Refills an existing Goods from the cursor, in the same column order as readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Filling the given instance keeps its identity, so any other reference to this Goods sees
        // the reloaded values.
        Goods entity = (Goods) object;
        // The row is first read into a temporary Goods through readEntity, and each field is then
        // copied across, so this method cannot disagree with readEntity on column positions. Every
        // field is overwritten, with null wherever the column is NULL.
        Goods read = (Goods) readEntity(cursor, offset);
        entity.id = read.id;
        entity.name1 = read.name1;
        entity.name2 = read.name2;
        entity.description = read.description;
        entity.tag = read.tag;
        entity.tag1 = read.tag1;
        entity.tag2 = read.tag2;
        entity.tag3 = read.tag3;
        entity.tag4 = read.tag4;
        entity.tag5 = read.tag5;
        entity.tag6 = read.tag6;
        entity.tag7 = read.tag7;
        entity.tag8 = read.tag8;
        entity.tag9 = read.tag9;
        entity.barCode = read.barCode;
        entity.code = read.code;
        entity.retailPrice = read.retailPrice;
        entity.salePrice = read.salePrice;
        entity.costPrice = read.costPrice;
        entity.rewardPrice = read.rewardPrice;
        entity.rewardPrice1 = read.rewardPrice1;
        entity.rewardPrice2 = read.rewardPrice2;
        entity.rewardPrice3 = read.rewardPrice3;
        entity.vipPrice = read.vipPrice;
        entity.vipPrice1 = read.vipPrice1;
        entity.vipPrice2 = read.vipPrice2;
        entity.vipPrice3 = read.vipPrice3;
        entity.stockQry = read.stockQry;
        entity.created = read.created;
        entity.updated = read.updated;
    }

    /**
     * Returns the id field, which is null for a Goods that has not been inserted yet. A null
     * entity also yields null rather than an exception.
     */
    @Override
    public Object getKey(Object entity) {
        return entity != null ? ((Goods) entity).id : null;
    }

    /**
     * An entity counts as having a key only when its id is set, either by the caller or by
     * updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(Object entity) {
        return ((Goods) entity).id != null;
    }

    /**
     * Always returns true, which tells the base class that rows of this table may be updated after
     * they are loaded.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
