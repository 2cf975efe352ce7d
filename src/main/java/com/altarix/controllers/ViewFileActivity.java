/*
 * Abstract base for screens that show a URL in a WebView: subclasses supply the views, the URL and
 * the print job name, and onCreate wires them together. It turns on JavaScript and DOM storage and
 * hides the activity indicator when a page finishes. The print button prints the current page
 * through the system PrintManager. The URL is loaded after Request.getActualUrl rewrites it for
 * the current school.
 */
package com.altarix.controllers;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.altarix.model.Request;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;

/**
 * Shows a file or page in a web view, with an activity indicator while it loads and a print
 * button.
 */
public abstract class ViewFileActivity<T extends ViewBinding> extends ViewBindingActivity<T> {
    /**
     * Null when there is nothing to show.
     */
    protected abstract String getUrl();

    protected abstract WebView getWebView();

    protected abstract ProgressBar getActivityIndicator();

    protected abstract ImageButton getPrintButton();

    protected abstract String getPrintJobName();

    protected School getSchool() {
        return School.getCurrent(Builder.getStandard(this));
    }

    /**
     * Overridable; a subclass that calls super keeps JavaScript and DOM storage on.
     */
    protected void setSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = getWebView();
        setSettings(webView.getSettings());
        // Every finished page hides the indicator, including later navigations inside the view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getActivityIndicator().setVisibility(View.GONE);
            }
        });
        getPrintButton().setOnClickListener(v -> {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // Prints what the WebView shows at the time of the tap, using the same name for the
            // job and the document.
            printManager.print(getPrintJobName(), webView.createPrintDocumentAdapter(getPrintJobName()), null);
        });
        String url = getUrl();
        if (url != null) {
            // The indicator is shown only when a load actually starts; onPageFinished above hides
            // it again.
            getActivityIndicator().setVisibility(View.VISIBLE);
            webView.loadUrl(Request.getActualUrl(this, url, getSchool()));
        }
    }
}
