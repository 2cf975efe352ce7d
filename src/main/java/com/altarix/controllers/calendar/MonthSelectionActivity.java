/*
 * Month picker that receives a year and zero-based month, lists 120 consecutive months around it
 * and returns the tapped one with RESULT_OK. months holds the labels and dates the matching Date
 * at the same index, so a clicked position maps straight back to a date.
 */
package com.altarix.controllers.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.nz.R;
import com.altarix.nz.databinding.CalendarMonthSelectionActivityBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonthSelectionActivity extends ViewBindingActivity<CalendarMonthSelectionActivityBinding> implements AdapterView.OnItemClickListener {

    /**
     * Extras carry the year and a zero-based month in both directions, matching Calendar.MONTH.
     */
    public static final String YEAR_IDENTIFIER = "year";
    public static final String MONTH_IDENTIFIER = "month";

    final List<String> months = new ArrayList<>();
    final List<Date> dates = new ArrayList<>();

    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int selectedYear = intent.getIntExtra(YEAR_IDENTIFIER, 0);
        int selectedMonth = intent.getIntExtra(MONTH_IDENTIFIER, 0);
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the chosen month from rolling over, e.g. when today's 31st meets a 30-day
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);

        // The loop adds a month before each entry, so entry 0 is 59 months before the selected
        // month, entry 59 is the selected month itself and entry 119 is 60 months after it.
        calendar.add(Calendar.YEAR, -5);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        for (int i = 0; i < 12 * 10; ++i) {
            calendar.add(Calendar.MONTH, 1);
            Date date = calendar.getTime();
            months.add(simpleDateFormat.format(date));
            dates.add(date);
        }

        adapter = new ArrayAdapter<String>(this, R.layout.calendar_month_list_item, R.id.name, months);
        views.main.setAdapter(adapter);
        views.main.setOnItemClickListener(this);
        // Scrolls to the passed-in month at index 59.
        views.main.setSelection(5 * 12 - 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setStatusBarColor(getResources().getColor(R.color.calendar));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Date date = dates.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Intent intent = new Intent();
        intent.putExtra(YEAR_IDENTIFIER, calendar.get(Calendar.YEAR));
        // Returns the zero-based month that Calendar.MONTH reports, which CalendarActivity passes
        // straight back into Calendar.set.
        intent.putExtra(MONTH_IDENTIFIER, calendar.get(Calendar.MONTH));

        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
