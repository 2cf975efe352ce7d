/*
 * Asks for the passphrase of one protected school, stores it with the school, and checks it by
 * running school.update with it. It returns RESULT_OK on success so the caller can continue. The
 * school id comes in the starting Intent and is written in onSaveInstanceState, so a recreated
 * screen reloads the same school. The caller's request code passes through present unchanged,
 * which is how LoadingActivity tells its schools apart.
 */
package com.altarix.controllers.school_selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.ProtectedDataException;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SchoolSelectionPassphraseActivityBinding;

import de.adorsys.android.securestoragelibrary.SecureStorageException;

public class PassphraseActivity extends ViewBindingActivity<SchoolSelectionPassphraseActivityBinding> {

    private static final String SCHOOL_ID = "schoolId", STORE_PASSPHRASE_ERROR = "Error storing passphrase securely", INCORRECT_PASSPHRASE = "Passphrase is incorrect";

    private School school;

    /**
     * Starts the screen for a result; requestCode comes back to the caller's onActivityResult as
     * given.
     */
    public static void present(Activity from, School school, int requestCode) {
        Intent intent = new Intent(from, PassphraseActivity.class);
        intent.putExtra(SCHOOL_ID, school.id);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Builder builder = Builder.getStandard(this);
        // Saved state is read before the Intent, so a recreated screen uses the id stored in
        // onSaveInstanceState.
        if (savedInstanceState!=null)
            school = builder.retrieve(School.class, Long.toString(savedInstanceState.getLong(SCHOOL_ID)));
        else
            school = builder.retrieve(School.class, Long.toString(getIntent().getLongExtra(SCHOOL_ID, 0)));

        // The keyboard's action key also unlocks; returning true marks the action as handled.
        views.passphraseField.setOnEditorActionListener((v, actionId, event) -> {
            unlockPressed();
            return true;
        });
        views.unlockButton.setOnClickListener(v -> unlockPressed());
        views.cancelButton.setOnClickListener(v -> cancelPressed());
        views.loadingIndicator.setVisibility(View.GONE);
        views.errorLabel.setVisibility(View.GONE);
        views.schoolLabel.setText(school.name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void unlockPressed() {
        String passphrase = views.passphraseField.getText().toString();
        // An empty field is ignored and the form stays as it is.
        if (passphrase.equals(""))
            return;

        try {
            // The passphrase is stored before it is checked. If storing fails, the form stays up
            // with an error and no update is started.
            school.setPassphrase(passphrase);
        } catch (SecureStorageException e) {
            views.errorLabel.setText(STORE_PASSPHRASE_ERROR);
            views.loadingIndicator.setVisibility(View.GONE);
            views.errorLabel.setVisibility(View.VISIBLE);
            views.detailsStack.setVisibility(View.VISIBLE);
            return;
        }

        // While the update runs, the spinner shows and the form and any earlier error are hidden.
        views.loadingIndicator.setVisibility(View.VISIBLE);
        views.errorLabel.setVisibility(View.GONE);
        views.detailsStack.setVisibility(View.GONE);

        school.update(passphrase)
                .then(v -> {
                    setResult(RESULT_OK);
                    finish();
                })
                .catchError(error -> {
                    // A ProtectedDataException here means the passphrase was rejected. Other
                    // errors show their own message, and in both cases the form comes back for
                    // another try.
                    if (error instanceof ProtectedDataException)
                        views.errorLabel.setText(INCORRECT_PASSPHRASE);
                    else
                        views.errorLabel.setText(error.getLocalizedMessage());

                    views.loadingIndicator.setVisibility(View.GONE);
                    views.errorLabel.setVisibility(View.VISIBLE);
                    views.detailsStack.setVisibility(View.VISIBLE);
                });
    }

    private void cancelPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SCHOOL_ID, school.id);
    }
}
