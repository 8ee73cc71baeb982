/*
 * Keeps install facts in a preferences file of its own, "install_data", apart from the default
 * preferences the screens use. onCreate writes the first-launch date once. The nested receiver
 * writes the referrer, its decoded form and the time it arrived, then sends a local broadcast. The
 * static getters read each value back, with null for anything never written.
 */
package com.jalvivik.linux.cashworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Date;

/**
 * Records the date of the first launch, and what the store's install-referrer broadcast tells:
 * the referrer as sent, URL-decoded, and the date it came. MainActivity reads them back.
 */
public class Application extends android.app.Application {
    private static final String PREFS_NAME = "install_data";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_REFERRER_DATE = "referrer_date";
    private static final String KEY_REFERRER_RAW = "referrer_raw";
    private static final String KEY_REFERRER_DECODED = "referrer_decoded";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Text in the default locale's date-time style, so stored dates are for display only and are
     * never parsed or compared here.
     */
    private static String now() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only a start that finds no stored value writes one, so later starts keep the first date;
        // commit writes before onCreate returns.
        if (getFirstLaunch(this) == null) {
            prefs(this).edit().putString(KEY_FIRST_LAUNCH, now()).commit();
        }
    }

    /**
     * Detection rests on the raw value alone, so it can be true while the decoded value is null.
     */
    public static boolean isReferrerDetected(Context context) {
        return getReferrerDataRaw(context) != null;
    }

    public static String getFirstLaunch(Context context) {
        return prefs(context).getString(KEY_FIRST_LAUNCH, null);
    }

    public static String getReferrerDate(Context context) {
        return prefs(context).getString(KEY_REFERRER_DATE, null);
    }

    public static String getReferrerDataRaw(Context context) {
        return prefs(context).getString(KEY_REFERRER_RAW, null);
    }

    public static String getReferrerDataDecoded(Context context) {
        return prefs(context).getString(KEY_REFERRER_DECODED, null);
    }

    /**
     * Receives the store's com.android.vending.INSTALL_REFERRER broadcast, records its "referrer"
     * extra and tells MainActivity through the local broadcast "ACTION_UPDATE_DATA".
     */
    public static class InstallReferrerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String raw = intent.getStringExtra("referrer");
            if (raw == null) {
                return;
            }
            // Stays null when decoding fails: "%zz" is a malformed escape and throws, while
            // "a%3Db+c" decodes to "a=b c".
            String decoded = null;
            try {
                decoded = URLDecoder.decode(raw, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Each broadcast overwrites all three values; a null decoded value removes its key, so
            // the decoded getter then returns null.
            prefs(context).edit()
                    .putString(KEY_REFERRER_RAW, raw)
                    .putString(KEY_REFERRER_DECODED, decoded)
                    .putString(KEY_REFERRER_DATE, now())
                    .commit();
            // Sent only after commit, so a listener that reads the getters sees the new values.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
        }
    }
}
