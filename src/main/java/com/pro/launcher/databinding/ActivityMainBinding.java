/*
 * Binds the views of the activity_main layout to typed final fields so callers reach each widget
 * without their own lookups or casts. The inflate overloads load the layout, optionally add it to
 * a parent, and hand the root to bind. bind looks up every required child by id in one fixed
 * sequence, stops at the first one it cannot find, and throws with that id's resource name. When
 * every lookup succeeds, bind passes the root, cast to FrameLayout, and all found views to the
 * private constructor, so each instance holds non-null references fixed at creation.
 */
package com.pro.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pro.launcher.R;

/**
 * Immutable holder for one inflated activity_main tree; every public field is final and set once,
 * so a binding never points at views from a different inflation.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the view passed to bind, after the cast
   * to FrameLayout that bind makes once every lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activateLicenseButton;

  @NonNull
  public final TextView activationCancelButton;

  @NonNull
  public final LinearLayout activationChoiceContainer;

  /**
   * The only text-entry widget in the binding; bind casts the view found under this id to
   * EditText, so a plain TextView there would fail with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final EditText activationCodeInput;

  @NonNull
  public final LinearLayout activationFormContainer;

  @NonNull
  public final TextView activationQrButton;

  @NonNull
  public final FrameLayout activationQrCard;

  @NonNull
  public final ImageView activationQrImage;

  @NonNull
  public final TextView activationQrInfoText;

  @NonNull
  public final LinearLayout activationQrPanel;

  @NonNull
  public final TextView activationQrStatusText;

  @NonNull
  public final TextView activationSubmitButton;

  @NonNull
  public final LinearLayout activationSuccessContainer;

  @NonNull
  public final TextView activationSuccessDetails;

  @NonNull
  public final TextView alreadyHaveCodeButton;

  @NonNull
  public final TextView appCountText;

  @NonNull
  public final FrameLayout appsFrame;

  @NonNull
  public final LinearLayout appsHeader;

  /**
   * Declared as RecyclerView, so the view under this id must be a RecyclerView or a subclass for
   * the cast in bind to pass.
   */
  @NonNull
  public final RecyclerView appsRecycler;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView blockedMessage;

  @NonNull
  public final FrameLayout blockedOverlay;

  @NonNull
  public final TextView blockedRetryButton;

  @NonNull
  public final TextView blockedTitle;

  @NonNull
  public final RecyclerView buttonsRecycler;

  @NonNull
  public final RecyclerView channelsRecycler;

  @NonNull
  public final LinearLayout channelsSection;

  @NonNull
  public final TextView clockText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView emptyActionsText;

  @NonNull
  public final TextView emptyAppsText;

  @NonNull
  public final TextView enterLauncherButton;

  @NonNull
  public final TextView freeTrialButton;

  @NonNull
  public final TextView gateBrandText;

  @NonNull
  public final LinearLayout heroContainer;

  @NonNull
  public final TextView launcherNameText;

  @NonNull
  public final TextView launcherRoleOkButton;

  @NonNull
  public final FrameLayout launcherRoleOverlay;

  @NonNull
  public final ScrollView launcherRoleScroll;

  @NonNull
  public final LinearLayout licensePlansContainer;

  /**
   * A HorizontalScrollView, not a ScrollView; bind checks these two scroll containers against
   * different classes.
   */
  @NonNull
  public final HorizontalScrollView licensePlansScroll;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView manageAppsButton;

  @NonNull
  public final TextView paymentStatusText;

  @NonNull
  public final TextView pixCopyCode;

  @NonNull
  public final LinearLayout pixPanel;

  @NonNull
  public final ImageView pixQrImage;

  @NonNull
  public final TextView qrActivationCloseButton;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView remoteAdminButton;

  @NonNull
  public final TextView resellerWatermark;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView storeButton;

  @NonNull
  public final TextView systemStatusText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Typed only as View, so any widget class under this id satisfies bind's check; callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View topNeonLine;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activateLicenseButton, @NonNull TextView activationCancelButton,
      @NonNull LinearLayout activationChoiceContainer, @NonNull EditText activationCodeInput,
      @NonNull LinearLayout activationFormContainer, @NonNull TextView activationQrButton,
      @NonNull FrameLayout activationQrCard, @NonNull ImageView activationQrImage,
      @NonNull TextView activationQrInfoText, @NonNull LinearLayout activationQrPanel,
      @NonNull TextView activationQrStatusText, @NonNull TextView activationSubmitButton,
      @NonNull LinearLayout activationSuccessContainer,
      @NonNull TextView activationSuccessDetails, @NonNull TextView alreadyHaveCodeButton,
      @NonNull TextView appCountText, @NonNull FrameLayout appsFrame,
      @NonNull LinearLayout appsHeader, @NonNull RecyclerView appsRecycler,
      @NonNull ImageView backgroundImage, @NonNull FrameLayout bannerContainer,
      @NonNull ImageView bannerImage, @NonNull TextView blockedMessage,
      @NonNull FrameLayout blockedOverlay, @NonNull TextView blockedRetryButton,
      @NonNull TextView blockedTitle, @NonNull RecyclerView buttonsRecycler,
      @NonNull RecyclerView channelsRecycler, @NonNull LinearLayout channelsSection,
      @NonNull TextView clockText, @NonNull TextView dateText,
      @NonNull TextView emptyActionsText, @NonNull TextView emptyAppsText,
      @NonNull TextView enterLauncherButton, @NonNull TextView freeTrialButton,
      @NonNull TextView gateBrandText, @NonNull LinearLayout heroContainer,
      @NonNull TextView launcherNameText, @NonNull TextView launcherRoleOkButton,
      @NonNull FrameLayout launcherRoleOverlay, @NonNull ScrollView launcherRoleScroll,
      @NonNull LinearLayout licensePlansContainer,
      @NonNull HorizontalScrollView licensePlansScroll, @NonNull ImageView logoImage,
      @NonNull TextView manageAppsButton, @NonNull TextView paymentStatusText,
      @NonNull TextView pixCopyCode, @NonNull LinearLayout pixPanel,
      @NonNull ImageView pixQrImage, @NonNull TextView qrActivationCloseButton,
      @NonNull TextView refreshButton, @NonNull TextView remoteAdminButton,
      @NonNull TextView resellerWatermark, @NonNull TextView settingsButton,
      @NonNull TextView statusText, @NonNull TextView storeButton,
      @NonNull TextView systemStatusText, @NonNull LinearLayout topBar,
      @NonNull View topNeonLine) {
    // Each assignment takes the parameter of the same name. Keep this list, the parameter list and
    // bind's argument list in matching order when adding or removing a view.
    this.rootView = rootView;
    this.activateLicenseButton = activateLicenseButton;
    this.activationCancelButton = activationCancelButton;
    this.activationChoiceContainer = activationChoiceContainer;
    this.activationCodeInput = activationCodeInput;
    this.activationFormContainer = activationFormContainer;
    this.activationQrButton = activationQrButton;
    this.activationQrCard = activationQrCard;
    this.activationQrImage = activationQrImage;
    this.activationQrInfoText = activationQrInfoText;
    this.activationQrPanel = activationQrPanel;
    this.activationQrStatusText = activationQrStatusText;
    this.activationSubmitButton = activationSubmitButton;
    this.activationSuccessContainer = activationSuccessContainer;
    this.activationSuccessDetails = activationSuccessDetails;
    this.alreadyHaveCodeButton = alreadyHaveCodeButton;
    this.appCountText = appCountText;
    this.appsFrame = appsFrame;
    this.appsHeader = appsHeader;
    this.appsRecycler = appsRecycler;
    this.backgroundImage = backgroundImage;
    this.bannerContainer = bannerContainer;
    this.bannerImage = bannerImage;
    this.blockedMessage = blockedMessage;
    this.blockedOverlay = blockedOverlay;
    this.blockedRetryButton = blockedRetryButton;
    this.blockedTitle = blockedTitle;
    this.buttonsRecycler = buttonsRecycler;
    this.channelsRecycler = channelsRecycler;
    this.channelsSection = channelsSection;
    this.clockText = clockText;
    this.dateText = dateText;
    this.emptyActionsText = emptyActionsText;
    this.emptyAppsText = emptyAppsText;
    this.enterLauncherButton = enterLauncherButton;
    this.freeTrialButton = freeTrialButton;
    this.gateBrandText = gateBrandText;
    this.heroContainer = heroContainer;
    this.launcherNameText = launcherNameText;
    this.launcherRoleOkButton = launcherRoleOkButton;
    this.launcherRoleOverlay = launcherRoleOverlay;
    this.launcherRoleScroll = launcherRoleScroll;
    this.licensePlansContainer = licensePlansContainer;
    this.licensePlansScroll = licensePlansScroll;
    this.logoImage = logoImage;
    this.manageAppsButton = manageAppsButton;
    this.paymentStatusText = paymentStatusText;
    this.pixCopyCode = pixCopyCode;
    this.pixPanel = pixPanel;
    this.pixQrImage = pixQrImage;
    this.qrActivationCloseButton = qrActivationCloseButton;
    this.refreshButton = refreshButton;
    this.remoteAdminButton = remoteAdminButton;
    this.resellerWatermark = resellerWatermark;
    this.settingsButton = settingsButton;
    this.statusText = statusText;
    this.storeButton = storeButton;
    this.systemStatusText = systemStatusText;
    this.topBar = topBar;
    this.topNeonLine = topNeonLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout type, a narrower return type than ViewBinding's getRoot declares, so
    // callers can use FrameLayout methods without casting.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. Without a parent, the inflater does not apply the
    // root element's layout parameters from the XML, which suits passing the root to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
    // rather than the new root, and bind would then search the parent's tree and cast the parent
    // to FrameLayout.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand instead, so bind still receives the inflated root. Passing true
    // with a null parent throws a NullPointerException at addView, because parent is only
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws only once the root is already
    // added to the parent.
    return bind(root);
  }

  /**
   * Looks up each required child and builds the binding, or throws on the first id it cannot find.
   * The root must be a FrameLayout, but that cast happens only after all lookups pass, so a
   * missing view is reported before a wrong root class.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // A labeled block rather than early returns. Every exit by break skips the constructor call
    // and falls through to the error code after the block. Because id is assigned just before each
    // lookup, it always names the view that failed.
    missingId: {
      id = R.id.activateLicenseButton;
      // findChildViewById searches the root's descendants for the id. The generic result is cast
      // to the local's declared type on assignment, so a view of the wrong class throws a
      // ClassCastException here instead of breaking out.
      TextView activateLicenseButton = ViewBindings.findChildViewById(rootView, id);
      if (activateLicenseButton == null) {
        break missingId;
      }

      id = R.id.activationCancelButton;
      TextView activationCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (activationCancelButton == null) {
        break missingId;
      }

      id = R.id.activationChoiceContainer;
      LinearLayout activationChoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (activationChoiceContainer == null) {
        break missingId;
      }

      id = R.id.activationCodeInput;
      // Same check, but the cast is to EditText. The view under this id must accept text input,
      // not just display text.
      EditText activationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeInput == null) {
        break missingId;
      }

      id = R.id.activationFormContainer;
      LinearLayout activationFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (activationFormContainer == null) {
        break missingId;
      }

      id = R.id.activationQrButton;
      TextView activationQrButton = ViewBindings.findChildViewById(rootView, id);
      if (activationQrButton == null) {
        break missingId;
      }

      id = R.id.activationQrCard;
      FrameLayout activationQrCard = ViewBindings.findChildViewById(rootView, id);
      if (activationQrCard == null) {
        break missingId;
      }

      id = R.id.activationQrImage;
      ImageView activationQrImage = ViewBindings.findChildViewById(rootView, id);
      if (activationQrImage == null) {
        break missingId;
      }

      id = R.id.activationQrInfoText;
      TextView activationQrInfoText = ViewBindings.findChildViewById(rootView, id);
      if (activationQrInfoText == null) {
        break missingId;
      }

      id = R.id.activationQrPanel;
      LinearLayout activationQrPanel = ViewBindings.findChildViewById(rootView, id);
      if (activationQrPanel == null) {
        break missingId;
      }

      id = R.id.activationQrStatusText;
      TextView activationQrStatusText = ViewBindings.findChildViewById(rootView, id);
      if (activationQrStatusText == null) {
        break missingId;
      }

      id = R.id.activationSubmitButton;
      TextView activationSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (activationSubmitButton == null) {
        break missingId;
      }

      id = R.id.activationSuccessContainer;
      LinearLayout activationSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (activationSuccessContainer == null) {
        break missingId;
      }

      id = R.id.activationSuccessDetails;
      TextView activationSuccessDetails = ViewBindings.findChildViewById(rootView, id);
      if (activationSuccessDetails == null) {
        break missingId;
      }

      id = R.id.alreadyHaveCodeButton;
      TextView alreadyHaveCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveCodeButton == null) {
        break missingId;
      }

      id = R.id.appCountText;
      TextView appCountText = ViewBindings.findChildViewById(rootView, id);
      if (appCountText == null) {
        break missingId;
      }

      id = R.id.appsFrame;
      FrameLayout appsFrame = ViewBindings.findChildViewById(rootView, id);
      if (appsFrame == null) {
        break missingId;
      }

      id = R.id.appsHeader;
      LinearLayout appsHeader = ViewBindings.findChildViewById(rootView, id);
      if (appsHeader == null) {
        break missingId;
      }

      id = R.id.appsRecycler;
      // First of three RecyclerView lookups, with buttonsRecycler and channelsRecycler below. Each
      // needs its own id, and any one that is absent stops the sequence.
      RecyclerView appsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (appsRecycler == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      // The lookups run in field-name order. When the layout lacks several views, only the
      // earliest one in this sequence is reported. For example, if bannerImage and topBar were
      // both missing, the exception would name bannerImage and topBar would never be looked up.
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.blockedMessage;
      TextView blockedMessage = ViewBindings.findChildViewById(rootView, id);
      if (blockedMessage == null) {
        break missingId;
      }

      id = R.id.blockedOverlay;
      FrameLayout blockedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockedOverlay == null) {
        break missingId;
      }

      id = R.id.blockedRetryButton;
      TextView blockedRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (blockedRetryButton == null) {
        break missingId;
      }

      id = R.id.blockedTitle;
      TextView blockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockedTitle == null) {
        break missingId;
      }

      id = R.id.buttonsRecycler;
      RecyclerView buttonsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRecycler == null) {
        break missingId;
      }

      id = R.id.channelsRecycler;
      // Checked independently of channelsSection below. Both the list and its container must exist
      // in the layout even if one is hidden at run time.
      RecyclerView channelsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelsRecycler == null) {
        break missingId;
      }

      id = R.id.channelsSection;
      LinearLayout channelsSection = ViewBindings.findChildViewById(rootView, id);
      if (channelsSection == null) {
        break missingId;
      }

      id = R.id.clockText;
      TextView clockText = ViewBindings.findChildViewById(rootView, id);
      if (clockText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.emptyActionsText;
      TextView emptyActionsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyActionsText == null) {
        break missingId;
      }

      id = R.id.emptyAppsText;
      TextView emptyAppsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyAppsText == null) {
        break missingId;
      }

      id = R.id.enterLauncherButton;
      TextView enterLauncherButton = ViewBindings.findChildViewById(rootView, id);
      if (enterLauncherButton == null) {
        break missingId;
      }

      id = R.id.freeTrialButton;
      TextView freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.gateBrandText;
      TextView gateBrandText = ViewBindings.findChildViewById(rootView, id);
      if (gateBrandText == null) {
        break missingId;
      }

      id = R.id.heroContainer;
      LinearLayout heroContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroContainer == null) {
        break missingId;
      }

      id = R.id.launcherNameText;
      TextView launcherNameText = ViewBindings.findChildViewById(rootView, id);
      if (launcherNameText == null) {
        break missingId;
      }

      id = R.id.launcherRoleOkButton;
      TextView launcherRoleOkButton = ViewBindings.findChildViewById(rootView, id);
      if (launcherRoleOkButton == null) {
        break missingId;
      }

      id = R.id.launcherRoleOverlay;
      FrameLayout launcherRoleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (launcherRoleOverlay == null) {
        break missingId;
      }

      id = R.id.launcherRoleScroll;
      // A ScrollView is expected here. The HorizontalScrollView lookup a few steps later uses a
      // different class, so the two ids cannot swap widgets in the layout.
      ScrollView launcherRoleScroll = ViewBindings.findChildViewById(rootView, id);
      if (launcherRoleScroll == null) {
        break missingId;
      }

      id = R.id.licensePlansContainer;
      LinearLayout licensePlansContainer = ViewBindings.findChildViewById(rootView, id);
      if (licensePlansContainer == null) {
        break missingId;
      }

      id = R.id.licensePlansScroll;
      // The cast to HorizontalScrollView runs on assignment. A vertical ScrollView under this id
      // would throw a ClassCastException, not the missing-view exception.
      HorizontalScrollView licensePlansScroll = ViewBindings.findChildViewById(rootView, id);
      if (licensePlansScroll == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.manageAppsButton;
      TextView manageAppsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAppsButton == null) {
        break missingId;
      }

      id = R.id.paymentStatusText;
      TextView paymentStatusText = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusText == null) {
        break missingId;
      }

      id = R.id.pixCopyCode;
      TextView pixCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (pixCopyCode == null) {
        break missingId;
      }

      id = R.id.pixPanel;
      LinearLayout pixPanel = ViewBindings.findChildViewById(rootView, id);
      if (pixPanel == null) {
        break missingId;
      }

      id = R.id.pixQrImage;
      ImageView pixQrImage = ViewBindings.findChildViewById(rootView, id);
      if (pixQrImage == null) {
        break missingId;
      }

      id = R.id.qrActivationCloseButton;
      TextView qrActivationCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (qrActivationCloseButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.remoteAdminButton;
      TextView remoteAdminButton = ViewBindings.findChildViewById(rootView, id);
      if (remoteAdminButton == null) {
        break missingId;
      }

      id = R.id.resellerWatermark;
      TextView resellerWatermark = ViewBindings.findChildViewById(rootView, id);
      if (resellerWatermark == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.storeButton;
      TextView storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.systemStatusText;
      TextView systemStatusText = ViewBindings.findChildViewById(rootView, id);
      if (systemStatusText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topNeonLine;
      // The last lookup. Its declared type is View, so only absence can stop it, never the class
      // of the view found.
      View topNeonLine = ViewBindings.findChildViewById(rootView, id);
      if (topNeonLine == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The FrameLayout cast on rootView
      // is the only check of the root's class and throws a ClassCastException if the layout's top
      // element is anything else.
      return new ActivityMainBinding((FrameLayout) rootView, activateLicenseButton,
          activationCancelButton, activationChoiceContainer, activationCodeInput,
          activationFormContainer, activationQrButton, activationQrCard, activationQrImage,
          activationQrInfoText, activationQrPanel, activationQrStatusText, activationSubmitButton,
          activationSuccessContainer, activationSuccessDetails, alreadyHaveCodeButton,
          appCountText, appsFrame, appsHeader, appsRecycler, backgroundImage, bannerContainer,
          bannerImage, blockedMessage, blockedOverlay, blockedRetryButton, blockedTitle,
          buttonsRecycler, channelsRecycler, channelsSection, clockText, dateText, emptyActionsText,
          emptyAppsText, enterLauncherButton, freeTrialButton, gateBrandText, heroContainer,
          launcherNameText, launcherRoleOkButton, launcherRoleOverlay, launcherRoleScroll,
          licensePlansContainer, licensePlansScroll, logoImage, manageAppsButton, paymentStatusText,
          pixCopyCode, pixPanel, pixQrImage, qrActivationCloseButton, refreshButton,
          remoteAdminButton, resellerWatermark, settingsButton, statusText, storeButton,
          systemStatusText, topBar, topNeonLine);
    }
    // Runs only after a break, with id holding the failed lookup's id. getResourceName turns it
    // into the package-qualified resource name for the message, and it throws a
    // Resources.NotFoundException instead if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch a missing layout view must catch
    // that type, not an IllegalStateException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
