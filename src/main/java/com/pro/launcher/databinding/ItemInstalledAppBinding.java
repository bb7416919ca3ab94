/*
 * Binds one row of the installed-app list: an icon, the app name, the package name and version
 * texts, a selection indicator, and open, toggle-home and uninstall buttons. The LinearLayout root
 * itself serves as the row card. Both inflate paths finish in bind, which resolves seven children
 * by id in a fixed order. Bind returns a binding only when every child exists; otherwise it throws
 * a NullPointerException naming the first missing id.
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

public final class ItemInstalledAppBinding implements ViewBinding {
  /**
   * Same object as appManagerCard, since bind uses the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout appManagerCard;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView openButton;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView selectedIndicator;

  @NonNull
  public final TextView toggleHomeButton;

  @NonNull
  public final TextView uninstallButton;

  @NonNull
  public final TextView versionText;

  private ItemInstalledAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull LinearLayout appManagerCard, @NonNull TextView appName,
      @NonNull TextView openButton, @NonNull TextView packageName,
      @NonNull TextView selectedIndicator, @NonNull TextView toggleHomeButton,
      @NonNull TextView uninstallButton, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appManagerCard = appManagerCard;
    this.appName = appName;
    this.openButton = openButton;
    this.packageName = packageName;
    this.selectedIndicator = selectedIndicator;
    this.toggleHomeButton = toggleHomeButton;
    this.uninstallButton = uninstallButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; it uses parent only for layout params. If
    // attachToParent is true, the view is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_installed_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstalledAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so after a break it names the view that was not found.
    // For example, with only toggleHomeButton absent, five lookups pass and id is left at
    // R.id.toggleHomeButton.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // The card is the root, taken by cast without a lookup. This cast runs after the appIcon
      // lookup. So a root of another type with appIcon missing reports the missing appIcon, while
      // a root of another type with appIcon present throws ClassCastException here.
      LinearLayout appManagerCard = (LinearLayout) rootView;

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.openButton;
      TextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.packageName;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.selectedIndicator;
      TextView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.toggleHomeButton;
      TextView toggleHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleHomeButton == null) {
        break missingId;
      }

      id = R.id.uninstallButton;
      TextView uninstallButton = ViewBindings.findChildViewById(rootView, id);
      if (uninstallButton == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root is cast a second time; by now it has already passed the earlier cast, so this one
      // cannot fail.
      return new ItemInstalledAppBinding((LinearLayout) rootView, appIcon, appManagerCard, appName,
          openButton, packageName, selectedIndicator, toggleHomeButton, uninstallButton,
          versionText);
    }
    // A missing child always ends here, reached by a break from the block, with id turned into its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
