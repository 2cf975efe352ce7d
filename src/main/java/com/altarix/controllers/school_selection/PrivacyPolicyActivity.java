/*
 * Agreement screen that SchoolSelectionActivity starts for each added school needing agreement to
 * the privacy policy. The policy opens in a browser, continue answers RESULT_OK, and cancel
 * answers RESULT_CANCELED.
 */
package com.altarix.controllers.school_selection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.Url;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionPrivacyPolicyActivityBinding;

/**
 * Asks for agreement to the privacy policy: RESULT_OK on continue, RESULT_CANCELED otherwise.
 */
public class PrivacyPolicyActivity extends ViewBindingActivity<SchoolSelectionPrivacyPolicyActivityBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Viewing the policy keeps this screen underneath, so the user still has to choose when
        // returning.
        views.viewPrivacyPolicyButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url.PRIVACY_POLICY_URL))));
        views.continueButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        views.cancelButton.setOnClickListener(v -> {
            // A back press also ends with the default RESULT_CANCELED, and the caller drops the
            // listing for any answer other than RESULT_OK.
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }
}
