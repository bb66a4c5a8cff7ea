/*
 * Shows six distinct random lotto numbers from 1 to 49, lets the user redraw all of them or any
 * one, sort them in ascending order, and save the current set as a Grille through MyDBAdapter. The
 * six intNumber fields are the shared state: every click handler reads them to avoid duplicates
 * and writes them back together with the matching TextView, so the fields and the screen show the
 * same values. The alreadySaved flag links the save button to the other handlers, because a
 * successful save sets it and any redraw or sort clears it. The database adapter is opened in
 * onCreate and closed in onDestroy. Two other buttons open the results web page and the
 * saved-grids screen.
 */
package com.cyvemex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DeLottoActivity extends Activity {

	/**
	 * Analytics tracker taken from the application, used once in onCreate to record a screen view.
	 */
	private Tracker mTracker;
	/**
	 * Opened in onCreate before any save can run and closed in onDestroy; the save handler inserts
	 * grids through it.
	 */
	private MyDBAdapter myDBAdapter;
	private Button button1;
	private Button buttonOrder;
	private Button buttonSaveGrille;
	private Button buttonResults;
	private Button buttonSavedGrille;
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
	/**
	 * The six current numbers; 0 means not yet drawn and can never clash with a drawn value of 1
	 * to 49, so the first draw in onCreate only compares against numbers already placed.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	/**
	 * True once the current six numbers are stored; each redraw, single refresh or sort sets it
	 * back to false so the new combination can be saved.
	 */
	private boolean alreadySaved = false;
	private GoogleAnalytics sAnalytics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_lotto);
		
		LotteryApplication application = (LotteryApplication) getApplication();
	    mTracker = application.getDefaultTracker();
		// The screen name must be set on the tracker before the screen-view hit is built and sent,
		// since the hit takes it from the tracker.
		mTracker.setScreenName("/DeLottoActivity");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    
	    // Ads are initialised with the application context before the banner in the layout
	    // requests its first ad.
	    MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	    
		buttonResults = (Button) findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new OnClickListener() {
			@Override
		    public void onClick(View v) {
			    // The results page opens in whichever app handles a view intent for that address,
			    // usually a browser.
			    Intent viewIntent = new Intent(Intent.ACTION_VIEW,
			                Uri.parse("https://www.lotto.de/lotto-6aus49/lottozahlen"));
				startActivity(viewIntent);
			}
		});
		
		buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens SavedGrillesActivity on top of this screen; this activity and its open
				// adapter stay alive underneath.
				Intent savedGrilleIntent = new Intent(DeLottoActivity.this, SavedGrillesActivity.class);
				startActivity(savedGrilleIntent);
			}
		});
		
		// The adapter must be open before the save button can be pressed, and it stays open for
		// the whole life of the activity.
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
		number6 = (TextView) findViewById(R.id.number6);
		number6_refresh = (ImageButton) findViewById(R.id.number6_refresh);
		
		buttonOrder = (Button) findViewById(R.id.button_order);
		
		buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
	
		button1 = (Button) findViewById(R.id.button_1);
		// Redraws all six numbers. The first is taken as drawn, and each later one is drawn again
		// until it differs from the new earlier ones and from the still-old later ones, so after
		// the sixth loop all six are distinct.
		button1.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	// The cast is exact because createNumber already returns a floored whole number in
		    	// 1..49.
		    	intNumber1 = (int)createNumber();
		    	number1.setText(Integer.toString(intNumber1));
		    
			    // At most five values are excluded out of 49, so each loop ends after only a few
			    // attempts on average.
			    do {
			    	intNumber2 = (int)createNumber();
			    } while (intNumber2 == intNumber1
			    	|| intNumber2 == intNumber3
			    	|| intNumber2 == intNumber4
			    	|| intNumber2 == intNumber5
			    	|| intNumber2 == intNumber6); 
			    number2.setText(Integer.toString(intNumber2));
			    
			    do {
			    	intNumber3 = (int)createNumber();
			    } while (intNumber3 == intNumber1
			    	|| intNumber3 == intNumber2
				   	|| intNumber3 == intNumber4
				   	|| intNumber3 == intNumber5
				   	|| intNumber3 == intNumber6);
			    number3.setText(Integer.toString(intNumber3));
			    
			    
			    do {
			    	intNumber4 = (int)createNumber();
			    } while (intNumber4 == intNumber1
			    	|| intNumber4 == intNumber2
				   	|| intNumber4 == intNumber3
				   	|| intNumber4 == intNumber5
				   	|| intNumber4 == intNumber6);
			    number4.setText(Integer.toString(intNumber4));
			    
			    
			    do {
			    	intNumber5 = (int)createNumber();
			    } while (intNumber5 == intNumber1
			    	|| intNumber5 == intNumber2
				   	|| intNumber5 == intNumber3
				   	|| intNumber5 == intNumber4
				   	|| intNumber5 == intNumber6);
			    number5.setText(Integer.toString(intNumber5));
			    
			    
			    do {
			    	intNumber6 = (int)createNumber();
			    } while (intNumber6 == intNumber1
			    	|| intNumber6 == intNumber2
				   	|| intNumber6 == intNumber3
				   	|| intNumber6 == intNumber4
				   	|| intNumber6 == intNumber5);
			    number6.setText(Integer.toString(intNumber6));
		    }
		});
		
		// Each refresh button redraws one position only, retrying until the value differs from the
		// other five current numbers, and leaves the rest untouched.
		number1_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	do {
			    	intNumber1 = (int)createNumber();
			    } while (intNumber1 == intNumber2
		    		|| intNumber1 == intNumber3
		    	 	|| intNumber1 == intNumber4
				   	|| intNumber1 == intNumber5
				   	|| intNumber1 == intNumber6);
			    number1.setText(Integer.toString(intNumber1));
		    }
		});
		
		number2_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	do {
			    	intNumber2 = (int)createNumber();
			    } while (intNumber2 == intNumber1
					|| intNumber2 == intNumber3
				    || intNumber2 == intNumber4
				  	|| intNumber2 == intNumber5
				   	|| intNumber2 == intNumber6);
			    number2.setText(Integer.toString(intNumber2));
		    }
		});
		
		number3_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
	
		    	do {
			    	intNumber3 = (int)createNumber();
			    } while (intNumber3 == intNumber1
				   	|| intNumber3 == intNumber2
				   	|| intNumber3 == intNumber4
				   	|| intNumber3 == intNumber5
				   	|| intNumber3 == intNumber6);
			    number3.setText(Integer.toString(intNumber3));
		    }
		});
		
		number4_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	do {
			    	intNumber4 = (int)createNumber();
			    } while (intNumber4 == intNumber1
				   	|| intNumber4 == intNumber2
				   	|| intNumber4 == intNumber3
				   	|| intNumber4 == intNumber5
				   	|| intNumber4 == intNumber6);
			    number4.setText(Integer.toString(intNumber4));
		    }
		});
		
		number5_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	do {
			    	intNumber5 = (int)createNumber();
			    } while (intNumber5 == intNumber1
				   	|| intNumber5 == intNumber2
				   	|| intNumber5 == intNumber3
				   	|| intNumber5 == intNumber4
				   	|| intNumber5 == intNumber6);
			    number5.setText(Integer.toString(intNumber5));
		    }
		});
		
		number6_refresh.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	alreadySaved = false;
		    	
		    	do {
			    	intNumber6 = (int)createNumber();
			    } while (intNumber6 == intNumber1
				   	|| intNumber6 == intNumber2
				   	|| intNumber6 == intNumber3
				   	|| intNumber6 == intNumber4
				   	|| intNumber6 == intNumber5);
			    number6.setText(Integer.toString(intNumber6));
		    }
		});
		
		// Saves the current grid once; pressing again without a change shows "Already saved"
		// instead of inserting a duplicate row.
		buttonSaveGrille.setOnClickListener(new OnClickListener() {
		    public void onClick(final View v) {
		    	if (!alreadySaved) {
		    		String zeroNumber1 = "";
			    	String zeroNumber2 = "";
			    	String zeroNumber3 = "";
			    	String zeroNumber4 = "";
			    	String zeroNumber5 = "";
			    	String zeroNumber6 = "";
			    	
			    	// Numbers below 10 get a leading space so every number takes two characters;
			    	// for example 3, 17, 22, 8, 41, 49 become " 3 17 22  8 41 49", which keeps
			    	// saved grids aligned in columns.
			    	if (intNumber1 < 10) {
			    		zeroNumber1 = " ";
			    	}
			    	
			    	if (intNumber2 < 10) {
			    		zeroNumber2 = " ";
			    	}
			    	
			    	if (intNumber3 < 10) {
			    		zeroNumber3 = " ";
			    	}
			    	
			    	if (intNumber4 < 10) {
			    		zeroNumber4 = " ";
			    	}
			    	
			    	if (intNumber5 < 10) {
			    		zeroNumber5 = " ";
			    	}
			    	
			    	if (intNumber6 < 10) {
			    		zeroNumber6 = " ";
			    	}
			    	
			    	String grille = zeroNumber1 + Integer.toString(intNumber1) + " "
			    			         + zeroNumber2 + Integer.toString(intNumber2) + " "
			    			         + zeroNumber3 + Integer.toString(intNumber3) + " "
			    			         + zeroNumber4 + Integer.toString(intNumber4) + " "
			    			         + zeroNumber5 + Integer.toString(intNumber5) + " "
			    			         + zeroNumber6 + Integer.toString(intNumber6);
			    	// The creation time is the current moment in milliseconds, wrapped in
			    	// java.sql.Date because Grille expects that type.
			    	Date date = new Date(new java.util.Date().getTime());
			    	Grille newGrille = new Grille("Lotto", grille, date);
			    	
			    	// A result of -1 is treated as a failed insert; any other value counts as
			    	// saved.
			    	long res = myDBAdapter.insertGrille(newGrille);
			    	if (res == -1) {
			    		// The dialog is built with the clicked view's context, which is this
			    		// activity.
			    		final Dialog dialog = new Dialog(v.getContext());
				        dialog.setTitle("Error when saving");  
				        dialog.show();
				        // The Handler is created on the main thread, so the dialog closes there
				        // 2000 ms after it appears, without the user touching it.
				        new Handler().postDelayed(new Runnable() {
				    		public void run() {
				    			dialog.cancel();
								dialog.dismiss();
				    		}
				    	}, 2000);
			    	}
			    	else {
			    		// Set only after a successful insert, so a failed save can be tried again.
			    		alreadySaved = true;	
			    		final Dialog dialog = new Dialog(v.getContext());
				        dialog.setTitle("Saved");  
				        dialog.show();
				        new Handler().postDelayed(new Runnable() {
				    		public void run() {
				    			dialog.cancel();
								dialog.dismiss();
				    		}
				    	}, 2000);
			    	}
		    	}
		    	else {
		    		final Dialog dialog = new Dialog(v.getContext());
			        dialog.setTitle("Already saved");  
			        dialog.show();
			        new Handler().postDelayed(new Runnable() {
			    		public void run() {
			    			dialog.cancel();
							dialog.dismiss();
			    		}
			    	}, 2000);
		    	}
		    }
		});
	
		// Initial draw when the screen opens, with the same duplicate check as a refresh; all
		// fields start at 0, so only values drawn earlier in this sequence can block a number.
		do {
	    	intNumber1 = (int)createNumber();
	    } while (intNumber1 == intNumber2
			|| intNumber1 == intNumber3
		 	|| intNumber1 == intNumber4
		   	|| intNumber1 == intNumber5
		   	|| intNumber1 == intNumber6);
	    number1.setText(Integer.toString(intNumber1));
		    
	    do {
	    	intNumber2 = (int)createNumber();
	    } while (intNumber2 == intNumber1
			|| intNumber2 == intNumber3
		    || intNumber2 == intNumber4
		  	|| intNumber2 == intNumber5
		   	|| intNumber2 == intNumber6);
	    number2.setText(Integer.toString(intNumber2));
	    
	    do {
	    	intNumber3 = (int)createNumber();
	    } while (intNumber3 == intNumber1
		   	|| intNumber3 == intNumber2
		   	|| intNumber3 == intNumber4
		   	|| intNumber3 == intNumber5
		   	|| intNumber3 == intNumber6);
	    number3.setText(Integer.toString(intNumber3));
	    
	    do {
	    	intNumber4 = (int)createNumber();
	    } while (intNumber4 == intNumber1
		   	|| intNumber4 == intNumber2
		   	|| intNumber4 == intNumber3
		   	|| intNumber4 == intNumber5
		   	|| intNumber4 == intNumber6);
	    number4.setText(Integer.toString(intNumber4));
	    
	    do {
	    	intNumber5 = (int)createNumber();
	    } while (intNumber5 == intNumber1
		   	|| intNumber5 == intNumber2
		   	|| intNumber5 == intNumber3
		   	|| intNumber5 == intNumber4
		   	|| intNumber5 == intNumber6);
	    number5.setText(Integer.toString(intNumber5));
	    
	    do {
	    	intNumber6 = (int)createNumber();
	    } while (intNumber6 == intNumber1
		   	|| intNumber6 == intNumber2
		   	|| intNumber6 == intNumber3
		   	|| intNumber6 == intNumber4
		   	|| intNumber6 == intNumber5);
	    number6.setText(Integer.toString(intNumber6));
		
	    // Sorts the six values in ascending order and writes them back to both the fields and the
	    // views, so a later save stores them sorted; for example 34, 5, 19, 2, 48, 11 become 2, 5,
	    // 11, 19, 34, 48.
	    buttonOrder.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		int[] intNumbers = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
	    		Arrays.sort(intNumbers);
	    		
	    		number1.setText(Integer.toString(intNumbers[0]));
	    		intNumber1 = intNumbers[0];
				number2.setText(Integer.toString(intNumbers[1]));
				intNumber2 = intNumbers[1];
				number3.setText(Integer.toString(intNumbers[2]));
				intNumber3 = intNumbers[2];
				number4.setText(Integer.toString(intNumbers[3]));
				intNumber4 = intNumbers[3];
				number5.setText(Integer.toString(intNumbers[4]));
				intNumber5 = intNumbers[4];
				number6.setText(Integer.toString(intNumbers[5]));
				intNumber6 = intNumbers[5];
				
				// Sorting changes the stored order, so the flag is cleared and the sorted grid can
				// be saved again.
				alreadySaved = false;
	    	}
	    });
	}
	
	@Override
	public void onDestroy(){
	     super.onDestroy();
	     // Closes the adapter opened in onCreate once the activity is torn down.
	     myDBAdapter.close();
	}
	
	/**
	 * Returns a whole number from 1 to 49. Math.random() * 49 + 1 lies in [1, 50), and flooring
	 * maps it to 1..49. For example, 0.99 * 49 + 1 = 49.51 floors to 49.
	 */
	private double createNumber() {
	    return (Math.floor((Math.random() * 49) + 1));
	}
	
}
