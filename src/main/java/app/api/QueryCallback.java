/*
 * Turns the barcode lookup reply into a Goods object for the waiting ItemQueryCallback. A 200
 * reply with a JSON body is parsed, its data value is normalized to a list, and the first entry is
 * mapped field by field. An empty list reports no match by running the callback with item set to
 * null. Any other outcome, including a missing data key or an exception while mapping, ends in
 * showQueryError, which sends text to onResult.
 */
package app.api;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.http.HttpResponse;
import app.json.JsonList;
import app.json.JsonParser;
import app.json.RequestParams;
import app.query.Goods;
import app.settings.SettingsStore;
import app.util.TypeCasts;

public class QueryCallback extends ResponseCallback {
    public final SettingsStore.ServerConfig requestInfo;
    public final ProductApi.ItemQueryCallback callback;
    /**
     * Kept from the request and copied into the resulting Goods, since the reply's fields are not
     * read for the barcode.
     */
    public final String barcode;

    public QueryCallback(SettingsStore.ServerConfig requestInfo, ProductApi.ItemQueryCallback callback, String barcode) {
        this.requestInfo = requestInfo;
        this.callback = callback;
        this.barcode = barcode;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (response != null) {
            Log.d("query", requestInfo.host + "/StoreServer/queryItemByBarcode " + response.code() + ", " + response.body);
        }

        if (response.code() != HttpURLConnection.HTTP_OK || response.body == null || response.body.isEmpty()) {
            // server error or empty message
            showQueryError(response);
            return;
        }

        try {
            RequestParams params = JsonParser.parseObject(response.body);
            if (!params.containsKey("data")) {
                showQueryError(response);
            } else {
                Object data = params.map.get("data");
                // The data value may arrive already parsed as a JsonList, as a plain List, as a
                // JSON string, or as some other object that toJson converts; the casts assume each
                // case yields an array.
                JsonList d;
                if (data instanceof JsonList) {
                    d = (JsonList) data;
                } else if (data instanceof List) {
                    d = new JsonList((List) data);
                } else if (data instanceof String) {
                    d = (JsonList) JsonParser.parseArray((String) data);
                } else {
                    d = (JsonList) JsonParser.toJson(data);
                }

                // No match is not an error: the callback runs with a null item and no message is
                // shown.
                if (d.size() == 0) {
                    callback.item = null;
                    callback.run();
                    return;
                }

                // Only the first entry is used, even if the server returns several; it is
                // normalized to RequestParams the same way data was.
                RequestParams item;
                {
                    Object first = d.list.get(0);
                    if (first instanceof RequestParams) {
                        item = (RequestParams) first;
                    } else if (first instanceof Map) {
                        item = new RequestParams((Map) first);
                    } else {
                        item = (RequestParams) JsonParser.toJson(first);
                    }
                }

                Goods material = new Goods();
                material.barCode = barcode;
                // Absent text fields become null and absent numeric fields become 0, so a missing
                // stock quantity reads as zero stock; present numeric values are converted with
                // toNumber to a double.
                material.name1 = item.containsKey("itemName1") ? item.getString("itemName1") : null;
                material.name2 = item.containsKey("itemName2") ? item.getString("itemName2") : null;
                material.retailPrice = item.containsKey("itemPrice3")
                        ? TypeCasts.toNumber(item.get("itemPrice3")).doubleValue()
                        : 0;
                material.vipPrice = item.containsKey("itemMemberPrice")
                        ? TypeCasts.toNumber(item.get("itemMemberPrice")).doubleValue()
                        : 0;
                material.stockQry = item.containsKey("itemStockQty")
                        ? TypeCasts.toNumber(item.get("itemStockQty")).doubleValue()
                        : 0;
                // These two fields are kept as strings, separately from the numeric prices above.
                material.priceText = item.containsKey("itemCcyPrice3") ? item.getString("itemCcyPrice3") : null;
                material.vipPriceText = item.containsKey("itemCcyMemberPrice") ? item.getString("itemCcyMemberPrice") : null;
                callback.item = material;
                // run happens before the debug log, so a failure inside the callback also lands in
                // the catch below and triggers showQueryError after the item was already
                // delivered.
                callback.run();
                Log.d("query", item.toJsonString());
            }
        } catch (Throwable ex) {
            Log.e("query", ex.toString(), ex);
            showQueryError(response);
        }
    }

    /**
     * Always shows the formatted host-and-code toast. The callback then receives the server's
     * retDesc if the body parses and has one, or else the same formatted message.
     */
    public void showQueryError(HttpResponse<String> response) {
        Resources resource = MainActivity.instance.getResources();
        String errorMessage = resource.getString(R.string.server_query_failed, requestInfo.host,
                "code: "+response.code() +"\n" + (response.body == null ? "" : response.body));
        MainActivity.showToast(errorMessage, Toast.LENGTH_LONG);
        try {
            if (response.body == null || response.body.isEmpty()) {
                // server error or empty message
            } else {
                RequestParams params = JsonParser.parseObject(response.body);
                if (params.containsKey("retDesc")) {
                    callback.onResult(params.getString("retDesc"));
                    return;
                }
            }
        } catch (Throwable ex) {
            Log.e("query", ex.toString(), ex);
        }

        callback.onResult(errorMessage);
    }

    @Override
    public void onError(HttpResponse<String> response) {
        super.onError(response);
        showQueryError(response);
    }
}
