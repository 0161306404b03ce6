package app.query;

import android.content.Context;

import app.db.DatabaseHelper;

/**
 * Binds DatabaseHelper to the database named pricelist.db, passing null as the third argument.
 */
public class ShopDatabaseHelper extends DatabaseHelper
{
    public ShopDatabaseHelper(Context context) {
        super(context, "pricelist.db", null);
    }
}
