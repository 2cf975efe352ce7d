/*
 * Shows the first step of school picking: the countries fetched by School.listCountries, one
 * divider row, then the schools offered so far, with a search mode that swaps all of those rows
 * for name matches. The selection is an ArrayList of School.Listing. It arrives in the starting
 * Intent and goes down to RegionListActivity with each country tap. It comes back replaced in
 * onActivityResult and leaves through the result Intent in done(). The adapter reads countries,
 * possibleListings, listings and searchResults on every call, so each change to them is followed
 * by notifyDataSetChanged.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.Promise;
import com.altarix.model.SerializablePair;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionSelectorListActivityBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * School selection flow: activity for displaying list of countries as well as schools the user has already (partially)
 * selected, and downloading the country list. Navigates to region selection by country, and allows searching schools
 * by name.
 */
public class CountryListActivity extends ViewBindingActivity<SchoolSelectionSelectorListActivityBinding>
        implements AdapterView.OnItemClickListener {

    /**
     * Holds the country name and the integer that RegionListActivity later passes to
     * School.listRegions. It stays empty until the download succeeds, and whether it is empty
     * decides which rows the adapter serves.
     */
    private final List<SerializablePair<String, Integer>> countries = new ArrayList<>();

    /**
     * An empty list means a search is in flight; searchSubmitted checks that exact list object to
     * accept its reply.
     */
    private List<School.Listing> searchResults; // null when not searching

    /**
     * Returns the current selection with RESULT_OK and closes. While a search is showing, the done
     * button and back press only end the search and the activity stays open.
     */
    private void done() {
        if (searchResults!=null) {
            cancelPressed();
        } else {
            Intent data = new Intent();
            data.putExtra(LISTINGS, listings);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private SearchView searchBar;

    /**
     * Serves one of three row sets: only the results while searching; otherwise, once countries
     * are loaded, country rows, one divider, then possibleListings. With 3 countries and 2
     * possible listings there are 6 rows: row 3 is the divider and row 4 is
     * possibleListings.get(0). Before countries load, it serves the schools returned by
     * School.getSelected.
     */
    private class CountriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (searchResults != null) {
                return searchResults.size();
            } else {
                if (countries.size()>0)
                    return countries.size() + 1 + possibleListings.size();
                else
                    return School.getSelected(Builder.getStandard(CountryListActivity.this)).size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (searchResults!=null) {
                return searchResults.get(position);
            } else {
                // countries is filled only by a successful download, so this branch covers the
                // time before it and any failed download.
                if (countries.size()==0) {
                    return School.getSelected(Builder.getStandard(CountryListActivity.this)).get(position);
                } else {
                    // The position right after the last country yields null, which marks the
                    // divider; getView and onItemClick recognise it by its matching neither item
                    // type.
                    if (position<countries.size())
                        return countries.get(position);
                    else if (position==countries.size())
                        return null;
                    else
                        return possibleListings.get(position - (1 + countries.size()));
                }
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The row layout is picked from the item's class. A recycled view is kept only when
            // its id shows it came from the same layout; otherwise a new row is inflated.
            Object item = getItem(position);
            if (item instanceof SerializablePair) {
                if (view==null || view.getId()!= R.id.unselectable)
                    view = getLayoutInflater().inflate(R.layout.school_selection_unselectable_item_list_item, viewGroup, false);
                TextView itemName = view.findViewById(R.id.item_name);
                SerializablePair<String, Integer> country = (SerializablePair<String, Integer>) item;
                itemName.setText(country.first());
            } else if (item instanceof School || item instanceof School.Listing){
                if (view==null || view.getId()!=R.id.selectable)
                    view = getLayoutInflater().inflate(R.layout.school_selection_selectable_item_list_item, viewGroup, false);
                // School objects from the pre-download fallback are turned into listings so both
                // kinds are drawn the same way.
                School.Listing listing = item instanceof School ? ((School) item).generateListing() : (School.Listing) item;
                CheckedTextView itemName = view.findViewById(R.id.item_name);
                itemName.setText(listing.name);
                // Cleared first because a recycled row keeps its old check state; the row is then
                // checked when any selected listing has the same id.
                itemName.setChecked(false);
                for (School.Listing selected: listings)
                    if (listing.id.equals(selected.id))
                        itemName.setChecked(true);
            } else /*null*/{
                if (view==null || view.getId()!=R.id.divider)
                    view = getLayoutInflater().inflate(R.layout.school_selection_divider_list_item, viewGroup, false);
            }

            return view;
        }
    }

    private final BaseAdapter adapter = new CountriesAdapter();

    private static final int REQUEST_CODE = 0;
    /**
     * listings is the current selection. possibleListings holds the schools shown below the
     * divider and is never shrunk, so an unticked school stays on screen to be ticked again.
     */
    private ArrayList<School.Listing> listings = new ArrayList<>(), possibleListings = new ArrayList<>();

    /**
     * Appends the fetched countries, refreshes the rows and hides the spinner, and returns the
     * promise so the caller can attach error handling. Each successful call appends, so onCreate
     * calls it a second time only after a failure.
     */
    private Promise<List<SerializablePair<String, Integer>>> downloadAndUpdate() {
        return School.listCountries(Builder.getStandard(this))
                .then(countryList -> {
                    countries.addAll(countryList);
                    adapter.notifyDataSetChanged();
                    views.loading.setVisibility(View.GONE);
                });
    }

    public static final String LISTINGS = "listings", POSSIBLE_LISTINGS = "possibleListings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be present, because the adapter, toggleListing and onActivityResult
        // iterate over or add to them.
        listings = (ArrayList<School.Listing>) getIntent().getSerializableExtra(LISTINGS);
        possibleListings = (ArrayList<School.Listing>) getIntent().getSerializableExtra(POSSIBLE_LISTINGS);

        views.main.setAdapter(adapter);
        views.main.setOnItemClickListener(this);

        // Set title text
        ((TextView)
                findViewById(R.id.title)
        ).setText(R.string.select);

        // On an SSL failure the security provider is updated once and the download is retried. Any
        // other failure, or a failed retry, ends the loading and shows the error.
        Promise.PromiseTask<Exception> failed = error -> {
            views.loading.setVisibility(View.GONE);
            new AlertDialog.Builder(this).setTitle("Error").setMessage(error.getMessage()).setNeutralButton("Okay", null).show();
        };
        downloadAndUpdate().catchError(error -> {
            if (error instanceof SSLException) {
                // Try updating security provider
                try {
                    ProviderInstaller.installIfNeeded(CountryListActivity.this);
                    downloadAndUpdate().catchError(failed);
                } catch (GooglePlayServicesRepairableException e) {
                    // In this case there is no retry and no error dialog; Play services shows its
                    // own notification for the status code.
                    GoogleApiAvailability.getInstance()
                            .showErrorNotification(CountryListActivity.this,
                                    e.getConnectionStatusCode());
                } catch (GooglePlayServicesNotAvailableException e) {
                    // No recourse: have to fail
                    failed.run(error);
                }
            } else {
                failed.run(error);
            }
        });

        searchBar = findViewById(R.id.search_bar);
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(v -> done());
        findViewById(R.id.search_wrapper).setVisibility(View.VISIBLE);
        searchBar.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchSubmitted(query);
                        showCancelButton();
                        // Returning false leaves the SearchView's default submit handling in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // An emptied query, typed by hand or set by cancelPressed, leaves search
                        // mode and restores the button label.
                        if (query.equals(""))
                            searchBarClosed();
                        return false;
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onBackPressed() {
        done();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK) {
            // The child screen returns the whole edited selection, which replaces this one. Newly
            // picked schools are added to possibleListings so they show below the divider.
            listings = (ArrayList<School.Listing>) data.getSerializableExtra(LISTINGS);
            for (School.Listing listing: listings) {
                if (!possibleListings.contains(listing))
                    possibleListings.add(listing);
            }
            adapter.notifyDataSetChanged();

            // FINISHED is true when a done button was pressed on a child screen, so this screen
            // also closes and the selection reaches the caller in one step. A back press there
            // sends false and leaves the user here.
            if (data.getBooleanExtra(RegionListActivity.FINISHED, false))
                done();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches by id rather than by object, so a listing from a search or from a child screen still
     * removes the stored entry that has the same id. Added listings also join possibleListings, so
     * they stay visible after the search ends.
     */
    public void toggleListing(School.Listing listing) {
        School.Listing found = null;
        for (School.Listing selected: listings)
            if (listing.id.equals(selected.id)) {
                found = selected;
            }

        if (found!=null) {
            listings.remove(found);
        } else {
            listings.add(listing);
            if (!possibleListings.contains(listing))
                possibleListings.add(listing);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // In search mode, the tapped result is toggled and search ends. The divider row's null
        // item matches no branch, so tapping it does nothing.
        if (searchResults!=null) {
            toggleListing(searchResults.get(position));
            cancelPressed();
        } else if (item instanceof SerializablePair) {
            Intent intent = new Intent(this, RegionListActivity.class);
            SerializablePair<String, Integer> country = (SerializablePair<String, Integer>) item;
            intent.putExtra(RegionListActivity.COUNTRY, country);
            intent.putExtra(RegionListActivity.LISTINGS, listings);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (item instanceof School || item instanceof School.Listing) {
            toggleListing(item instanceof School ? ((School) item).generateListing() : (School.Listing) item);
        }
    }

    private Button doneButton;

    /**
     * Hides the keyboard, empties the query without submitting it and returns to the normal rows.
     */
    private void cancelPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        searchBar.setQuery("", false);
        searchBarClosed();
    }

    private void searchSubmitted(String query) {
        // The empty list is set before the request so the adapter switches to search mode and
        // shows no stale country rows. Results are taken only while that list is still shown, so
        // a cancelled or replaced search's late reply is dropped.
        List<School.Listing> pending = searchResults = new ArrayList<>();
        adapter.notifyDataSetChanged();
        School.search(Builder.getStandard(this), query)
                .then(results -> {
                    if (searchResults != pending) return;
                    searchResults = results;
                    adapter.notifyDataSetChanged();
                });
    }

    private void searchBarClosed() {
        searchResults = null;
        adapter.notifyDataSetChanged();
        doneButton.setText("Select Schools");
    }

    private void showCancelButton() {
        doneButton.setText("End Search");
    }
}
