/*
 * Shows six distinct random numbers from 1 to 49. The user can redraw all of them or any single
 * one, sort them ascending, save the current set to a local database, open a results page, or open
 * the list of saved sets. The six int fields are the shared state: every draw, sort and save reads
 * or writes them, and the text views only mirror them. A successful save sets alreadySaved, and
 * any change to the numbers clears it, so repeated save taps on an unchanged set do not insert it
 * twice. The database is opened in onCreate before any listener can run and closed in onDestroy.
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

/* Lotto 6/49
   Get 6 values from 1 to 49 randomly for the Lotto 6/49 Lottery
 */

public class CaLotto649Activity extends Activity {

    private TextView number1, number2, number3, number4, number5, number6;
    /**
     * Each refresh button redraws only the slot beside it and leaves the other five values as they
     * are.
     */
    private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, number6_refresh;
    private Button buttonOrder;
    private Button buttonSaveGrille;
    private Button buttonResults;
    private Button buttonSavedGrille;
    private Button button1;

    // database
    private MyDBAdapter myDBAdapter;

    // google analytics
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

	/**
	 * Current picks, one per slot. Zero means not yet drawn: createNumber never returns 0, so the
	 * duplicate checks in the first draw below treat the still-zero slots as free.
	 */
	private int intNumber1 = 0, intNumber2 = 0, intNumber3 = 0, intNumber4 = 0, intNumber5 = 0, intNumber6 = 0;

    /**
     * True after a successful insert of the current six numbers. Every handler that changes a
     * number sets it back to false, and the save handler refuses a second insert while it is true.
     */
    private boolean alreadySaved = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.ca_lotto6_49);

        // google analytics to track screen name only
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        // One screen view is reported each time onCreate runs; no other events are sent from this
        // screen.
        mTracker.setScreenName("/CaLotto649Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Load adMob
        MobileAds.initialize (this.getApplicationContext (), "ca-app-pub-0000000000000000~0000000000");
        // Look up the AdView as a resource and load a request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // This lookup only works because setContentView has already run; the ad request loads in
        // the background and does not hold up the rest of the setup.
        AdView adView = (AdView) findViewById (R.id.adView);
        adView.loadAd(adRequest);

        // create and open a connection to a read and write database
        myDBAdapter = new MyDBAdapter (this);
        // Opened before any listener is registered, because the save handler inserts through this
        // adapter.
        myDBAdapter.open ();

		// Set number to xml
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

		// Ordering button
        buttonOrder = (Button)findViewById(R.id.button_order);

        // Save button
        buttonSaveGrille = (Button)findViewById(R.id.button_savegrille);

        // When button is pressed, all numbers are refreshed
        button1 = (Button)findViewById(R.id.button_1);
        // Redraws all six. Slot 1 takes any value, and each later slot loops until it differs from
        // every other slot. Slot k is always checked against slots 1 to k-1 after they have been
        // refreshed, so all six end up distinct even when the new slot 1 matches an old value. For
        // example, if old slot 3 held 12 and slot 1 now draws 12, slot 3 keeps drawing until it
        // gets something else.
        button1.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                intNumber1 = (int)createNumber();
                number1.setText(Integer.toString(intNumber1));
                // The comparisons with slots 3 to 6 still see their old values here; at worst that
                // causes an extra draw, and those slots are redrawn next anyway.
                do {
                    intNumber2 = (int)createNumber();
                } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
                number2.setText(Integer.toString(intNumber2));
                do {
                    intNumber3 = (int)createNumber();
                } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
                number3.setText(Integer.toString(intNumber3));
                do {
                    intNumber4 = (int)createNumber();
                } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
                number4.setText(Integer.toString(intNumber4));
                do {
                    intNumber5 = (int)createNumber();
                } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
                number5.setText(Integer.toString(intNumber5));
                do {
                    intNumber6 = (int)createNumber();
                } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
                number6.setText(Integer.toString(intNumber6));
            }
        });

        // First number
        number1_refresh.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved = false;
                // Retries until slot 1 differs from the other five. With five distinct values
                // taken, 44 of the 49 outcomes are accepted, so the loop nearly always ends after
                // one or two draws.
                do {
                    intNumber1 = (int)createNumber();
                } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
                number1.setText(Integer.toString(intNumber1));
            }
        });
		
		// Second number
        number2_refresh.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Clearing the flag in each refresh handler lets the changed set be saved as a new
                // row.
                alreadySaved = false;
				do {
                    intNumber2 = (int)createNumber();
				} while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);
				number2.setText (Integer.toString(intNumber2));
			}
		});
		
		// Third number
        number3_refresh.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                alreadySaved = false;
				do {
                    intNumber3 = (int)createNumber();
				} while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);
				number3.setText (Integer.toString(intNumber3));
			}
		});
		
		// Fourth number
        number4_refresh.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                alreadySaved = false;
				do {
                    intNumber4 = (int)createNumber();
				} while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);
				number4.setText (Integer.toString(intNumber4));
			}
		});
		
		// Fifth number
        number5_refresh.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                alreadySaved = false;
				do {
                    intNumber5 = (int)createNumber();
				} while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);
				number5.setText (Integer.toString(intNumber5));
			}
		});
		
		// Sixth number
        number6_refresh.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                alreadySaved = false;
				do {
                    intNumber6 = (int)createNumber();
				} while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);
				number6.setText (Integer.toString(intNumber6));
			}
		});

        // Save Button listener
        buttonSaveGrille.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An insert happens only when the current numbers have not been stored yet;
                // otherwise the else branch just shows a notice.
                if (!alreadySaved) {
                    // Each pad is one space for values below 10, so every number takes two
                    // characters in the stored text. For 3, 17, 8, 25, 40, 9 the text becomes " 3
                    // 17  8 25 40  9".
                    String string1  = (intNumber1 < 10) ? " " : "";
                    String string2  = (intNumber2 < 10) ? " " : "";
                    String string3  = (intNumber3 < 10) ? " " : "";
                    String string4  = (intNumber4 < 10) ? " " : "";
                    String string5  = (intNumber5 < 10) ? " " : "";
                    String string6  = (intNumber6 < 10) ? " " : "";
                    // The numbers are stored in slot order, not sorted, under a fixed game label.
                    // The grid is stamped with the current time as a java.sql.Date built from
                    // epoch milliseconds.
                    final Grille grille = new Grille("Lotto 6/49", string1 + Integer.toString(intNumber1) + " " +string2 + Integer.toString(intNumber2) + " " + string3 + Integer.toString(intNumber3) + " " + string4 + Integer.toString(intNumber4) + " " + string5 + Integer.toString(intNumber5) + " " + string6 + Integer.toString(intNumber6), new Date( new java.util.Date().getTime()));
                    long id = myDBAdapter.insertGrille(grille);
                    // An id of -1 is treated as a failed insert. alreadySaved stays false, so the
                    // user can tap save again.
                    if (id == -1) {
                        // create a Dialog component
                        final Dialog dialog = new Dialog(v.getContext());
                        // set title
                        dialog.setTitle("Error when saving");
                        // show dialog
                        dialog.show();
                        // The dialog has only a title and closes itself. The Handler is created
                        // inside the click callback on the UI thread, so the Runnable runs there
                        // 2000 ms later and cancels and dismisses the dialog.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);

                    } else {
                        // Set only on success, so a later tap with unchanged numbers lands in the
                        // else branch.
                        alreadySaved = true;
                        final Dialog dialog = new Dialog(v.getContext());
                        // set title
                        dialog.setTitle("Saved");
                        // show dialog
                        dialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                }else{
                    // Nothing is written here; the notice closes after 2000 ms in the same way as
                    // the other two.
                    final Dialog dialog = new Dialog(v.getContext());
                    // set title
                    dialog.setTitle("Already saved");
                    // show dialog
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
		
		// 6 numbers between 1 and 49
        do {
            // This is the initial draw, done after the listeners are attached. The later slots
            // still hold 0, so each slot is in effect checked only against the slots drawn before
            // it, and the result is six distinct values.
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

		// ORDER
        buttonOrder.setOnClickListener (new View.OnClickListener() {
			// Sorts the six values ascending and writes them back into both the text views and the
			// fields, so later refreshes and saves see the new order. For example, 42, 7, 19, 3,
			// 30, 11 becomes 3, 7, 11, 19, 30, 42.
			@Override
			public void onClick(View v) {
				// Populate an array with all numbers
				int[] list = {intNumber1,intNumber2,intNumber3,intNumber4,intNumber5,intNumber6};
				// Order the array
				Arrays.sort(list);
				// Display new values
                number1.setText (Integer.toString(list[0]));
                intNumber1 = list[0];
                number2.setText (Integer.toString(list[1]));
                intNumber2 = list[1];
                number3.setText (Integer.toString(list[2]));
                intNumber3 = list[2];
                number4.setText (Integer.toString(list[3]));
                intNumber4 = list[3];
                number5.setText (Integer.toString(list[4]));
                intNumber5 = list[4];
                number6.setText (Integer.toString(list[5]));
                intNumber6 = list[5];
                // The set itself is unchanged, but the stored text follows slot order. Clearing
                // the flag therefore lets the sorted order be saved as its own row.
                alreadySaved = false;
			}

		});
		
		// RESULTS
        buttonResults = (Button)findViewById(R.id.button_results);
        buttonResults.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Hands a view intent for the results page to whatever app handles it; nothing is
                // returned to this activity.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://lottery.olg.ca/en-ca/lotto-games/lotto-649/about-lotto-649"));
                startActivity(i);
			}
		});


        buttonSavedGrille = (Button)findViewById(R.id.button_savedgrille);

        buttonSavedGrille.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Explicit intent to the screen that lists stored sets. This activity is not
                    // finished here, so its numbers and its open database connection remain.
                    Intent intent = new Intent(CaLotto649Activity.this, SavedGrillesActivity.class);
                    startActivity(intent);
                }
            }
        );
	} // end onCreate ()

    @Override
    public void onDestroy() {
        // Pairs with the open call in onCreate, so the connection lasts as long as this activity.
        super.onDestroy ();

        /* close database  */
        this.myDBAdapter.close();
    }
	
	// Apply method to get the random number
	private double createNumber() {

		// The bounds are doubles, so the range arithmetic stays in floating point. Callers cast
		// the floored result to int, which is exact for 1 to 49.
		double upperbound = 49;
		double lowerbound = 1;
		// Math.random() is in [0, 1), so the floored value always falls from 1 to 49 inclusive.
		// For example, 0.5 * 49 + 1 = 25.5, which floors to 25.
		return Math.floor(Math.random() * (upperbound - lowerbound + 1) + lowerbound);
	}
}
