package com.syvidor.shiftyad;

import com.syvidor.shiftyapp.Database.CDate;

import java.util.Comparator;

public class dateSorter implements Comparator<CDate> {

    @Override
    public int compare(CDate d1, CDate d2) {
        int result;

        // Sorts by year, then month, then day, as numbers, so day 9 comes before day 10. Each later
        // field is used only when the earlier ones tie.
        result = Integer.compare(Integer.parseInt(d1.getYear()), Integer.parseInt(d2.getYear()));

        if (result == 0) {
            result = Integer.compare(Integer.parseInt(d1.getMonth()), Integer.parseInt(d2.getMonth()));

            if (result == 0) {
                result = Integer.compare(Integer.parseInt(d1.getDay()), Integer.parseInt(d2.getDay()));
            }
        }

        return result;
    }
}
