/*
 * Lists the regions of one country, passed in the COUNTRY extra, and opens SchoolListActivity for
 * a tapped region. It carries the current selection down and takes the edited selection back.
 * regions and regionNames are filled together in the same order, so one list position indexes
 * both. The result always holds the selection and a FINISHED flag: the done button sends true so
 * the country screen closes as well, and back sends false so only this screen closes.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.SerializablePair;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionSelectorListActivityBinding;

import java.util.ArrayList;
import java.util.List;

public class RegionListActivity extends ViewBindingActivity<SchoolSelectionSelectorListActivityBinding>
        implements AdapterView.OnItemClickListener {
    final List<SerializablePair<String, Integer>> regions = new ArrayList<>();
    /**
     * Holds names only, in the same order as regions, because the ArrayAdapter shows plain strings
     * from this list.
     */
    final ArrayList<String> regionNames = new ArrayList<>();

    private static final int REQUEST_CODE = 0;

    ArrayAdapter<String> adapter;
    private ArrayList<School.Listing> listings;

    public static final String COUNTRY = "country", LISTINGS = "listings", FINISHED = "finished";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listings = (ArrayList<School.Listing>) getIntent().getSerializableExtra(LISTINGS);

        adapter = new ArrayAdapter<>(this, R.layout.school_selection_unselectable_item_list_item, R.id.item_name, regionNames);

        views.main.setAdapter(adapter);
        views.main.setOnItemClickListener(this);

        SerializablePair<String, Integer> country = (SerializablePair<String, Integer>) getIntent().getSerializableExtra(COUNTRY);

        // The country's second value selects which regions to fetch. On failure the list stays
        // empty and the error message is shown in a dialog.
        School.listRegions(Builder.getStandard(this), country.second())
                .then(regionList -> {
                    regions.addAll(regionList);
                    for (SerializablePair<String, Integer> region: regionList)
                        regionNames.add(region.first());

                    adapter.notifyDataSetChanged();
                    views.loading.setVisibility(View.GONE);
                })
                .catchError(error -> {
                    views.loading.setVisibility(View.GONE);
                    new AlertDialog.Builder(this).setTitle("Error").setMessage(error.getMessage()).setNeutralButton("Okay", null).show();
                });

        views.title.setText(country.first());

        views.doneButton.setOnClickListener(v -> done(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Returns the selection with RESULT_OK even on back, so edits made on the school screen reach
     * the country screen either way.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK) {
            // The school screen's whole edited selection replaces this one. A FINISHED result is
            // passed upward by closing this screen with done(true).
            listings = ((ArrayList<School.Listing>) data.getSerializableExtra(LISTINGS));
            if (data.getBooleanExtra(FINISHED, false))
                done(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, SchoolListActivity.class);
        intent.putExtra(SchoolListActivity.REGION, regions.get(position));
        intent.putExtra(SchoolListActivity.LISTINGS, listings);
        startActivityForResult(intent, REQUEST_CODE);
    }
}
