/*
 * Shows a Powerball pick of five main numbers plus one extra number, and lets the user redraw it,
 * sort it and save it as text through a database adapter. onCreate starts analytics and an ad
 * banner, binds the views, registers every click handler, opens the adapter and then fills a first
 * ticket. Every handler reads and writes the six int fields, which feed both the on-screen
 * TextViews and the saved string. Redraw loops keep the five main numbers distinct from one
 * another. The alreadySaved flag blocks a second save of an unchanged ticket, and every handler
 * that changes the numbers clears it.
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

public class PowerballActivity extends Activity {

	private Button button1;
	private ImageButton number1_refresh;
	private ImageButton number2_refresh;
	private ImageButton number3_refresh;
	private ImageButton number4_refresh;
	private ImageButton number5_refresh;
	private ImageButton etoile1_refresh;
	private TextView number1;
	private TextView number2;
	private TextView number3;
	private TextView number4;
	private TextView number5;
	private TextView etoile1;
	/**
	 * Current picks behind the five main TextViews. They start at 0, which createNumber never
	 * returns, so the duplicate checks made during the first fill never match a slot that has not
	 * been drawn yet.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	/**
	 * Current extra number. It is drawn from its own range and never compared with the five main
	 * numbers.
	 */
	private int intEtoile1 = 0;
	private Button buttonResults;
    private GoogleAnalytics sAnalytics;
    private Tracker mTracker;
	private Button buttonSaveGrille;
	private Button buttonSavedGrille;
	private MyDBAdapter myDBAdapter;
	/**
	 * Set to true only after a successful insert. It goes back to false whenever the numbers are
	 * redrawn, refreshed or reordered, so the same ticket cannot be saved twice in a row.
	 */
	private boolean alreadySaved = false;
	private Button buttonOrder;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.powerball);

	    // Records a screen view for this activity through the application's shared tracker before
	    // any of the UI is set up.
	    mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
	    mTracker.setScreenName("/PowerballActivity");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	    
		
		buttonResults = (Button) findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an https Uri hands the results page to whatever app handles web
				// links, usually a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://www.powerball.com/games/powerball"));
				startActivity(intent);
			}
		});

		buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PowerballActivity.this,
						SavedGrillesActivity.class);
				startActivity(intent);
			}
		});
		
		//open database
		myDBAdapter = new MyDBAdapter(this);
		// Opened once here and closed in onDestroy. The save handler calls insertGrille on it, so
		// it must stay open for as long as the activity exists.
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
		etoile1 = (TextView) findViewById(R.id.etoile1);
		etoile1_refresh = (ImageButton) findViewById(R.id.etoile1_refresh);
		
		buttonOrder = (Button) findViewById(R.id.button_order);

		buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);

		button1 = (Button) findViewById(R.id.button_1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alreadySaved = false;
				// Slot 1 is drawn with no check. Each later slot is compared with the new earlier
				// slots and with the old values of the later ones. Old values can only cause extra
				// retries, so all five numbers still end up pairwise distinct.
				intNumber1 = (int) createNumber();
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
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});
		
		// Redraws only slot 1 until it differs from the other four. At most four of the 59 values
		// are excluded, so the loop always ends.
		number1_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		
		etoile1_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alreadySaved = false;
				// The extra number has no uniqueness rule, so a single draw is enough.
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});
		
		buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the insert when the current numbers were already stored. In that case it
				// only shows an "Already saved" notice.
				if (!alreadySaved) {
					// Numbers below 10 get a leading space so that each one is two characters wide
					// and saved tickets line up in columns.
					String emptyspace1 = "";
					if (intNumber1<10) 
						emptyspace1 = " ";
					String emptyspace2 = "";
					if (intNumber2<10) 
						emptyspace2 = " ";
					String emptyspace3 = "";
					if (intNumber3<10) 
						emptyspace3 = " ";
					String emptyspace4 = "";
					if (intNumber4<10) 
						emptyspace4 = " ";
					String emptyspace5 = "";
					if (intNumber5<10) 
						emptyspace5 = " ";
					String emptyspacee = "";
					if (intEtoile1<10) 
						emptyspacee = " ";
					// Example: numbers 3, 17, 22, 45, 59 with extra number 8 give " 3 17 22 45 59
					// -  8". The five main numbers are joined in their on-screen order, so
					// pressing Order before saving changes the stored text.
					String temp = emptyspace1 + Integer.toString(intNumber1) + " " + emptyspace2 + Integer.toString(intNumber2) 
							+ " "+ emptyspace3 + Integer.toString(intNumber3) + " " + emptyspace4 + Integer.toString(intNumber4) 
							+ " " + emptyspace5 + Integer.toString(intNumber5) + " - " + emptyspacee + Integer.toString(intEtoile1);
					// Stamps the ticket with the current time, wrapped as a java.sql.Date built
					// from the epoch milliseconds.
					Grille lGrille = new Grille("Powerball", temp, new Date(new java.util.Date().getTime()));
					long result = myDBAdapter.insertGrille(lGrille);
					// The code treats -1 from insertGrille as a failed insert. alreadySaved stays
					// false in that case, so the user can press save again.
					if (result == -1) {
						final Dialog d = new Dialog(v.getContext());
						d.setTitle("Error when saving");
						d.show();
						// A Handler created with no arguments posts to the current thread's
						// looper. Here that is the UI thread, which closes the notice after 2000
						// ms.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								d.cancel();
								d.dismiss();
							}
						}, 2000);
					} else {	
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
		
		// Fills the first ticket when the activity is created, using the same distinct-draw loops
		// as the refresh buttons, so the screen never shows empty number fields.
		do {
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
		intEtoile1 = (int) createEtoile();
		etoile1.setText(Integer.toString(intEtoile1));
		
		// Sorts only the five main numbers in ascending order and writes them back to both the
		// fields and the views. The extra number keeps its place.
		buttonOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] array = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5};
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
				// Reordering changes the saved text, so the new order counts as a different ticket
				// that may be saved again.
				alreadySaved = false;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Releases the adapter opened in onCreate. No save can run after this point.
		super.onDestroy();
		//close database
		myDBAdapter.close();
	}

	/**
	 * Returns a whole number from 1 to 59: random() * 59 + 1 lies in [1, 60) and flooring maps it
	 * onto 1..59, each value covering the same width.
	 */
	private double createNumber() {
		return Math.floor(Math.random() * 59 + 1);
	}

	/**
	 * Returns a whole number from 1 to 39, built the same way as createNumber, so each value
	 * covers the same width.
	 */
	private double createEtoile() {
		return Math.floor(Math.random() * 39 + 1);
	}

}
