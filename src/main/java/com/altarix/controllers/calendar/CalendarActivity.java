/*
 * Shows a six-week month grid with event markers and, below it, the event list for the chosen day,
 * with an optional feedback cell placed among the events. Every navigation path ends in changeTo:
 * onCreate, a tapped cell, the arrow buttons, a month picked in MonthSelectionActivity, and the
 * refresh after a school update in onResume. changeTo reloads the day's event dates, redraws the
 * grid through getFirstCalendarDate and updateCalendar, rebuilds the list through updateEvents,
 * then shows the advert. currentDate holds the last chosen date and advert caches the advert for
 * its month, so changeTo must compare against currentDate before overwriting it.
 */
package com.altarix.controllers.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.controllers.feedback.FeedbackCell;
import com.altarix.model.Feedback;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Event;
import com.altarix.model.entities.EventDate;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.CalendarCalendarActivityBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity displaying a monthly calendar.
 */

public class CalendarActivity extends AdvertDisplayingActivity<CalendarCalendarActivityBinding> implements FeedbackCell.FeedbackCellListener {

    /**
     * Starts at the epoch, so the first changeTo call from onCreate sees a different month and
     * day, forcing a full draw and a fresh advert.
     */
    private Date currentDate = new Date(0);
    private DisplayableAdvert advert;
    /**
     * Event dates for currentDate, each paired with its school or with null for a personal event;
     * replaced wholesale by changeTo and read by updateEvents.
     */
    private List<Pair<EventDate, School>> currentEventDates;
    /**
     * Kept across list rebuilds so a recreated feedback cell resumes the state last reported
     * through stateChanged.
     */
    private FeedbackCell.FeedbackState feedbackState = FeedbackCell.FeedbackState.INITIAL;

    /**
     * Six rows of seven days; getFirstCalendarDate pads each month to this size and updateCalendar
     * walks six rows of seven cells.
     */
    private static final int TOTAL_CELLS = 42;
    /**
     * Index in currentEventDates before which the feedback cell is inserted, so it appears only
     * when the day has at least two event dates.
     */
    private static final int FEEDBACK_ROW = 1;
    private static final int MONTH_SELECTION_REQUEST_CODE = 1;

    /**
     * Forwards the picker's result to onActivityResult with the fixed request code, so the
     * launcher and the overridden callback share one path.
     */
    private final ActivityResultLauncher<Intent> calendarLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onActivityResult(MONTH_SELECTION_REQUEST_CODE, result.getResultCode(), result.getData())
    );

    public CalendarActivity() {
        this.currentEventDates = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The month extra is zero-based like Calendar.MONTH, matching what MonthSelectionActivity
        // returns; day is forced to 1, so the grid selects the first of the chosen month.
        if (requestCode == MONTH_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, data.getIntExtra(MonthSelectionActivity.YEAR_IDENTIFIER, 0));
            calendar.set(Calendar.MONTH, data.getIntExtra(MonthSelectionActivity.MONTH_IDENTIFIER, 0));
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            changeTo(calendar.getTime());
        }
    }

    private String monthString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * date is the first grid cell and displayMonth the chosen day; cell (week, day) shows date
     * plus week*7+day days, e.g. week 2, day 3 is 17 days after date.
     */
    private void updateCalendar(Date date, Date displayMonth) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.getDefault());
        SimpleDateFormat simpleMonthFormat = new SimpleDateFormat("MM", Locale.getDefault());

        SimpleDateFormat simpleDateFormatBasic = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        for (int week = 0; week < 6; ++week) {
            Calendar startOfWeekCalendar = Calendar.getInstance();
            startOfWeekCalendar.setTime(date);

            startOfWeekCalendar.add(Calendar.DATE, week * 7);
            Date startOfWeek = startOfWeekCalendar.getTime();

            ViewGroup row = (ViewGroup) views.calendarRows.getChildAt(week);

            for (int day = 0; day < 7; ++day) {
                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.setTime(startOfWeek);
                dayCalendar.add(Calendar.DATE, day);

                Date dayDate = dayCalendar.getTime();
                View cell = row.getChildAt(day);

                View hasEvents = cell.findViewById(R.id.has_events);
                View hasLocalEvents = cell.findViewById(R.id.has_local_events);
                View selected = cell.findViewById(R.id.selected);

                // Only cells in the chosen day's month get event markers; leading and trailing
                // days of neighbouring months are faded and their markers cleared, because the
                // same cell views were drawn for earlier months.
                if (simpleMonthFormat.format(dayDate).equals(simpleMonthFormat.format(displayMonth))) {
                    cell.setAlpha(1.0f);

                    Builder builder = Builder.getStandard(this);

                    List<Pair<EventDate, School>> eventDates = School.getEventDates(builder, School.getSelected(builder), dayDate, false);
                    if (eventDates.size() > 0) {
                        hasEvents.setVisibility(View.VISIBLE);
                    } else {
                        hasEvents.setVisibility(View.GONE);
                    }

                    List<?> localEventDates = School.getLocalEventDates(builder, dayDate);
                    if (localEventDates.size() > 0) {
                        hasLocalEvents.setVisibility(View.VISIBLE);
                    } else {
                        hasLocalEvents.setVisibility(View.GONE);
                    }
                } else {
                    cell.setAlpha(0.3f);
                    hasEvents.setVisibility(View.GONE);
                    hasLocalEvents.setVisibility(View.GONE);
                }

                // Full date comparison, so only the chosen day's cell shows the selection marker.
                if (simpleDateFormatBasic.format(displayMonth).equals(simpleDateFormatBasic.format(dayDate))) {
                    selected.setAlpha(1.0f);
                } else {
                    selected.setAlpha(0.0f);
                }

                ((TextView) cell.findViewById(R.id.date)).setText(simpleDateFormat.format(dayDate));

                // A faded cell is clickable too, and changeTo then moves to that neighbouring
                // month.
                cell.setOnClickListener(v -> changeTo(dayDate));
            }
        }
    }

    /**
     * Rebuilds the list from scratch, so callers can invoke it after any change to
     * currentEventDates, feedbackState or the feedback setting.
     */
    private void updateEvents() {

        views.events.removeAllViews();

        for (int i = 0; i < this.currentEventDates.size(); ++i) {
            // A day with zero or one event date never reaches index 1, so no feedback cell is
            // added.
            if (i == FEEDBACK_ROW && Feedback.shouldDisplayWidget(this)) {
                FeedbackCell feedbackCell = (FeedbackCell) getLayoutInflater().inflate(R.layout.feedback_feedback_list_item, views.events, false);
                feedbackCell.setState(this.feedbackState, this);
                views.events.addView(feedbackCell);
            }

            Pair<EventDate, School> pair = this.currentEventDates.get(i);


            View view = getLayoutInflater().inflate(R.layout.calendar_event_list_item, this.views.events, false);

            // Drop dates whose event no longer exists
            Event event = pair.first.getEvent();
            if (event == null) {
                pair.first.delete();
                continue;
            }
            views.events.addView(view);

            // Pairs without a school are shown as personal events.
            String label = "Personal";
            if (pair.second != null) {
                School school = pair.second;
                label = school.name;
            }
            ((TextView) view.findViewById(R.id.school_name)).setText(label);
            ((TextView) view.findViewById(R.id.heading)).setText(event.name);

            int colour = event.id < 0 ? R.color.calendar : R.color.newsletter;

            view.findViewById(R.id.left_border).setBackgroundColor(ContextCompat.getColor(this, colour));

            ((TextView) view.findViewById(R.id.date)).setText(pair.first.formatDate());
            view.setOnClickListener(v -> {
                Intent intent = new Intent(this, EventActivity.class);
                intent.putExtra(EventActivity.EVENT_DATE_ID_IDENTIFIER, pair.first.id);
                startActivity(intent);
            });
        }
    }

    /**
     * Returns the first cell of a 42-cell grid for the month of from. DAY_OF_WEEK runs from 1
     * (Sunday) to 7 (Saturday), so rows start on Sunday. weekdaysBeforeInLastWeek counts leading
     * days from the previous month and weekdaysAfterInFinalWeek counts trailing days from the
     * next.
     */
    private Date getFirstCalendarDate(Date from) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(from);
        fromCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int calendarWeekdayEnumFirst = fromCalendar.get(Calendar.DAY_OF_WEEK);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(from);
        toCalendar.set(Calendar.DAY_OF_MONTH, 1);
        toCalendar.add(Calendar.MONTH, 1);
        toCalendar.add(Calendar.DATE, -1);

        int calendarWeekdayEnumLast = toCalendar.get(Calendar.DAY_OF_WEEK);
        int monthLength = toCalendar.get(Calendar.DAY_OF_MONTH);

        int weekdaysBeforeInLastWeek = calendarWeekdayEnumFirst - 1;
        int weekdaysAfterInFinalWeek  = 7 - calendarWeekdayEnumLast;

        // A month starting on Sunday or ending on Saturday still gets a full neighbouring week, so
        // the grid never begins exactly on the 1st.
        if (weekdaysBeforeInLastWeek == 0) {
            weekdaysBeforeInLastWeek = 7;
        }

        if (weekdaysAfterInFinalWeek == 0) {
            weekdaysAfterInFinalWeek = 7;
        }

        // Leading, month and trailing days cover whole weeks, so the sum is 35 or 42; a sum of 35
        // gets one more week on the shorter side, with ties going after. Example: a 30-day month
        // starting Wednesday gives 3 + 30 + 2 = 35, so trailing becomes 9 and the grid starts 3
        // days before the 1st.
        if (monthLength + weekdaysBeforeInLastWeek + weekdaysAfterInFinalWeek < TOTAL_CELLS - 1) {
            if (weekdaysBeforeInLastWeek < weekdaysAfterInFinalWeek) {
                weekdaysBeforeInLastWeek += 7;
            } else {
                weekdaysAfterInFinalWeek += 7;
            }
        }

        fromCalendar.add(Calendar.DATE, -weekdaysBeforeInLastWeek);
        toCalendar.add(Calendar.DATE, weekdaysAfterInFinalWeek);

        return fromCalendar.getTime();
    }

    /**
     * The order matters: currentDate is compared for the advert reset and the redraw check before
     * it is overwritten.
     */
    private void changeTo(Date date) {
        Builder builder = Builder.getStandard(this);

        // Without a current school the list is emptied rather than left showing the previous day's
        // events.
        if (School.getCurrent(builder) != null) {
            currentEventDates = School.getEventDates(builder, School.getSelected(builder), date, true);
        } else {
            currentEventDates = new ArrayList<>();
        }

        views.title.setText(monthString(date));

        // Clearing the cache makes getAdvert fetch an advert for the new month when displayAdvert
        // runs below; moving between days of one month keeps it.
        if (!monthString(date).equals(monthString(currentDate))) {
            advert = null;
        }

        SimpleDateFormat simpleDateFormatBasic = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Redrawing is skipped when the same day is chosen again; onResume's refresh passes
        // currentDate itself, so the reloaded events are drawn.
        if (date == currentDate || !simpleDateFormatBasic.format(date).equals(simpleDateFormatBasic.format(currentDate))) {
            Date firstCalendarDate = getFirstCalendarDate(date);

            updateCalendar(firstCalendarDate, date);
            updateEvents();
        }

        currentDate = date;

        // Runs after currentDate is updated, since getAdvert reads it.
        displayAdvert();
    }

    @Override
    protected DisplayableAdvert getAdvert() {
        // Lazily loads the advert for the selected schools and the month of currentDate; changeTo
        // clears it on a month change.
        if (advert == null) {
            advert = getAdvert(School.getSelected(Builder.getStandard(this)), currentDate);
        }

        return advert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        changeTo(new Date());

        setupAdvert();

        // Opens the month picker at the current month, passing the zero-based month that
        // Calendar.MONTH returns.
        views.headerWrapper.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            Intent intent = new Intent(this, MonthSelectionActivity.class);
            intent.putExtra(MonthSelectionActivity.MONTH_IDENTIFIER, calendar.get(Calendar.MONTH));
            intent.putExtra(MonthSelectionActivity.YEAR_IDENTIFIER, calendar.get(Calendar.YEAR));
            calendarLauncher.launch(intent);
        });

        views.menu.setOnClickListener(v -> startActivity(new Intent(this, EventsActivity.class)));
        views.leftArrow.setOnClickListener(v -> adjustCurrentMonth(-1));
        views.rightArrow.setOnClickListener(v -> adjustCurrentMonth(+1));
    }

    /**
     * Moves to the first day of the month adjustment months away; Calendar.add carries across
     * years, e.g. December 2023 with +1 yields 1 January 2024. The 'MM' pattern gives a one-based
     * month, hence month - 1.
     */
    private void adjustCurrentMonth(int adjustment) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        int year = Integer.parseInt(simpleDateFormat.format(this.currentDate));

        SimpleDateFormat simpleMonthFormat = new SimpleDateFormat("MM", Locale.getDefault());
        int month = Integer.parseInt(simpleMonthFormat.format(this.currentDate));

        Calendar adjustedCalendar = Calendar.getInstance();
        adjustedCalendar.set(Calendar.YEAR, year);
        adjustedCalendar.set(Calendar.MONTH, month - 1);
        adjustedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        adjustedCalendar.add(Calendar.MONTH, adjustment);

        Date adjustedDate = adjustedCalendar.getTime();

        this.changeTo(adjustedDate);
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setStatusBarColor(getResources().getColor(R.color.calendar));

        School school = School.getCurrent(Builder.getStandard(this));
        // Without a current school there is nothing to refresh.
        if (school == null) {
            return;
        }

        // Once the update's promise resolves, the day's event dates and grid markers are reloaded
        // and redrawn.
        school.update(school.getPassphrase()).then(ignored -> this.changeTo(this.currentDate));
    }

    @Override
    public void stateChanged(FeedbackCell.FeedbackState state) {
        this.feedbackState = state;
        updateEvents();
    }

    @Override
    public void closeWidget() {
        // Records the dismissal, then rebuilds the list so the feedback check in updateEvents runs
        // again.
        Feedback.hideFeedback(this);
        updateEvents();
    }
}
