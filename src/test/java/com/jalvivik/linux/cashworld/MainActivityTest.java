/*
 * Robolectric tests for the main menu: what launch shows and plays, the referral code and share
 * link, and the offline dialog. They also cover the buttons that open each screen, the sound
 * toggle and its effect on another screen, the rate, share and refer actions, the exit prompt and
 * the install-referrer broadcast. Each test starts from Device.reset, launches the menu through
 * Device.launch, then checks views, stored preferences and the intents Robolectric records.
 */
package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Device.reset();
    }

    /**
     * Robolectric's drawable shadow keeps the resource id a drawable was built from, so the sound
     * button's background can be compared with R.drawable.sound_on or sound_off.
     */
    private static int drawableId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheMenuPlaysAndKeepsOneReferralCode() throws InterruptedException {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity menu = controller.get();
        assertEquals("0", menu.userScore.getText().toString());
        assertEquals("Ready", menu.timeSlotBottom.getText().toString());
        assertEquals(R.drawable.sound_on, drawableId(menu.soundButton.getBackground()));
        assertTrue(menu.backgroundPlayer.isPlaying());
        assertTrue(menu.backgroundPlayer.isLooping());
        LottieAnimationView rabbit = menu.findViewById(R.id.rabbitView);
        // The rabbit animation's composition loads asynchronously, so this polls up to 100 times,
        // 20 ms apart (about two seconds at most), idling the main looper each time until it is
        // set.
        for (int i = 0; i < 100 && rabbit.getComposition() == null; i++) {
            Thread.sleep(20);
            Device.idle(Duration.ZERO);
        }
        // Another 100 ms of looper time lets both animations advance past zero progress.
        Device.idle(Duration.ofMillis(100));
        // Both have played (Robolectric plays an endless loop once).
        assertTrue(rabbit.getProgress() > 0);
        assertTrue(((LottieAnimationView) menu.findViewById(R.id.ballonsView)).getProgress() > 0);

        // The code is five digits or capital letters, and it becomes the share link's referrer
        // parameter beside the app's package id.
        String code = MainActivity.getCode(menu);
        assertTrue(code, code.matches("[0-9A-Z]{5}"));
        Uri shareUrl = Uri.parse(menu.shareUrl);
        assertEquals("com.jalvivik.linux.cashworld", shareUrl.getQueryParameter("id"));
        assertEquals(code, shareUrl.getQueryParameter("referrer"));
        // After the first menu is destroyed, a new launch must return the same code, so the code
        // is kept rather than made anew on each launch.
        controller.pause().stop().destroy();
        assertEquals(code, MainActivity.getCode(Device.launch().get()));
    }

    @Test
    public void offlineTheNoConnectionDialogShowsAndExitGoesHome() {
        // Going offline before launch makes the menu show the no-connection dialog at once; its
        // exit action starts the home screen and finishes the menu.
        Device.offline();
        MainActivity menu = Device.launch().get();
        Dialog dialog = Device.latestDialog();
        assertTrue(Device.texts(dialog).contains("No internet connection"));
        Device.tapExit(dialog);
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void offlineAButtonShowsTheNoConnectionDialog() {
        MainActivity menu = Device.launch().get();
        // Going offline after launch means the dialog comes from the button's own check, and no
        // screen is started.
        Device.offline();
        menu.playButton.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(Device.texts(Device.latestDialog()).contains("No internet connection"));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        ActivityController<MainActivity> menu = Device.launch();
        // Each row pairs a button id with the screen it must open; the gift and daily-reward
        // buttons both lead to the daily reward screen.
        Object[][] buttons = {
                {R.id.ivGift, DailyRewardActivity.class},
                {R.id.ivDailyReward, DailyRewardActivity.class},
                {R.id.ivPlay, PlayWithSpinnerActivity.class},
                {R.id.ivEarnSpin, EarnFreeSpinActivity.class},
                {R.id.ivWallet, WalletActivity.class},
        };
        for (Object[] button : buttons) {
            menu.get().findViewById((Integer) button[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) button[1];
            ActivityController<? extends Activity> opened = Device.open(menu, screen);
            // Finishing the opened screen and stepping back hands control to the menu before the
            // next button is tried.
            opened.get().finish();
            Device.back(opened, menu);
        }
    }

    @Test
    public void soundButtonFlipsTheFlagIconAndMusicAndTheChoiceHolds() {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity menu = controller.get();
        // Turning sound off stores false, swaps in the off icon and stops the music.
        menu.soundButton.performClick();
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_SOUND_FLAG, true));
        assertEquals(R.drawable.sound_off, drawableId(menu.soundButton.getBackground()));
        assertFalse(menu.backgroundPlayer.isPlaying());

        // The choice survives a pause and resume, and the play screen opened with sound off
        // creates no sound player at all.
        controller.pause().resume();
        assertEquals(R.drawable.sound_off, drawableId(menu.soundButton.getBackground()));
        assertFalse(menu.backgroundPlayer.isPlaying());
        menu.playButton.performClick();
        ActivityController<PlayWithSpinnerActivity> play = Device.open(controller, PlayWithSpinnerActivity.class);
        assertNull(play.get().soundPlayer);
        play.get().backButton.performClick();
        Device.back(play, controller);

        // A second tap stores true, shows the on icon and starts the music again.
        menu.soundButton.performClick();
        assertTrue(Device.prefs().getBoolean(DataKeys.KEY_SOUND_FLAG, false));
        assertEquals(R.drawable.sound_on, drawableId(menu.soundButton.getBackground()));
        assertTrue(menu.backgroundPlayer.isPlaying());
    }

    @Test
    public void rateShareAndReferGoWhereTheySay() {
        MainActivity menu = Device.launch().get();
        // Rate opens the app's store page with a view intent, share wraps a text share of the
        // share_app_descriptions string in a chooser titled "Share via", and refer only shows a
        // coming-soon dialog.
        menu.rateUsButton.performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvivik.linux.cashworld",
                rate.getDataString());

        menu.shareButton.performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_app_descriptions), share.getStringExtra(Intent.EXTRA_TEXT));

        menu.referToFriendsButton.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Coming soon"));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity menu = Device.launch().get();
        // Back first asks for confirmation: CANCEL leaves the menu running and EXIT finishes it.
        menu.onBackPressed();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Are you sure you want to exit ?"));
        Device.tap(FancyGifDialog.dg, "CANCEL");
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        Device.tap(FancyGifDialog.dg, "EXIT");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void installReferrerIsRecordedAndReachesTheMenu() {
        MainActivity menu = Device.launch().get();
        // The first-launch value is read before the broadcast so it can be compared after the
        // application's onCreate runs again.
        String firstLaunch = Application.getFirstLaunch(menu);
        assertTrue(firstLaunch != null);
        ShadowLog.clear();
        // The referrer broadcast is sent to this package with a URL-encoded value, which is stored
        // both raw and decoded, along with a date and a log line.
        menu.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(menu.getPackageName())
                .putExtra("referrer", "utm_source%3Dfriend"));
        Device.idle(Duration.ZERO);
        assertTrue(Application.isReferrerDetected(menu));
        assertEquals("utm_source%3Dfriend", Application.getReferrerDataRaw(menu));
        assertEquals("utm_source=friend", Application.getReferrerDataDecoded(menu));
        assertTrue(Application.getReferrerDate(menu) != null);
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").stream()
                .anyMatch(log -> log.msg.equals("isReferrerDetected------------ true")));
        // Running onCreate a second time must not overwrite the first-launch value.
        menu.getApplication().onCreate();
        assertEquals(firstLaunch, Application.getFirstLaunch(menu));
    }
}
