/*
 * Lists permission activities from the selected schools and opens one on a tap, reusing the
 * notices screen and row layouts with the menu, advert and pinned label hidden. The list is
 * rebuilt in onResume, so read state and new ventures show after returning from another screen. A
 * venture whose school has restrictFormSubmissions first goes through VerifyPermissionsActivity.
 * The verifying field carries the tapped venture until the result arrives in onActivityResult.
 * Other ventures open PermissionActivity at once.
 */
package com.altarix.controllers.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.altarix.controllers.Transfer;
import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.PermissionVenture;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.NoticesNoticeListItemBinding;
import com.altarix.nz.databinding.NoticesNoticesActivityBinding;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the chosen schools' permission activities in the user's subscribed groups, newest first,
 * on the notices list's layouts.
 */
public class PermissionVentureSelectionActivity extends ViewBindingActivity<NoticesNoticesActivityBinding> {
    /**
     * Request code that onActivityResult matches for the verification screen.
     */
    private static final int VERIFICATION_REQUEST = 0;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    private final List<PermissionVenture> ventures = new ArrayList<>();
    private ArrayAdapter<PermissionVenture> adapter;
    /**
     * The venture waiting for verification of its school.
     */
    private PermissionVenture verifying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views.title.setText("Permission");
        views.header.setBackgroundColor(getResources().getColor(R.color.permission));
        views.menu.setVisibility(View.GONE);
        views.advert.setVisibility(View.GONE);
        views.empty.setText("No permission activities");

        adapter = new ArrayAdapter<PermissionVenture>(this, R.layout.notices_notice_list_item, ventures) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rebinds a recycled row handed back by the list view, and inflates only when
                // there is none.
                NoticesNoticeListItemBinding row = view == null ? NoticesNoticeListItemBinding.inflate(getLayoutInflater(), parent, false) : NoticesNoticeListItemBinding.bind(view);
                PermissionVenture venture = getItem(position);
                row.leftBorder.setBackgroundColor(getResources().getColor(R.color.permission));
                row.schoolName.setText(venture.getSchool().name);
                row.heading.setText(venture.name);
                // Undated ventures show an empty date.
                row.date.setText(venture.date == null ? "" : DateFormat.getDateInstance(DateFormat.LONG).format(venture.date));
                row.pinnedLabel.setVisibility(View.GONE);
                // Only unread ventures show the new label.
                row.newLabel.setVisibility(venture.read ? View.GONE : View.VISIBLE);
                return row.getRoot();
            }
        };
        views.notices.setAdapter(adapter);
        views.notices.setEmptyView(views.empty);
        views.notices.setOnItemClickListener((parent, view, position, id) -> {
            // Reads from ventures rather than the adapter; both index the same list, so positions
            // match.
            PermissionVenture venture = ventures.get(position);
            if (venture.getSchool().restrictFormSubmissions) {
                // Saved before the screen starts because its result comes back in a separate
                // callback.
                verifying = venture;
                Intent intent = new Intent(this, VerifyPermissionsActivity.class);
                intent.putExtra(VerifyPermissionsActivity.SCHOOL_ID, venture.getSchool().id);
                startActivityForResult(intent, VERIFICATION_REQUEST);
            } else {
                open(venture);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar color is set again on every resume.
        getWindow().setStatusBarColor(getResources().getColor(R.color.permission));
        ventures.clear();
        // Only ventures with at least one subscribed notice group are listed, taken school by
        // school before sorting.
        for (School school : School.getSelected(Builder.getStandard(this)))
            for (PermissionVenture venture : school.getPermissionVentures())
                if (!venture.getSubscribedNoticeGroups().isEmpty())
                    ventures.add(venture);
        // Newest first, undated last.
        Collections.sort(ventures, (v1, v2) -> v1.date == null ? (v2.date == null ? 0 : 1) : v2.date == null ? -1 : v2.date.compareTo(v1.date));
        // Redraws from the refilled and sorted list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verification that does not return RESULT_OK opens nothing. The next restricted tap
        // replaces the saved venture.
        if (requestCode == VERIFICATION_REQUEST && resultCode == RESULT_OK && verifying != null)
            open(verifying);
    }

    private void open(PermissionVenture venture) {
        Intent intent = new Intent(this, PermissionActivity.class);
        // Passes the venture itself, wrapped in Transfer, rather than an id to look up.
        intent.putExtra(PermissionActivity.PERMISSION_ACTIVITY, new Transfer<>(venture));
        startActivity(intent);
    }
}
