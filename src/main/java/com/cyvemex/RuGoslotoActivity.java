/*
 * Draws a six-number pick from 1 to 45 for the Gosloto screen, lets the user redraw all or single
 * numbers, sort them and save the set to a local database. onCreate wires analytics, a banner ad,
 * navigation buttons and the number views, then draws a first set. Every draw goes through
 * createNumber inside a rejection loop that compares against the other five int fields, so the six
 * values stay pairwise distinct. Those fields are shared state read by every listener. The
 * alreadySaved flag is set only after a successful insert and is cleared by every change, so the
 * same set is not stored twice; the database adapter is opened in onCreate and closed in
 * onDestroy.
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

public class RuGoslotoActivity extends Activity {

    private GoogleAnalytics sAnalytics;
    private Tracker mTracker;
    private TextView number1;
    private TextView number2;
    private TextView number3;
    private TextView number4;
    private TextView number5;
    private TextView number6;
    private Button buttonOrder;
    private Button buttonSaveGrille;
    private Button button1;
    private ImageButton number1_refresh;
    private ImageButton number2_refresh;
    private ImageButton number3_refresh;
    private ImageButton number4_refresh;
    private ImageButton number5_refresh;
    private ImageButton number6_refresh;
    /**
     * Each field holds the value of one slot. 0 means not drawn yet, and the distinctness checks
     * can treat it as harmless because createNumber never returns 0.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intNumber6 = 0;
    /**
     * True only between a successful insert and the next change to any slot; the redraw, refresh
     * and sort handlers all reset it to false.
     */
    private boolean alreadySaved = false;
    private MyDBAdapter myDBAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ru_gosloto);

        /***************** Google Analytics ******************/
        // Obtain the shared Tracker instance.
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        // Sends one screen-view hit under this screen name each time the activity is created.
        mTracker.setScreenName("/RuGoslotoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        /***************** Google Ads ************************/
        // Load a banner ad with request to Google server
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mBannerAd = findViewById(R.id.adView);
        mBannerAd.loadAd(new AdRequest.Builder().build());


        Button buttonResults = findViewById(R.id.button_results);
        // Opens the lottery results archive in whatever app handles ACTION_VIEW for a web address,
        // usually the browser.
        buttonResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.stoloto.ru/6x45/archive"));
                startActivity(i);
            }
        });

        Button buttonSavedGrille = findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RuGoslotoActivity.this, SavedGrillesActivity.class);
                startActivity(i);
            }
        });

        // Opened here and used by the save handler for the life of the activity; onDestroy closes
        // it.
        myDBAdapter = new MyDBAdapter(this);
        myDBAdapter.open();

        // All views are looked up before the initial draw further down, because that draw calls
        // setText on them.
        number1 = findViewById(R.id.number1);
        number1_refresh = findViewById(R.id.number1_refresh);
        number2 = findViewById(R.id.number2);
        number2_refresh = findViewById(R.id.number2_refresh);
        number3 = findViewById(R.id.number3);
        number3_refresh = findViewById(R.id.number3_refresh);
        number4 = findViewById(R.id.number4);
        number4_refresh = findViewById(R.id.number4_refresh);
        number5 = findViewById(R.id.number5);
        number5_refresh = findViewById(R.id.number5_refresh);
        number6 = findViewById(R.id.number6);
        number6_refresh = findViewById(R.id.number6_refresh);
        buttonOrder = findViewById(R.id.button_order);
        buttonSaveGrille = findViewById(R.id.button_savegrille);

        button1 = findViewById(R.id.button_1);
        button1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                // The first number is drawn freely; the following ones are redrawn until unique
                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));
                // The condition also checks the old values of slots not yet redrawn, so number2
                // cannot take the old number5 even though number5 is replaced next. The final six
                // are still distinct because each later draw checks every other field, including
                // the new number1.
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

        number1_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                // Redraws only this slot until it differs from the other five. With five of 45
                // values excluded, each try succeeds with probability 40/45, so the loop ends
                // after about one draw.
                do {
                    intNumber1 = (int) createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
                number1.setText(Integer.toString(intNumber1));
            }
        });

        number2_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
            }
        });

        number3_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
            }
        });

        number4_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
            }
        });

        number6_refresh.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadySaved = false;
                do {
                    intNumber6 = (int) createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });

        buttonSaveGrille.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A set that was already stored is not inserted again; the user gets an "Already
                // saved" notice instead.
                if (!alreadySaved) {
                    // Single-digit numbers get a leading space so every number takes two
                    // characters, which keeps saved sets aligned in columns.
                    String n1 = intNumber1 < 10 ? " " : "";
                    String n2 = intNumber2 < 10 ? " " : "";
                    String n3 = intNumber3 < 10 ? " " : "";
                    String n4 = intNumber4 < 10 ? " " : "";
                    String n5 = intNumber5 < 10 ? " " : "";
                    String n6 = intNumber6 < 10 ? " " : "";
                    // Joins the six padded numbers with single spaces in their current slot order.
                    // For example, 7, 23, 3, 45, 12, 9 becomes " 7 23  3 45 12  9".
                    String strContent = n1 + Integer.toString(intNumber1) + " " + n2 + Integer.toString(intNumber2) + " " + n3 + Integer.toString(intNumber3) + " " + n4 + Integer.toString(intNumber4) + " " + n5 + Integer.toString(intNumber5) + " " + n6 + Integer.toString(intNumber6);
                    // Stamps the grid with the current time in milliseconds, converted to
                    // java.sql.Date, under the game label "Gosloto".
                    Grille grille = new Grille("Gosloto", strContent, new Date(new java.util.Date().getTime()));
                    // A return of -1 from insertGrille is taken as a failed insert; alreadySaved
                    // stays false so the user can try again.
                    if (myDBAdapter.insertGrille(grille) == -1) {
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();

                        // The Handler is created on the UI thread, so the runnable runs there and
                        // closes the title-only dialog after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);

                    } else {
                        // Set only on success, which blocks a second insert until a slot changes.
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

        // The initial draw. All fields start at 0, so number1's first try never matches and the
        // loop exits at once. Each later slot is compared with the slots already drawn and with
        // zeros for those still to be drawn.
        do {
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
            @Override
            public void onClick(View view) {
                // Sorts a copy of the six values ascending, then writes both the views and the
                // fields back. The fields must change too, so later refreshes and saves use the
                // sorted order.
                int numbers[] = {intNumber1,intNumber2,intNumber3,intNumber4,intNumber5,intNumber6};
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
                // Sorting changes the order of the saved string, so the set counts as new and can
                // be saved again.
                alreadySaved = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate. Any save after this point would fail, but no
        // listener can fire once the activity is destroyed.
        myDBAdapter.close();
    }
// returns the randomly generated number
    private double createNumber() {
        // Math.random() * 45 + 1 lies in [1, 46), and flooring maps it to 1..45 inclusive. For
        // example, 0.99 * 45 + 1 = 45.55 floors to 45. Callers rely on 0 never being returned.
        return Math.floor((Math.random() * 45) + 1);
    }

}
