/*
 * Shows a grid of six distinct numbers from 1 to 49 and lets the user redraw all of them, redraw
 * one, sort them, or save them as a text row through MyDBAdapter. The six int fields are the
 * shared state. Every handler rewrites them together with their TextViews, and each draw loops on
 * createNumber until the value differs from the other five. onCreate must find the views and open
 * the adapter before the first grid is drawn, and onDestroy closes that adapter. The alreadySaved
 * flag links saving to the other handlers: any change clears it, and a successful insert sets it.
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

public class UkNationalLottoActivity extends Activity {
    /**
     * Tracker taken from the application object; in this class it only records one screen view per
     * onCreate.
     */
    private Tracker mTracker;
    /**
     * Opened in onCreate and closed in onDestroy, so save clicks rely on it staying open for the
     * activity's whole lifetime.
     */
    private MyDBAdapter myDBAdapter;
    private TextView number1, number2, number3, number4, number5, number6;
    private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, number6_refresh;
    private Button button1, buttonOrder, buttonSaveGrille, buttonSavedGrille, buttonResults;
    private GoogleAnalytics sAnalytics;
    /**
     * Every handler keeps these six pairwise distinct and equal to the text of the matching
     * TextView. Save and sort read the fields, not the views.
     */
    private int intNumber1 = 0, intNumber2 = 0, intNumber3 = 0, intNumber4 = 0, intNumber5 = 0, intNumber6 = 0;
    /**
     * True only after a successful insert of the grid as it stands. Every handler that changes a
     * number or the order sets it back to false, and a failed insert leaves it false so the user
     * can retry.
     */
    private boolean alreadySaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.uk_national_lotto);

        // Obtain the shared Tracker instance.
        LotteryApplication application = (LotteryApplication) getApplication();
        // The cast succeeds only if the running Application is a LotteryApplication; otherwise
        // onCreate throws ClassCastException.
        mTracker = application.getDefaultTracker();

        //Android Analytics
        mTracker.setScreenName("/UkNationalLottoActivity");
        // Sends one screen view hit each time onCreate runs, so a recreated activity, for instance
        // after rotation, is counted again.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Initializes the ads SDK with the app identifier before the banner below sends its first
        // request.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        //Admob
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loads a default request with no extra targeting into the banner declared in the layout.
        mAdView.loadAd(adRequest);

        buttonResults = (Button) findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the results page in whatever app handles ACTION_VIEW for web links;
                // startActivity throws ActivityNotFoundException if no such app is installed.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.national-lottery.co.uk/results"));
                startActivity(viewIntent);
            }
        });

        buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saved rows are listed by a separate activity. This one stays on the back stack
                // and keeps its grid and alreadySaved flag.
                Intent myIntent = new Intent(UkNationalLottoActivity.this, SavedGrillesActivity.class);
                UkNationalLottoActivity.this.startActivity(myIntent);
            }
        });

        // The adapter must be open before the save handler calls insertGrille, and it stays open
        // until onDestroy.
        myDBAdapter = new MyDBAdapter(UkNationalLottoActivity.this);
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

        buttonOrder = (Button) findViewById(R.id.button_order);
        buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
        button1 = (Button) findViewById(R.id.button_1);
        button1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A full redraw makes the grid differ from anything saved before.
                alreadySaved = false;
                // The first number is drawn freely; every following one avoids the others
                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));
                // After the pass the six are pairwise distinct, because each later draw is checked
                // against the already new earlier numbers. For example, a new first number equal
                // to the old second is cleared when the second is redrawn. Stale values in later
                // fields only cause extra retries.
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });

        // Redraws only the first number and keeps the other five. A try is accepted when it misses
        // the five current values, which happens with probability 44/49, so the loop ends quickly.
        number1_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
                number1.setText(Integer.toString(intNumber1));
            }
        });

        // Same single-slot redraw for the second number. A grid that was sorted may no longer be
        // in ascending order after it.
        number2_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
            }
        });

        number3_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
            }
        });

        number4_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
            }
        });

        number6_refresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });

        buttonSaveGrille.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Blocks a second insert of an unchanged grid; the else branch only shows a
                // notice.
                if (!alreadySaved) {
                    String string1, string2, string3, string4, string5, string6;
                    // Single-digit numbers get a leading space so that every number takes exactly
                    // two characters in the stored row.
                    if (intNumber1 < 10)
                        string1 = " ";
                    else
                        string1 = "";
                    if (intNumber2 < 10)
                        string2 = " ";
                    else
                        string2 = "";
                    if (intNumber3 < 10)
                        string3 = " ";
                    else
                        string3 = "";
                    if (intNumber4 < 10)
                        string4 = " ";
                    else
                        string4 = "";
                    if (intNumber5 < 10)
                        string5 = " ";
                    else
                        string5 = "";
                    if (intNumber6 < 10)
                        string6 = " ";
                    else
                        string6 = "";
                    // Example: 3, 14, 27, 8, 41, 49 gives " 3 14 27  8 41 49", six two-character
                    // fields joined by single spaces, 17 characters in all.
                    String grilleNumbers = string1 + Integer.toString(intNumber1) + " " + string2 + Integer.toString(intNumber2) + " " + string3 + Integer.toString(intNumber3) + " " + string4 + Integer.toString(intNumber4) + " " + string5 + Integer.toString(intNumber5) + " " + string6 + Integer.toString(intNumber6);
                    // In this file, Date names java.sql.Date from the imports, so the current time
                    // is read through java.util.Date and passed on as milliseconds.
                    java.util.Date today = new java.util.Date();
                    Grille grille = new Grille("Lotto", grilleNumbers, new Date(today.getTime()));
                    // An id of -1 is treated as a failed insert, and alreadySaved then stays
                    // false.
                    long id = myDBAdapter.insertGrille(grille);
                    if (id == -1) {
                        final Dialog saveFailedDialog = new Dialog(v.getContext());
                        saveFailedDialog.setTitle("Error when saving");
                        saveFailedDialog.show();
                        // The Handler binds to the looper of this UI thread, so the close runs on
                        // the main thread two seconds after the dialog appears.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                saveFailedDialog.cancel();
                                saveFailedDialog.dismiss();
                            }
                        }, 2000);
                    } else {
                        // Set only here, after the insert returned an id other than -1.
                        alreadySaved = true;
                        final Dialog saveSuccessDialog = new Dialog(v.getContext());
                        saveSuccessDialog.setTitle("Saved");
                        saveSuccessDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                saveSuccessDialog.cancel();
                                saveSuccessDialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    final Dialog alreadySavedDialog = new Dialog(v.getContext());
                    alreadySavedDialog.setTitle("Already saved");
                    alreadySavedDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            alreadySavedDialog.cancel();
                            alreadySavedDialog.dismiss();
                        }
                    }, 2000);

                }
            }
        });

        //Initialize numbers
        do {
            // Numbers 2 to 6 still hold 0 at this point, so this first loop accepts its first
            // draw. Each later loop compares against the new values above it and the zeros below
            // it.
            intNumber1 = (int) createNumber();
        } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
        number1.setText(Integer.toString(intNumber1));
        do {
            intNumber2 = (int) createNumber();
        } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
        number2.setText(Integer.toString(intNumber2));
        do {
            intNumber3 = (int) createNumber();
        } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
        number3.setText(Integer.toString(intNumber3));
        do {
            intNumber4 = (int) createNumber();
        } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
        number4.setText(Integer.toString(intNumber4));
        do {
            intNumber5 = (int) createNumber();
        } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
        number5.setText(Integer.toString(intNumber5));
        do {
            intNumber6 = (int) createNumber();
        } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
        number6.setText(Integer.toString(intNumber6));

        buttonOrder.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Sorting a copy and writing it back keeps the fields and the TextViews in the
                // same ascending order, so a later save or refresh works on the sorted row.
                int[] numbers = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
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
                // Reordering changes the saved text, so the grid counts as unsaved even though it
                // holds the same numbers.
                alreadySaved = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter opened in onCreate, pairing the two lifecycle calls.
        myDBAdapter.close();
    }

    /**
     * Returns a double, so every caller casts it to int. The value is already whole, so the cast
     * loses nothing.
     */
    private double createNumber() {
        // Math.random() is in [0, 1), so the product plus one lies in [1, 50) and flooring yields
        // 1 to 49. For example, 0.0 gives 1 and 0.999 gives 49.95, which floors to 49. The value
        // is never 0, which is what the unset fields rely on.
        return Math.floor((Math.random() * 49) + 1);
    }
}
