/*
 * Draws seven different whole numbers from 1 to 49, shows each in its own text view, and lets the
 * user redraw one slot, redraw all seven, sort them, save them, open the list of saved entries, or
 * open a results web page. The seven int fields mirror the seven text views, and every listener
 * reads and writes those fields directly. A save joins the numbers into one padded string, stamps
 * it with the current date and inserts it through the database adapter. The alreadySaved flag
 * blocks a second save of the same numbers and is cleared by every change to them. The adapter is
 * opened in onCreate before any listener can run and is closed in onDestroy.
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
 * Screen showing one draw of seven numbers, with controls to change, order and store it.
 */
public class CaLottoMaxActivity extends Activity {

    /**
     * Opened once in onCreate and closed in onDestroy; the save listener inserts rows through it
     * while the activity is alive.
     */
    private MyDBAdapter myDBAdapter;

    private TextView number1;
    private TextView number2;
    private TextView number3;
    private TextView number4;
    private TextView number5;
    private TextView number6;
    private TextView number7;

    private ImageButton number1_refresh;
    private ImageButton number2_refresh;
    private ImageButton number3_refresh;
    private ImageButton number4_refresh;
    private ImageButton number5_refresh;
    private ImageButton number6_refresh;
    private ImageButton number7_refresh;

    private Button button1;
    private Button buttonOrder;
    private Button buttonResults;

    /**
     * Each slot starts at 0, which createNumber never returns, so on the first draw the checks
     * against slots not yet drawn can never match.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intNumber6 = 0;
    private int intNumber7 = 0;

    private Button buttonSaveGrille;
    private Button buttonSavedGrille;

    /**
     * True only after a successful insert of the numbers now shown; any redraw or reorder sets it
     * back to false so the new numbers can be saved.
     */
    private boolean alreadySaved = false;

    private GoogleAnalytics sAnalytics;
    private Tracker mTracker;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ca_lotto_max);

        // Obtain the shared Tracker instance.
        LotteryApplication application = (LotteryApplication) getApplication();
        // The screen-view hit is sent on each creation of the activity, so a recreated activity
        // counts again.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("/CaLottoMaxActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        /* Initialize mobile ads SDK */
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        /* Initialize an ad view and  load an ad */
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The adapter must be opened before the save listener below can use it.
        myDBAdapter = new MyDBAdapter(this);

        // open the database
        myDBAdapter.open();

        // Gets the TextViews from the layout
        number1 = (TextView) findViewById(R.id.number1);
        number1_refresh = (ImageButton) findViewById(R.id.number1_refresh);

        number2 = (TextView) findViewById(R.id.number2);
        number2_refresh = (ImageButton) findViewById(R.id.number2_refresh);

        number3 = (TextView) findViewById(R.id.number3);
        number3_refresh = (ImageButton) findViewById(R.id.number3_refresh);

        number4 = (TextView) findViewById(R.id.number4);
        number4_refresh = (ImageButton) findViewById(R.id.number4_refresh);

        number5 = (TextView) findViewById(R.id.number5);
        number5_refresh = (ImageButton) findViewById(R.id.number5_refresh);

        number6 = (TextView) findViewById(R.id.number6);
        number6_refresh = (ImageButton) findViewById(R.id.number6_refresh);

        number7 = (TextView) findViewById(R.id.number7);
        number7_refresh = (ImageButton) findViewById(R.id.number7_refresh);

        // Only looked up here; its listener is attached after the first draw further down.
        buttonOrder = (Button) findViewById(R.id.button_order);

        buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);

        // Redraws all seven slots in order, from slot 1 to slot 7.
        button1 = (Button) findViewById(R.id.button_1);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The numbers are about to change, so the earlier save no longer matches them.
                alreadySaved = false;

                // The first number is drawn freely; the following ones are redrawn until distinct
                intNumber1 = (int) createNumber();

                number1.setText(Integer.toString(intNumber1));

                // Later slots still hold their old values during this check, so a new draw also
                // avoids those; each later slot is then redrawn against the final earlier ones, so
                // all seven end up different.
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);

                number2.setText(Integer.toString(intNumber2));

                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);

                number3.setText(Integer.toString(intNumber3));

                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);

                number4.setText(Integer.toString(intNumber4));

                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);

                number5.setText(Integer.toString(intNumber5));

                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);

                number6.setText(Integer.toString(intNumber6));

                do {
                    intNumber7 = (int) createNumber();
                } while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);

                number7.setText(Integer.toString(intNumber7));
            }
        });

        // Each refresh button redraws only its own slot and leaves the other six as they are.
        number1_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                // Six values are excluded, so each try succeeds with chance 43 out of 49 and the
                // loop usually stops after one or two draws.
                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6 || intNumber1 == intNumber7);

                number1.setText(Integer.toString(intNumber1));
            }
        });

        number2_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);

                number2.setText(Integer.toString(intNumber2));
            }
        });

        number3_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);

                number3.setText(Integer.toString(intNumber3));
            }
        });

        number4_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);

                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);

                number5.setText(Integer.toString(intNumber5));
            }
        });

        number6_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);

                number6.setText(Integer.toString(intNumber6));
            }
        });

        number7_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;

                do {
                    intNumber7 = (int) createNumber();
                } while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);

                number7.setText(Integer.toString(intNumber7));
            }
        });

        // Saves the seven numbers shown as one row, or only reports that they are already stored.
        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Guards against inserting the same numbers twice; the flag is cleared by any
                // redraw or reorder.
                if (alreadySaved == false) {
                    // pads single-digit numbers with a leading space
                    String intNumber1Formatted = "";
                    String intNumber2Formatted = "";
                    String intNumber3Formatted = "";
                    String intNumber4Formatted = "";
                    String intNumber5Formatted = "";
                    String intNumber6Formatted = "";
                    String intNumber7Formatted = "";

                    // A number below 10 gets one leading space, so each number takes two
                    // characters and the columns line up when rows are listed.
                    if (intNumber1 < 10) {
                        intNumber1Formatted = " ";
                    }

                    if (intNumber2 < 10) {
                        intNumber2Formatted = " ";
                    }

                    if (intNumber3 < 10) {
                        intNumber3Formatted = " ";
                    }

                    if (intNumber4 < 10) {
                        intNumber4Formatted = " ";
                    }

                    if (intNumber5 < 10) {
                        intNumber5Formatted = " ";
                    }

                    if (intNumber6 < 10) {
                        intNumber6Formatted = " ";
                    }

                    if (intNumber7 < 10) {
                        intNumber7Formatted = " ";
                    }


                    // Numbers are joined with single spaces in slot order; for example 3, 17, 42,
                    // 8, 25, 49, 11 give " 3 17 42  8 25 49 11", always 20 characters long.
                    String grille = intNumber1Formatted + Integer.toString(intNumber1) + " " +
                            intNumber2Formatted + Integer.toString(intNumber2) + " " +
                            intNumber3Formatted + Integer.toString(intNumber3) + " " +
                            intNumber4Formatted + Integer.toString(intNumber4) + " " +
                            intNumber5Formatted + Integer.toString(intNumber5) + " " +
                            intNumber6Formatted + Integer.toString(intNumber6) + " " +
                            intNumber7Formatted + Integer.toString(intNumber7);

                    // The entry is stamped with the current time, held as a java.sql.Date.
                    Grille g = new Grille("Lotto Max", grille, new java.sql.Date((new java.util.Date()).getTime()));

                    // The returned row id is the only sign of success; the code reads -1 as a
                    // failed insert.
                    long rowId = myDBAdapter.insertGrille(g);

                    if (rowId == -1) {
                        // Each message dialog is shown and then closed after 2000 ms by a Handler
                        // created on the UI thread, so no tap is needed to close it.
                        final Dialog d = new Dialog(v.getContext());
                        d.setTitle("Error when saving");
                        d.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                d.cancel();
                                d.dismiss();
                            }
                        }, 2000);
                    } else {
                        // Set only on success, so after a failed insert the same numbers can be
                        // saved again.
                        alreadySaved = true;
                        final Dialog d = new Dialog(v.getContext());
                        d.setTitle("Saved");
                        d.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                d.cancel();
                                d.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    // Reached when the numbers shown were already saved and have not changed
                    // since; nothing is inserted.
                    final Dialog d = new Dialog(v.getContext());
                    d.setTitle("Already saved");
                    d.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            d.cancel();
                            d.dismiss();
                        }
                    }, 2000);
                }
            }
        });

        // First draw when the screen opens, using the same loop as the draw-all button so the
        // seven numbers shown at start are already different.
        do {
            intNumber1 = (int) createNumber();
        } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6 || intNumber1 == intNumber7);

        number1.setText(Integer.toString(intNumber1));

        do {
            intNumber2 = (int) createNumber();
        } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);

        number2.setText(Integer.toString(intNumber2));

        do {
            intNumber3 = (int) createNumber();
        } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);

        number3.setText(Integer.toString(intNumber3));

        do {
            intNumber4 = (int) createNumber();
        } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);

        number4.setText(Integer.toString(intNumber4));

        do {
            intNumber5 = (int) createNumber();
        } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);

        number5.setText(Integer.toString(intNumber5));

        do {
            intNumber6 = (int) createNumber();
        } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);

        number6.setText(Integer.toString(intNumber6));

        do {
            intNumber7 = (int) createNumber();
        } while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);

        number7.setText(Integer.toString(intNumber7));

        // Sorts the seven numbers in ascending order and writes them back to both the fields and
        // the views, so a later save stores them in this order.
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The numbers are copied into a new array, so sorting it does not touch the fields
                // until they are assigned back below.
                int[] intNumbers = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6, intNumber7};

                // For example 42, 7, 19, 3, 25, 49, 11 become 3, 7, 11, 19, 25, 42, 49.
                Arrays.sort(intNumbers);

                number1.setText(Integer.toString(intNumbers[0]));
                intNumber1 = intNumbers[0];
                number2.setText(Integer.toString(intNumbers[1]));
                intNumber2 = intNumbers[1];
                number3.setText(Integer.toString(intNumbers[2]));
                intNumber3 = intNumbers[2];
                number4.setText(Integer.toString(intNumbers[3]));
                intNumber4 = intNumbers[3];
                number5.setText(Integer.toString(intNumbers[4]));
                intNumber5 = intNumbers[4];
                number6.setText(Integer.toString(intNumbers[5]));
                intNumber6 = intNumbers[5];
                number7.setText(Integer.toString(intNumbers[6]));
                intNumber7 = intNumbers[6];


                // The numbers are the same but their order has changed, and the saved string
                // depends on that order, so saving is allowed again.
                alreadySaved = false;
            }
        });

        buttonResults = (Button) findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a fixed external page in whichever app handles a view intent for that
                // address; nothing from this screen is passed to it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://lottery.olg.ca/en-ca/lotto-games/lotto-max/about-lotto-max"));
                startActivity(intent);
            }
        });

        buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the screen that lists saved entries; this screen stays on the back stack,
                // and its current numbers are not passed along.
                Intent intent = new Intent(CaLottoMaxActivity.this, SavedGrillesActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database that onCreate opened; no save can run after this point.
        myDBAdapter.close();
    }

    /**
     * Callers cast the result to int; the value has already been floored, so the cast never
     * changes it and gives a number from 1 to 49.
     */
    private double createNumber() {
        // Math.random() lies in [0, 1), so the value before flooring lies in [1, 50). For example,
        // 0.0 gives 1, and 0.99 × 49 + 1 = 49.51 floors to 49.
        return Math.floor((Math.random() * 49) + 1);
    }

}
