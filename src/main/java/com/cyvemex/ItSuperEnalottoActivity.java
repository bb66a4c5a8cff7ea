/*
 * Shows a grid of six distinct whole numbers from 1 to 90 and lets the user redraw the whole grid
 * or any single slot, sort it, store it through MyDBAdapter, list stored grids, or open a results
 * web page. The six int fields hold the current grid, and each change also updates the matching
 * TextView. The alreadySaved flag links the save button to every handler that changes the grid.
 * onCreate opens the database, registers all listeners and then draws the first grid; onDestroy
 * closes the database.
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

public class ItSuperEnalottoActivity extends Activity {
	
	/**
	 * Opened in onCreate before any save listener is registered and closed in onDestroy; only the
	 * save handler writes through it.
	 */
	private MyDBAdapter myDBAdapter;
	
	private GoogleAnalytics sAnalytics;
    /**
     * Shared tracker taken from the application object; onCreate sends one screen-view hit each
     * time the activity is created.
     */
    private Tracker mTracker;
	
	/**
	 * Each TextView shows the value of the matching intNumber field, and every handler that
	 * changes a field sets its view right after.
	 */
	private TextView number1, number2, number3, number4, number5, number6;
	private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, number6_refresh;
	private Button buttonOrder, buttonSaveGrille, buttonSavedGrille, button1, buttonResults;
	
	/**
	 * The current grid, where zero marks a slot not yet drawn. createNumber never returns 0, so
	 * the first draws in onCreate are never rejected because of a slot that is still unset.
	 */
	private int intNumber1=0, intNumber2=0, intNumber3=0, intNumber4=0, intNumber5=0, intNumber6=0;
	
	/**
	 * True once the current grid has been stored. Every draw, refresh and sort clears it, so the
	 * same grid is not inserted twice while any changed grid can still be saved.
	 */
	private boolean alreadySaved = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.it_superenalotto);
		
		// Obtain the shared Tracker instance.
	    LotteryApplication application = (LotteryApplication) getApplication();
	   	mTracker = application.getDefaultTracker();

	    // The screen name is set on the tracker before the hit is built, so the view hit carries
	    // it.
	    mTracker.setScreenName("/ItSuperEnalottoActivity");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		
		// Mobile Ads is initialised with the app ID before the banner request below is built and
		// loaded.
		MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    buttonResults = (Button) findViewById(R.id.button_results);
	    buttonResults.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		// Hands the results URL to whatever app handles a view intent; nothing is read
        		// back into this activity.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.superenalotto.it/estrazioni/ultimo-concorso"));
        		startActivity(intent);
        	}	 
    	});
	    
	    buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
	    buttonSavedGrille.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		// Launches the saved-grids screen; this activity keeps its current grid and flag
        		// on the back stack.
        		Intent intent = new Intent(ItSuperEnalottoActivity.this, SavedGrillesActivity.class);
        		startActivity(intent);
        	}	 
    	});
	    
	    // Opened before the listeners below are registered, and kept open for the whole life of
	    // the activity.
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
		
        button1.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {        		
        		// A fresh grid counts as unsaved even if it happens to match one already stored.
        		alreadySaved = false;
        		
        		// Slot 1 is drawn with no check. Each later slot is redrawn until it differs from
        		// the new values before it and from the old values still in the later slots. That
        		// extra exclusion only narrows the choice, and at most five of 90 values are ever
        		// excluded, so every loop ends. Example: new slot 1 = 12 and old slot 2 = 12
        		// forces slot 2 to redraw.
        		intNumber1 = (int) createNumber();
    	    	number1.setText(Integer.toString(intNumber1));
    	    	
    	    	do {
    	    		intNumber2 = (int) createNumber();
        		}
    	    	while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
    	    	number2.setText(Integer.toString(intNumber2));
    	    	
    	    	do {
    	    		intNumber3 = (int) createNumber();
        		}
    	    	while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
    	    	number3.setText(Integer.toString(intNumber3));
    	    	
    	    	do {
    	    		intNumber4 = (int) createNumber();
        		}
    	    	while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
    	    	number4.setText(Integer.toString(intNumber4));
    	    	
    	    	do {
    	    		intNumber5 = (int) createNumber();
        		}
    	    	while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
    	    	number5.setText(Integer.toString(intNumber5));
    	    	
    	    	do {
    	    		intNumber6 = (int) createNumber();
        		}
    	    	while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
    	    	number6.setText(Integer.toString(intNumber6));       	    	
        	}
    	});
        
        number1_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		// Only this slot changes. The loop repeats while the new value equals any of the
        		// other five, so the grid stays distinct, and with at least 85 free values the
        		// loop ends quickly.
        		alreadySaved = false;
        		
        		do {
        		intNumber1 = (int) createNumber();
        		}
    	    	while (intNumber1==intNumber2 || intNumber1==intNumber3 || intNumber1==intNumber4 || intNumber1==intNumber5 || intNumber1==intNumber6);
    	    	number1.setText(Integer.toString(intNumber1));
        	}
    	});
        
        number2_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		alreadySaved = false;
        		
        		do {
    	    		intNumber2 = (int) createNumber();
        		}
    	    	while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
    	    	number2.setText(Integer.toString(intNumber2));
        	}
    	});
        
        number3_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		alreadySaved = false;
        		
        		do {
    	    		intNumber3 = (int) createNumber();
        		}
    	    	while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
    	    	number3.setText(Integer.toString(intNumber3));
        	}
    	});
        
        number4_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		alreadySaved = false;
        		
        		// Same redraw-until-unique rule for slot 4; the other five slots keep their values
        		// and positions.
        		do {
    	    		intNumber4 = (int) createNumber();
        		}
    	    	while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
    	    	number4.setText(Integer.toString(intNumber4));
        	}
    	});
        
        number5_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		alreadySaved = false;
        		
        		do {
    	    		intNumber5 = (int) createNumber();
        		}
    	    	while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
    	    	number5.setText(Integer.toString(intNumber5));
        	}
    	});
        
        number6_refresh.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		alreadySaved = false;
        		
        		// Slot 6 follows the same rule, so its new value can never duplicate slots 1 to 5.
        		do {
    	    		intNumber6 = (int) createNumber();
        		}
    	    	while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
    	    	number6.setText(Integer.toString(intNumber6));
        	}
    	});
        
        buttonSaveGrille.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		// Saving is refused while the flag is set, and only a change to the grid or a sort
        		// clears it.
        		if (alreadySaved==false) {
	    			String grilleNumbers ;  
	    			// Numbers below 10 get a leading space so each one fills two characters. For
	    			// 7, 23, 45, 3, 60, 89 the string is " 7 23 45  3 60 89", and every entry is
	    			// 17 characters long.
	    			String space1 = ""; if (intNumber1<10) {space1 = " ";} 
	    			String space2 = ""; if (intNumber2<10) {space2 = " ";}
	    			String space3 = ""; if (intNumber3<10) {space3 = " ";}
	    			String space4 = ""; if (intNumber4<10) {space4 = " ";}
	    			String space5 = ""; if (intNumber5<10) {space5 = " ";}
	    			String space6 = ""; if (intNumber6<10) {space6 = " ";}
	    			grilleNumbers = space1 + Integer.toString(intNumber1) + " " + space2 + Integer.toString(intNumber2) + " " + space3 + Integer.toString(intNumber3) + " " + space4 + Integer.toString(intNumber4) + " " + space5 + Integer.toString(intNumber5) + " " + space6 + Integer.toString(intNumber6);
	    			
	    			// The timestamp is the current time in milliseconds, converted to
	    			// java.sql.Date; the game label is fixed for this activity.
	    			Grille grille = new Grille("SuperEnalotto", grilleNumbers, new Date((new java.util.Date()).getTime()));
	    			// A return of -1 is treated as a failed insert. The flag stays false so the
	    			// user can try again.
	    			if (myDBAdapter.insertGrille(grille)==-1){
	    				final Dialog d = new Dialog(v.getContext());
		    			d.setTitle("Error when saving");
		    			d.show();
		    			// The Handler is created on the UI thread, so the posted runnable closes
		    			// the dialog on that thread after 2000 ms.
		    			final Handler handler = new Handler();
		    			handler.postDelayed(new Runnable() {
		    			@Override
		    			    public void run() {
		    			                d.cancel();
		    			                d.dismiss();
		    			     }
		    			}, 2000);
	    			}
	    			else {
	    				// Set only after a successful insert, which blocks a second copy of this
	    				// grid.
	    				alreadySaved = true;
	    				final Dialog d = new Dialog(v.getContext());
		    			d.setTitle("Saved");
		    			d.show();
		    			final Handler handler = new Handler();
		    			handler.postDelayed(new Runnable() {
		    			@Override
		    			    public void run() {
		    			                d.cancel();
		    			                d.dismiss();
		    			     }
		    			}, 2000);
	    			}
        		}
        		else {
    				// Nothing is written here; the user only sees a notice that closes itself
    				// after 2000 ms.
    				final Dialog d = new Dialog(v.getContext());
	    			d.setTitle("Already saved");
	    			d.show();
	    			final Handler handler = new Handler();
	    			handler.postDelayed(new Runnable() {
	    			@Override
	    			    public void run() {
	    			                d.cancel();
	    			                d.dismiss();
	    			     }
	    			}, 2000);
    			}
        	}
    	});
		
		// The first grid is drawn after all listeners are set. Every field starts at 0 and draws
		// range from 1 to 90, so each slot is in effect checked only against the slots already
		// drawn here.
		do { intNumber1 = (int) createNumber(); }
    	while (intNumber1==intNumber2 || intNumber1==intNumber3 || intNumber1==intNumber4 || intNumber1==intNumber5 || intNumber1==intNumber6);
    	number1.setText(Integer.toString(intNumber1));
    	
    	do { intNumber2 = (int) createNumber();	}
    	while (intNumber2==intNumber1 || intNumber2==intNumber3 || intNumber2==intNumber4 || intNumber2==intNumber5 || intNumber2==intNumber6);
    	number2.setText(Integer.toString(intNumber2));
    	
    	do { intNumber3 = (int) createNumber();	}
    	while (intNumber3==intNumber1 || intNumber3==intNumber2 || intNumber3==intNumber4 || intNumber3==intNumber5 || intNumber3==intNumber6);
    	number3.setText(Integer.toString(intNumber3));
    	
    	do { intNumber4 = (int) createNumber();	}
    	while (intNumber4==intNumber1 || intNumber4==intNumber2 || intNumber4==intNumber3 || intNumber4==intNumber5 || intNumber4==intNumber6);
    	number4.setText(Integer.toString(intNumber4));
    	
    	do { intNumber5 = (int) createNumber();	}
    	while (intNumber5==intNumber1 || intNumber5==intNumber2 || intNumber5==intNumber3 || intNumber5==intNumber4 || intNumber5==intNumber6);
    	number5.setText(Integer.toString(intNumber5));
    	
    	do { intNumber6 = (int) createNumber();	}
    	while (intNumber6==intNumber1 || intNumber6==intNumber2 || intNumber6==intNumber3 || intNumber6==intNumber4 || intNumber6==intNumber5);
    	number6.setText(Integer.toString(intNumber6));
    	
    	buttonOrder.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {        		
        		// Sorts a copy in ascending order and writes it back to both the views and the
        		// fields, so later refreshes and saves use the sorted order. For example, 45, 7,
        		// 89, 3, 60, 23 becomes 3, 7, 23, 45, 60, 89.
        		int[] sort = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
    			Arrays.sort(sort);
    			
        		number1.setText(Integer.toString(sort[0]));
        		intNumber1 = sort[0];
    	    	number2.setText(Integer.toString(sort[1]));
    	    	intNumber2 = sort[1];
    	    	number3.setText(Integer.toString(sort[2]));
    	    	intNumber3 = sort[2];
    	    	number4.setText(Integer.toString(sort[3]));
    	    	intNumber4 = sort[3];
    	    	number5.setText(Integer.toString(sort[4]));
    	    	intNumber5 = sort[4];
    	    	number6.setText(Integer.toString(sort[5]));
    	    	intNumber6 = sort[5];
    	    	
    	    	// Sorting changes the order in the stored string, so the sorted grid counts as
    	    	// unsaved.
    	    	alreadySaved = false;
        	}
    	});
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the open call in onCreate; the adapter is not used again after this.
		myDBAdapter.close();
	}
	
	/**
	 * Returns a whole number from 1 to 90. Math.random() is in [0, 1), so the product ranges over
	 * [1, 91) before flooring. For example, 0.0 gives floor(1.0) = 1 and 0.999 gives floor(90.91)
	 * = 90. The result never exceeds two digits, which the save padding relies on.
	 */
	private double createNumber(){
		return Math.floor(Math.random() * 90 + 1);
	}
}
