/*
 * isRegistered reads the stored serial and passes it, with the product number from getDeviceId, to
 * verifySerial. That method rebuilds the public key from PUBLIC_KEY on every call and checks the
 * decoded serial as a signature over the product's UTF-8 bytes. Every failure, from a missing
 * serial to bad Base64 or a wrong signature, ends in false rather than an exception.
 */
package app.license;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import cn.zendatix.queryprice.MainActivity;

/**
 * The licence check. A device's product number is its Android id; a valid serial is the vendor's
 * SHA256withRSA signature of that product number, Base64 encoded, checked here against the
 * vendor's public key. Only the vendor can make one: its private key is not in this project. The
 * stored serial is in the "register" preferences under "register.serial".
 */
public class LicenseChecker {
    /**
     * Base64 of an X.509-encoded key, the form X509EncodedKeySpec in verifySerial expects; if this
     * text changes, no existing serial verifies.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjDQ5TtbNZ4lKN2Cvv+hSvYh2caXvjkz49BANBkgYMyXu"
            + "xvHyeNfH4+PY2jPeKcum5sAyAE+LNJylftJJkYDA4zlRpbObT3MGrPDlF6ZSMJX6DsP5QZUlcV5VToHFw/YCC/aX"
            + "dmdLryB8EeohTTWyRI6eF+Ch6bXpcoaLE8j5ht7d+QIMHW9DAIPHibXUaHBPeY+RNk+ocksuQ7nbWSfzTajufS0B"
            + "ZGXlBb0x261pRw5SBBCFj/e4IjIPoHVmu1M1QBzmnP3QwMjwkFmJNQezPHoVBCe4nkWmDS6nEjlfBn0B9EROR8M/"
            + "8+kkWSYWe8830PkFzdv9+gfY6+aJQefOPQIDAQAB";

    public static String getDeviceId() {
        String id = null;
        try {
            // Any failure to read the id is logged and an empty string is returned instead, so
            // callers always get a non-null product number.
            id = Settings.Secure.getString(MainActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            Log.e("license", t.toString(), t);
        }
        return id == null ? "" : id;
    }

    public static String getProductNumber() {
        return getDeviceId();
    }

    /** The stored serial, or null. */
    public static String getSerialNumber() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = MainActivity.instance.getSharedPreferences("register", 0);
        return preferences.getString("register.serial", null);
    }

    public static boolean isRegistered() {
        String serial = getSerialNumber();
        // A missing serial is rejected before any key or signature work is done.
        return serial != null && verifySerial(getProductNumber(), serial);
    }

    /** True when serial is the vendor's signature of product. */
    public static boolean verifySerial(String product, String serial) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(product.getBytes(StandardCharsets.UTF_8));
            // trim drops the spaces and line breaks around a pasted serial before it is decoded.
            return signature.verify(Base64.decode(serial.trim(), Base64.DEFAULT));
        } catch (Throwable t) {
            Log.w("license", "serial rejected: " + t);
            return false;
        }
    }
}
