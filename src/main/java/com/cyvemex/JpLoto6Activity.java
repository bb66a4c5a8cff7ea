/*
 * Runs a screen that shows a six-number Loto 6 grid drawn from 1 to 43. The user can redraw the
 * whole grid or one slot, sort it into ascending order, or store it as a Grille through
 * MyDBAdapter. The six int fields hold the current picks and are shared by every click handler.
 * Their draws loop on createNumber until the new value differs from the other fields, so a
 * finished grid has no repeats. The alreadySaved flag ties the handlers together: any redraw or
 * sort clears it, a successful insert sets it, and the save button checks it before inserting.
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

public class JpLoto6Activity extends Activity
{
	private TextView number1;
	private TextView number2;
	private TextView number3;
	private TextView number4;
	private TextView number5;
	private TextView number6;
	private ImageButton number1_refresh;
	private ImageButton number2_refresh;
	private ImageButton number3_refresh;
	private ImageButton number4_refresh;
	private ImageButton number5_refresh;
	private ImageButton number6_refresh;
	
	/**
	 * Current pick for each slot. 0 means not drawn yet, and createNumber never returns 0, so the
	 * first draws in onCreate can never clash with a slot that has not been drawn.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	
	private Button buttonResults;
	private Button buttonOrder;
	private Button buttonSaveGrille;
	private Button buttonSavedGrille;
	private Button button1;
	
	//to save a grille
	private MyDBAdapter myDBAdapter;
	/**
	 * True only while the grid on screen matches a row already inserted. Every handler that
	 * changes a pick resets it, so saving again after any change stores a new row.
	 */
	private boolean alreadySaved = false;
	
	private GoogleAnalytics sAnalytics;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.jp_loto6);

	    //Google Analytics
		// Obtain the shared Tracker instance.
	    LotteryApplication application = (LotteryApplication)getApplication();
	    // The tracker comes from the application object, so it is shared with other screens; one
	    // screen-view hit is sent each time this activity is created.
	    mTracker = application.getDefaultTracker();
	    // [START screen_view_hit]
	    mTracker.setScreenName("/JpLoto6Activity");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    // [END screen_view_hit]
	    
		//Google AdMob
		MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        //Results button
        buttonResults = (Button)this.findViewById(R.id.button_results);
        // Adding listener to button
        buttonResults.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.takarakuji-official.jp/know/loto/loto6/"));
        		startActivity(intent);
        	}
        });

        //Saved grilles button
        buttonSavedGrille = (Button)this.findViewById(R.id.button_savedgrille);
        // Adding listener to button
        buttonSavedGrille.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(JpLoto6Activity.this, SavedGrillesActivity.class);
        		startActivity(intent);
        	}
        });
		
        // The adapter must be open before any click can reach the save handler, which calls
        // insertGrille; it stays open until onDestroy closes it.
        this.myDBAdapter = new MyDBAdapter(this);
        this.myDBAdapter.open();
        
        //TextViews que afficham os números
        number1 = (TextView)this.findViewById(R.id.number1);
        number1_refresh = (ImageButton)this.findViewById(R.id.number1_refresh);
        number2 = (TextView)this.findViewById(R.id.number2);
        number2_refresh = (ImageButton)this.findViewById(R.id.number2_refresh);
        number3 = (TextView)this.findViewById(R.id.number3);
        number3_refresh = (ImageButton)this.findViewById(R.id.number3_refresh);
        number4 = (TextView)this.findViewById(R.id.number4);
        number4_refresh = (ImageButton)this.findViewById(R.id.number4_refresh);
        number5 = (TextView)this.findViewById(R.id.number5);
        number5_refresh = (ImageButton)this.findViewById(R.id.number5_refresh);
        number6 = (TextView)this.findViewById(R.id.number6);
        number6_refresh = (ImageButton)this.findViewById(R.id.number6_refresh);
        
        buttonOrder = (Button)this.findViewById(R.id.button_order);
        buttonSaveGrille = (Button)this.findViewById(R.id.button_savegrille);
        button1 = (Button)this.findViewById(R.id.button_1);
        
        // Full redraw. Slots are drawn in order 1 to 6 and each is shown as soon as it is chosen.
        button1.setOnClickListener(new View.OnClickListener() {
	          	public void onClick(View v) {
	          		alreadySaved = false;
					// Slot 1 is taken without a check. Every later loop compares against it and
					// against the slots already redrawn, so once slot 6 is set all six values
					// differ.
					intNumber1 = (int)createNumber();
					number1.setText(Integer.toString(intNumber1));
					
					// Besides the new slot 1, this also compares against the old values of slots 3
					// to 6. Those old values only narrow the choice, because each of those slots
					// is redrawn next and checked against this one.
					do {
						intNumber2 = (int)createNumber();
					} while (intNumber2 == intNumber1 || intNumber2 == intNumber3 
							|| intNumber2 == intNumber4 || intNumber2 == intNumber5 
							|| intNumber2 == intNumber6);
					number2.setText(Integer.toString(intNumber2));
					
					do {
						intNumber3 = (int)createNumber();
					} while (intNumber3 == intNumber1 || intNumber3 == intNumber2 
							|| intNumber3 == intNumber4 || intNumber3 == intNumber5 
							|| intNumber3 == intNumber6);
					number3.setText(Integer.toString(intNumber3));
					
					do {
						intNumber4 = (int)createNumber();
					} while (intNumber4 == intNumber1 || intNumber4 == intNumber2 
							|| intNumber4 == intNumber3 || intNumber4 == intNumber5 
							|| intNumber4 == intNumber6);
					number4.setText(Integer.toString(intNumber4));
					
					do {
						intNumber5 = (int)createNumber();
					} while (intNumber5 == intNumber1 || intNumber5 == intNumber2 
							|| intNumber5 == intNumber3 || intNumber5 == intNumber4 
							|| intNumber5 == intNumber6);
					number5.setText(Integer.toString(intNumber5));
					
					do {
						intNumber6 = (int)createNumber();
					} while (intNumber6 == intNumber1 || intNumber6 == intNumber2 
							|| intNumber6 == intNumber3 || intNumber6 == intNumber4 
							|| intNumber6 == intNumber5);
					number6.setText(Integer.toString(intNumber6));
	           	}
		});

        number1_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		alreadySaved = false;
				// Redraws only this slot and keeps the other five as they are, retrying until the
				// value differs from all of them. With five values taken out of 43, each try
				// repeats with a chance of 5 in 43, so the loop ends quickly.
				do {
					intNumber1 = (int)createNumber();
				} while (intNumber1 == intNumber2 || intNumber1 == intNumber3
						|| intNumber1 == intNumber4 || intNumber1 == intNumber5
						|| intNumber1 == intNumber6);
				number1.setText(Integer.toString(intNumber1));
        	}
        });

        number2_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber2 = (int)createNumber();
				} while (intNumber2 == intNumber1 || intNumber2 == intNumber3 
						|| intNumber2 == intNumber4 || intNumber2 == intNumber5 
						|| intNumber2 == intNumber6);
				number2.setText(Integer.toString(intNumber2));
        	}
        });

        number3_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber3 = (int)createNumber();
				} while (intNumber3 == intNumber1 || intNumber3 == intNumber2 
						|| intNumber3 == intNumber4 || intNumber3 == intNumber5 
						|| intNumber3 == intNumber6);
				number3.setText(Integer.toString(intNumber3));
        	}
        });

        number4_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber4 = (int)createNumber();
				} while (intNumber4 == intNumber1 || intNumber4 == intNumber2 
						|| intNumber4 == intNumber3 || intNumber4 == intNumber5 
						|| intNumber4 == intNumber6);
				number4.setText(Integer.toString(intNumber4));
        	}
        });

        number5_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber5 = (int)createNumber();
				} while (intNumber5 == intNumber1 || intNumber5 == intNumber2
						|| intNumber5 == intNumber3 || intNumber5 == intNumber4
						|| intNumber5 == intNumber6);
				number5.setText(Integer.toString(intNumber5));
        	}
        });

        number6_refresh.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber6 = (int)createNumber();
				} while (intNumber6 == intNumber1 || intNumber6 == intNumber2 
						|| intNumber6 == intNumber3 || intNumber6 == intNumber4 
						|| intNumber6 == intNumber5);
				number6.setText(Integer.toString(intNumber6));
        	}
        });

        buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
				// Saving is refused while the current grid is already stored, which keeps
				// duplicate rows out of the database.
				if(!alreadySaved){
					final String strType = "Loto 6";
					String strNumbers;
					String space1 = "";
					String space2 = "";
					String space3 = "";
					String space4 = "";
					String space5 = "";
					String space6 = "";
					// Numbers below 10 get a leading space so each one fills two characters. For
					// example 3, 17, 22, 5, 40 and 41 become " 3 17 22  5 40 41", a fixed width of
					// 17 characters that lines up in lists.
					if(intNumber1 < 10){
						space1 = " ";
					}
					if(intNumber2 < 10){
						space2 = " ";
					}
					if(intNumber3 < 10){
						space3 = " ";
					}
					if(intNumber4 < 10){
						space4 = " ";
					}
					if(intNumber5 < 10){
						space5 = " ";
					}
					if(intNumber6 < 10){
						space6 = " ";
					}
					// Numbers are stored in slot order, not sorted. Two grids with the same
					// numbers therefore give different strings unless the order button was used
					// first.
					strNumbers = space1 + Integer.toString(intNumber1) + " " 
							+ space2 + Integer.toString(intNumber2) + " "
							+ space3 + Integer.toString(intNumber3) + " " 
							+ space4 + Integer.toString(intNumber4) + " "
							+ space5 + Integer.toString(intNumber5) + " " 
							+ space6 + Integer.toString(intNumber6);
					// The current time in milliseconds is wrapped in a java.sql.Date, which is the
					// type the Grille constructor is given here.
					java.util.Date now = new java.util.Date();
					Date sqlDate = new Date(now.getTime());
					Grille grille = new Grille(strType, strNumbers, sqlDate);
					// A return of -1L is treated as a failed insert. alreadySaved then stays
					// false, so the user can press save again.
					if(myDBAdapter.insertGrille(grille) == -1L){
						final Dialog d = new Dialog(v.getContext());
				    	d.setTitle("Error when saving");
				    	d.show();
				    	// The Handler is created on the UI thread inside the click, so the
				    	// runnable closes the dialog on that thread after 2000 ms without any user
				    	// action.
				    	new Handler().postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                    		d.cancel();
		                    		d.dismiss();
		                    }
		                }, 2000L);
					}else{
						// The flag is set only on success, so a later press shows "Already saved"
						// until a pick changes.
						alreadySaved = true;
						final Dialog d = new Dialog(v.getContext());
				    	d.setTitle("Saved");
				    	d.show();
				    	new Handler().postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                    		d.cancel();
		                    		d.dismiss();
		                    }
		                }, 2000L);
					}
				}else{
					// No insert happens on this path; the dialog just reports that the grid is
					// already stored.
					final Dialog d = new Dialog(v.getContext());
			    	d.setTitle("Already saved");
			    	d.show();
			    	new Handler().postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                    		d.cancel();
	                    		d.dismiss();
	                    }
	                }, 2000L);
				}
        	}
        });

        //show numbers in the grille
        do {
			// The first grid is drawn in the same way as the full redraw. Fields not yet drawn
			// still hold 0, so those comparisons never match.
			intNumber1 = (int)createNumber();
		} while (intNumber1 == intNumber2 || intNumber1 == intNumber3 
				|| intNumber1 == intNumber4 || intNumber1 == intNumber5 
				|| intNumber1 == intNumber6);
        number1.setText(Integer.toString(intNumber1));
		
		do {
			intNumber2 = (int)createNumber();
		} while (intNumber2 == intNumber1 || intNumber2 == intNumber3 
				|| intNumber2 == intNumber4 || intNumber2 == intNumber5 
				|| intNumber2 == intNumber6);
        number2.setText(Integer.toString(intNumber2));
        
        do {
			intNumber3 = (int)createNumber();
		} while (intNumber3 == intNumber1 || intNumber3 == intNumber2 
				|| intNumber3 == intNumber4 || intNumber3 == intNumber5 
				|| intNumber3 == intNumber6);
        number3.setText(Integer.toString(intNumber3));
        
        do {
			intNumber4 = (int)createNumber();
		} while (intNumber4 == intNumber1 || intNumber4 == intNumber2 
				|| intNumber4 == intNumber3 || intNumber4 == intNumber5 
				|| intNumber4 == intNumber6);
        number4.setText(Integer.toString(intNumber4));
        
        do {
			intNumber5 = (int)createNumber();
		} while (intNumber5 == intNumber1 || intNumber5 == intNumber2
				|| intNumber5 == intNumber3 || intNumber5 == intNumber4
				|| intNumber5 == intNumber6);
        number5.setText(Integer.toString(intNumber5));
        
        do {
			intNumber6 = (int)createNumber();
		} while (intNumber6 == intNumber1 || intNumber6 == intNumber2
				|| intNumber6 == intNumber3 || intNumber6 == intNumber4
				|| intNumber6 == intNumber5);
        number6.setText(Integer.toString(intNumber6));
	        
		//order button
		//click event
		buttonOrder.setOnClickListener(new View.OnClickListener() {
			// Sorting must update the fields as well as the views, because the refresh and save
			// handlers read the fields.
			public void onClick(View v) {
				// The picks are copied into an array and sorted in ascending order, then written
				// back slot by slot. For example 31 4 17 9 42 1 becomes 1 4 9 17 31 42.
				int[] array = {intNumber1,intNumber2,intNumber3,intNumber4,intNumber5,intNumber6};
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
				number6.setText(Integer.toString(array[5]));
				intNumber6 = array[5];
				// The flag is cleared because the saved string keeps slot order, so a sorted grid
				// gives a different string from one saved before sorting.
				alreadySaved = false;
			}
		});
	}

    @Override
    public void onDestroy() {
            super.onDestroy();
            // Closes the adapter opened in onCreate. After this no handler of this activity can
            // reach the database.
            this.myDBAdapter.close();
    }
    
    /**
     * The value is returned as a whole-number double, and every caller casts it with (int); the
     * cast is exact for values from 1 to 43.
     */
    private double createNumber(){
    	// Math.random() is in [0, 1), so the value before flooring is in [1, 44) and the result is
    	// 1 to 43 inclusive. For example 0.99 gives 43.57, which floors to 43, and 0.01 gives
    	// 1.43, which floors to 1.
    	return Math.floor(Math.random() * 43 + 1 );
    }

}
