/*
 * Generates a lottery grid of seven distinct numbers from 1 to 36 plus one extra number from 1 to
 * 20, shows it, and lets the user save it to a local database. The int fields hold the current
 * grid and each TextView mirrors its field, so every handler updates both together. A full redraw,
 * a per-slot redraw, sorting and saving all share the alreadySaved flag, which blocks saving the
 * same grid twice until the grid changes. The database adapter is opened in onCreate and closed in
 * onDestroy. Other buttons open the results web page and the saved-grids screen.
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

public class AuPowerballActivity extends Activity
{
	/**
	 * Number views for the seven main numbers and the extra number, each paired with the refresh
	 * button declared on the next line.
	 */
	private TextView number1, number2, number3, number4, number5, number6, number7, etoile1;
	private ImageButton number1_refresh, number2_refresh, number3_refresh, number4_refresh, number5_refresh, number6_refresh, number7_refresh, etoile1_refresh;
	private Button button1, buttonSaveGrille, buttonResults, buttonSavedGrille, buttonOrder;
	
	/**
	 * Current value of each main slot; 0 means not drawn yet. Drawn values are never 0, so the
	 * uniqueness checks never collide with an undrawn slot.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	private int intNumber7 = 0;
	/**
	 * Current extra number, 1 to 20. It is drawn on its own and is never compared with the main
	 * numbers.
	 */
	private int intEtoile1 = 0;
	
	/**
	 * True once the current grid has been stored. Every change to any number resets it to false.
	 */
	private boolean alreadySaved = false;
	
	/**
	 * Opened in onCreate and closed in onDestroy, so it is only usable while the activity exists.
	 */
	private MyDBAdapter myDBAdapter;
	
	private GoogleAnalytics sAnalytics;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.au_powerball);
	    
	    //Set up Google Analytics
	    // Obtain the shared Tracker instance.
	    LotteryApplication application = (LotteryApplication) getApplication();
	    // Sends one screen-view hit for each onCreate, so a recreated activity, for example after
	    // rotation, reports the screen again.
	    mTracker = application.getDefaultTracker();
        
		// [START screen_view_hit]
		mTracker.setScreenName("/AuPowerballActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// [END screen_view_hit]
	    
	    //AdMob
	    MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    //Set up DB
	    myDBAdapter = new MyDBAdapter(this);
	    // Must be opened before any save handler runs, because buttonSaveGrille calls insertGrille
	    // on it directly.
	    myDBAdapter.open();
	    
	    //Retrieve the different numbers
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
	    number7 = (TextView) findViewById(R.id.number7);
	    number7_refresh = (ImageButton) findViewById(R.id.number7_refresh);
	    etoile1 = (TextView) findViewById(R.id.etoile1);
	    etoile1_refresh = (ImageButton) findViewById(R.id.etoile1_refresh);
	    buttonOrder = (Button) findViewById(R.id.button_order);
	    
	    //Save grid button
	    buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
	    
	    //First draw
	    button1 = (Button) findViewById(R.id.button_1);
	    // Full redraw. Slot 1 is drawn without a check. Each later slot is then redrawn until it
	    // differs from every other slot. At that point the slots not yet redrawn still hold their
	    // previous values, so those values are avoided too. After slot 7 every pair differs,
	    // because each slot was checked against all slots drawn before it.
	    button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alreadySaved = false;
				intNumber1 = (int) createNumber();
				number1.setText(Integer.toString(intNumber1));
				
				do
				{
					// Only 6 other values can block a draw out of 36, so this loop always ends.
					intNumber2 = (int) createNumber();
				}
				while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);
				
				number2.setText(Integer.toString(intNumber2));
				
				do
				{
					intNumber3 = (int) createNumber();
				}
				while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);
				
				number3.setText(Integer.toString(intNumber3));
				
				do
				{
					intNumber4 = (int) createNumber();
				}
				while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);
				
				number4.setText(Integer.toString(intNumber4));
				
				do
				{
					intNumber5 = (int) createNumber();
				}
				while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);
				
				number5.setText(Integer.toString(intNumber5));
				
				do
				{
					intNumber6 = (int) createNumber();
				}
				while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);
				
				number6.setText(Integer.toString(intNumber6));
				
				do
				{
					intNumber7 = (int) createNumber();
				}
				while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);
				
				number7.setText(Integer.toString(intNumber7));
				
				// The extra number can equal any main number because it comes from a separate
				// pool.
				intEtoile1 = (int) createEtoile();
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});

	    //Refresh number 1
	    number1_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redraws only slot 1 until it differs from the six others, leaving those six
				// untouched. alreadySaved is cleared because the grid has changed. The handlers
				// for slots 2 to 7 below follow the same pattern.
				do
				{
					alreadySaved = false;
					intNumber1 = (int) createNumber();
				}
				while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6 || intNumber1 == intNumber7);
				
				number1.setText(Integer.toString(intNumber1));
			}
		});
	    
	    //Refresh number 2
	    number2_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber2 = (int) createNumber();
				}
				while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);
				
				number2.setText(Integer.toString(intNumber2));
			}
		});
	    
	    //Refresh number 3
	    number3_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber3 = (int) createNumber();
				}
				while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);
				
				number3.setText(Integer.toString(intNumber3));
			}
		});
	    
	    //Refresh number 4
	    number4_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber4 = (int) createNumber();
				}
				while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);
				
				number4.setText(Integer.toString(intNumber4));
			}
		});
	    
	    //Refresh number 5
	    number5_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber5 = (int) createNumber();
				}
				while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);
				
				number5.setText(Integer.toString(intNumber5));
			}
		});
	    
	    //Refresh number 6
	    number6_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber6 = (int) createNumber();
				}
				while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);
				
				number6.setText(Integer.toString(intNumber6));
			}
		});
	    
	    //Refresh number 7
	    number7_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do
				{
					alreadySaved = false;
					intNumber7 = (int) createNumber();
				}
				while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);
				
				number7.setText(Integer.toString(intNumber7));
			}
		});
	    
	    //Refresh etoile 1
	    etoile1_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new extra number makes the grid different, so it can be saved again.
				alreadySaved = false;
				intEtoile1 = (int) createEtoile();
				
				etoile1.setText(Integer.toString(intEtoile1));
			}
		});
	    
	    buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts only when the grid changed since the last successful save; otherwise it
				// just shows the "Already saved" dialog.
				if(!alreadySaved)
				{
					//Format la grille
					String stringNumber2 = "", stringNumber3 = "", stringNumber4 = "", stringNumber5 = "", stringNumber6 = "", stringNumber7 = "";
					
					// Each number is left-padded with a space to two characters so stored grids
					// line up. For example 3, 14, 22, 7, 30, 1, 36 with extra 9 becomes " 3 14 22
					// 7 30  1 36 -  9".
					String stringNumber1 = (intNumber1 < 10) ? " " : "";
					stringNumber1 += Integer.toString(intNumber1);
					
					stringNumber2 = (intNumber2 < 10) ? " " : "";
					stringNumber2 += Integer.toString(intNumber2);
					
					stringNumber3 = (intNumber3 < 10) ? " " : "";
					stringNumber3 += Integer.toString(intNumber3);
					
					stringNumber4 = (intNumber4 < 10) ? " " : "";
					stringNumber4 += Integer.toString(intNumber4);
					
					stringNumber5 = (intNumber5 < 10) ? " " : "";
					stringNumber5 += Integer.toString(intNumber5);
					
					stringNumber6 = (intNumber6 < 10) ? " " : "";
					stringNumber6 += Integer.toString(intNumber6);
					
					stringNumber7 = (intNumber7 < 10) ? " " : "";
					stringNumber7 += Integer.toString(intNumber7);
					
					String stringEtoile1 = (intEtoile1 < 10) ? " " : "";
					stringEtoile1 += Integer.toString(intEtoile1);
					
					// Main numbers are joined by single spaces and the extra number follows " - ".
					// The order is the current slot order, which is unsorted unless the order
					// button was pressed.
					String grille = stringNumber1 + " " + stringNumber2 + " " + stringNumber3 + " " + stringNumber4 + " " + stringNumber5 + " " + stringNumber6 + " " + stringNumber7 + " - " + stringEtoile1;
					// Stamps the grid with today's date as a java.sql.Date built from the current
					// time in milliseconds.
					Grille newGrille = new Grille("Powerball", grille, new Date(new java.util.Date().getTime()));
					long value = myDBAdapter.insertGrille(newGrille);
		    	   
					// insertGrille signals failure with -1. In that case alreadySaved stays false
					// so the user can retry.
					if(value == -1)
					{
						final Dialog d = new Dialog(v.getContext());
						d.setTitle("Error when saving");
					    d.show(); 

					    // Delay 2 secondes
					    Handler handler = new Handler(); 

					    // The Handler is created on the UI thread, so the runnable runs there and
					    // closes the dialog about 2 seconds after it appeared.
					    handler.postDelayed(new Runnable() { 
					         public void run() { 
							 	   d.cancel();
								   d.dismiss();
					         } 
					    }, 2000); 
					}
					else
					{
						// Set only after a successful insert, which blocks a duplicate row until
						// the grid changes.
						alreadySaved = true;
						
						final Dialog d = new Dialog(v.getContext());
						d.setTitle("Saved");
					    d.show(); 

					    // Delay 2 secondes
					    Handler handler = new Handler(); 

					    handler.postDelayed(new Runnable() { 
					         public void run() { 
							 	   d.cancel();
								   d.dismiss();
					         } 
					    }, 2000); 
					}
				}
				else
				{

					final Dialog d = new Dialog(v.getContext());
					d.setTitle("Already saved");
				    d.show(); 

				    // Delay 2 secondes
				    Handler handler = new Handler(); 

				    handler.postDelayed(new Runnable() { 
				         public void run() { 
						 	   d.cancel();
							   d.dismiss();
				         } 
				    }, 2000); 
				}
			}
		});
	 
	    
	    //Initialize the view
	    do
	    {
		    // The initial draw runs once while all slots are still 0. Each check therefore only
		    // has to avoid slots already filled above it, and the result is seven distinct
		    // numbers.
		    intNumber1 = (int) createNumber();
	    }
	    while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6 || intNumber1 == intNumber7);
	    
	    number1.setText(Integer.toString(intNumber1));
	    
	    do
	    {
		    intNumber2 = (int) createNumber();
	    }
	    while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);
	    
	    number2.setText(Integer.toString(intNumber2));
	    
	    do
	    {
		    intNumber3 = (int) createNumber();
	    }
	    while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);
	    
	    number3.setText(Integer.toString(intNumber3));
	    
	    do
	    {
		    intNumber4 = (int) createNumber();
	    }
	    while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);
	    
	    number4.setText(Integer.toString(intNumber4));
	    
	    do
	    {
		    intNumber5 = (int) createNumber();
	    }
	    while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);
	    
	    number5.setText(Integer.toString(intNumber5));
	    
	    do
	    {
		    intNumber6 = (int) createNumber();
	    }
	    while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);
	    
	    number6.setText(Integer.toString(intNumber6));
	    
	    do
	    {
		    intNumber7 = (int) createNumber();
	    }
	    while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);
	    
	    number7.setText(Integer.toString(intNumber7));
	    
	    // The listeners registered above fire only on later clicks, so this initial draw is what
	    // the screen first shows.
	    intEtoile1 = (int) createEtoile();
	    etoile1.setText(Integer.toString(intEtoile1));
	    
	    //Order button
	    buttonOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sorts copies of the seven main values in ascending order and writes them back to
				// both the fields and the views. For example 30, 4, 17, 1, 36, 22, 9 becomes 1, 4,
				// 9, 17, 22, 30, 36. The extra number is left where it is.
				int[] orderNumber = new int[] {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6, intNumber7};
				
				Arrays.sort(orderNumber);
				
				number1.setText(Integer.toString(orderNumber[0]));
				intNumber1 = orderNumber[0];
				number2.setText(Integer.toString(orderNumber[1]));
				intNumber2 = orderNumber[1];
				number3.setText(Integer.toString(orderNumber[2]));
				intNumber3 = orderNumber[2];
				number4.setText(Integer.toString(orderNumber[3]));
				intNumber4 = orderNumber[3];
				number5.setText(Integer.toString(orderNumber[4]));
				intNumber5 = orderNumber[4];
				number6.setText(Integer.toString(orderNumber[5]));
				intNumber6 = orderNumber[5];
				number7.setText(Integer.toString(orderNumber[6]));
				intNumber7 = orderNumber[6];
				
				// Reordering changes the saved string even though the set of numbers is the same,
				// so the grid counts as new for saving.
				alreadySaved = false;
			}
		});
	    
	    //Click on results button
	    buttonResults = (Button) findViewById(R.id.button_results);
	    buttonResults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hands the URL to any app that handles ACTION_VIEW, normally a browser.
				String url = "https://thelott.com/powerball/results";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
	    
	    //Click on saved grilles button
	    buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
	    buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the saved-grids screen on top of this activity, which stays open with its
				// database connection.
				Intent intent = new Intent(AuPowerballActivity.this, SavedGrillesActivity.class);
				startActivity(intent);
			}
		});
	    
	} 
	
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    //We close the DB adapter
	    myDBAdapter.close();
	}
	
	//Create a new number
	private double createNumber()
	{
	    // 1-36
		return Math.floor(Math.random() * ( 36 ) + 1);
	}
	
	//Create a new "Etoile"
	private double createEtoile()
	{
	    // 1-20
		return Math.floor(Math.random() * ( 20 ) + 1);
	}
}
