/*
 * Base for screens with an advert banner in a view with id advert: setupAdvert wires the tap and
 * shows a first advert, and displayAdvert can be called again to pick a new one. The displayed
 * field carries the current pick between them, so a tap acts on the advert on screen. A repeat
 * pick of the same advert object is not counted as a new banner view. The getAdvert overloads
 * choose a random advert from the current school, a given school or several schools at a date.
 */
package com.altarix.controllers.adverts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.AdvertViewTracking;
import com.altarix.model.entities.Advert;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Shows an advert banner in the layout's advert view, records its viewing and opens it on a tap.
 */
public class AdvertDisplayingActivity<T extends ViewBinding> extends ViewBindingActivity<T> {
    /**
     * Last result of getAdvert; null before the first display or when no school offered an advert.
     */
    private DisplayableAdvert displayed;

    protected void setupAdvert() {
        ImageView banner = findViewById(R.id.advert);
        if (banner == null) {
            return;
        }
        banner.setOnClickListener(v -> {
            // Also guards taps that arrive before displayAdvert has made a pick.
            if (displayed == null || displayed.getAdvert() == null) {
                return;
            }
            AdvertViewTracking.Companion.storeViewing(this, displayed.getAdvert(), AdvertViewTracking.ViewType.CLICK);
            // Full-screen adverts open AdvertActivity by id. Otherwise a non-empty website opens
            // in a browser. With neither, the tap only records the click.
            if (displayed.getHasFullScreen()) {
                startActivity(new Intent(this, AdvertActivity.class).putExtra(AdvertActivity.ADVERT_ID, displayed.getAdvert().id));
            } else if (displayed.getWebsite() != null && !displayed.getWebsite().isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(displayed.getWebsite())));
            }
        });
        displayAdvert();
    }

    protected void displayAdvert() {
        ImageView banner = findViewById(R.id.advert);
        if (banner == null) {
            return;
        }
        // Kept to compare by reference with the new pick, so showing the same Advert object again
        // stores no second banner view.
        Advert shown = displayed == null ? null : displayed.getAdvert();
        displayed = getAdvert();
        Advert advert = displayed == null ? null : displayed.getAdvert();
        // With no advert or no banner image the banner is hidden, though displayed still holds the
        // pick.
        if (advert == null || advert.getBannerImage() == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        advert.getBannerImage().getBitmap(advert.getSchool()).then(banner::setImageBitmap);
        if (advert != shown) {
            AdvertViewTracking.Companion.storeViewing(this, advert, AdvertViewTracking.ViewType.BANNER);
        }
    }

    protected DisplayableAdvert getAdvert() {
        return getAdvert(School.getCurrent(Builder.getStandard(this)));
    }

    protected DisplayableAdvert getAdvert(School school) {
        return getAdvert(school, new Date());
    }

    protected DisplayableAdvert getAdvert(School school, Date date) {
        return school == null ? null : school.randomAdvert(date);
    }

    protected DisplayableAdvert getAdvert(List<School> schools) {
        return getAdvert(schools, new Date());
    }

    /**
     * Each school gives one random pick, then one of those picks is chosen uniformly. With school
     * A holding five adverts and school B one, B's advert is shown half the time. An empty list,
     * or schools with no adverts, gives null.
     */
    protected DisplayableAdvert getAdvert(List<School> schools, Date date) {
        List<DisplayableAdvert> adverts = new ArrayList<>();
        for (School school : schools) {
            DisplayableAdvert advert = getAdvert(school, date);
            if (advert != null) {
                adverts.add(advert);
            }
        }
        return adverts.isEmpty() ? null : adverts.get(new Random().nextInt(adverts.size()));
    }
}
