/*
 * Shows a six-number lotto pick from 1 to 45, lets the user redraw all or single numbers, sort
 * them, save them to a local database and open the saved list or a results page. Every number
 * lives twice, as an int field and as the text of its TextView, and each handler updates both
 * together. The alreadySaved flag links the handlers: any redraw or sort clears it, and a
 * successful save sets it, so the same pick is not stored twice. The database adapter is opened in
 * onCreate and closed in onDestroy.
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

public class AuLottoActivity extends Activity {

    private TextView number1, number2, number3, number4, number5, number6;
    private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, number6_refresh;
    /**
     * The six current picks, kept distinct by the redraw loops; 0 means not yet drawn and can
     * never clash with a real draw, because createNumber only yields 1 to 45.
     */
    private int intNumber1 = 0, intNumber2 = 0, intNumber3 = 0, intNumber4 = 0, intNumber5 = 0, intNumber6 = 0;
    private Button buttonSaveGrille, button1, buttonResults, buttonSavedGrille, buttonOrder;
    private MyDBAdapter myDBAdapter;
    /**
     * True only after the current six numbers were inserted successfully; every handler that
     * changes a number resets it to false.
     */
    private boolean alreadySaved = false;
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;



    /**
     * Wires up analytics, ads, the database and all button listeners, then draws the first pick;
     * the listeners are only attached after every view and the adapter exist, because their
     * handlers use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Create and populate view from layout file
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au_lotto);

        // Obtain the shared Tracker instance.
        LotteryApplication application = (LotteryApplication) getApplication();
        // The tracker must get its screen name before the hit is built and sent, so the screen
        // view is reported under that name.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("/AuLottoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Opened here and used by the save handler for the whole life of the activity; onDestroy
        // closes it.
        myDBAdapter = new MyDBAdapter(this);
        myDBAdapter.open();

        // TextViews and refresh buttons for the lotto numbers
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


        buttonOrder = (Button) findViewById(R.id.button_order);
        buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
        button1 = (Button) findViewById(R.id.button_1);

        // Redraws all six numbers in order; each new value is checked against the earlier new
        // values and the later old ones, so all six end up distinct even if the first free draw
        // matched an old number.
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                // the first number is drawn freely; the following ones avoid duplicates
                intNumber1 = (int) createNumber();

                number1.setText(Integer.toString(intNumber1));

                // Retries until the value differs from the other five fields; at most five values
                // are excluded out of 45, so the loop ends quickly.
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4
                        || intNumber2 == intNumber5|| intNumber2 == intNumber6);

                number2.setText(Integer.toString(intNumber2));


                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4
                        || intNumber3 == intNumber5|| intNumber3 == intNumber6);

                number3.setText(Integer.toString(intNumber3));


                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3
                        || intNumber4 == intNumber5|| intNumber4 == intNumber6);

                number4.setText(Integer.toString(intNumber4));


                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3
                        || intNumber5 == intNumber4|| intNumber5 == intNumber6);

                number5.setText(Integer.toString(intNumber5));


                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3
                        || intNumber6 == intNumber4|| intNumber6 == intNumber5);

                number6.setText(Integer.toString(intNumber6));
            }
        });

        // Redraws only the first number, rejecting any value already held by the other five, so
        // the pick stays free of duplicates.
        number1_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // each number refresh resets the saved flag
                alreadySaved = false;
                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1== intNumber4
                || intNumber1 == intNumber5|| intNumber1 == intNumber6);

                number1.setText(Integer.toString(intNumber1));
            }
        });

        number2_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4
                        || intNumber2 == intNumber5|| intNumber2 == intNumber6);

                number2.setText(Integer.toString(intNumber2));
            }
        });

        number3_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4
                        || intNumber3 == intNumber5|| intNumber3 == intNumber6);

                number3.setText(Integer.toString(intNumber3));
            }
        });

        number4_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3
                        || intNumber4 == intNumber5|| intNumber4 == intNumber6);

                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3
                        || intNumber5 == intNumber4|| intNumber5 == intNumber6);

                number5.setText(Integer.toString(intNumber5));
            }
        });

        number6_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3
                        || intNumber6 == intNumber4|| intNumber6 == intNumber5);

                number6.setText(Integer.toString(intNumber6));
            }
        });

        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Inserts a row only when the current numbers have not been saved yet; otherwise
                // it just shows the already-saved notice.
                if (alreadySaved == false) {

                    // If the number is<10 add whitespace in front of it
                    // so that the numbers aligned when we display them
                    // from the DataBase
                    String num_1 = "", num_2 = "", num_3 = "", num_4 = "", num_5 = "", num_6 = "";
                    // Pads one-digit numbers to two characters so stored rows line up as columns.
                    if(intNumber1 < 10)
                        num_1 = " ";
                    if(intNumber2 < 10)
                        num_2 = " ";
                    if(intNumber3 < 10)
                        num_3 = " ";
                    if(intNumber4 < 10)
                        num_4 = " ";
                    if(intNumber5 < 10)
                        num_5 = " ";
                    if(intNumber6 < 10)
                        num_6 = " ";


                    // For 3, 17, 22, 5, 41, 9 this builds " 3 17 22  5 41  9": six two-character
                    // fields joined by single spaces, always 17 characters.
                    String grille = num_1 + Integer.toString(intNumber1) + " " + num_2 + Integer.toString(intNumber2) + " "
                            + num_3 + Integer.toString(intNumber3) + " " +  num_4 + Integer.toString(intNumber4) + " "
                            + num_5 + Integer.toString(intNumber5) + " "+ num_6 + Integer.toString(intNumber6);
                    // The row is tagged with the game name and a java.sql.Date built from the
                    // current time in milliseconds.
                    Grille newGrille = new
                            Grille("Lotto", grille,
                            new Date(new java.util.Date().getTime()));

                    // A result of -1 is treated as a failed insert; any other value counts as
                    // success.
                    long l = myDBAdapter.insertGrille(newGrille);
                    if (l == -1) {
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();
                        // The Handler is created on the UI thread, so the runnable closes the
                        // dialog on that thread after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    } else {
                        // Set only on success, so a failed insert leaves the user free to retry.
                        alreadySaved = true;
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setTitle("Saved");
                        dialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    // Already saved
                    final Dialog dialog = new Dialog(view.getContext());
                    dialog.setTitle("Already saved");
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }, 2000);
                }
            }
        });

        // Draw the initial lottery numbers
        do {
            // All fields still hold 0 here, so the first draw passes at once, and each later
            // number is checked against the ones drawn before it.
            intNumber1 = (int) createNumber();
        } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4
                || intNumber1 == intNumber5 || intNumber1 == intNumber6);

        number1.setText(Integer.toString(intNumber1));

        do {
            intNumber2 = (int) createNumber();
        } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4
                || intNumber2 == intNumber5|| intNumber2 == intNumber6);

        number2.setText(Integer.toString(intNumber2));


        do {
            intNumber3 = (int) createNumber();
        } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4
                || intNumber3 == intNumber5|| intNumber3 == intNumber6);

        number3.setText(Integer.toString(intNumber3));


        do {
            intNumber4 = (int) createNumber();
        } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3
                || intNumber4 == intNumber5|| intNumber4 == intNumber6);

        number4.setText(Integer.toString(intNumber4));


        do {
            intNumber5 = (int) createNumber();
        } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3
                || intNumber5 == intNumber4|| intNumber5 == intNumber6);

        number5.setText(Integer.toString(intNumber5));


        do {
            intNumber6 = (int) createNumber();
        } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3
                || intNumber6 == intNumber4|| intNumber6 == intNumber5);

        number6.setText(Integer.toString(intNumber6));

        // Sorts the six values ascending and writes them back to both the fields and the views, so
        // a later save stores the order shown on screen.
        buttonOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // put all the int numbers to an array and sort the numbers from the smaller
                // to the bigger. Only the numbers displayed are going to be saved
                // in the database
                int[] listing = new int[6];
                listing[0] = intNumber1;
                listing[1] = intNumber2;
                listing[2] = intNumber3;
                listing[3] = intNumber4;
                listing[4] = intNumber5;
                listing[5] = intNumber6;
                // For 17, 3, 41, 9, 22, 5 the sorted array is 3, 5, 9, 17, 22, 41, and index 0
                // goes to the first field and view.
                Arrays.sort(listing);

                number1.setText(Integer.toString(listing[0]));
                intNumber1 = listing[0];

                number2.setText(Integer.toString(listing[1]));
                intNumber2 = listing[1];

                number3.setText(Integer.toString(listing[2]));
                intNumber3 = listing[2];

                number4.setText(Integer.toString(listing[3]));
                intNumber4 = listing[3];

                number5.setText(Integer.toString(listing[4]));
                intNumber5 = listing[4];

                number6.setText(Integer.toString(listing[5]));
                intNumber6 = listing[5];
                // Reordering changes the stored string, so the pick counts as unsaved again even
                // though the same numbers remain.
                alreadySaved = false;
            }
        });

        buttonResults = (Button) findViewById(R.id.button_results);

        buttonResults.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hands the results page to whichever app handles a view intent for a web address.
                Intent openBrowser = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://thelott.com/mon-wed-lotto/results"));
                startActivity(openBrowser);
            }
        });

        buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);

        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the saved-picks screen on top of this one; this activity and its open
                // adapter stay alive underneath.
                Intent in = new Intent(AuLottoActivity
                        .this, SavedGrillesActivity.class);

                startActivity(in);
            }
        });
    }

    /**
     * Closes the adapter opened in onCreate once the activity is torn down.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        // Comes after the superclass call, so nothing in this activity touches the database after
        // this line.
        myDBAdapter.close();
    }

    /**
     * Returns a whole number from 1 to 45 as a double; callers cast it to int. For example, 0.0
     * gives floor(1.0) = 1 and 0.99 gives floor(45.55) = 45.
     */
    private double createNumber(){
        return Math.floor(Math.random() * 45 + 1);
    }

}
