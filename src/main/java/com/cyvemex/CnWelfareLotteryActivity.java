/*
 * Shows a randomly drawn lottery grid of six distinct numbers from 1 to 33 plus one extra number
 * from 1 to 16. The user can redraw the whole grid or any single slot, sort the six numbers, and
 * store the grid as a formatted string through MyDBAdapter. The seven int fields are the shared
 * state: every click handler reads or rewrites them and copies them into the matching TextViews,
 * while alreadySaved records whether the current values have been stored. onCreate must run first,
 * since it opens the database, wires every listener and draws the first grid; onDestroy closes the
 * database. Creating the screen also sends an Analytics screen view and loads a banner ad.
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

public class CnWelfareLotteryActivity extends Activity {

    private Button button1;
    private Button buttonOrder;
    private Button buttonSaveGrille;
    private Button buttonResults;
    private Button buttonSavedGrille;

    private ImageButton number1_refresh;
    private ImageButton number2_refresh;
    private ImageButton number3_refresh;
    private ImageButton number4_refresh;
    private ImageButton number5_refresh;
    private ImageButton number6_refresh;
    private ImageButton etoile1_refresh;

    private TextView number1;
    private TextView number2;
    private TextView number3;
    private TextView number4;
    private TextView number5;
    private TextView number6;
    private TextView etoile1;

    /**
     * Current grid values, kept in step with the TextViews. They start at 0, and because
     * createNumber and createEtoile never return 0, these starting zeros never force a retry in
     * the distinctness loops.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intNumber6 = 0;
    private int intEtoile1 = 0;

    private MyDBAdapter myDBAdapter;
    /**
     * True only after a successful insert of the current values. Every handler that changes a
     * value resets it, and the save handler refuses a second insert while it is true.
     */
    private boolean alreadySaved = false;

    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_welfare_lottery);

        // Get tracker.
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();

        // Set screen name.
        mTracker.setScreenName("/CnWelfareLotteryActivity");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Initializes the Mobile Ads SDK before the banner below requests its ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        buttonResults = (Button) findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fdj.fr/jeux/jeux-de-tirage/loto/resultats"));
                startActivity(browserIntent);
            }
        });
        // GONE hides the results button and removes it from the layout, so the listener set just
        // above cannot fire while the button stays in this state.
        buttonResults.setVisibility(View.GONE);
        buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(CnWelfareLotteryActivity.this, SavedGrillesActivity.class);
                startActivity(myIntent);
            }
        });
        // The adapter is opened here and closed in onDestroy, so the save handler can insert while
        // the activity is alive.
        myDBAdapter = new MyDBAdapter(this);
        myDBAdapter.open();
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
        etoile1 = (TextView) findViewById(R.id.etoile1);
        etoile1_refresh = (ImageButton) findViewById(R.id.etoile1_refresh);
        buttonOrder = (Button) findViewById(R.id.button_order);
        buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
        button1 = (Button) findViewById(R.id.button_1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws all seven values and clears the saved flag. intNumber1 is taken with no
                // check. Each later slot retries until it differs from the slots already redrawn
                // and from the old values still in the slots after it, which only adds exclusions.
                // By the time intNumber6 is checked against all five new values, the six are
                // distinct.
                alreadySaved = false;
                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));
                do {
                    intNumber2 = (int) createNumber();
                }
                while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
                do {
                    intNumber3 = (int) createNumber();
                }
                while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
                do {
                    intNumber4 = (int) createNumber();
                }
                while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
                do {
                    intNumber5 = (int) createNumber();
                }
                while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
                do {
                    intNumber6 = (int) createNumber();
                }
                while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
                // The extra number is drawn from its own 1 to 16 range with no distinctness check,
                // so it may equal any of the six main numbers.
                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });
        number1_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces only slot 1, retrying until it differs from the other five, so the grid
                // stays distinct. Slots 2 to 6 below use the same pattern. Clearing alreadySaved
                // lets the changed grid be stored again.
                alreadySaved = false;
                do {
                    intNumber1 = (int) createNumber();
                }
                while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
                number1.setText(Integer.toString(intNumber1));
            }
        });
        number2_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                }
                while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
            }
        });
        number3_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                }
                while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
            }
        });
        number4_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                }
                while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
            }
        });
        number5_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                }
                while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
            }
        });
        number6_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber6 = (int) createNumber();
                }
                while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });
        etoile1_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the extra number changes, and no other slot constrains it, so no retry loop
                // is needed.
                alreadySaved = false;
                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });
        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds and stores the grid only when the current values have not been stored
                // yet. Otherwise an "Already saved" dialog appears and nothing is written.
                if (!alreadySaved) {
                    // Generate Grille
                    String padEtoile1 = "";
                    String padNumber1 = "";
                    String padNumber2 = "";
                    String padNumber3 = "";
                    String padNumber4 = "";
                    String padNumber5 = "";
                    String padNumber6 = "";

                    // Numbers below 10 get a leading space so each field is two characters wide.
                    // For example, 5, 12, 23, 7, 30, 1 with extra number 9 gives " 5 12 23  7 30
                    // 1 -  9".
                    if (intNumber1 < 10) {
                        padNumber1 = " ";
                    }
                    if (intNumber2 < 10) {
                        padNumber2 = " ";
                    }
                    if (intNumber3 < 10) {
                        padNumber3 = " ";
                    }
                    if (intNumber4 < 10) {
                        padNumber4 = " ";
                    }
                    if (intNumber5 < 10) {
                        padNumber5 = " ";
                    }
                    if (intNumber6 < 10) {
                        padNumber6 = " ";
                    }
                    if (intEtoile1 < 10) {
                        padEtoile1 = " ";
                    }
                    // The string follows slot order, so the same numbers in a different order
                    // produce a different stored grid.
                    String grille = padNumber1 + Integer.toString(intNumber1) + " "
                            + padNumber2 + Integer.toString(intNumber2) + " "
                            + padNumber3 + Integer.toString(intNumber3) + " "
                            + padNumber4 + Integer.toString(intNumber4) + " "
                            + padNumber5 + Integer.toString(intNumber5) + " "
                            + padNumber6 + Integer.toString(intNumber6) + " - "
                            + padEtoile1 + Integer.toString(intEtoile1);
                    // The current time in milliseconds is wrapped in a java.sql.Date, which is
                    // what the unqualified Date means in this file because of the import.
                    java.util.Date date = new java.util.Date();
                    Date today = new Date(date.getTime());
                    Grille grilleStruct = new Grille("Welfare Lottery", grille, today);
                    // A return of -1 from insertGrille is treated as failure and leaves
                    // alreadySaved false, so the user can retry. Any other return marks the
                    // current values as stored.
                    if (myDBAdapter.insertGrille(grilleStruct) == -1) {
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();
                        // The Handler is created inside a click callback on the UI thread, so the
                        // Runnable posted to it closes the dialog on that thread after 2000 ms
                        // without blocking.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    } else {
                        alreadySaved = true;
                        // The flag is set before the dialog is shown, so a quick second tap
                        // already lands in the "Already saved" branch.
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setTitle("Saved");
                        dialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    // Nothing is inserted here. The same two-second dialog pattern only tells the
                    // user that the current grid is stored.
                    final Dialog dialog = new Dialog(view.getContext());
                    dialog.setTitle("Already saved");
                    dialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }, 2000);
                }
            }
        });
        // The first grid is drawn after all listeners are attached. Because the fields are still
        // 0, a retry happens only when a value repeats one drawn just before it in this sequence.
        do {
            intNumber1 = (int) createNumber();
        }
        while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
        number1.setText(Integer.toString(intNumber1));
        do {
            intNumber2 = (int) createNumber();
        }
        while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
        number2.setText(Integer.toString(intNumber2));
        do {
            intNumber3 = (int) createNumber();
        }
        while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
        number3.setText(Integer.toString(intNumber3));
        do {
            intNumber4 = (int) createNumber();
        }
        while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
        number4.setText(Integer.toString(intNumber4));
        do {
            intNumber5 = (int) createNumber();
        }
        while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
        number5.setText(Integer.toString(intNumber5));
        do {
            intNumber6 = (int) createNumber();
        }
        while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
        number6.setText(Integer.toString(intNumber6));
        intEtoile1 = (int) createEtoile();
        etoile1.setText(Integer.toString(intEtoile1));

        buttonOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the six main values into an array, sorts them in ascending order and
                // writes them back to both the fields and the TextViews, so slot 1 ends up holding
                // the smallest value. For example, 27, 3, 15, 8, 33, 1 becomes 1, 3, 8, 15, 27,
                // 33. The extra number is not part of the sort.
                int[] numbers = new int[6];
                numbers[0] = intNumber1;
                numbers[1] = intNumber2;
                numbers[2] = intNumber3;
                numbers[3] = intNumber4;
                numbers[4] = intNumber5;
                numbers[5] = intNumber6;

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
                number6.setText(Integer.toString(numbers[5]));
                intNumber6 = numbers[5];
                // Sorting changes the slot order, and the stored string follows slot order, so the
                // sorted grid counts as unsaved.
                alreadySaved = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate, which ends the activity's database use.
        myDBAdapter.close();
    }

    /**
     * Math.random() is in [0, 1), so the value before flooring is in [1, 34). Math.floor then
     * gives 1 to 33. For example, 0.99 * 33 + 1 = 33.67, which floors to 33. The double is cast to
     * int by the callers.
     */
    private double createNumber() {
        return Math.floor((Math.random() * 33) + 1);
    }

    /**
     * Same scheme as createNumber with 16 as the factor, giving 1 to 16. For example, 0.5 * 16 + 1
     * = 9.0, which floors to 9.
     */
    private double createEtoile() {
        return Math.floor((Math.random() * 16) + 1);
    }

}
