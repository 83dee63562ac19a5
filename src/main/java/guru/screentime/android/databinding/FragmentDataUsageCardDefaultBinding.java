/*
 * Holds typed references to the default data-usage card: three bullet and three step text views on
 * a ConstraintLayout root. Both inflate overloads produce the root and pass it to bind. bind looks
 * up the six text views by id in order, takes the card field from the root itself, and builds the
 * holder only when all six were found.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentDataUsageCardDefaultBinding {
  private final ConstraintLayout rootView;

  public final TextView bullet1;

  public final TextView bullet2;

  public final TextView bullet3;

  /**
   * Same object as rootView; bind assigns the root here instead of looking up a child.
   */
  public final ConstraintLayout cardHuaweiUsagedataCfk1457;

  public final TextView step1;

  public final TextView step2;

  public final TextView step3;

  private FragmentDataUsageCardDefaultBinding(ConstraintLayout rootView, TextView bullet1,
      TextView bullet2, TextView bullet3, ConstraintLayout cardHuaweiUsagedataCfk1457,
      TextView step1, TextView step2, TextView step3) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.cardHuaweiUsagedataCfk1457 = cardHuaweiUsagedataCfk1457;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDataUsageCardDefaultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but attached only by the addView below, which needs a
   * non-null parent when attachToParent is true.
   */
  public static FragmentDataUsageCardDefaultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage_card_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataUsageCardDefaultBinding bind(View rootView) {
    // Each lookup stores its id here first, so a break leaves the id of the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.bullet1;
      TextView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet2;
      TextView bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet3;
      TextView bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      // The card has no lookup, so it can never cause the missing-id error; a root that is not a
      // ConstraintLayout throws ClassCastException here, once the three bullets are found.
      ConstraintLayout cardHuaweiUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      return new FragmentDataUsageCardDefaultBinding((ConstraintLayout) rootView, bullet1, bullet2,
          bullet3, cardHuaweiUsagedataCfk1457, step1, step2, step3);
    }
    // Turns the failing id into its resource name; for example, a missing step2 gives a message
    // ending in id/step2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
