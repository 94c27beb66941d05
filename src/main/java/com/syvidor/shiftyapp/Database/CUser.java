package com.syvidor.shiftyapp.Database;

/**
 * One row of the User table: the account name and its active flag (1 for the active account).
 */
public class CUser {

    String name;
    int active;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }
    public void setActive(int active) {
        this.active = active;
    }
}
