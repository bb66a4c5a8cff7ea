/*
 * Runs a six-number lottery picker screen with numbers drawn from 1 to 45, and lets the user
 * redraw, sort and save them. The six int fields are the shared state: the views, the listeners
 * and the save handler all read or write them. onCreate sends an analytics screen view, loads a
 * banner ad, opens the database adapter, wires every listener and then draws an initial set of six
 * numbers. The save handler pads the numbers into one fixed-width string and stores it with the
 * current date through the adapter. A flag blocks saving the same grid twice until the numbers
 * change again.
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

public class SgpTotoActivity extends Activity {
	private MyDBAdapter myDBAdapter;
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
	private Button buttonOrder;
	private Button buttonSaveGrille;
	private Button buttonResults;
	private Button buttonSavedGrille;
	private Button button1;
	/**
	 * The current six numbers shown on screen. They are 0 until the first draw in onCreate and 1
	 * to 45 after it, and every draw loop keeps the six distinct.
	 */
	private int intNumber1 = 0; private int intNumber2 = 0; private int intNumber3 = 0; private int intNumber4 = 0; private int intNumber5 = 0; private int intNumber6 = 0;
	/**
	 * True only after a successful insert of the current grid. Every redraw and every sort sets it
	 * back to false so the changed grid can be saved again.
	 */
	private boolean alreadySaved = false;
	private GoogleAnalytics sAnalytics;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgp_toto);

		// Google Analytics
		// Obtain the shared Tracker instance.
		mTracker = ((LotteryApplication)this.getApplication()).getDefaultTracker();
		// The screen name is set on the tracker before the hit is built, so the screen view is
		// reported under this name.
		mTracker.setScreenName("/SgpTotoActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
	    
		//Google AdMob - Banner view
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		buttonResults = (Button) this.findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open link
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.singaporepools.com.sg/en/product/Pages/toto_results.aspx"));
				startActivity(browserIntent);
			}
		});	
		
		buttonSavedGrille = (Button) this.findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(SgpTotoActivity.this, SavedGrillesActivity.class);
				SgpTotoActivity.this.startActivity(myIntent);
			}
		});

		// initDatabase
		myDBAdapter = new MyDBAdapter(this);
		// The adapter is opened here and closed in onDestroy. It must be open before any save
		// click, because the save handler calls insertGrille on it directly.
		myDBAdapter.open();

		number1 = (TextView) this.findViewById(R.id.number1); number1_refresh = (ImageButton) this.findViewById(R.id.number1_refresh); number2 = (TextView) this.findViewById(R.id.number2); number2_refresh = (ImageButton) this.findViewById(R.id.number2_refresh);
		number3 = (TextView) this.findViewById(R.id.number3); number3_refresh = (ImageButton) this.findViewById(R.id.number3_refresh); number4 = (TextView) this.findViewById(R.id.number4); number4_refresh = (ImageButton) this.findViewById(R.id.number4_refresh);
		number5 = (TextView) this.findViewById(R.id.number5); number5_refresh = (ImageButton) this.findViewById(R.id.number5_refresh); number6 = (TextView) this.findViewById(R.id.number6); number6_refresh = (ImageButton) this.findViewById(R.id.number6_refresh);
                buttonOrder = (Button) this.findViewById(R.id.button_order); buttonSaveGrille = (Button) this.findViewById(R.id.button_savegrille); button1 = (Button) this.findViewById(R.id.button_1);
		
		// Redraws all six numbers in slot order and marks the grid as unsaved.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				intNumber1 = (int)createNumber();
				number1.setText(Integer.toString(intNumber1));
				// Each draw is repeated until it differs from the other five fields as they are at
				// that moment. That includes the later slots, which still hold their old values
				// until they are redrawn themselves.
				do {
					intNumber2 = (int)createNumber();
				} while(intNumber2==intNumber1||intNumber2==intNumber3||intNumber2==intNumber4||intNumber2==intNumber5||intNumber2==intNumber6);
				number2.setText(Integer.toString(intNumber2));
				do {
					intNumber3 = (int)createNumber();
				} while(intNumber3==intNumber1||intNumber3==intNumber2||intNumber3==intNumber4||intNumber3==intNumber5||intNumber3==intNumber6);
				number3.setText(Integer.toString(intNumber3));
				do {
					intNumber4 = (int)createNumber();
				} while(intNumber4==intNumber1||intNumber4==intNumber2||intNumber4==intNumber3||intNumber4==intNumber5||intNumber4==intNumber6);
				number4.setText(Integer.toString(intNumber4));
				do {
					intNumber5 = (int)createNumber();
				} while(intNumber5==intNumber1||intNumber5==intNumber2||intNumber5==intNumber3||intNumber5==intNumber4||intNumber5==intNumber6);
				number5.setText(Integer.toString(intNumber5));
				do {
					intNumber6 = (int)createNumber();
				} while(intNumber6==intNumber1||intNumber6==intNumber2||intNumber6==intNumber3||intNumber6==intNumber4||intNumber6==intNumber5);
				number6.setText(Integer.toString(intNumber6));
			}
		});	
		
		// Each refresh button redraws only its own slot. It rejects any value already held by the
		// other five, so the grid stays free of duplicates.
		number1_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber1 = (int)createNumber();
				} while(intNumber1==intNumber2||intNumber1==intNumber3||intNumber1==intNumber4||intNumber1==intNumber5||intNumber1==intNumber6);
				number1.setText(Integer.toString(intNumber1));
			}
		});		
		number2_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber2 = (int)createNumber();
				} while(intNumber2==intNumber1||intNumber2==intNumber3||intNumber2==intNumber4||intNumber2==intNumber5||intNumber2==intNumber6);
				number2.setText(Integer.toString(intNumber2));
			}
		});		
		number3_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber3 = (int)createNumber();
				} while(intNumber3==intNumber1||intNumber3==intNumber2||intNumber3==intNumber4||intNumber3==intNumber5||intNumber3==intNumber6);
				number3.setText(Integer.toString(intNumber3));
			}
		});		
		number4_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber4 = (int)createNumber();
				} while(intNumber4==intNumber1||intNumber4==intNumber2||intNumber4==intNumber3||intNumber4==intNumber5||intNumber4==intNumber6);
				number4.setText(Integer.toString(intNumber4));
			}
		});		
		number5_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber5 = (int)createNumber();
				} while(intNumber5==intNumber1||intNumber5==intNumber2||intNumber5==intNumber3||intNumber5==intNumber4||intNumber5==intNumber6);
				number5.setText(Integer.toString(intNumber5));
			}
		});		
		number6_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alreadySaved = false;
				do {
					intNumber6 = (int)createNumber();
				} while(intNumber6==intNumber1||intNumber6==intNumber2||intNumber6==intNumber3||intNumber6==intNumber4||intNumber6==intNumber5);
				number6.setText(Integer.toString(intNumber6));
			}
		});	
		
		// Saving only happens while alreadySaved is false. Otherwise an "Already saved" notice is
		// shown and nothing is written.
		buttonSaveGrille.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Save current grille
				if (alreadySaved == false) {
					String space1 = ""; String space2 = ""; String space3 = ""; String space4 = ""; String space5 = ""; String space6 = "";
					// Numbers below 10 get a leading space so every number takes two characters.
					// For example 3, 12, 7, 25, 40, 45 becomes " 3 12  7 25 40 45", which is
					// always 17 characters long.
					if (intNumber1 < 10) {
						space1 = " ";
					}
					if (intNumber2 < 10) {
						space2 = " ";
					}
					if (intNumber3 < 10) {
						space3 = " ";
					}
					if (intNumber4 < 10) {
						space4 = " ";
					}
					if (intNumber5 < 10) {
						space5 = " ";
					}
					if (intNumber6 < 10) {
						space6 = " ";
					}
					String letters = space1 + Integer.toString(intNumber1) + " " + space2 + Integer.toString(intNumber2) + " " + space3
									+ Integer.toString(intNumber3) + " " + space4 + Integer.toString(intNumber4) + " " + space5
									+ Integer.toString(intNumber5) + " " + space6 + Integer.toString(intNumber6);
					// The grid is stored with a "TOTO" label and today's date. The date is built
					// from the current epoch milliseconds.
					Grille mGrille = new Grille("TOTO", letters, new Date(new java.util.Date().getTime()));
					// insertGrille returning -1 is treated as a failed write. In that case
					// alreadySaved stays false so the user can try again.
					if (myDBAdapter.insertGrille(mGrille)==-1) {
						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Error when saving");
						dialog.show();
						// The Handler is created on the UI thread. The posted Runnable therefore
						// runs on the main thread and closes the notice after 2000 ms without any
						// user action.
						Handler handler = new Handler();
					    handler.postDelayed(new Runnable() {
					        public void run() {
					            dialog.cancel();
					            dialog.dismiss();
					        }
					    }, 2000);
					} else {
						alreadySaved = true;
						final Dialog dialog = new Dialog(v.getContext());
						dialog.setTitle("Saved");
						dialog.show();
						Handler handler = new Handler();
					    handler.postDelayed(new Runnable() {
					        public void run() {
					            dialog.cancel();
					            dialog.dismiss();
					        }
					    }, 2000);
					}
				} else {
					final Dialog dialog = new Dialog(v.getContext());
					dialog.setTitle("Already saved");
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

	    // Initial draw, done before the order listener is attached. On the first run the other
	    // fields are still 0, which createNumber never returns, so only earlier slots can cause a
	    // redraw.
	    do {
	    	intNumber1 = (int)createNumber(); 
	    } while(intNumber1==intNumber2||intNumber1==intNumber3||intNumber1==intNumber4||intNumber1==intNumber5||intNumber1==intNumber6); 
	    number1.setText(Integer.toString(intNumber1));
	    do {	
	    	intNumber2 = (int)createNumber(); 
	    } while(intNumber2==intNumber1||intNumber2==intNumber3||intNumber2==intNumber4||intNumber2==intNumber5||intNumber2==intNumber6); 
	    number2.setText(Integer.toString(intNumber2));
	    do {
	    	intNumber3 = (int)createNumber(); 
	    } while(intNumber3==intNumber1||intNumber3==intNumber2||intNumber3==intNumber4||intNumber3==intNumber5||intNumber3==intNumber6);
	    number3.setText(Integer.toString(intNumber3));
	    do {	
	    	intNumber4 = (int)createNumber(); 
	    } while(intNumber4==intNumber1||intNumber4==intNumber2||intNumber4==intNumber3||intNumber4==intNumber5||intNumber4==intNumber6); 
	    number4.setText(Integer.toString(intNumber4));
	    do {	
	    	intNumber5 = (int)createNumber(); 
	    } while(intNumber5==intNumber1||intNumber5==intNumber2||intNumber5==intNumber3||intNumber5==intNumber4||intNumber5==intNumber6); 
	    number5.setText(Integer.toString(intNumber5));
	    do {
	    	intNumber6 = (int)createNumber(); 
	    } while(intNumber6==intNumber1||intNumber6==intNumber2||intNumber6==intNumber3||intNumber6==intNumber4||intNumber6==intNumber5); 
	    number6.setText(Integer.toString(intNumber6));
		
		// Sorts the six numbers in ascending order and writes them back to both the views and the
		// fields. This keeps the fields in step with the screen, so a later refresh or save sees
		// the sorted order.
		buttonOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int[] numbers = {intNumber1, intNumber2, intNumber3, intNumber4, intNumber5, intNumber6};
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
				number6.setText(Integer.toString(numbers[5]));
				intNumber6 = numbers[5];
				// A sorted grid produces a different saved string, so it counts as unsaved.
				alreadySaved = false;
			}
		});		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the adapter opened in onCreate.
		myDBAdapter.close();
	}
	
	//Fct create number
	private double createNumber(){
		// Math.random gives a value in [0, 1). Multiplying by 45 and adding 1 gives [1, 46), and
		// floor turns that into an integer from 1 to 45. For example, 0 gives 1 and 0.999 gives
		// floor(45.955) = 45.
		return Math.floor(Math.random()*45+1);
	}
}
