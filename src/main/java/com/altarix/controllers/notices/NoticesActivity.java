/*
 * Lists notices from every selected school that belong to at least one subscribed group, pinned
 * first and then newest first. Each row shows the school, the subscribed group titles, the
 * heading, the date, and pinned or new labels. When the feedback widget is allowed and the list is
 * not empty, a FeedbackCell is inserted at position 1. Both getView and the click handler
 * therefore shift later positions back by one. listNotices rebuilds the shared noticeList and
 * notifies the adapter. It runs on create, on resume, after each school refresh and after
 * returning from group selection.
 */
package com.altarix.controllers.notices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.controllers.feedback.FeedbackCell;
import com.altarix.controllers.settings.GroupSelectionActivity;
import com.altarix.model.CollectionMethods;
import com.altarix.model.Feedback;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Notice;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.NoticesNoticesActivityBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticesActivity extends AdvertDisplayingActivity<NoticesNoticesActivityBinding>
    implements FeedbackCell.FeedbackCellListener {
    /**
     * Request code for the group selection screen. A result carrying it rebuilds the list.
     */
    private static final int NOTICE_GROUP_SELECTION = 0;
    /**
     * Adapter position of the feedback cell, directly below the first notice.
     */
    private static final int FEEDBACK_ROW = 1;

    private final List<Pair<Notice, School>> noticeList = new ArrayList<>();
    private ArrayAdapter<Pair<Notice, School>> adapter;

    /**
     * The state is kept here rather than in the cell, so a recycled FeedbackCell can be redrawn in
     * the same state.
     */
    private FeedbackCell.FeedbackState feedbackState = FeedbackCell.FeedbackState.INITIAL;

    private void listNotices() {
        noticeList.clear();
        for (School s : School.getSelected(Builder.getStandard(this))) {
            for (Notice notice : s.getNotices()) {
                // Include the notice in the list if it belongs to
                // at least one subscribed group.
                for (NoticeGroup group : notice.getNoticeGroups()) {
                    if (group.isSubscribed(this)) {
                        noticeList.add(new Pair<>(notice, s));
                        // Stopping at the first subscribed group adds each notice only once, even
                        // when several of its groups are subscribed.
                        break;
                    }
                }
            }
        }
        Collections.sort(noticeList, (p1, p2) -> {
            // Pinned notices first, then descending date order, nulls last.
            if (p1.first.pinned != p2.first.pinned) {
                // A pinned p1 against an unpinned p2 gives 0 - 1 = -1, so p1 sorts first.
                return (p2.first.pinned ? 1 : 0) - (p1.first.pinned ? 1 : 0);
            } else if (p1.first.date == p2.first.date) {
                return 0;
            } else if (p1.first.date == null) {
                return 1;
            } else if (p2.first.date == null) {
                return -1;
            } else {
                // Comparing p2 to p1 reverses natural order, so later dates come first.
                return p2.first.date.compareTo(p1.first.date);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is rebuilt for any result code from the selection screen, including a cancel.
        if (requestCode == NOTICE_GROUP_SELECTION) {
            listNotices();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAdvert();

        adapter
            = new ArrayAdapter<Pair<Notice, School>>(
                    this, R.layout.notices_notice_list_item, noticeList) {
                @Override
                public int getCount() {
                    // The extra row is counted only when the widget is allowed and there is at
                    // least one notice. An empty list therefore reports zero rows, and the empty
                    // view appears.
                    return Feedback.shouldDisplayWidget(getContext())
                              && NoticesActivity.this.noticeList.size() > 0
                                ? super.getCount() + 1 : super.getCount();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (position == FEEDBACK_ROW && Feedback.shouldDisplayWidget(getContext())) {
                        // Only a recycled FeedbackCell is reused here. Otherwise the feedback
                        // layout is inflated and cast to FeedbackCell.
                        convertView
                                = convertView instanceof FeedbackCell
                                    ? convertView
                                    : getLayoutInflater().inflate(
                                            R.layout.feedback_feedback_list_item,
                                            parent,
                                            false);

                        ((FeedbackCell) convertView).setState(
                                NoticesActivity.this.feedbackState, NoticesActivity.this);
                    } else {
                        // With the widget shown, positions after 1 step back by one, so position 2
                        // reads noticeList index 1. Position 0 is unchanged.
                        Pair<Notice, School> item
                            = getItem(position > 0 && Feedback.shouldDisplayWidget(getContext())
                                    ? position - 1 : position);

                        // A recycled FeedbackCell is never reused for a notice row; a fresh notice
                        // layout is inflated instead.
                        convertView
                            = convertView == null || convertView instanceof FeedbackCell
                                ? getLayoutInflater().inflate(
                                        R.layout.notices_notice_list_item, parent, false)
                                : convertView;

                        if (item == null) return convertView;
                        Notice notice = item.first;

                        School school = item.second;

                        // Only subscribed group titles are joined, which gives a label like
                        // "Hillside - Sport, Music".
                        String groups
                            = TextUtils.join(", ",
                                CollectionMethods.map(
                                    notice.getSubscribedNoticeGroups(Builder.getStandard(NoticesActivity.this)),
                                    group -> group.title));
                        String schoolAndGroups
                            = String.format("%s - %s", school.name, groups);
                        ((TextView)convertView.findViewById(R.id.school_name)).setText(
                                schoolAndGroups);

                        ((TextView)convertView.findViewById(R.id.heading)).setText(
                                notice.heading);

                        ((TextView)convertView.findViewById(R.id.date)).setText(
                                notice.outputDate());

                        convertView.findViewById(R.id.pinned_label).setVisibility(
                                notice.pinned ? View.VISIBLE : View.GONE);

                        // Unread notices keep the new label until NoticeActivity saves them as
                        // read.
                        convertView.findViewById(R.id.new_label).setVisibility(
                                notice.read ? View.GONE : View.VISIBLE);
                    }
                    return convertView;
                }
            };

        views.notices.setAdapter(adapter);
        listNotices();
        views.notices.setEmptyView(views.empty);

        views.notices.setOnItemClickListener((parent, view, position, id) -> {
            // Uses the same shift as getView; position 1 is the feedback cell itself, so it opens
            // nothing.
            if (position == FEEDBACK_ROW && Feedback.shouldDisplayWidget(this)) return;
            int offset = position > 0 && Feedback.shouldDisplayWidget(this)
                            ? position - 1 : position;
            Notice notice = noticeList.get(offset).first;

            Intent intent = new Intent(this, NoticeActivity.class);
            intent.putExtra(NoticeActivity.NOTICE_ID_IDENTIFIER,
                    notice.id);
            startActivity(intent);
        });

        // The screen is opened for a result, so onActivityResult rebuilds the list when the user
        // returns.
        views.menu.setOnClickListener(v -> {
            startActivityForResult(
                    new Intent(this, GroupSelectionActivity.class),
                    NOTICE_GROUP_SELECTION);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.notices));

        // The stored list is shown at once. Each selected school is then refreshed, and every
        // completed refresh rebuilds the list again.
        listNotices();
        for (School school : School.getSelected(Builder.getStandard(this))) {
            school.update(school.getPassphrase()).then(o -> listNotices());
        }
    }

    @Override
    @Nullable
    protected DisplayableAdvert getAdvert() {
        // The advert is picked from all the selected schools.
        return getAdvert(School.getSelected(Builder.getStandard(this)));
    }

    @Override
    public void stateChanged(FeedbackCell.FeedbackState feedbackState) {
        // Storing the state and notifying the adapter redraws the feedback cell through getView.
        this.feedbackState = feedbackState;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeWidget() {
        // After hiding, notifying makes getCount and getView re-check whether the widget is
        // allowed, which drops or keeps the extra row.
        Feedback.hideFeedback(this);
        adapter.notifyDataSetChanged();
    }
}
