/*
 * Draws a grid of six distinct numbers from 1 to 45 and lets the user redraw any one number, sort
 * the grid, save it to a local database, or open a results page or the list of saved grids. The
 * six int fields hold the current grid, and the six text views mirror them. Every handler that
 * changes a number writes both the field and the view, and clears alreadySaved, which the save
 * handler checks so one grid state is stored only once. onCreate wires all listeners, opens the
 * database adapter and performs the first draw, and onDestroy closes the adapter.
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

public class KRLottoActivity extends Activity {
	
	/**
	 * Current grid values. 0 means not yet drawn, which can never clash with a drawn value because
	 * createNumber returns only 1 to 45.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	private TextView number1;
	private TextView number2;
	private TextView number3;
	private TextView number4;
	private TextView number5;
	private TextView number6;
	private Button button1;
	private Button buttonOrder;
	private Button buttonResults;
	private Button buttonSavedGrille;
	private Button buttonSaveGrille;
	private ImageButton number1_refresh;
	private ImageButton number2_refresh;
	private ImageButton number3_refresh;
	private ImageButton number4_refresh;
	private ImageButton number5_refresh;
	private ImageButton number6_refresh;
	private MyDBAdapter myDBAdapter;
	/**
	 * Set only after a successful insert and cleared by every draw, redraw or sort, so each
	 * unchanged grid is inserted at most once.
	 */
	private boolean alreadySaved = false;
	private Tracker mTracker;
	private GoogleAnalytics sAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.kr_lotto);
    	
    	// Casts the application object, so this activity must run under LotteryApplication. One
    	// screen-view hit is sent each time onCreate runs.
    	mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
    	 mTracker.setScreenName("/KRLottoActivity");
         mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    	
    	// Initializes the Mobile Ads SDK with the app id before the banner from the layout loads
    	// its ad request.
    	MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    	AdView mAdView = (AdView) findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	mAdView.loadAd(adRequest);
    	
    	buttonResults = (Button) findViewById(R.id.button_results);
    	buttonResults.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Hands the results page URI to whatever app handles ACTION_VIEW. startActivity
				// throws ActivityNotFoundException if no app does.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://nlotto.co.kr/gameResult.do?method=byWin"));
				startActivity(viewIntent);
			}
		});
    	
    	buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
    	buttonSavedGrille.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent(KRLottoActivity.this, SavedGrillesActivity.class);
				startActivity(viewIntent);				
			}
		});
		
		// Opened before any listener can trigger a save, and closed in onDestroy, so the adapter
		// lives exactly as long as the activity.
		myDBAdapter = new MyDBAdapter(KRLottoActivity.this);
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
    	button1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// A full redraw produces a new grid, so saving is allowed again.
				alreadySaved = false;
				// The first slot is drawn without a check. Each later slot is compared with the
				// new earlier values and with the previous draw's values of the later slots. This
				// only narrows the choice and still leaves all six distinct.
				intNumber1 = (int) createNumber();
				number1.setText(Integer.toString(intNumber1));
				
				// At most five of the 45 values are excluded, so each loop terminates, usually
				// within a try or two.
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
    	
    	number1_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			// Redraws only this slot, rejecting any value held by the other five, so the grid
    			// stays distinct. The slot's own old value can come back, since it is not
    			// excluded.
    			do {
					intNumber1 = (int) createNumber();				    
				} while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);				
				number1.setText(Integer.toString(intNumber1));
    		}
    	});
    	
    	number2_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			do {
					intNumber2 = (int) createNumber();				    
				} while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6);				
				number2.setText(Integer.toString(intNumber2));
    		}
    	});
    	
    	number3_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			do {
					intNumber3 = (int) createNumber();				    
				} while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6);				
				number3.setText(Integer.toString(intNumber3));
    		}
    	});
    	
    	number4_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			do {
					intNumber4 = (int) createNumber();				    
				} while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6);				
				number4.setText(Integer.toString(intNumber4));
    		}
    	});
    	
    	number5_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			do {
					intNumber5 = (int) createNumber();				    
				} while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6);				
				number5.setText(Integer.toString(intNumber5));
    		}
    	});
    	
    	number6_refresh.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			alreadySaved = false;
    			do {
					intNumber6 = (int) createNumber();				    
				} while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5);				
				number6.setText(Integer.toString(intNumber6));
    		}
    	});
    	
    	buttonSaveGrille.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View view) {
    			// The save is skipped when the grid has not changed since the last successful
    			// insert.
    			if (alreadySaved == false) {
    				String blank1 = "";
    				// Numbers below 10 get a leading space so each takes two characters. For
    				// example, 7,12,23,31,40,5 becomes " 7 12 23 31 40  5".
    				if (intNumber1 < 10) {
    					blank1 = " ";
    				}
    				String blank2 = "";
    				if (intNumber2 < 10) {
    					blank2 = " ";
    				}
    				String blank3 = "";
    				if (intNumber3 < 10) {
    					blank3 = " ";
    				}
    				String blank4 = "";
    				if (intNumber4 < 10) {
    					blank4 = " ";
    				}
    				String blank5 = "";
    				if (intNumber5 < 10) {
    					blank5 = " ";
    				}
    				String blank6 = "";
    				if (intNumber6 < 10) {
    					blank6 = " ";
    				}
					String numbers = blank1 + Integer.toString(intNumber1) + " " + blank2 + Integer.toString(intNumber2) + " " + blank3 + Integer.toString(intNumber3) + " " + blank4 + Integer.toString(intNumber4) + " " + blank5 + Integer.toString(intNumber5) + " " + blank6 + Integer.toString(intNumber6);
					// The grid is stored with its game label, the padded number string, and the
					// current time wrapped in a java.sql.Date.
					Grille grille = new Grille("Lotto 6-45", numbers, new Date(new java.util.Date().getTime()));
					long id = myDBAdapter.insertGrille(grille);
					// An id of -1 is treated as a failed insert. alreadySaved stays false, so the
					// user can retry.
					if (id == -1) {
						final Dialog dialog = new Dialog(view.getContext());
						dialog.setTitle("Error when saving");
						dialog.show();
						// A Handler created on the UI thread closes the title-only dialog after
						// 2000 ms, so no user action is needed to clear it.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.cancel();
								dialog.dismiss();
							}
						}, 2000);
					} else {
						// Marked only on success, so a later tap shows "Already saved" until the
						// grid changes.
						alreadySaved = true;
						final Dialog dialog = new Dialog(view.getContext());
						dialog.setTitle("Saved");
						dialog.show();
						new Handler().postDelayed(new Runnable() { 
							public void run() {
								dialog.cancel();
								dialog.dismiss();
							}
						}, 2000);
					}
    			} else {
    				// The grid is unchanged since the last successful save, so nothing is inserted
    				// and only a notice is shown.
    				final Dialog dialog = new Dialog(view.getContext());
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
    	
		// Performs the first draw when the screen is created. The other fields are still 0,
		// outside 1 to 45, so they never reject a value here.
		do {
            intNumber1 = (int) createNumber();
        } while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6);
        number1.setText(Integer.toString(intNumber1));
        
        do {
            intNumber2 = (int) createNumber();
        } while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5|| intNumber2 == intNumber6);
        number2.setText(Integer.toString(intNumber2));
        
        do {
            intNumber3 = (int) createNumber();
        } while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5|| intNumber3 == intNumber6);
        number3.setText(Integer.toString(intNumber3));
        
        do {
            intNumber4 = (int) createNumber();
        } while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5|| intNumber4 == intNumber6);
        number4.setText(Integer.toString(intNumber4));
        
        do {
            intNumber5 = (int) createNumber();
        } while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4|| intNumber5 == intNumber6);
        number5.setText(Integer.toString(intNumber5));
        
        do {
            intNumber6 = (int) createNumber();
        } while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4|| intNumber6 == intNumber5);
        number6.setText(Integer.toString(intNumber6));
        
        buttonOrder.setOnClickListener(new View.OnClickListener() {   		
    		@Override
    		public void onClick(View v) {    
    			// Sorts ascending and writes each value back to both its field and its view. This
    			// keeps later redraw checks and the saved string in step with what is shown. For
    			// example, 31,7,45,2,18,9 becomes 2,7,9,18,31,45.
    			int[] tableau = new int[]{intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
    			Arrays.sort(tableau);
    			number1.setText(Integer.toString(tableau[0])); intNumber1 = tableau[0]; 
    			number2.setText(Integer.toString(tableau[1])); intNumber2 = tableau[1];
    			number3.setText(Integer.toString(tableau[2])); intNumber3 = tableau[2];
    			number4.setText(Integer.toString(tableau[3])); intNumber4 = tableau[3]; 
    			number5.setText(Integer.toString(tableau[4])); intNumber5 = tableau[4]; 
    			number6.setText(Integer.toString(tableau[5])); intNumber6 = tableau[5];
    			// The flag is cleared because the saved string would now list the numbers in a
    			// different order, so the sorted grid counts as a new one.
    			alreadySaved = false;
    		}
    	});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the database adapter opened in onCreate, after the superclass teardown has run.
		myDBAdapter.close();
	}

	// Generation de numbers de 1 a 45
    private double createNumber() { 
    	// Math.random() is in [0,1), so the value before flooring is in [1,46) and the result is 1
    	// to 45; e.g. 0.99*45+1 = 45.55 floors to 45.
    	return Math.floor((Math.random() * 45) + 1); // modifier 45 en 36 pour avoir les number 1 a 36
    }
}
