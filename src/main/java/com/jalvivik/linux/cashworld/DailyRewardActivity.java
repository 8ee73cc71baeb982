/*
 * Shows the stored score, and on a claim made online with no countdown pending adds the daily
 * points and writes the countdown's flags and deadline to the default preferences that
 * MainActivity reads. Every click first checks the network; offline, a click only shows the
 * no-connection dialog.
 */
package com.jalvivik.linux.cashworld;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The daily reward screen. A claim adds DAILY_REWARD_POINTS to the score and starts the 24-hour
 * countdown that MainActivity shows; until that countdown ends, a claim adds nothing.
 */
public class DailyRewardActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int DAILY_REWARD_POINTS = 10;
    /**
     * 86400000 ms is 24 hours, the countdown MainActivity resumes from KEY_DAILY_TIME_EDIT.
     */
    private static final long DAILY_TIME = 86400000;
    ImageView backButton, claimButton;
    TextView userScore;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_daily_reward);

        // Setup still goes on offline, behind a dialog that cannot be cancelled and stays until
        // EXIT.
        if (!DataKeys.isNetworkAvailable(this)) {
            DataKeys.noInternetDialog(this).show();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        claimButton = findViewById(R.id.ivClaim);
        claimButton.setOnClickListener(this);
        userScore = findViewById(R.id.userScore);
        userScore.setTypeface(Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF"));
        // Read once here; a claim then updates the text itself rather than reading the preferences
        // again.
        userScore.setText(String.valueOf(prefs.getInt(DataKeys.KEY_USER_SCORE, 0)));
    }

    @Override
    public void onClick(View v) {
        // Checked on each tap, so a tap offline neither goes back nor claims.
        if (!DataKeys.isNetworkAvailable(this)) {
            DataKeys.noInternetDialog(this).show();
        } else {
            switch (v.getId()) {
                case R.id.ivBack:
                    onBackPressed();
                    break;
                case R.id.ivClaim:
                    claimDailyReward();
                    break;
            }
        }
    }

    /**
     * KEY_DAILY_TIME_SETUP stays set from a claim until MainActivity finds the countdown over.
     */
    public void claimDailyReward() {
        if (prefs.getBoolean(DataKeys.KEY_DAILY_TIME_SETUP, false)) {
            new FancyGifDialog.Builder(this)
                    .setTitle("DAILY REWARD")
                    .setMessage("You have taken today's reward. Come back when the countdown ends.")
                    .setNegativeBtnText("CLOSE")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("OK")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .build();
        } else {
            // Read fresh from the preferences, not from the text: a score of 0 becomes 10, and 20
            // after the next countdown.
            int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) + DAILY_REWARD_POINTS;
            edit.putInt(DataKeys.KEY_USER_SCORE, score);
            edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP, true);
            edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, true);
            // An absolute wall-clock deadline: a claim at time t stores t + 86,400,000, so time
            // spent away from the app still counts down.
            edit.putLong(DataKeys.KEY_DAILY_TIME_EDIT, System.currentTimeMillis() + DAILY_TIME);
            // commit writes synchronously, so MainActivity sees the flags as soon as it resumes;
            // the one editor made in onCreate serves every claim.
            edit.commit();
            userScore.setText(String.valueOf(score));
        }
    }
}
