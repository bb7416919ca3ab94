/*
 * Binds one store listing row: a LinearLayout root holding an icon, name, version and description
 * texts, and an install button. The inflate methods route the inflated tree to bind. Bind looks up
 * all five children by id in a fixed order and throws a NullPointerException naming the first one
 * it cannot find, so no binding exists with a missing view.
 */
package com.pro.launcher.databinding;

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

import com.pro.launcher.R;

public final class ItemStoreApkBinding implements ViewBinding {
  /**
   * Root of the row; every public field is found beneath it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apkDescription;

  @NonNull
  public final ImageView apkIcon;

  @NonNull
  public final TextView apkName;

  @NonNull
  public final TextView apkVersion;

  @NonNull
  public final TextView installButton;

  private ItemStoreApkBinding(@NonNull LinearLayout rootView, @NonNull TextView apkDescription,
      @NonNull ImageView apkIcon, @NonNull TextView apkName, @NonNull TextView apkVersion,
      @NonNull TextView installButton) {
    this.rootView = rootView;
    this.apkDescription = apkDescription;
    this.apkIcon = apkIcon;
    this.apkName = apkName;
    this.apkVersion = apkVersion;
    this.installButton = installButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreApkBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated without a parent, so it is left unattached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreApkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens through addView below, which
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_store_apk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreApkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id is updated before each one. A layout missing both
    // apkVersion and installButton breaks at apkVersion, and only apkVersion is reported.
    missingId: {
      id = R.id.apkDescription;
      TextView apkDescription = ViewBindings.findChildViewById(rootView, id);
      if (apkDescription == null) {
        break missingId;
      }

      id = R.id.apkIcon;
      ImageView apkIcon = ViewBindings.findChildViewById(rootView, id);
      if (apkIcon == null) {
        break missingId;
      }

      id = R.id.apkName;
      TextView apkName = ViewBindings.findChildViewById(rootView, id);
      if (apkName == null) {
        break missingId;
      }

      id = R.id.apkVersion;
      TextView apkVersion = ViewBindings.findChildViewById(rootView, id);
      if (apkVersion == null) {
        break missingId;
      }

      id = R.id.installButton;
      TextView installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null) {
        break missingId;
      }

      // Requires a LinearLayout root. A different type throws ClassCastException here, and only
      // after all five children were found.
      return new ItemStoreApkBinding((LinearLayout) rootView, apkDescription, apkIcon, apkName,
          apkVersion, installButton);
    }
    // Reached only through a break. The id of the first missing view is turned into its full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
