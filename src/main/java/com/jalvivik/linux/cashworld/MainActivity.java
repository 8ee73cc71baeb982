/*
 * Runs the app's main menu screen. onCreate does all setup only when a network is available: the
 * fullscreen layout, default SharedPreferences, the views and their click handling, looping
 * background music, a sound pool, two Lottie animations, an AdMob banner, and a five-character
 * referral code that is stored once and put into the share link. onClick sends each menu button to
 * another activity, toggles sound, or opens rating, sharing and dialogs. A 24-hour daily countdown
 * is saved as an absolute deadline in preferences: onStart reloads and resumes it, and onStop
 * saves it and cancels the CountDownTimer. onResume registers a local broadcast receiver and
 * onPause unregisters it, and the lifecycle methods also pause, stop, recreate or release the
 * media player.
 */
package com.jalvivik.linux.cashworld;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Alphabet for referral codes: 10 digits plus 26 upper-case letters, 36 symbols in all, each
     * equally likely in getRandomString.
     */
    private final static String ALLOWED_CHARACTERS = "0123456789ASDFGHJKLQWERTYUIOPZXCVBNM";
    /**
     * Length of each generated referral code. With 36 symbols this gives 36^5 = 60,466,176
     * possible codes.
     */
    private static final int sizeOfRandomString = 5;
    public TextView timeSlotOne;
    public TextView timeSlotBottom;
    public TextView userScore;
    /**
     * Set to true by the sound pool's load-complete listener once a sample has finished loading.
     * No shown code reads it.
     */
    public boolean loaded = false;
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    /**
     * Gates playSoundContinuous. It starts false, and no shown code sets it, so the sound-pool
     * sample only plays if something else turns it on.
     */
    public boolean sound_flag = false;
    Timer timer;
    CountDownTimer dailyTimer;
    ImageView referToFriendsButton, shareButton, dailyRewardButton, rateUsButton;
    ImageView giftButton, earnSpinButton, walletButton, playButton, soundButton;
    String shareUrl;
    int soundId;
    float volume;
    MediaPlayer backgroundPlayer;
    SoundPool soundPool;
    RelativeLayout bannerContainer;
    /**
     * The current native banner ad. It is destroyed and replaced on each displayFacebookBannerAds
     * call and destroyed in onDestroy. onAdLoaded ignores callbacks whose ad is not this instance.
     */
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private RelativeLayout mNativeBannerAdContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;
    private RelativeLayout mAdChoicesContainer;
    private LinearLayout mAdView;
    private boolean dailyTimeIsRunning;
    /**
     * Full length of the daily countdown in milliseconds: 86,400,000 ms = 24 h. Every reset goes
     * back to this value.
     */
    private long dailyTime = 86400000;
    /**
     * Milliseconds left on the countdown. onTick updates it, and it is reset to dailyTime when the
     * countdown finishes or is not running.
     */
    private long dailyTimeMillis = dailyTime;
    /**
     * Absolute deadline in epoch milliseconds: the start time plus the remaining time. It is
     * persisted so the remaining time can be recomputed after the screen or process has been away.
     */
    private long dailyTimeEdit;
    private AdView bannerAd;
    /**
     * Ensures the inflated ad layout is added to the container only once, even if onAdLoaded fires
     * again for a reloaded ad.
     */
    private boolean isAdViewAdded;
    private AudioManager audioManager;
    private LottieAnimationView ballonsView;
    private LottieAnimationView rabbitView;
    /**
     * Listens for the local "ACTION_UPDATE_DATA" broadcast while the screen is resumed and
     * rebuilds the referrer summary each time one arrives.
     */
    final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateData();
        }
    };

    private void dailySetTimeText() {

        // Formats the remaining time as hours:minutes:seconds, each taken modulo its unit. For
        // example, 3,723,000 ms gives 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s, so "01:02:03". A
        // full 86,400,000 ms gives 24 % 24 = 0 and shows "00:00:00".
        String text = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(dailyTimeMillis) % TimeUnit.DAYS.toHours(1),
                TimeUnit.MILLISECONDS.toMinutes(dailyTimeMillis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(dailyTimeMillis) % TimeUnit.MINUTES.toSeconds(1));
        timeSlotOne.setText(text);
        timeSlotBottom.setText(text);
    }

    private void dailyStartTime() {
        // Records the deadline before the timer starts so storeDailyTime can save it. getDailyTime
        // later recomputes the remaining time as deadline minus now.
        dailyTimeEdit = System.currentTimeMillis() + dailyTimeMillis;
        try {
            // Counts down from the current remaining time, not always a full day, ticking once per
            // 1000 ms and refreshing both labels on each tick.
            dailyTimer = new CountDownTimer(dailyTimeMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    dailyTimeMillis = millisUntilFinished;
                    dailySetTimeText();
                }

                public void onFinish() {
                    // When the countdown ends, the remaining time resets to 24 h and both labels
                    // show "Ready". The running and setup flags are cleared in preferences so a
                    // later onStart does not resume the countdown.
                    dailyTimeMillis = dailyTime;
                    dailyTimeIsRunning = false;
                    timeSlotOne.setText("Ready");
                    timeSlotBottom.setText("Ready");
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP, false);
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
                    edit.commit();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if creating the timer threw, so storeDailyTime will still persist the countdown
        // as running.
        dailyTimeIsRunning = true;
    }

    /**
     * Reads the referral code from the default preferences under "code" and returns null when none
     * has been stored yet. setCode writes the same key.
     */
    public static String getCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("code", null);
    }

    private void getDailyTime() {

        try {
            // Defaults to a full day and not running when nothing has been saved. If prefs is
            // null, because onCreate skipped setup without a network, the empty catch keeps the
            // fields as they were.
            dailyTimeMillis = prefs.getLong(DataKeys.KEY_DAILY_TIME_MILLIS, dailyTime);
            dailyTimeIsRunning = prefs.getBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
        } catch (Exception e) {
        }

        try {
            if (dailyTimeIsRunning) {
                dailyTimeEdit = prefs.getLong(DataKeys.KEY_DAILY_TIME_EDIT, 0);
                // Recomputes the time left from the saved deadline, so time spent off-screen is
                // counted. For example, a deadline of now + 5,000 ms leaves 5,000 ms, and the
                // countdown resumes from there.
                dailyTimeMillis = dailyTimeEdit - System.currentTimeMillis();
                // Anything under one tick (1000 ms), including a deadline already in the past
                // (negative remaining time), counts as finished. The labels show "Ready" and both
                // flags are cleared just as in onFinish.
                if (dailyTimeMillis < 1000) {
                    timeSlotOne.setText("Ready");
                    timeSlotBottom.setText("Ready");
                    dailyTimeMillis = dailyTime;
                    dailyTimeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP, false);
                    edit.commit();
                } else {
                    // The countdown is resumed from the recomputed remaining time. dailyStartTime
                    // then sets the same deadline again, now + remaining.
                    dailyStartTime();
                }
            } else {
                // Without a running countdown, the labels show "Ready" at a full 24 h. This method
                // never starts a new countdown itself.
                dailyTimeMillis = dailyTime;
                timeSlotOne.setText("Ready");
                timeSlotBottom.setText("Ready");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the inflated ad layout with the loaded ad's advertiser name, social context, sponsored
     * label and call-to-action text. It then registers the layout with the ad so clicks and
     * impressions are tracked.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView
                .findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction
                .setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is passed as clickable, so taps elsewhere in the ad
        // layout are not reported as ad clicks. The icon view receives the ad's icon through
        // registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    /**
     * Plays the loaded background sample once on the sound pool when sound_flag is set. Any
     * exception is printed and ignored.
     */
    private void playSoundContinuous() {
        try {
            if (sound_flag) {
                // Both channels use the same volume, priority 1, loop 0 (play once) and rate 1f
                // (normal speed). autoResume then resumes any streams paused on this pool.
                soundPool.play(soundId, volume, volume, 1, 0,
                        1f);
                soundPool.autoResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the remaining time, the deadline and the running flag with a synchronous commit.
     * getDailyTime reads these same three keys in onStart.
     */
    private void storeDailyTime() {
        try {

            edit.putLong(DataKeys.KEY_DAILY_TIME_MILLIS, dailyTimeMillis);
            edit.putLong(DataKeys.KEY_DAILY_TIME_EDIT, dailyTimeEdit);
            edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, dailyTimeIsRunning);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the install and referrer details recorded by Application and assembles them into an
     * HTML-formatted summary. The raw referrer is included only when a referrer was detected, and
     * the decoded form only when it is non-null.
     */
    private void updateData() {
        Log.e("OneSignalExample", "updateData()------------ ");
        boolean isReferrerDetected = Application.isReferrerDetected(getApplicationContext());
        Log.e("OneSignalExample", "isReferrerDetected------------ " + isReferrerDetected);
        String firstLaunchDateStr = Application.getFirstLaunch(getApplicationContext());
        String referrerDateStr = Application.getReferrerDate(getApplicationContext());
        String referrerRaw = Application.getReferrerDataRaw(getApplicationContext());
        String referrerDecoded = Application.getReferrerDataDecoded(getApplicationContext());


        StringBuilder referrerBuilder = new StringBuilder();
        referrerBuilder.append("<b>Your First launch:</b>").append("<br/>").append(firstLaunchDateStr);
        referrerBuilder.append("<br/><br/>").append("<b>Your app detection:</b>").append("<br/>").append(referrerDateStr);

        if (isReferrerDetected) {
            referrerBuilder.append("<br/><br/>").append("<b>Raw referrer:</b>").append("<br/>").append(referrerRaw);
            if (referrerDecoded != null)
                referrerBuilder.append("<br/><br/>").append("<b>Decoded referrer:</b>").append("<br/>").append(referrerDecoded);

        }


    }

    /**
     * Shows the referral dialog. REFER shares shareUrl, which holds this install's code, and NOT
     * NOW just closes. onClick's refer button opens the coming-soon dialog instead.
     */
    public void ReferralProgramInitiate() {

        try {
            new FancyGifDialog.Builder(MainActivity.this)
                    .setTitle("REFERRAL PROGRAM")
                    .setMessage("GET 1000 POINTS\n\nRefere this app to your friend, on each install by referral You will get 1000 points in your point wallet.")
                    .setNegativeBtnText("NOT NOW")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("REFER")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // shareUrl is assigned only in onCreate's network branch. The
                                // share intent is started directly, without a chooser, and any
                                // failure is ignored.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                            } catch (Exception e) {
                            }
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
     * Builds, but does not show, a non-cancelable "No internet connection" dialog whose only
     * button exits the app. Callers call show() on the result.
     */
    public AlertDialog.Builder builder(Context context) {

        // instantiate the AlertDialog Builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // use set titile to set the title of the dialog
        builder.setTitle("No internet connection");

        //set message
        builder.setMessage("Please turn on your internet connection");

        // set cancalable
        builder.setCancelable(false);
        // if we press any where else on the screen the diloag not dismiss
        // So first you have to give the cancel or ok button

        builder.setPositiveButton("EXIT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // Sends the user to the home screen, finishes this activity, then calls
                        // System.exit(0) to end the whole process.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                        finish();
                        System.exit(0);
                    }
                });

        return builder;

    }

    public void dialogDismiss() {
        try {
            if (FancyGifDialog.dg.isShowing()) {
                FancyGifDialog.dg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a default AdMob request into the layout's adView. The banner fills itself
     * asynchronously.
     */
    public void displayAdmobBanner() {
        bannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    public void displayFacebookBannerAds() {
        bannerContainer.setVisibility(View.VISIBLE);
        // Destroys any earlier native ad before replacing it, so only one ad is loading or shown
        // at a time.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        // The layout is inflated without being attached (attach flag false). onAdLoaded adds it to
        // the container once the ad has loaded, so an empty ad frame is never shown.
        mAdView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.fb_native_banner_view, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        mNativeBannerAd = new NativeBannerAd(MainActivity.this,
                getString(R.string.fb_small_banner_ad));
        mNativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("typeAd", "========facebook onMediaDownloaded---------------- " + ad);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("typeAd", "========facebook onError---------------- " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    Log.e("typeAd", "========facebook onAdLoaded---------------- ");
                    // Ignores callbacks from an ad that has since been replaced, because the
                    // reference no longer matches.
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    if (!isAdViewAdded) {
                        isAdViewAdded = true;
                        mNativeBannerAdContainer.addView(mAdView);
                    }

                    // Clears any earlier view registration before inflateAd registers the layout
                    // again.
                    mNativeBannerAd.unregisterView();
                    // The AdChoices view is created only once and inserted at index 0 of its
                    // container, so later loads reuse it.
                    if (mAdChoicesView == null) {
                        mAdChoicesView = new AdChoicesView(MainActivity.this, mNativeBannerAd, true);
                        mAdChoicesContainer.addView(mAdChoicesView, 0);
                    }

                    inflateAd(mNativeBannerAd, mAdView, MainActivity.this);

                    // Returning false means the touch is not consumed, so the ad's normal click
                    // handling still runs.
                    mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                v.getId();
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Asks before leaving. EXIT only finishes this activity, unlike the no-internet dialog, which
     * ends the process. onBackPressed routes here.
     */
    public void exitConfirmation() {

        try {
            new FancyGifDialog.Builder(MainActivity.this)
                    .setTitle("EXIT")
                    .setMessage("Are you sure you want to exit ?")
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("EXIT")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            finish();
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithAudioAttributes() {
        // On API 21 and later, the pool is tagged as game sonification audio and limited to 6
        // simultaneous streams.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(6)
                .build();
    }

    protected void createLegacySoundPool() {
        // Older devices get a pool of 10 streams on the music stream, with sample-rate quality 0.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); // deprecated in API level 21
    }

    /**
     * Builds a code of sizeOfRandomString characters, each picked uniformly from
     * ALLOWED_CHARACTERS by a new Random, for example "A7QZ0". Nothing checks that the code is
     * unique.
     */
    public String getRandomString() {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; i++)
            sb.append(ALLOWED_CHARACTERS.charAt(rnd.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Loads the two Lottie JSON animations from assets and plays them in an endless loop.
     */
    public void initAnim() {

        ballonsView = findViewById(R.id.ballonsView);
        ballonsView.setAnimation("balloons.json");
        ballonsView.loop(true);
        ballonsView.playAnimation();

        rabbitView = findViewById(R.id.rabbitView);
        rabbitView.setAnimation("rabbit.json");
        rabbitView.loop(true);
        rabbitView.playAnimation();

    }

    /**
     * Binds the labels and applies the asset font to them, then sends all nine menu buttons to
     * this activity's onClick. It must run before anything that writes the labels, such as the
     * daily countdown.
     */
    public void initIdsStuffs() {

        Typeface berlinFontBook = Typeface.createFromAsset(getAssets(),
                "berlin_sans_fb_demi.TTF");
        timer = new Timer();
        timeSlotOne = findViewById(R.id.timeSlotOne);
        timeSlotOne.setTypeface(berlinFontBook);
        userScore = findViewById(R.id.userScore);
        userScore.setTypeface(berlinFontBook);
        timeSlotBottom = findViewById(R.id.timeSlotBottom);
        timeSlotBottom.setTypeface(berlinFontBook);

        giftButton = findViewById(R.id.ivGift);

        giftButton.setOnClickListener(this);


        dailyRewardButton = findViewById(R.id.ivDailyReward);
        dailyRewardButton.setOnClickListener(this);

        playButton = findViewById(R.id.ivPlay);
        playButton.setOnClickListener(this);

        earnSpinButton = findViewById(R.id.ivEarnSpin);
        earnSpinButton.setOnClickListener(this);

        walletButton = findViewById(R.id.ivWallet);
        walletButton.setOnClickListener(this);

        soundButton = findViewById(R.id.ivSound);
        soundButton.setOnClickListener(this);

        rateUsButton = findViewById(R.id.ivRateUs);
        rateUsButton.setOnClickListener(this);

        shareButton = findViewById(R.id.ivShare);
        shareButton.setOnClickListener(this);

        referToFriendsButton = findViewById(R.id.ivRefereToFriends);
        referToFriendsButton.setOnClickListener(this);
    }

    public void initializeSoundsResources() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_RING);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_RING);
        // The volume is the ring stream's current level as a fraction of its maximum, then halved.
        // For example, level 5 of 7 gives 0.714, halved to about 0.357.
        volume = actualVolume / maxVolume;
        volume = volume / 2;

        try {
            // The attribute-based builder exists only from API 21 (Lollipop), so the legacy
            // constructor is used on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                createSoundPoolWithAudioAttributes();
            else
                createLegacySoundPool();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Loading is asynchronous, and this listener marks completion through the loaded
            // field.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    loaded = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // soundPool.load returns a sample id right away, but the sample may still be loading when
        // playSoundContinuous is called next.
        soundId = soundPool.load(this, R.raw.background, 1);
        playSoundContinuous();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit confirmation dialog.
        exitConfirmation();
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked on every tap. Without a network, no button acts, and the
        // exit-only dialog is shown.
        if (!DataKeys.isNetworkAvailable(MainActivity.this)) {
            // show errormessage
            builder(MainActivity.this).show();
        } else {
            switch (v.getId()) {

                // The gift and daily-reward buttons both open the same daily reward screen.
                case R.id.ivGift:
                    startActivity(new Intent(getApplicationContext(), DailyRewardActivity.class));
                    break;
                case R.id.ivDailyReward:

                    startActivity(new Intent(getApplicationContext(), DailyRewardActivity.class));
                    break;
                case R.id.ivPlay:
                    startActivity(new Intent(getApplicationContext(), PlayWithSpinnerActivity.class));
                    break;

                case R.id.ivEarnSpin:
                    startActivity(new Intent(getApplicationContext(), EarnFreeSpinActivity.class));
                    break;
                case R.id.ivWallet:
                    startActivity(new Intent(getApplicationContext(), WalletActivity.class));
                    break;
                case R.id.ivSound: {
                    try {
                        // A missing key reads as off here, while onResume treats it as on and
                        // writes it back. After the first resume the key always exists.
                        boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
                        if (soundFlag) {
                            soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                            edit.putBoolean(DataKeys.KEY_SOUND_FLAG, false);
                            edit.commit();
                            try {
                                if (backgroundPlayer != null) {
                                    // Turning sound off stops and releases the player, then
                                    // creates a fresh one that is not started. This keeps
                                    // backgroundPlayer non-null so a later toggle or onResume can
                                    // start it.
                                    backgroundPlayer.stop();
                                    backgroundPlayer.release();
                                    backgroundPlayer = null;
                                    backgroundPlayer = MediaPlayer.create(MainActivity.this, R.raw.background);
                                }
                            } catch (Exception e) {
                            }

                        } else {
                            soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                            edit.putBoolean(DataKeys.KEY_SOUND_FLAG, true);
                            edit.commit();
                            try {
                                if (backgroundPlayer != null) {
                                    // Turning sound on replaces the player with a new looping one
                                    // and starts it. Nothing happens when backgroundPlayer is
                                    // null, for example after onDestroy.
                                    backgroundPlayer.release();
                                    backgroundPlayer = MediaPlayer.create(MainActivity.this, R.raw.background);
                                    backgroundPlayer.setLooping(true);
                                    backgroundPlayer.start();
                                }
                            } catch (Exception e) {
                            }
                        }

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }


                }
                break;
                case R.id.ivRateUs:
                    try {
                        // Opens the app's Play Store page by package name through ACTION_VIEW. An
                        // empty catch covers devices where no app handles the link.
                        Intent browserIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.ivShare:
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_descriptions));
                        // Wraps the share text in a chooser titled "Share via", so the user picks
                        // the target app each time.
                        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.ivRefereToFriends:
                    // The refer button opens the coming-soon dialog rather than
                    // ReferralProgramInitiate.
                    referralWaiting();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        AppLovinSdk.initializeSdk(this);

        // All setup depends on this check. Without a network, prefs, edit, the views and shareUrl
        // stay null, and the later lifecycle methods rely on their try blocks and null checks.
        if (DataKeys.isNetworkAvailable(MainActivity.this)) {
            backgroundPlayer = MediaPlayer.create(MainActivity.this, R.raw.background);
            backgroundPlayer.setLooping(true);
            backgroundPlayer.start();

            prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            edit = prefs.edit();

            initIdsStuffs();
            initAnim();
            initializeSoundsResources();
            if (DataKeys.isNetworkAvailable(MainActivity.this)) {
                displayAdmobBanner();
            }
            // The referral code is generated and stored only on the first run. Later runs reuse
            // the stored value, so the share link stays the same.
            String code = getCode(this);
            if (code == null) {
                code = getRandomString();
                setCode(code);
            }
            updateData();
            // The code goes to the store link as its install referrer, which Application records.
            shareUrl = "https://play.google.com/store/apps/details?id=com.jalvivik.linux.cashworld" + "&referrer=" + code;
            Log.e("OneSignalExample", "url------------ " + shareUrl);

        } else {
            // show errormessage
            builder(MainActivity.this).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the sound pool and the media player, and nulls the player so later null
            // checks skip it. The native ad is then destroyed.
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                backgroundPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        // Pauses the music, and unregisters the receiver that onResume registered, so broadcasts
        // are handled only while the screen is in front.
        super.onPause();
        if (backgroundPlayer != null) {
            backgroundPlayer.pause();
        }
        try {
            if (updateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        try {
            userScore = findViewById(R.id.userScore);
            // Reads the score again on every resume, so points earned in other screens appear on
            // return. A missing key shows 0.
            int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
            userScore.setText(String.valueOf(score));
        } catch (Exception e) {
        }

        try {
            // sound button checking

            boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, true);
            // Syncs the sound button and the player with the saved flag. A missing key counts as
            // on, so a first run starts the music, and the value is written back.
            if (soundFlag) {
                soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                edit.putBoolean(DataKeys.KEY_SOUND_FLAG, true);
                edit.commit();
                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                }
            } else {
                soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                edit.putBoolean(DataKeys.KEY_SOUND_FLAG, false);
                edit.commit();
                if (backgroundPlayer != null) {
                    backgroundPlayer.stop();
                }
            }
        } catch (Exception e) {
        }

        try {
            // Registered on each resume and paired with unregistration in onPause. Only local
            // broadcasts with the "ACTION_UPDATE_DATA" action reach updateData.
            if (updateReceiver != null) {
                LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                        new IntentFilter("ACTION_UPDATE_DATA"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the daily countdown, so it resumes from the saved deadline or shows "Ready",
        // every time the screen becomes visible.
        getDailyTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Releases the sound pool, and replaces the media player with a fresh, unstarted one,
            // so onResume's start() has a prepared player to play.
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.stop();
                backgroundPlayer.release();
                backgroundPlayer = MediaPlayer.create(MainActivity.this, R.raw.background);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Persists the countdown before cancelling the timer, so the deadline saved by
        // dailyStartTime survives the screen stopping.
        storeDailyTime();
        // The countdown stops with the screen; onStart starts it again from the stored deadline.
        if (dailyTimer != null) {
            dailyTimer.cancel();
        }
    }

    /**
     * Placeholder dialog for the refer button. Both OK and CANCEL only close it.
     */
    public void referralWaiting() {

        try {
            new FancyGifDialog.Builder(MainActivity.this)
                    .setTitle("Coming soon")
                    .setMessage("We are working on it...")
                    .setNegativeBtnText("CANCEL")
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
     * Stores the referral code under the same "code" key that getCode reads, with a synchronous
     * commit. edit must already be set, which onCreate does before calling this.
     */
    public void setCode(String code) {
        edit.putString("code", code);
        edit.commit();
    }
}
