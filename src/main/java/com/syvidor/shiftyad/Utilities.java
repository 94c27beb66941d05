/*
 * Finds the active user's name by scanning the user database; returns null when no user is active.
 */
package com.syvidor.shiftyad;

import android.content.Context;

import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;

import java.util.List;

public class Utilities {

    Context context;
    CUserDatabase udb;

    public Utilities(Context context) {
        this.context = context;
        udb = new CUserDatabase(context);
    }

    public String getCurrentUser() {
        List<CUser> users = udb.getUsers();
        String activeUser = null;
        for (CUser u : users) {
            // Keeps overwriting, so if several users are active the last one listed wins.
            if (u.getActive() == 1) activeUser = u.getName();
        }
        return activeUser;
    }

}
