/*
 * Static accessors for the app's preferences, all kept in the private SharedPreferences file named
 * setup and reached through MainActivity.instance. Getters read one key each; if anything throws,
 * for example while MainActivity.instance is null, they log under the setup tag and fall back to
 * the same default used for a missing key. Setters write one key and commit synchronously;
 * setDisplayStay and the two save methods catch and log failures, while setDataSource,
 * setStockEnabled and setVipPriceEnabled let exceptions reach the caller. The two save methods
 * read text fields from a dialog view and store them as strings.
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

/**
 * 设置存储类
 * 负责管理应用的配置信息的存取
 */
public class SettingsStore {

    /**
     * 获取数据源
     * @return 数据源ID
     */
    public static int getDataSource() {
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            // The default is 1 when the key was never written, and the catch returns the same
            // value, so callers cannot tell a read failure from an unset value.
            return preferences.getInt("data_source", 1);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
            return 1;
        }
    }

    /**
     * 获取显示停留时间
     * @return 停留时间
     */
    public static long getDisplayStay() {
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            // Falls back to 30 both when unset and on failure; the click listeners store 30, 60,
            // 300 or -1.
            return preferences.getLong("display_stay", 30L);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
            return 30L;
        }
    }

    /**
     * 获取服务器配置
     * @return 服务器配置对象
     */
    public static ServerConfig getServerConfig() {
        // The object is created before the try, so the caller always gets a non-null config;
        // fields stay null when unset or when reading fails, and fields read before a failure keep
        // their values.
        ServerConfig config = new ServerConfig();
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            config.host = preferences.getString("server_host", null);
            config.user = preferences.getString("server_user", null);
            config.password = preferences.getString("server_password", null);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
        }
        return config;
    }

    /**
     * 获取商店配置
     * @return 商店配置对象
     */
    public static ShopConfig getShopConfig() {
        // Same pattern as getServerConfig: never returns null, but name is null when unset or when
        // reading fails.
        ShopConfig config = new ShopConfig();
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            config.name = preferences.getString("shop_name", null);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
        }
        return config;
    }

    /**
     * 检查库存是否启用
     * @return true表示启用，false表示禁用
     */
    public static boolean isStockEnabled() {
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            // A missing key and a failure both mean enabled, so stock stays on until false is
            // saved.
            return preferences.getBoolean("enable_stock", true);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
            return true;
        }
    }

    /**
     * 检查VIP价格是否启用
     * @return true表示启用，false表示禁用
     */
    public static boolean isVipPriceEnabled() {
        try {
            SharedPreferences preferences = MainActivity.instance.getSharedPreferences("setup", 0);
            return preferences.getBoolean("enable_vip_price", true);
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
            return true;
        }
    }

    /**
     * 设置数据源
     * @param dataSource 数据源ID
     */
    public static void setDataSource(int dataSource) {
        SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
        editor.putInt("data_source", dataSource);
        // Unlike the getters there is no catch here, so a null MainActivity.instance throws to the
        // caller.
        editor.commit();
    }

    /**
     * 设置显示停留时间
     * @param stay 停留时间
     */
    public static void setDisplayStay(long stay) {
        try {
            SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
            editor.putLong("display_stay", stay);
            editor.commit();
        } catch (Throwable th) {
            Log.e("setup", th.toString(), th);
        }
    }

    /**
     * 保存服务器配置
     * @param dialogView 包含服务器配置输入框的视图
     */
    public static void saveServerSettings(View dialogView) {
        try {
            MainActivity.instance.getSharedPreferences("setup", 0);
            EditText hostEditText = (EditText) dialogView.findViewById(R.id.server_host_et);
            EditText userEditText = (EditText) dialogView.findViewById(R.id.server_user_et);
            EditText passwordEditText = (EditText) dialogView.findViewById(R.id.server_password_et);
            
            // Text is saved as typed, so an empty field stores an empty string, which
            // getServerConfig then returns as "" rather than null.
            String host = hostEditText.getText().toString();
            String user = userEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            
            // The inner catch logs a failed write on its own; the outer one covers a field missing
            // from the view, since findViewById then returns null and getText throws.
            try {
                SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
                editor.putString("server_host", host);
                editor.putString("server_user", user);
                editor.putString("server_password", password);
                editor.commit();
            } catch (Throwable e) {
                Log.e("setup", e.toString(), e);
            }
        } catch (Throwable e) {
            Log.e("setup", e.toString(), e);
        }
    }

    /**
     * 保存店铺名称配置
     * @param dialogView 包含店铺名称输入框的视图
     */
    public static void saveShopName(View dialogView) {
        try {
            MainActivity.instance.getSharedPreferences("setup", 0);
            EditText shopNameEditText = (EditText) dialogView.findViewById(R.id.shop_name_et);
            // An empty field saves an empty name, which getShopConfig then returns as "" rather
            // than null.
            String shopName = shopNameEditText.getText().toString();
            
            try {
                SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
                editor.putString("shop_name", shopName);
                editor.commit();
            } catch (Throwable e) {
                Log.e("setup", e.toString(), e);
            }
        } catch (Throwable globalTh) {
            Log.e("setup", globalTh.toString(), globalTh);
        }
    }

    /**
     * 设置库存是否启用
     * @param enable true表示启用，false表示禁用
     */
    public static void setStockEnabled(boolean enable) {
        SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
        editor.putBoolean("enable_stock", enable);
        editor.commit();
    }

    /**
     * 设置VIP价格是否启用
     * @param enable true表示启用，false表示禁用
     */
    public static void setVipPriceEnabled(boolean enable) {
        SharedPreferences.Editor editor = MainActivity.instance.getSharedPreferences("setup", 0).edit();
        editor.putBoolean("enable_vip_price", enable);
        editor.commit();
    }

    /**
     * 服务器配置数据类
     */
    public static class ServerConfig {
        public String host;
        public String user;
        public String password;
    }

    /**
     * 商店配置数据类
     */
    public static class ShopConfig {
        public String name;
    }
}
