/*
 * Shows the score from the default preferences and opens RedeemNowActivity from its redeem button.
 * The score text is filled in onResume, which also runs right after onCreate, so the first showing
 * has it too. Every click first checks the network.
 */
package com.jalvivik.linux.cashworld;

import android.content.Intent;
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
 * The wallet: the score, and the way to RedeemNowActivity.
 */
public class WalletActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton, redeemButton;
    TextView userScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallet);

        // The screen still builds offline, behind a dialog that only EXIT leaves.
        if (!DataKeys.isNetworkAvailable(this)) {
            DataKeys.noInternetDialog(this).show();
        }

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        redeemButton = findViewById(R.id.ivRedeem);
        redeemButton.setOnClickListener(this);
        userScore = findViewById(R.id.userScore);
        // Loads the font from assets each time the screen is created; the asset name must match
        // exactly, case included.
        userScore.setTypeface(Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A redeem takes points off the score, so it is read again on every return.
        int score = PreferenceManager.getDefaultSharedPreferences(this).getInt(DataKeys.KEY_USER_SCORE, 0);
        userScore.setText(String.valueOf(score));
    }

    @Override
    public void onClick(View v) {
        // Offline, a tap only shows the dialog and neither goes back nor opens the redeem screen.
        if (!DataKeys.isNetworkAvailable(this)) {
            DataKeys.noInternetDialog(this).show();
        } else {
            switch (v.getId()) {
                case R.id.ivBack:
                    onBackPressed();
                    break;
                case R.id.ivRedeem:
                    startActivity(new Intent(this, RedeemNowActivity.class));
                    break;
            }
        }
    }
}
