/*
 * Start screen that shows a welcome layout and branches on udb.getFirstStart(). A value of 0 sends
 * the user straight to MainActivity. A value of 2 shows the shift-dates hint with the calendar
 * arrow and hides account creation, while other values leave the account button as the layout sets
 * it. Creating an account from that button checks the name, stores the user with theme "blue",
 * builds that user's CDatabase and opens ShiftActivity. The options menu adds further users, hands
 * selecting, deleting, exporting, importing, resetting and help to CDialogs, or opens the online
 * help page.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;

import java.util.List;

public class FirstActivity extends Activity {

	/**
	 * These fields are built at construction with the activity as context; db is opened with a
	 * null user name.
	 */
	CUserDatabase udb = new CUserDatabase(this);
	CFileManager fileManager = new CFileManager(this);
	CDatabase db = new CDatabase(this, null);
	
	/**
	 * Returns the name of the user whose active flag is 1. If several users have it, the last in
	 * the list wins; if none does, it returns null.
	 */
	String getCurrentUser() {
		List<CUser> users = udb.getUsers();
		String activeUser = null;
		for (CUser u : users) {
			if (u.getActive() == 1) {
				activeUser = u.getName();
			}
		}
		return activeUser;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dashboard_welcome);
				
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Read on every start, so the screen follows whatever value is stored at that moment.
		int first = udb.getFirstStart();
		
		TextView greeting = (TextView) findViewById(R.id.dashGreeting);
		ImageView calButton = (ImageView) findViewById(R.id.arrowShowCal);
		Button createAcc = (Button) findViewById(R.id.btnCreateAccount);
		
		// The calendar arrow starts hidden and is shown only in state 2.
		calButton.setVisibility(View.INVISIBLE);
		
		if (first == 2) {
			greeting.setText(this.getResources().getString(R.string.createShiftDates));
			calButton.setVisibility(View.VISIBLE);
			createAcc.setVisibility(View.INVISIBLE);
			
		} 
		
		// The rest of onStart still runs; this activity is finished, so back leaves the main screen.
		if (first == 0) {
			Intent i = new Intent(FirstActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
		
		ImageButton calendar = (ImageButton) findViewById(R.id.btnCalendar);
		calendar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The calendar opens only in state 2; in any other state a tap does nothing.
				if (first == 2) {
					Intent calendarIntent = new Intent(FirstActivity.this, CalendarActivity.class);
					startActivity(calendarIntent);
				}
			}});
		
		ImageButton shift = (ImageButton) findViewById(R.id.btnShift);
		shift.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}});
		
		Button createAccount = (Button) findViewById(R.id.btnCreateAccount);
		createAccount.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(FirstActivity.this);

		    	alert.setTitle(FirstActivity.this.getResources().getString(R.string.createuser));
		    	alert.setMessage(FirstActivity.this.getResources().getString(R.string.createaccount));

		    	// Set an EditText view to get user input 
		    	final EditText input = new EditText(FirstActivity.this);
		    	alert.setView(input);

		    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
		    		String value = input.getText().toString();
		    		
		    		// Names are compared exactly, including case; a match shows a toast and
		    		// nothing is stored.
		    		List<CUser> users = udb.getUsers();
		    		for (CUser u : users) {
		    			if (value.equals(u.getName())) {
		    				Toast.makeText(getApplicationContext(), FirstActivity.this.getResources().getString(R.string.useralreadyexists), Toast.LENGTH_LONG).show();
		    				return;
		    			}
		    		}
		    				    		
		    		// The regex matches empty and whitespace-only input such as "" or "   ", and
		    		// such input is rejected.
		    		boolean isWhitespace = value.matches("^\\s*$");
		    		if (isWhitespace) {
		    			Toast.makeText(getApplicationContext(), FirstActivity.this.getResources().getString(R.string.userinvalid), Toast.LENGTH_LONG).show();
		    			return;
		    		} else {
		    			// addUser gets 1 here, while the menu path passes 0. The CDatabase object
		    			// is not kept, so only what its constructor does for the new name counts.
		    			udb.addUser(value, 1);
		    			udb.setTheme(value, "blue");
		    			new CDatabase(FirstActivity.this, value);
		    			
		    			// After a new account is created, the user goes on to ShiftActivity.
		    			Intent i = new Intent(FirstActivity.this, ShiftActivity.class);
		    			startActivity(i);
		    		}
		    	  }
		    	});

		    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	  public void onClick(DialogInterface dialog, int whichButton) {
		    	    // Canceled.
		    	  }
		    	});

		    	alert.show();
		    				
			}});
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A new CDialogs is built for each menu selection, tied to this activity's db and udb.
		CDialogs customDialogs = new CDialogs(this, db, udb, this);
		switch (item.getItemId()) {
		
		
		// Uses the same duplicate and whitespace checks as the welcome button. Here, though, the
		// user is added with 0, no theme is set, and the screen stays put and shows a toast.
		case R.id.addShiftPlan: {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    	alert.setTitle(this.getResources().getString(R.string.createuser));
	    	alert.setMessage(this.getResources().getString(R.string.createaccount));

	    	final EditText input = new EditText(this);
	    	alert.setView(input);

	    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    		String value = input.getText().toString();
	    		
	    		List<CUser> users = udb.getUsers();
	    		for (CUser u : users) {
	    			if (value.equals(u.getName())) {
	    				Toast.makeText(getApplicationContext(), FirstActivity.this.getResources().getString(R.string.useralreadyexists), Toast.LENGTH_LONG).show();
	    				return;
	    			}
	    		}
	    				    		
	    		boolean isWhitespace = value.matches("^\\s*$");
	    		if (isWhitespace) {
	    			Toast.makeText(getApplicationContext(), FirstActivity.this.getResources().getString(R.string.userinvalid), Toast.LENGTH_LONG).show();
	    			return;
	    		} else {
	    			udb.addUser(value, 0);
	    			new CDatabase(FirstActivity.this, value);
	    			Toast.makeText(getApplicationContext(), FirstActivity.this.getResources().getString(R.string.usercreated), Toast.LENGTH_LONG).show();
	    			return;
	    		}
	    	  }
	    	});

	    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    	    // Canceled.
	    	  }
	    	});

	    	alert.show();
	    	return true;

		}
		case R.id.selectShiftPlan: {
			Dialog selectUserDialog = customDialogs.onCreateDialogSingleChoiceUser();
			selectUserDialog.show();
			return true;
		}
		case R.id.deleteUser: {
			Dialog deleteUserDialog = customDialogs.onCreateDialogSingleChoiceDelete();
			deleteUserDialog.show();
			return true;
		}
		case R.id.export: {
			Dialog exportDialog = customDialogs.onCreateDialogSingleChoiceExport();
			exportDialog.show();
			return true;
		}
		case R.id.importUser: {
			// The import dialog is shown only when CDialogs reports an import as available; the
			// item is consumed either way.
			boolean isAvailable = customDialogs.isImportAvailable();
			if (isAvailable) {
				Dialog importDialog = customDialogs.onCreateDialogSingleChoiceImport();
				importDialog.show();
				return true;
			} else {
				return true;
			}
		}
		case R.id.action_reset: {
			Dialog resetDBDialog = customDialogs.resetDatabase();
			resetDBDialog.show();
			return true;
		}
		// Each help item shows the same help dialog, filled with its own string resource.
		case R.id.helpmenui_start: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_starting));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_addcategory: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_addingcategory));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_addshift: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_addshift));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_insertShifts: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_insertingshifts));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_caladdShifts: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_caladdshifts));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_calremoveShifts: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_calremoveshifts));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_createaccount: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_createacc));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_selectaccount: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_selectacc));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_deleteaccount: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_deleteacc));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_exportaccount: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_exportacc));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_importaccount: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_importacc));
			dialog.show();
			return true;
		}
		case R.id.helpmenui_reset: {
			Dialog dialog = customDialogs.helpDialog(this.getResources().getString(R.string.help_resetshifty));
			dialog.show();
			return true;
		}
		// Opens the help URL from a string resource through ACTION_VIEW, leaving it to whichever
		// app handles that link.
		case R.id.onlineHelp: {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.usermenu_helpurl)));
			startActivity(browserIntent);
			return true;
		}
		
		}
		// Items not matched above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	

}
