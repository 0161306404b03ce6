/*
 * Handles the login reply that comes before a price update. On HTTP 200 with a JSON body holding a
 * token, it stores the token and an expiry in ProductApi's static fields, then runs the pending
 * UpdateTask, whose request reads that token when it is built. A non-200 code, an empty body, a
 * missing token or a parse exception each go to showLoginError.
 */
package app.api;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import java.net.HttpURLConnection;

import app.callback.ResponseCallback;
import app.http.HttpResponse;
import app.json.JsonParser;
import app.json.RequestParams;
import app.settings.SettingsStore;

public class LoginCallback extends ResponseCallback {
    public final SettingsStore.ServerConfig requestInfo;
    /**
     * Expected to be an UpdateTask: both onSuccess and showLoginError cast it, and the cast fails
     * for any other BaseTask.
     */
    public final ProductApi.BaseTask callback;

    public LoginCallback(ProductApi.BaseTask callback, SettingsStore.ServerConfig requestInfo) {
        this.callback = callback;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (response.code() != HttpURLConnection.HTTP_OK || response.body == null || response.body.isEmpty()) {
            // server error or empty message
            showLoginError(response);
            return;
        }
        try {
            RequestParams params = JsonParser.parseObject(response.body);
            if (!params.containsKey("token")) {
                showLoginError(response);
                return;
            }
            // update token and its expire time
            ProductApi.token = params.getString("token");
            ProductApi.tokenExpiry = System.currentTimeMillis() + 3600000; // 1 hour from now
            ((UpdateTask)callback).run();
            Log.d("login", "token received");
        } catch (Throwable ex) {
            Log.e("login", ex.toString(), ex);
            showLoginError(response);
        }
    }

    public void showLoginError(HttpResponse<String> response) {
        // The password is masked with one asterisk per character, so "abc" shows as "***" and a
        // null or empty password shows as nothing.
        StringBuffer pwdText = new StringBuffer();
        int pwdLen = (requestInfo.password == null || requestInfo.password.isEmpty()) ? 0 : requestInfo.password.length();
        for (int i=0; i<pwdLen; i++) {
            pwdText.append('*');
        }
        Resources resource = MainActivity.instance.getResources();
        String errorMessage = resource.getString(R.string.server_login_failed, requestInfo.host, requestInfo.user, pwdText,
                "code: "+response.code() +"\n" + (response.body == null ? "" : response.body));
        MainActivity.showToast(errorMessage, Toast.LENGTH_LONG);
        ((UpdateTask)callback).callback.onMessage(errorMessage);
    }

    @Override
    public void onError(HttpResponse<String> response) {
        super.onError(response);
        showLoginError(response);
    }
}
