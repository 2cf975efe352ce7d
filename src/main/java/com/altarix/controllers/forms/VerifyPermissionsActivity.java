/*
 * Hosts the layout's VerifyPermissionsFragment, hands it the school id from the launching intent
 * and registers itself as the fragment's delegate. The fragment's outcome becomes this activity's
 * result: RESULT_OK when verification passes, RESULT_CANCELED on cancel. The activity finishes in
 * both cases, so callers start it for a result.
 */
package com.altarix.controllers.forms;

import android.app.Activity;
import android.os.Bundle;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.nz.R;
import com.altarix.nz.databinding.FormsVerifyPermissionsActivityBinding;

public class VerifyPermissionsActivity
    extends ViewBindingActivity<FormsVerifyPermissionsActivityBinding>
    implements VerifyPermissionsFragment.PermissionsDelegate {

    public static final String SCHOOL_ID = "school_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives id 0.
        long schoolId = getIntent().getExtras().getLong(SCHOOL_ID, 0);

        VerifyPermissionsFragment fragment
                = (VerifyPermissionsFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.verify_fragment);
        // Both fields are set in onCreate, before the fragment's onResume reads schoolId to run
        // its check.
        fragment.delegate = this;
        fragment.schoolId = schoolId;
    }

    @Override public void passedVerification() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override public void cancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
