/*
 * Downloads in full each school whose id arrives in the SCHOOL_IDS extra and drives one progress
 * bar from all their progress callbacks. It finishes with RESULT_OK once every download has
 * completed. A school's position in the list is its slot in currents and totals, and also the
 * request code used if it needs a passphrase. A ProtectedDataException parks that school's
 * completion task in completions and opens PassphraseActivity; onActivityResult runs the parked
 * task when the passphrase screen returns RESULT_OK. Any other download error, or a cancelled
 * passphrase screen, ends the activity with RESULT_CANCELED.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.os.Bundle;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.Promise;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.ProtectedDataException;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionLoadingActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoadingActivity extends ViewBindingActivity<SchoolSelectionLoadingActivityBinding> {

    /**
     * Returns the mean of each school's progress fraction, in 0..1. For example, 5/10 and 10/10
     * give (0.5 + 1.0) / 2 = 0.75. A school whose total is still 0 counts as 0.
     */
    private float getPercentageComplete(List<Integer> currents, List<Integer> totals) {
        if (totals.size()==0)
            return 0;
        else {
            float overallComplete = 0;
            for (int i=0; i<currents.size(); i++) {
                if (totals.get(i)==0) continue;
                overallComplete += (float)currents.get(i)/totals.get(i)/currents.size();
            }
            return overallComplete;
        }
    }

    /**
     * Counts finished schools; with 3 schools, the third completion brings it to 3 and the
     * activity finishes.
     */
    private int completed = 0;
    /**
     * Completion tasks that are waiting for a passphrase, keyed by school index, which is also the
     * request code.
     */
    private final Map<Integer, Promise.PromiseTask<Void>> completions = new HashMap<>();

    public static final String SCHOOL_IDS = "schoolIds";

    private List<Integer> currents, totals;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Set<Long> schoolIds = ((Set<Long>) getIntent().getSerializableExtra(SCHOOL_IDS));
        List<School> schools = new ArrayList<>();
        Builder builder = Builder.getStandard(this);
        for (Long id : schoolIds) schools.add(builder.retrieve(School.class, id.toString()));
        currents = new ArrayList<>(schools.size());
        totals = new ArrayList<>(schools.size());


        for (int i = 0; i < schools.size(); i++) {
            School school = schools.get(i);

            currents.add(0); totals.add(0);

            // Copied into a local so each lambda captures its own school's slot.
            int index = i;
            Promise.PromiseTask<Void> complete = v -> {
                // Sets current to total so this school counts as fully done in the bar, even if
                // its last report was, say, 9 of 10.
                currents.set(index, totals.get(index));
                completed++;
                if (completed>=schools.size()) {
                    setResult(RESULT_OK);
                    finish();
                }
            };

            // Download each school in full, reporting overall progress
            school.fullDownload(this, (current, total) -> {
                currents.set(index, current);
                totals.set(index, total);

                float percentComplete = getPercentageComplete(currents, totals);
                views.progressBar.setMax(100);
                // The fraction is scaled to 0..100 and posted with runOnUiThread, so the progress
                // bar is set on the UI thread.
                runOnUiThread(() -> views.progressBar.setProgress((int) (percentComplete * 100)));
            }).then(complete).catchError(e -> {
                if (e instanceof ProtectedDataException) {
                    completions.put(index, complete);
                    PassphraseActivity.present(this, school, index);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request code with a parked task is completed; a cancel from any passphrase screen
        // cancels the whole load.
        if (resultCode==RESULT_OK && completions.get(requestCode)!=null)
            completions.get(requestCode).run(null);
        else if (resultCode==RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
