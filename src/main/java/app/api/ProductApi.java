/*
 * Sends the app's two JSON POST requests to paths under the configured server host: one looks up
 * an item by barcode and one writes back its prices. Each request copies the shared static token
 * into a "token" header at the moment it is built, so a login must set it first. Lookup replies go
 * to QueryCallback, which fills an ItemQueryCallback. Update replies are checked inline and
 * reported through a MessageCallback.
 */
package app.api;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import java.net.HttpURLConnection;

import app.callback.ResponseCallback;
import app.http.HttpMethod;
import app.http.HttpResponse;
import app.net.model.RequestHeaders;
import app.json.JsonParser;
import app.json.RequestParams;
import app.query.Goods;
import app.request.PostRequestBuilder;
import app.settings.SettingsStore;
import app.util.TypeCasts;

public class ProductApi {
    /**
     * Shared by every request; LoginCallback sets it together with tokenExpiry, one hour ahead in
     * epoch milliseconds.
     */
    public static String token;
    public static long tokenExpiry;

    public static abstract class BaseTask implements Runnable {

    }

    public static abstract class MessageCallback implements Runnable {
        public abstract void onMessage(String m);
    }

    /**
     * QueryCallback sets item before calling run, and sets it to null when the server returns an
     * empty list; onResult receives error text instead.
     */
    public static abstract class ItemQueryCallback implements Runnable {
        public Goods item;
        public abstract void onResult(String m);
    }

    public static void queryItemByBarcode(String barcode, ProductApi.ItemQueryCallback callback) {
        SettingsStore.ServerConfig config = SettingsStore.getServerConfig();

        RequestParams params = new RequestParams();
        params.map.put("barCode", barcode);

        PostRequestBuilder query = new PostRequestBuilder(config.host + "/StoreServer/queryItemByBarcode");
        query.tag = MainActivity.instance;

        RequestHeaders headers = new RequestHeaders();
        headers.put("token", token);
        query.headers(headers);
        query.content = params.toJsonString();
        query.method = HttpMethod.POST_JSON;

        query.execute(new QueryCallback(config, callback, barcode));
    }

    public static void updateItemPrice(Goods material, ProductApi.MessageCallback callback) {
        final SettingsStore.ServerConfig config = SettingsStore.getServerConfig();

        RequestParams params = new RequestParams();
        Log.d("update", "material.getBarCode(): " +material.barCode);

        // Keys follow the server's field names: the barcode picks the item and itemPrice3 carries
        // the retail price, while itemMemberPrice is sent only when the VIP price option is on.
        params.map.put("barCode", material.barCode);
        params.map.put("itemPrice3", material.retailPrice);
        if (SettingsStore.isVipPriceEnabled()) { // option
            params.map.put("itemMemberPrice", material.vipPrice);
        }
        PostRequestBuilder query = new PostRequestBuilder(config.host + "/StoreServer/pdaUpdateItemPrice3");
        query.tag = MainActivity.instance;

        RequestHeaders headers = new RequestHeaders();
        headers.put("token", token);
        query.headers(headers);
        query.content = params.toJsonString();
        query.method = HttpMethod.POST_JSON;

        query.execute(new ResponseCallback() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (response != null) {
                    Log.d("update", config.host + "/StoreServer/pdaUpdateItemPrice3 " + response.code() + ", " + response.body);
                }
                if (response.code() != HttpURLConnection.HTTP_OK || response.body == null || response.body.isEmpty()) {
                    // server error or empty message
                    showUpdateError(response);
                    return;
                }

                try {
                    RequestParams params = JsonParser.parseObject(response.body);
                    // callback.run is reached only when retCode is present and reads as 0 or null.
                    // An absent retCode, any other value, or a parse exception falls through to
                    // showUpdateError.
                    if (params.containsKey("retCode")) {
                        // a missing return code counts as success
                        Integer retCode = TypeCasts.toInteger(params.get("retCode"));
                        if (0 == (retCode == null ? 0 : retCode.intValue())) {
                            callback.run();
                            return;
                        }
                    }
                } catch (Throwable ex) {
                    Log.e("query", ex.toString(), ex);
                }
                showUpdateError(response);
            }

            // The toast always shows the formatted host-and-code message. The callback gets the
            // server's retDesc text instead when the body parses and holds that key; otherwise,
            // including on empty bodies or parse errors, it gets the formatted message.
            public void showUpdateError(HttpResponse<String> response) {
                Resources resource = MainActivity.instance.getResources();
                String errorMessage = resource.getString(R.string.server_query_failed, config.host,
                        "code: "+response.code() +"\n" + (response.body == null ? "" : response.body));
                MainActivity.showToast(errorMessage, Toast.LENGTH_LONG);
                try {
                    if (response.body == null || response.body.isEmpty()) {
                        // server error or empty message
                    } else {
                        RequestParams params = JsonParser.parseObject(response.body);
                        if (params.containsKey("retDesc")) {
                            callback.onMessage(params.getString("retDesc"));
                            return;
                        }
                    }
                } catch (Throwable ex) {
                    Log.e("query", ex.toString(), ex);
                }
                callback.onMessage(errorMessage);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                // The transport failure is first passed to the base handler, then reported the
                // same way as a bad reply.
                super.onError(response);
                showUpdateError(response);
            }
        });
    }
}
