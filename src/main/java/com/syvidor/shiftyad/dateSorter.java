package com.syvidor.shiftyad;

import com.syvidor.shiftyapp.Database.CDate;

import java.util.Comparator;

public class dateSorter implements Comparator<CDate> {

    @Override
    public int compare(CDate d1, CDate d2) {
        int result;

        // Sorts by year, then month, then day. Each later field is used only when the earlier ones
        // tie.
        result = d1.getYear().compareTo(d2.getYear());

        if (result == 0) {
            result = d1.getMonth().compareTo(d2.getMonth());

            if (result == 0) {
                result = d1.getDay().compareTo(d2.getDay());
            }
        }

        return result;
    }
}
