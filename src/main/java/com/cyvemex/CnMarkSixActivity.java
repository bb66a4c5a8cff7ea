/*
 * Runs a screen that draws six distinct numbers from 1 to 49 and shows them in six text views. The
 * user can redraw all six or one of them, sort them, save them through MyDBAdapter, open a results
 * page in the browser or open SavedGrillesActivity. The six int fields are the shared state: every
 * handler reads and rewrites them, and each draw loop retries until its value differs from the
 * other five. alreadySaved ties the handlers together: it is set only after a successful insert
 * and cleared by every change to the numbers, so one set is stored at most once.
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

public class CnMarkSixActivity extends Activity
{
	/**
	 * Opened in onCreate before any click handler can run, and closed in onDestroy, so inserts
	 * from the save handler always see an open adapter.
	 */
	private MyDBAdapter myDBAdapter;
	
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
	
	private Button buttonOrder;
	private Button buttonSaveGrille;
	private Button button1;
	private Button buttonResults;
	private Button buttonSavedGrille;
	
	// Numbers can't be the same
	private int intNumber1 = 0;
	private int intNumber2 = 0;
	private int intNumber3 = 0;
	private int intNumber4 = 0;
	private int intNumber5 = 0;
	private int intNumber6 = 0;
	
	/**
	 * True only after the six numbers now shown were inserted. Every redraw, single refresh or
	 * sort sets it back to false, and the save handler checks it to refuse inserting the same set
	 * twice.
	 */
	private boolean alreadySaved = false;
	
	private GoogleAnalytics sAnalytics;
	/**
	 * Taken from the application object, so all screens share one tracker; this screen sends one
	 * screen-view hit per onCreate.
	 */
	private Tracker mTracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cn_mark_six);
		
		// Obtain the shared Tracker instance.
		LotteryApplication application = (LotteryApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("/CnMarkSixActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Set up database
		myDBAdapter = new MyDBAdapter(this);
		// Must run before the save handler can be pressed, since insertGrille is called on this
		// adapter without reopening it.
		myDBAdapter.open();
		
		// Set up ImageButtons and TextViews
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
		
		// Set up buttons
		buttonOrder = (Button) findViewById(R.id.button_order);
		buttonSaveGrille = (Button) findViewById(R.id.button_savegrille);
		button1 = (Button) findViewById(R.id.button_1);
		
		// Redraws the whole set; the stored set becomes unsaved again.
		button1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					// The first number needs no check because numbers two to six are redrawn next,
					// each against every number already drawn in this pass. Comparisons with
					// fields not yet redrawn only reject values that are about to be replaced, so
					// the final six are always distinct.
					intNumber1 = (int) createNumber();
					number1.setText(Integer.toString(intNumber1));
					
					do
					{
						intNumber2 = (int) createNumber();
					}
					while ((intNumber2 == intNumber1) || (intNumber2 == intNumber3)
					|| (intNumber2 == intNumber4) || (intNumber2 == intNumber5)
					|| (intNumber2 == intNumber6));
					number2.setText(Integer.toString(intNumber2));
					
					do
					{
						intNumber3 = (int) createNumber();
					}
					while ((intNumber3 == intNumber1) || (intNumber3 == intNumber2)
					|| (intNumber3 == intNumber4) || (intNumber3 == intNumber5)
					|| (intNumber3 == intNumber6));
					number3.setText(Integer.toString(intNumber3));
					
					do
					{
						intNumber4 = (int) createNumber();
					}
					while ((intNumber4 == intNumber1) || (intNumber4 == intNumber2)
					|| (intNumber4 == intNumber3) || (intNumber4 == intNumber5)
					|| (intNumber4 == intNumber6));
					number4.setText(Integer.toString(intNumber4));
					
					do
					{
						intNumber5 = (int) createNumber();
					}
					while ((intNumber5 == intNumber1) || (intNumber5 == intNumber2)
					|| (intNumber5 == intNumber3) || (intNumber5 == intNumber4)
					|| (intNumber5 == intNumber6));
					number5.setText(Integer.toString(intNumber5));
					
					do
					{
						intNumber6 = (int) createNumber();
					}
					while ((intNumber6 == intNumber1) || (intNumber6 == intNumber2)
					|| (intNumber6 == intNumber3) || (intNumber6 == intNumber4)
					|| (intNumber6 == intNumber5));
					number6.setText(Integer.toString(intNumber6));
					
				}
			});
		
		// Redraws only the first number and keeps the other five.
		number1_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					// Retries until the new value differs from the five kept numbers. At most five
					// of the 49 values are taken, so each try succeeds with probability at least
					// 44/49 and the loop ends quickly.
					do
					{
						intNumber1 = (int) createNumber();
					}
					while ((intNumber1 == intNumber2) || (intNumber1 == intNumber3)
					|| (intNumber1 == intNumber4) || (intNumber1 == intNumber5)
					|| (intNumber1 == intNumber6));
					number1.setText(Integer.toString(intNumber1));
				}
			});
		
		// Each slot's refresh handler uses the same retry rule, excluding the other five current
		// values.
		number2_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					do
					{
						intNumber2 = (int) createNumber();
					}
					while ((intNumber2 == intNumber1) || (intNumber2 == intNumber3)
					|| (intNumber2 == intNumber4) || (intNumber2 == intNumber5)
					|| (intNumber2 == intNumber6));
					number2.setText(Integer.toString(intNumber2));
				}
			});
		
		number3_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					do
					{
						intNumber3 = (int) createNumber();
					}
					while ((intNumber3 == intNumber1) || (intNumber3 == intNumber2)
					|| (intNumber3 == intNumber4) || (intNumber3 == intNumber5)
					|| (intNumber3 == intNumber6));
					number3.setText(Integer.toString(intNumber3));
				}
			});
		
		number4_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					do
					{
						intNumber4 = (int) createNumber();
					}
					while ((intNumber4 == intNumber1) || (intNumber4 == intNumber2)
					|| (intNumber4 == intNumber3) || (intNumber4 == intNumber5)
					|| (intNumber4 == intNumber6));
					number4.setText(Integer.toString(intNumber4));
				}
			});
		
		number5_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					do
					{
						intNumber5 = (int) createNumber();
					}
					while ((intNumber5 == intNumber1) || (intNumber5 == intNumber2)
					|| (intNumber5 == intNumber3) || (intNumber5 == intNumber4)
					|| (intNumber5 == intNumber6));
					number5.setText(Integer.toString(intNumber5));
				}
			});
		
		number6_refresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alreadySaved = false;
					
					do
					{
						intNumber6 = (int) createNumber();
					}
					while ((intNumber6 == intNumber1) || (intNumber6 == intNumber2)
					|| (intNumber6 == intNumber3) || (intNumber6 == intNumber4)
					|| (intNumber6 == intNumber5));
					number6.setText(Integer.toString(intNumber6));
				}
			});
		
		// Saves the current six numbers as one formatted string, unless this exact set was already
		// saved.
		buttonSaveGrille.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					if (alreadySaved == false)
					{
						String leadingSpace1 = "";
						String leadingSpace2 = "";
						String leadingSpace3 = "";
						String leadingSpace4 = "";
						String leadingSpace5 = "";
						String leadingSpace6 = "";
						// Numbers below 10 get one leading space so each takes two characters. For
						// example, 7, 12, 3, 45, 9, 30 becomes " 7 12  3 45  9 30", with the
						// fields kept in their current on-screen order.
						if (intNumber1 < 10)
							leadingSpace1 = " ";
						if (intNumber2 < 10)
							leadingSpace2 = " ";
						if (intNumber3 < 10)
							leadingSpace3 = " ";
						if (intNumber4 < 10)
							leadingSpace4 = " ";
						if (intNumber5 < 10)
							leadingSpace5 = " ";
						if (intNumber6 < 10)
							leadingSpace6 = " ";
							
						String numbers = leadingSpace1 + Integer.toString(intNumber1)
						+ " " + leadingSpace2 + Integer.toString(intNumber2)
						+ " " + leadingSpace3 + Integer.toString(intNumber3)
						+ " " + leadingSpace4 + Integer.toString(intNumber4)
						+ " " + leadingSpace5 + Integer.toString(intNumber5)
						+ " " + leadingSpace6 + Integer.toString(intNumber6);
						
						java.util.Date date = new java.util.Date();
						// The imported Date is java.sql.Date, so the current time is read through
						// the fully qualified java.util.Date and passed on as milliseconds.
						Date sqlDate = new Date(date.getTime());
						
						Grille singleGrille = new Grille("Mark Six", numbers, sqlDate);
						// A return of -1 is treated as failure, and alreadySaved stays false so
						// the user can press save again.
						long rowId = myDBAdapter.insertGrille(singleGrille);
						
						if (rowId == -1)
						{
							final Dialog dialog = new Dialog(view.getContext());
							dialog.setTitle("Error when saving");
							dialog.show();
							
							// The Handler is created in a click handler on the main thread, so it
							// posts to the main looper and closes the dialog on the UI thread
							// after 2000 ms.
							new Handler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										dialog.cancel();
										dialog.dismiss();
									}
								}, 2000);
						}
						else
						{
							// Set only on success, so a failed insert never blocks a retry.
							alreadySaved = true;
							
							final Dialog dialog = new Dialog(view.getContext());
							dialog.setTitle("Saved");
							dialog.show();
							
							new Handler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										dialog.cancel();
										dialog.dismiss();
									}
								}, 2000);
						}
					}
					else
					{
						// The set shown is already stored; the user only sees a short notice and
						// nothing is inserted.
						final Dialog dialog = new Dialog(view.getContext());
						dialog.setTitle("Already saved");
						dialog.show();
						
						new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									dialog.cancel();
									dialog.dismiss();
								}
							}, 2000);
					}
				}
			});
		
		// Initial draw when the screen is created. All fields start at 0 and createNumber never
		// returns 0, so the first number is accepted on its first try and each later one is
		// checked against those drawn before it.
		do
		{
			intNumber1 = (int) createNumber();
		}
		while ((intNumber1 == intNumber2) || (intNumber1 == intNumber3)
		|| (intNumber1 == intNumber4) || (intNumber1 == intNumber5)
		|| (intNumber1 == intNumber6));
		number1.setText(Integer.toString(intNumber1));
		
		do
		{
			intNumber2 = (int) createNumber();
		}
		while ((intNumber2 == intNumber1) || (intNumber2 == intNumber3)
		|| (intNumber2 == intNumber4) || (intNumber2 == intNumber5)
		|| (intNumber2 == intNumber6));
		number2.setText(Integer.toString(intNumber2));
		
		do
		{
			intNumber3 = (int) createNumber();
		}
		while ((intNumber3 == intNumber1) || (intNumber3 == intNumber2)
		|| (intNumber3 == intNumber4) || (intNumber3 == intNumber5)
		|| (intNumber3 == intNumber6));
		number3.setText(Integer.toString(intNumber3));
		
		do
		{
			intNumber4 = (int) createNumber();
		}
		while ((intNumber4 == intNumber1) || (intNumber4 == intNumber2)
		|| (intNumber4 == intNumber3) || (intNumber4 == intNumber5)
		|| (intNumber4 == intNumber6));
		number4.setText(Integer.toString(intNumber4));
		
		do
		{
			intNumber5 = (int) createNumber();
		}
		while ((intNumber5 == intNumber1) || (intNumber5 == intNumber2)
		|| (intNumber5 == intNumber3) || (intNumber5 == intNumber4)
		|| (intNumber5 == intNumber6));
		number5.setText(Integer.toString(intNumber5));
		
		do
		{
			intNumber6 = (int) createNumber();
		}
		while ((intNumber6 == intNumber1) || (intNumber6 == intNumber2)
		|| (intNumber6 == intNumber3) || (intNumber6 == intNumber4)
		|| (intNumber6 == intNumber5));
		number6.setText(Integer.toString(intNumber6));
		
		buttonOrder.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Copies the six fields into an array so Arrays.sort can put them in ascending
					// order.
					int[] numbersInt = new int[6];
					numbersInt[0] = intNumber1;
					numbersInt[1] = intNumber2;
					numbersInt[2] = intNumber3;
					numbersInt[3] = intNumber4;
					numbersInt[4] = intNumber5;
					numbersInt[5] = intNumber6;
					Arrays.sort(numbersInt);
					
					number1.setText(Integer.toString(numbersInt[0]));
					// The sorted values are written back to the fields as well as the views, so
					// later refreshes and saves use the sorted order. For example, 30, 7, 45, 12,
					// 3, 9 becomes 3, 7, 9, 12, 30, 45 in slots one to six.
					intNumber1 = numbersInt[0];
					number2.setText(Integer.toString(numbersInt[1]));
					intNumber2 = numbersInt[1];
					number3.setText(Integer.toString(numbersInt[2]));
					intNumber3 = numbersInt[2];
					number4.setText(Integer.toString(numbersInt[3]));
					intNumber4 = numbersInt[3];
					number5.setText(Integer.toString(numbersInt[4]));
					intNumber5 = numbersInt[4];
					number6.setText(Integer.toString(numbersInt[5]));
					intNumber6 = numbersInt[5];
					
					// A sorted set gives a different saved string, so it counts as unsaved.
					alreadySaved = false;
				}
			});
		
		buttonResults = (Button) findViewById(R.id.button_results);
		buttonResults.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hands the results URL to any app that handles ACTION_VIEW, normally the
					// browser; this screen stays on the back stack.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://bet.hkjc.com/marksix/Results.aspx?lang=EN"));
					startActivity(browserIntent);
				}
			});
		
		buttonSavedGrille = (Button) findViewById(R.id.button_savedgrille);
		buttonSavedGrille.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Explicit intent to the screen that lists stored sets; this screen stays open
					// underneath.
					Intent intent = new Intent(CnMarkSixActivity.this, SavedGrillesActivity.class);
					startActivity(intent);
				}
			});
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Closes the adapter opened in onCreate once the activity is finished, after the
		// superclass has run its own teardown.
		myDBAdapter.close();
	}
	
	/**
	 * Math.random() lies in [0, 1), so 1 + r * 49 lies in [1, 50) and flooring gives a whole
	 * number from 1 to 49. For example, r = 0.99 gives 49.51, which floors to 49. Callers cast the
	 * result to int.
	 */
	private double createNumber()
	{
		return Math.floor(1 + Math.random() * 49);
	}
}
