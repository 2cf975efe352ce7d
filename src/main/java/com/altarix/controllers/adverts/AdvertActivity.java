/*
 * Full-screen view of one advert, opened with its id in the ADVERT_ID extra. It loads the advert,
 * records a full view and shows the full-screen image when there is one. It also offers call,
 * email and website buttons only for the details the contact has.
 */
package com.altarix.controllers.adverts;

import android.os.Bundle;
import android.view.View;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.AdvertViewTracking;
import com.altarix.model.entities.Advert;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Contact;
import com.altarix.nz.databinding.AdvertsAdvertActivityBinding;

/**
 * The full advert: its full-screen image and its contact's call, email and website.
 */
public class AdvertActivity extends ViewBindingActivity<AdvertsAdvertActivityBinding> {
    public static final String ADVERT_ID = "advert";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id arrives as a long and is loaded by its string form; a missing extra reads as 0.
        Advert advert = Builder.getStandard(this).load(Advert.class, Long.toString(getIntent().getLongExtra(ADVERT_ID, 0)));
        if (advert == null) {
            // An unknown id leaves nothing to show, so the screen closes before touching the
            // views.
            finish();
            return;
        }
        AdvertViewTracking.Companion.storeViewing(this, advert, AdvertViewTracking.ViewType.FULL);
        if (advert.getFullScreenImage() != null) {
            advert.getFullScreenImage().getBitmap(advert.getSchool()).then(bitmap -> views.advert.setImageBitmap(bitmap));
        }
        Contact contact = advert.getContact();
        // A null contact hides all three buttons, and gone views take no taps, so the listeners
        // below run only when there is a contact.
        views.callDirect.setVisibility(contact == null || "".equals(contact.phone) ? View.GONE : View.VISIBLE);
        views.sendEmail.setVisibility(contact == null || "".equals(contact.email) ? View.GONE : View.VISIBLE);
        views.website.setVisibility(contact == null || "".equals(contact.website) ? View.GONE : View.VISIBLE);
        views.callDirect.setOnClickListener(v -> contact.call(this));
        views.sendEmail.setOnClickListener(v -> contact.email(this));
        views.website.setOnClickListener(v -> contact.visitWebsite(this));
    }
}
