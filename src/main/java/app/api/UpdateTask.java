/*
 * Packages a price update so it can run later, as LoginCallback does after storing a fresh token;
 * run simply calls updateItemPrice.
 */
package app.api;

import app.query.Goods;

public class UpdateTask extends ProductApi.BaseTask {
    public final ProductApi.MessageCallback callback;
    public final Goods item;

    public UpdateTask(Goods item, ProductApi.MessageCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        ProductApi.updateItemPrice(item, callback);
    }
}
