/*
 * Shows a lottery screen with five distinct numbers from 1 to 49 and one star from 1 to 10, and
 * lets the user redraw or sort the grid and store it in a local database. onCreate wires every
 * button, opens the database adapter and fills the grid once. All listeners read and write the
 * same six int fields, so the displayed text and the fields are always changed together. The
 * alreadySaved flag links them: any redraw or sort clears it, and a successful insert sets it, so
 * an unchanged grid is not stored twice. onDestroy closes the adapter that onCreate opened.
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

import java.util.Arrays;

public class LotoActivity extends Activity {
    /**
     * Analytics tracker taken from the application object; screen views and button events are sent
     * through it.
     */
    private Tracker mTracker;
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two calls.
     */
    private MyDBAdapter myDBAdapter;
    /**
     * Current picks for the five number slots. 0 means no draw has happened yet; createNumber
     * never returns 0, so the starting zeros never cause a redraw in the uniqueness loops.
     */
    private int intNumber1 = 0;
    private int intNumber2 = 0;
    private int intNumber3 = 0;
    private int intNumber4 = 0;
    private int intNumber5 = 0;
    /**
     * Current star value, drawn independently of the five numbers with no uniqueness check.
     */
    private int intEtoile1 = 0;
    private TextView number1, number2, number3, number4, number5, etoile1;
    private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, etoile1_refresh;
    private Button button1, buttonResults, buttonOrder, buttonSavedGrille, buttonSaveGrille;
    /**
     * True only after the current grid was inserted successfully; every change to any slot resets
     * it so the next save stores the new grid.
     */
    private boolean alreadySaved = false;
    private GoogleAnalytics sAnalytics;

    /**
     * Builds the screen, wires every listener, opens the database and draws the first grid, in
     * that order.
     */
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loto);

        //Tracker.
        mTracker = ((LotteryApplication) this.getApplication()).getDefaultTracker();
        // One screen view is sent each time the activity is created.
        mTracker.setScreenName("/LotoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //End Tracker.

        //Pub.
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // Quérir l'objet AdView et charger la pub.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested once per creation; nothing here reacts to whether it loads.
        adView.loadAd(adRequest);
        //End Pub.

        //Button.
        buttonResults = (Button) this.findViewById(R.id.button_results);
        // Opens an external results web page in whatever app handles ACTION_VIEW for that URI.
        buttonResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fdj.fr/jeux/jeux-de-tirage/loto/resultats"));
                startActivity(browserIntent);
            }
        });
        //End Button.

        //Button.
        buttonSavedGrille = (Button) this.findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the screen that lists stored grids; this activity stays on the back
                // stack.
                Intent i = new Intent(LotoActivity.this, SavedGrillesActivity.class);
                startActivity(i);
            }
        });
        //End Button.

        //DB.
        myDBAdapter = new MyDBAdapter(this);
        // Must run before any save click, since the save listener calls insertGrille on this
        // adapter.
        myDBAdapter.open();
        //End DB.

        //Init View.
        number1 = (TextView) this.findViewById(R.id.number1);
        number1_refresh = (ImageButton) this.findViewById(R.id.number1_refresh);
        number2 = (TextView) this.findViewById(R.id.number2);
        number2_refresh = (ImageButton) this.findViewById(R.id.number2_refresh);
        number3 = (TextView) this.findViewById(R.id.number3);
        number3_refresh = (ImageButton) this.findViewById(R.id.number3_refresh);
        number4 = (TextView) this.findViewById(R.id.number4);
        number4_refresh = (ImageButton) this.findViewById(R.id.number4_refresh);
        number5 = (TextView) this.findViewById(R.id.number5);
        number5_refresh = (ImageButton) this.findViewById(R.id.number5_refresh);
        etoile1 = (TextView) this.findViewById(R.id.etoile1);
        etoile1_refresh = (ImageButton) this.findViewById(R.id.etoile1_refresh);
        buttonOrder = (Button) this.findViewById(R.id.button_order);
        buttonSaveGrille = (Button) this.findViewById(R.id.button_savegrille);
        button1 = (Button) this.findViewById(R.id.button_1);
        //End Init View.

        //Button ALL_numbers_clickListener.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the per-slot refresh buttons, the full redraw sends an analytics event.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ButtonClick")
                        .setAction("LotoActivityButton" + 1)
                        .setLabel("label")
                        .setValue(0)
                        .build());
                alreadySaved = false;

                //Change number 1.
                intNumber1 = (int) createNumber();
                number1.setText(Integer.toString(intNumber1));
                //End Change number 1.

                //Change number 2.
                do {
                    // Example: with slot 1 now 12 and old slots 3 to 5 at 5, 30 and 41, a draw of
                    // 30 repeats the loop. At least 45 of the 49 values are always free, so the
                    // loop ends quickly.
                    intNumber2 = (int) createNumber();
                }while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
                number2.setText(Integer.toString(intNumber2));
                //End Change number 2.

                //Change number 3.
                do {
                    intNumber3 = (int) createNumber();
                }while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
                number3.setText(Integer.toString(intNumber3));
                //End Change number 3.

                //Change number 4.
                do {
                    intNumber4 = (int) createNumber();
                }while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
                number4.setText(Integer.toString(intNumber4));
                //End Change number 4.

                //Change number 5.
                do {
                    intNumber5 = (int) createNumber();
                }while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
                number5.setText(Integer.toString(intNumber5));
                //End Change number 5.

                //Change etoile 1.
                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
                //End Change etoile 1.
            }
        });
        //End Button ALL_numbers_clickListener.

        //Button Refresh number 1 clickListener.
        number1_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing one slot changes the grid, so a later save must be allowed again.
                alreadySaved = false;
                // Redraws only this slot until it differs from the other four current values. The
                // other slots keep their values.
                do {
                    intNumber1 = (int) createNumber();
                }while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5);
                number1.setText(Integer.toString(intNumber1));
            }
        });
        //En Button Refresh number 1 clickListener.

        //Button Refresh number 2 clickListener.
        number2_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber2 = (int) createNumber();
                }while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
                number2.setText(Integer.toString(intNumber2));
            }
        });
        //En Button Refresh number 2 clickListener.

        //Button Refresh number 3 clickListener.
        number3_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber3 = (int) createNumber();
                }while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
                number3.setText(Integer.toString(intNumber3));
            }
        });
        //En Button Refresh number 3 clickListener.

        //Button Refresh number 4 clickListener.
        number4_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber4 = (int) createNumber();
                }while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
                number4.setText(Integer.toString(intNumber4));
            }
        });
        //En Button Refresh number 4 clickListener.

        //Button Refresh number 5 clickListener.
        number5_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                do {
                    intNumber5 = (int) createNumber();
                }while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
                number5.setText(Integer.toString(intNumber5));
            }
        });
        //En Button Refresh number 5 clickListener.

        //Button Refresh etoile 1 clickListener.
        etoile1_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the star changes; the five numbers are left as they are.
                alreadySaved = false;
                intEtoile1 = (int) createEtoile();
                etoile1.setText(Integer.toString(intEtoile1));
            }
        });
        //En Button Refresh etoile 1 clickListener.

        //Button Save clickListener.
        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against inserting the same unchanged grid twice. The analytics event is
                // sent only when a save is actually tried.
                if (alreadySaved == false) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ButtonClick")
                            .setAction("LotoActivityButtonSaveGrille")
                            .setLabel("label")
                            .setValue(0)
                            .build());

                    // Every value below 10 gets a leading space so each field is two characters
                    // wide and stored grids line up in columns.
                    String saveNumber1 = "", saveNumber2 = "", saveNumber3 = "", saveNumber4 = "", saveNumber5 = "", saveEtoile1 = "";
                    if (intNumber1 < 10) {saveNumber1 = " ";}
                    if (intNumber2 < 10) {saveNumber2 = " ";}
                    if (intNumber3 < 10) {saveNumber3 = " ";}
                    if (intNumber4 < 10) {saveNumber4 = " ";}
                    if (intNumber5 < 10) {saveNumber5 = " ";}
                    if (intEtoile1 < 10) {saveEtoile1 = " ";}

                    // Example: numbers 3, 17, 22, 41, 9 and star 5 give " 3 17 22 41  9 -  5". The
                    // space before 9 comes from the separator plus its padding, and " - "
                    // separates the numbers from the star.
                    String strGrille =
                            saveNumber1 + Integer.toString(intNumber1) + " " +
                            saveNumber2 + Integer.toString(intNumber2) + " " +
                            saveNumber3 + Integer.toString(intNumber3) + " " +
                            saveNumber4 + Integer.toString(intNumber4) + " " +
                            saveNumber5 + Integer.toString(intNumber5) + " - "+
                            saveEtoile1 + Integer.toString(intEtoile1);
                    java.util.Date utilDate = new java.util.Date();
                    // The current time is carried over as milliseconds into a java.sql.Date for
                    // the Grille constructor.
                    java.sql.Date sqlDate = new java.sql.Date(utilDate.getTime());
                    // Tagged with the game label "Loto" alongside the formatted grid and the save
                    // time.
                    Grille grille = new Grille("Loto", strGrille, sqlDate);
                    // A return of -1 is treated as a failed insert; alreadySaved stays false so
                    // the user can try again.
                    if (myDBAdapter.insertGrille(grille) == -1) {
                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Error when saving");
                        dialog.show();

                        // Hide after some seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    } else {
                        // Set only on success, so "Already saved" appears only for a grid that
                        // really was stored.
                        alreadySaved = true;
                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.setTitle("Saved");
                        dialog.show();

                        // Hide after some seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    // Nothing is written here; the dialog only reports that the current grid is
                    // unchanged since its last successful save.
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.setTitle("Already saved");
                    dialog.show();

                    // Hide after some seconds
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
        //En Button Save clickListener.

        //Change all numbers.
        //Changement number 1.
        do {
            // Fills the grid once at creation with the same loop-until-distinct rule the listeners
            // use. Slot 1 is compared only with zeros at this point, so its first draw always
            // stands.
            intNumber1 = (int) createNumber();
        }while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5);
        number1.setText(Integer.toString(intNumber1));
        //Eand Changement number 1.

        //Changement number 2.
        do {
            intNumber2 = (int) createNumber();
        }while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5);
        number2.setText(Integer.toString(intNumber2));
        //Eand Changement number 2.

        //Changement number 3.
        do {
            intNumber3 = (int) createNumber();
        }while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5);
        number3.setText(Integer.toString(intNumber3));
        //Eand Changement number 3.

        //Changement number 4.
        do {
            intNumber4 = (int) createNumber();
        }while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5);
        number4.setText(Integer.toString(intNumber4));
        //Eand Changement number 4.

        //Changement number 5.
        do {
            intNumber5 = (int) createNumber();
        }while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4);
        number5.setText(Integer.toString(intNumber5));
        //Eand Changement number 5.

        //Changement etoile 1.
        intEtoile1 = (int) createEtoile();
        // The star is drawn last. The grid is fully set before the user can tap anything, so a
        // save before any redraw stores real values.
        etoile1.setText(Integer.toString(intEtoile1));
        //End Changement etoile 1.
        //Eend Change all numbers.

        //Order clickListener.
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ButtonClick")
                        .setAction("LotoActivityButtonOrder")
                        .setLabel("label")
                        .setValue(0)
                        .build());

                // Sorts only the five numbers; the star is left out and keeps its value.
                int[] array = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5};
                // Ascending order, for example 41, 3, 22, 9, 17 becomes 3, 9, 17, 22, 41.
                Arrays.sort(array);

                //Changement number 1.
                number1.setText(Integer.toString(array[0]));
                // Writing the sorted values back to the fields matters: later refreshes,
                // uniqueness checks and saves read the fields, not the text views.
                intNumber1 = array[0];
                //End Changement number 1.

                //Changement number 2.
                number2.setText(Integer.toString(array[1]));
                intNumber2 = array[1];
                //End Changement number 2.

                //Changement number 3.
                number3.setText(Integer.toString(array[2]));
                intNumber3 = array[2];
                //End Changement number 3.

                //Changement number 4.
                number4.setText(Integer.toString(array[3]));
                intNumber4 = array[3];
                //End Changement number 4.

                //Changement number 5.
                number5.setText(Integer.toString(array[4]));
                intNumber5 = array[4];
                //End Changement number 5.

                //reinit alreadySaved.
                alreadySaved = false;
            }
        });
        //End Order clickListener.
    }

    /**
     * Releases the adapter opened in onCreate; no save can run after this.
     */
    public void onDestroy() {
        super.onDestroy();
        myDBAdapter.close();
    }

    /**
     * Returns a whole-valued double; callers cast it to int, which loses nothing because floor
     * already removed the fraction.
     */
    private double createNumber() {
        // Math.random() is in [0, 1), so the value before flooring is in [1, 50) and the floored
        // result is 1 to 49. For example, 0 gives 1, and 0.99 gives 0.99 * 49 + 1 = 49.51, which
        // floors to 49.
        return(Math.floor(Math.random() * 49 + 1));
    }

    /**
     * Also cast to int by callers; the value is used as-is for the star slot and in the saved
     * string.
     */
    private double createEtoile() {
        // The value before flooring is in [1, 11), so the result is 1 to 10. For example, 0.95
        // gives 0.95 * 10 + 1 = 10.5, which floors to 10.
        return(Math.floor(Math.random() * 10 + 1));
    }
}
