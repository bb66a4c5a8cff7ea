/*
 * Draws six distinct numbers from 1 to 58, shows them on screen, and lets the user redraw all of
 * them or any single one, sort them, and save the grid to a local database. The six int fields
 * hold the current picks and are kept in step with the six text views. Every generator loop
 * retries createNumber until its value differs from the other five fields. alreadySaved is shared
 * by the handlers: any change to the grid clears it and a successful insert sets it, so the save
 * button stores a given grid only once. onCreate opens the database adapter that onDestroy closes,
 * reports a screen view and loads a banner ad.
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

public class MySupremeTotoActivity extends Activity {
    private Button button1;
    private Button buttonOrder;
    private TextView number1;
    private ImageButton number1_refresh;
    private TextView number2;
    private ImageButton number2_refresh;
    private TextView number3;
    private ImageButton number3_refresh;
    private TextView number4;
    private ImageButton number4_refresh;
    private TextView number5;
    private ImageButton number5_refresh;
    private TextView number6;
    private ImageButton number6_refresh;
    private Button buttonSaveGrille;
    private Button buttonSavedGrille;
    private Button buttonResults;
    /**
     * Analytics tracker taken from the application object; used only once, to send a screen view
     * on each onCreate.
     */
    private Tracker mTracker;

    /**
     * The current picks. They start at 0, which createNumber never returns, so the zero in a field
     * that has not been drawn yet never blocks a candidate.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    private int intNumber6 = 0;

    /**
     * Opened in onCreate and closed in onDestroy; the save handler uses it in between.
     */
    private MyDBAdapter myDBAdapter;

    /**
     * True only after the current grid was inserted successfully; every handler that changes the
     * grid or its order sets it back to false.
     */
    private boolean alreadySaved = false;

    private GoogleAnalytics sAnalytics;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_supreme_toto);

        // GoogleAnalytics
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        // The screen name is set before the send on the next line, so the screen-view hit carries
        // it.
        mTracker.setScreenName("/MySupremeTotoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Google Mobile Ads SDK
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // The layout must contain a view with id adView, or the cast and loadAd fail.
        AdView mAdView = (AdView)findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        buttonResults = (Button)findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Opens a fixed results page with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app can handle the web address.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sportstoto.com.my/m_web/m_results.asp"));
                startActivity(launchBrowser);
            }
        });

        buttonSavedGrille = (Button)findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Opens the list of stored grids.
                Intent ourIntent = new Intent(MySupremeTotoActivity.this, SavedGrillesActivity.class);
                startActivity(ourIntent);
            }
        });

        // DB
        myDBAdapter = new MyDBAdapter(MySupremeTotoActivity.this);
        // Must be open before any save click, since the save handler inserts through this adapter
        // without opening it.
        myDBAdapter.open();

        number1 = (TextView)findViewById(R.id.number1);
        number1_refresh = (ImageButton)findViewById(R.id.number1_refresh);

        number2 = (TextView)findViewById(R.id.number2);
        number2_refresh = (ImageButton)findViewById(R.id.number2_refresh);

        number3 = (TextView)findViewById(R.id.number3);
        number3_refresh = (ImageButton)findViewById(R.id.number3_refresh);

        number4 = (TextView)findViewById(R.id.number4);
        number4_refresh = (ImageButton)findViewById(R.id.number4_refresh);

        number5 = (TextView)findViewById(R.id.number5);
        number5_refresh = (ImageButton)findViewById(R.id.number5_refresh);

        number6 = (TextView)findViewById(R.id.number6);
        number6_refresh = (ImageButton)findViewById(R.id.number6_refresh);

        buttonOrder = (Button)findViewById(R.id.button_order);
        buttonSaveGrille = (Button)findViewById(R.id.button_savegrille);

        button1 = (Button)findViewById(R.id.button_1);
        button1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A new grid replaces the old one, so it has not been saved yet.
                alreadySaved=false;

                // Number 1 is drawn with no check because the other fields still hold the previous
                // grid. Numbers 2 to 6 are then redrawn and each must differ from number 1, so the
                // final six are distinct.
                intNumber1 = (int)createNumber();
                number1.setText(Integer.toString(intNumber1));

                // Besides the new number 1, this loop also rejects the old values of fields 3 to
                // 6, which are not redrawn yet. That is at most five excluded values, which leaves
                // at least 53 candidates.
                do {
                    intNumber2 = (int)createNumber();
                } while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
                number2.setText(Integer.toString(intNumber2));

                do {
                    intNumber3 = (int)createNumber();
                } while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
                number3.setText(Integer.toString(intNumber3));

                do {
                    intNumber4 = (int)createNumber();
                } while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
                number4.setText(Integer.toString(intNumber4));

                do {
                    intNumber5 = (int)createNumber();
                } while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
                number5.setText(Integer.toString(intNumber5));

                do {
                    intNumber6 = (int)createNumber();
                } while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });

        number1_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                // Redraws only this field and rejects the other five current values. With at most
                // five of 58 values excluded, a draw is retried with probability at most 5/58, so
                // the loop ends after very few tries.
                do {
                    intNumber1 = (int)createNumber();
                } while (intNumber1==intNumber2 || intNumber1==intNumber3 || intNumber1==intNumber4 || intNumber1==intNumber5 || intNumber1==intNumber6);
                number1.setText(Integer.toString(intNumber1));
            }
        });

        number2_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                do {
                    intNumber2 = (int)createNumber();
                } while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
                number2.setText(Integer.toString(intNumber2));

            }
        });

        number3_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                do {
                    intNumber3 = (int)createNumber();
                } while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
                number3.setText(Integer.toString(intNumber3));

            }
        });

        number4_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                do {
                    intNumber4 = (int)createNumber();
                } while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
                number4.setText(Integer.toString(intNumber4));
            }
        });

        number5_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                do {
                    intNumber5 = (int)createNumber();
                } while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
                number5.setText(Integer.toString(intNumber5));
            }
        });

        number6_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alreadySaved=false;
                do {
                    intNumber6 = (int)createNumber();
                } while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });


        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Without this check, a second tap on an unchanged grid would insert a duplicate
                // row.
                if (!alreadySaved) {
                    // A number below 10 gets a leading space so that every entry is two characters
                    // wide. For example, picks 7, 12, 3, 45, 9, 58 are stored as " 7 12  3 45  9
                    // 58".
                    String prefix1 = "";
                    if (intNumber1 < 10) prefix1 = " ";
                    String prefix2 = "";
                    if (intNumber2 < 10) prefix2 = " ";
                    String prefix3 = "";
                    if (intNumber3 < 10) prefix3 = " ";
                    String prefix4 = "";
                    if (intNumber4 < 10) prefix4 = " ";
                    String prefix5 = "";
                    if (intNumber5 < 10) prefix5 = " ";
                    String prefix6 = "";
                    if (intNumber6 < 10) prefix6 = " ";
                    String contents = prefix1 + intNumber1 + " " + prefix2 + intNumber2 + " " + prefix3 + intNumber3 + " " + prefix4 + intNumber4 + " " + prefix5 + intNumber5 + " " + prefix6 + intNumber6;

                    // The row gets a fixed game label and is stamped with the current time,
                    // converted to a java.sql.Date.
                    java.util.Date utilDate = new java.util.Date();
                    Grille myGrille = new Grille("Sports Toto Supreme", contents, new java.sql.Date(utilDate.getTime()));
                    long result = myDBAdapter.insertGrille(myGrille);
                    // The code treats -1 as a failed insert. alreadySaved stays false, so the user
                    // can tap save again.
                    if (result == -1) {
                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();

                        // The Handler is created on the UI thread, so the close runs there two
                        // seconds later. cancel and then dismiss remove the dialog.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000L);
                    }
                    else {
                        // Set only on success, so the "Already saved" branch is reached only after
                        // a grid was really stored.
                        alreadySaved=true;

                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Saved");
                        dialog.show();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000L);
                    }
                }
                else {
                    // The grid has not changed since the last save, so nothing is inserted and
                    // only a short notice is shown.
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.setTitle("Already saved");
                    dialog.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }, 2000L);
                }
            }
        });

        // On the first time creating the activity, initialize the numbers
        // Number 1
        do {
            // Runs after all listeners are registered. Fields 2 to 6 still hold 0 here, so the
            // check only matters against the values drawn before each number.
            intNumber1 = (int)createNumber();
        } while (intNumber1==intNumber2 || intNumber1==intNumber3 || intNumber1==intNumber4 || intNumber1==intNumber5 || intNumber1==intNumber6);
        number1.setText(Integer.toString(intNumber1));

        // Number 2
        do {
            intNumber2 = (int)createNumber();
        } while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
        number2.setText(Integer.toString(intNumber2));

        // Number 3
        do {
            intNumber3 = (int)createNumber();
        } while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
        number3.setText(Integer.toString(intNumber3));

        // Number 4
        do {
            intNumber4 = (int)createNumber();
        } while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
        number4.setText(Integer.toString(intNumber4));

        // Number 5
        do {
            intNumber5 = (int)createNumber();
        } while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
        number5.setText(Integer.toString(intNumber5));

        // Number 6
        do {
            intNumber6 = (int)createNumber();
        } while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
        number6.setText(Integer.toString(intNumber6));

        buttonOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sort the results
                int[] array = new int[]{intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
                Arrays.sort(array);
                number1.setText(Integer.toString(array[0]));
                intNumber1=array[0];
                number2.setText(Integer.toString(array[1]));
                intNumber2=array[1];
                number3.setText(Integer.toString(array[2]));
                intNumber3=array[2];
                number4.setText(Integer.toString(array[3]));
                intNumber4=array[3];
                number5.setText(Integer.toString(array[4]));
                intNumber5=array[4];
                number6.setText(Integer.toString(array[5]));
                intNumber6=array[5];

                // The order of the stored string changes, so a new save is allowed. The flag is
                // cleared even when the picks were already in ascending order, and then the next
                // save inserts the same grid again.
                alreadySaved=false;
            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the adapter that onCreate opened, after the superclass teardown.
        myDBAdapter.close();
    }

    /**
     * Returns a whole value from 1 to 58. Math.random() is in [0, 1), so the sum lies in [1, 59)
     * before flooring. For example, 0.5 gives 30.0, which floors to 30, and values near 1 give
     * just under 59, which floors to 58. Callers cast the result to int; the value is already
     * whole, so nothing is lost.
     */
    private double createNumber() {
        // Generate 1 minimum and 58 max the number
        return Math.floor(Math.random() * 58.0 + 1.0);
    }
}
