/*
 * Robolectric tests of the daily reward path as a user takes it: from the main menu to
 * DailyRewardActivity, a claim, back to the menu, and the menu's countdown labels as time passes.
 * Device drives the lifecycles, the clocks and connectivity; each test begins from a reset device
 * and a freshly launched menu.
 */
package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardActivityTest {
    private ActivityController<MainActivity> menu;

    @Before
    public void setUp() {
        Device.reset();
        menu = Device.launch();
    }

    /**
     * Follows the real route: the menu's button starts the screen, Device.open checks the started
     * intent and stops the menu, then the claim is tapped.
     */
    private ActivityController<DailyRewardActivity> claimFromTheMenu() {
        menu.get().dailyRewardButton.performClick();
        ActivityController<DailyRewardActivity> daily = Device.open(menu, DailyRewardActivity.class);
        daily.get().claimButton.performClick();
        return daily;
    }

    private String label() {
        return menu.get().timeSlotOne.getText().toString();
    }

    @Test
    public void claimAddsTheDailyPointsAndStartsTheMenuCountdown() {
        ActivityController<DailyRewardActivity> daily = claimFromTheMenu();
        assertEquals("10", daily.get().userScore.getText().toString());
        assertEquals(10, Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertTrue(Device.prefs().getBoolean(DataKeys.KEY_DAILY_TIME_SETUP, false));
        daily.get().backButton.performClick();
        Device.back(daily, menu);
        Device.idle(Duration.ofSeconds(1));
        assertEquals("10", menu.get().userScore.getText().toString());
        // One idle second has ticked the menu's countdown, so its label reads 23:59:5x; on failure
        // the message is the label itself.
        assertTrue(label(), label().matches("23:59:5\\d"));
        assertEquals(label(), menu.get().timeSlotBottom.getText().toString());
    }

    @Test
    public void aSecondClaimWhileTheCountdownRunsAddsNothing() {
        ActivityController<DailyRewardActivity> daily = claimFromTheMenu();
        // The setup flag is still set, so this claim only shows the dialog that dg holds.
        daily.get().claimButton.performClick();
        assertEquals(10, Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals("10", daily.get().userScore.getText().toString());
        assertTrue(Device.texts(FancyGifDialog.dg).contains("You have taken today's reward"));
    }

    @Test
    public void offlineTheNoConnectionDialogShows() {
        Device.offline();
        // Built after going offline, so onCreate itself shows the no-connection dialog.
        DailyRewardActivity daily = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        assertTrue(Device.texts(Device.latestDialog()).contains("No internet connection"));
        daily.claimButton.performClick();
        // The network check swallows the claim tap, so the score stays 0.
        assertEquals(0, Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void theCountdownCountsTimeAwayAndEndsReadyForTheNextClaim() {
        ActivityController<DailyRewardActivity> daily = claimFromTheMenu();
        daily.get().backButton.performClick();
        Device.back(daily, menu);
        Device.idle(Duration.ofSeconds(1));
        menu.pause().stop();
        String shown = label();
        Device.away(Duration.ofHours(2));
        // A stopped menu does not tick: two hours away leave the label unchanged.
        assertEquals(shown, label());
        menu.restart().resume();
        Device.idle(Duration.ofSeconds(1));
        // Device.away also moved the stored deadline back two hours, so the resumed countdown
        // reads 21:59:5x.
        assertTrue(label(), label().matches("21:59:5\\d"));

        menu.pause().stop();
        // Twenty-two more hours make 24 in all, past the deadline, so the menu shows Ready and the
        // score stays 10 until the next claim makes it 20.
        Device.away(Duration.ofHours(22));
        menu.restart().resume();
        assertEquals("Ready", label());
        assertEquals(10, Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        claimFromTheMenu();
        assertEquals(20, Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void aCountdownEndingOnTheMenuLeavesTheFreeSpinQuotaRunning() {
        Device.prefs().edit().putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, true).commit();
        ActivityController<DailyRewardActivity> daily = claimFromTheMenu();
        daily.get().backButton.performClick();
        Device.back(daily, menu);
        Device.idle(Duration.ofHours(24).plusSeconds(1));
        assertEquals("Ready", label());
        // With true as the default, only a stored false passes: the menu cleared the setup flag
        // when its countdown ended.
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_DAILY_TIME_SETUP, true));
        assertTrue(Device.prefs().getBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false));
    }
}
