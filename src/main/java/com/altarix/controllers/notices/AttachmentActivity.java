/*
 * Fills in ViewFileActivity's hooks to show one notice attachment in a WebView. The file path and
 * an optional school id come from the intent extras set by NoticeActivity. The layout's web view,
 * progress indicator and print button are handed to the base class. The path also serves as the
 * print job name, and the web settings enable zooming and fitting wide documents.
 */
package com.altarix.controllers.notices;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.altarix.controllers.ViewFileActivity;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.NoticesAttachmentActivityBinding;

import java.util.Objects;

public class AttachmentActivity
        extends ViewFileActivity<NoticesAttachmentActivityBinding> {

    public static final String PATH_IDENTIFIER = "path";
    public static final String SCHOOL_ID_IDENTIFIER = "school";

    @Override
    protected String getUrl() {
        // requireNonNull throws at once when the path extra is absent, rather than passing null on
        // to the base class.
        return Objects.requireNonNull(getIntent().getStringExtra(PATH_IDENTIFIER));
    }

    @Override
    protected School getSchool() {
        // Without the school extra the id is 0. School records are loaded by the id's decimal
        // text, so 42 is looked up as "42".
        long schoolId = getIntent().getLongExtra(SCHOOL_ID_IDENTIFIER, 0);
        return Builder.getStandard(this).load(School.class, Long.toString(schoolId));
    }

    @Override
    protected WebView getWebView() {
        return views.web;
    }

    @Override
    protected ProgressBar getActivityIndicator() {
        return views.activityIndicator;
    }

    @Override
    protected ImageButton getPrintButton() {
        return views.printButton;
    }

    @Override
    protected String getPrintJobName() {
        return getIntent().getStringExtra(PATH_IDENTIFIER);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.notices));
    }

    @Override
    protected void setSettings(WebSettings settings) {
        super.setSettings(settings);

        // These settings lay the page out at a wide viewport, start zoomed out to fit it, and
        // allow pinch zoom.
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
