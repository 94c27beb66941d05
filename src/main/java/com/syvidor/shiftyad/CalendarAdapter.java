/*
 * Builds the cells of a day grid from dayList, one cell per entry. Each cell shows the day number
 * and, when a shift is assigned, the shift code on a second line. The shifts list is only used to
 * look up the color for that code. Valid days get a light background with dark text, and marked
 * days take their shift's color. Invalid days are greyed out last, which overrides both.
 */
package com.syvidor.shiftyad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyappfree.R;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private List<CDate> dayList;
    private List<CShift> shifts;

    public CalendarAdapter(Context context, List<CDate> dayList, List<CShift> shifts) {
        this.context = context;
        this.dayList = dayList;
        this.shifts = shifts;
    }

    public int getCount() {
        return dayList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is filled in again for this position.
        if (convertView == null) {
            // With no parent given, the layout's root parameters are not applied when inflating.
            gridView = inflater.inflate(R.layout.daylayout, null);
        } else {
            gridView = convertView;
        }

        TextView day = (TextView) gridView.findViewById(R.id.dayLabel);
        CDate date = dayList.get(position);

        if ((date.getShiftShort() != null) && !date.getShiftShort().isEmpty()) {
            day.setText(date.getDay() + "\n" + date.getShiftShort());
        } else {
            day.setText(date.getDay());
        }

        // Used when no shift matches the date's code.
        String color = "#f0f0f0";
        String shiftShort = null;

        if (date != null) {
            shiftShort = date.getShiftShort();
        }

        for (CShift s : shifts) {
            if (s.getShiftShort().equals(shiftShort)) {
                // Colors are stored without the '#', for example "ff8800" becomes "#ff8800"; if
                // several shifts match, the last one wins.
                color = "#" + s.getColor();
            }
        }

        if (date.isValid() == 1) {
            day.setTextColor(Color.parseColor("#212121"));
            day.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        // Checked after the valid case, so a marked day's shift color replaces the light grey.
        if (date.isMarked() == 1) {
            day.setBackgroundColor(Color.parseColor(color));
        }
        // Checked last, so an invalid day is greyed even when marked.
        if (date.isValid() == 0) {
            day.setTextColor(Color.parseColor("#afafaf"));
            day.setBackgroundColor(Color.parseColor("#dfdfdf"));
        }

        return gridView;

    }
}
