/*
 * Settings menu screen: onCreate points each cell at its screen, or at the browser for the privacy
 * policy. onResume refreshes what can change while those screens are open: it shows the logged-in
 * email and the zero data state, and rebuilds the sponsor banners from every advert of the
 * selected schools. It also shows the unread icon when any selected school has unread notice
 * groups.
 */
package com.altarix.controllers.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.controllers.school_selection.SchoolSelectionActivity;
import com.altarix.model.LoginHandler;
import com.altarix.model.Request;
import com.altarix.model.Url;
import com.altarix.model.entities.Advert;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SettingsSettingsActivityBinding;
import com.altarix.nz.databinding.SettingsSettingsBannerBinding;

/**
 * Settings menu: cells to the settings screens, with the chosen schools' adverts as sponsors.
 */
public class SettingsActivity extends ViewBindingActivity<SettingsSettingsActivityBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views.selectSchoolsCell.setOnClickListener(v -> startActivity(new Intent(this, SchoolSelectionActivity.class)));
        views.subscribeToGroupsCell.setOnClickListener(v -> startActivity(new Intent(this, GroupSelectionActivity.class)));
        views.accountCell.setOnClickListener(v -> startActivity(new Intent(this, AccountActivity.class)));
        views.zeroDataCell.setOnClickListener(v -> startActivity(new Intent(this, ZeroDataActivity.class)));
        views.privacyPolicyCell.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url.PRIVACY_POLICY_URL))));
        views.debugPushNotificationsCell.setOnClickListener(v -> startActivity(new Intent(this, DebugPushNotificationsActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.settings));
        // A null email means nobody is logged in, shown as plain Account.
        String email = LoginHandler.Companion.getLoggedInEmail(this);
        views.accountText.setText(email == null ? "Account" : "Account: " + email);
        views.zeroDataText.setText(Request.zeroDataEnabled(this) ? "Zero data: On" : "Zero data: Off");

        boolean unreadNoticeGroups = false;
        // Cleared first because onResume runs on every return and would otherwise add the banners
        // again.
        views.sponsors.removeAllViews();
        for (School school : School.getSelected(Builder.getStandard(this))) {
            // OR-ed across schools, so one school with unread groups is enough to show the icon.
            unreadNoticeGroups |= school.hasUnreadNoticeGroups();
            for (Advert advert : school.getAdverts()) {
                // Inflated with attach set to true, so banners are appended to sponsors in school
                // order and then advert order.
                SettingsSettingsBannerBinding row = SettingsSettingsBannerBinding.inflate(getLayoutInflater(), views.sponsors, true);
                row.companyLabel.setText(advert.name);
                // An advert without a banner image shows only its name.
                if (advert.getBannerImage() != null)
                    advert.getBannerImage().getBitmap(school).then(row.bannerImage::setImageBitmap);
            }
        }
        views.unreadNoticeGroupsIcon.setVisibility(unreadNoticeGroups ? View.VISIBLE : View.GONE);
    }
}
