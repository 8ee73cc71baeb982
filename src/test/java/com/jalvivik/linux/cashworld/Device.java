package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.jalvivik.linux.cashworld.WheelerBase.LuckyWheelView;
import com.jalvivik.linux.cashworld.WheelerBase.model.LuckyItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

/**
 * What the tests do as the device and its user: launch, move between screens, tap dialog buttons,
 * let time pass, and read the screen and the stored values.
 */
final class Device {
    private Device() {
    }

    /** A fresh device: its media decoder knows the app's sounds, ads load, no one is signed in. */
    static void reset() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        MobileAds.failLoads = false;
        MobileAds.closeVideosEarly = false;
        FirebaseAuth.getInstance().signOut();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Starts the app as a launcher does, from the manifest's launcher intent. */
    static ActivityController<MainActivity> launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Opens the screen that from has just started, as the system does: from pauses, then stops. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> to = Robolectric.buildActivity(screen, intent).setup();
        from.stop();
        return to;
    }

    /** Returns from a screen that has finished to the one below it. */
    static void back(ActivityController<?> from, ActivityController<?> to) {
        assertTrue(from.get().isFinishing());
        from.pause();
        to.restart().resume();
        from.stop().destroy();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Time passes with the app in the background: Robolectric's clock jumps, and so do the stored
     * deadlines, which the app reads against the real clock; then what has come due runs once.
     */
    static void away(Duration duration) {
        SharedPreferences.Editor edit = prefs().edit();
        for (String key : new String[]{DataKeys.KEY_DAILY_TIME_EDIT, DataKeys.KEY_TIME_EDIT, DataKeys.KEY_FREE_TIME_EDIT}) {
            if (prefs().contains(key)) {
                edit.putLong(key, prefs().getLong(key, 0) - duration.toMillis());
            }
        }
        edit.commit();
        ShadowSystemClock.advanceBy(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The label of the slice under a wheel's pointer; the slices turn as the wheel's first child. */
    static String sliceUnderPointer(LuckyWheelView wheel, List<LuckyItem> items) {
        float rotation = (wheel.getChildAt(0).getRotation() % 360 + 360) % 360;
        return items.get(Math.round((360 - rotation) / (360f / items.size())) % items.size()).text;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text that a view and the views in it show, one line each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Taps the button of a showing dialog that says word. */
    static void tap(Dialog dialog, String word) {
        assertTrue(dialog.isShowing());
        Button button = find(dialog.getWindow().getDecorView(), word);
        if (button == null) {
            fail("no button " + word + " in\n" + texts(dialog));
        }
        button.performClick();
        idle(Duration.ZERO);
    }

    private static Button find(View view, String word) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(word)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps EXIT in the no-connection dialog. The app then ends its process, so System.exit is
     * refused for that tap alone, to see what it did before.
     */
    @SuppressWarnings("removal")
    static void tapExit(Dialog dialog) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(dialog, "EXIT");
            fail("EXIT did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
