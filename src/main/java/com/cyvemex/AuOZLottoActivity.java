/*
 * Draws seven different numbers from 1 to 45 for an OZ Lotto entry, shows them in seven text views
 * and lets the user redraw all of them, redraw a single one, sort them or store the set. The
 * current set lives in the seven int fields, and each handler updates a field and its text view
 * together. Any change clears alreadySaved, so the next save writes a new row through the database
 * adapter, which onCreate opens and onDestroy closes. Other buttons open the results page in a
 * browser or the saved-sets screen, and creation also sends an analytics screen view and loads a
 * banner ad.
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

public class AuOZLottoActivity extends Activity {

	/**
	 * Text views that show the seven current numbers, in slot order; each mirrors the int field
	 * with the same digit.
	 */
	private TextView number1;
	private TextView number2;
	private TextView number3;
	private TextView number4;
	private TextView number5;
	private TextView number6;
	private TextView number7;
	
	/**
	 * Per-slot buttons; each redraws only its own slot and leaves the other six values alone.
	 */
	private ImageButton number1_refresh;
	private ImageButton number2_refresh;
	private ImageButton number3_refresh;
	private ImageButton number4_refresh;
	private ImageButton number5_refresh;
	private ImageButton number6_refresh;
	private ImageButton number7_refresh;
	
	/**
	 * Current value of each slot, used for checking duplicates, sorting and saving. A value of 0
	 * means not yet drawn: createNumber never returns 0, so the first draw never matches these
	 * zeros.
	 */
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	private int intNumber7 = 0;
	
	/**
	 * Sorts the seven current values into ascending order across the slots.
	 */
	private Button buttonOrder;
	private Button buttonSaveGrille;
	
	/**
	 * Redraws all seven slots at once.
	 */
	private Button button1;
	
	private Button buttonResults;
	private Button buttonSavedGrille;
	
	/**
	 * True once the current set has been stored. Every handler that changes a number or its order
	 * resets it to false, so the save handler refuses to store the same set twice but accepts any
	 * changed set.
	 */
	private boolean alreadySaved = false;
    /**
     * Analytics tracker taken from the application object; used here only to report this screen.
     */
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

    /** BDD */
    private MyDBAdapter myDBAdapter;
    
    /**
     * Finds the views, wires each handler and then draws the first set. The database must be
     * opened before any save click can arrive, which is why it is opened before the listeners are
     * set.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.au_ozlotto);
        // Obtain the shared Tracker instance.
        LotteryApplication application = (LotteryApplication) getApplication();
        // The cast assumes the manifest declares LotteryApplication as the application class; with
        // any other class this line throws ClassCastException.
        mTracker = application.getDefaultTracker();
        
        // Sets the screen name before sending, so the screen-view hit is recorded under this
        // activity's path.
        mTracker.setScreenName("/AuOZLottoActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Initializes the ads SDK with the app ID before the banner below requests an ad.
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // DB MANIPULATION
        myDBAdapter = new MyDBAdapter(this);
        // On ouvre la bdd
		myDBAdapter.open();
        
		// Each lookup assumes the au_ozlotto layout defines these ids; a missing id yields null
		// and the listener setup below would throw.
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
        number7 = (TextView)this.findViewById(R.id.number7);
        number7_refresh = (ImageButton)this.findViewById(R.id.number7_refresh);
        buttonOrder = (Button)this.findViewById(R.id.button_order);
        
        buttonSaveGrille = (Button)this.findViewById(R.id.button_savegrille);
        
        button1 = (Button)this.findViewById(R.id.button_1);
        // Redraws the whole set in slot order. Each slot is compared with the values of the other
        // six at that moment, so a new slot may be rejected because of an older value that is
        // about to be replaced. Even so, every pair is distinct at the end: each later slot is
        // checked against the earlier slots' new values.
        button1.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// A new set has not been stored yet.
				alreadySaved = false;
				// Slot 1 is drawn without a duplicate check, because every slot after it is
				// checked against it.
				intNumber1 = (int) createNumber();
				number1.setText(Integer.toString(intNumber1));
				// Retries until the value differs from all six others. With 45 possible values and
				// at most six to avoid, each try succeeds with a chance of at least 39/45, so the
				// loop ends quickly.
				do
				{
					intNumber2 = (int) createNumber();
				}
				while(intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);
				number2.setText(Integer.toString(intNumber2));
				do
				{
					intNumber3 = (int) createNumber();
				}
				while(intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);
				number3.setText(Integer.toString(intNumber3));
				do
				{
					intNumber4 = (int) createNumber();
				}
				while(intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);
				number4.setText(Integer.toString(intNumber4));
				do
				{
					intNumber5 = (int) createNumber();
				}
				while(intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);
				number5.setText(Integer.toString(intNumber5));
				do
				{
					intNumber6 = (int) createNumber();
				}
				while(intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);
				number6.setText(Integer.toString(intNumber6));
				do
				{
					intNumber7 = (int) createNumber();
				}
				while(intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);
				number7.setText(Integer.toString(intNumber7));
			}
        	
        });
        
        // Redraws only slot 1 and keeps it different from the other six current values. The
        // refresh handlers below do the same for their own slots.
        number1_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				// The do-while always draws at least once, so a refresh can return the same value
				// the slot already had, since that value is not among the excluded six.
				do
				{
				intNumber1 = (int) createNumber();
				}
				while (intNumber1 == intNumber2 || intNumber1 == intNumber3 || intNumber1 == intNumber4 || intNumber1 == intNumber5 || intNumber1 == intNumber6 || intNumber1 == intNumber7);
				number1.setText(Integer.toString(intNumber1));
			}
        	
        });
        
        number2_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
				intNumber2 = (int) createNumber();
				}
				while (intNumber2 == intNumber1 || intNumber2 == intNumber3 || intNumber2 == intNumber4 || intNumber2 == intNumber5 || intNumber2 == intNumber6 || intNumber2 == intNumber7);
				number2.setText(Integer.toString(intNumber2));
			}
        	
        });
        
        number3_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
					intNumber3 = (int) createNumber();
				}
				while (intNumber3 == intNumber1 || intNumber3 == intNumber2 || intNumber3 == intNumber4 || intNumber3 == intNumber5 || intNumber3 == intNumber6 || intNumber3 == intNumber7);
				number3.setText(Integer.toString(intNumber3));
			}
        	
        });
        
        number4_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
					intNumber4 = (int) createNumber();
				}
				while (intNumber4 == intNumber1 || intNumber4 == intNumber2 || intNumber4 == intNumber3 || intNumber4 == intNumber5 || intNumber4 == intNumber6 || intNumber4 == intNumber7);
				number4.setText(Integer.toString(intNumber4));
			}
        	
        });
        
        number5_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
					intNumber5 = (int) createNumber();
				}
				while (intNumber5 == intNumber1 || intNumber5 == intNumber2 || intNumber5 == intNumber3 || intNumber5 == intNumber4 || intNumber5 == intNumber6 || intNumber5 == intNumber7);
				number5.setText(Integer.toString(intNumber5));
			}
        	
        });
        
        number6_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
					intNumber6 = (int) createNumber();
				}
				while (intNumber6 == intNumber1 || intNumber6 == intNumber2 || intNumber6 == intNumber3 || intNumber6 == intNumber4 || intNumber6 == intNumber5 || intNumber6 == intNumber7);
				number6.setText(Integer.toString(intNumber6));
			}
        	
        });
        
        number7_refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				alreadySaved = false;
				do
				{
					intNumber7 = (int) createNumber();
				}
				while (intNumber7 == intNumber1 || intNumber7 == intNumber2 || intNumber7 == intNumber3 || intNumber7 == intNumber4 || intNumber7 == intNumber5 || intNumber7 == intNumber6);
				number7.setText(Integer.toString(intNumber7));
			}
        	
        });
        
        // Stores the current set as a new row unless it was already stored, then shows a short
        // title-only dialog with the outcome.
        buttonSaveGrille.setOnClickListener(new View.OnClickListener(){

			public void onClick(final View v) {
				// Only an unchanged, already stored set is refused; any redraw or sort clears the
				// flag.
				if (!alreadySaved)
				{
					// Pad numbers below 10 with a leading space
					String padNumber1 = "";
					String padNumber2 = "";
					String padNumber3 = "";
					String padNumber4 = "";
					String padNumber5 = "";
					String padNumber6 = "";
					String padNumber7 = "";
					
					// Each value from 1 to 9 gets a leading space, so every number takes two
					// characters and the columns line up in the saved list.
					if(intNumber1 < 10) {
						padNumber1 = " ";
					}
					if(intNumber2 < 10) {
						padNumber2 = " ";
					}
					if(intNumber3 < 10) {
						padNumber3 = " ";
					}
					if(intNumber4 < 10) {
						padNumber4 = " ";
					}
					if(intNumber5 < 10) {
						padNumber5 = " ";
					}
					if(intNumber6 < 10) {
						padNumber6 = " ";
					}
					if(intNumber7 < 10) {
						padNumber7 = " ";
					}
					// Joins the padded values with single spaces. For example, 3, 12, 7, 45, 20,
					// 9, 31 gives " 3 12  7 45 20  9 31": twenty characters, seven two-character
					// fields plus six separators.
					String strGrille = padNumber1 + Integer.toString(intNumber1) + " " + padNumber2 + Integer.toString(intNumber2) + " " + padNumber3 + Integer.toString(intNumber3) + " " + padNumber4 + Integer.toString(intNumber4) + " " + padNumber5 + Integer.toString(intNumber5) + " " + padNumber6 + Integer.toString(intNumber6) + " " + padNumber7 + Integer.toString(intNumber7);
					// The game label, the formatted numbers and today's date, built from the
					// current time in milliseconds, form the row.
					Grille grille = new Grille("OZ Lotto", strGrille, new Date(new java.util.Date().getTime()));
					// The adapter returns the new row key, or -1 when the insert fails. Only
					// success sets alreadySaved, so a failed save can be retried.
					long keyGrille = myDBAdapter.insertGrille(grille);
					if (keyGrille != -1)
					{
						alreadySaved = true;
						// Uses the clicked view's context, which is this activity, so the dialog
						// attaches to this window.
						final Dialog d = new Dialog(v.getContext());
						d.setTitle("Saved");
						d.show();
						// The Handler is created on the UI thread, so the close runs on that
						// thread after 2000 ms. The other two dialogs in this handler close the
						// same way.
						new Handler().postDelayed(new Runnable() {
			    			public void run() {
			    				d.cancel();
			    				d.dismiss();
			    			}
			    		}, 2000);
					}
					else {
						//Error when saving
						final Dialog d = new Dialog(v.getContext());
						// Shown when the insert returned -1; alreadySaved stays false so the user
						// can press save again.
						d.setTitle("Error when saving");
						d.show();
						new Handler().postDelayed(new Runnable() {
			    			public void run() {
			    				d.cancel();
			    				d.dismiss();
			    			}
			    		}, 2000);
					}
				}
				else
				{
					//Already saved
					final Dialog d = new Dialog(v.getContext());
					// Shown when the set is unchanged since the last successful save; nothing is
					// written.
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
        
        // First draw when the screen is created. Same rule as the refresh handlers: every slot
        // must differ from the other six current values. Since all fields start at 0 and draws are
        // from 1 to 45, slot 1 never needs a retry here.
        do
        {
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
        
        // Sorts the set and writes it back so that slot 1 holds the smallest value and slot 7 the
        // largest. For example, 31, 4, 18, 45, 2, 9, 27 becomes 2, 4, 9, 18, 27, 31, 45.
        buttonOrder.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The values are copied into a local array, so sorting does not touch the fields
				// until each one is reassigned below.
				int[] list_int = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6, intNumber7};
				Arrays.sort(list_int);
				number1.setText(Integer.toString(list_int[0]));
				intNumber1 = list_int[0];
				number2.setText(Integer.toString(list_int[1]));
				intNumber2 = list_int[1];
				number3.setText(Integer.toString(list_int[2]));
				intNumber3 = list_int[2];
				number4.setText(Integer.toString(list_int[3]));
				intNumber4 = list_int[3];
				number5.setText(Integer.toString(list_int[4]));
				intNumber5 = list_int[4];
				number6.setText(Integer.toString(list_int[5]));
				intNumber6 = list_int[5];
				number7.setText(Integer.toString(list_int[6]));
				intNumber7 = list_int[6];
				// Reordering changes the saved string even though the numbers are the same, so the
				// sorted set may be stored as a new row.
				alreadySaved = false;
			}
        	
        });
        buttonResults = (Button)this.findViewById(R.id.button_results);
        buttonResults.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// ACTION_VIEW on an https URI hands the results page to whatever app handles web
				// links, usually a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://thelott.com/oz-lotto/results"));
				startActivity(browserIntent);
			}
        	
        });
        buttonSavedGrille = (Button)this.findViewById(R.id.button_savedgrille);
        buttonSavedGrille.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Opens the list of stored sets; this activity stays on the back stack under it.
				Intent savedGrilleIntent = new Intent(AuOZLottoActivity.this, SavedGrillesActivity.class);
				startActivity(savedGrilleIntent);
			}
        	
        });
    }

    @Override    
    public void onDestroy() {    
    	// The adapter opened in onCreate is closed here, so no save can run after the activity is
    	// destroyed.
    	super.onDestroy();  
    	// On ferme la base de données.
    	myDBAdapter.close();    
    }

    // Random number between 1 and 45
    private double createNumber()
    {
    	// Math.random() is in [0, 1). Multiplied by 45 and floored, it gives 0 to 44, so the
    	// result is 1 to 45 inclusive. For example, 0.99 × 45 = 44.55, which floors to 44 and
    	// gives 45.
    	return 1 + Math.floor(Math.random() * 45);
    }

}
