/*
 * Draws a random grid of five distinct main numbers from 1 to 50 and two distinct stars from 1 to
 * 11, shows it, and lets the user redraw it whole or one value at a time, sort it, and save it to
 * a local database. Seven int fields hold the current grid and are what gets displayed, sorted and
 * saved; each handler that changes them also rewrites the matching text view. The alreadySaved
 * flag links editing and saving: changes clear it, and a successful insert sets it. The database
 * adapter is opened in onCreate and closed in onDestroy.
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

public class RandomActivity extends Activity {

    private TextView number1;
    private TextView number2;
    private TextView number3;
    private TextView number4;
    private TextView number5;

    private ImageButton number1_refresh;
    private ImageButton number2_refresh;
    private ImageButton number3_refresh;
    private ImageButton number4_refresh;
    private ImageButton number5_refresh;

    private TextView etoile1;
    private TextView etoile2;

    private ImageButton etoile1_refresh;
    private ImageButton etoile2_refresh;

    private Button buttonOrder;
    private Button buttonSaveGrille;
    private Button button1;
    private Button buttonResults;
    private Button buttonSavedGrille;

    /**
     * The grid fields start at 0, which neither generator can return, so the first uniqueness
     * checks in onCreate compare only against values already drawn.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intEtoile1 = 0;
    private int intEtoile2 = 0;

    /**
     * Cleared by every handler that changes the grid and set only after a successful insert, so
     * the same grid is not stored twice from repeated save clicks.
     */
    private boolean alreadySaved = false;

    /**
     * Opened in onCreate and closed in onDestroy; the save handler uses it in between and assumes
     * it is open.
     */
    private MyDBAdapter myDBAdapter;

    private GoogleAnalytics sAnalytics;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.euromillions);

        // Get the application's default tracker and report the screen view.
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        // The screen name is set on the tracker before the hit is sent, so the screen-view hit
        // carries it.
        mTracker.setScreenName("/RandomActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Chargement d'une publicité
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Open DB
        myDBAdapter = new MyDBAdapter(this);
        // The adapter must be opened before any handler can run the insert in the save listener.
        myDBAdapter.open();

        //text views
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
        etoile1 = (TextView) findViewById(R.id.etoile1);
        etoile1_refresh = (ImageButton) findViewById(R.id.etoile1_refresh);
        etoile2 = (TextView) findViewById(R.id.etoile2);
        etoile2_refresh = (ImageButton) findViewById(R.id.etoile2_refresh);
        buttonOrder = (Button) findViewById(R.id.button_order);
        buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);

        //button click listeners
        button1 = (Button) findViewById(R.id.button_1);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any new draw makes the shown grid differ from what may have been saved, so the
                // flag is reset before the values change.
                alreadySaved = false;
                // The first number is not checked against the others.
                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));
                // Redraws until the value differs from the other four fields; with 50 values and
                // at most four excluded, a retry is rarely needed.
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
                // The first star is drawn without a check and the second is redrawn until it
                // differs, so the pair is always distinct.
                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
                do {
                    intEtoile2 = (int) createEtoile();
                } while (intEtoile2 == intEtoile1);
                etoile2.setText(Integer.toString(intEtoile2));
            }
        });

        number1_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each refresh button redraws only its own value. The loop excludes the other
                // current values, so the rest of the grid stays as shown and still has no
                // duplicates.
                alreadySaved = false;
                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5);
                number1.setText(Integer.toString(intNumber1));
            }
        });

        number2_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
                number2.setText(Integer.toString(intNumber2));
            }
        });

        number3_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
                number3.setText(Integer.toString(intNumber3));
            }
        });

        number4_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
                number5.setText(Integer.toString(intNumber5));
            }
        });

        // Stars only need to differ from each other; with 11 possible values the loop excludes
        // just one.
        etoile1_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intEtoile1 = (int) createEtoile();
                } while (intEtoile1 == intEtoile2);
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });

        etoile2_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intEtoile2 = (int) createEtoile();
                } while (intEtoile2 == intEtoile1);
                etoile2.setText(Integer.toString(intEtoile2));
            }
        });

        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the current grid was already stored, the else branch only shows a notice
                // and the database is not touched.
                if (!alreadySaved) {
                    String grille = "";

                    // Each value below 10 gets a leading space so every number takes two
                    // characters and saved grids line up in columns.
                    String zero1 = "";
                    if (intNumber1 < 10) {
                        zero1 = " ";
                    }
                    String zero2 = "";
                    if (intNumber2 < 10) {
                        zero2 = " ";
                    }
                    String zero3 = "";
                    if (intNumber3 < 10) {
                        zero3 = " ";
                    }
                    String zero4 = "";
                    if (intNumber4 < 10) {
                        zero4 = " ";
                    }
                    String zero5 = "";
                    if (intNumber5 < 10) {
                        zero5 = " ";
                    }
                    String zero6 = "";
                    if (intEtoile1 < 10) {
                        zero6 = " ";
                    }
                    String zero7 = "";
                    if (intEtoile2 < 10) {
                        zero7 = " ";
                    }

                    // Worked example: numbers 3, 17, 25, 40, 8 with stars 2 and 11 give " 3 17 25
                    // 40  8 -  2 11", with a dash separating the main numbers from the stars.
                    grille = zero1 + Integer.toString(intNumber1) + " " + zero2 + Integer.toString(intNumber2) + " " + zero3 + Integer.toString(intNumber3) + " " + zero4 + Integer.toString(intNumber4) + " " + zero5 + Integer.toString(intNumber5) + " - " + zero6 + Integer.toString(intEtoile1) + " " + zero7 + Integer.toString(intEtoile2);

                    // The java.util time in milliseconds is wrapped in a java.sql.Date, the type
                    // the Grille constructor takes here.
                    Grille newGrille = new Grille("Euro Millions", grille, new Date(new java.util.Date().getTime()));

                    //inserting the new grille
                    long newId = myDBAdapter.insertGrille(newGrille);

                    // An id of -1 from insertGrille is treated as a failed insert; alreadySaved
                    // stays false so the user can try saving again.
                    if (newId == -1) {
                        //Failure
                        final Dialog d = new Dialog(v.getContext());
                        // Each outcome shows a titled dialog that a posted runnable closes after
                        // 2000 ms. The Handler is created inside a click callback, so it posts to
                        // the UI thread where the dialog must be closed.
                        d.setTitle("Error when saving");
                        d.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                d.cancel();
                                d.dismiss();
                            }
                        }, 2000);
                    } else {
                        // Set only on the success path, so later save clicks show "Already saved"
                        // until some handler changes the grid.
                        alreadySaved = true;
                        final Dialog d = new Dialog(v.getContext());
                        d.setTitle("Saved");
                        d.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                d.cancel();
                                d.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    final Dialog d = new Dialog(v.getContext());
                    d.setTitle("Already saved");
                    d.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            d.cancel();
                            d.dismiss();
                        }
                    }, 2000);
                }
            }
        });

        //load initial data
        do {
            // Initial grid, drawn the same way as the refresh handlers; the fields are still 0
            // here, so each check only rejects values already drawn earlier in this sequence.
            intNumber1 = (int) createNumber();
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
        // The star fields are both 0 here, so the first star loop exits at once; the second loop
        // then keeps the pair distinct.
        do {
            intEtoile1 = (int) createEtoile();
        } while (intEtoile1 == intEtoile2);
        etoile1.setText(Integer.toString(intEtoile1));
        do {
            intEtoile2 = (int) createEtoile();
        } while (intEtoile2 == intEtoile1);
        etoile2.setText(Integer.toString(intEtoile2));

        // Sorting writes back to both the fields and the views, so a later save stores the grid in
        // the order shown.
        buttonOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: main numbers 42, 7, 19, 3, 30 become 3, 7, 19, 30, 42 in number1 to
                // number5.
                int[] array = new int[]{intNumber1, intNumber2, intNumber3, intNumber4, intNumber5};
                Arrays.sort(array);
                number1.setText(Integer.toString(array[0]));
                intNumber1 = array[0];
                number2.setText(Integer.toString(array[1]));
                intNumber2 = array[1];
                number3.setText(Integer.toString(array[2]));
                intNumber3 = array[2];
                number4.setText(Integer.toString(array[3]));
                intNumber4 = array[3];
                number5.setText(Integer.toString(array[4]));
                intNumber5 = array[4];

                // Stars are sorted in their own array so they never mix with the main numbers.
                array = new int[]{intEtoile1, intEtoile2};
                Arrays.sort(array);
                etoile1.setText(Integer.toString(array[0]));
                intEtoile1 = array[0];
                etoile2.setText(Integer.toString(array[1]));
                intEtoile2 = array[1];
                // The flag is cleared even though sorting keeps the same values, so a sorted grid
                // can be saved again as a new row.
                alreadySaved = false;
            }
        });

        buttonResults = (Button) findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a fixed results web page in whatever app handles ACTION_VIEW for the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fdj.fr/jeux/jeux-de-tirage/euromillions/resultats"));
                startActivity(intent);
            }
        });

        buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An explicit intent opens the saved-grid list inside the app; this activity and
                // its open database stay on the back stack.
                Intent intent = new Intent(RandomActivity.this, SavedGrillesActivity.class);
                startActivity(intent);
            }
        });

    }

    //close DB
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate. No handler here reopens it, so the save listener
        // must not run after this.
        myDBAdapter.close();
    }

    /**
     * Range is 1 to 50 inclusive: Math.random() is in [0, 1), so the sum is in [1, 51) and
     * flooring can reach 50 (0.999 * 50 + 1 = 50.95, which floors to 50). The result is always a
     * whole number, so callers' (int) casts lose nothing.
     */
    private double createNumber() {
        //1->50
        return Math.floor((Math.random() * 50) + 1);
    }

    /**
     * Range is 1 to 11 inclusive, by the same flooring as createNumber (0.97 * 11 + 1 = 11.67,
     * which floors to 11).
     */
    private double createEtoile() {
        //1->11
        return Math.floor((Math.random() * 11) + 1);
    }

}
