/*
 * Shows the schools of one region, passed in the REGION extra, as checkable rows, and lets taps
 * tick or untick them in the selection received from the caller. Ticks are matched by id, so a
 * school already selected on another screen shows as checked. done returns the selection with a
 * FINISHED flag: true from the done button and false from back. RegionListActivity closes as well
 * when the flag is true.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.SerializablePair;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionSelectorListActivityBinding;

import java.util.ArrayList;
import java.util.List;

public class SchoolListActivity extends ViewBindingActivity<SchoolSelectionSelectorListActivityBinding>
        implements AdapterView.OnItemClickListener {

    /**
     * Holds the region's schools once the School.list request returns; until then the list is
     * empty and no rows show.
     */
    private final List<School.Listing> possibleListings = new ArrayList<>();

    private class SchoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return possibleListings.size();
        }

        @Override
        public Object getItem(int position) {
            return possibleListings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Only one row layout is used here, so any recycled view can be reused as it is.
            if (view==null)
                view = getLayoutInflater().inflate(R.layout.school_selection_selectable_item_list_item, viewGroup, false);
            School.Listing listing = possibleListings.get(position);
            CheckedTextView itemName = view.findViewById(R.id.item_name);
            itemName.setText(listing.name);
            // Cleared first because a recycled row keeps its old check state.
            itemName.setChecked(false);
            for (School.Listing selected: listings)
                if (listing.id.equals(selected.id))
                    itemName.setChecked(true);

            return view;
        }
    }

    private final BaseAdapter adapter = new SchoolAdapter();

    private ArrayList<School.Listing> listings;

    public static final String REGION = "region", LISTINGS = "listings", FINISHED = "finished";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listings = (ArrayList<School.Listing>) getIntent().getSerializableExtra(LISTINGS);

        views.main.setAdapter(adapter);
        views.main.setOnItemClickListener(this);

        SerializablePair<String, Integer> region = (SerializablePair<String, Integer>) getIntent().getSerializableExtra(REGION);

        // The region's second value selects which schools to fetch.
        School.list(Builder.getStandard(this), region.second())
                .then(schoolListings -> {
                    possibleListings.addAll(schoolListings);

                    adapter.notifyDataSetChanged();
                    views.loading.setVisibility(View.GONE);
                });

        ((TextView) findViewById(R.id.title)).setText(region.first());

        findViewById(R.id.done_button).setOnClickListener(v -> done(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    public void done(boolean finished) {
        Intent data = new Intent();
        data.putExtra(LISTINGS, listings);
        data.putExtra(FINISHED, finished);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        done(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping a school that is already selected removes the stored entry with the same id;
        // tapping an unselected school adds the clicked listing. A second tap on the same row
        // therefore undoes the first, and the check marks are redrawn from listings.
        School.Listing clicked = possibleListings.get(position);
        School.Listing found = null;
        for (School.Listing listing: listings) {
            if (clicked.id.equals(listing.id))
                found = listing;
        }

        if (found!=null)
            listings.remove(found);
        else
            listings.add(clicked);

        adapter.notifyDataSetChanged();
    }
}
