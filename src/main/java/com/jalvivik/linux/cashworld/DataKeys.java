package com.jalvivik.linux.cashworld;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * The shared-preference keys that the screens share, the connectivity check that every screen
 * makes before it acts, and the dialog that the daily reward and wallet screens show offline.
 */
public class DataKeys {
    public static final String KEY_USER_SCORE = "user_score";
    public static final String KEY_SOUND_FLAG = "sound_flag";

    // The daily reward countdown of the main menu.
    public static final String KEY_DAILY_TIME_SETUP = "daily_time_setup";
    public static final String KEY_DAILY_TIME_MILLIS = "daily_time_millis";
    public static final String KEY_DAILY_TIME_EDIT = "daily_time_edit";
    public static final String KEY_DAILY_TIME_IS_RUNNING = "daily_time_is_running";

    // The spin wheel: spins left and the cooldown that locks the spin button.
    public static final String KEY_SPINS_LEFT = "spins_left";
    public static final String KEY_IS_BUTOON_CLICK = "is_button_click";
    public static final String KEY_TIME_MILLIS = "time_millis";
    public static final String KEY_TIME_EDIT = "time_edit";
    public static final String KEY_TIME_IS_RUNNING = "time_is_running";

    // The free-spin wheel: trials left and the quota countdown that locks the free button.
    public static final String KEY_SPIN_TRIALS = "spin_trials";
    public static final String KEY_FREE_BUTTON_CLICK = "free_button_click";
    public static final String KEY_FREE_TIME_MILLIS = "free_time_millis";
    public static final String KEY_FREE_TIME_EDIT = "free_time_edit";
    public static final String KEY_FREE_TIME_IS_RUNNING = "free_time_is_running";

    // The signed-in user.
    public static final String KEY_CURRENT_USER_EXIST = "current_user_exist";
    public static final String KEY_CURRENT_USER_STACK = "current_user_stack";
    public static final String KEY_CURRENT_USER_EMAIL = "current_user_email";
    public static final String KEY_CURRENT_USER_NAME = "current_user_name";
    public static final String KEY_CURRENT_USER_PHOTO_URL = "current_user_photo_url";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The same no-connection dialog as the other screens build: it cannot be cancelled, and EXIT
     * goes to the home screen, finishes the activity and ends the process.
     */
    public static AlertDialog.Builder noInternetDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
                activity.finish();
                System.exit(0);
            }
        });
        return builder;
    }
}
