/*
 * Binds the views of a further data-usage card variant: four bullets and three steps as text views
 * on a ConstraintLayout root. Either inflate overload inflates the layout and passes the root to
 * bind. bind searches for each text view by id in turn, treats the root itself as the card, and
 * returns a new holder only if nothing was missing. Otherwise it throws with the resource name of
 * the first missing id.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentDataUsageCardOppoBinding {
  private final ConstraintLayout rootView;

  public final TextView bullet1OppoUsagedataCfk1457;

  public final TextView bullet2OppoUsagedataCfk1457;

  public final TextView bullet3OppoUsagedataCfk1457;

  public final TextView bullet4OppoUsagedataCfk1457;

  /**
   * Same object as rootView; bind fills it from the root rather than from a child.
   */
  public final ConstraintLayout cardOppoUsagedataCfk1457;

  public final TextView step1OppoUsagedataCfk1457;

  public final TextView step2OppoUsagedataCfk1457;

  public final TextView step4OppoUsagedataCfk1457;

  private FragmentDataUsageCardOppoBinding(ConstraintLayout rootView,
      TextView bullet1OppoUsagedataCfk1457, TextView bullet2OppoUsagedataCfk1457,
      TextView bullet3OppoUsagedataCfk1457, TextView bullet4OppoUsagedataCfk1457,
      ConstraintLayout cardOppoUsagedataCfk1457, TextView step1OppoUsagedataCfk1457,
      TextView step2OppoUsagedataCfk1457, TextView step4OppoUsagedataCfk1457) {
    this.rootView = rootView;
    this.bullet1OppoUsagedataCfk1457 = bullet1OppoUsagedataCfk1457;
    this.bullet2OppoUsagedataCfk1457 = bullet2OppoUsagedataCfk1457;
    this.bullet3OppoUsagedataCfk1457 = bullet3OppoUsagedataCfk1457;
    this.bullet4OppoUsagedataCfk1457 = bullet4OppoUsagedataCfk1457;
    this.cardOppoUsagedataCfk1457 = cardOppoUsagedataCfk1457;
    this.step1OppoUsagedataCfk1457 = step1OppoUsagedataCfk1457;
    this.step2OppoUsagedataCfk1457 = step2OppoUsagedataCfk1457;
    this.step4OppoUsagedataCfk1457 = step4OppoUsagedataCfk1457;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached, with no parent for its layout params; the caller adds it where
   * needed.
   */
  public static FragmentDataUsageCardOppoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, and it requires a non-null parent
   * when attachToParent is true.
   */
  public static FragmentDataUsageCardOppoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage_card_oppo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataUsageCardOppoBinding bind(View rootView) {
    // The id of the current lookup; a break leaves it pointing at the view that was not found.
    int id;
    // Each null result breaks out of this block, which skips construction and falls through to the
    // error path.
    missingId: {
      id = R.id.bullet1_oppo_usagedata_cfk1457;
      TextView bullet1OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet2_oppo_usagedata_cfk1457;
      TextView bullet2OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet3_oppo_usagedata_cfk1457;
      TextView bullet3OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet4_oppo_usagedata_cfk1457;
      TextView bullet4OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      // The root doubles as the card, so no search is made and no missing-id error can come from
      // it; a root that is not a ConstraintLayout throws ClassCastException here, after the four
      // bullets were found.
      ConstraintLayout cardOppoUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1_oppo_usagedata_cfk1457;
      TextView step1OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step1OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step2_oppo_usagedata_cfk1457;
      TextView step2OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step2OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step4_oppo_usagedata_cfk1457;
      TextView step4OppoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step4OppoUsagedataCfk1457 == null) {
        break missingId;
      }

      // Every required text view was found by this point, so all fields of the holder are
      // non-null.
      return new FragmentDataUsageCardOppoBinding((ConstraintLayout) rootView,
          bullet1OppoUsagedataCfk1457, bullet2OppoUsagedataCfk1457, bullet3OppoUsagedataCfk1457,
          bullet4OppoUsagedataCfk1457, cardOppoUsagedataCfk1457, step1OppoUsagedataCfk1457,
          step2OppoUsagedataCfk1457, step4OppoUsagedataCfk1457);
    }
    // Resolves the failing id to its resource name; for example, a missing step4 view leaves id at
    // its step4 id, and the message ends with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
