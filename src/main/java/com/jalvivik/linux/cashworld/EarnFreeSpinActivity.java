/*
 * A lucky-wheel screen where each spin uses one of a stored number of trials, and the landed prize
 * is granted only after the user watches a rewarded video. onClick checks the gates, spends a
 * trial and starts the wheel. The wheel's selection listener keeps the prize in currentReward and
 * offers the video. The ad callbacks set byPassAds and isSuccessAdsFinish, which onResume turns
 * into the reward dialog that adds the prize to the stored spin balance. All counters and timer
 * deadlines are kept in default SharedPreferences, so onStart rebuilds both countdowns and onStop
 * saves the free-spin state and cancels the timers.
 */
package com.jalvivik.linux.cashworld;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jalvivik.linux.cashworld.WheelerBase.LuckyWheelView;
import com.jalvivik.linux.cashworld.WheelerBase.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener for the back and spin buttons, and the shared prefs and
 * edit fields carry every counter between visits.
 */
public class EarnFreeSpinActivity extends AppCompatActivity implements View.OnClickListener {



    /**
     * Set by the ad callbacks when a video loads or completes, and set again by onResume after
     * each check. onResume opens the reward dialog only when this and isSuccessAdsFinish are both
     * true.
     */
    public boolean byPassAds = false;

    /**
     * True only after a rewarded video reports its reward. onResume clears it after reading it, so
     * each reward has to be earned again before another dialog appears.
     */
    public boolean isSuccessAdsFinish = false;
    /**
     * Blocks new spins while a loaded reward video is still unclaimed. It is cleared by the
     * AddToBalance button, or when the video is closed before it grants the reward.
     */
    boolean rewardVideoLoaded = false;
    /**
     * Shown when the user agrees to watch the AdMob video, and dismissed when that video loads or
     * fails. The AppLovin failure path dismisses it too.
     */
    ProgressDialog loadingDialog;


    /**
     * Progress dialog for the Facebook video paths. onResume's delayed task also dismisses it
     * after showing the reward dialog.
     */
    public ProgressDialog rewardProgressDialog;


    ImageView backButton;
    ImageView spinButton;
    TextView spinsLeftText;
    TextView timeText;
    TextView trialsLeftText ;
    RelativeLayout freeTimerLayout;


    /**
     * Rebuilt by initMediaPlayer whenever playback stops, because a stopped MediaPlayer cannot
     * start again until it is prepared.
     */
    MediaPlayer spinSoundPlayer;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    LuckyWheelView luckyWheelView;
    Typeface customTypeface;
    Dialog rewardDialog;

    /**
     * Segments passed to the wheel. It runs in parallel with rewardLabels, so the entry at
     * position i in both lists describes the same segment.
     */
    List<LuckyItem> luckyItems = new ArrayList<>();
    /**
     * Prize text for each segment, read by the wheel listener at index - 1.
     */
    List<String> rewardLabels = new ArrayList<>();
    RelativeLayout facebookBannerContainer;

    /**
     * Default and reset value for the stored spin balance: 25 is written back whenever the spin
     * countdown ends.
     */
    private int leftSpins = 25;
    /**
     * Default and reset value for the stored trial count. Each spin spends one trial, and the
     * free-time countdown restores the count to 5 when it ends.
     */
    private int userSpinTrial = 5;
    CountDownTimer spinTimeTimer, freeTimeTimer;
    /**
     * Set when a spin starts and cleared when the wheel reports its segment. onClick ignores spin
     * taps while it is true.
     */
    boolean isSpinning =false;

    /**
     * One hour, in milliseconds (60 × 60 × 1000 = 3,600,000). It is the full length of the
     * free-spin wait.
     */
    private long freeTime = 60 * 60 * 1000;
    /**
     * freeTimeEdit is the free wait's deadline as wall-clock milliseconds, and freeTimeMillis is
     * the time left. Only the deadline can be used after a restart, because the screen may have
     * been closed for any length of time.
     */
    private long freeTimeEdit, freeTimeMillis = freeTime;
    private boolean freeTimeIsRunning;

    /**
     * The spin countdown uses the same one-hour length. timeEdit and timeMillis mirror the
     * free-timer fields.
     */
    private long time = 60 * 60 * 1000;
    private long timeEdit, timeMillis = time;
    private boolean timeIsRunning;

    /**
     * Prize label from the last spin. It is kept here because onResume shows it after the video
     * has been watched, long after the wheel listener returned.
     */
    public String currentReward= "0";
    private RewardedVideoAd admobRewardedVideoAd;
    private com.facebook.ads.RewardedVideoAd facebookRewardedVideoAd;
    private AdView bannerAd;

    private RelativeLayout mNativeBannerAdContainer;
    private LinearLayout mAdView;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private RelativeLayout mAdChoicesContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;
    /**
     * Ensures the inflated native banner view is added to its container only once, even when
     * several ads load.
     */
    private boolean isAdViewAdded;
    /**
     * Holds the last interstitial that AppLovin delivered to applovinAds.
     */
    private AppLovinAd loadedAd;

    /**
     * Restores the free-spin wait in onStart. It reads the saved state, then either resumes the
     * countdown from the stored deadline or, if the deadline has passed, resets the trials and
     * hides the timer.
     */
    private void getFreeSpinTime() {

        try {

            freeTimeMillis = prefs.getLong(DataKeys.KEY_FREE_TIME_MILLIS, freeTime);
            freeTimeIsRunning = prefs.getBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false);

        } catch (Exception e) {

        }


        try {

            if (freeTimeIsRunning) {


                // The time left is the saved deadline minus the current time. For example, a
                // deadline 600,000 ms after now gives a 10-minute countdown.
                freeTimeEdit = prefs.getLong(DataKeys.KEY_FREE_TIME_EDIT, 0);
                freeTimeMillis = freeTimeEdit - System.currentTimeMillis();

                // With under a second left, or a deadline already past, the wait counts as
                // finished, so the state that startTime's onFinish would have written is written
                // here.
                if (freeTimeMillis < 1000) {

                    freeTimerLayout.setVisibility(View.INVISIBLE);
                    freeTimeMillis = freeTime;
                    freeTimeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, freeTimeIsRunning);
                    edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false);
                    // Restores the full trial count of 5 and clears the lock flag, so the next
                    // spin tap is allowed.
                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    edit.commit();

                    int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    trialsLeftText.setText(String.valueOf(trials));
                    setTimeText();
                    dialogDismiss();


                } else {

                    // startTime adds the remaining time back to the current time, which gives the
                    // same deadline. dialogToWait tells the user the quota is still spent.
                    startTime();
                    dialogToWait();

                    freeTimerLayout.setVisibility(View.VISIBLE);

                }

            } else {

                // No wait is active, so the next wait starts at the full hour and the label shows
                // the stored trials (5 if none are stored).
                freeTimeMillis = freeTime;
                int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                trialsLeftText.setText(String.valueOf(trials));

            }

        } catch (Exception e) {

        }

    }
    /**
     * Returns 1 to luckyItems.size(), which is 1 to 10 for the ten segments. The wheel listener
     * subtracts 1, so a draw of 5 lands on rewardLabels[4], which is "6".
     */
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt(luckyItems.size()) + 1;
    }
    /**
     * The value passed to luckyWheelView.setRound is fixed at 8.
     */
    private int getRandomRound() {
        return 8;
    }

    /**
     * Restores the spin countdown in the same way as getFreeSpinTime, using the KEY_TIME_*
     * entries. When that countdown ends, the spin balance is reset rather than the trials.
     */
    private void getSpinTime() {

        try {

            timeMillis = prefs.getLong(DataKeys.KEY_TIME_MILLIS, time);
            timeIsRunning = prefs.getBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);

        } catch (Exception e) {

        }

        try {

            if (timeIsRunning) {


                // The remaining time is the saved deadline minus the current time, and
                // startSpinTime converts it back into an absolute deadline.
                timeEdit = prefs.getLong(DataKeys.KEY_TIME_EDIT, 0);
                timeMillis = timeEdit - System.currentTimeMillis();

                // If the deadline has passed, the balance is reset to 25 and the lock flag read by
                // onClick is cleared.
                if (timeMillis < 1000) {

                    timeMillis = time;
                    timeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, timeIsRunning);
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();

                    int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsLeftText.setText(String.valueOf(spins));

                } else {

                    startSpinTime();

                }

            } else {

                timeMillis = time;
                int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                spinsLeftText.setText(String.valueOf(spins));

            }

        } catch (Exception e) {

        }


    }
    /**
     * Requests an AppLovin interstitial. A delivered ad is only stored in loadedAd. A failure
     * closes loadingDialog and refunds the trial the spin used.
     */
    public void applovinAds(final String reward){
        AppLovinSdk.getInstance( this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                Toast.makeText(EarnFreeSpinActivity.this,"Applovin Show!",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                Toast.makeText(EarnFreeSpinActivity.this,"Applovin Failed!",Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                Toast.makeText(EarnFreeSpinActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                // This refund matches the decrement in onClick: a spin that could not be paid for
                // with an ad gets its trial back.
                int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial) + 1;
                trialsLeftText.setText(String.valueOf(trials));
                edit.putInt(DataKeys.KEY_SPIN_TRIALS, trials);
                edit.commit();

            }
        });
    }
    /**
     * Builds, but does not show, a dialog that cannot be cancelled. Its only button leaves the
     * app, so without a network the screen offers no way to continue.
     */
    public AlertDialog.Builder builder(Context c)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the home screen, closes this activity and ends the process
                // with System.exit(0).
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                finish();
                System.exit(0);

            }
        });
        return builder;
    }

    /**
     * Cancels the dialog held in FancyGifDialog.dg if it is showing. Any exception is printed and
     * ignored.
     */
    public void dialogDismiss() {


        try {

            if (FancyGifDialog.dg.isShowing()) {

                FancyGifDialog.dg.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the FancyGifDialog telling the user the free spins are used up. It appears when the
     * trials are spent and the free-time wait is still running. Its OK handler does nothing.
     */
    public void dialogToWait() {

        try {

            new FancyGifDialog.Builder(this)
                    .setTitle("DAILY REWARD")
                    .setMessage("Sorry! Your daily free spins quota is over !")
                    .setNegativeBtnText("CLOSE")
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
     * Loads an AdMob banner into R.id.adView with a default request. onCreate calls it only when
     * the network is available.
     */
    public void displayAdmobBanner() {

        bannerAd = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Loads a Facebook native banner. Any previous ad is destroyed first, a fresh layout is
     * inflated, and the view is attached only once the ad has loaded.
     */
    public void displayFacebookBannerAds(){

        facebookBannerContainer.setVisibility(View.VISIBLE);


        // Destroying the old ad before replacing the reference keeps only one live native ad at a
        // time.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        mAdView =
                (LinearLayout)
                        getLayoutInflater()
                                .inflate(R.layout.fb_native_banner_view, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // Create a `NativeBannerAd` instance
        mNativeBannerAd =
                new NativeBannerAd(this, getString(R.string.fb_small_banner_ad));

        mNativeBannerAd.setAdListener(

                new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        Log.e("typeAd", "========facebook onMediaDownloaded---------------- " + ad);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("typeAd", "========facebook onError---------------- " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            Log.e("typeAd", "========facebook onAdLoaded---------------- ");
                            // Ignores callbacks from an ad that has already been replaced, so a
                            // late load cannot fill the current view with stale content.
                            if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                                return;
                            }
                            // The inflated view goes into the container only on the first
                            // successful load. Later loads reuse it.
                            if (!isAdViewAdded) {
                                isAdViewAdded = true;
                                mNativeBannerAdContainer.addView(mAdView);
                            }

                            // Unregister last ad
                            mNativeBannerAd.unregisterView();
                            // Add the Ad Choices icon
                            if (mAdChoicesView == null) {
                                // The AdChoices icon is created once and put first in its
                                // container. Its ad is the one that was current when it was
                                // created.
                                mAdChoicesView = new AdChoicesView(EarnFreeSpinActivity.this, mNativeBannerAd, true);
                                mAdChoicesContainer.addView(mAdChoicesView, 0);
                            }

                            inflateAd(mNativeBannerAd, mAdView, EarnFreeSpinActivity.this);
                            // The touch listener's switch has no cases, and it returns false, so
                            // the touch is not consumed.
                            mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        switch (v.getId()) {

                                        }

                                    }
                                    return false;
                                }
                            });
                        }catch (Exception e)
                        {

                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
        // Starts the asynchronous load and asks for all media to be cached. Display happens in
        // onAdLoaded.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Copies the ad's text into the inflated banner view and registers it for interaction. The
     * icon view is passed as the ad's media view.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The call-to-action button stays in the layout but is invisible when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();

        // Only the call-to-action button is registered as clickable, so taps on the title or icon
        // are not sent to the ad.
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView,nativeAdIconView, clickableViews);
    }


    /**
     * Runs when the wheel stops. It builds a dialog that cannot be cancelled, offering the prize
     * in exchange for a video. SHOW starts the AdMob path, and CANCEL does nothing, so the prize
     * is lost.
     */
    public void RewardingAdsCompulsorySetup(final String reward) {


        try {

            new FancyGifDialog.Builder(this)
                    .setTitle("You got " + reward + " Free Spins")
                    .setMessage("Show this video to add this Spins in your Spins Wallet ")
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("SHOW")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(false)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {

                            Log.e("scoring", "DisplyRewardedVideosFacebook---------------------| ");

                            // showAdmobRewardVideo starts an asynchronous load. The loading dialog
                            // shown next stays up until that load succeeds or fails.
                            showAdmobRewardVideo(reward);

                            loadingDialog.show();
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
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
     * Starts a new AdMob rewarded load and attaches the listener that drives the rest of the flow.
     * Load shows the video, reward sets both flags for onResume, and failure refunds the trial.
     */
    public void showAdmobRewardVideo(final String reward) {
        loadAdmobRewardedVideoAd();
        admobRewardedVideoAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {

                isSuccessAdsFinish = true;
                byPassAds = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A video closed before onRewarded earns nothing, so the spin button is freed.
                if (!isSuccessAdsFinish) {
                    rewardVideoLoaded = false;
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failed load closes the loading dialog and refunds the trial that onClick
                // spent, so the spin cost nothing.
                loadingDialog.dismiss();
                Toast.makeText(EarnFreeSpinActivity.this, "Video Loading Failed ! Try again", Toast.LENGTH_SHORT).show();

                int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial) + 1;
                trialsLeftText.setText(String.valueOf(trials));
                edit.putInt(DataKeys.KEY_SPIN_TRIALS, trials);
                edit.commit();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // From here until the reward is added to the balance, or the video is closed
                // without one, the spin button only shows "Please wait...".
                rewardVideoLoaded = true;
                admobRewardedVideoAd.show();

                loadingDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

    }

    /**
     * Facebook variant of the reward flow. It shows a progress dialog, destroys any earlier video
     * ad, loads a new one and shows it once loaded. The completion callback sets both flags read
     * by onResume.
     */
    public void DisplyRewardedVideosFacebook(final String reward) {


        if (rewardProgressDialog != null) {
            rewardProgressDialog.show();
        }

        // Destroying the previous instance before creating another keeps only one Facebook
        // rewarded ad live.
        if (facebookRewardedVideoAd != null)

        {
            facebookRewardedVideoAd.destroy();
            facebookRewardedVideoAd = null;

        }


        facebookRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(EarnFreeSpinActivity.this, EarnFreeSpinActivity.this.getString(R.string.fb_reward_video_ad));
        facebookRewardedVideoAd.loadAd(false);
        // Reward data and the listener are set after loadAd has been called.
        facebookRewardedVideoAd.setRewardData(
                new RewardData("YOUR_USER_ID", "YOUR_REWARD"));
        facebookRewardedVideoAd.setAdListener(
                new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {

                        Toast.makeText(EarnFreeSpinActivity.this, "Video Loading Failed ! Try again", Toast.LENGTH_SHORT).show();
                        try {
                            isSuccessAdsFinish = false;
                            byPassAds = false;

                            if (rewardProgressDialog != null && rewardProgressDialog.isShowing())

                            {
                                rewardProgressDialog.dismiss();
                            }

                            if (facebookRewardedVideoAd != null)

                            {
                                facebookRewardedVideoAd.destroy();
                                facebookRewardedVideoAd = null;

                            }

                        } catch (Exception e) {

                        }

                        // Same refund as the AdMob failure path: the trial spent on the spin comes
                        // back when no video can be shown.
                        int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial) + 1;
                        trialsLeftText.setText(String.valueOf(trials));
                        edit.putInt(DataKeys.KEY_SPIN_TRIALS, trials);
                        edit.commit();


                    }

                    @Override
                    public void onAdLoaded(Ad ad) {


                        if (facebookRewardedVideoAd != null) {


                            if (rewardProgressDialog != null) {
                                rewardProgressDialog.dismiss();
                            }

                            // byPassAds is set while isSuccessAdsFinish stays false. onResume
                            // after the video only opens the reward dialog if
                            // onRewardedVideoCompleted has set isSuccessAdsFinish.
                            byPassAds = true;
                            isSuccessAdsFinish = false;

                            facebookRewardedVideoAd.show();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                        Log.e("premium", "onRewarded! By Facebook audience network--------------");


                        // Both flags true is the condition onResume waits for to open the reward
                        // dialog with currentReward.
                        isSuccessAdsFinish = true;
                        byPassAds = true;
                    }

                    @Override
                    public void onRewardedVideoClosed() {

                        // The progress dialog comes back over the screen until onResume's delayed
                        // task dismisses it. That task is posted only when both flags are set.
                        rewardProgressDialog.show();
                        Log.e("scoring", "onRewardedVideoClosed---------------------| ");

                    }


                }

        );

    }

    /**
     * Plainer Facebook rewarded-video loader. It shows the ad once loaded, but no callback changes
     * byPassAds or isSuccessAdsFinish, so onResume does not open a reward dialog on this path.
     */
    public void fbRewardVideoAd(final String reward) {


        facebookRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(this, getResources().getString(R.string.fb_reward_video_ad));

        facebookRewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Toast.makeText(EarnFreeSpinActivity.this,"Error!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show is called before the progress dialog is dismissed. The completion callback
                // later shows that dialog again.
                facebookRewardedVideoAd.show();
                rewardProgressDialog.dismiss();


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {

                rewardProgressDialog.show();

                Toast.makeText(EarnFreeSpinActivity.this, "ok.....", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoClosed() {
            }
        });

        facebookRewardedVideoAd.loadAd();
    }

    /**
     * Gets the shared AdMob rewarded instance and starts loading the ad unit from
     * R.string.admobRewardVideo.
     */
    private void loadAdmobRewardedVideoAd() {
        admobRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        admobRewardedVideoAd.loadAd(getString(R.string.admobRewardVideo), new AdRequest.Builder().build());
    }



    /**
     * Binds views and click listeners, fills the ten wheel segments and their prize labels in
     * matching order, and installs the listener that turns a landed segment into a reward offer.
     */
    public void initIds() {




        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        spinButton = findViewById(R.id.ivSpin);
        spinButton.setOnClickListener(this);
        luckyWheelView = findViewById(R.id.luckyWheel);
        timeText = findViewById(R.id.timeSlotTop);
        timeText.setTypeface(customTypeface);
        spinsLeftText = findViewById(R.id.userSpins);
        spinsLeftText.setTypeface(customTypeface);
        trialsLeftText = findViewById(R.id.userTrials);
        trialsLeftText.setTypeface(customTypeface);
        freeTimerLayout = findViewById(R.id.timerLayoutForSpinDisguise);


        //luckyWheel Data
        LuckyItem luckyItem0 = new LuckyItem();
        // Each segment's text matches the label added at the same position in rewardLabels, so
        // what the wheel shows is what the user is offered.
        luckyItem0.text = "2";
        luckyItem0.icon = R.drawable.spin3;
        luckyItem0.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem0);
        rewardLabels.add(0, "2");

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "3";
        luckyItem1.icon = R.drawable.spin3;
        luckyItem1.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem1);
        rewardLabels.add(1, "3");

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "0";
        luckyItem2.icon = R.drawable.spin3;
        luckyItem2.color = 0xFFFFCC80;
        luckyItems.add(luckyItem2);
        rewardLabels.add(2, "0");

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "1";
        luckyItem3.icon = R.drawable.spin3;
        luckyItem3.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem3);
        rewardLabels.add(3, "1");

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "6";
        luckyItem4.icon = R.drawable.spin3;
        luckyItem4.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem4);
        rewardLabels.add(4, "6");

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "7";
        luckyItem5.icon = R.drawable.spin3;
        luckyItem5.color = 0xFFFFCC80;
        luckyItems.add(luckyItem5);
        rewardLabels.add(5, "7");

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "5";
        luckyItem6.icon = R.drawable.spin3;
        luckyItem6.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem6);
        rewardLabels.add(6, "5");

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "8";
        luckyItem7.icon = R.drawable.spin3;
        luckyItem7.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem7);
        rewardLabels.add(7, "8");

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "9";
        luckyItem8.icon = R.drawable.spin3;
        luckyItem8.color = 0xFFFFCC80;
        luckyItems.add(luckyItem8);
        rewardLabels.add(8, "9");

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "4";
        luckyItem9.icon = R.drawable.spin3;
        luckyItem9.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem9);
        rewardLabels.add(9, "4");



        //set index list
        luckyWheelView.setData(luckyItems);
        // The segments must be set before the wheel is started from onClick.
        luckyWheelView.setRound(getRandomRound());
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Stops the spin sound when the wheel lands and builds a fresh player, so the next
                // spin can start it again.
                if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false) && spinSoundPlayer != null) {
                    spinSoundPlayer.stop();
                    initMediaPlayer();
                }

                try {


                    Log.e("scoring", "2222---------------------| " + rewardLabels.get(index - 1));
                    // The wheel reports a 1-based segment, as produced by getRandomIndex, so 1
                    // maps to rewardLabels[0].
                    currentReward= rewardLabels.get(index - 1);


                        // Each landed prize, including "0", goes through the video offer before it
                        // can be added.
                        RewardingAdsCompulsorySetup(rewardLabels.get(index - 1));


                    // Clears the spin lock only after the offer dialog has been built.
                    isSpinning = false;
                } catch (Exception e) {


                }


            }
        });

    }



    /**
     * Creates the spin sound only when the sound flag is on. Any existing player is released
     * first, so repeated calls do not leak players.
     */
    public void initMediaPlayer() {

        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {

            if (spinSoundPlayer != null) {
                spinSoundPlayer.release();
            }
            spinSoundPlayer = MediaPlayer.create(this, R.raw.spin_sound);
            spinSoundPlayer.setLooping(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With no network, shows the exit dialog and handles no buttons. Otherwise the spin tap passes
     * a chain of gates before it spends a trial.
     */
    @Override
    public void onClick(View v) {


        if (!DataKeys.isNetworkAvailable(this))
        {
            builder(this).show();
        }
        else {

            switch (v.getId()) {


                case R.id.ivBack:
                    onBackPressed();
                    break;

                case R.id.ivSpin:

                    try {
                        // While a rewarded video is loaded and its prize is not yet added or
                        // dropped, new spins are refused.
                        if (rewardVideoLoaded) {
                            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (isSpinning) {
                            return;
                        }

                        initMediaPlayer();
                        // This flag is cleared only when the spin countdown ends, in
                        // startSpinTime's onFinish or in getSpinTime.
                        if (prefs.getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false)) {

                            spinTimeIsRunningDialog();

                        } else {

                            try {


                                // Set when the trials reach zero and cleared when the free-time
                                // countdown ends, so taps in between only show the quota dialog.
                                if (prefs.getBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false)) {


                                    dialogToWait();

                                } else {


                                    if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {

                                        try {


                                            if (spinSoundPlayer != null)

                                            {
                                                spinSoundPlayer.start();

                                            }

                                        } catch (Exception e) {

                                        }

                                    }

                                    isSpinning = true;
                                    // Spends one trial before the wheel turns. For example, a
                                    // stored 5 becomes 4. The ad failure callbacks add it back.
                                    int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial) - 1;
                                    trialsLeftText.setText(String.valueOf(trials));
                                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, trials);
                                    edit.commit();


                                    // The target is chosen here, so the wheel's outcome is decided
                                    // before the animation starts.
                                    int index = getRandomIndex();
                                    //set end index here
                                    luckyWheelView.startLuckyWheelWithTargetIndex(index);

                                    // Spending the last trial, such as the fifth of 5, locks
                                    // further spins and starts the one-hour free-time countdown
                                    // shown in freeTimerLayout.
                                    if (trials == 0) {

                                        try {

                                            edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, true);
                                            edit.commit();
                                            freeTimerLayout.setVisibility(View.VISIBLE);
                                            startTime();


                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } catch (Exception e) {

                                Log.e("freeSpin", "exceptionS----------------- " + e.getMessage());

                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    break;
            }

        }
    }

    /**
     * Sets up a full-screen window with no title, loads prefs before initIds, because the
     * listeners it installs read them, and builds both progress dialogs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_earn_free_spins);

        // Only shows the exit dialog. Setup below still runs.
        if (!DataKeys.isNetworkAvailable(this)) {
            builder(this).show();
        }

        customTypeface = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();

        initIds();
        initMediaPlayer();


        if (DataKeys.isNetworkAvailable(this)) {
            displayAdmobBanner();
        }


        // Both dialogs cannot be cancelled, so they stay up until an ad callback or onResume
        // dismisses them.
        rewardProgressDialog = new ProgressDialog(EarnFreeSpinActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        rewardProgressDialog.setCancelable(false);
        rewardProgressDialog.setMessage("Loading video...");

        loadingDialog = new ProgressDialog(EarnFreeSpinActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Reward video loading...");

    }


    /**
     * Releases the sound player and destroys the native banner ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (spinSoundPlayer != null) {
            spinSoundPlayer.release();
            spinSoundPlayer =null;
        }

        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        Log.e("Destroy", "========================================================Destroy");
    }

    /**
     * Stops any sound still playing and builds a fresh player for when the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();


        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {

            if (spinSoundPlayer != null && spinSoundPlayer.isPlaying()) {
                spinSoundPlayer.stop();
                initMediaPlayer();
            }
        }

    }

    /**
     * Runs when the user comes back from a video. If that video granted a reward, it opens the
     * reward dialog one second later. It then resets the flags and refreshes both counters from
     * prefs.
     */
    @Override
    public void onResume() {
        super.onResume();


        initMediaPlayer();

        try {

            // Both flags must be true. A video closed early leaves isSuccessAdsFinish false, so no
            // dialog opens.
            if (byPassAds && isSuccessAdsFinish)

            {

                new Handler().postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        showRewardDialog(currentReward);

                        rewardProgressDialog.dismiss();
                    }
                }, 1000);

            }

            // Resetting here means each reward opens only one dialog. Another dialog needs a new
            // reward callback to set isSuccessAdsFinish again.
            byPassAds = true;
            isSuccessAdsFinish = false;
        } catch (Exception e) {

        }


        // The counters are re-read on every resume because the ad callbacks and reward dialog
        // change them while the user is away.
        int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
        trialsLeftText.setText(String.valueOf(trials));

        int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
        spinsLeftText.setText(String.valueOf(spins));


    }

    @Override
    public void onStart() {
        super.onStart();

        // The free-spin state is restored before the spin countdown, and both run after onCreate
        // has bound the views they update.
        getFreeSpinTime();
        getSpinTime();

    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the free-time deadline before the countdown is cancelled, so getFreeSpinTime can
        // resume it on the next start.
        storeFreeSpinTime();

        // Both countdowns stop with the screen; getFreeSpinTime and getSpinTime start them again
        // from their stored deadlines in onStart.
        if (freeTimeTimer != null) {
            freeTimeTimer.cancel();
        }
        if (spinTimeTimer != null) {
            spinTimeTimer.cancel();
        }

        dialogDismiss();
    }

    /**
     * Formats the free-time left for display. For example, 3,725,000 ms gives minutes 3,725,000 /
     * 60,000 = 62, 62 % 60 = 2, and seconds 3,725 % 60 = 5.
     */
    private void setTimeText() {

        int hours = (int) (freeTimeMillis / (1000 * 60 * 60)) % 1;
        int minutes = (int) (freeTimeMillis / (1000 * 60)) % 60;
        int seconds = (int) (freeTimeMillis / (1000)) % 60;

        timeText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

    }

    /**
     * Starts a countdown over timeMillis and records its absolute deadline. Each tick updates the
     * time left, and the end resets the spin balance and clears the lock flag.
     */
    private void startSpinTime() {

        timeEdit = System.currentTimeMillis() + timeMillis;

        try {
            spinTimeTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long timeMillisUntilFinished) {

                    timeMillis = timeMillisUntilFinished;
                }

                @Override
                public void onFinish() {

                    // When the countdown ends, the next wait is a full hour again, and the balance
                    // is restored to 25.
                    timeMillis = time;
                    timeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, timeIsRunning);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();

                    int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsLeftText.setText(String.valueOf(spins));

                }
            }.start();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The running flag is set even if creating the timer threw.
        timeIsRunning = true;

    }

    /**
     * Starts the free-time countdown from freeTimeMillis. It records the deadline that
     * storeFreeSpinTime saves and updates the on-screen clock each second.
     */
    private void startTime() {

        // The deadline is computed before the timer starts, so after a restart getFreeSpinTime
        // counts toward the same moment.
        freeTimeEdit = System.currentTimeMillis() + freeTimeMillis;

        try {
            freeTimeTimer = new CountDownTimer(freeTimeMillis, 1000) {
                @Override
                public void onTick(long timeMillisUntilFinished) {

                    freeTimeMillis = timeMillisUntilFinished;
                    setTimeText();
                }

                @Override
                public void onFinish() {

                    setTimeText();
                    // At the end, the next wait returns to a full hour, the trials go back to 5,
                    // the spin lock is cleared, and the quota dialog is closed.
                    freeTimeMillis = freeTime;
                    freeTimeIsRunning = false;
                    freeTimerLayout.setVisibility(View.INVISIBLE);
                    edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, freeTimeIsRunning);
                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    edit.commit();

                    int trials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    trialsLeftText.setText(String.valueOf(trials));
                    dialogDismiss();

                }
            }.start();
        } catch (Exception e) {

            e.printStackTrace();

        }
        // Marks the wait as running so that storeFreeSpinTime saves it.
        freeTimeIsRunning = true;

    }
    /**
     * Saves the time left, the deadline and the running flag. getFreeSpinTime reads these back in
     * onStart.
     */
    private void storeFreeSpinTime() {

        edit.putLong(DataKeys.KEY_FREE_TIME_MILLIS, freeTimeMillis);
        edit.putLong(DataKeys.KEY_FREE_TIME_EDIT, freeTimeEdit);
        edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, freeTimeIsRunning);
        edit.commit();

    }

    /**
     * Shows a dialog that cannot be cancelled, with the earned prize. Its AddToBalance button is
     * the only control shown that closes it.
     */
    public void showRewardDialog(final String reward) {


        try {
            rewardDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            rewardDialog.setCancelable(false);

            LayoutInflater inflater = getLayoutInflater();
            View rewardDialogView = inflater.inflate(R.layout.dialog_congratulations, null);


            TextView rewardView = rewardDialogView.findViewById(R.id.score);
            rewardView.setText("" + reward);

            rewardView.setTypeface(customTypeface);

            ImageView addToBalanceClick = rewardDialogView.findViewById(R.id.AddToBalance);
            addToBalanceClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Clearing this first lets the spin button work again, even if parsing the
                        // prize fails afterwards.
                        rewardVideoLoaded = false;
                        // All wheel labels are digit strings, so they parse. Text that is not a
                        // number would throw, the catch would swallow it, and the dialog would
                        // stay open.
                        int amountToBeAdded = Integer.valueOf(reward);

                        // Adds the prize to the stored balance. For example, 25 stored plus "7"
                        // gives 32, which is saved and shown.
                        int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins) + amountToBeAdded;
                        edit.putInt(DataKeys.KEY_SPINS_LEFT, spins);
                        edit.commit();
                        spinsLeftText.setText(String.valueOf(spins));
                        rewardDialog.dismiss();
                        rewardDialog = null;
                    } catch (Exception ex) {

                    }
                }
            });
            rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rewardDialog.setContentView(rewardDialogView);
            rewardDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Builds the dialog shown while the spin lock flag is set. It asks the user to wait for the
     * spin countdown, and its OK handler does nothing.
     */
    public void spinTimeIsRunningDialog() {

        try {

            new FancyGifDialog.Builder(this)
                    .setTitle("Spin Time Is Running")
                    .setMessage("Please wait until finish your spin time")
                    .setNegativeBtnText("CLOSE")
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


}
