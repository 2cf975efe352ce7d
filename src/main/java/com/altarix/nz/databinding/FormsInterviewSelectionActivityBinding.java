/*
 * Binds the forms_interview_selection_activity layout to 22 typed fields: six Buttons, a ListView,
 * seven TextViews and eight LinearLayouts, one of them the root itself, exposed as main. Both
 * inflate overloads inflate the tree and call bind. bind resolves the other 21 views by id in a
 * fixed order and either returns the binding or throws NullPointerException naming the first id it
 * could not find. Only references are held; listeners, adapters and text are set by callers.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsInterviewSelectionActivityBinding implements ViewBinding {
  /**
   * Same object as main; bind stores the root once in each field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeDateButton;

  @NonNull
  public final Button changeScheduleButton;

  @NonNull
  public final Button changeSchoolButton;

  @NonNull
  public final Button changeTeachersButton;

  @NonNull
  public final Button changeTimesButton;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final LinearLayout dateRow;

  @NonNull
  public final LinearLayout detailsView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView headingLabel;

  /**
   * Assigned from the root in bind without an id lookup, so it is never a child view.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView scheduleLabel;

  @NonNull
  public final LinearLayout scheduleRow;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final LinearLayout schoolRow;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final ListView selectionTable;

  @NonNull
  public final TextView teachersLabel;

  @NonNull
  public final LinearLayout teachersRow;

  @NonNull
  public final TextView timesLabel;

  @NonNull
  public final LinearLayout timesRow;

  @NonNull
  public final TextView title;

  private FormsInterviewSelectionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeDateButton, @NonNull Button changeScheduleButton,
      @NonNull Button changeSchoolButton, @NonNull Button changeTeachersButton,
      @NonNull Button changeTimesButton, @NonNull TextView dateLabel,
      @NonNull LinearLayout dateRow, @NonNull LinearLayout detailsView,
      @NonNull LinearLayout header, @NonNull TextView headingLabel, @NonNull LinearLayout main,
      @NonNull TextView scheduleLabel, @NonNull LinearLayout scheduleRow,
      @NonNull TextView schoolLabel, @NonNull LinearLayout schoolRow,
      @NonNull Button selectButton, @NonNull ListView selectionTable,
      @NonNull TextView teachersLabel, @NonNull LinearLayout teachersRow,
      @NonNull TextView timesLabel, @NonNull LinearLayout timesRow, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeDateButton = changeDateButton;
    this.changeScheduleButton = changeScheduleButton;
    this.changeSchoolButton = changeSchoolButton;
    this.changeTeachersButton = changeTeachersButton;
    this.changeTimesButton = changeTimesButton;
    this.dateLabel = dateLabel;
    this.dateRow = dateRow;
    this.detailsView = detailsView;
    this.header = header;
    this.headingLabel = headingLabel;
    this.main = main;
    this.scheduleLabel = scheduleLabel;
    this.scheduleRow = scheduleRow;
    this.schoolLabel = schoolLabel;
    this.schoolRow = schoolRow;
    this.selectButton = selectButton;
    this.selectionTable = selectionTable;
    this.teachersLabel = teachersLabel;
    this.teachersRow = teachersRow;
    this.timesLabel = timesLabel;
    this.timesRow = timesRow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsInterviewSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to build LayoutParams from, so the root's
    // layout_ attributes are not applied until the view is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsInterviewSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the inflater only uses parent to build LayoutParams.
    // Attaching happens below via addView, which throws NullPointerException if the flag is true
    // and parent is null.
    View root = inflater.inflate(R.layout.forms_interview_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attach happens before bind, so a bind that throws leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FormsInterviewSelectionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the lookup in progress, so a break carries the failing id out of the
    // block to the error code after it. Lookups follow field-name order from change_date_button to
    // title; if select_button and title were both missing, the message would name select_button.
    missingId: {
      id = R.id.change_date_button;
      // The generic result takes this variable's type, so a view found under this id but of
      // another class throws ClassCastException here instead of counting as missing.
      Button changeDateButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDateButton == null) {
        break missingId;
      }

      id = R.id.change_schedule_button;
      Button changeScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (changeScheduleButton == null) {
        break missingId;
      }

      id = R.id.change_school_button;
      Button changeSchoolButton = ViewBindings.findChildViewById(rootView, id);
      if (changeSchoolButton == null) {
        break missingId;
      }

      id = R.id.change_teachers_button;
      Button changeTeachersButton = ViewBindings.findChildViewById(rootView, id);
      if (changeTeachersButton == null) {
        break missingId;
      }

      id = R.id.change_times_button;
      Button changeTimesButton = ViewBindings.findChildViewById(rootView, id);
      if (changeTimesButton == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.date_row;
      LinearLayout dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.details_view;
      LinearLayout detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heading_label;
      TextView headingLabel = ViewBindings.findChildViewById(rootView, id);
      if (headingLabel == null) {
        break missingId;
      }

      // The root cast comes after ten lookups. If any of those views is missing, that id is
      // reported first; if all ten exist, a root of another class fails here with
      // ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.schedule_label;
      TextView scheduleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLabel == null) {
        break missingId;
      }

      id = R.id.schedule_row;
      LinearLayout scheduleRow = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRow == null) {
        break missingId;
      }

      id = R.id.school_label;
      TextView schoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolLabel == null) {
        break missingId;
      }

      id = R.id.school_row;
      LinearLayout schoolRow = ViewBindings.findChildViewById(rootView, id);
      if (schoolRow == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.selection_table;
      ListView selectionTable = ViewBindings.findChildViewById(rootView, id);
      if (selectionTable == null) {
        break missingId;
      }

      id = R.id.teachers_label;
      TextView teachersLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachersLabel == null) {
        break missingId;
      }

      id = R.id.teachers_row;
      LinearLayout teachersRow = ViewBindings.findChildViewById(rootView, id);
      if (teachersRow == null) {
        break missingId;
      }

      id = R.id.times_label;
      TextView timesLabel = ViewBindings.findChildViewById(rootView, id);
      if (timesLabel == null) {
        break missingId;
      }

      id = R.id.times_row;
      LinearLayout timesRow = ViewBindings.findChildViewById(rootView, id);
      if (timesRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the rootView argument is a second cast of the
      // same object already stored in main.
      return new FormsInterviewSelectionActivityBinding((LinearLayout) rootView, changeDateButton,
          changeScheduleButton, changeSchoolButton, changeTeachersButton, changeTimesButton,
          dateLabel, dateRow, detailsView, header, headingLabel, main, scheduleLabel, scheduleRow,
          schoolLabel, schoolRow, selectButton, selectionTable, teachersLabel, teachersRow,
          timesLabel, timesRow, title);
    }
    // getResourceName gives the full package:type/entry name, so a missing title view produces a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
