/*
 * Binds a main-menu button whose LinearLayout root is also the card, with an icon and a label
 * inside it. Inflation always leads to bind, which finds the two children by id and either builds
 * the binding or throws a NullPointerException naming the first id that is absent.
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

public final class ItemMainButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonCard;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TextView buttonName;

  private ItemMainButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonCard,
      @NonNull ImageView buttonIcon, @NonNull TextView buttonName) {
    this.rootView = rootView;
    this.buttonCard = buttonCard;
    this.buttonIcon = buttonIcon;
    this.buttonName = buttonName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. The addView below does it, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_main_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root by cast, with no lookup, so buttonCard and rootView refer to the same
      // view. This cast comes before both lookups, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      LinearLayout buttonCard = (LinearLayout) rootView;

      id = R.id.buttonIcon;
      // If the icon is missing, the label is never looked up, and id stays at R.id.buttonIcon for
      // the message.
      ImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonName;
      TextView buttonName = ViewBindings.findChildViewById(rootView, id);
      if (buttonName == null) {
        break missingId;
      }

      return new ItemMainButtonBinding((LinearLayout) rootView, buttonCard, buttonIcon, buttonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
