/*
 * Runs the main screen of a barcode price lookup. On creation it asks for storage and overlay
 * access when the data source setting is 1, loads the saved display style into StyleHelper.style,
 * opens the greenDAO session held in ImportState, and seeds sample goods into an empty table. The
 * Enter key in the barcode field drives the rest: a worker thread treats JSON-shaped input as
 * configuration and style updates, treats one fixed code as a data reset, and sends anything else
 * to a lookup in the local database or through ProductApi. Results reach showResult, which posts
 * to the main-thread handler so showMaterial renders the goods and schedules an automatic clear.
 * The static instance and handler must be set in onCreate before focusBarcodeInput, showToast or
 * showResult run.
 */
package cn.zendatix.queryprice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.greendao.database.StandardDatabase;

import app.api.PriceUpdateMenuListener;
import app.api.ProductApi;
import base.CompatActionBar;
import base.CompatActionBarImpl;
import base.CompatActivity;
import org.greenrobot.greendao.internal.DaoConfig;
import app.util.TypeCasts;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import app.db.DaoSession;
import app.ui.FileImporter;
import app.ui.ImportMenuClickListener;
import app.json.JsonParser;
import app.json.RequestParams;
import app.license.LicenseChecker;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import app.lifecycle.PermissionCheckTask;
import app.query.DatabaseContextWrapper;
import query.FilePathResolver;
import app.query.ImportState;
import app.query.LoadingSpinnerRunnable;
import app.query.Goods;
import app.query.QueryResultCallback;
import app.query.ResetDataRunnable;
import app.query.ShopDatabaseHelper;
import app.query.ShowLoadingRunnable;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import app.settings.FinishAppMenuListener;
import app.settings.RegisterMenuListener;
import app.settings.SettingsStore;
import app.settings.SetupMenuListener;
import app.settings.StyleHelper;
import app.settings.ToastWrapper;

import cn.zendatix.queryprice.dao.MaterialDao;
import cn.zendatix.queryprice.utils.Style;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends CompatActivity {

    /**
     * Assigned as the first step of onCreate, so it points at the most recently created activity.
     * The static helpers below and the worker threads reach the views and the handler only through
     * this reference.
     */
    public static MainActivity instance;
    /**
     * Requested at runtime only when the data source setting is 1; on older SDKs the same array
     * goes to PermissionCheckTask instead.
     */
    public static String[] permissions =
            new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created in onCreate on the main thread and used to post every UI update made by worker
     * threads; it stays null until that point.
     */
    public Handler handler = null;

    /**
     * Together with clickCount, these track the five-quick-tap gesture on the setup icon that
     * opens the hidden menu.
     */
    public static long lastClickTime = 0L;
    public static int clickCount = 0;

    public TextView barcodeTitleTv;

    public TextView shopNameTv;

    public EditText barcodeEt;

    public ImageView loadingImage;
    /**
     * Text shown as a long toast when the status icon is tapped; while it is null, a tap does
     * nothing.
     */
    public static String statusMessage = null;

    /**
     * Per-activity helper whose insert and reset are used here; the DAO session and database
     * helper are static fields on ImportState, so every activity instance shares them.
     */
    public ImportState importState;

    /**
     * Handles the file picker result. Only RESULT_OK with data is processed, and the request code
     * is not checked, so any successful result takes this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = null;
            try {
                // The resolver may throw. In that case a toast shows the URI and the error, path
                // stays null, and the method returns without importing.
                path = FilePathResolver.getPath(this, uri);
            } catch (Throwable t) {
                ToastWrapper.makeText(instance, "Get file path error: " + uri + "\n" + t.toString(), Toast.LENGTH_LONG).show();
            }
            if (path == null) {
                return;
            }
            // A non-null importView means the import dialog is open; otherwise the resolved path
            // is dropped.
            if (FileImporter.importView != null) {
                FileImporter.fileText.setText(path);
                FileImporter.startImport();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The permission and settings screens are needed only for data source 1, where goods come
        // from files on device storage.
        if (SettingsStore.getDataSource() == 1) {

            Log.i("main", "verify storage permissions");
            try {
                // Checks write access for this process's pid and uid. On M and later it is
                // requested at runtime with request code 1; before M the check is posted to the
                // main looper as a PermissionCheckTask.
                if (checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    String[] requested = MainActivity.permissions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        validateRequestCode(1);
                        requestPermissions(requested, 1);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new PermissionCheckTask(requested, this, 1));
                    }
                }

                // On R and later, all-files access is a separate system setting. The settings
                // screen for this package opens in a new task whenever that access has not been
                // granted yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", instance.getPackageName(), null);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instance.startActivity(intent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The overlay permission also has its own settings screen; any failure here is
                    // only logged, so startup continues.
                    if (!Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                Log.e("main", t.toString(), t);
            }
        }

        // load saved style, field names are stored in snake case
        try {
            SharedPreferences stylePref = instance.getSharedPreferences("style", Context.MODE_PRIVATE);
            // Each public field of Style is turned into a snake_case preference key. For example
            // "shopNameFontSize" becomes "shop_name_font_size" and "name1FontColor" becomes
            // "name1_font_color", with digits left unchanged. The key handler saves values with
            // StyleHelper.toSnakeCase, so both must give the same key for a saved value to load
            // back.
            Field[] fields = Style.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                String name = fields[i].getName();
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < name.length(); j++) {
                    char c;
                    // An uppercase letter becomes an underscore followed by its lowercase form. A
                    // name that starts with an uppercase letter would therefore give a key with a
                    // leading underscore.
                    if (Character.isUpperCase(name.charAt(j))) {
                        buffer.append("_");
                        c = Character.toLowerCase(name.charAt(j));
                    } else {
                        c = name.charAt(j);
                    }
                    buffer.append(c);
                }
                String key = buffer.toString();
                // Only String, int and float fields that have a stored key are overwritten; every
                // other field keeps its current value in StyleHelper.style.
                if (field.getType().equals(String.class) && stylePref.contains(key)) {
                    field.set(StyleHelper.style, stylePref.getString(key, ""));
                }
                if (field.getType().equals(int.class) && stylePref.contains(key)) {
                    field.setInt(StyleHelper.style, stylePref.getInt(key, 0));
                }
                if (field.getType().equals(float.class) && stylePref.contains(key)) {
                    field.setFloat(StyleHelper.style, stylePref.getFloat(key, 0.0F));
                }
            }
        } catch (Throwable t) {
            Log.e("style", t.toString(), t);
        }

        shopNameTv = findViewById(R.id.shop_name_tv);
        try {
            // Color.parseColor throws on a malformed color string. The catch below shows that
            // error as a toast, and the shop name then keeps whatever the layout set.
            shopNameTv.setTextSize(StyleHelper.style.shopNameFontSizeUnit, StyleHelper.style.shopNameFontSize);
            shopNameTv.setTextColor(Color.parseColor(StyleHelper.style.shopNameFontColor));

            SettingsStore.ShopConfig shopConfig = SettingsStore.getShopConfig();
            // A null or blank configured name leaves the layout's default text in place.
            if (shopConfig.name == null || shopConfig.name.trim().isEmpty()) {
                // default name
            } else {
                shopNameTv.setText(shopConfig.name);
            }
        } catch (Exception e) {
            ToastWrapper.makeText(instance, e.toString(), Toast.LENGTH_LONG).show();
        }

        importState = new ImportState();
        try {
            // The session is static, so it is built only once per process and later activities
            // reuse it. Only MaterialDao is registered in the config map handed to the DaoSession.
            if (ImportState.daoSession == null) {
                SQLiteDatabase writableDatabase = (ImportState.dbHelper = new ShopDatabaseHelper(new DatabaseContextWrapper(instance))).getWritableDatabase();
                StandardDatabase database = new StandardDatabase(writableDatabase);
                HashMap map = new HashMap<>();
                map.put(MaterialDao.class, new DaoConfig(database, MaterialDao.class));
                ImportState.daoSession = new DaoSession(database, IdentityScopeType.Session, map);
            }
        } catch (Throwable t) {
            Log.e("db", t.toString(), t);
        }

        // add test goods to an empty database
        try {
            // If the table is empty, two sample goods are inserted so a lookup can be tried at
            // once with barcode 1234567890123 or 99999999. If the session could not be created
            // above, the null access is caught here and logged.
            AbstractDao materialDao = ImportState.daoSession.getDao(Goods.class);
            if (materialDao.queryBuilder().count() <= 0L) {
                Goods material1 = new Goods();
                material1.barCode = "1234567890123";
                material1.name1 = "Test Goods 1 Name 1";
                material1.name2 = "Test Goods 1 Name 2";
                material1.retailPrice = 123.12;
                material1.vipPrice = 99.99;
                importState.insert(material1);
                Goods material2 = new Goods();
                material2.barCode = "99999999";
                material2.name1 = "Test Goods 2 Name 1";
                material2.name2 = "Test Goods 2 Name 2";
                material2.retailPrice = 123123.12;
                material2.vipPrice = 99999.99;
                importState.insert(material2);
            }
        } catch (Throwable t) {
            Log.e("import", t.toString(), t);
        }

        // onCreate runs on the main thread, so this handler posts to the main looper.
        // focusBarcodeInput is called further down and depends on it being set by then.
        handler = new Handler();

        try {
            CompatActionBar ab = getCompatActionBar();
            if (ab != null) {
                CompatActionBarImpl toolbar = (CompatActionBarImpl) ab;
                // The homeAsUpSet flag ensures setHomeAsUp(false) is applied only once for a given
                // toolbar instance.
                if (!toolbar.homeAsUpSet) {
                    toolbar.homeAsUpSet = true;
                    toolbar.setHomeAsUp(false);
                }
            }
        } catch (Throwable t) {
            Log.e("main", t.toString(), t);
        }

        loadingImage = findViewById(R.id.status_iv);
        loadingImage.setRotationX(loadingImage.getWidth() / 2);
        loadingImage.setRotationY(loadingImage.getHeight() / 2);
        // Tapping the status icon repeats the last status message set elsewhere, so a user can
        // read it again after the original toast is gone.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusMessage != null) {
                    ToastWrapper.makeText(instance, statusMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView setupIv = findViewById(R.id.setup_iv);
        setupIv.setFocusable(false);
        setupIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A gap of more than 2000 ms since the previous tap restarts the count. For
                    // example, taps at 0, 500, 1000, 1500 and 1900 ms open the menu on the fifth
                    // tap, while a 2.5 s pause sets the count back so the next tap counts as 1.
                    // The count is not cleared after the menu opens, so each further quick tap
                    // opens it again.
                    if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                        // reset count
                        clickCount = 0;
                    }

                    lastClickTime = System.currentTimeMillis();

                    if (++clickCount >= 5) {
                        // hidden menu, opened by five quick taps
                        PopupMenu popup = new PopupMenu(instance, setupIv);
                        popup.inflate(R.menu.setup_menu);

                        // configure auto update price
                        MenuItem updatePriceItem = popup.getMenu().findItem(R.id.update_price_item);
                        SettingsStore.ServerConfig serverConfig = SettingsStore.getServerConfig();
                        // Automatic price update is offered only when the data source is 2 and a
                        // non-blank server password is configured.
                        final boolean enableApi =
                                SettingsStore.getDataSource() == 2
                                        && serverConfig.password != null
                                        && !serverConfig.password.trim().isEmpty();
                        updatePriceItem.setVisible(enableApi);
                        updatePriceItem.setOnMenuItemClickListener(new PriceUpdateMenuListener(popup));

                        popup.show();

                        // import data
                        MenuItem importItem = popup.getMenu().findItem(R.id.import_data_item);
                        // Importing from a file is offered only for data source 1.
                        if (SettingsStore.getDataSource() == 1) {
                            importItem.setVisible(true);
                        } else {
                            importItem.setVisible(false);
                        }
                        importItem.setOnMenuItemClickListener(new ImportMenuClickListener(popup));

                        // register code
                        String deviceId = LicenseChecker.getDeviceId();
                        MenuItem registerItem = popup.getMenu().findItem(R.id.register_item);
                        registerItem.setOnMenuItemClickListener(new RegisterMenuListener(popup, deviceId));

                        popup.show();

                        // setup param
                        popup.getMenu().findItem(R.id.setup_item)
                                .setOnMenuItemClickListener(new SetupMenuListener(popup));

                        // exit
                        popup.getMenu().findItem(R.id.exit_item)
                                .setOnMenuItemClickListener(new FinishAppMenuListener());

                        popup.show();
                    }
                }
            });

        try {
            // hide input method when initializing
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // keep the input method from popping up
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Throwable t) {
            Log.e("keyboard", t.toString(), t);
        }

        barcodeTitleTv = findViewById(R.id.barcode_tv);

        barcodeEt = findViewById(R.id.barcode_et);
        focusBarcodeInput();

        // Any change of focus asks for focus again, which keeps the barcode field focused so
        // scanned keys always reach the key listener below.
        barcodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        System.out.println("OnFocusChange: " + hasFocus);
                        barcodeEt.requestFocus();
                    } catch (Throwable t) {
                        Log.e("main", t.toString(), t);
                    }
                }
            });

        // Enter starts processing the typed code on a worker thread. Any other key first checks
        // whether the cursor was moved to the start by a previous Enter, and if so clears the
        // field and the display.
        barcodeEt.setOnKeyListener(new View.OnKeyListener() {

                // Belongs to this one listener instance and holds the time of the last Enter that
                // was processed.
                public long lastKeyTime = 0;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // ignore duplicate event when scanning
                            long now = System.currentTimeMillis();
                            // onKey fires for both key down and key up, and the action is not
                            // checked. A second Enter within 100 ms is ignored: with down at t and
                            // up at t+5 ms, only the first is processed.
                            if (
                                    (now - lastKeyTime) < 100
                            ) {
                                return false;
                            }
                            lastKeyTime = now;

                            // The text is read on the UI thread before the worker starts, and the
                            // worker uses only this final copy.
                            final String barCode = String.valueOf(barcodeEt.getText());

                            // JSON parsing, preference commits, database queries and network calls
                            // all run off the UI thread. Every visible change from this thread is
                            // posted back through instance.handler.
                            new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        // configuration information
                                        boolean setupSuccess = false;

                                        // Input whose trimmed text starts with "{" and ends with
                                        // "}" is read as a configuration payload. Only the listed
                                        // keys are written into the "setup" preferences, and keys
                                        // absent from the payload keep their stored values.
                                        if (barCode != null && !barCode.isEmpty() && barCode.trim().startsWith("{") && barCode.trim().endsWith("}")) {
                                            try {
                                                RequestParams params = JsonParser.parseObject(barCode);
                                                SharedPreferences pref = instance.getSharedPreferences("setup", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = pref.edit();

                                                if (params.containsKey("server_host")) {
                                                    editor.putString("server_host", params.getString("server_host"));
                                                }

                                                if (params.containsKey("server_user")) {
                                                    editor.putString("server_user", params.getString("server_user"));
                                                }

                                                if (params.containsKey("server_password")) {
                                                    editor.putString("server_password", params.getString("server_password"));
                                                }

                                                if (params.containsKey("shop_name")) {
                                                    editor.putString("shop_name", params.getString("shop_name"));
                                                }

                                                if (params.containsKey("enable_vip_price")) {
                                                    editor.putBoolean("enable_vip_price", params.getBoolean("enable_vip_price"));
                                                }

                                                if (params.containsKey("enable_stock")) {
                                                    editor.putBoolean("enable_stock", params.getBoolean("enable_stock"));
                                                }

                                                // setupSuccess becomes true only if parsing and the
                                                // commit finish without throwing. A parse error is
                                                // logged and produces no toast.
                                                editor.commit();

                                                setupSuccess = true;
                                            } catch (Throwable t) {
                                                Log.e("setup", t.toString(), t);
                                            }
                                        }

                                        if (setupSuccess) {
                                            instance.handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastWrapper.makeText(instance, "Configuration updated.", Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                        }

                                        // display style
                                        boolean styleSuccess = false;

                                        // The same payload is parsed again for style. Each Style
                                        // field whose snake_case name appears as a key is saved to
                                        // "style" and also set on the live StyleHelper.style, so
                                        // it shows on the next render without a restart.
                                        if (barCode != null && !barCode.isEmpty() && barCode.trim().startsWith("{") && barCode.trim().endsWith("}")) {
                                            try {
                                                RequestParams params = JsonParser.parseObject(barCode);
                                                SharedPreferences pref = instance.getSharedPreferences("style", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = pref.edit();

                                                Field[] styles = Style.class.getFields();
                                                for (int i = 0; i < styles.length; i++) {
                                                    Field field = styles[i];
                                                    String field_name = StyleHelper.toSnakeCase(field.getName());
                                                    if (params.containsKey(field_name)) {
                                                        if (field.getType().equals(String.class)) {
                                                            editor.putString(field_name, params.getString(field_name));
                                                            field.set(StyleHelper.style, params.getString(field_name));
                                                        }

                                                        if (field.getType().equals(int.class)) {
                                                            // Numeric values go through TypeCasts, so an int or
                                                            // float field accepts whatever form the parser
                                                            // produced for that key.
                                                            editor.putInt(field_name, TypeCasts.toInteger(params.get(field_name)));
                                                            field.setInt(StyleHelper.style, TypeCasts.toInteger(params.get(field_name)));
                                                        }

                                                        if (field.getType().equals(float.class)) {
                                                            editor.putFloat(field_name, TypeCasts.toNumber(params.get(field_name)).floatValue());
                                                            field.setFloat(StyleHelper.style, TypeCasts.toNumber(params.get(field_name)).floatValue());
                                                        }
                                                    }
                                                }

                                                // Because these removals and default copies run
                                                // after the update loop and use the same editor, a
                                                // payload with restore_style true ends with the
                                                // defaults even for keys it also set. A later remove
                                                // of a key replaces its pending put.
                                                if (params.containsKey("restore_style") && params.getBoolean("restore_style")) {
                                                    // restore default style
                                                    for (int i = 0; i < styles.length; i++) {
                                                        Field field = styles[i];
                                                        String field_name = StyleHelper.toSnakeCase(field.getName());
                                                        if (pref.contains(field_name)) {
                                                            editor.remove(field_name);
                                                        }

                                                        // apply default theme
                                                        if (field.getType().equals(String.class)) {
                                                            field.set(StyleHelper.style, field.get(StyleHelper.defaultStyle));
                                                        }

                                                        if (field.getType().equals(int.class)) {
                                                            field.setInt(StyleHelper.style, field.getInt(StyleHelper.defaultStyle));
                                                        }

                                                        if (field.getType().equals(float.class)) {
                                                            field.setFloat(StyleHelper.style, field.getFloat(StyleHelper.defaultStyle));
                                                        }
                                                    }
                                                }

                                                // styleSuccess means only that nothing threw. A
                                                // payload that holds only setup keys therefore also
                                                // shows "Style updated."
                                                editor.commit();

                                                styleSuccess = true;
                                            } catch (Throwable t) {
                                                Log.e("style", t.toString(), t);
                                            }
                                        }

                                        if (styleSuccess) {
                                            instance.handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastWrapper.makeText(instance, "Style updated.", Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                        }


                                        // An exact match of this fixed string resets the data
                                        // through importState and then posts ResetDataRunnable to
                                        // the UI. JSON payloads are not excluded at this point, so
                                        // they also go through the lookup below.
                                        if ("000000000044440".equals(barCode)) {
                                            importState.reset();
                                            instance.handler.post(new ResetDataRunnable(MainActivity.this));
                                        } else if (SettingsStore.getDataSource() == 1) {
                                            // Local lookup: an equality condition on the BarCode
                                            // column, limited to one row. The first row, or null
                                            // when the list is empty, goes to showResult.
                                            AbstractDao materialDao = ImportState.daoSession.getDao(Goods.class);
                                            QueryBuilder query = materialDao.queryBuilder();
                                            Property barCodeColumn = MaterialDao.Properties.BarCode;
                                            query.where(new WhereCondition.PropertyCondition(barCodeColumn, "=?", barCode));
                                            query.limit(1);
                                            ArrayList list = (ArrayList) query.list();

                                            showResult(barCode, !list.isEmpty() ? (Goods) list.get(0) : null);
                                        } else {
                                            // show loading progress while querying
                                            if (!busy) {
                                                busy = true;
                                                instance.handler.post(new ShowLoadingRunnable(MainActivity.this));
                                                new Thread(new LoadingSpinnerRunnable(MainActivity.this)).start();
                                            }
                                            ProductApi.queryItemByBarcode(barCode, new QueryResultCallback(MainActivity.this, barCode));
                                        }
                                    }
                                }).start();

                            // Moving the cursor to the start makes the next non-Enter key find a
                            // selection end of 0, which clears the field first. The listener
                            // returns false, so the EditText then still handles that key, and the
                            // first character of a new scan lands in an empty field.
                            barcodeEt.setSelection(0, 0);
                        } else {
                            // The check needs both non-empty text and the cursor at position 0,
                            // which is the state left after an Enter, so ordinary typing in the
                            // middle of a code does not clear it.
                            if (barcodeEt.getText().length() > 0 && barcodeEt.getSelectionEnd() == 0) {
                                barcodeEt.setText("");
                                focusBarcodeInput();
                                showMaterial(null);
                            }
                        }

                        // The title is refreshed on every key event, using the current style
                        // prefix followed by the current field text.
                        barcodeTitleTv.setTextSize(StyleHelper.style.barcodeFontSizeUnit, StyleHelper.style.barcodeFontSize);
                        barcodeTitleTv.setText(StyleHelper.style.barcodeTitle + barcodeEt.getText());
                        barcodeTitleTv.setTextColor(Color.parseColor(StyleHelper.style.barcodeFontColor));
                    } catch (Throwable t) {
                        Log.e("main", t.toString(), t);
                        ToastWrapper.makeText(instance, t.toString(), Toast.LENGTH_LONG).show();
                    }

                    // Returning false lets the EditText process every key, including Enter, after
                    // this listener has run.
                    return false;
                }
            });
    }

    /**
     * Set to true on a worker thread in the key handler once a remote-query loading indicator has
     * been started.
     */
    public Boolean busy = false;

    /**
     * Time of the latest shown result. Each auto-clear thread compares its own start time with it
     * to find out whether a newer result has replaced its own.
     */
    public long lastDisplayTime = 0;

    /**
     * Show material in main view
     */
    public void showMaterial(final Goods material) {
        // Styles are applied again on every call, so style changes from a payload show on the next
        // result. A null material clears the barcode field, the title and every result text.
        try {
            TextView name1Tv = findViewById(R.id.name1_tv);
            name1Tv.setTextSize(StyleHelper.style.name1FontSizeUnit, StyleHelper.style.name1FontSize);
            name1Tv.setTextColor(Color.parseColor(StyleHelper.style.name1FontColor));

            TextView name2Tv = findViewById(R.id.name2_tv);
            name2Tv.setTextSize(StyleHelper.style.name2FontSizeUnit, StyleHelper.style.name2FontSize);
            name2Tv.setTextColor(Color.parseColor(StyleHelper.style.name2FontColor));

            TextView retailPriceTv = findViewById(R.id.retail_price_tv);
            retailPriceTv.setTextColor(Color.parseColor(StyleHelper.style.priceFontColor));

            TextView vipPriceTv = findViewById(R.id.vip_price_tv);
            vipPriceTv.setTextColor(Color.parseColor(StyleHelper.style.vipPriceFontColor));

            TextView stockTv = findViewById(R.id.stock_tv);
            stockTv.setTextColor(Color.parseColor(StyleHelper.style.stockFontColor));

            if (material != null) {
                // name
                name1Tv.setText(material.name1);
                if (material.name2 != null && material.name2.length() > 0) {
                    name2Tv.setText(material.name2);
                }
                // A non-blank priceText is preferred over the number. For example, retailPrice
                // 123.12 with no priceText shows priceLeft + "123.12" + priceRight, using
                // String.valueOf on the double.
                String price = (material.priceText != null && !material.priceText.trim().isEmpty()) ? material.priceText : String.valueOf(material.retailPrice);
                retailPriceTv.setText(StyleHelper.style.priceLeft + price + StyleHelper.style.priceRight);

                // price
                if (SettingsStore.isVipPriceEnabled()) {
                    if (material.vipPrice > 0) {
                        retailPriceTv.setTextSize(StyleHelper.style.priceFontSizeUnit, StyleHelper.style.priceFontSize);

                        String vipPrice = (material.vipPriceText != null && !material.vipPriceText.trim().isEmpty()) ? material.vipPriceText : String.valueOf(material.vipPrice);
                        vipPriceTv.setVisibility(View.VISIBLE);
                        vipPriceTv.setTextSize(StyleHelper.style.vipPriceFontSizeUnit, StyleHelper.style.vipPriceFontSize);
                        vipPriceTv.setText(StyleHelper.style.vipPriceLeft + vipPrice + StyleHelper.style.vipPriceRight);
                    } else {
                        retailPriceTv.setTextSize(StyleHelper.style.priceFontSizeUnit, StyleHelper.style.maxPriceFontSize);
                        vipPriceTv.setVisibility(View.GONE);
                    }
                } else {
                    retailPriceTv.setTextSize(StyleHelper.style.priceFontSizeUnit, StyleHelper.style.maxPriceFontSize);
                    vipPriceTv.setVisibility(View.GONE);
                }

                // stock
                if (SettingsStore.isStockEnabled()) {
                    // Stock text is set only for a non-null stockQry of at least 0; with stock
                    // disabled, the view is hidden.
                    if (material.stockQry != null && material.stockQry > -1) {
                        stockTv.setVisibility(View.VISIBLE);
                        stockTv.setText(StyleHelper.style.stockTitle + material.stockQry + StyleHelper.style.stockUnit);
                        stockTv.setTextSize(StyleHelper.style.stockFontSizeUnit, StyleHelper.style.stockFontSize);
                    }
                } else {
                    stockTv.setVisibility(View.GONE);
                }

                // The value is read as seconds. A negative value keeps the result on screen until
                // something else clears it.
                final long t = SettingsStore.getDisplayStay();
                if (t < 0) {
                    // negative: keep the display
                    return;
                }

                // auto reset result after t seconds
                lastDisplayTime = System.currentTimeMillis();
                // keep this display t seconds
                new Thread(new Runnable() {
                        // The thread captures lastDisplayTime as it was set just before, and after
                        // sleeping it clears the display only if no newer result has been shown.
                        // With t = 5, item A shown at 0 s and item B at 3 s, A's thread wakes at 5
                        // s, finds a mismatch and returns; B's thread clears the screen at 8 s.
                        public long startTime = lastDisplayTime;
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(t * 1000L);
                                if (startTime != lastDisplayTime) {
                                    Log.i("display", "stop " + startTime + " by " + lastDisplayTime);
                                    return;
                                }
                                // hide current display
                                instance.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The clear runs on the main thread through the
                                            // handler, because this thread may not touch views.
                                            instance.showMaterial(null);
                                        }
                                    });
                            } catch (Exception e) {
                                Log.e("display", e.toString(), e);
                            }
                        }
                    }).start();
            } else {
                // clear display
                barcodeTitleTv.setText("");
                barcodeEt.setText("");
                name1Tv.setText("");
                name2Tv.setText("");
                retailPriceTv.setText("");
                vipPriceTv.setText("");
                stockTv.setText("");
            }
        } catch (Throwable t) {
            Log.e("main", t.toString(), t);
            ToastWrapper.makeText(instance, t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Can be called from any thread, because the focus request is posted to the main handler. It
     * requires instance and its handler to be set already.
     */
    public static void focusBarcodeInput() {
        instance.handler.post(new Runnable() {
                @Override
                public void run() {
                   try {
                       instance.barcodeEt.setFocusable(true);
                       instance.barcodeEt.requestFocus();
                   } catch (Throwable t) {
                       Log.e("main", t.toString(), t);
                   }
                }
            });
    }

    /**
     * Lets worker threads and callbacks show a toast by posting it to the main thread.
     */
    public static void showToast(final String message, final int length) {
        instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastWrapper.makeText(instance, message, length).show();
                }
            });

    }

    /**
     * Called from the local lookup on a worker thread. A null material gives a short "not found"
     * toast with the barcode filled into the string resource; otherwise showMaterial is posted to
     * the main thread.
     */
    public  void showResult(final String barCode, final Goods material) {
        if (material == null) {
            // barcode does not exist
            showToast(instance.getResources().getString(R.string.barcode_not_found, barCode), Toast.LENGTH_SHORT);
        } else {
            instance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        instance.showMaterial(material);
                    }
                });
        }
    }
}
