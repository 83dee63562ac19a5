/*
 * Binds the view tree inflated from layout_settings_overlay_shown to typed fields: a title
 * TextView, a description TextView and a hide-button ImageView. The root LinearLayout is exposed
 * both through getRoot() and as settingsShownContainer. Both inflate overloads end in bind, and
 * callers with an existing tree can call bind directly. bind finds the three children by ID, in
 * order, and throws if any is absent, so a constructed binding never holds a null view.
 */
package guru.screentime.android.databinding;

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

import guru.screentime.android.R;

public final class LayoutSettingsOverlayShownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingsOverlayDescription;

  @NonNull
  public final ImageView settingsOverlayHideButton;

  @NonNull
  public final TextView settingsOverlayTitle;

  /**
   * This is the same object as rootView, because bind casts the root to LinearLayout and stores it
   * in both fields.
   */
  @NonNull
  public final LinearLayout settingsShownContainer;

  private LayoutSettingsOverlayShownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingsOverlayDescription, @NonNull ImageView settingsOverlayHideButton,
      @NonNull TextView settingsOverlayTitle, @NonNull LinearLayout settingsShownContainer) {
    this.rootView = rootView;
    this.settingsOverlayDescription = settingsOverlayDescription;
    this.settingsOverlayHideButton = settingsOverlayHideButton;
    this.settingsOverlayTitle = settingsOverlayTitle;
    this.settingsShownContainer = settingsShownContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsOverlayShownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsOverlayShownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply. Attaching is done by hand below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_settings_overlay_shown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsOverlayShownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view.
    // For example, if the description is found but settingsOverlayHideButton is not, the message
    // names the hide button.
    missingId: {
      id = R.id.settingsOverlayDescription;
      TextView settingsOverlayDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsOverlayDescription == null) {
        break missingId;
      }

      id = R.id.settingsOverlayHideButton;
      ImageView settingsOverlayHideButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsOverlayHideButton == null) {
        break missingId;
      }

      id = R.id.settingsOverlayTitle;
      TextView settingsOverlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsOverlayTitle == null) {
        break missingId;
      }

      LinearLayout settingsShownContainer = (LinearLayout) rootView;

      return new LayoutSettingsOverlayShownBinding((LinearLayout) rootView,
          settingsOverlayDescription, settingsOverlayHideButton, settingsOverlayTitle,
          settingsShownContainer);
    }
    // getResourceName turns the int ID into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
