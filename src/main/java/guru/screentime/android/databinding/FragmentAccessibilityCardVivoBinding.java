/*
 * Gives typed access to the views of a card layout. inflate builds the view tree and hands it to
 * bind, which looks up each child by id and builds the binding only when every one is found. A
 * missing view ends the lookup at once and throws with that view's resource name. So a layout edit
 * that drops or renames an id fails on first inflate instead of leaving a null field. The root
 * doubles as the card field, since the root itself is that ConstraintLayout.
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

/**
 * Holds the views of fragment_accessibility_card_vivo; cardVivoAccessibility is the root.
 */
public final class FragmentAccessibilityCardVivoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1VivoAccessibility;

  @NonNull
  public final TextView bullet2VivoAccessibility;

  @NonNull
  public final TextView bullet3VivoAccessibility;

  @NonNull
  public final TextView bullet4VivoAccessibility;

  @NonNull
  public final ConstraintLayout cardVivoAccessibility;

  @NonNull
  public final TextView step1VivoAccessibility;

  @NonNull
  public final TextView step2VivoAccessibility;

  @NonNull
  public final TextView step3VivoAccessibility;

  @NonNull
  public final TextView step4VivoAccessibility;

  /**
   * Private, so only bind creates instances, and every field is non-null once an object exists.
   */
  private FragmentAccessibilityCardVivoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1VivoAccessibility, @NonNull TextView bullet2VivoAccessibility,
      @NonNull TextView bullet3VivoAccessibility, @NonNull TextView bullet4VivoAccessibility,
      @NonNull ConstraintLayout cardVivoAccessibility, @NonNull TextView step1VivoAccessibility,
      @NonNull TextView step2VivoAccessibility, @NonNull TextView step3VivoAccessibility,
      @NonNull TextView step4VivoAccessibility) {
    this.rootView = rootView;
    this.bullet1VivoAccessibility = bullet1VivoAccessibility;
    this.bullet2VivoAccessibility = bullet2VivoAccessibility;
    this.bullet3VivoAccessibility = bullet3VivoAccessibility;
    this.bullet4VivoAccessibility = bullet4VivoAccessibility;
    this.cardVivoAccessibility = cardVivoAccessibility;
    this.step1VivoAccessibility = step1VivoAccessibility;
    this.step2VivoAccessibility = step2VivoAccessibility;
    this.step3VivoAccessibility = step3VivoAccessibility;
    this.step4VivoAccessibility = step4VivoAccessibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not applied until some
   * caller adds the view to a container.
   */
  @NonNull
  public static FragmentAccessibilityCardVivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityCardVivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. With the flag true, inflate would
    // return the parent rather than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.fragment_accessibility_card_vivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityCardVivoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // A break from this labelled block skips the constructor and goes straight to the error below.
    // Ids are checked in field order, so if bullet3 and step2 are both missing, the message names
    // bullet3.
    missingId: {
      id = R.id.bullet1_vivo_accessibility;
      TextView bullet1VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet1VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet2_vivo_accessibility;
      TextView bullet2VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet2VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet3_vivo_accessibility;
      TextView bullet3VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet3VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.bullet4_vivo_accessibility;
      TextView bullet4VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (bullet4VivoAccessibility == null) {
        break missingId;
      }

      // Taken straight from the root with no lookup, so this step cannot break out. A root of
      // another type throws ClassCastException instead.
      ConstraintLayout cardVivoAccessibility = (ConstraintLayout) rootView;

      id = R.id.step1_vivo_accessibility;
      TextView step1VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step1VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.step2_vivo_accessibility;
      TextView step2VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step2VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.step3_vivo_accessibility;
      TextView step3VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step3VivoAccessibility == null) {
        break missingId;
      }

      id = R.id.step4_vivo_accessibility;
      TextView step4VivoAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (step4VivoAccessibility == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and cardVivoAccessibility return
      // the same object.
      return new FragmentAccessibilityCardVivoBinding((ConstraintLayout) rootView,
          bullet1VivoAccessibility, bullet2VivoAccessibility, bullet3VivoAccessibility,
          bullet4VivoAccessibility, cardVivoAccessibility, step1VivoAccessibility,
          step2VivoAccessibility, step3VivoAccessibility, step4VivoAccessibility);
    }
    // getResourceName turns the int id into its package:type/entry form, for example one ending in
    // id/step2_vivo_accessibility.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of an incomplete layout see this exception and never a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
