/*
 * Wraps the views of the OPPO accessibility card layout,
 * R.layout.fragment_accessibility_card_oppo, in final typed fields so the card's text can be set
 * directly. Both inflate overloads inflate that layout and pass the root to bind, which is also
 * public for binding a hierarchy inflated elsewhere. bind looks up eight child text views in a
 * fixed order and uses the root as the card. It returns a binding only when nothing is missing,
 * and otherwise throws naming the first absent ID.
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

public final class FragmentAccessibilityCardOppoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1OppoAccessibility;

  @NonNull
  public final TextView bullet2OppoAccessibility;

  @NonNull
  public final TextView bullet3OppoAccessibility;

  @NonNull
  public final TextView bullet4OppoAccessibility;

  /**
   * Taken from the root by a cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout cardOppoAccessibility;

  @NonNull
  public final TextView step1OppoAccessibility;

  @NonNull
  public final TextView step2OppoAccessibility;

  @NonNull
  public final TextView step3OppoAccessibility;

  @NonNull
  public final TextView step4OppoAccessibility;

  /**
   * Private, so a binding can be obtained only through bind, after every view reference has been
   * checked.
   */
  private FragmentAccessibilityCardOppoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1OppoAccessibility, @NonNull TextView bullet2OppoAccessibility,
      @NonNull TextView bullet3OppoAccessibility, @NonNull TextView bullet4OppoAccessibility,
      @NonNull ConstraintLayout cardOppoAccessibility, @NonNull TextView step1OppoAccessibility,
      @NonNull TextView step2OppoAccessibility, @NonNull TextView step3OppoAccessibility,
      @NonNull TextView step4OppoAccessibility) {
    this.rootView = rootView;
    this.bullet1OppoAccessibility = bullet1OppoAccessibility;
    this.bullet2OppoAccessibility = bullet2OppoAccessibility;
    this.bullet3OppoAccessibility = bullet3OppoAccessibility;
    this.bullet4OppoAccessibility = bullet4OppoAccessibility;
    this.cardOppoAccessibility = cardOppoAccessibility;
    this.step1OppoAccessibility = step1OppoAccessibility;
    this.step2OppoAccessibility = step2OppoAccessibility;
    this.step3OppoAccessibility = step3OppoAccessibility;
    this.step4OppoAccessibility = step4OppoAccessibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The covariant return type lets callers use the card as a ConstraintLayout without casting.
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityCardOppoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached with no parent; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityCardOppoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater.inflate returning the new root instead of the parent,
    // which bind depends on. The parent is still used to resolve layout parameters, and manual
    // attachment below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_accessibility_card_oppo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityCardOppoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each step stores the ID before searching, so breaking out on a null result leaves exactly
    // the failing ID in id; lookups after the first missing one are never attempted.
    missingId: {
      id = R.id.bullet1_oppo_accessibility;
      TextView bullet1OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet1OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet2_oppo_accessibility;
      TextView bullet2OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet2OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet3_oppo_accessibility;
      TextView bullet3OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet3OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet4_oppo_accessibility;
      TextView bullet4OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet4OppoAccessibility == null) {
        break missingId;
      }

      // Casting the root cannot return null, so no check follows; a root of another view type
      // raises ClassCastException, reached only if the four bullet lookups succeed.
      ConstraintLayout cardOppoAccessibility = (ConstraintLayout) rootView;

      id = R.id.step1_oppo_accessibility;
      TextView step1OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step1OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.step2_oppo_accessibility;
      TextView step2OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step2OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.step3_oppo_accessibility;
      TextView step3OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step3OppoAccessibility == null) {
        break missingId;
      }

      id = R.id.step4_oppo_accessibility;
      TextView step4OppoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step4OppoAccessibility == null) {
        break missingId;
      }

      return new FragmentAccessibilityCardOppoBinding((ConstraintLayout) rootView,
          bullet1OppoAccessibility, bullet2OppoAccessibility, bullet3OppoAccessibility,
          bullet4OppoAccessibility, cardOppoAccessibility, step1OppoAccessibility,
          step2OppoAccessibility, step3OppoAccessibility, step4OppoAccessibility);
    }
    // Example: if step1 through step3 are found but step4 is null, id is
    // R.id.step4_oppo_accessibility and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
