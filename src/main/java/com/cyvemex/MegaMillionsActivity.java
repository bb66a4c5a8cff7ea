/*
 * Draws a random lottery grid of five distinct main numbers from 1 to 56 plus one extra number
 * from 1 to 46, and shows each in its own text view. The user can redraw the whole grid or any
 * single number, sort the five main numbers, and save the grid through MyDBAdapter. The int fields
 * hold the current grid and are the only source for display, sorting and saving, so every handler
 * that draws writes a field and its view together. The alreadySaved flag blocks saving the same
 * grid twice and is cleared by every handler that changes a number. The database is opened in
 * onCreate before any handler can run and closed in onDestroy.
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

public class MegaMillionsActivity extends Activity {

	/**
	 * Current grid values. 0 means not yet drawn, which neither generator can produce since both
	 * return at least 1, so distinctness checks against a zero field never match.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intEtoile1 = 0;
	/**
	 * True once the current grid has been inserted; cleared whenever a number changes so the next
	 * save writes a new row.
	 */
	private boolean alreadySaved = false;
	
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
	private TextView etoile1;
	private ImageButton etoile1_refresh;
	private Button buttonResults;
	private Button buttonSavedGrille;
	private Button button1;
	private Button buttonOrder;
	private Button buttonSaveGrille;
	private MyDBAdapter myDBAdapter;
	
	private Tracker mTracker;
	private GoogleAnalytics sAnalytics;
	
	/**
	 * Order of setup matters: the adapter is opened and all views are looked up before the
	 * listeners are attached and before the first draw at the end writes into number1 to etoile1.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.megamillions);
		
		// Obtain the shared Tracker instance.
		LotteryApplication application = (LotteryApplication) getApplication();
		// A screen view is reported once per creation of the activity, using the tracker shared
		// through the application object.
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("/MegaMillionsActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		buttonResults = (Button) findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the results page to whatever app handles a VIEW intent for that address.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.megamillions.com/winning-numbers"));
				startActivity(intent); 
			}
			
		});
		
		buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MegaMillionsActivity.this, SavedGrillesActivity.class);
				startActivity(intent);
			}
		});
		
		// Opened here and closed in onDestroy; the save handler relies on it being open.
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
		etoile1 = (TextView) findViewById(R.id.etoile1);
		etoile1_refresh = (ImageButton) findViewById(R.id.etoile1_refresh);
		buttonOrder = (Button) findViewById(R.id.button_order);
		buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
		
		button1 = (Button) findViewById(R.id.button_1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Redraws the whole grid. Number1 is drawn without a check, and each later number
				// is redrawn until it differs from the four others. Those checks compare against
				// values already redrawn and against the previous values of numbers not yet
				// redrawn. Since at most four values out of 56 are excluded, each loop ends after
				// few tries on average.
				alreadySaved = false;
				intNumber1 = (int) createNumber();
				number1.setText(Integer.toString(intNumber1));
	
				do {
					intNumber2 = (int) createNumber();
				} while (intNumber2 == intNumber1 ||
						intNumber2 == intNumber3 ||
						intNumber2 == intNumber4 ||
						intNumber2 == intNumber5);
				number2.setText(Integer.toString(intNumber2));
				
				do {
					intNumber3 = (int) createNumber();
				} while (intNumber3 == intNumber1 ||
						intNumber3 == intNumber2 ||
						intNumber3 == intNumber4 ||
						intNumber3 == intNumber5);
				number3.setText(Integer.toString(intNumber3));
				
				do {
					intNumber4 = (int) createNumber();
				} while (intNumber4 == intNumber1 ||
						intNumber4 == intNumber2 ||
						intNumber4 == intNumber3 ||
						intNumber4 == intNumber5);
				number4.setText(Integer.toString(intNumber4));
	
				do {
					intNumber5 = (int) createNumber();
				} while (intNumber5 == intNumber1 ||
						intNumber5 == intNumber2 ||
						intNumber5 == intNumber3 ||
						intNumber5 == intNumber4);
				number5.setText(Integer.toString(intNumber5));
	
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));

			}
		});
		
		number1_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				// Redraws only this number, retrying until it differs from the other four current
				// values so the five stay distinct; the other numbers are left as they are.
				do {
					intNumber1 = (int) createNumber();
				} while (intNumber1 == intNumber2 ||
						intNumber1 == intNumber3 ||
						intNumber1 == intNumber4 ||
						intNumber1 == intNumber5);
				number1.setText(Integer.toString(intNumber1));
			}
		});
		
		number2_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber2 = (int) createNumber();
				} while (intNumber2 == intNumber1 ||
						intNumber2 == intNumber3 ||
						intNumber2 == intNumber4 ||
						intNumber2 == intNumber5);
				number2.setText(Integer.toString(intNumber2));
			}
		});
		
		number3_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber3 = (int) createNumber();
				} while (intNumber3 == intNumber1 ||
						intNumber3 == intNumber2 ||
						intNumber3 == intNumber4 ||
						intNumber3 == intNumber5);
				number3.setText(Integer.toString(intNumber3));
			}
		});
		
		number4_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber4 = (int) createNumber();
				} while (intNumber4 == intNumber1 ||
						intNumber4 == intNumber2 ||
						intNumber4 == intNumber3 ||
						intNumber4 == intNumber5);
				number4.setText(Integer.toString(intNumber4));
			}
		});

		number5_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber5 = (int) createNumber();
				} while (intNumber5 == intNumber1 ||
						intNumber5 == intNumber2 ||
						intNumber5 == intNumber3 ||
						intNumber5 == intNumber4);
				number5.setText(Integer.toString(intNumber5));
			}
		});

		etoile1_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The extra number has no distinctness rule, so one draw suffices and it may equal
				// a main number.
				alreadySaved = false;
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});
		
		buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!alreadySaved) {
					String intString1 = "";
					// Numbers below 10 get a leading space so each value takes two characters and
					// saved grids line up. For example, 7, 12, 23, 34, 45 with extra 3 give " 7 12
					// 23 34 45 -  3".
					if (intNumber1 < 10) intString1 = " ";
					String intString2 = "";
					if (intNumber2 < 10) intString2 = " ";
					String intString3 = "";
					if (intNumber3 < 10) intString3 = " ";
					String intString4 = "";
					if (intNumber4 < 10) intString4 = " ";
					String intString5 = "";
					if (intNumber5 < 10) intString5 = " ";
					String intStringE = "";
					if (intEtoile1 < 10) intStringE = " ";
					String grille = intString1 + Integer.toString(intNumber1) + " " +
							intString2 + Integer.toString(intNumber2) + " " +
							intString3 + Integer.toString(intNumber3) + " " +
							intString4 + Integer.toString(intNumber4) + " " +
							intString5 + Integer.toString(intNumber5) + " - " +
							intStringE + Integer.toString(intEtoile1);
					// The timestamp is the current time in milliseconds wrapped in java.sql.Date,
					// which the adapter stores as a long.
					Grille g = new Grille("Mega Millions", grille, new Date(new java.util.Date().getTime()));
					// insert returns -1 when the row could not be written. Only a successful
					// insert sets alreadySaved, so a failed save can be tried again.
					if (myDBAdapter.insertGrille(g) == -1 ) {
						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Error when saving"); 
						dialog.show();
						// The dialog has no buttons; a Handler created on the UI thread closes it
						// after 2000 ms.
						final Handler handler  = new Handler(); 
						final Runnable runnable = new Runnable() { 
							public void run() { 
								dialog.cancel();
								dialog.dismiss();
							} 
						}; 
						handler.postDelayed(runnable, 2000);		
					} else {
						alreadySaved = true;
						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Saved"); 
						dialog.show();
						final Handler handler  = new Handler(); 
						final Runnable runnable = new Runnable() { 
							public void run() { 
								dialog.cancel();
								dialog.dismiss();
							} 
						}; 
						handler.postDelayed(runnable, 2000);
					}
				} else {
					final Dialog dialog = new Dialog(v.getContext());
					dialog.setTitle("Already saved"); 
					dialog.show();
					final Handler handler  = new Handler(); 
					final Runnable runnable = new Runnable() { 
						public void run() { 
							dialog.cancel();
							dialog.dismiss();
						} 
					}; 
					handler.postDelayed(runnable, 2000);
				}
			}
		});
				
		// Initial draw: the main-number fields are all 0 here, so each loop in effect checks only
		// against the numbers drawn before it in this sequence.
		do {
			intNumber1 = (int) createNumber();
		} while (intNumber1 == intNumber2 ||
				intNumber1 == intNumber3 ||
				intNumber1 == intNumber4 ||
				intNumber1 == intNumber5);
		number1.setText(Integer.toString(intNumber1));

		do {
			intNumber2 = (int) createNumber();
		} while (intNumber2 == intNumber1 ||
				intNumber2 == intNumber3 ||
				intNumber2 == intNumber4 ||
				intNumber2 == intNumber5);
		number2.setText(Integer.toString(intNumber2));
		
		do {
			intNumber3 = (int) createNumber();
		} while (intNumber3 == intNumber1 ||
				intNumber3 == intNumber2 ||
				intNumber3 == intNumber4 ||
				intNumber3 == intNumber5);
		number3.setText(Integer.toString(intNumber3));
		
		do {
			intNumber4 = (int) createNumber();
		} while (intNumber4 == intNumber1 ||
				intNumber4 == intNumber2 ||
				intNumber4 == intNumber3 ||
				intNumber4 == intNumber5);
		number4.setText(Integer.toString(intNumber4));

		do {
			intNumber5 = (int) createNumber();
		} while (intNumber5 == intNumber1 ||
				intNumber5 == intNumber2 ||
				intNumber5 == intNumber3 ||
				intNumber5 == intNumber4);
		number5.setText(Integer.toString(intNumber5));
		
		intEtoile1 = (int) createEtoile();
		etoile1.setText(Integer.toString(intEtoile1));
		

		
		buttonOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int[] numbers = {intNumber1, intNumber2,
						intNumber3, intNumber4, intNumber5};
				// Sorts only the five main numbers in ascending order and writes them back to both
				// the fields and the views, so a later save stores the sorted order. The extra
				// number keeps its place. For example, 40, 3, 17, 56, 9 become 3, 9, 17, 40, 56.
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
				
				// Cleared even though the set of numbers is unchanged, so a sorted grid can be
				// saved as a separate row.
				alreadySaved = false;
			}
		});

	}
	
	public void onDestroy() {
		super.onDestroy();
		// Releases the database handle opened in onCreate.
		myDBAdapter.close();
	}
	
	/**
	 * Math.random() * 56 + 1 lies in [1, 57), and flooring gives 1 to 56. For example, 0.5 gives
	 * 29.0, which floors to 29.
	 */
	private double createNumber() {
		return Math.floor((Math.random() * 56) + 1);
	}
	
	/**
	 * Same scheme over 1 to 46. For example, 0.5 gives 24.0, which floors to 24.
	 */
	private double createEtoile() {
		return Math.floor((Math.random() * 46) + 1);
	}
}
