/*
 * Supplies a ViewFileActivity with the current school's newsletter URL, web view, progress bar,
 * print button and print job name. If the URL's skool-loop query parameter equals new-window, the
 * URL is instead handed to an external app through a chooser and this screen finishes.
 */
package com.altarix.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.NewsletterNewsletterActivityBinding;

import java.util.Objects;

public class NewsletterActivity extends ViewFileActivity<NewsletterNewsletterActivityBinding> {
	@Override
	protected String getUrl() {
		School school = School.getCurrent(Builder.getStandard(this));
		if (school == null) {
			return null;
		}
		String url = school.newsletterUrl;
		if ("".equals(url)) {
			return null;
		}
		// Fetching the URL marks the newsletter read and saves the school, which clears the unread
		// badge on the main screen.
		school.newsletterRead = true;
		school.save();
		return url;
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
		return Objects.requireNonNull(School.getCurrent(Builder.getStandard(this))).name + " Newsletter";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String urlString = getUrl();
		// With no current school or an empty URL, nothing further happens here.
		if (urlString == null) {
			return;
		}
		Uri uri = Uri.parse(urlString);
		if ("new-window".equals(uri.getQueryParameter("skool-loop"))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(Intent.createChooser(intent, "Select an Application"));
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getWindow().setStatusBarColor(getResources().getColor(R.color.newsletter));
	}
}
