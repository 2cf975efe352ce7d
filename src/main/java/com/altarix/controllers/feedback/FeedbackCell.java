/*
 * A two-step prompt driven by FeedbackState: it first asks whether the user likes the app, then
 * follows up by asking for a store rating or for written feedback. Views are looked up in
 * onFinishInflate, and setState must come after that, because it supplies the listener and is the
 * only place update() runs to set the texts. Taps change the state, open the store or
 * FeedbackActivity, and report back through FeedbackCellListener. The cell does not redraw itself
 * when the state changes; the owner has to call setState with the new state.
 */
package com.altarix.controllers.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altarix.nz.R;

public class FeedbackCell extends FrameLayout implements FeedbackActivity.FeedbackActivityListener {
    private static final String INITIAL_TITLE = "Like the Skool Loop App?";
    private static final String INITIAL_YES_TITLE = "Yes!";
    private static final String INITIAL_NO_TITLE = "Not really";

    private static final String DID_LIKE_TITLE = "How about a rating on the App Store, then?";
    private static final String FOLLOW_UP_YES_TITLE = "OK, sure";
    private static final String FOLLOW_UP_NO_TITLE = "No thanks";

    private static final String DID_NOT_LIKE_TITLE = "Would you mind giving us some feedback?";

    public enum FeedbackState {INITIAL, DID_LIKE, DID_NOT_LIKE}

    public interface FeedbackCellListener {
        void stateChanged(FeedbackState state);

        void closeWidget();
    }

    private TextView title;
    private Button noButton;
    private Button yesButton;

    private FeedbackCellListener listener;

    private FeedbackState state = FeedbackState.INITIAL;

    public FeedbackCell(Context context) {
        super(context);
    }

    public FeedbackCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);

        noButton = (Button) findViewById(R.id.no_button);
        yesButton = (Button) findViewById(R.id.yes_button);

        noButton.setOnClickListener(v -> noButtonTapped());
        yesButton.setOnClickListener(v -> yesButtonTapped());
    }

    /**
     * Both follow-up states share the same button labels, so only the title tells them apart.
     */
    private void update() {
        switch (this.state) {
            case INITIAL:
                this.title.setText(INITIAL_TITLE);
                this.yesButton.setText(INITIAL_YES_TITLE);
                this.noButton.setText(INITIAL_NO_TITLE);
                break;

            case DID_LIKE:
                this.title.setText(DID_LIKE_TITLE);
                this.yesButton.setText(FOLLOW_UP_YES_TITLE);
                this.noButton.setText(FOLLOW_UP_NO_TITLE);
                break;

            case DID_NOT_LIKE:
                this.title.setText(DID_NOT_LIKE_TITLE);
                this.yesButton.setText(FOLLOW_UP_YES_TITLE);
                this.noButton.setText(FOLLOW_UP_NO_TITLE);
                break;
        }
    }

    /**
     * Example: in INITIAL, a yes tap only records DID_LIKE and reports it. A second yes tap, now
     * in DID_LIKE, opens the store page for this package and asks the owner to close the widget.
     */
    private void yesButtonTapped() {
        switch (state) {
            case INITIAL:
                this.state = FeedbackState.DID_LIKE;
                if (this.listener != null) this.listener.stateChanged(state);
                break;

            case DID_LIKE:
                // The market scheme is opened by a store app, and the chooser lets the user pick
                // which app handles it.
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                getContext().startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Select an application"));
                if (this.listener != null) this.listener.closeWidget();
                break;

            case DID_NOT_LIKE:
                getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                if (this.listener != null) this.listener.closeWidget();
                break;
        }
    }

    /**
     * In either follow-up state, no only closes the widget and leaves the state unchanged.
     */
    private void noButtonTapped() {
        if (this.state == FeedbackState.INITIAL) {
            this.state = FeedbackState.DID_NOT_LIKE;
            if (this.listener != null) this.listener.stateChanged(state);
        } else {
            if (this.listener != null) this.listener.closeWidget();
        }
    }

    public void setState(FeedbackState newState, FeedbackCellListener listener) {
        this.state = newState;
        this.listener = listener;
        update();
    }

    /**
     * Called as a FeedbackActivity listener after feedback is sent; it closes the widget the same
     * way a follow-up tap does.
     */
    @Override
    public void sent() {
        if (this.listener != null) this.listener.closeWidget();
    }
}
