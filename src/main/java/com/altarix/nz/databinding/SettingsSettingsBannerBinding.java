/*
 * Binds the settings_settings_banner layout, exposing an ImageView and a TextView under a
 * LinearLayout root. Either inflate overload leads to bind, which finds both children or throws a
 * NullPointerException naming the first ID not found.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsSettingsBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView companyLabel;

  private SettingsSettingsBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerImage, @NonNull TextView companyLabel) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.companyLabel = companyLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSettingsBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so the root is sized by parent's layout params. Attachment
   * happens only through addView when attachToParent is true, which requires parent to be
   * non-null.
   */
  @NonNull
  public static SettingsSettingsBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_settings_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSettingsBannerBinding bind(@NonNull View rootView) {
    int id;
    // banner_image is checked before company_label, so when both are absent the error names
    // banner_image.
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.company_label;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the layout root is not a LinearLayout.
      return new SettingsSettingsBannerBinding((LinearLayout) rootView, bannerImage, companyLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
