/*
 * Gives typed, non-null access to the views of the MIUI accessibility card layout, built from
 * R.layout.fragment_accessibility_card_miui. Callers either inflate a new hierarchy through one of
 * the inflate overloads or hand an existing root to bind; both paths end in bind. bind searches
 * for four bullet texts and four step texts, treats the root itself as the card, and throws with
 * the ID name if any child is absent. All fields are final and set once by the private
 * constructor.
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

public final class FragmentAccessibilityCardMiuiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1MiuiAccessibility;

  @NonNull
  public final TextView bullet2MiuiAccessibility;

  @NonNull
  public final TextView bullet3MiuiAccessibility;

  @NonNull
  public final TextView bullet4MiuiAccessibility;

  /**
   * Not a child of the root but the root itself, cast in bind.
   */
  @NonNull
  public final ConstraintLayout cardMiuiAccessibility;

  @NonNull
  public final TextView step1MiuiAccessibility;

  @NonNull
  public final TextView step2MiuiAccessibility;

  @NonNull
  public final TextView step3MiuiAccessibility;

  @NonNull
  public final TextView step4MiuiAccessibility;

  private FragmentAccessibilityCardMiuiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1MiuiAccessibility, @NonNull TextView bullet2MiuiAccessibility,
      @NonNull TextView bullet3MiuiAccessibility, @NonNull TextView bullet4MiuiAccessibility,
      @NonNull ConstraintLayout cardMiuiAccessibility, @NonNull TextView step1MiuiAccessibility,
      @NonNull TextView step2MiuiAccessibility, @NonNull TextView step3MiuiAccessibility,
      @NonNull TextView step4MiuiAccessibility) {
    this.rootView = rootView;
    this.bullet1MiuiAccessibility = bullet1MiuiAccessibility;
    this.bullet2MiuiAccessibility = bullet2MiuiAccessibility;
    this.bullet3MiuiAccessibility = bullet3MiuiAccessibility;
    this.bullet4MiuiAccessibility = bullet4MiuiAccessibility;
    this.cardMiuiAccessibility = cardMiuiAccessibility;
    this.step1MiuiAccessibility = step1MiuiAccessibility;
    this.step2MiuiAccessibility = step2MiuiAccessibility;
    this.step3MiuiAccessibility = step3MiuiAccessibility;
    this.step4MiuiAccessibility = step4MiuiAccessibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Overrides ViewBinding.getRoot with a narrower return type, so the card root comes back as a
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityCardMiuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityCardMiuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded here. With attach true, LayoutInflater.inflate
    // returns the parent, and bind would then be searching and casting the wrong view. The parent
    // still supplies layout parameters, and the root is added manually below, so a null parent
    // with attachToParent true cannot be used.
    View root = inflater.inflate(R.layout.fragment_accessibility_card_miui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityCardMiuiBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labelled block acts as a single exit for failure: any null lookup breaks out with id set
    // to that view's ID, and only a full pass of all eight child lookups reaches the return.
    missingId: {
      id = R.id.bullet1_miui_accessibility;
      TextView bullet1MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet1MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet2_miui_accessibility;
      TextView bullet2MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet2MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet3_miui_accessibility;
      TextView bullet3MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet3MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet4_miui_accessibility;
      TextView bullet4MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet4MiuiAccessibility == null) {
        break missingId;
      }

      // The root is cast here without a null check because it is the view being bound. If it is
      // not a ConstraintLayout, a ClassCastException is thrown, but only after the bullet lookups
      // above pass.
      ConstraintLayout cardMiuiAccessibility = (ConstraintLayout) rootView;

      id = R.id.step1_miui_accessibility;
      TextView step1MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step1MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.step2_miui_accessibility;
      TextView step2MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step2MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.step3_miui_accessibility;
      TextView step3MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step3MiuiAccessibility == null) {
        break missingId;
      }

      id = R.id.step4_miui_accessibility;
      TextView step4MiuiAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step4MiuiAccessibility == null) {
        break missingId;
      }

      return new FragmentAccessibilityCardMiuiBinding((ConstraintLayout) rootView,
          bullet1MiuiAccessibility, bullet2MiuiAccessibility, bullet3MiuiAccessibility,
          bullet4MiuiAccessibility, cardMiuiAccessibility, step1MiuiAccessibility,
          step2MiuiAccessibility, step3MiuiAccessibility, step4MiuiAccessibility);
    }
    // Looks up the resource name for the failing ID. For example, a missing step3 gives id =
    // R.id.step3_miui_accessibility, and that entry's name appears after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
