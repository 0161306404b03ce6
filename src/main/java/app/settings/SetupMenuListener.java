/*
 * Opens the setup dialog from a popup menu item, but only for a registered install; otherwise it
 * shows a toast and stops. It inflates the dialog, fills each control from SettingsStore and
 * StyleHelper.style, and attaches one listener per control. Radio buttons write their choice
 * straight back, text fields save on each key event and reveal an undo or status icon, and undo
 * icons restore values from the config objects read here. A TabHost splits the controls into four
 * tabs before the dialog is shown, and closing it returns focus through CloseDialogListener.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;
import cn.zendatix.queryprice.utils.Style;
import app.license.LicenseChecker;

public class SetupMenuListener implements OnMenuItemClickListener {
  /**
   * Popup menu that is dismissed before the dialog opens.
   */
  public final PopupMenu menu;

  public SetupMenuListener(PopupMenu menu) {
    this.menu = menu;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    //dismiss pop-up menu
    try {
      // Dismiss failures are swallowed so the flow continues.
      menu.dismiss();
    }
    catch (Throwable e) {}

    // Unregistered installs get a long toast and no dialog.
    if (LicenseChecker.isRegistered() == false) {
      ToastWrapper.makeText(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.unregistered), Toast.LENGTH_LONG).show();
      return false;
    }

    // The dialog is built on MainActivity.instance, so that activity must exist when the menu item
    // fires.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.instance);

    LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
    View view = inflater.inflate(R.layout.setup_dialog, null);
    builder.setTitle(R.string.setup);
    builder.setView(view);

    // Not cancelable, so the back key does not close it and the close button with its
    // CloseDialogListener is the way out.
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.close,
      new CloseDialogListener()
    );

    // ShopNameUndoListener keeps this object and restores the name from it; a null name shows as
    // empty text.
    final SettingsStore.ShopConfig shopSettings = SettingsStore.getShopConfig();
    ((EditText)view.findViewById(R.id.shop_name_et)).setText(shopSettings.name == null ? "" : shopSettings.name);
    ((ImageView)view.findViewById(R.id.shop_name_undo_iv)).setOnClickListener(new ShopNameUndoListener(view, shopSettings));
    ((EditText)view.findViewById(R.id.shop_name_et)).setOnKeyListener(new ShopNameKeyListener(view));

    // Display Stay
    final double stay = SettingsStore.getDisplayStay();
    // Truncation picks the button: 30.0 and 30.9 both give 30 and check the 30-second option,
    // while any value other than -1, 30, 60 or 300 leaves all four unchecked.
    int idx = (int)stay;
    switch(idx) {
      case -1:
        ((RadioButton)view.findViewById(R.id.display_stay_always_rb)).setChecked(true);
        break;
      case 30:
        ((RadioButton)view.findViewById(R.id.display_stay_30s_rb)).setChecked(true);
        break;
      case 60:
        ((RadioButton)view.findViewById(R.id.display_stay_1m_rb)).setChecked(true);
        break;
      case 300:
        ((RadioButton)view.findViewById(R.id.display_stay_5m_rb)).setChecked(true);
        break;
      default:
        break;
    }
    ((RadioButton)view.findViewById(R.id.display_stay_always_rb)).setOnClickListener(new ForeverStayClickListener());
    ((RadioButton)view.findViewById(R.id.display_stay_30s_rb)).setOnClickListener(new Stay30ClickListener());
    ((RadioButton)view.findViewById(R.id.display_stay_1m_rb)).setOnClickListener(new Stay60ClickListener());
    ((RadioButton)view.findViewById(R.id.display_stay_5m_rb)).setOnClickListener(new Stay300ClickListener());

    // Enable Vip Price
    boolean useVipPrice = SettingsStore.isVipPriceEnabled();
    // Exactly one of the two VIP price buttons is checked, from the stored flag.
    if (useVipPrice) {
        ((RadioButton)view.findViewById(R.id.enable_vip_price)).setChecked(true);
    }
    else {
        ((RadioButton)view.findViewById(R.id.disable_vip_price)).setChecked(true);
    }
    ((RadioButton)view.findViewById(R.id.enable_vip_price)).setOnClickListener(new VipPriceOnClickListener());
    ((RadioButton)view.findViewById(R.id.disable_vip_price)).setOnClickListener(new VipPriceOffClickListener());

    // Stock buttons follow the same pattern: StockOnClickListener enables and DisableStockListener
    // disables.
    boolean isStockEnabled = SettingsStore.isStockEnabled();
    if (isStockEnabled) {
      ((RadioButton)view.findViewById(R.id.enable_stock)).setChecked(true);
    }
    else {
      ((RadioButton)view.findViewById(R.id.disable_stock)).setChecked(true);
    }
    ((RadioButton)view.findViewById(R.id.enable_stock)).setOnClickListener(new StockOnClickListener());
    ((RadioButton)view.findViewById(R.id.disable_stock)).setOnClickListener(new DisableStockListener());

    // 1 checks the U-disk option and 2 the server option, the same values UDiskSourceListener and
    // ServerSourceListener store; other values leave both unchecked.
    int dataSource = SettingsStore.getDataSource();
    switch(dataSource) {
      case 1:
        ((RadioButton)view.findViewById(R.id.data_source_u_disk)).setChecked(true);
        break;
      case 2:
        ((RadioButton)view.findViewById(R.id.data_source_server)).setChecked(true);
        break;
      default:
        break;
    }
    ((RadioButton)view.findViewById(R.id.data_source_u_disk)).setOnClickListener(new UDiskSourceListener());
    ((RadioButton)view.findViewById(R.id.data_source_server)).setOnClickListener(new ServerSourceListener());

    // The three undo listeners share this object and copy back its host, user or password, while
    // the key listeners save all server fields on every key.
    SettingsStore.ServerConfig serverSettings = SettingsStore.getServerConfig();
    ((EditText)view.findViewById(R.id.server_host_et)).setText(serverSettings.host == null ? "" : serverSettings.host);
    ((EditText)view.findViewById(R.id.server_user_et)).setText(serverSettings.user == null ? "" : serverSettings.user);
    ((EditText)view.findViewById(R.id.server_password_et)).setText(serverSettings.password == null ? "" : serverSettings.password);
    ((ImageView)view.findViewById(R.id.server_host_undo_iv)).setOnClickListener(new ServerHostUndoListener(view, serverSettings));
    ((ImageView)view.findViewById(R.id.server_user_undo_iv)).setOnClickListener(new ServerUserUndoListener(view, serverSettings));
    ((ImageView)view.findViewById(R.id.server_password_undo_iv)).setOnClickListener(new ServerPasswordUndoListener(view, serverSettings));
    ((EditText)view.findViewById(R.id.server_host_et)).setOnKeyListener(new ServerHostKeyListener(view));
    ((EditText)view.findViewById(R.id.server_user_et)).setOnKeyListener(new ServerUserKeyListener(view));
    ((EditText)view.findViewById(R.id.server_password_et)).setOnKeyListener(new ServerPasswordKeyListener(view));

    // Each color field below shows the stored color without its leading hash, so "#00FF00" appears
    // as "00FF00"; the key listeners add the hash back when saving, and null shows as empty.
    final Style defaultStyle = StyleHelper.defaultStyle;
    ((EditText)view.findViewById(R.id.shop_name_color_et)).setText(StyleHelper.style.shopNameFontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.shopNameFontColor));
    ((EditText)view.findViewById(R.id.barcode_color_et)).setText(StyleHelper.style.barcodeFontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.barcodeFontColor));
    ((EditText)view.findViewById(R.id.name1_color_et)).setText(StyleHelper.style.name1FontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.name1FontColor));
    ((EditText)view.findViewById(R.id.name2_color_et)).setText(StyleHelper.style.name2FontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.name2FontColor));
    ((EditText)view.findViewById(R.id.price_color_et)).setText(StyleHelper.style.priceFontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.priceFontColor));
    ((EditText)view.findViewById(R.id.vip_price_color_et)).setText(StyleHelper.style.vipPriceFontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.vipPriceFontColor));
    ((EditText)view.findViewById(R.id.stock_color_et)).setText(StyleHelper.style.stockFontColor == null ? "" : StyleHelper.stripLeadingHash(StyleHelper.style.stockFontColor));
    ((EditText)view.findViewById(R.id.shop_name_color_et)).setOnKeyListener(new ShopNameColorKeyListener(view));
    ((EditText)view.findViewById(R.id.barcode_color_et)).setOnKeyListener(new BarcodeColorKeyListener(view));
    ((EditText)view.findViewById(R.id.name1_color_et)).setOnKeyListener(new Name1ColorKeyListener(view));
    ((EditText)view.findViewById(R.id.name2_color_et)).setOnKeyListener(new Name2ColorKeyListener(view));
    ((EditText)view.findViewById(R.id.price_color_et)).setOnKeyListener(new PriceColorKeyListener(view));
    ((EditText)view.findViewById(R.id.vip_price_color_et)).setOnKeyListener(new VipPriceColorKeyListener(view));
    ((EditText)view.findViewById(R.id.stock_color_et)).setOnKeyListener(new StockColorKeyListener(view));

    TabHost tabHost = (TabHost)view.findViewById(R.id.tabHost);
    // setup() must run before addTab because this TabHost comes from an inflated layout rather
    // than a TabActivity.
    tabHost.setup();

    //tab1 is the Setup, tab2 the Shop, tab3 the Server, tab4 the Style
    TabSpec ts1 = tabHost.newTabSpec(MainActivity.instance.getResources().getString(R.string.setup)).setIndicator(MainActivity.instance.getResources().getString(R.string.setup)).setContent(R.id.tab1);
    // Tabs are added in the order Setup, Shop, Server, Style, and each uses its localized title as
    // both tag and indicator.
    tabHost.addTab(ts1);
    TabSpec ts2 = tabHost.newTabSpec(MainActivity.instance.getResources().getString(R.string.shop)).setIndicator(MainActivity.instance.getResources().getString(R.string.shop)).setContent(R.id.tab2);
    tabHost.addTab(ts2);
    TabSpec ts3 = tabHost.newTabSpec(MainActivity.instance.getResources().getString(R.string.server)).setIndicator(MainActivity.instance.getResources().getString(R.string.server)).setContent(R.id.tab3);
    tabHost.addTab(ts3);
    TabSpec ts4 = tabHost.newTabSpec(MainActivity.instance.getResources().getString(R.string.style)).setIndicator(MainActivity.instance.getResources().getString(R.string.style)).setContent(R.id.tab4);
    // The first tab added, Setup, is the one selected when the dialog appears.
    tabHost.addTab(ts4);

    // AlertDialog
    builder.show();

    // The dialog is shown without keeping a reference, and false leaves the menu click unconsumed.
    return false;
  }

}
