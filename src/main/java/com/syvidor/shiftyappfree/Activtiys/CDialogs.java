/*
 * Builds the app's option-menu and shift-button dialogs: switching, deleting, exporting, importing
 * and resetting accounts, choosing a theme, and deleting or picking a shift. Most go through
 * singleChoice, which passes the checked position to an OnChosen callback only when Ok is pressed.
 * Each list of users, shifts or files is read when its dialog is built, so the position a callback
 * gets indexes that snapshot. Callbacks that change data write through the account database db or
 * the user database udb, then call restart to reopen the screen, or backToFirstStart once no
 * account is left.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.theme;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs behind the options menu and the shift buttons. Each works on the calling screen's
 * account database and the shared user database, and restarts the screen where its data changes.
 */
public class CDialogs {

	Context context;
	/**
	 * The open database of the calling screen's account; resetDatabase and the delete dialog close
	 * it before any database file is deleted.
	 */
	CDatabase db;
	/**
	 * Shared user table, used here for account names, the active flag and each account's stored
	 * theme name.
	 */
	CUserDatabase udb;
	/**
	 * Builds the dialogs and is finished and restarted by restart; context supplies resources and
	 * toasts.
	 */
	Activity activity;

	public CDialogs(Context context, CDatabase db, CUserDatabase udb, Activity activity) {
		this.context = context;
		this.db = db;
		this.udb = udb;
		this.activity = activity;
	}

	/**
	 * Called with the position checked when Ok is pressed.
	 */
	interface OnChosen {
		/**
		 * which is always a valid index into the items the dialog was built with, between 0 and
		 * items.length - 1.
		 */
		void chosen(int which);
	}

	/**
	 * A single choice list with Ok and Cancel. Ok with nothing checked only shows noneChosen, if
	 * given.
	 */
	Dialog singleChoice(String title, final CharSequence[] items, int checked, final String noneChosen,
			final OnChosen onChosen) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title)
				.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
					// A tap only moves the check mark; nothing happens until Ok, so a wrong tap
					// can still be changed or cancelled.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The list view keeps the checked position itself; it is -1 when the
						// dialog opened with checked -1 and nothing was tapped, and the range test
						// below also covers an empty item list.
						int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
						if (selectedPosition >= 0 && selectedPosition < items.length) {
							onChosen.chosen(selectedPosition);
						} else if (noneChosen != null) {
							// With noneChosen null, Ok on an empty choice just closes the dialog
							// and nothing happens.
							Toast.makeText(context, noneChosen, Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		// Returned unshown; the caller decides when to show it.
		return builder.create();
	}

	/**
	 * Names keep the list order, so position i in the dialog maps back to users.get(i).
	 */
	CharSequence[] userNames(List<CUser> users) {
		List<String> names = new ArrayList<String>();
		for (CUser u : users) {
			names.add(u.getName());
		}
		return names.toArray(new CharSequence[names.size()]);
	}

	/**
	 * Opens the screen again with the given intent, so it reads the changed data and theme.
	 */
	void restart(Intent intent) {
		// Finishing and then starting the same intent recreates the screen, whose onCreate reads
		// the current user and theme again.
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Deletes the user database, so the next start is a first start again, and opens the welcome
	 * screen.
	 */
	void backToFirstStart() {
		// The user database is closed before its file is deleted.
		udb.close();
		udb.deleteDB(context);
		Intent i = new Intent(context, FirstActivity.class);
		// NEW_TASK with CLEAR_TASK drops every screen in the task, so Back cannot return to a
		// screen built on deleted accounts.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(i);
		activity.finish();
	}

	public Dialog helpDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name).setMessage(text).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	public Dialog resetDatabase() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name).setMessage(context.getResources().getString(R.string.reset_warning))
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Closed first, because its own file is among those deleted below.
						db.close();
						// The user list is read before backToFirstStart deletes the user database,
						// so every account it names loses its database.
						for (CUser u : udb.getUsers()) {
							db.deleteDB(context, u.getName());
						}
						backToFirstStart();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		return builder.create();
	}

	public Dialog onCreateDialogSingleChoiceUser() {
		final List<CUser> users = udb.getUsers();
		// Stays -1, leaving nothing checked, when no account has the flag; if several do, the last
		// wins, e.g. flags 0, 1, 1 give 2.
		int active = -1;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getActive() == 1) {
				active = i;
			}
		}
		return singleChoice(context.getResources().getString(R.string.selectuser), userNames(users), active, null,
				new OnChosen() {
					public void chosen(int which) {
						// Every flag is cleared first so that only the chosen account ends at 1.
						for (CUser u : users) {
							udb.setActiveUser(u.getName(), 0);
						}
						udb.setActiveUser(users.get(which).getName(), 1);
						restart(activity.getIntent());
					}
				});
	}

	/**
	 * Deleting the active account makes the first remaining one active; deleting the last one
	 * goes back to the first start.
	 */
	public Dialog onCreateDialogSingleChoiceDelete() {
		final List<CUser> users = udb.getUsers();
		return singleChoice(context.getResources().getString(R.string.usermenu_deleteaccount), userNames(users), -1,
				null, new OnChosen() {
					public void chosen(int which) {
						// The active flag is the one read when the dialog was built.
						CUser deleted = users.get(which);
						udb.deleteUser(deleted.getName());
						// db is closed before any deletion; both paths below leave this screen.
						db.close();
						db.deleteDB(context, deleted.getName());
						// Read again after the delete. Example: accounts A (active) and B;
						// deleting A leaves B, and since A was active, B becomes active.
						List<CUser> remaining = udb.getUsers();
						if (remaining.isEmpty()) {
							backToFirstStart();
							return;
						}
						if (deleted.getActive() == 1) {
							udb.setActiveUser(remaining.get(0).getName(), 1);
						}
						restart(activity.getIntent());
					}
				});
	}

	public Dialog onCreateDialogSingleChoiceExport() {
		final List<CUser> users = udb.getUsers();
		// With no accounts, a message dialog is shown instead of an empty list.
		if (users.isEmpty()) {
			return helpDialog(context.getResources().getString(R.string.notexportempty));
		}
		// Position 0 is pre-checked, so Ok without a tap exports the first account.
		return singleChoice(context.getResources().getString(R.string.selectuser), userNames(users), 0, null,
				new OnChosen() {
					public void chosen(int which) {
						String name = users.get(which).getName();
						try {
							// An account's file is made when its database is first opened.
							CDatabase account = new CDatabase(context, name);
							account.getReadableDatabase();
							account.close();
							new CFileManager(context).exportDatabase(name);
							Toast.makeText(context, "Exported: Shifty/Export/" + name, Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							// The dialog is already closed; only the toast reports the failure.
							Toast.makeText(context, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Callers check this before building the import dialog; with no import files it shows a toast
	 * and returns false.
	 */
	public boolean isImportAvailable() {
		if (new CFileManager(context).getImportDatabases().isEmpty()) {
			Toast.makeText(context, context.getResources().getString(R.string.importempty), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public Dialog onCreateDialogSingleChoiceImport() {
		final List<String> files = new CFileManager(context).getImportDatabases();
		return singleChoice(context.getResources().getString(R.string.usermenu_accountImport),
				files.toArray(new CharSequence[files.size()]), 0, null, new OnChosen() {
					public void chosen(int which) {
						try {
							new CFileManager(context).importDatabase(files.get(which));
						} catch (IOException e) {
							Toast.makeText(context, "Import failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
							// Returning skips the restart, so a failed import leaves the screen as
							// it was.
							return;
						}
						restart(activity.getIntent());
					}
				});
	}

	public Dialog onCreateDialogSingleChoiceSelectTheme(final Intent intent) {
		// Themes are stored per user name.
		final String user = new Utilities(context).getCurrentUser();
		String current = udb.getTheme(user);
		List<theme> themes = new CThemes().getThemes();
		final CharSequence[] names = new CharSequence[themes.size()];
		// Falls back to 0 when the stored theme is null or not in the list. Example: stored "blue"
		// at position 2 checks 2.
		int checked = 0;
		for (int i = 0; i < names.length; i++) {
			names[i] = themes.get(i).getThemeName();
			if (names[i].equals(current)) {
				checked = i;
			}
		}
		return singleChoice("Theme", names, checked, null, new OnChosen() {
			public void chosen(int which) {
				// The list's name string is stored as the theme; restarting with the caller's
				// intent lets the caller choose which screen reopens.
				udb.setTheme(user, names[which].toString());
				restart(intent);
			}
		});
	}

	public Dialog deleteShiftDialog(final Intent intent) {
		final List<CShift> shifts = db.getShifts();
		// Nothing is pre-checked, so Ok without a tap shows the noshiftselected toast instead of
		// deleting the first shift.
		return singleChoice(context.getResources().getString(R.string.selectshift), shiftNames(shifts), -1,
				context.getResources().getString(R.string.noshiftselected), new OnChosen() {
					public void chosen(int which) {
						db.deleteShift(shifts.get(which));
						restart(intent);
					}
				});
	}

	public Dialog onCreateDialogSingleChoiceSelectShift(final EditText editShiftName) {
		final CharSequence[] names = shiftNames(db.getShifts());
		// Position 0 is pre-checked, so Ok without a tap copies the first shift's name; with no
		// shifts, Ok does nothing.
		return singleChoice(context.getResources().getString(R.string.selectshift), names, 0, null, new OnChosen() {
			public void chosen(int which) {
				// Only fills the text field; nothing is saved here.
				editShiftName.setText(names[which]);
			}
		});
	}

	CharSequence[] shiftNames(List<CShift> shifts) {
		List<String> names = new ArrayList<String>();
		for (CShift s : shifts) {
			names.add(s.getShiftName());
		}
		return names.toArray(new CharSequence[names.size()]);
	}
}
