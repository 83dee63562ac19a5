/*
 * Binds the views of the fragment_data_usage_card_samsung layout to typed fields, so callers reach
 * four bullet text views, three step text views and the card container without searching the tree
 * themselves. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id in a fixed order and hands the results to the private constructor. The
 * resulting object only holds these references; it sets no text and registers no listeners.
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

public final class FragmentDataUsageCardSamsungBinding implements ViewBinding {
  /**
   * The top-level inflated view that getRoot returns; bind also stores this same view in
   * cardSamsungUsagedataCfk1457.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1SamsungUsagedataCfk1457;

  @NonNull
  public final TextView bullet2SamsungUsagedataCfk1457;

  @NonNull
  public final TextView bullet3SamsungUsagedataCfk1457;

  @NonNull
  public final TextView bullet4SamsungUsagedataCfk1457;

  @NonNull
  public final ConstraintLayout cardSamsungUsagedataCfk1457;

  @NonNull
  public final TextView step1SamsungUsagedataCfk1457;

  @NonNull
  public final TextView step2SamsungUsagedataCfk1457;

  @NonNull
  public final TextView step4SamsungUsagedataCfk1457;

  private FragmentDataUsageCardSamsungBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1SamsungUsagedataCfk1457,
      @NonNull TextView bullet2SamsungUsagedataCfk1457,
      @NonNull TextView bullet3SamsungUsagedataCfk1457,
      @NonNull TextView bullet4SamsungUsagedataCfk1457,
      @NonNull ConstraintLayout cardSamsungUsagedataCfk1457,
      @NonNull TextView step1SamsungUsagedataCfk1457,
      @NonNull TextView step2SamsungUsagedataCfk1457,
      @NonNull TextView step4SamsungUsagedataCfk1457) {
    this.rootView = rootView;
    this.bullet1SamsungUsagedataCfk1457 = bullet1SamsungUsagedataCfk1457;
    this.bullet2SamsungUsagedataCfk1457 = bullet2SamsungUsagedataCfk1457;
    this.bullet3SamsungUsagedataCfk1457 = bullet3SamsungUsagedataCfk1457;
    this.bullet4SamsungUsagedataCfk1457 = bullet4SamsungUsagedataCfk1457;
    this.cardSamsungUsagedataCfk1457 = cardSamsungUsagedataCfk1457;
    this.step1SamsungUsagedataCfk1457 = step1SamsungUsagedataCfk1457;
    this.step2SamsungUsagedataCfk1457 = step2SamsungUsagedataCfk1457;
    this.step4SamsungUsagedataCfk1457 = step4SamsungUsagedataCfk1457;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataUsageCardSamsungBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the returned root sits in no hierarchy until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataUsageCardSamsungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because with true the inflater
    // would return parent rather than the layout root that bind needs; parent then only supplies
    // layout parameters. Attaching happens next, so a true flag requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_data_usage_card_samsung, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataUsageCardSamsungBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block is the only exit for lookup failures: each break leaves id holding the
    // view that was not found, and only a full set of views reaches the return.
    missingId: {
      id = R.id.bullet1_samsung_usagedata_cfk1457;
      TextView bullet1SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet2_samsung_usagedata_cfk1457;
      TextView bullet2SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet3_samsung_usagedata_cfk1457;
      TextView bullet3SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet4_samsung_usagedata_cfk1457;
      TextView bullet4SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      // The card is not looked up by id; it is the root itself, cast to ConstraintLayout. Because
      // the cast comes after the bullet checks, a root of another type fails with
      // ClassCastException only once all four bullets have been found.
      ConstraintLayout cardSamsungUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1_samsung_usagedata_cfk1457;
      TextView step1SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step1SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step2_samsung_usagedata_cfk1457;
      TextView step2SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step2SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step4_samsung_usagedata_cfk1457;
      TextView step4SamsungUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step4SamsungUsagedataCfk1457 == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and card fields end up referring to the same
      // object.
      return new FragmentDataUsageCardSamsungBinding((ConstraintLayout) rootView,
          bullet1SamsungUsagedataCfk1457, bullet2SamsungUsagedataCfk1457,
          bullet3SamsungUsagedataCfk1457, bullet4SamsungUsagedataCfk1457,
          cardSamsungUsagedataCfk1457, step1SamsungUsagedataCfk1457, step2SamsungUsagedataCfk1457,
          step4SamsungUsagedataCfk1457);
    }
    // Turns the numeric id into its resource name for the message. For example, if step2 is
    // absent, id still holds R.id.step2_samsung_usagedata_cfk1457 from the last assignment, and
    // the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
