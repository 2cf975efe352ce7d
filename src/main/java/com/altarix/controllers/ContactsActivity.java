/*
 * Shows the current school's contacts, with quick actions for its primary contact, a
 * student-portal link and a button that cycles through the selected schools. updateDetails
 * rebuilds every school-dependent view, both on create and after each nextSchool call. Click
 * handlers look up the current school when clicked rather than capturing it, so they follow school
 * changes. setupAdvert runs before the first updateDetails call, which ends by calling
 * displayAdvert.
 */
package com.altarix.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Contact;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.ContactsActivityBinding;

public class ContactsActivity extends AdvertDisplayingActivity<ContactsActivityBinding> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupAdvert();
        final Builder builder = Builder.getStandard(this);
        // Shown only when more than one school is selected: two selected shows it, while one or
        // none hides it. This is set once here, not in updateDetails.
        views.nextSchool.setVisibility(School.getSelected(builder).size() > 1 ? View.VISIBLE : View.GONE);
        views.callDirect.setOnClickListener((view) -> {
            // Does nothing when there is no current school or it has no primary contact.
            School current = School.getCurrent(builder);
            if (null != current && null != current.getPrimaryContact()) {
                current.getPrimaryContact().call(this);
            }
        });
        views.website.setOnClickListener((view) -> {
            School current = School.getCurrent(builder);
            if (null != current && null != current.getPrimaryContact()) {
                current.getPrimaryContact().visitWebsite(this);
            }
        });
        views.sendEmail.setOnClickListener((view) -> {
            School current = School.getCurrent(builder);
            if (null != current && null != current.getPrimaryContact()) {
                current.getPrimaryContact().email(this);
            }
        });
        views.studentPortal.setOnClickListener((view) -> {
            School current = School.getCurrent(builder);
            if (null == current) {
                return;
            }
            String portalUrl = current.portalUrl;
            // An empty URL means no portal, matching the visibility rule in updateDetails.
            if (!"".equals(portalUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(portalUrl));
                // A chooser asks the user to pick the app each time instead of using a default
                // handler.
                startActivity(Intent.createChooser(intent, "Select an application"));
            }
        });
        views.nextSchool.setOnClickListener((view) -> {
            // Advances the current school, then rebuilds the screen for the new one.
            School.nextSchool(builder);
            this.updateDetails();
        });
        this.updateDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is reapplied on every resume, not only once in onCreate.
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.contacts));
    }

    /**
     * Returns early and leaves the previous content on screen when there is no current school.
     */
    private void updateDetails() {
        School current = School.getCurrent(Builder.getStandard(this));
        if (null == current) {
            return;
        }
        views.title.setText(current.name);
        Contact primaryContact = current.getPrimaryContact();

        // An empty string marks an absent field throughout, and each button or row is hidden when
        // its value is "".
        views.studentPortal.setVisibility("".equals(current.portalUrl) ? View.GONE : View.VISIBLE);
        if (null != primaryContact) {
            views.callDirect.setVisibility("".equals(primaryContact.phone) ? View.GONE : View.VISIBLE);
            views.website.setVisibility("".equals(primaryContact.website) ? View.GONE : View.VISIBLE);
            views.sendEmail.setVisibility("".equals(primaryContact.email) ? View.GONE : View.VISIBLE);
        } else {
            // With no primary contact, all three quick actions are hidden because their handlers
            // would do nothing.
            views.callDirect.setVisibility(View.GONE);
            views.website.setVisibility(View.GONE);
            views.sendEmail.setVisibility(View.GONE);
        }
        // Old rows are cleared first so switching school replaces the list instead of appending to
        // it.
        views.contacts.removeAllViews();
        for (Contact contact : current.getContacts()) {
            // Inflated with attachToRoot false and then added explicitly, so layout params come
            // from the contacts container.
            View content = this.getLayoutInflater().inflate(R.layout.contact_list_item, views.contacts, false);
            views.contacts.addView(content);
            TextView name = content.findViewById(R.id.name);
            TextView jobTitle = content.findViewById(R.id.title);
            TextView phone = content.findViewById(R.id.phone);
            TextView sms = content.findViewById(R.id.sms);
            TextView email = content.findViewById(R.id.email);
            TextView website = content.findViewById(R.id.website);
            if (!"".equals(contact.name)) {
                name.setText(contact.name);
            } else {
                name.setVisibility(View.GONE);
            }
            if (!"".equals(contact.jobTitle)) {
                jobTitle.setText(contact.jobTitle);
            } else {
                jobTitle.setVisibility(View.GONE);
            }
            if (!"".equals(contact.phone)) {
                phone.setText(contact.phone);
                // Each listener captures this row's contact, not the primary contact.
                phone.setOnClickListener((view) -> contact.call(this));
            } else {
                phone.setVisibility(View.GONE);
            }
            if (!"".equals(contact.smsPhone)) {
                sms.setText(contact.smsPhone);
                sms.setOnClickListener((view) -> contact.sms(this));
            } else {
                sms.setVisibility(View.GONE);
            }
            if (!"".equals(contact.email)) {
                email.setText(contact.email);
                email.setOnClickListener((view) -> contact.email(this));
            } else {
                email.setVisibility(View.GONE);
            }
            if (!"".equals(contact.website)) {
                website.setText(contact.website);
                website.setOnClickListener((view) -> contact.visitWebsite(this));
            } else {
                website.setVisibility(View.GONE);
            }
        }
        // The advert is shown only after a full rebuild, because the early return above skips this
        // call.
        this.displayAdvert();
    }
}
