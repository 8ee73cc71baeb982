/*
 * Lets a signed-in player turn saved points into a payout request through one of three payment
 * cards. onCreate sets up the views, sounds, Google sign-in client and progress dialog. A card
 * click checks the network and the Firebase current user, then opens either a redeem dialog or a
 * sign-in prompt that launches the Google account picker with RC_SIGN_IN. onActivityResult passes
 * the picker result to signInGoogleFirebase, which signs in to Firebase and caches the profile in
 * default SharedPreferences. onResume reads that cache to pick the visible view. Each redeem
 * dialog checks input against the score stored under KEY_USER_SCORE, pushes a record to the "user"
 * database node and lowers the stored score.
 */
package com.jalvivik.linux.cashworld;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import info.hoang8f.widget.FButton;

/**
 * The activity handles clicks for the back icon and all three redeem cards itself. It is also the
 * connection-failure listener that enableAutoManage needs for the GoogleApiClient built in
 * initialize().
 */
public class RedeemNowActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Assigned in onCreate before googleToFirebaseSetup and onStart use it. onClick and the redeem
     * dialogs read its current user to decide whether sign-in is required.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Built in initialize(), added in onStart and removed in onStop, so its callbacks only arrive
     * while the activity is started.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    /**
     * Created in initializeSoundsResources with the builder or the legacy constructor, depending
     * on API level, and released in both onStop and onDestroy.
     */
    SoundPool soundPool;
    /**
     * Flipped to true by the load-complete listener once the background sample has been decoded.
     */
    public boolean loaded = false;
    /*For manage the volume of System*/
    float volume;
    /**
     * System audio service, read once to derive volume from the ring stream.
     */
    private AudioManager audioManager;
    public boolean sound_flag = false;
    /*Managing Sound Track*/
    MediaPlayer backgroundPlayer;
    /*for Storing Data of user*/
    public SharedPreferences prefs;
    /**
     * One editor shared by every write in this class. Each group of puts ends with commit(), so
     * values are on disk before prefs is read again, for example by onResume or the balance
     * checks.
     */
    public SharedPreferences.Editor edit;
    /*Request Code for Google Sign In  */
    private static final int RC_SIGN_IN = 1;

    /*Buttons and Image views and TextViews*/

    ImageView backButton;
    /**
     * Title view that initIds gives the bundled typeface and the text "Redeem Now".
     */
    TextView titleText;


    /**
     * Each show method replaces its dialog field with a new Dialog, so the redeem button listener
     * dismisses the dialog that is currently on screen.
     */
    CardView paytmRedeemCard;
    Dialog paytmDialog;
    CardView bitcoinRedeemCard;
    Dialog bitcoinDialog;
    CardView paypalRedeemCard;
    Dialog paypalDialog;


    /**
     * Sign-in area for users without a cached profile. It is hidden after a successful Firebase
     * sign-in, or in onResume when the cached flag says a user exists.
     */
    RelativeLayout userAuthView;
    /**
     * Profile area made up of the photo, name and email views below. It becomes visible only on
     * the signed-in paths.
     */
    RelativeLayout dataView;
    ImageView profileImage;
    TextView nameText;
    TextView emailText;


    /**
     * Built in googleToFirebaseSetup with the same options as googleApiClient. siginDialog
     * launches the picker through this client, while the on-screen sign-in button uses
     * googleApiClient.
     */
    GoogleSignInClient googleSignInClient;
    /**
     * Created last in onCreate. It is shown before each account picker launch and dismissed on
     * every success and failure branch of the sign-in callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Auto-managed client that carries the Google sign-in API. The sign-in button and signOut both
     * go through it.
     */
    private GoogleApiClient googleApiClient;


    /**
     * Database handle kept only to derive mFirebaseDatabase in googleToFirebaseSetup.
     */
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Points at the "user" node. Every redeem request becomes a pushed child of it.
     */
    private DatabaseReference mFirebaseDatabase;
    /**
     * Holds the push key of the most recently written request and is overwritten on each call.
     */
    private String userId;

    /*For sound*/
    int backgroundSoundId;


    /*For signing-in google account to firebase*/
    private SignInButton signInButton;


    /**
     * Writes one redeem request as a UserRedeemModel. The callers fill the fields that don't apply
     * to the chosen method with "not_mentioned", and pass points and balance already converted to
     * strings. user must be non-null, because its display name and email are read without a check.
     */
    private void createUserFieldInFirebase(FirebaseUser user, String paytmNumber, String paymentMethod, String points, String bitcoinAddress, String paypalId, String totalPoints) {
        /*Each request gets a new key, so it never overwrites an earlier one*/
        userId = mFirebaseDatabase.push().getKey();

        /*Creating Model*/
        UserRedeemModel account = new UserRedeemModel(user.getDisplayName(), user.getEmail(), paytmNumber, paymentMethod, points, bitcoinAddress, paypalId, totalPoints);
        // Needs the mFirebaseDatabase reference that googleToFirebaseSetup assigns, so it only
        // works after onCreate has finished.
        mFirebaseDatabase.child(userId).setValue(account);
    }


    /**
     * Exchanges a Google account's ID token for a Firebase credential and signs in. It does the
     * same success handling as signInGoogleFirebase: cache the profile, swap the views and load
     * the photo.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // The ID token is present only because the sign-in options request it with
        // default_web_client_id. The null second argument is the access token, which this
        // credential does without.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Passing the activity scopes the listener to it, so Firebase drops the listener if the
        // activity stops before the task finishes.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            try {
                                // Dismissed first, so the spinner goes away even if a later step
                                // throws into the empty catch below.
                                progressDialog.dismiss();

                                Log.e("testo", "---------------------task.isSuccessful()----------------------- ");
                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                // Caches the profile so that onResume, on later launches, can show
                                // it from KEY_CURRENT_USER_EXIST alone, without waiting for
                                // Firebase.
                                edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                edit.putString(DataKeys.KEY_CURRENT_USER_STACK, user.getUid());
                                edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail());
                                edit.putString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName());
                                // String.valueOf writes the text "null" when the account has no
                                // photo Uri, rather than throwing.
                                edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(user.getPhotoUrl()));
                                edit.commit();

                                Toast.makeText(RedeemNowActivity.this, "Welcome " + user.getEmail(), Toast.LENGTH_SHORT).show();
                                // The views are switched here directly, without waiting for the
                                // next onResume.
                                userAuthView.setVisibility(View.GONE);

                                signInButton.setVisibility(View.GONE);
                                dataView.setVisibility(View.VISIBLE);

                                // Looks up the same view id initIds already stored in this field.
                                profileImage = findViewById(R.id.ivProfile);
                                try {
                                    // Both callbacks return false, which leaves Glide's own
                                    // handling in place: the drawable is set on success and the
                                    // error path runs on failure.
                                    Glide.with(RedeemNowActivity.this).load(String.valueOf(user.getPhotoUrl())).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).transition(DrawableTransitionOptions.withCrossFade()).into(profileImage);
                                } catch (Exception e) {
                                    Log.e("testo", "Glide Exceptions ts--------------|  " + e.getMessage());
                                }
                                // Reads back the name just committed. The display name is only the
                                // default for when the key is absent.
                                nameText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName()));
                                emailText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail()));
                            } catch (Exception e) {

                            }


                        } else {
                            // Firebase rejected the credential. The spinner is cleared and the
                            // views stay as they were.
                            progressDialog.dismiss();
                            Toast.makeText(RedeemNowActivity.this, "Something is wrong!", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }


    /**
     * Builds the auth-state listener and the GoogleApiClient. enableAutoManage ties the client's
     * connect and disconnect to this activity and reports errors to onConnectionFailed. It runs
     * during onCreate through googleToFirebaseSetup.
     */
    private void initialize() {
        /*Listening for Firebase authentication state*/
        try {
            // Firebase calls this when it is registered in onStart and whenever the signed-in user
            // changes. It copies the id, email and name into preferences but leaves the photo URL
            // alone.
            authStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(final @NonNull FirebaseAuth firebaseAuth) {
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                    Log.e("testo", "firebaseUser --------------------------                           " + firebaseUser);
                    if (firebaseUser != null) {

                        Log.e("testo", "User Id                                 " + firebaseUser.getUid());
                        Log.e("testo", "User Email                              " + firebaseUser.getEmail());
                        Log.e("testo", "User Photo URL                          " + firebaseUser.getPhotoUrl());

                        edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                        edit.putString(DataKeys.KEY_CURRENT_USER_STACK, firebaseUser.getUid());
                        edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail());
                        edit.putString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName());
                        edit.commit();

                    } else {
                        // On sign-out nothing in preferences is cleared, so KEY_CURRENT_USER_EXIST
                        // keeps whatever value it had before.
                        Log.e("testo", "onAuthStateChanged - signed_out");
                    }
                }
            };
        } catch (Exception e) {
            // Only the listener's construction is inside this try, not its later callbacks.
            e.printStackTrace();
        }


        /*Initialize Google SignIn options*/

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        /*Initializing google client*/
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

    }

    /**
     * Receives the picker result from onActivityResult. A successful account becomes a Firebase
     * credential. If Firebase sign-in then succeeds, the profile is cached and shown. A failure at
     * either stage dismisses the spinner and shows a toast, with a different message for each
     * stage.
     */
    private void signInGoogleFirebase(GoogleSignInResult result) {

        if (result.isSuccess()) {
            final GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
            // getIdToken is filled in because both sign-in option builders call requestIdToken.
            AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // Same sequence as firebaseAuthWithGoogle: cache, toast, swap views,
                            // load the photo, fill in name and email.
                            if (task.isSuccessful()) {
                                try {
                                    progressDialog.dismiss();
                                    Log.e("testo", "---------------------task.isSuccessful()----------------------- ");
                                    FirebaseUser user = firebaseAuth.getCurrentUser();
                                    edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                    // The Firebase uid is stored under KEY_CURRENT_USER_STACK. No
                                    // code shown here reads it back.
                                    edit.putString(DataKeys.KEY_CURRENT_USER_STACK, user.getUid());
                                    edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail());
                                    edit.putString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName());
                                    edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(user.getPhotoUrl()));
                                    edit.commit();
                                    Toast.makeText(RedeemNowActivity.this, "Welcome " + user.getEmail(), Toast.LENGTH_SHORT).show();
                                    // Hides sign-in and shows the profile at once, so the user
                                    // does not need to leave and return to the screen.
                                    userAuthView.setVisibility(View.GONE);
                                    signInButton.setVisibility(View.GONE);
                                    dataView.setVisibility(View.VISIBLE);
                                    profileImage = findViewById(R.id.ivProfile);
                                    try {
                                        // Loads the photo URL string. With the "null" text from a
                                        // missing Uri, the failure callback returns false and
                                        // Glide handles the error.
                                        Glide.with(RedeemNowActivity.this).load(String.valueOf(user.getPhotoUrl())).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).transition(DrawableTransitionOptions.withCrossFade()).into(profileImage);
                                    } catch (Exception e) {
                                        Log.e("testo", "Glide Exceptions ts--------------|  " + e.getMessage());
                                    }
                                    // Reads the values back from the prefs just committed, with
                                    // the live user's fields as defaults.
                                    nameText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName()));
                                    emailText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail()));
                                } catch (Exception e) {

                                }


                            } else {
                                // Picker succeeded but Firebase rejected the credential.
                                progressDialog.dismiss();
                                Toast.makeText(RedeemNowActivity.this, "Something is wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // An unsuccessful picker result, such as a cancelled picker, ends here before any
            // Firebase call is made.
            progressDialog.dismiss();

            Toast.makeText(RedeemNowActivity.this, "Something is wrong, Please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    //method for google and firebase to signout
    private void signOut() {
        // Firebase sign-out is immediate. The Google sign-out then runs through googleApiClient,
        // and MainActivity opens only when that reports success.
        firebaseAuth.signOut();
        if (Auth.GoogleSignInApi != null) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if (status.isSuccess()) {
                        Intent intent = new Intent(RedeemNowActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(RedeemNowActivity.this, "Error in google sign out", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }


    /**
     * Returns an alert builder without showing it, so each caller calls show().
     * setCancelable(false) blocks back and outside taps, which leaves EXIT as the only button.
     */
    public AlertDialog.Builder builder(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // EXIT opens the home screen, finishes this activity and then ends the
                        // whole process with System.exit(0), which removes every activity of the
                        // app along with it.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                        RedeemNowActivity.this.finish();
                        System.exit(0);
                    }
                });


        return builder;
    }

    /**
     * Used on API 21 and up. The attributes mark the sounds as game sonification, and at most six
     * samples can play at once.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initSoundPoolApi21() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(6).build();
    }

    /**
     * Used before API 21, where the constructor is the only option: ten streams on the music
     * stream, with 0 as the sample-rate conversion quality.
     */
    @SuppressWarnings("deprecation")
    protected void initSoundPoolLegacy() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }


    /**
     * Points the database at "user", finds the sign-in button, builds googleApiClient through
     * initialize(), creates googleSignInClient and wires up the button. It uses findViewById, so
     * it must run after setContentView.
     */
    public void googleToFirebaseSetup() {
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("user");

        signInButton = findViewById(R.id.googleToFirebaseAuth);

        // Must come before the click listener is attached, because the click reads
        // googleApiClient.
        initialize();
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no network the alert is shown and nothing else happens. Otherwise the
                // spinner stays up until signInGoogleFirebase dismisses it.
                if (!DataKeys.isNetworkAvailable(RedeemNowActivity.this)) {
                    builder(RedeemNowActivity.this).show();
                } else {
                    progressDialog.show();
                    Log.e("testo", "new authentication with firebase---------------------------------");

                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // The result comes back through onActivityResult, matched by RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }


            }
        });
    }

    /**
     * Binds the views of layout_redeem_now and makes this activity their click listener. onResume
     * and the sign-in callbacks touch these fields, so this has to run in onCreate before they do.
     */
    public void initIds() {
        // createFromAsset throws if the font file is absent from assets, which would stop onCreate
        // at this line.
        Typeface tf = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");

        titleText = findViewById(R.id.Title);
        titleText.setTypeface(tf);
        titleText.setText("Redeem Now");
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);


        /*Card View initializing*/
        paytmRedeemCard = findViewById(R.id.paytmRedeem);
        paytmRedeemCard.setOnClickListener(this);
        bitcoinRedeemCard = findViewById(R.id.bitcoinRedeem);
        bitcoinRedeemCard.setOnClickListener(this);
        paypalRedeemCard = findViewById(R.id.paypalRedeem);
        paypalRedeemCard.setOnClickListener(this);

        userAuthView = findViewById(R.id.userAuthView);
        dataView = findViewById(R.id.dataView);

        profileImage = findViewById(R.id.ivProfile);
        nameText = findViewById(R.id.name);
        emailText = findViewById(R.id.email);


    }

    /**
     * Sets volume, creates the SoundPool for the device's API level and starts loading the
     * background sample in the background.
     */
    public void initializeSoundsResources() {
        audioManager = ((AudioManager) this.getSystemService(AUDIO_SERVICE));

        // Half of the ring stream's fill level. A ring volume of 5 out of 7 gives 5/7/2 ≈ 0.357.
        // Both values are cast to float first so the division is not done in integers, which would
        // give 0.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 2;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initSoundPoolApi21();
        } else {
            initSoundPoolLegacy();
        }

        /*SoundPool sound load completed*/
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Called once per loaded sample. Only one sample is loaded here, so the flag
                // tracks that sample. The status argument is not checked.
                loaded = true;
            }
        });
        /*Loading sound IDs*/

        backgroundSoundId = this.soundPool.load(this, R.raw.background, 1);
    }

    /**
     * Only RC_SIGN_IN is handled. resultCode is not checked; success or failure is read from the
     * result carried in the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Log.e("testo", "onActivityResult --------------------------- " + requestCode);
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            signInGoogleFirebase(result);
        }
    }


    /**
     * Every click checks connectivity first, including the back icon, so with no network even Back
     * shows the alert. A card opens its redeem dialog only when Firebase reports a current user;
     * otherwise the sign-in prompt appears.
     */
    @Override
    public void onClick(View v) {

        if (!DataKeys.isNetworkAvailable(RedeemNowActivity.this)) {
            builder(RedeemNowActivity.this).show();
        } else {

            {
                switch (v.getId()) {

                    case R.id.ivBack: {
                        onBackPressed();
                        break;
                    }
                    case R.id.paytmRedeem: {
                        // Checks the live Firebase user, not the cached KEY_CURRENT_USER_EXIST
                        // flag that onResume uses, so the two can disagree.
                        if (firebaseAuth.getCurrentUser() != null) {
                            showRedeemDialogPAYTM();
                        } else {
                            siginDialog();
                        }

                        break;
                    }
                    case R.id.bitcoinRedeem: {
                        if (firebaseAuth.getCurrentUser() != null) {
                            showRedeemDialogBITCOIN();
                        } else {
                            siginDialog();
                        }

                        break;
                    }
                    case R.id.paypalRedeem: {
                        if (firebaseAuth.getCurrentUser() != null) {
                            showRedeemDialogPAYPAL();
                        } else {
                            siginDialog();
                        }
                        break;
                    }

                }
            }

        }


    }

    /**
     * Required for enableAutoManage. Connection failures get no handling here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Order matters. setContentView comes before any findViewById. prefs and edit come before the
     * sound flag is read. firebaseAuth comes before onStart registers the listener. progressDialog
     * is created last; the listeners that show it only run on a later click, by which time it
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_redeem_now);

        // The alert appears but setup goes on, so the screen is fully built behind it.
        if (!DataKeys.isNetworkAvailable(RedeemNowActivity.this)) {
            builder(RedeemNowActivity.this).show();
        }
        /*Initialize Shared Preference*/
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        /*Playing background sound*/
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            backgroundPlayer = MediaPlayer.create(this, R.raw.background);
            backgroundPlayer.setLooping(true); // Set looping
            backgroundPlayer.start();

        }
        /*Firebase setup*/
        firebaseAuth = FirebaseAuth.getInstance();
        /*Icons and frame layout ids*/
        initIds();
        /*Initializing sounds objects*/
        initializeSoundsResources();
        /*Google sign-in to Firebase setup*/
        googleToFirebaseSetup();
        /*ProgressDialog Setup*/
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
    }

    /**
     * Releases the audio objects. The sound flag is read again from prefs, so if it changed after
     * onCreate the player branch follows the current value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (soundPool != null) {
            soundPool.release();
        }

        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                backgroundPlayer = null;
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so onResume can continue from the same position.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (backgroundPlayer != null) {
                backgroundPlayer.pause(); // Pause your media player.
            }

        }
    }

    /**
     * Resumes music and chooses which view to show from cached preferences only. It runs after
     * onCreate and on every return to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (backgroundPlayer != null) {
                backgroundPlayer.start(); // Start your media player.
            }

        }

        try {
            Log.e("testo", "********************************************  " + prefs.getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false));
            // A user who signed in on an earlier launch sees the cached profile right away, before
            // Firebase reports anything.
            if (prefs.getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false)) {
                Log.e("testo", "User already login before some time--------------------------  ");

                signInButton.setVisibility(View.GONE);

                userAuthView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                profileImage = findViewById(R.id.ivProfile);
                nameText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_NAME, ""));
                emailText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_EMAIL, ""));
                try {
                    Glide.with(RedeemNowActivity.this).load(prefs.getString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, "")).into(profileImage);

                } catch (Exception e) {
                    Log.e("testo", "Glide Exceptions--------------|  " + e.getMessage());
                }

            } else {
                Log.e("testo", "User have not logged in--------------------------------------  ");
                // In this branch only the sign-in button and data view change. userAuthView keeps
                // its current visibility.
                signInButton.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Registering the listener makes Firebase report the current state at once, so the cached id,
     * email and name are refreshed on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (firebaseAuth != null) {
            firebaseAuth.addAuthStateListener(authStateListener);

        }
    }

    /**
     * Removes the auth listener to match onStart and releases the SoundPool. It then stops and
     * releases the background player and replaces it with a fresh one from the raw resource, which
     * the next onResume starts from the beginning.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (firebaseAuth != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        if (soundPool != null) {
            soundPool.release();
        }
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (backgroundPlayer != null) {
                backgroundPlayer.stop();
                backgroundPlayer.release();
                backgroundPlayer = MediaPlayer.create(this, R.raw.background);
            }
        }
    }


    /**
     * Bitcoin redeem. The button requires a non-empty address and points, a points value that
     * parses as an int, at least 12500 points, and no more than the stored score. For example,
     * with a score of 20000, entering 15000 writes a request with points "15000" and total "20000"
     * and stores 5000. Entering 9000 shows the minimum toast, and 25000 shows insufficient
     * balance.
     */
    public void showRedeemDialogBITCOIN() {
        try {
            // A new dialog and layout are built on each call, so fields from a previous attempt
            // are not reused.
            bitcoinDialog = new Dialog(RedeemNowActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            bitcoinDialog.setCancelable(true);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialoglayout = inflater.inflate(R.layout.layout_dialog_redeem_bitcoin, null);
            FButton redeemButton = dialoglayout.findViewById(R.id.redeemNow);
            final EditText bitCoinAddressText = dialoglayout.findViewById(R.id.bitCoinAddress);
            final EditText pointsText = dialoglayout.findViewById(R.id.points);
            bitcoinDialog.setContentView(dialoglayout);

            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(bitCoinAddressText.getText()) && !TextUtils.isEmpty(pointsText.getText())) {
                        int enteredpoints;
                        try {
                            // Text that is not a number or is outside the int range ends the click
                            // silently, leaving the dialog open.
                            enteredpoints = Integer.parseInt(String.valueOf(pointsText.getText()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The balance is captured before the deduction, so the record holds both
                        // the amount asked for and the score at the time of the request.
                        int totalPointsOfUser = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        if (enteredpoints >= 12500) {
                            // The stored score is read again for the comparison. It matches
                            // totalPointsOfUser because nothing writes it in between.
                            if (enteredpoints <= prefs.getInt(DataKeys.KEY_USER_SCORE, 0)) {
                                bitcoinDialog.dismiss();
                                // The caller only opens this dialog with a current user, and the
                                // profile is cached again before the request is written.
                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                edit.putString(DataKeys.KEY_CURRENT_USER_STACK, user.getUid());
                                edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail());
                                edit.putString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName());
                                edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(user.getPhotoUrl()));
                                edit.commit();

                                String pointsEnterd = String.valueOf(enteredpoints);
                                String bitCoinAddress = bitCoinAddressText.getText().toString();
                                String totalPointsOfUsers = String.valueOf(totalPointsOfUser);

                                // The request is written first and the score reduced afterwards.
                                // The Paytm and PayPal fields are sent as "not_mentioned".
                                createUserFieldInFirebase(user, "not_mentioned", "BITCOIN", pointsEnterd, bitCoinAddress, "not_mentioned", totalPointsOfUsers);
                                // The subtraction cannot go below zero, because the balance check
                                // above has already passed.
                                int finalpoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) - enteredpoints;
                                edit.putInt(DataKeys.KEY_USER_SCORE, finalpoints);
                                edit.commit();

                                Toast.makeText(RedeemNowActivity.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RedeemNowActivity.this, "You have insufficient balance.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(RedeemNowActivity.this, "Sorry! You need minimum 12500 points to redeem", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(RedeemNowActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
                    }
                }


            });
            bitcoinDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * PayPal redeem, with the same checks and order of steps as the Bitcoin dialog. The PayPal id
     * takes the place of the address, and the method label stored is the literal passed below.
     */
    public void showRedeemDialogPAYPAL() {
        try {
            paypalDialog = new Dialog(RedeemNowActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            paypalDialog.setCancelable(true);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialoglayout = inflater.inflate(R.layout.layout_dialog_redeem_paypal, null);
            FButton redeemButton = dialoglayout.findViewById(R.id.redeemNow);
            final EditText paypalIdText = dialoglayout.findViewById(R.id.paypalId);
            final EditText pointsText = dialoglayout.findViewById(R.id.points);
            paypalDialog.setContentView(dialoglayout);

            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(paypalIdText.getText()) && !TextUtils.isEmpty(pointsText.getText())) {
                        int enteredpoints;
                        try {
                            enteredpoints = Integer.parseInt(String.valueOf(pointsText.getText()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        int totalPointsOfUser = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        if (enteredpoints >= 12500) {
                            if (enteredpoints <= prefs.getInt(DataKeys.KEY_USER_SCORE, 0)) {
                                paypalDialog.dismiss();
                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                edit.putString(DataKeys.KEY_CURRENT_USER_STACK, user.getUid());
                                edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail());
                                edit.putString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName());
                                edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(user.getPhotoUrl()));
                                edit.commit();

                                String pointsEnterd = String.valueOf(enteredpoints);
                                String paypalIdString = paypalIdText.getText().toString();
                                String totalPointsOfUsers = String.valueOf(totalPointsOfUser);

                                // The Bitcoin address and Paytm number are sent as
                                // "not_mentioned". The PayPal id fills its own field.
                                createUserFieldInFirebase(user, "not_mentioned", "PAYTPAL", pointsEnterd, "not_mentioned", paypalIdString, totalPointsOfUsers);
                                int finalpoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) - enteredpoints;
                                edit.putInt(DataKeys.KEY_USER_SCORE, finalpoints);
                                edit.commit();

                                Toast.makeText(RedeemNowActivity.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RedeemNowActivity.this, "You have insufficient balance.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(RedeemNowActivity.this, "Sorry! You need minimum 12500 points to redeem", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(RedeemNowActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
                    }
                }


            });
            paypalDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Paytm redeem. The number has to be typed twice and match exactly. After that come the same
     * 12500 minimum and balance checks as the other dialogs. Unlike them, this one lowers the
     * score before writing the request.
     */
    public void showRedeemDialogPAYTM() {
        try {
            paytmDialog = new Dialog(RedeemNowActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            paytmDialog.setCancelable(true);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialoglayout = inflater.inflate(R.layout.layout_dialog_redeem_paytm, null);
            FButton redeemButton = dialoglayout.findViewById(R.id.redeemNow);
            final EditText numberText = dialoglayout.findViewById(R.id.tvNumber);
            final EditText confirmNumberText = dialoglayout.findViewById(R.id.tvCNumber);
            final EditText pointsText = dialoglayout.findViewById(R.id.tvPoint);
            paytmDialog.setContentView(dialoglayout);

            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(numberText.getText()) && !TextUtils.isEmpty(confirmNumberText.getText()) && !TextUtils.isEmpty(pointsText.getText())) {
                            // Plain string equality, so "98765" and "98765 " with a trailing space
                            // count as different and show the mobile-number toast.
                            if (numberText.getText().toString().equals(confirmNumberText.getText().toString())) {
                                // A parse failure is thrown past the inner try to the outer
                                // NumberFormatException catch, which ends the click silently with
                                // the dialog still open.
                                int enteredpoints = Integer.parseInt(String.valueOf(pointsText.getText()));
                                int totalPointsOfUser = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                                try {
                                    if (enteredpoints >= 12500) {
                                        if (enteredpoints <= prefs.getInt(DataKeys.KEY_USER_SCORE, 0)) {
                                            paytmDialog.dismiss();
                                            FirebaseUser user = firebaseAuth.getCurrentUser();
                                            edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                            edit.putString(DataKeys.KEY_CURRENT_USER_STACK, user.getUid());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, user.getEmail());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_NAME, user.getDisplayName());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(user.getPhotoUrl()));
                                            edit.commit();

                                            String numberdString = numberText.getText().toString();
                                            String enteredpointsString = String.valueOf(enteredpoints);
                                            String totalPointsOfUsers = String.valueOf(totalPointsOfUser);

                                            // Here the score is stored before
                                            // createUserFieldInFirebase runs, the reverse of the
                                            // Bitcoin and PayPal order.
                                            int finalpoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) - enteredpoints;
                                            edit.putInt(DataKeys.KEY_USER_SCORE, finalpoints);
                                            edit.commit();

                                            // Only the Paytm number is filled in. The Bitcoin and
                                            // PayPal fields are "not_mentioned".
                                            createUserFieldInFirebase(user, numberdString, "PAYTM", enteredpointsString, "not_mentioned", "not_mentioned", totalPointsOfUsers);


                                            Toast.makeText(RedeemNowActivity.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RedeemNowActivity.this, "You have insufficient balance.", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(RedeemNowActivity.this, "Sorry! You need minimum 12500 points to redeem", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(RedeemNowActivity.this, "Please check your mobile number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RedeemNowActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }


            });
            paytmDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Asks a signed-out user to sign in. The positive button shows the spinner and starts the
     * picker through googleSignInClient with RC_SIGN_IN, so the result reaches onActivityResult
     * just like the on-screen button's. The negative button does nothing beyond closing the
     * prompt.
     */
    public void siginDialog() {


        new FancyGifDialog.Builder(this)
                .setTitle("SIGN IN")
                .setMessage("Please do sign in first")
                .setNegativeBtnText("CLOSE")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("SIGN IN")
                .isCancellable(true)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        Log.e("testo", "new authentication with firebase---------------------------------");
                        progressDialog.show();
                        // This uses googleSignInClient rather than googleApiClient, but both were
                        // built with the same options, so the returned intent carries an ID token.
                        Intent signInIntent = googleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                })
                .OnNegativeClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {

                    }

                })
                .build();
    }
}
