/*
 * Robolectric tests for the play screen, opened from the menu's play button. A spin spends one
 * stored spin, the dialog offers the label under the pointer, and ADD moves that label into the
 * stored score. The tests cover the wheel stopping on a chosen slice, the ad-pending flag, and the
 * hour-long lock after the last spin and how the earn screen sees it. They also cover the sound
 * players, the offline dialog and the score the menu shows on return.
 */
package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
public class PlayWithSpinnerActivityTest {
    private ActivityController<MainActivity> menu;
    private ActivityController<PlayWithSpinnerActivity> controller;
    private PlayWithSpinnerActivity play;

    @Before
    public void setUp() {
        Device.reset();
        menu = Device.launch();
        menu.get().playButton.performClick();
        controller = Device.open(menu, PlayWithSpinnerActivity.class);
        play = controller.get();
    }

    /**
     * Reads the label under the pointer from the wheel's final position, for comparison with what
     * the result dialog offers.
     */
    private String sliceUnderPointer() {
        return Device.sliceUnderPointer(play.luckyWheel, play.luckyItems);
    }

    /**
     * Spins, waits five seconds for the wheel to stop, checks that the dialog names the label
     * under the pointer, and returns that label.
     */
    private String spin() {
        play.spinButton.performClick();
        Device.idle(Duration.ofSeconds(5));
        String label = sliceUnderPointer();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("You got " + label + "\n"));
        return label;
    }

    private int stored(String key) {
        return Device.prefs().getInt(key, -1);
    }

    @Test
    public void aSpinSpendsOneAndAddAddsTheLabelUnderThePointer() {
        // The second click lands while the wheel is still turning and spends nothing, so the 25
        // spins fall only to 24.
        play.spinButton.performClick();
        play.spinButton.performClick();
        assertEquals("24", play.spinsText.getText().toString());
        assertEquals(24, stored(DataKeys.KEY_SPINS_LEFT));
        Device.idle(Duration.ofSeconds(5));
        String label = sliceUnderPointer();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("You got " + label + "\n"));
        Device.tap(FancyGifDialog.dg, "ADD");
        // Starting from a score of 0, ADD makes the score equal to the label.
        assertEquals(label, play.userScore.getText().toString());
        assertEquals(Integer.parseInt(label), stored(DataKeys.KEY_USER_SCORE));

        // With an ad marked pending, a spin is refused with a wait toast and the stored spins stay
        // at 24.
        play.isAdPending = true;
        play.spinButton.performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(24, stored(DataKeys.KEY_SPINS_LEFT));
    }

    @Test
    public void theAdsAnswerLoadedOrFailedFreesTheButtonAndCancelAddsNothing() {
        // Whether the ad loads or fails, ADD leaves isAdPending false, so the button is free
        // again; CANCEL keeps the score, and three spins leave 25 - 3 = 22.
        spin();
        Device.tap(FancyGifDialog.dg, "ADD");
        assertFalse(play.isAdPending);

        MobileAds.failLoads = true;
        spin();
        Device.tap(FancyGifDialog.dg, "ADD");
        assertFalse(play.isAdPending);

        int score = stored(DataKeys.KEY_USER_SCORE);
        spin();
        Device.tap(FancyGifDialog.dg, "CANCEL");
        assertEquals(score, stored(DataKeys.KEY_USER_SCORE));
        assertEquals(22, stored(DataKeys.KEY_SPINS_LEFT));
    }

    @Test
    public void theWheelStopsWithTheTargetSliceUnderThePointer() {
        // Target indexes are 1-based: index 4 must stop on luckyItems.get(3), and the dialog must
        // offer rewardLabels.get(3).
        for (int index : new int[]{1, 4, 10}) {
            play.luckyWheel.startLuckyWheelWithTargetIndex(index);
            Device.idle(Duration.ofSeconds(5));
            assertEquals(play.luckyItems.get(index - 1).text, sliceUnderPointer());
            assertTrue(Device.texts(FancyGifDialog.dg).contains("You got " + play.rewardLabels.get(index - 1) + "\n"));
            Device.tap(FancyGifDialog.dg, "CANCEL");
        }
    }

    @Test
    public void theLastSpinLocksTheButtonForAnHourKeptAcrossStops() {
        // With one spin left, the spin spends the last one and starts a one-hour lock, which reads
        // 00:59:5x after five seconds of spinning.
        Device.prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 1).commit();
        spin();
        Device.tap(FancyGifDialog.dg, "CANCEL");
        assertEquals("0", play.spinsText.getText().toString());
        assertEquals(View.VISIBLE, play.timerLayout.getVisibility());
        assertTrue(play.timeText.getText().toString().matches("00:59:5\\d"));
        play.spinButton.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Enough Spins"));

        // While the screen is stopped the timer text does not change, even after 30 minutes away;
        // resuming recomputes it as 00:29:xx.
        controller.pause().stop();
        String shown = play.timeText.getText().toString();
        Device.away(Duration.ofMinutes(30));
        assertEquals(shown, play.timeText.getText().toString());
        controller.restart().resume();
        Device.idle(Duration.ofSeconds(1));
        assertTrue(play.timeText.getText().toString(), play.timeText.getText().toString().matches("00:29:\\d\\d"));
        controller.pause().stop();
        // A new earn screen opened during the lock refuses a spin with "Spin Time Is Running", so
        // the lock is read from shared preferences.
        ActivityController<EarnFreeSpinActivity> free = Robolectric.buildActivity(EarnFreeSpinActivity.class).setup();
        free.get().spinButton.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Spin Time Is Running"));
        free.pause().stop().destroy();

        // 31 more minutes makes 61 in all, so the lock is over: spins return to 25, the timer
        // hides and the click flag clears.
        Device.away(Duration.ofMinutes(31));
        controller.restart().resume();
        assertEquals("25", play.spinsText.getText().toString());
        assertEquals(View.INVISIBLE, play.timerLayout.getVisibility());
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true));
    }

    @Test
    public void withSoundOnTheSpinSoundPlaysAndIsRenewedWhenTheWheelStops() {
        // The player held before the click reaches END when the click replaces it. The playing one
        // reaches END when the wheel stops and is replaced by a new idle player, and that last one
        // reaches END on destroy.
        MediaPlayer first = play.soundPlayer;
        play.spinButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer playing = play.soundPlayer;
        assertTrue(playing.isPlaying());
        Device.idle(Duration.ofSeconds(5));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertNotSame(playing, play.soundPlayer);
        assertFalse(play.soundPlayer.isPlaying());
        MediaPlayer last = play.soundPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void offlineASpinShowsTheNoConnectionDialog() {
        // Offline, a spin shows the no-connection dialog and no spin count is stored.
        Device.offline();
        play.spinButton.performClick();
        assertTrue(Device.texts(Device.latestDialog()).contains("No internet connection"));
        assertEquals(-1, stored(DataKeys.KEY_SPINS_LEFT));
    }

    @Test
    public void backReturnsToTheMenuWhichShowsTheNewScore() {
        // The menu reached by back shows the score that the added label set.
        String label = spin();
        Device.tap(FancyGifDialog.dg, "ADD");
        play.backButton.performClick();
        Device.back(controller, menu);
        assertEquals(label, menu.get().userScore.getText().toString());
    }
}
