/*
 * Robolectric tests for the earn-free-spin screen, each opened from the main menu's earn-spin
 * button as a user would. A free spin spends one stored trial, and the result dialog offers the
 * wheel's label as spins. Only a rewarded video that is watched to its reward adds that label to
 * the spin balance. A failed video hands the trial back, and a video closed early adds nothing.
 * The tests also cover the hour-long lock after the last trial, the play screen's cooldown seen
 * through shared preferences, media player release, the offline dialog and going back, reading
 * state from preferences and the screen's fields.
 */
package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EarnFreeSpinActivityTest {
    private ActivityController<MainActivity> menu;
    private ActivityController<EarnFreeSpinActivity> controller;
    private EarnFreeSpinActivity free;

    /**
     * Each test starts from Device.reset and opens this screen the way the menu's earn-spin button
     * does, so the controller and activity fields are fresh for every test.
     */
    @Before
    public void setUp() {
        Device.reset();
        menu = Device.launch();
        menu.get().earnSpinButton.performClick();
        controller = Device.open(menu, EarnFreeSpinActivity.class);
        free = controller.get();
    }

    /** Spins, and returns the label of the slice under the pointer, which the dialog offers. */
    private String spin() {
        free.spinButton.performClick();
        // Five seconds of idle time lets the wheel animation finish and the result dialog appear
        // before the slice under the pointer is read.
        Device.idle(Duration.ofSeconds(5));
        String label = Device.sliceUnderPointer(free.luckyWheelView, free.luckyItems);
        assertTrue(Device.texts(FancyGifDialog.dg).contains("You got " + label + " Free Spins"));
        return label;
    }

    /**
     * Returns -1 for a key never written, which the offline and cooldown tests use to show that no
     * trial was stored.
     */
    private int stored(String key) {
        return Device.prefs().getInt(key, -1);
    }

    @Test
    public void aFreeSpinEarnsItsSpinsThroughTheRewardedVideo() {
        String label = spin();
        // Trials start at 5 and the spin itself spends one before any video is shown, so 5 - 1
        // gives 4.
        assertEquals("4", free.trialsLeftText.getText().toString());
        assertEquals(4, stored(DataKeys.KEY_SPIN_TRIALS));
        Device.tap(FancyGifDialog.dg, "SHOW");
        // After SHOW the loading dialog is already gone, and a further spin is refused with a wait
        // toast while the video is pending.
        assertFalse(free.loadingDialog.isShowing());
        free.spinButton.performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming stands for leaving to watch the video and coming back; the reward
        // dialog appears only after this return.
        controller.pause().resume();
        Device.idle(Duration.ofSeconds(1));
        assertTrue(free.rewardDialog.isShowing());
        assertTrue(Device.texts(free.rewardDialog).startsWith(label + "\n"));
        free.rewardDialog.findViewById(R.id.AddToBalance).performClick();
        // The balance starts at 25, so a label of 10 would leave 35 spins both shown and stored.
        int spins = 25 + Integer.parseInt(label);
        assertEquals(String.valueOf(spins), free.spinsLeftText.getText().toString());
        assertEquals(spins, stored(DataKeys.KEY_SPINS_LEFT));
        assertFalse(free.rewardVideoLoaded);

        // A new play screen reads the same stored balance, so one spin there shows one fewer.
        PlayWithSpinnerActivity play = Robolectric.buildActivity(PlayWithSpinnerActivity.class).setup().get();
        play.spinButton.performClick();
        assertEquals(String.valueOf(spins - 1), play.spinsText.getText().toString());
    }

    @Test
    public void aFailedVideoGivesTheTrialBack() {
        // With loads set to fail, tapping SHOW ends in the failure toast, and the trial the spin
        // spent is handed back, from 4 to 5.
        MobileAds.failLoads = true;
        spin();
        Device.tap(FancyGifDialog.dg, "SHOW");
        assertFalse(free.loadingDialog.isShowing());
        assertEquals("Video Loading Failed ! Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("5", free.trialsLeftText.getText().toString());
        assertEquals(5, stored(DataKeys.KEY_SPIN_TRIALS));
    }

    @Test
    public void aVideoClosedBeforeItsRewardGivesNoSpinsAndLeavesTheWheelFree() {
        // With videos closing early, no reward dialog is ever created and the balance stays at 25;
        // the wheel still spins, and the second spin takes trials from 4 to 3.
        MobileAds.closeVideosEarly = true;
        spin();
        Device.tap(FancyGifDialog.dg, "SHOW");
        controller.pause().resume();
        Device.idle(Duration.ofSeconds(1));
        assertNull(free.rewardDialog);
        assertEquals("25", free.spinsLeftText.getText().toString());
        spin();
        assertEquals("3", free.trialsLeftText.getText().toString());
    }

    @Test
    public void theSpinSoundsPlayersAreReleasedWhenReplacedAndAtTheEnd() {
        // The player held before the click must reach END once the click replaces it, and the
        // player left after the wheel stops must reach END when the activity is destroyed.
        MediaPlayer first = free.spinSoundPlayer;
        free.spinButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(free.spinSoundPlayer.isPlaying());
        Device.idle(Duration.ofSeconds(5));
        MediaPlayer last = free.spinSoundPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void theLastTrialLocksTheFreeButtonForAnHourKeptAcrossStops() {
        // Starting with one trial, the spin spends the last one and starts a one-hour lock; after
        // about five seconds of spinning the timer reads 00:59:5x.
        Device.prefs().edit().putInt(DataKeys.KEY_SPIN_TRIALS, 1).commit();
        spin();
        Device.tap(FancyGifDialog.dg, "CANCEL");
        assertEquals("0", free.trialsLeftText.getText().toString());
        assertEquals(View.VISIBLE, free.freeTimerLayout.getVisibility());
        assertTrue(free.timeText.getText().toString().matches("00:59:5\\d"));
        free.spinButton.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Sorry! Your daily free spins quota is over !"));

        // The lock is kept across a stop: 30 minutes away leaves 00:29:xx on return, and 31 more
        // minutes, 61 in all, ends it, restoring 5 trials, hiding the timer and clearing the click
        // flag.
        controller.pause().stop();
        Device.away(Duration.ofMinutes(30));
        controller.restart().resume();
        Device.idle(Duration.ofSeconds(1));
        assertTrue(free.timeText.getText().toString().matches("00:29:\\d\\d"));

        controller.pause().stop();
        Device.away(Duration.ofMinutes(31));
        controller.restart().resume();
        assertEquals("5", free.trialsLeftText.getText().toString());
        assertEquals(View.INVISIBLE, free.freeTimerLayout.getVisibility());
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, true));
    }

    @Test
    public void thePlayScreensCooldownLocksTheButtonUntilItIsOver() {
        // These preferences put the play screen's cooldown ten minutes ahead with no spins left,
        // so this screen refuses a spin with "Spin Time Is Running" and stores no trial.
        Device.prefs().edit()
                .putInt(DataKeys.KEY_SPINS_LEFT, 0)
                .putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true)
                .putBoolean(DataKeys.KEY_TIME_IS_RUNNING, true)
                .putLong(DataKeys.KEY_TIME_EDIT, System.currentTimeMillis() + Duration.ofMinutes(10).toMillis())
                .commit();
        controller.pause().stop();
        controller.restart().resume();
        free.spinButton.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Spin Time Is Running"));
        assertEquals(-1, stored(DataKeys.KEY_SPIN_TRIALS));

        controller.pause().stop();
        // Eleven minutes away passes the ten-minute deadline, so on resume the spins return to 25,
        // the click flag clears and a spin works again.
        Device.away(Duration.ofMinutes(11));
        controller.restart().resume();
        assertEquals("25", free.spinsLeftText.getText().toString());
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true));
        spin();
    }

    @Test
    public void offlineASpinShowsTheNoConnectionDialog() {
        // Offline, a spin shows the no-connection dialog and no trial is stored.
        Device.offline();
        free.spinButton.performClick();
        assertTrue(Device.texts(Device.latestDialog()).contains("No internet connection"));
        assertEquals(-1, stored(DataKeys.KEY_SPIN_TRIALS));
    }

    @Test
    public void backReturnsToTheMenu() {
        // The back button leads to the menu, whose slot text still reads "Ready".
        free.backButton.performClick();
        Device.back(controller, menu);
        assertEquals("Ready", menu.get().timeSlotOne.getText().toString());
    }
}
