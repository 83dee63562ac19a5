/*
 * Locates and holds the views of the Samsung accessibility card layout,
 * R.layout.fragment_accessibility_card_samsung, so the rest of the app can reach its bullet and
 * step text views by field. The inflate overloads build that layout and delegate to bind, which
 * can also bind a root inflated elsewhere. bind searches for the eight child text views in a fixed
 * order and takes the root itself as the card field. It constructs the binding only if all are
 * present, and otherwise throws naming the first missing ID.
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

public final class FragmentAccessibilityCardSamsungBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1SamsungAccessibility;

  @NonNull
  public final TextView bullet2SamsungAccessibility;

  @NonNull
  public final TextView bullet3SamsungAccessibility;

  @NonNull
  public final TextView bullet4SamsungAccessibility;

  /**
   * Holds the root, not a separate child; bind never searches for it by ID.
   */
  @NonNull
  public final ConstraintLayout cardSamsungAccessibility;

  @NonNull
  public final TextView step1SamsungAccessibility;

  @NonNull
  public final TextView step2SamsungAccessibility;

  @NonNull
  public final TextView step3SamsungAccessibility;

  @NonNull
  public final TextView step4SamsungAccessibility;

  /**
   * The private constructor means every instance was produced by bind with all references already
   * verified non-null.
   */
  private FragmentAccessibilityCardSamsungBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1SamsungAccessibility, @NonNull TextView bullet2SamsungAccessibility,
      @NonNull TextView bullet3SamsungAccessibility, @NonNull TextView bullet4SamsungAccessibility,
      @NonNull ConstraintLayout cardSamsungAccessibility,
      @NonNull TextView step1SamsungAccessibility, @NonNull TextView step2SamsungAccessibility,
      @NonNull TextView step3SamsungAccessibility, @NonNull TextView step4SamsungAccessibility) {
    this.rootView = rootView;
    this.bullet1SamsungAccessibility = bullet1SamsungAccessibility;
    this.bullet2SamsungAccessibility = bullet2SamsungAccessibility;
    this.bullet3SamsungAccessibility = bullet3SamsungAccessibility;
    this.bullet4SamsungAccessibility = bullet4SamsungAccessibility;
    this.cardSamsungAccessibility = cardSamsungAccessibility;
    this.step1SamsungAccessibility = step1SamsungAccessibility;
    this.step2SamsungAccessibility = step2SamsungAccessibility;
    this.step3SamsungAccessibility = step3SamsungAccessibility;
    this.step4SamsungAccessibility = step4SamsungAccessibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityCardSamsungBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the card goes and
    // when.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityCardSamsungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to LayoutInflater.inflate is always false: with true it would return
    // the parent, and bind must receive the inflated root. The parent only contributes layout
    // parameters here. Attachment, when requested, happens on the next lines and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_accessibility_card_samsung, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityCardSamsungBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The block is left early on the first null lookup, with id naming that view; later views are
    // not searched, and construction happens only after all eight children are found.
    missingId: {
      id = R.id.bullet1_samsung_accessibility;
      TextView bullet1SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet1SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet2_samsung_accessibility;
      TextView bullet2SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet2SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet3_samsung_accessibility;
      TextView bullet3SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet3SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet4_samsung_accessibility;
      TextView bullet4SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet4SamsungAccessibility == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A non-ConstraintLayout root throws
      // ClassCastException at this point, after the four bullets have been found, and before any
      // step view is searched.
      ConstraintLayout cardSamsungAccessibility = (ConstraintLayout) rootView;

      id = R.id.step1_samsung_accessibility;
      TextView step1SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step1SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.step2_samsung_accessibility;
      TextView step2SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step2SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.step3_samsung_accessibility;
      TextView step3SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step3SamsungAccessibility == null) {
        break missingId;
      }

      id = R.id.step4_samsung_accessibility;
      TextView step4SamsungAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step4SamsungAccessibility == null) {
        break missingId;
      }

      return new FragmentAccessibilityCardSamsungBinding((ConstraintLayout) rootView,
          bullet1SamsungAccessibility, bullet2SamsungAccessibility, bullet3SamsungAccessibility,
          bullet4SamsungAccessibility, cardSamsungAccessibility, step1SamsungAccessibility,
          step2SamsungAccessibility, step3SamsungAccessibility, step4SamsungAccessibility);
    }
    // Reports the missing view by name instead of by number. For example, if bullet2 is absent, id
    // is R.id.bullet2_samsung_accessibility and the exception message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
