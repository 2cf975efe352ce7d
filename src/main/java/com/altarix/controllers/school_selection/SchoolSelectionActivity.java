/*
 * Changes which schools are selected. Choose starts CountryListActivity with the current selection
 * as listings, and its answer is compared with the selection to give added and removed. Each added
 * listing that requires it then goes through PrivacyPolicyActivity one at a time, with
 * agreementIndex as the cursor, and refused listings are dropped. LoadingActivity downloads the
 * remaining additions before applySelection commits both lists. When schools remain selected the
 * screen returns to MainActivity; otherwise it stays and shows the empty selection.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altarix.controllers.MainActivity;
import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.CollectionMethods;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionSchoolSelectionActivityBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Shows the chosen schools; choosing runs the country list, privacy policy agreements and the
 * download before the selection changes.
 */
public class SchoolSelectionActivity extends ViewBindingActivity<SchoolSelectionSchoolSelectionActivityBinding> {
    /**
     * Request codes that tell the three steps apart in onActivityResult.
     */
    private static final int CHOOSE_REQUEST = 0, AGREEMENT_REQUEST = 1, LOADING_REQUEST = 2;

    /**
     * Listings chosen that are not selected yet; those refused at the privacy policy are dropped.
     */
    private List<School.Listing> added = new ArrayList<>();
    /**
     * Selected schools whose listing is missing from the chosen listings.
     */
    private List<School> removed = new ArrayList<>();
    /**
     * Index in added of the listing whose agreement is being asked for. Every listing before it is
     * agreed or needs no agreement.
     */
    private int agreementIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views.chooseButton.setOnClickListener(v -> {
            // Both extras start from the current selection, as separate lists.
            ArrayList<School.Listing> listings = new ArrayList<>();
            for (School school : School.getSelected(Builder.getStandard(this)))
                listings.add(school.generateListing());
            Intent intent = new Intent(this, CountryListActivity.class);
            intent.putExtra(CountryListActivity.LISTINGS, listings);
            intent.putExtra(CountryListActivity.POSSIBLE_LISTINGS, new ArrayList<>(listings));
            startActivityForResult(intent, CHOOSE_REQUEST);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        showSelected();
    }

    private void showSelected() {
        views.schoolName.setText(TextUtils.join("\n", CollectionMethods.map(School.getSelected(Builder.getStandard(this)), s -> s.name)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<School.Listing> listings = (List<School.Listing>) data.getSerializableExtra(CountryListActivity.LISTINGS);
            List<School> selected = School.getSelected(Builder.getStandard(this));
            List<School.Listing> selectedListings = CollectionMethods.map(selected, School::generateListing);
            // Relies on Listing equality through contains. For example, selected A,B and chosen
            // B,C give added C and removed A.
            added = CollectionMethods.filter(listings, l -> !selectedListings.contains(l));
            removed = CollectionMethods.filter(selected, s -> !listings.contains(s.generateListing()));
            // Restarts the agreement cursor for the new difference.
            agreementIndex = 0;
            nextAgreement();
        } else if (requestCode == AGREEMENT_REQUEST) {
            // Agreement moves the cursor on. Refusal removes the listing, so the next one slides
            // into the same index, which is why only one branch advances.
            if (resultCode == RESULT_OK)
                agreementIndex++;
            else
                added.remove(agreementIndex);
            nextAgreement();
        } else if (requestCode == LOADING_REQUEST && resultCode == RESULT_OK) {
            applySelection();
        }
    }

    private void nextAgreement() {
        // Skips listings that need no agreement and stops at the next one that does.
        while (agreementIndex < added.size() && !added.get(agreementIndex).requiresPrivacyPolicyAgreement)
            agreementIndex++;
        // One agreement screen at a time; its result comes back here through onActivityResult.
        if (agreementIndex < added.size()) {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), AGREEMENT_REQUEST);
            return;
        }
        // Reached once every remaining listing is agreed or needs no agreement; the set keeps each
        // school id once.
        HashSet<Long> schoolIds = new HashSet<>();
        for (School.Listing listing : added)
            schoolIds.add(listing.getSchool(Builder.getStandard(this)).id);
        // LoadingActivity never answers for an empty set, so a removal alone applies at once.
        if (schoolIds.isEmpty())
            applySelection();
        else
            startActivityForResult(new Intent(this, LoadingActivity.class).putExtra(LoadingActivity.SCHOOL_IDS, schoolIds), LOADING_REQUEST);
    }

    private void applySelection() {
        Builder builder = Builder.getStandard(this);
        // Marks each added listing's school as selected by id, only after loading has answered
        // RESULT_OK.
        for (School.Listing listing : added)
            builder.retrieve(School.class, listing.id.toString()).addToSelected();
        for (School school : removed)
            school.removeFromSelected();
        // Cleared so the next choice starts from an empty difference.
        added = new ArrayList<>();
        removed = new ArrayList<>();
        // With nothing selected there is no main screen to go to, so the label is refreshed here
        // instead.
        if (School.getSelected(builder).isEmpty()) {
            showSelected();
            return;
        }
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task and removes
        // the screens above it, rather than stacking a new one.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        // MainActivity would only bring this screen back, so with no school the app is left.
        if (School.getSelected(Builder.getStandard(this)).isEmpty())
            finishAffinity();
        else
            super.onBackPressed();
    }
}
