/*
 * Shows every event date from getYearEventDates for each selected school in one chronological
 * list, each paired with its school. The list is built once in onCreate and shared by the adapter
 * and the click listener, so a position means the same entry in both. Tapping an entry opens
 * EventActivity with its id.
 */
package com.altarix.controllers.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Event;
import com.altarix.model.entities.EventDate;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.CalendarEventsActivityBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity for listing events.
 */

public class EventsActivity extends AdvertDisplayingActivity<CalendarEventsActivityBinding> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAdvert();

        final List<Pair<EventDate, School>> yearEvents = new ArrayList<>();

        for (School current : School.getSelected(Builder.getStandard(this))) {
            List<EventDate> eventDates = current.getYearEventDates();

            for (EventDate eventDate : eventDates) {
                yearEvents.add(new Pair<>(eventDate, current));
            }
        }

        // Orders by start date with null dates first; the == check returns 0 when both are null or
        // the same Date object, so two nulls never reach compareTo.
        Collections.sort(yearEvents, (pair1, pair2) -> {
            if (pair1.first.startDate == pair2.first.startDate) {
                return 0;
            }

            if (pair1.first.startDate == null) {
               return -1;
            }

            if (pair2.first.startDate == null) {
                return 1;
            }

            return pair1.first.startDate.compareTo(pair2.first.startDate);
        });

        views.events.setAdapter(new ArrayAdapter<Pair<EventDate, School>>(this, R.layout.calendar_event_list_item, yearEvents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and overwrites all three labels, so no
                // label keeps another entry's text.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.calendar_event_list_item, parent, false);
                }

                Pair<EventDate, School> pair = yearEvents.get(position);

                EventDate current = pair.first;
                Event event = current.getEvent();
                // Never null here, since each pair was built from a selected school.
                School school = yearEvents.get(position).second;

                ((TextView) convertView.findViewById(R.id.school_name)).setText(school.name);

                // A recycled view with a null event has its previous heading cleared.
                ((TextView) convertView.findViewById(R.id.heading)).setText(event != null ? event.name : "");

                ((TextView) convertView.findViewById(R.id.date)).setText(current.formatDate());

                return convertView;
            }
        });

        // position indexes yearEvents directly because the adapter was built over the same list.
        views.events.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EventActivity.class);
            EventDate eventDate = yearEvents.get(position).first;

            intent.putExtra(EventActivity.EVENT_DATE_ID_IDENTIFIER, eventDate.id);

            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setStatusBarColor(getResources().getColor(R.color.calendar));
    }
}
