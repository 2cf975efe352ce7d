/*
 * Collects a sender name and a message from two text boxes, passes them to Feedback.send, and
 * reports the outcome in a dialog. On success, tapping Okay notifies the optional listener and
 * closes the screen. On failure, the error text is shown and the screen stays open, so the user
 * can send again. Cancel closes the screen without sending.
 */
package com.altarix.controllers.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.Feedback;
import com.altarix.nz.R;
import com.altarix.nz.databinding.FeedbackFeedbackActivityBinding;

public class FeedbackActivity extends
        ViewBindingActivity<FeedbackFeedbackActivityBinding> {
    interface FeedbackActivityListener {
        void sent();
    }

    public FeedbackActivityListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        views.cancelButton.setOnClickListener(v -> {
            this.finish();
        });

        views.sendButton.setOnClickListener(v -> {
            sendPressed();
        });

        // The message box gets focus before the input method is asked to show, so the keyboard
        // opens straight onto it; SHOW_IMPLICIT is only a hint, so the keyboard may still stay
        // hidden.
        views.messageBox.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(views.messageBox, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the status bar colour is set again each time this screen
        // comes back to the front.
        getWindow().setStatusBarColor(getResources().getColor(R.color.absentee));
    }

    private void sendPressed() {
        String sender = views.nameBox.getText().toString();
        Feedback.send(this, views.messageBox.getText().toString(), sender)
                .then(r -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Success");
                    builder.setMessage("Permission successfully sent");
                    builder.setNeutralButton("Okay", (dialogInterface, i) -> {
                        // listener stays null unless some object assigns it, so the check lets the
                        // dialog close the screen either way.
                        if (this.listener != null) this.listener.sent();
                        this.finish();
                    });
                    builder.show();
                }).
                catchError(e -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Error");
                    builder.setMessage(e.getMessage());
                    builder.setNeutralButton("Okay", null);
                    builder.show();
                });
    }
}
