/*
 * Computes statistics over one user's database and the user database: counts of shifts, dates and
 * users, and total shift hours. hoursTotal pairs every date with each shift that has the same
 * short code and adds that shift's length in whole hours. getDateDiff subtracts date1 from date2,
 * so the result is negative when date2 is earlier. It truncates when converting, so 90 minutes in
 * HOURS gives 1.
 */
package com.syvidor.shiftyad;

import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CStatshelper {
    CDatabase db;
    CUserDatabase udb;

    public CStatshelper(CDatabase db, CUserDatabase udb) {
        this.db = db;
        this.udb = udb;
    }

    int shiftsTotal() {
        List<CShift> shifts = db.getShifts();
        return shifts.size();
    }

    int datesTotal() {
        List<CDate> dates = db.getDates();
        return dates.size();
    }

    int userTotal() {
        List<CUser> users = udb.getUsers();
        return users.size();
    }

    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    public int hoursTotal() {
        int finalHour = 0;
        List<CDate> dates = db.getDates();
        List<CShift> shifts = db.getShifts();
        for (CDate d : dates) {
            for (CShift s : shifts) {
                // A date with no matching shift adds nothing, and two shifts with the same code
                // both add their hours for that date.
                if (s.getShiftShort().equals(d.getShiftShort())) {
                    int differenceHour = 0, beginHour, endHour;
                    // Only the first two characters give the hour and minutes are ignored, so
                    // "08:45" to "17:15" counts 9 hours.
                    beginHour = Integer.valueOf(s.getShiftBegin().substring(0, 2));
                    Integer.valueOf(s.getShiftBegin().substring(4));
                    endHour = Integer.valueOf(s.getShiftEnd().substring(0, 2));
                    Integer.valueOf(s.getShiftEnd().substring(4));

                    int shiftHours = 0;

                    // takes the shift's length in hours; an end before the begin is on the next day
                    if (beginHour > endHour) {
                        // An end before the begin crosses midnight: begin 23 and end 05 gives 5 +
                        // 24 - 23 = 6.
                        shiftHours = endHour + 24 - beginHour;
                    }
                    if (beginHour <= endHour) {
                        // Equal begin and end hours give 0, not 24.
                        shiftHours = endHour - beginHour;
                    }

                    int i = 0;

                    // Leaves i equal to shiftHours, or 0 when shiftHours is negative. For example,
                    // begin 22 and end 06 adds 8.
                    while (i < shiftHours) {
                        i++;
                    }

                    differenceHour = differenceHour + i;
                    finalHour = finalHour + differenceHour;
                }
            }
        }
        return finalHour;
    }

}
