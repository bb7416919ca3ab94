/*
 * Binds the views of the store screen layout (a FrameLayout root holding back, refresh, status and
 * empty-message texts and a RecyclerView) to typed final fields. Both inflate methods end in bind,
 * which looks up each child by id and builds the immutable instance. If any child is absent,
 * binding stops with a NullPointerException that names the resource, so a layout edit that drops
 * one of these ids fails as soon as the layout is bound.
 */
package com.pro.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pro.launcher.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView emptyStoreText;

  @NonNull
  public final TextView refreshStoreButton;

  @NonNull
  public final RecyclerView storeRecycler;

  @NonNull
  public final TextView storeStatus;

  private ActivityStoreBinding(@NonNull FrameLayout rootView, @NonNull TextView backButton,
      @NonNull TextView emptyStoreText, @NonNull TextView refreshStoreButton,
      @NonNull RecyclerView storeRecycler, @NonNull TextView storeStatus) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyStoreText = emptyStoreText;
    this.refreshStoreButton = refreshStoreButton;
    this.storeRecycler = storeRecycler;
    this.storeStatus = storeStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout params. Attaching is
    // done by addView below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so after a break, id still holds the view that was
    // missing. For example, a layout without storeStatus passes four lookups and leaves id at
    // R.id.storeStatus.
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyStoreText;
      TextView emptyStoreText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStoreText == null) {
        break missingId;
      }

      id = R.id.refreshStoreButton;
      TextView refreshStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshStoreButton == null) {
        break missingId;
      }

      id = R.id.storeRecycler;
      RecyclerView storeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (storeRecycler == null) {
        break missingId;
      }

      id = R.id.storeStatus;
      TextView storeStatus = ViewBindings.findChildViewById(rootView, id);
      if (storeStatus == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails with ClassCastException here, only after all five
      // lookups have succeeded.
      return new ActivityStoreBinding((FrameLayout) rootView, backButton, emptyStoreText,
          refreshStoreButton, storeRecycler, storeStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
