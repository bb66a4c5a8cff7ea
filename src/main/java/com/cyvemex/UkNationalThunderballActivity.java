/*
 * Shows one randomly drawn Thunderball line of five distinct main numbers from 1 to 39 plus one
 * value from 1 to 14. The user can redraw the whole line or any one value, sort the main numbers,
 * and save the line. The six int fields are the shared state: every click listener reads or writes
 * them and mirrors them into the matching TextView. The alreadySaved flag is cleared by every
 * change to the line and set after a successful insert, so Save stores each distinct line once.
 * The database adapter is opened in onCreate and closed in onDestroy, and two other buttons open a
 * results web page or the saved-lines screen.
 */
package com.cyvemex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.sql.Date;
import java.util.Arrays;

/**
 * Holds the current line only in memory; nothing is read back from savedInstanceState, so every
 * new instance draws a fresh line in onCreate.
 */
public class UkNationalThunderballActivity extends Activity {

    /**
     * Text views for etoile1 and the five main numbers; each is kept equal to the int field of the
     * same slot.
     */
    private TextView etoile1 = null;
    private TextView number1 = null;
    private TextView number2 = null;
    private TextView number3 = null;
    private TextView number4 = null;
    private TextView number5 = null;

    private Button button1 = null;
    private Button buttonSaveGrille = null;
    private Button buttonOrder = null;
    private Button buttonSavedGrille = null;
    private Button buttonResults = null;

    /**
     * Per-slot redraw buttons; each replaces only its own value and leaves the other five
     * unchanged.
     */
    private ImageButton etoile1_refresh = null;
    private ImageButton number1_refresh = null;
    private ImageButton number2_refresh = null;
    private ImageButton number3_refresh = null;
    private ImageButton number4_refresh = null;
    private ImageButton number5_refresh = null;

    /**
     * Current line. Zero means not yet drawn; since createNumber() never returns 0, a duplicate
     * check against a zero field never rejects a draw.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intEtoile1 = 0;

    /**
     * True only between a successful save and the next change to the line; it keeps the same line
     * from being inserted twice.
     */
    private boolean alreadySaved = false;

    /**
     * Opened in onCreate before any listener can run, and closed in onDestroy.
     */
    private MyDBAdapter myDBAdapter = null;
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.uk_national_thunderball);

        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        //Description slug for the screen
        mTracker.setScreenName("/UkNationalThunderballActivity");
        //Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Initialized before the ad request below is loaded into the banner.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Hands the draw-history page to whatever app handles ACTION_VIEW for a web link.
        this.buttonResults = findViewById(R.id.button_results);
        this.buttonResults.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.national-lottery.co.uk/results/thunderball/draw-history"));
                startActivity(intent);
            }
        });

        // Starts SavedGrillesActivity on top of this one; this screen stays on the back stack.
        this.buttonSavedGrille = findViewById(R.id.button_savedgrille);
        this.buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(UkNationalThunderballActivity.this, SavedGrillesActivity.class);
                startActivity(intent);
            }
        });

        this.myDBAdapter = new MyDBAdapter(this);
        this.myDBAdapter.open();

        this.number1 = findViewById(R.id.number1);
        this.number1_refresh = findViewById(R.id.number1_refresh);
        this.number2 = findViewById(R.id.number2);
        this.number2_refresh = findViewById(R.id.number2_refresh);
        this.number3 = findViewById(R.id.number3);
        this.number3_refresh = findViewById(R.id.number3_refresh);
        this.number4 = findViewById(R.id.number4);
        this.number4_refresh = findViewById(R.id.number4_refresh);
        this.number5 = findViewById(R.id.number5);
        this.number5_refresh = findViewById(R.id.number5_refresh);

        this.etoile1 = findViewById(R.id.etoile1);
        this.etoile1_refresh = findViewById(R.id.etoile1_refresh);

        this.buttonOrder = findViewById(R.id.button_order);
        this.buttonSaveGrille = findViewById(R.id.button_savegrille);

        // Redraws the whole line. Number 1 is drawn freely, and each later number is redrawn until
        // it differs from all the others. Some of those others are still old values about to be
        // replaced, which only narrows the choice. Because each later slot is checked against
        // every earlier new value, the five end up distinct.
        this.button1 = findViewById(R.id.button_1);
        this.button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Any redraw makes the shown line differ from what was saved, so saving is allowed
                // again.
                alreadySaved = false;

                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));

                // At most four of the 39 values are excluded, so each loop needs on average under
                // 1.12 tries (39/35).
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
                number2.setText(Integer.toString(intNumber2));

                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
                number3.setText(Integer.toString(intNumber3));

                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
                number4.setText(Integer.toString(intNumber4));

                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
                number5.setText(Integer.toString(intNumber5));

                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });

        // Redraws only number 1, keeping it distinct from the four current values; the line is no
        // longer sorted even if Order was pressed before.
        this.number1_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5);
                number1.setText(Integer.toString(intNumber1));
            }
        });

        this.number2_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
                number2.setText(Integer.toString(intNumber2));
            }
        });

        this.number3_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
                number3.setText(Integer.toString(intNumber3));
            }
        });

        this.number4_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
                number4.setText(Integer.toString(intNumber4));
            }
        });

        this.number5_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
                number5.setText(Integer.toString(intNumber5));
            }
        });

        // This value is drawn from its own range and never compared with the main numbers, so it
        // may equal one of them.
        this.etoile1_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });

        // Builds the line as text and inserts it once; further presses without a change only show
        // "Already saved".
        this.buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!alreadySaved) {
                    String sNumber1 = "";
                    String sNumber2 = "";
                    String sNumber3 = "";
                    String sNumber4 = "";
                    String sNumber5 = "";
                    String sEtoile1 = "";

                    // Single-digit values get a leading space, so each takes two characters and
                    // saved lines line up.
                    if (intNumber1 < 10) sNumber1 = " " + sNumber1;
                    if (intNumber2 < 10) sNumber2 = " " + sNumber2;
                    if (intNumber3 < 10) sNumber3 = " " + sNumber3;
                    if (intNumber4 < 10) sNumber4 = " " + sNumber4;
                    if (intNumber5 < 10) sNumber5 = " " + sNumber5;
                    if (intEtoile1 < 10) sEtoile1 = " " + sEtoile1;

                    sNumber1 += Integer.toString(intNumber1) + " ";
                    sNumber2 += Integer.toString(intNumber2) + " ";
                    sNumber3 += Integer.toString(intNumber3) + " ";
                    sNumber4 += Integer.toString(intNumber4) + " ";
                    sNumber5 += Integer.toString(intNumber5) + " ";
                    sEtoile1 += Integer.toString(intEtoile1);

                    // Example: main numbers 3, 12, 25, 31, 39 and etoile1 7 give " 3 12 25 31 39 -
                    // 7", with two spaces after the dash from the padding. Numbers appear in their
                    // current on-screen order, which is sorted only if Order was pressed.
                    String grilleString = sNumber1 + sNumber2 + sNumber3 + sNumber4 + sNumber5 + "- " + sEtoile1;

                    // The java.sql.Date is built from the current time in milliseconds, and the
                    // row is tagged "UK Thunderball".
                    Grille grille = new Grille("UK Thunderball", grilleString, new Date(new java.util.Date().getTime()));
                    long insertedRow = myDBAdapter.insertGrille(grille);

                    // A return of -1 is treated as a failed insert; alreadySaved stays false, so
                    // the user can retry.
                    if (insertedRow == -1) {
                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();

                        // The Handler is created on the UI thread inside the click listener, so
                        // the close runs there after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);

                    } else {

                        // Set only here, after an insert that did not return -1.
                        alreadySaved = true;

                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Saved");
                        dialog.show();

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {

                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.setTitle("Already saved");
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }, 2000);
                }
            }
        });

        // Initial draw when the screen opens. All fields are still 0 here, so each slot is in
        // effect compared only with the slots drawn before it.
        do {
            intNumber1 = (int) createNumber(); // (1,39) Thunderball
        } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5);
        number1.setText(Integer.toString(intNumber1));

        do {
            intNumber2 = (int) createNumber();
        } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
        number2.setText(Integer.toString(intNumber2));

        do {
            intNumber3 = (int) createNumber();
        } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
        number3.setText(Integer.toString(intNumber3));

        do {
            intNumber4 = (int) createNumber();
        } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
        number4.setText(Integer.toString(intNumber4));

        do {
            intNumber5 = (int) createNumber();
        } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
        number5.setText(Integer.toString(intNumber5));

        intEtoile1 = (int) createEtoile(); // (1,14) Thunderball
        etoile1.setText(Integer.toString(intEtoile1));

        // Sorts only the main numbers in ascending order and writes them back to both the fields
        // and the views, so later redraws and saves use the sorted order. Example: 25, 3, 39, 12,
        // 31 becomes 3, 12, 25, 31, 39.
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int[] numbers = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5};
                Arrays.sort(numbers);

                number1.setText(Integer.toString(numbers[0]));
                intNumber1 = numbers[0];

                number2.setText(Integer.toString(numbers[1]));
                intNumber2 = numbers[1];

                number3.setText(Integer.toString(numbers[2]));
                intNumber3 = numbers[2];

                number4.setText(Integer.toString(numbers[3]));
                intNumber4 = numbers[3];

                number5.setText(Integer.toString(numbers[4]));
                intNumber5 = numbers[4];

                // The sorted order gives a different saved string, so it counts as a new line to
                // save.
                alreadySaved = false;
            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Releases the adapter opened in onCreate; no listener may use it after this.
        this.myDBAdapter.close();
    }

    /**
     * Returns a whole number from 1 to 39 inclusive. Math.random() is in [0,1), so the sum is in
     * [1,40) and flooring can reach 39; for example 0.99 * 39 + 1 = 39.61, which floors to 39. The
     * double is cast to int by every caller.
     */
    private double createNumber() {

        return Math.floor(Math.random() * 39 + 1); // (1,39) Thunderball
    }

    /**
     * Returns a whole number from 1 to 14 inclusive, by the same flooring as createNumber().
     */
    private double createEtoile() {

        return Math.floor(Math.random() * 14 + 1); // (1,14) Thunderball
    }

}
