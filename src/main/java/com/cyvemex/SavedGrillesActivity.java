/*
 * Lists the saved lottery grids from the database as rows of separate number cells, and lets the
 * user delete a grid, email all grids, or enter draw results and see which numbers match. onCreate
 * reads every row from the cursor once into mylist, a list of maps keyed "game",
 * "grille_num1".."grille_num7", "grille_add1" and "grille_add2". That same list backs the display
 * adapter, the email body and the checking adapter. checkGrilles replaces the list's adapter with
 * one that colours each cell from the values typed into the result form. The delete handler
 * removes the entry at the same index from three parallel lists, so those lists must stay in step.
 */
package com.cyvemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen showing saved grids; the database connection opened in onCreate stays open until
 * onDestroy.
 */
public class SavedGrillesActivity extends Activity{
	private ListView myListView;
	/**
	 * Adapter currently attached to myListView; checkGrilles swaps it, so the delete handler
	 * always notifies whichever adapter is showing.
	 */
	private SimpleAdapter simpleAdapter;
	private MyDBAdapter myDBAdapter;
	/**
	 * Cursor over all saved grids, read once during onCreate and left to the activity to manage.
	 */
	private Cursor grillesCursor;
	/**
	 * Parallel to grilleItemsID and mylist: index i in each refers to the same database row,
	 * because all three are filled in one loop.
	 */
	private ArrayList<String> grilleItems;
	/**
	 * Row ids kept as strings and parsed back to long when a row is deleted.
	 */
	private ArrayList<String> grilleItemsID;
	private ArrayAdapter<String> aa;
	/**
	 * One map per grid, keyed by the names the adapters bind to the row cells; missing positions
	 * hold "" so no bound value is null.
	 */
	private ArrayList<HashMap<String, String>> mylist;
	private Button buttonOpen;
	private Button buttonCheck;
	private Button buttonEmail;
	/**
	 * Container for the result-entry form; hidden until the open button is pressed.
	 */
	private RelativeLayout relativeLayoutOpen;

	/**
	 * Analytics tracker obtained from the application object; used here for a single screen-view
	 * hit.
	 */
	private Tracker mTracker;
	private GoogleAnalytics sAnalytics;
	
	/**
	 * Builds the whole screen in one pass: analytics, banner ad, buttons, then loads every saved
	 * grid into mylist and binds it to the list. Views must be looked up after setContentView, and
	 * mylist must exist before the email button can be pressed, which holds because onCreate
	 * finishes before any click is handled.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.main);


    	//Google Analytics
		mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();
		// Sends one screen-view hit each time the activity is created, including after recreation.
		mTracker.setScreenName("/SavedGrillesActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		

    	// Initialises the ads SDK before the banner below requests its first ad.
    	MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		//display banner advertising
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
    	
        myListView = (ListView) findViewById(R.id.myListView);        
       
        buttonOpen = (Button) findViewById(R.id.button_open);
        buttonCheck = (Button) findViewById(R.id.button_check);
        buttonEmail = (Button) findViewById(R.id.button_email);
        
        relativeLayoutOpen = (RelativeLayout) findViewById(R.id.relativeLayoutCheck);
        // The form and the check button start hidden together and are always toggled together by
        // the open button.
        relativeLayoutOpen.setVisibility(View.GONE);//Hide the form
        buttonCheck.setVisibility(View.GONE);//Hide the button
        
        //Open button
        buttonOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Visibility of the form is the only toggle state; the button label is switched to
				// match it on each press.
				if(View.GONE == relativeLayoutOpen.getVisibility()){
					relativeLayoutOpen.setVisibility(View.VISIBLE);//Show the form
					buttonCheck.setVisibility(View.VISIBLE);//Show the button
					buttonOpen.setText("Close Results");
				}else{
					relativeLayoutOpen.setVisibility(View.GONE);//Hide the form
					buttonCheck.setVisibility(View.GONE);//Hide the button
					buttonOpen.setText("Enter results");
				}
			}
		});
        
        //Check button
        buttonCheck.setOnClickListener(new View.OnClickListener() {
			// Each press rebuilds the checking adapter from the form's current values.
			public void onClick(View v) {
				//Check the form
				checkGrilles();
			}
		});
        
        //Mail Button
        buttonEmail.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		// Plain-text share intent, offered through a chooser so the user can pick any app
        		// that handles it.
        		Intent i = new Intent(Intent.ACTION_SEND);  
        		i.setType("text/plain");
        		i.putExtra(Intent.EXTRA_EMAIL, new String[] { ""});
        		i.putExtra(Intent.EXTRA_SUBJECT, "Numbers from Lottery random numbers");
        		String tempString = "";
        		// One line per grid, "game: n1 n2 n3 n4 n5 n6 n7 a1 a2". Missing positions are "",
        		// so a grid "5 12 33" under game G gives "G: 5 12 33" followed by six spaces and a
        		// newline. The string is built by repeated concatenation, so cost grows with the
        		// square of the number of grids.
        		for(int k=0; k<mylist.size(); k++){
        			tempString += mylist.get(k).get("game")+": "+mylist.get(k).get("grille_num1")+" "+mylist.get(k).get("grille_num2")+" "+mylist.get(k).get("grille_num3")+" "+mylist.get(k).get("grille_num4")+" "+mylist.get(k).get("grille_num5")+" "+mylist.get(k).get("grille_num6")+" "+mylist.get(k).get("grille_num7")+" "+mylist.get(k).get("grille_add1")+" "+mylist.get(k).get("grille_add2")+"\n" ;
        		}
        		i.putExtra(Intent.EXTRA_TEXT, tempString);
        		// createChooser throws ActivityNotFoundException when nothing can handle the
        		// intent; the user then gets a short toast instead of a crash.
        		try {  
        		    startActivity(Intent.createChooser(i, "Send mail..."));  
        		} catch (android.content.ActivityNotFoundException ex) {  
        		    Toast.makeText(SavedGrillesActivity.this, 
        		    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        		}  
        	}
        	
        });
        
        // Create the array lists of saved grid lines and their row ids
		grilleItems = new ArrayList<String>();
		// Both lists are created here and cleared below before filling, so they start empty even
		// if this code runs again.
		grilleItemsID = new ArrayList<String>();

		// Open the database
		myDBAdapter = new MyDBAdapter(this);
		// The database must be open before the cursor query; it is closed in onDestroy.
		myDBAdapter.open();
		grillesCursor = myDBAdapter.getAllGrillesCursor();
		// Hands the cursor's lifecycle to the activity so it is deactivated and requeried with the
		// activity's state changes.
		startManagingCursor(grillesCursor);
		
		grilleItems.clear();
		grilleItemsID.clear();
		mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;
		// moveToFirst returns false on an empty table, so no rows are added and the list shows
		// nothing.
		if (grillesCursor.moveToFirst()) {
			do {
				// Get the results and add them to the grilleItems array
				String game = grillesCursor.getString(MyDBAdapter.COLUMN_GAME);
				long when = grillesCursor.getLong(MyDBAdapter.COLUMN_CREATION_DATE);
				String grille = grillesCursor.getString(MyDBAdapter.COLUMN_GRILLE);
				String grilleID = grillesCursor.getString(MyDBAdapter.COLUMN_ID);
				grilleItems.add(game+"    "+grille);
				grilleItemsID.add(grilleID);
				
				// Splitting on a single space yields empty tokens wherever spaces repeat; for
				// example "5  12 33" gives ["5", "", "12", "33"], and the loop below keeps only
				// [5, 12, 33].
				String [] separated = grille.split(" ");
				ArrayList<String> separatedArray = new ArrayList<String>();
				for(int m=0; m<separated.length; m++){
					if(!"".equals(separated[m])){
						separatedArray.add(separated[m]);
					}
				}
								
				item = new HashMap<String, String>();
				item.put( "game", game);
				// Only the first nine tokens are kept: tokens 1 to 7 go to grille_num1..7 and
				// tokens 8 and 9 go to grille_add1 and grille_add2. Any later tokens are dropped,
				// and missing ones become "". A "-" token is stored like any number and only gains
				// meaning in checkGrilles.
				if(separatedArray.size()>0)item.put( "grille_num1", separatedArray.get(0));else item.put( "grille_num1", "");
				if(separatedArray.size()>1)item.put( "grille_num2", separatedArray.get(1));else item.put( "grille_num2", "");
				if(separatedArray.size()>2)item.put( "grille_num3", separatedArray.get(2));else item.put( "grille_num3", "");
				if(separatedArray.size()>3)item.put( "grille_num4", separatedArray.get(3));else item.put( "grille_num4", "");
				if(separatedArray.size()>4)item.put( "grille_num5", separatedArray.get(4));else item.put( "grille_num5", "");
				if(separatedArray.size()>5)item.put( "grille_num6", separatedArray.get(5));else item.put( "grille_num6", "");
	       		if(separatedArray.size()>6)item.put( "grille_num7", separatedArray.get(6));else item.put( "grille_num7", "");
	       		if(separatedArray.size()>7)item.put( "grille_add1", separatedArray.get(7));else item.put( "grille_add1", "");
	       		if(separatedArray.size()>8)item.put( "grille_add2", separatedArray.get(8));else item.put( "grille_add2", "");	    		
	       		// Added in the same iteration as grilleItems and grilleItemsID, which keeps the
	       		// three lists index-aligned.
	       		mylist.add(item);
			} while(grillesCursor.moveToNext());
		}
		
		
		
		
		
		// **** display all grilles ****
		simpleAdapter = new SimpleAdapter(this, mylist, R.layout.row,
                new String[] { "game", "grille_num1", "grille_num2", "grille_num3", "grille_num4", "grille_num5", "grille_num6", "grille_num7", "grille_add1", "grille_add2" }, 
                new int[] { R.id.row_game, R.id.row_grille_num1, R.id.row_grille_num2, R.id.row_grille_num3, R.id.row_grille_num4, R.id.row_grille_num5, R.id.row_grille_num6, R.id.row_grille_num7, R.id.row_grille_num8, R.id.row_grille_num9 });
		
		
		// The ten keys bind in order to the ten cell ids, so grille_add1 and grille_add2 appear in
		// the row_grille_num8 and row_grille_num9 cells.
		myListView.setAdapter(simpleAdapter);
		
		
				
		// Add an AdapterView.OnItemClickListener
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Tapping a row asks for confirmation before deleting that grid; position is the row's
			// index in mylist and in the two parallel lists.
			public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
				//delete entry from list view 
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage("Delete ? ")
		    		.setCancelable(false)
		    		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int id) {
		    				// The lists are changed only when the database reports a successful
		    				// delete. Removing the same index from all three keeps them aligned,
		    				// and notifying the current adapter redraws the list, including the
		    				// checking adapter if one is attached.
		    				if(myDBAdapter.removeGrille(Long.parseLong(grilleItemsID.get(position)))){
		    					grilleItems.remove(position);
		    					grilleItemsID.remove(position);
		    					mylist.remove(position);
		    					simpleAdapter.notifyDataSetChanged();
		    				}
		    				// Closes the dialog whether or not the delete succeeded.
		    				dialog.cancel();
		    			}
		    		})
	    			.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int id) {
	    					dialog.cancel();
	    				}
	    			});
		
				// show() builds the dialog itself, so the result of create() is not needed.
				builder.create(); 
				builder.show();
			}
			
		});

        
    }
	
	/**
	 * Replaces the list adapter with one that colours cells by comparing them with the form's
	 * fields. The fields are looked up once here but read inside getView, so every row bound
	 * later, for example while scrolling, uses whatever text the fields hold at that moment.
	 */
	private void checkGrilles(){
		EditText edit1Num1 = (EditText) findViewById(R.id.edit1);
        EditText edit1Num2 = (EditText) findViewById(R.id.edit2);
        EditText edit1Num3 = (EditText) findViewById(R.id.edit3);
        EditText edit1Num4 = (EditText) findViewById(R.id.edit4);
        EditText edit1Num5 = (EditText) findViewById(R.id.edit5);
        EditText edit1Num6 = (EditText) findViewById(R.id.edit6);
        EditText edit1Num7 = (EditText) findViewById(R.id.edit7);
        EditText etoileNum1 = (EditText) findViewById(R.id.etoile1);
        EditText etoileNum2 = (EditText) findViewById(R.id.etoile2);
        
        // Numbers matching the entered results are shown in gold; numbers after a "-" separator
        // are additional numbers and are compared with the star fields instead
        SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, mylist, R.layout.row,
                new String[] { "game", "grille_num1", "grille_num2", "grille_num3", "grille_num4", "grille_num5", "grille_num6", "grille_num7", "grille_add1", "grille_add2" }, 
                new int[] { R.id.row_game, R.id.row_grille_num1, R.id.row_grille_num2, R.id.row_grille_num3, R.id.row_grille_num4, R.id.row_grille_num5, R.id.row_grille_num6, R.id.row_grille_num7, R.id.row_grille_num8, R.id.row_grille_num9 })
		{
			// super.getView fills the cell texts from mylist first, then each cell's background is
			// chosen. Every branch sets a background, gold or black, so a recycled row never keeps
			// the colour of the row it showed before.
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				if (view == null) {
					LayoutInflater inflater = getLayoutInflater();
					view = inflater.inflate(R.layout.row, parent, false);
				}
				
				// Set once a "-" cell is seen; every cell after it is compared with the two star
				// fields instead of the seven number fields.
				boolean aux_star = false;
				TextView grilleCell = (TextView) view.findViewById(R.id.row_grille_num1);
				// The first three cells are never treated as the separator: a "-" there just stays
				// black and does not set aux_star.
				if(!"".equals(grilleCell.getText().toString()) && !"-".equals(grilleCell.getText().toString())) {
					if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
						grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					grilleCell.setBackgroundResource(R.drawable.btn_black_num);
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num2);
				if(!"".equals(grilleCell.getText().toString()) && !"-".equals(grilleCell.getText().toString())) {
					if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
						grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					grilleCell.setBackgroundResource(R.drawable.btn_black_num);
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num3);
				if(!"".equals(grilleCell.getText().toString()) && !"-".equals(grilleCell.getText().toString())) {
					if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
						grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					grilleCell.setBackgroundResource(R.drawable.btn_black_num);
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num4);
				// From the fourth cell on, "-" marks the start of the additional numbers. For a
				// grid "1 2 3 4 5 - 6 7", the "-" is in cell 6, so cells 7 and 8 holding 6 and 7
				// are matched against the star fields.
				if("-".equals(grilleCell.getText().toString())) {//I have reached additional cells
					grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					aux_star = true;
				}else if(!"".equals(grilleCell.getText().toString())) {
					if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
						grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}  
				}else {
					grilleCell.setBackgroundResource(R.drawable.btn_black_num);
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num5);
				// Once past the separator, a non-empty cell turns gold only if it equals either
				// star field; an empty cell stays black. Comparison is by exact text, so "07" does
				// not match "7".
				if(aux_star) {
					if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(etoileNum1.getText().toString()) || grilleCell.getText().toString().equals(etoileNum2.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					// A second "-" after the first is never tested, since aux_star is already
					// true; it is compared with the star fields like any other value and stays
					// black unless a star field holds "-".
					if("-".equals(grilleCell.getText().toString())) {
						aux_star = true;
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}else if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num6);
				if(aux_star) {
					if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(etoileNum1.getText().toString()) || grilleCell.getText().toString().equals(etoileNum2.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					if("-".equals(grilleCell.getText().toString())) {
						aux_star = true;
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}else if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num7);
				if(aux_star) {
					if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(etoileNum1.getText().toString()) || grilleCell.getText().toString().equals(etoileNum2.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					if("-".equals(grilleCell.getText().toString())) {
						aux_star = true;
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}else if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num8);
				if(aux_star) {
					if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(etoileNum1.getText().toString()) || grilleCell.getText().toString().equals(etoileNum2.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					if("-".equals(grilleCell.getText().toString())) {
						aux_star = true;
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}else if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}
				grilleCell = (TextView) view.findViewById(R.id.row_grille_num9);
				if(aux_star) {
					if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(etoileNum1.getText().toString()) || grilleCell.getText().toString().equals(etoileNum2.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}else {
					if("-".equals(grilleCell.getText().toString())) {
						aux_star = true;
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}else if(!"".equals(grilleCell.getText().toString())) {
						if(grilleCell.getText().toString().equals(edit1Num1.getText().toString()) || grilleCell.getText().toString().equals(edit1Num2.getText().toString()) || grilleCell.getText().toString().equals(edit1Num3.getText().toString()) || grilleCell.getText().toString().equals(edit1Num4.getText().toString()) || grilleCell.getText().toString().equals(edit1Num5.getText().toString()) || grilleCell.getText().toString().equals(edit1Num6.getText().toString()) || grilleCell.getText().toString().equals(edit1Num7.getText().toString())) {
							grilleCell.setBackgroundResource(R.drawable.btn_gold_num);
						}else {
							grilleCell.setBackgroundResource(R.drawable.btn_black_num);
						}  
					}else {
						grilleCell.setBackgroundResource(R.drawable.btn_black_num);
					}
				}
				
				// The row view returned here is the recycled or newly created one, now with both
				// its texts and backgrounds updated.
				return view;
			}
		};
		
		// Keeping the new adapter in the field lets the delete handler notify the adapter that is
		// actually displayed.
		simpleAdapter = simpleAdapter2;
		myListView.setAdapter(simpleAdapter);
	}

	public void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate; super.onDestroy runs first, after the activity
		// has already let go of its managed cursor.
		myDBAdapter.close();
	}
}
