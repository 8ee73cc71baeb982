/*
 * Runs a prize-wheel screen. A permitted tap on the spin button uses up one spin from an allowance
 * stored in default SharedPreferences and spins the LuckyWheelView to a random segment. When the
 * wheel lands, a dialog offers that segment's value, and its ADD button adds the value to the
 * stored score and loads an AdMob interstitial. The spin that brings the allowance to zero starts
 * a one-hour CountDownTimer lockout. Its wall-clock deadline, remaining time and running flag are
 * saved in onStop and read back in onStart, so the lockout keeps counting while the screen is
 * away, and when it ends the allowance is reset to 25. The isSpinning and isAdPending flags gate
 * onClick, so no spin starts while the wheel turns or an interstitial is loading.
 */
package com.jalvivik.linux.cashworld;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvivik.linux.cashworld.WheelerBase.LuckyWheelView;
import com.jalvivik.linux.cashworld.WheelerBase.model.LuckyItem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

/**
 * Activity that is also the click listener for its back and spin buttons; onClick tells the two
 * apart by view id.
 */
public class PlayWithSpinnerActivity extends AppCompatActivity implements View.OnClickListener {

    LuckyWheelView luckyWheel;
    /**
     * Wheel segments in display order. getRandomIndex draws from the size of this list, so adding
     * or removing items changes the range of spin targets.
     */
    List<LuckyItem> luckyItems = new ArrayList<>();
    /**
     * Reward values kept parallel to luckyItems: the label at position i is the prize for segment
     * i, and the landing callback reads it at index minus one.
     */
    List<String> rewardLabels = new ArrayList<>();
    ImageView backButton, spinButton;
    TextView timeText, spinsText, userScore;
    Dialog dialog;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Set when a spin starts and cleared in the landing callback; onClick ignores spin taps while
     * it is true.
     */
    boolean isSpinning = false;
    /**
     * Raised when the ADD button starts an interstitial load and cleared when an interstitial
     * loads or fails to load; while it is true, spin taps only show a toast.
     */
    boolean isAdPending = false;
    /**
     * Spin allowance used when nothing is stored and written back whenever a lockout ends. Nothing
     * in this class reassigns it, so each reset restores 25 spins.
     */
    private int leftSpins = 25;
    private CountDownTimer countDownTimer;
    /**
     * One hour in milliseconds (1000 × 60 × 60 = 3,600,000), the length of the lockout after the
     * last spin.
     */
    private long time = 1000 * 60 * 60;
    /**
     * Remaining lockout time, updated on every tick and rebuilt from the stored deadline in
     * onStart.
     */
    private long timeMillis = time;
    private String currentReward = "0";
    /**
     * Wall-clock time in milliseconds at which the current lockout ends.
     */
    private long timeEdit;
    /**
     * True while a lockout countdown is active; storeTime persists it so onStart can resume the
     * countdown.
     */
    private boolean timeIsRunning;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    Typeface typeface;
    MediaPlayer soundPlayer;
    RelativeLayout fbBannerContainer;

    //--------------------------------------------------------------Facebook Native starts
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private LinearLayout mAdView;
    private RelativeLayout mNativeBannerAdContainer;

    @Nullable
    private AdChoicesView mAdChoicesView;
    private RelativeLayout mAdChoicesContainer;
    /**
     * Keeps the native ad layout from being added to its container more than once if onAdLoaded
     * fires again.
     */
    private boolean isAdViewAdded;
    //--------------------------------------------------------------Facebook Native end

    private int getRandomIndex() {
        // nextInt gives 0 to size-1, so adding one yields a 1-based target from 1 to 10 for the
        // ten segments; the landing callback subtracts one before it reads rewardLabels.
        return new Random().nextInt(luckyItems.size()) + 1;
    }

    private int getRandomRound() {
        // Fixed round count that initIds passes to setRound.
        return 8;
    }

    /**
     * Binds a loaded native banner's advertiser name, social context, sponsored label and
     * call-to-action text into the inflated layout, then registers the layout with the
     * call-to-action button as its only clickable view.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Setting the Text.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }


    /**
     * Formats timeMillis for the countdown label with integer division and modulo. For 125,000 ms
     * the minute field is 125,000 / 60,000 % 60 = 2 and the second field is 125,000 / 1000 % 60 =
     * 5, printed as 02 and 05.
     */
    private void setTimeText() {
        int hours = (int) (timeMillis / (1000 * 60 * 60) % 1);
        int minutes = (int) (timeMillis / (1000 * 60) % 60);
        int seconds = (int) (timeMillis / (1000) % 60);

        String timeLeftFormatted = String.format(
                "%02d:%02d:%02d", hours, minutes, seconds);
        timeText.setText(timeLeftFormatted);
    }

    /**
     * Posts a toast to the current thread's looper so that it appears five seconds later.
     */
    private void showWithDelay() {
        Handler handler = new Handler();
        try {
            handler.postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(PlayWithSpinnerActivity.this, "Show..........", Toast.LENGTH_SHORT).show();
                }
            }, 5000);   //5 seconds
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTime() {
        // Stores the absolute wall-clock deadline. onStart rebuilds the remaining time from it, so
        // time spent away from the screen still counts down.
        timeEdit = System.currentTimeMillis() + timeMillis;
        try {
            // Counts down from the current remaining time rather than a full hour, so a restart
            // from onStart resumes where the deadline says. Each one-second tick stores the
            // remaining time and refreshes the label.
            countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeMillis = millisUntilFinished;
                    setTimeText();
                }

                @Override
                public void onFinish() {
                    setTimeText();
                    // Ends the lockout. It resets the remaining time to one hour and clears the
                    // lockout flag so spin taps work again. It also restores the stored spin count
                    // to leftSpins and closes any wait dialog still open.
                    timeMillis = time;
                    timeIsRunning = false;
                    timerLayout.setVisibility(View.INVISIBLE);
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();
                    int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsText.setText(String.valueOf(spinsLeft));
                    dialogDismiss();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the timer starts, so storeTime in onStop records the lockout as running and
        // onStart can resume it.
        timeIsRunning = true;
    }

    /**
     * Persists the remaining time, the deadline and the running flag with commit, which writes
     * synchronously; onStart reads these three keys back.
     */
    private void storeTime() {
        edit.putLong(DataKeys.KEY_TIME_MILLIS, timeMillis);
        edit.putLong(DataKeys.KEY_TIME_EDIT, timeEdit);
        edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, timeIsRunning);
        edit.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every click first checks connectivity. Without a network, only the exit dialog is shown
        // and neither button acts.
        try {
            if (!DataKeys.isNetworkAvailable(PlayWithSpinnerActivity.this)) {
                builder(PlayWithSpinnerActivity.this).show();
            } else {
                switch (v.getId()) {
                    case R.id.ivBack:
                        onBackPressed();
                        break;
                    case R.id.ivSpin:
                        if (isAdPending) {
                            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (isSpinning) {
                            return;
                        }
                        initMediaPlayer();
                        try {
                            // This flag is true during a lockout, so the tap only opens the wait
                            // dialog and uses up no spin.
                            if (prefs.getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false)) {
                                dialogToWait();
                            } else {
                                if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                                    try {
                                        if (soundPlayer != null)
                                            soundPlayer.start();
                                    } catch (Exception e) {
                                    }
                                }
                                // Reads the stored count rather than a field so the value survives
                                // restarts. With nothing stored it starts from 25, so the first
                                // spin stores 24.
                                int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                                spinsLeft--;
                                spinsText.setText(String.valueOf(spinsLeft));
                                edit.putInt(DataKeys.KEY_SPINS_LEFT, spinsLeft);
                                edit.commit();

                                // Set before the wheel starts so that a second tap during the
                                // animation is ignored.
                                isSpinning = true;

                                int index = getRandomIndex();
                                luckyWheel.startLuckyWheelWithTargetIndex(index);
                                // The lockout begins on the spin that brings the count to zero.
                                // The flag is stored, the timer row is shown and a one-hour
                                // countdown starts, while this last spin still plays out.
                                if (spinsLeft <= 0) {
                                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true);
                                    edit.commit();
                                    timerLayout.setVisibility(View.VISIBLE);
                                    startTime();
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row holding the countdown label; it is made visible only while a lockout runs.
     */
    RelativeLayout timerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_with_spinner);

        if (!DataKeys.isNetworkAvailable(PlayWithSpinnerActivity.this)) {
            builder(PlayWithSpinnerActivity.this).show();
        }

        // The typeface and preferences are set up before initIds and initMediaPlayer because
        // initIds applies the typeface and initMediaPlayer reads the sound flag.
        typeface = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        initIds();
        initMediaPlayer();
        if (DataKeys.isNetworkAvailable(this)) {
            displayAdmobBanner();
        }

        // The interstitial is only created here; displyAdmobInterstitial loads and shows it when a
        // reward is added.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Requests an interstitial and shows it as soon as it loads. Success and failure both clear
     * isAdPending, which lets spin taps through again.
     */
    public void displyAdmobInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isAdPending = false;
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                isAdPending = false;
            }
        });
    }

    /**
     * Binds the views and builds the ten wheel segments with their parallel reward labels. It then
     * hands the segments to the wheel and installs the listener that runs when the wheel lands.
     */
    public void initIds() {
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        spinButton = findViewById(R.id.ivSpin);
        spinButton.setOnClickListener(this);
        timerLayout = findViewById(R.id.timerLayoutForSpinDisguise);
        dialog = new Dialog(PlayWithSpinnerActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

        luckyWheel =  findViewById(R.id.luckyWheel);
        timeText = findViewById(R.id.timeSlotTop);
        timeText.setTypeface(typeface);
        spinsText = findViewById(R.id.userSpins);
        spinsText.setTypeface(typeface);
        userScore = findViewById(R.id.userScore);
        userScore.setTypeface(typeface);

        // Each segment sets its text, icon and background color and adds its label to rewardLabels
        // at the same position; the colors cycle through three shades.
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "2";
        luckyItem.icon = R.drawable.test1;
        luckyItem.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem);
        rewardLabels.add(0, "2");
        //2nd
        luckyItem = new LuckyItem();
        luckyItem.text = "3";
        luckyItem.icon = R.drawable.test2;
        luckyItem.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem);
        rewardLabels.add(1, "3");
        //3rd
        luckyItem = new LuckyItem();
        luckyItem.text = "0";
        luckyItem.icon = R.drawable.test3;
        luckyItem.color = 0xFFffcc80;
        luckyItems.add(luckyItem);
        rewardLabels.add(2, "0");
        //4th
        luckyItem = new LuckyItem();
        luckyItem.text = "1";
        luckyItem.icon = R.drawable.test4;
        luckyItem.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem);
        rewardLabels.add(3, "1");
        //5th
        luckyItem = new LuckyItem();
        luckyItem.text = "6";
        luckyItem.icon = R.drawable.test5;
        luckyItem.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem);
        rewardLabels.add(4, "6");
        //6th
        luckyItem = new LuckyItem();
        luckyItem.text = "7";
        luckyItem.icon = R.drawable.test6;
        luckyItem.color = 0xFFffcc80;
        luckyItems.add(luckyItem);
        rewardLabels.add(5, "7");
        //7th
        luckyItem = new LuckyItem();
        luckyItem.text = "5";
        luckyItem.icon = R.drawable.test7;
        luckyItem.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem);
        rewardLabels.add(6, "5");
        //8th
        luckyItem = new LuckyItem();
        luckyItem.text = "8";
        luckyItem.icon = R.drawable.test8;
        luckyItem.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem);
        rewardLabels.add(7, "8");
        //9th
        luckyItem = new LuckyItem();
        luckyItem.text = "10";
        luckyItem.icon = R.drawable.test9;
        luckyItem.color = 0xFFffcc80;
        luckyItems.add(luckyItem);
        rewardLabels.add(8, "10");
        //10th
        luckyItem = new LuckyItem();
        luckyItem.text = "9";
        luckyItem.icon = R.drawable.test10;
        luckyItem.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem);
        rewardLabels.add(9, "9");


        luckyWheel.setData(luckyItems);
        luckyWheel.setRound(getRandomRound());

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Runs when the wheel stops on a segment. The index is treated as 1-based, so
                // landing on target 5 reads rewardLabels.get(4), which is 6.
                if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                    if (soundPlayer != null) {
                        // A stopped MediaPlayer cannot start again until it is prepared, so a
                        // fresh one is created for the next spin.
                        soundPlayer.stop();
                        initMediaPlayer();
                    }
                }
                try {
                    // Cleared before the reward dialog opens so that the next spin is allowed
                    // while the dialog is handled.
                    isSpinning = false;
                    congratulationsDialog(rewardLabels.get(index - 1));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Creates a new spin-sound player only when the sound flag is on. Any previous player is
     * released first, so two native players are never held at once.
     */
    public void initMediaPlayer() {

        try {
            if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                if (soundPlayer != null) {
                    soundPlayer.release();
                }
                soundPlayer = MediaPlayer.create(this, R.raw.spin_sound);
                soundPlayer.setLooping(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the score and the spin count from preferences each time the screen returns,
        // and recreates the sound player.
        super.onResume();
        initMediaPlayer();
        try {
            if (prefs != null) {
                int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                userScore.setText(String.valueOf(score));
            }
        } catch (Exception e) {
        }
        int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
        spinsText.setText(String.valueOf(spinsLeft));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a sound that is still playing when the screen loses focus, then recreates the
        // player so the next spin can play it again.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                    initMediaPlayer();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the saved timer state; the defaults give a full hour and no lockout on first
        // launch.
        try {
            timeMillis = prefs.getLong(DataKeys.KEY_TIME_MILLIS, time);
            timeIsRunning = prefs.getBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
        } catch (Exception e) {
        }
        try {
            if (timeIsRunning) {
                timeEdit = prefs.getLong(DataKeys.KEY_TIME_EDIT, 0);
                // Remaining time comes from the saved deadline, so time spent away counts: a
                // deadline 600,000 ms ahead leaves ten minutes.
                timeMillis = timeEdit - System.currentTimeMillis();
                // Less than one second left counts as expired, and the lockout is ended here the
                // same way onFinish ends it.
                if (timeMillis < 1000) {
                    timerLayout.setVisibility(View.INVISIBLE);
                    timeMillis = time;
                    timeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();
                    int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsText.setText(String.valueOf(spinsLeft));
                    setTimeText();
                    dialogDismiss();
                } else {
                    // Otherwise the countdown resumes from the remaining time and the wait dialog
                    // is shown right away.
                    startTime();
                    dialogToWait();

                    Log.e("Showing", "===================================================Showing");

                    timerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no lockout running, the countdown is kept at a full hour, ready for the
                // next lockout.
                timeMillis = time;
                int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                spinsText.setText(String.valueOf(spinsLeft));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // State is saved before the timer is cancelled, so the stored remaining time is the last
        // value the ticks reached.
        storeTime();
        // The countdown stops with the screen; onStart starts it again from the stored deadline.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dialogDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the sound player and destroys both kinds of ads; each release is guarded so a
        // null field is skipped.
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
                soundPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mNativeBannerAd != null) {
                mNativeBannerAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Shows the reward dialog. ADD starts an interstitial, sets isAdPending and adds the parsed
     * reward to the stored score; CANCEL leaves the score as it was.
     */
    public void congratulationsDialog(String rewardText) {

        try {
            new FancyGifDialog.Builder(PlayWithSpinnerActivity.this)
                    .setTitle("Good job!")
                    .setMessage("You got " + rewardText)
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("ADD")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            displyAdmobInterstitial();
                            isAdPending = true;
                            // Example: a reward of "6" with a stored score of 10 stores and shows
                            // 16.
                            int amountToBeAdded = Integer.valueOf(rewardText);
                            // The spin count is only re-read for display; adding a reward does not
                            // change it.
                            int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                            spinsText.setText(String.valueOf(spinsLeft));
                            int prevbalance = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                            int newBalance = amountToBeAdded + prevbalance;
                            userScore.setText(String.valueOf(newBalance));
                            edit.putInt(DataKeys.KEY_USER_SCORE, newBalance);
                            edit.commit();
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels FancyGifDialog.dg if isShowing reports true; this runs when a lockout ends and in
     * onStop, and any exception is printed and ignored.
     */
    public void dialogDismiss() {

        try {
            if (FancyGifDialog.dg.isShowing()) {

                Log.e("Dismissed", "===================================================Dismissed");

                FancyGifDialog.dg.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the out-of-spins dialog used during a lockout; its OK handler does nothing further.
     */
    public void dialogToWait() {

        try {
            new FancyGifDialog.Builder(this)
                    .setTitle("Enough Spins")
                    .setMessage("Sorry! You have not enough Spins !")
                    .setNegativeBtnText("NOT NOW")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("OK")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an AdMob banner into the layout's adView; onCreate calls this only when a network is
     * available.
     */
    public void displayAdmobBanner() {
        bannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Destroys any previous native banner ad, inflates a fresh ad layout and starts a load with
     * all media cached; the layout is added to the screen in onAdLoaded.
     */
    public void displayFacebookBannerAds() {
        fbBannerContainer.setVisibility(View.VISIBLE);
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.fb_native_banner_view, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // Create a NativeBannerAd instance
        mNativeBannerAd = new NativeBannerAd(this, this.getString(R.string.fb_small_banner_ad));
        mNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("typeAd", "========facebook onMediaDownloaded---------------- " + ad);
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("typeAd", "========facebook onError---------------- " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                try {
                     Log.e("typeAd", "========facebook onAdLoaded---------------- ");
                // Ignores callbacks from an ad that has since been replaced, so only the current
                // mNativeBannerAd fills the view.
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    return;
                }

                // Add the Ad view into the ad container.
                if (!isAdViewAdded) {
                    isAdViewAdded = true;
                    mNativeBannerAdContainer.addView(mAdView);
                }

                // Because the ad is displayed, unregister it before re-registering.
                mNativeBannerAd.unregisterView();

                // Add adChoices icon
                if (mAdChoicesView == null) {
                    // The AdChoices icon is created once and inserted at position 0 of its
                    // container.
                    mAdChoicesView = new AdChoicesView(PlayWithSpinnerActivity.this, mNativeBannerAd, true);
                    mAdChoicesContainer.addView(mAdChoicesView, 0);
                }

                // Inflate the Ad view.
                inflateAd(mNativeBannerAd, mAdView, PlayWithSpinnerActivity.this);

                mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            view.getId();
                        }
                        return false;
                    }
                });
                }catch (Exception e){}
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {
              }
        });

        // Request an ad
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Loads a Facebook interstitial with video caching and shows it once it has loaded. A load
     * error clears isAdPending and shows a toast, so spins are not left blocked.
     */
    public void showFacebookInterstialScreen() {

        try {
            interstitialAd = new InterstitialAd(this, PlayWithSpinnerActivity.this.getString(R.string.fb_interstial_ad_id));
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    isAdPending = false;
                    Toast.makeText(PlayWithSpinnerActivity.this, "Interstitial Ads not loaded!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        Log.e("interstialFacebook", "----facebook interstitialAd shown-------------------| ");
                        interstitialAd.show();
                        isAdPending = false;
                    } else {
                        Log.e("interstialFacebook", "----facebook interstial Ad not ready to show.-------| ");
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // load the ad
            interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        } catch (Exception e) {
        }
    }

    /**
     * Builds a non-cancelable no-connection dialog. Its EXIT button opens the home screen,
     * finishes this activity and ends the process with System.exit.
     */
    public AlertDialog.Builder builder(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }
                });

        return builder;
    }

    /**
     * Reward dialog with its own layout. Tapping the add image adds the parsed value to the stored
     * score, closes the dialog and sets the field to null.
     */
    public void showRewardDialog(String scoreValue){
        try{
            dialog = new Dialog(PlayWithSpinnerActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setCancelable(true);
            LayoutInflater li = getLayoutInflater();
            View playAgainLayout = li.inflate(R.layout.dialog_congratulations, null);

            TextView scoreTextView = playAgainLayout.findViewById(R.id.score);
            scoreTextView.setText(""+scoreValue);
            scoreTextView.setTypeface(typeface);

            ImageView addToBalanceClick = playAgainLayout.findViewById(R.id.AddToBalance);
            addToBalanceClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        // A value that does not parse throws NumberFormatException, which is
                        // swallowed, leaving the score and the dialog unchanged.
                        int amountToBeAdded = Integer.valueOf(scoreValue);
                        int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                        spinsText.setText(String.valueOf(spinsLeft));
                        int prevbalance = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        int newBalance = amountToBeAdded+prevbalance;
                        userScore.setText(String.valueOf(newBalance));
                        edit.putInt(DataKeys.KEY_USER_SCORE, newBalance);
                        edit.commit();
                        dialog.dismiss();
                        dialog = null;

                    }catch (Exception e){}
                }
            });


            // A transparent window background lets the custom layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(playAgainLayout);
            dialog.show();

        }catch (Exception e){
        }
    }

}
