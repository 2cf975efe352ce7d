package com.altarix.controllers;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class UiUtility {
    /**
     * Shows the HTML in the label with its links opening on a tap.
     */
    public static void formatHtmlLabel(Activity activity, TextView label, String html) {
        label.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        // Without a link movement method the links are drawn, but tapping them does nothing.
        label.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
