/*
 * Generates a random lottery grid on one screen: five distinct main numbers from 1 to 39 and one
 * extra number from 1 to 19, each shown in its own TextView. onCreate reports a screen view,
 * starts an ad, opens the database adapter, wires every button and then draws the first grid. All
 * listeners share the six int fields and the alreadySaved flag. Drawing or reordering clears the
 * flag, and saving sets it, so the same grid is stored only once until it changes. The adapter is
 * opened in onCreate and closed in onDestroy.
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

public class USHotLottoActivity extends Activity {
	// objet servant a manipuler la base de donnees
	private MyDBAdapter myDBAdapter;

	/**
	 * Display slots for the five main numbers and the extra number; each int field below is
	 * mirrored into one of these as text after every change.
	 */
	private TextView number1, number2, number3, number4, number5, etoile1;

	private ImageButton number1_refresh, number2_refresh, number3_refresh,
			number4_refresh, number5_refresh, etoile1_refresh;

	private Button buttonOrder, button1, buttonSaveGrille, buttonResults,
			buttonSavedGrille;

	/**
	 * A value of 0 means "not drawn yet". createNumber never returns 0, so the first draw of each
	 * slot cannot clash with a still-empty slot.
	 */
	private int intNumber1 = 0, intNumber2 = 0, intNumber3 = 0, intNumber4 = 0,
			intNumber5 = 0, intEtoile1 = 0;

	/**
	 * Set only after a successful insert. Any redraw, single refresh or reorder resets it, so the
	 * save button stores each distinct displayed grid once.
	 */
	private boolean alreadySaved = false;
    // Analytics : suivi
	private Tracker mTracker;

	private GoogleAnalytics sAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.us_hotlotto);

		// Analytics
        mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
        // The screen name is set on the tracker before the hit is built, so this screen view and
        // later hits from the tracker carry it.
        mTracker.setScreenName("/USHotLottoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		//initialisation de la pub
		MobileAds.initialize(this.getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");

		// The ad request is built with default settings and loaded asynchronously, so onCreate
		// does not wait for the ad.
		AdView adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// bouton pour consulter les resultats du jeu
		buttonResults = (Button) findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the game's results page in whatever app handles ACTION_VIEW for that URI.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.powerball.com/games/hot-lotto"));
				startActivity(browserIntent);
			}
		});

		// bouton pour acceder aux grilles sauvegardees
		buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(USHotLottoActivity.this,
						SavedGrillesActivity.class);
				startActivity(intent);
			}
		});

		// The adapter is opened here, before any listener can fire, because the save listener
		// calls insertGrille on it.
		myDBAdapter = new MyDBAdapter(this);
		myDBAdapter.open();

		// recuperation text view / image button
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

		buttonOrder = (Button) findViewById(R.id.button_order);

		buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);

		button1 = (Button) findViewById(R.id.button_1);

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new grid is a different grid, so it may be saved again.
				alreadySaved = false;

				intNumber1 = (int) createNumber();
				number1.setText(Integer.toString(intNumber1));

				// Each loop retries until its value differs from the other four fields. Slots
				// later in the sequence still hold old values, which only narrows the choice.
				// Because each slot is compared with every slot drawn before it, the five results
				// are always distinct. At most four of the 39 values are excluded, so each retry
				// succeeds with probability at least 35/39.
				do {
					intNumber2 = (int) createNumber();
				} while (intNumber2 == intNumber1 || intNumber2 == intNumber3
						|| intNumber2 == intNumber4 || intNumber2 == intNumber5);
				number2.setText(Integer.toString(intNumber2));

				do {
					intNumber3 = (int) createNumber();
				} while (intNumber3 == intNumber1 || intNumber3 == intNumber2
						|| intNumber3 == intNumber4 || intNumber3 == intNumber5);
				number3.setText(Integer.toString(intNumber3));

				do {
					intNumber4 = (int) createNumber();
				} while (intNumber4 == intNumber1 || intNumber4 == intNumber2
						|| intNumber4 == intNumber3 || intNumber4 == intNumber5);
				number4.setText(Integer.toString(intNumber4));

				do {
					intNumber5 = (int) createNumber();
				} while (intNumber5 == intNumber1 || intNumber5 == intNumber2
						|| intNumber5 == intNumber3 || intNumber5 == intNumber4);
				number5.setText(Integer.toString(intNumber5));

				// The extra number is drawn from its own 1 to 19 range and is not compared with
				// the main numbers, so it may equal one of them.
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});

		number1_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				// Redraws only this slot, excluding the four current values of the other slots, so
				// the five numbers stay distinct without touching the rest of the grid.
				do {
					intNumber1 = (int) createNumber();
				} while (intNumber1 == intNumber2 || intNumber1 == intNumber3
						|| intNumber1 == intNumber4 || intNumber1 == intNumber5);
				number1.setText(Integer.toString(intNumber1));
			}
		});

		number2_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				do {
					intNumber2 = (int) createNumber();
				} while (intNumber2 == intNumber1 || intNumber2 == intNumber3
						|| intNumber2 == intNumber4 || intNumber2 == intNumber5);
				number2.setText(Integer.toString(intNumber2));
			}
		});

		number3_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				do {
					intNumber3 = (int) createNumber();
				} while (intNumber3 == intNumber1 || intNumber3 == intNumber2
						|| intNumber3 == intNumber4 || intNumber3 == intNumber5);
				number3.setText(Integer.toString(intNumber3));
			}
		});

		number4_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				do {
					intNumber4 = (int) createNumber();
				} while (intNumber4 == intNumber1 || intNumber4 == intNumber2
						|| intNumber4 == intNumber3 || intNumber4 == intNumber5);
				number4.setText(Integer.toString(intNumber4));
			}
		});

		number5_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				do {
					intNumber5 = (int) createNumber();
				} while (intNumber5 == intNumber1 || intNumber5 == intNumber2
						|| intNumber5 == intNumber3 || intNumber5 == intNumber4);
				number5.setText(Integer.toString(intNumber5));
			}
		});

		etoile1_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;

				// No exclusion loop is needed here, because the extra number is the only value in
				// its range.
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});

		buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// When the grid has already been saved, no database call is made and only the
				// "Already saved" dialog is shown.
				if (!alreadySaved) {
					String grilletext = "", sNumber1, sNumber2, sNumber3, sNumber4, sNumber5, sEtoile1;

					// A one-digit value gets a leading space, so every number takes two characters
					// and saved grids line up in columns.
					if (intNumber1 < 10)
						sNumber1 = " ";
					else
						sNumber1 = "";

					if (intNumber2 < 10)
						sNumber2 = " ";
					else
						sNumber2 = "";

					if (intNumber3 < 10)
						sNumber3 = " ";
					else
						sNumber3 = "";

					if (intNumber4 < 10)
						sNumber4 = " ";
					else
						sNumber4 = "";

					if (intNumber5 < 10)
						sNumber5 = " ";
					else
						sNumber5 = "";

					if (intEtoile1 < 10)
						sEtoile1 = " ";
					else
						sEtoile1 = "";

					// With 3, 17, 22, 8, 39 and an extra number of 5, the steps below build " 3 17
					// 22  8 39 -  5": five padded numbers separated by single spaces, then " - ",
					// then the padded extra number.
					grilletext += sNumber1 + Integer.toString(intNumber1) + " ";
					grilletext += sNumber2 + Integer.toString(intNumber2) + " ";
					grilletext += sNumber3 + Integer.toString(intNumber3) + " ";
					grilletext += sNumber4 + Integer.toString(intNumber4) + " ";
					grilletext += sNumber5 + Integer.toString(intNumber5)
							+ " - ";
					grilletext += sEtoile1 + Integer.toString(intEtoile1);

					// The current time in milliseconds is wrapped in a java.sql.Date, which is the
					// type the Grille constructor receives here.
					java.util.Date utilDate = new java.util.Date();

					Grille grille = new Grille("Hot Lotto", grilletext,
							new Date(utilDate.getTime()));

					// A return of -1 from insertGrille is treated as failure. Any other return
					// counts as success and locks the grid against a second save.
					if (myDBAdapter.insertGrille(grille) == -1) {

						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Error when saving");
						dialog.show();

						// Prevent the dialog box from never disappearing :
						Handler handler = new Handler();
						// The Handler is created on the UI thread, so the runnable runs there
						// after 2000 ms. The dialog has only a title and no buttons, so this timer
						// is what closes it.
						handler.postDelayed(new Runnable() {
							public void run() {
								dialog.cancel();
								dialog.dismiss();
							}
						}, 2000);
					} else {
						// Set only in the success branch, so a failed insert can be retried with
						// the same grid.
						alreadySaved = true;

						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Saved");
						dialog.show();

						// Prevent the dialog box from never disappearing :
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								dialog.cancel();
								dialog.dismiss();
							}
						}, 2000);
					}
				} else {
					// This branch does not touch the database. It only tells the user why nothing
					// was stored.
					final Dialog dialog = new Dialog(v.getContext());
					dialog.setTitle("Already saved");
					dialog.show();

					// Prevent the dialog box from never disappearing :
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

		// generation des nombres

		do {
			// On this first pass the other fields still hold 0. That lets number1 be accepted on
			// its first draw, while each later slot is retried until it differs from those chosen
			// before it.
			intNumber1 = (int) createNumber();
		} while (intNumber1 == intNumber2 || intNumber1 == intNumber3
				|| intNumber1 == intNumber4 || intNumber1 == intNumber5);
		number1.setText(Integer.toString(intNumber1));

		do {
			intNumber2 = (int) createNumber();
		} while (intNumber2 == intNumber1 || intNumber2 == intNumber3
				|| intNumber2 == intNumber4 || intNumber2 == intNumber5);
		number2.setText(Integer.toString(intNumber2));

		do {
			intNumber3 = (int) createNumber();
		} while (intNumber3 == intNumber1 || intNumber3 == intNumber2
				|| intNumber3 == intNumber4 || intNumber3 == intNumber5);
		number3.setText(Integer.toString(intNumber3));

		do {
			intNumber4 = (int) createNumber();
		} while (intNumber4 == intNumber1 || intNumber4 == intNumber2
				|| intNumber4 == intNumber3 || intNumber4 == intNumber5);
		number4.setText(Integer.toString(intNumber4));

		do {
			intNumber5 = (int) createNumber();
		} while (intNumber5 == intNumber1 || intNumber5 == intNumber2
				|| intNumber5 == intNumber3 || intNumber5 == intNumber4);
		number5.setText(Integer.toString(intNumber5));

		// The initial extra number is drawn last and on its own, in the same way as in button1's
		// listener.
		intEtoile1 = (int) createEtoile();
		etoile1.setText(Integer.toString(intEtoile1));

		buttonOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the five main numbers are sorted. The extra number stays in its own slot.
				int[] displayedTab = new int[5];

				displayedTab[0] = intNumber1;
				displayedTab[1] = intNumber2;
				displayedTab[2] = intNumber3;
				displayedTab[3] = intNumber4;
				displayedTab[4] = intNumber5;

				// Sorts ascending. For example, 22, 3, 39, 8, 17 becomes 3, 8, 17, 22, 39.
				Arrays.sort(displayedTab);

				number1.setText(Integer.toString(displayedTab[0]));
				// The sorted values are written back into the fields, so later saves and single
				// refreshes use the new positions and not only the displayed text.
				intNumber1 = displayedTab[0];

				number2.setText(Integer.toString(displayedTab[1]));
				intNumber2 = displayedTab[1];

				number3.setText(Integer.toString(displayedTab[2]));
				intNumber3 = displayedTab[2];

				number4.setText(Integer.toString(displayedTab[3]));
				intNumber4 = displayedTab[3];

				number5.setText(Integer.toString(displayedTab[4]));
				intNumber5 = displayedTab[4];

				// Reordering changes the saved text, because positions appear in the string, so
				// the sorted grid counts as a new grid that can be saved.
				alreadySaved = false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate. Nothing uses it once the activity is destroyed.
		myDBAdapter.close();
	}

	// fonction qui genere un nombre entre 1 et 39
	private double createNumber() {
		// Math.random() is in [0, 1), so d lies in [1, 40) and flooring gives 1 to 39. For
		// example, 0.0 gives 1, and a value just under 1.0 gives 39.99..., which floors to 39.
		double d = (Math.random() * 39) + 1;

		// Math.floor returns a double holding a whole number from 1 to 39. Callers cast it to int,
		// which loses nothing in this range.
		return (Math.floor(d));
	}

	// fonction qui genere une etoile entre 1 et 19
	private double createEtoile() {
		// Same scheme as createNumber with 19: d lies in [1, 20) and flooring gives 1 to 19.
		double d = (Math.random() * 19) + 1;

		// The returned double always holds a whole number from 1 to 19, which the callers cast to
		// int.
		return (Math.floor(d));
	}
}
