/*
 * Binds the Huawei variant of the accessibility card layout to typed fields, so screens can fill
 * its bullet and step text without their own view lookups. The inflate overloads create the
 * hierarchy from R.layout.fragment_accessibility_card_huawei and hand the root to bind. bind
 * checks each required child in a fixed order and either returns a fully populated binding or
 * throws, naming the first view it could not find. The layout has no step3 view, so the step
 * fields jump from step2 to step4.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentAccessibilityCardHuaweiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1HuaweiAccessibility;

  @NonNull
  public final TextView bullet2HuaweiAccessibility;

  @NonNull
  public final TextView bullet3HuaweiAccessibility;

  @NonNull
  public final TextView bullet4HuaweiAccessibility;

  @NonNull
  public final ConstraintLayout cardHuaweiAccessibility;

  @NonNull
  public final TextView step1HuaweiAccessibility;

  @NonNull
  public final TextView step2HuaweiAccessibility;

  /**
   * Follows step2HuaweiAccessibility directly; there is no step3 counterpart in the constructor,
   * the fields or bind.
   */
  @NonNull
  public final TextView step4HuaweiAccessibility;

  /**
   * Private, so an instance only ever comes from bind, after each view has been checked for null.
   */
  private FragmentAccessibilityCardHuaweiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1HuaweiAccessibility, @NonNull TextView bullet2HuaweiAccessibility,
      @NonNull TextView bullet3HuaweiAccessibility, @NonNull TextView bullet4HuaweiAccessibility,
      @NonNull ConstraintLayout cardHuaweiAccessibility,
      @NonNull TextView step1HuaweiAccessibility, @NonNull TextView step2HuaweiAccessibility,
      @NonNull TextView step4HuaweiAccessibility) {
    this.rootView = rootView;
    this.bullet1HuaweiAccessibility = bullet1HuaweiAccessibility;
    this.bullet2HuaweiAccessibility = bullet2HuaweiAccessibility;
    this.bullet3HuaweiAccessibility = bullet3HuaweiAccessibility;
    this.bullet4HuaweiAccessibility = bullet4HuaweiAccessibility;
    this.cardHuaweiAccessibility = cardHuaweiAccessibility;
    this.step1HuaweiAccessibility = step1HuaweiAccessibility;
    this.step2HuaweiAccessibility = step2HuaweiAccessibility;
    this.step4HuaweiAccessibility = step4HuaweiAccessibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type instead of View, so callers can add the card to a parent
    // or adjust constraints without casting.
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityCardHuaweiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout parameters declared on the root in XML are not resolved until the
    // caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityCardHuaweiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that the inflated root, not the parent, is
    // returned and bound. When attachToParent is true the root is added by hand, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_accessibility_card_huawei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityCardHuaweiBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Every null result jumps past the return to the exception code, with id left at the failing
    // ID; seven child lookups must all succeed before a binding is built.
    missingId: {
      id = R.id.bullet1_huawei_accessibility;
      TextView bullet1HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet1HuaweiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet2_huawei_accessibility;
      TextView bullet2HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet2HuaweiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet3_huawei_accessibility;
      TextView bullet3HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet3HuaweiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet4_huawei_accessibility;
      TextView bullet4HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet4HuaweiAccessibility == null) {
        break missingId;
      }

      // Taken from the root by casting instead of searching children. A root that is not a
      // ConstraintLayout throws ClassCastException here, once the four bullets have been found.
      ConstraintLayout cardHuaweiAccessibility = (ConstraintLayout) rootView;

      id = R.id.step1_huawei_accessibility;
      TextView step1HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step1HuaweiAccessibility == null) {
        break missingId;
      }

      id = R.id.step2_huawei_accessibility;
      TextView step2HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step2HuaweiAccessibility == null) {
        break missingId;
      }

      id = R.id.step4_huawei_accessibility;
      TextView step4HuaweiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step4HuaweiAccessibility == null) {
        break missingId;
      }

      return new FragmentAccessibilityCardHuaweiBinding((ConstraintLayout) rootView,
          bullet1HuaweiAccessibility, bullet2HuaweiAccessibility, bullet3HuaweiAccessibility,
          bullet4HuaweiAccessibility, cardHuaweiAccessibility, step1HuaweiAccessibility,
          step2HuaweiAccessibility, step4HuaweiAccessibility);
    }
    // For example, if the step2 lookup returns null, id is R.id.step2_huawei_accessibility. The
    // message then carries that entry's resource name rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
