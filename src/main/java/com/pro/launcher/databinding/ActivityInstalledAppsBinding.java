/*
 * Binds the installed-apps screen layout to typed fields so callers can reach its views without
 * repeated ID lookups. Callers either inflate the layout through one of the inflate overloads or
 * pass an already-inflated root to bind. Both routes end in bind, which looks up every required
 * view once and builds the binding. If any view is absent, bind throws instead of returning a
 * partly filled object.
 */
package com.pro.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pro.launcher.R;

/**
 * Every public field is set once in the constructor from a lookup that succeeded, so none of them
 * is null on a constructed binding.
 */
public final class ActivityInstalledAppsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView appCountText;

  public final TextView backButton;

  public final ImageView backgroundImage;

  public final TextView emptyText;

  public final LinearLayout header;

  public final RecyclerView installedAppsRecycler;

  public final ProgressBar loadingProgress;

  public final View neonLine;

  public final TextView refreshButton;

  /**
   * Private so that instances come only from bind, which has already checked each argument.
   */
  private ActivityInstalledAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appCountText, @NonNull TextView backButton,
      @NonNull ImageView backgroundImage, @NonNull TextView emptyText,
      @NonNull LinearLayout header, @NonNull RecyclerView installedAppsRecycler,
      @NonNull ProgressBar loadingProgress, @NonNull View neonLine, @NonNull TextView refreshButton) {
    this.rootView = rootView;
    this.appCountText = appCountText;
    this.backButton = backButton;
    this.backgroundImage = backgroundImage;
    this.emptyText = emptyText;
    this.header = header;
    this.installedAppsRecycler = installedAppsRecycler;
    this.loadingProgress = loadingProgress;
    this.neonLine = neonLine;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstalledAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstalledAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply to the root, while false here leaves
    // attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_installed_apps, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, since it is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstalledAppsBinding bind(@NonNull View rootView) {
    // The id of the view being searched for is stored before each lookup, so after any break it
    // still names the view that was not found.
    int id;
    // A break from this labeled block skips the return and goes straight to the missing-view
    // error. For example, if refreshButton is not found, id still holds R.id.refreshButton.
    missingId:
    {
      id = R.id.appCountText;
      TextView appCountText = ViewBindings.findChildViewById(rootView, id);
      if (appCountText == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.installedAppsRecycler;
      RecyclerView installedAppsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (installedAppsRecycler == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.neonLine;
      View neonLine = ViewBindings.findChildViewById(rootView, id);
      if (neonLine == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The root view must itself be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityInstalledAppsBinding((ConstraintLayout) rootView, appCountText, backButton,
          backgroundImage, emptyText, header, installedAppsRecycler, loadingProgress, neonLine,
          refreshButton);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
