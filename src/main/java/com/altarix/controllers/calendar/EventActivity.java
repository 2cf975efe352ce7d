/*
 * Shows one event date's heading, date and HTML description, with a translation toggle and an
 * advert for the event's school. onCreate resolves the date from the id extra. Positive ids load
 * from local storage and are then refreshed from the server; negative ids come from
 * Event.getUserEventDate. Each redraw goes through displayEvent. displayingTranslatedContent is
 * shared between the translation callback and displayEvent, so a later refresh cannot overwrite a
 * translation.
 */
package com.altarix.controllers.calendar;

import android.os.Bundle;
import android.view.View;

import com.altarix.controllers.TranslationHelper;
import com.altarix.controllers.UiUtility;
import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Event;
import com.altarix.model.entities.EventDate;
import com.altarix.nz.R;
import com.altarix.nz.databinding.CalendarEventActivityBinding;

import org.json.JSONException;

/**
 * Activity displaying the contents of a calendar event.
 */

public class EventActivity extends AdvertDisplayingActivity<CalendarEventActivityBinding>{

    /**
     * Extra key for the EventDate id; 0, the default when the extra is absent, shows no event and
     * hides the translate button.
     */
    public static final String EVENT_DATE_ID_IDENTIFIER = "eventId";
    private EventDate eventDate;
    private TranslationHelper translationHelper = null;
    private boolean displayingTranslatedContent = false;

    @Override
    protected DisplayableAdvert getAdvert() {
        // No advert when the date, its event or the event's school is missing.
        if (eventDate == null || eventDate.getEvent() == null || eventDate.getEvent().getSchool() == null) {
            return null;
        }
        return getAdvert(eventDate.getEvent().getSchool(), eventDate.startDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long id = getIntent().getLongExtra(EVENT_DATE_ID_IDENTIFIER, 0);

        // Shows the stored copy right away, then redraws once the event's update through its
        // school resolves.
        if (id > 0) {
            eventDate = Builder.getStandard(this).load(EventDate.class, Long.valueOf(id).toString());
            displayEvent();

            Event event = eventDate.getEvent();
            if (event != null && event.getSchool() != null) {
                event.update(event.getSchool().getPassphrase()).then(ignored -> displayEvent());
            }
        } else if (id < 0) {
            eventDate = Event.getUserEventDate(id);
            displayEvent();
        }

        if (eventDate != null) {
            Event event = this.eventDate.getEvent();

            if (event != null) {
                // A Translation result replaces heading and text when its promise yields JSON with
                // name and description; a JSONException leaves content and flag unchanged.
                // Choosing Original clears the flag first so displayEvent restores the
                // untranslated fields.
                this.translationHelper = new TranslationHelper(event, this, (result) -> {

                    if (result instanceof TranslationHelper.Result.Translation) {
                        ((TranslationHelper.Result.Translation) result).getPromise().then(json -> {
                            try {
                                views.heading.setText(json.getString("name"));
                                UiUtility.formatHtmlLabel(this, views.text, json.getString("description"));
                                this.displayingTranslatedContent = true;
                            } catch (JSONException ignore) {}
                        });
                    } else if (result instanceof TranslationHelper.Result.Original) {
                        this.displayingTranslatedContent = false;
                        this.displayEvent();
                    }
                    return null;
                });

                views.translateButton.setOnClickListener(v -> translationHelper.launchSelector(this));
            } else {
                views.translateButton.setVisibility(View.GONE);
            }
        } else {
            views.translateButton.setVisibility(View.GONE);
        }

        setupAdvert();
    }

    private void displayEvent() {

        if (eventDate != null) {
            Event event = eventDate.getEvent();

            if (event != null) {
                views.date.setText(this.eventDate.formatDate());

                // The date is refreshed regardless, but heading and text stay untouched while a
                // translation is showing, so the update started in onCreate cannot undo it.
                if (this.displayingTranslatedContent) {
                    return;
                }

                views.heading.setText(event.name);
                // A null description is shown as an empty label.
                UiUtility.formatHtmlLabel(this, views.text, event.information == null ? "" : event.information);
            } else {
                views.translateButton.setVisibility(View.GONE);
            }
        } else {
            views.translateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.calendar));
    }
}
