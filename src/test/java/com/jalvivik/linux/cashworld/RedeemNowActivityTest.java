/*
 * Robolectric tests for the redeem screen, reached from the menu through the wallet with a stored
 * score of 20000. Sign-in goes through the sign-in intent, which pick answers with an account or
 * with none, and a signed-in user is kept in preferences so that later screens show the profile.
 * Each payment dialog checks its form in a fixed order: empty fields, mismatched numbers, the
 * 12500-point minimum, then the balance. A request that passes lowers the stored score and adds a
 * UserRedeemModel under the database's "user" reference. Music follows the screen's pause and
 * resume, and the wallet shows the new score on return.
 */
package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RedeemNowActivityTest {
    private ActivityController<WalletActivity> wallet;
    private ActivityController<RedeemNowActivity> controller;
    private RedeemNowActivity redeem;

    @Before
    public void setUp() {
        // The score is stored before the menu launches, so the wallet and the redeem screen both
        // start from 20000.
        Device.reset();
        Device.prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 20000).commit();
        ActivityController<MainActivity> menu = Device.launch();
        menu.get().walletButton.performClick();
        wallet = Device.open(menu, WalletActivity.class);
        wallet.get().redeemButton.performClick();
        controller = Device.open(wallet, RedeemNowActivity.class);
        redeem = controller.get();
    }

    /** The account picker answers the sign-in Intent with an account, or with none. */
    private void pick(String email) {
        // The screen must already have started the sign-in intent for a result. A null email
        // answers RESULT_CANCELED with no data, and any other email answers RESULT_OK with name,
        // email and photo extras; the idle lets that result be handled.
        ShadowActivity.IntentForResult signIn = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        Intent account = email == null ? null : new Intent()
                .putExtra(GoogleSignIn.EXTRA_NAME, "Asha Rao")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://example.com/asha.png");
        shadowOf(redeem).receiveResult(signIn.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        Device.idle(Duration.ZERO);
    }

    private void signIn() {
        redeem.findViewById(R.id.googleToFirebaseAuth).performClick();
        pick("asha@example.com");
    }

    /** Fills a redeem dialog's fields, taps Redeem now and returns the toast. */
    private String redeemWith(Dialog dialog, int[] fields, String... values) {
        // The fields array and the values line up by position, so values[i] goes into the field
        // with id fields[i].
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        // The toast from the Redeem now tap is returned so callers can tell which check stopped
        // the request.
        dialog.findViewById(R.id.redeemNow).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns every record stored under "user", in the order the map's values give.
     */
    private static List<Object> records() {
        @SuppressWarnings("unchecked")
        Map<String, Object> users = (Map<String, Object>) FirebaseDatabase.getInstance().getReference("user").getValue();
        return new ArrayList<>(users.values());
    }

    /**
     * Takes the final value in that order as the request just made.
     */
    private static UserRedeemModel lastRecord() {
        List<Object> records = records();
        return (UserRedeemModel) records.get(records.size() - 1);
    }

    private int score() {
        return Device.prefs().getInt(DataKeys.KEY_USER_SCORE, 0);
    }

    @Test
    public void theWalletShowsTheScoreAndRedeemOffersSignIn() {
        // Before sign-in the sign-in button shows and the profile view is gone.
        assertEquals("20000", wallet.get().userScore.getText().toString());
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.googleToFirebaseAuth).getVisibility());
        assertEquals(View.GONE, redeem.dataView.getVisibility());
    }

    @Test
    public void offlineTheWalletShowsTheNoConnectionDialog() {
        Device.offline();
        WalletActivity offline = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(Device.texts(Device.latestDialog()).contains("No internet connection"));
        offline.redeemButton.performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheUserAndShowsTheProfileNowAndLater() {
        // A picked account is welcomed by a toast, and its email, photo URL and a user-exists flag
        // are stored.
        signIn();
        assertEquals("Welcome asha@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.prefs().getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false));
        assertEquals("asha@example.com", Device.prefs().getString(DataKeys.KEY_CURRENT_USER_EMAIL, null));
        assertEquals("https://example.com/asha.png", Device.prefs().getString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, null));
        assertEquals(View.VISIBLE, redeem.dataView.getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.googleToFirebaseAuth).getVisibility());
        assertEquals("Asha Rao", redeem.nameText.getText().toString());

        // A new redeem screen reads the stored user, shows the profile with the email, and sets a
        // tag on the profile image.
        RedeemNowActivity later = Robolectric.buildActivity(RedeemNowActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.dataView.getVisibility());
        assertEquals("asha@example.com", later.emailText.getText().toString());
        assertNotNull(later.profileImage.getTag());
    }

    @Test
    public void aCancelledPickSignsNoOneIn() {
        redeem.findViewById(R.id.googleToFirebaseAuth).performClick();
        // A cancelled pick shows the error toast, leaves no current user and stores no user flag.
        pick(null);
        assertEquals("Something is wrong, Please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(Device.prefs().getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false));
    }

    @Test
    public void redeemingSignedOutAsksToSignInFirst() {
        // Redeeming while signed out offers sign-in; tapping SIGN IN starts the same sign-in
        // intent, and the picked account becomes the current user.
        redeem.paypalRedeemCard.performClick();
        assertTrue(Device.texts(FancyGifDialog.dg).contains("Please do sign in first"));
        Device.tap(FancyGifDialog.dg, "SIGN IN");
        pick("asha@example.com");
        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(View.VISIBLE, redeem.dataView.getVisibility());
    }

    @Test
    public void paytmChecksTheFormAndStoresTheRequest() {
        signIn();
        redeem.paytmRedeemCard.performClick();
        Dialog dialog = redeem.paytmDialog;
        int[] fields = {R.id.tvNumber, R.id.tvCNumber, R.id.tvPoint};
        // The confirm-number field is left empty, so the empty check fires first even though every
        // other value is valid.
        assertEquals("Please enter details", redeemWith(dialog, fields, "9876543210", "", "12500"));
        // The two numbers differ only in the last digit, so the mismatch check fires before the
        // points are looked at.
        assertEquals("Please check your mobile number", redeemWith(dialog, fields, "9876543210", "9876543211", "12500"));
        // 12499 is one below the minimum, and 20001 on the next line is one above the 20000
        // balance.
        assertEquals("Sorry! You need minimum 12500 points to redeem", redeemWith(dialog, fields, "9876543210", "9876543210", "12499"));
        assertEquals("You have insufficient balance.", redeemWith(dialog, fields, "9876543210", "9876543210", "20001"));
        // Only this pass lowers the score and closes the dialog: 20000 - 12500 = 7500, and the
        // record keeps the full 20000 as totalPoints.
        assertEquals("Thank you ! We are working on your redeem", redeemWith(dialog, fields, "9876543210", "9876543210", "12500"));
        assertFalse(dialog.isShowing());
        assertEquals(7500, score());
        UserRedeemModel record = lastRecord();
        assertEquals("Asha Rao", record.name);
        assertEquals("asha@example.com", record.email);
        assertEquals("9876543210", record.paytmNumber);
        assertEquals("PAYTM", record.paymentMethod);
        assertEquals("12500", record.points);
        assertEquals("20000", record.totalPoints);
    }

    @Test
    public void bitcoinChecksTheFormAndStoresTheRequest() {
        signIn();
        redeem.bitcoinRedeemCard.performClick();
        Dialog dialog = redeem.bitcoinDialog;
        int[] fields = {R.id.bitCoinAddress, R.id.points};
        // An empty address fails first, 100 is under the minimum and 30000 is over the balance;
        // 13000 passes and leaves 20000 - 13000 = 7000.
        assertEquals("Please enter details", redeemWith(dialog, fields, "", "13000"));
        assertEquals("Sorry! You need minimum 12500 points to redeem", redeemWith(dialog, fields, "bc1qexample", "100"));
        assertEquals("You have insufficient balance.", redeemWith(dialog, fields, "bc1qexample", "30000"));
        assertEquals("Thank you ! We are working on your redeem", redeemWith(dialog, fields, "bc1qexample", "13000"));
        assertEquals(7000, score());
        UserRedeemModel record = lastRecord();
        assertEquals("BITCOIN", record.paymentMethod);
        assertEquals("bc1qexample", record.bitcoinAddress);
        // The PayPal field, which this method does not use, is stored as "not_mentioned".
        assertEquals("not_mentioned", record.paypalId);
        assertEquals("13000", record.points);
    }

    @Test
    public void paypalChecksTheFormAndStoresTheRequest() {
        signIn();
        redeem.paypalRedeemCard.performClick();
        Dialog dialog = redeem.paypalDialog;
        int[] fields = {R.id.paypalId, R.id.points};
        // An empty points field fails first, 12000 is under the minimum and 20500 is over the
        // balance; 20000 spends the whole balance down to 0.
        assertEquals("Please enter details", redeemWith(dialog, fields, "asha@paypal.example", ""));
        assertEquals("Sorry! You need minimum 12500 points to redeem", redeemWith(dialog, fields, "asha@paypal.example", "12000"));
        assertEquals("You have insufficient balance.", redeemWith(dialog, fields, "asha@paypal.example", "20500"));
        assertEquals("Thank you ! We are working on your redeem", redeemWith(dialog, fields, "asha@paypal.example", "20000"));
        assertEquals(0, score());
        UserRedeemModel record = lastRecord();
        assertEquals("PAYTPAL", record.paymentMethod);
        assertEquals("asha@paypal.example", record.paypalId);
        assertEquals("20000", record.totalPoints);
    }

    @Test
    public void aSecondRequestOnTheSameScreenKeepsTheFirst() {
        signIn();
        // Raising the score to 30000 after sign-in lets two requests fit: 30000 - 12500 - 13000 =
        // 4500, and both records are kept.
        Device.prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 30000).commit();
        int before = records().size();
        redeem.paytmRedeemCard.performClick();
        int[] fields = {R.id.tvNumber, R.id.tvCNumber, R.id.tvPoint};
        redeemWith(redeem.paytmDialog, fields, "9876543210", "9876543210", "12500");
        redeem.paytmRedeemCard.performClick();
        redeemWith(redeem.paytmDialog, fields, "9876543210", "9876543210", "13000");
        assertEquals(4500, score());
        assertEquals(before + 2, records().size());
    }

    @Test
    public void musicPlaysWithTheScreenAndBackShowsTheNewScore() {
        // Music plays while the screen is resumed, stops on pause and starts again on resume.
        assertTrue(redeem.backgroundPlayer.isPlaying());
        controller.pause();
        assertFalse(redeem.backgroundPlayer.isPlaying());
        controller.resume();
        assertTrue(redeem.backgroundPlayer.isPlaying());

        // The score set here is what the wallet shows after back, so the wallet rereads the stored
        // score when returned to.
        Device.prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 5000).commit();
        redeem.backButton.performClick();
        Device.back(controller, wallet);
        assertEquals("5000", wallet.get().userScore.getText().toString());
    }
}
