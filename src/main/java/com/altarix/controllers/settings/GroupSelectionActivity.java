/*
 * Lets the user subscribe to notice groups of the selected schools. The list starts from stored
 * groups. Every school is then updated, and the list is rebuilt as each update succeeds or fails,
 * with a loading row at the end while updates are outstanding. listGroups builds the rows as a
 * depth-first tree whose roots are groups without a listed parent, and marks each listed group as
 * read. Tapping a row toggles its subscription and sets changed; done, also used for back, sends
 * the subscriptions if anything changed and closes.
 */
package com.altarix.controllers.settings;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SettingsGroupListItemBinding;
import com.altarix.nz.databinding.SettingsGroupSelectionActivityBinding;
import com.altarix.nz.databinding.SettingsLoadingItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Subscribes to the chosen schools' notice groups, children indented under their parent; the
 * subscriptions are sent when the screen is left.
 */
public class GroupSelectionActivity extends ViewBindingActivity<SettingsGroupSelectionActivityBinding> {
    /**
     * Each group with its depth below its school's top-level groups.
     */
    private final List<Pair<NoticeGroup, Integer>> rows = new ArrayList<>();
    /**
     * Count of school updates not yet finished. It is raised per school before the update starts
     * and lowered in both the success and the error callback.
     */
    private int updating = 0;
    /**
     * Set by any toggle and never cleared, so toggling a group on and then off still sends on
     * exit.
     */
    private boolean changed = false;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One loading row at the end while any school is still updating.
            return rows.size() + (updating > 0 ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The loading row has no item.
            return position < rows.size() ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Group rows and the loading row, so the list view hands a recycled view back only to
            // a row of the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < rows.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (position >= rows.size())
                return view != null ? view : SettingsLoadingItemBinding.inflate(getLayoutInflater(), parent, false).getRoot();
            SettingsGroupListItemBinding row = view == null ? SettingsGroupListItemBinding.inflate(getLayoutInflater(), parent, false) : SettingsGroupListItemBinding.bind(view);
            NoticeGroup group = rows.get(position).first;
            // Uses 24dp per level in pixels; for example, depth 2 at density 2.0 gives 96 px.
            int indent = (int) (rows.get(position).second * 24 * getResources().getDisplayMetrics().density);
            row.schoolName.setPaddingRelative(indent, 0, 0, 0);
            // The default group is labelled with its school's name, other groups with their own
            // title.
            row.schoolName.setText(group.isDefault ? group.getSchool().name : group.title);
            row.subscribed.setChecked(group.isSubscribed(GroupSelectionActivity.this));
            // Taps on the checkbox go to the row, which toggles the subscription.
            row.subscribed.setClickable(false);
            return row.getRoot();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views.messageOverlay.setVisibility(View.GONE);
        views.main.setAdapter(adapter);
        views.main.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on the loading row are ignored.
            if (position >= rows.size())
                return;
            NoticeGroup group = rows.get(position).first;
            if (group.isSubscribed(this))
                group.unsubscribe(this);
            else
                group.subscribe(this);
            changed = true;
            // Redraws so the checkbox shows the new state.
            adapter.notifyDataSetChanged();
        });
        views.doneButton.setOnClickListener(v -> done());

        // Shows the stored groups at once, before any update returns.
        listGroups();
        for (School school : School.getSelected(Builder.getStandard(this))) {
            // Counted before the update starts so the loading row shows while it runs.
            updating++;
            // Both outcomes lower the counter and relist, so the loading row disappears after the
            // last school answers, failed or not.
            school.update(school.getPassphrase()).then(v -> {
                updating--;
                listGroups();
            }).catchError(e -> {
                updating--;
                listGroups();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.settings));
    }

    /**
     * Lists every school's groups, each followed by its children; the listed groups count as read.
     */
    private void listGroups() {
        // Rebuilt from scratch on each call, so the call from onCreate and the update callbacks do
        // not pile up rows.
        rows.clear();
        for (School school : School.getSelected(Builder.getStandard(this))) {
            List<NoticeGroup> groups = school.getNoticeGroups();
            List<Long> ids = new ArrayList<>();
            for (NoticeGroup group : groups)
                ids.add(group.id);
            // A group is a root when it has no parent or its parent is not among this school's
            // groups. For example, ids 1,2,3 with 2 under 1 and 3 under 9 give roots 1 and 3,
            // listed as 1, 2 (depth 1), 3.
            for (NoticeGroup group : groups)
                if (group.parentId == null || !ids.contains(group.parentId))
                    addWithChildren(groups, group, 0);
            for (NoticeGroup group : groups) {
                // Only groups still unread are saved.
                if (!group.read) {
                    group.read = true;
                    group.save();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addWithChildren(List<NoticeGroup> groups, NoticeGroup group, int depth) {
        rows.add(new Pair<>(group, depth));
        // Children follow their parent directly, in list order, one level deeper, before the
        // parent's next sibling.
        for (NoticeGroup child : groups)
            if (Objects.equals(child.parentId, group.id))
                addWithChildren(groups, child, depth + 1);
    }

    private void done() {
        // Taps only change subscriptions locally; they are sent here, through the same call
        // MessagingService makes for a new token.
        if (changed)
            SubscriptionHandler.instance(this).updatePushIdentifier(Builder.getStandard(this));
        // Answers RESULT_OK on every exit, back included.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }
}
