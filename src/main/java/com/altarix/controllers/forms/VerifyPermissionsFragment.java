/*
 * Checks whether the logged-in user has permission for one school and reports the outcome through
 * PermissionsDelegate. Each onResume resets to the verifying state and redraws. If a login token
 * exists, it then asks LoginHandler for the permitted school ids. A match calls
 * passedVerification; otherwise the restricted state is drawn. The host must set delegate and
 * schoolId before the fragment resumes. Coming back from the account screen resumes the fragment,
 * so the check runs again after a login.
 */
package com.altarix.controllers.forms;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.altarix.controllers.ViewBindingFragment;
import com.altarix.controllers.settings.AccountActivity;
import com.altarix.model.LoginHandler;
import com.altarix.model.entities.Builder;
import com.altarix.nz.databinding.FormsVerifyPermissionsFragmentBinding;

public class VerifyPermissionsFragment
        extends ViewBindingFragment<FormsVerifyPermissionsFragmentBinding> {

    public interface PermissionsDelegate {
        void passedVerification();
        void cancelled();
    }

    public PermissionsDelegate delegate = null;
    public Long schoolId = null;
    public boolean noCancel = false;
    private boolean verifying = true;

    /**
     * Hides all five status views, then shows one of three pairs. With no token it shows the
     * unverified label and a Login button. With a token while verifying it shows the label and
     * spinner. With a token after a failed check it shows the restricted label and an Account
     * button.
     */
    private void updateViews() {
        Context context = getContext();
        View[] hidden
                = { views.verifyingLabel,
                    views.indicator,
                    views.unverifiedLabel,
                    views.accountButton,
                    views.restrictedLabel };
        for (View v : hidden) {
            v.setVisibility(View.GONE);
        }

        View[] shown = (LoginHandler.Companion.getLoginToken(context) == null)
            ? new View[] { views.unverifiedLabel, views.accountButton }
            : (verifying
                ? new View[] { views.verifyingLabel, views.indicator }
                : new View[] { views.restrictedLabel, views.accountButton });
        for (View v : shown) {
            v.setVisibility(View.VISIBLE);
        }

        // noCancel is read on every redraw, so a change to it takes effect at the next updateViews
        // call.
        views.cancelButton.setVisibility(noCancel ? View.GONE : View.VISIBLE);

        views.accountButton.setText(
                LoginHandler.Companion.getLoginToken(context) == null
                        ? "Login" : "Account");
        views.accountButton.setOnClickListener(v ->
                getActivity().startActivity(
                        new Intent(getContext(), AccountActivity.class)));
        views.cancelButton.setOnClickListener(v -> {
            if (delegate != null) delegate.cancelled();
        });
    }

    @Override public void onResume() {
        super.onResume();
        Context context = getContext();
        verifying = true;
        updateViews();
        if (LoginHandler.Companion.getLoginToken(context) != null) {
            Builder builder = Builder.getStandard(getContext());
            LoginHandler.Companion.requestPermissions(builder).then(list -> {
                // The delegate is copied to a local so the null check and the call use the same
                // reference.
                if (list.contains(schoolId)) {
                    PermissionsDelegate delegate = this.delegate;
                    if (delegate != null) {
                        if (noCancel) {
                            delegate.passedVerification();
                        } else {
                            delegate.passedVerification();
                        }
                    }
                } else {
                    // Clearing verifying before redrawing swaps the spinner for the restricted
                    // label and Account button.
                    verifying = false;
                    updateViews();
                }
            });
        }
    }
}
