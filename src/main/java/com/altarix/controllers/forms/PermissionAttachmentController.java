/*
 * Displays a file whose location arrives in the intent's "path" extra. The overrides hand the
 * binding's web view, progress bar and print button to the base viewer, and set the printing name,
 * status-bar colour and zoom settings.
 */
package com.altarix.controllers.forms;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.altarix.controllers.ViewFileActivity;
import com.altarix.nz.R;
import com.altarix.nz.databinding.FormsPermissionAttachmentActivityBinding;

import java.util.Objects;

public class PermissionAttachmentController extends ViewFileActivity<FormsPermissionAttachmentActivityBinding> {

    public static final String PATH_IDENTIFIER = "path";

    @Override
    protected String getUrl() {
        // A missing path fails at once with requireNonNull instead of loading nothing.
        return Objects.requireNonNull(getIntent().getStringExtra(PATH_IDENTIFIER));
    }

    @Override
    protected WebView getWebView() {
        return this.views.web;
    }

    @Override
    protected ProgressBar getActivityIndicator() {
        return this.views.activityIndicator;
    }

    @Override
    protected ImageButton getPrintButton() {
        return this.views.printButton;
    }

    @Override
    protected String getPrintJobName() {
        // The print job is named with the same path string.
        return getIntent().getStringExtra(PATH_IDENTIFIER);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the permission colour is restored after returning to the screen.
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.permission));
    }

    @Override
    protected void setSettings(WebSettings settings) {
        super.setSettings(settings);
        // Zoom controls, overview mode and a wide viewport together open wide pages zoomed out to
        // fit the screen, with pinch zoom available.
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
