/*
 * Holds typed references to another data-usage card variant, laid out as a ConstraintLayout with
 * four bullet and three step text views. Either inflate overload leads to bind. bind looks up the
 * seven text views in a fixed order, uses the root itself as the card field, and builds the holder
 * only after every lookup returned a view. Otherwise it throws a NullPointerException naming the
 * first id it failed to find.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentDataUsageCardMiuiBinding {
  private final ConstraintLayout rootView;

  public final TextView bullet1MiuiUsagedataCfk1457;

  public final TextView bullet2MiuiUsagedataCfk1457;

  public final TextView bullet3MiuiUsagedataCfk1457;

  public final TextView bullet4MiuiUsagedataCfk1457;

  /**
   * bind assigns the root here, so this is the same object that getRoot returns.
   */
  public final ConstraintLayout cardMiuiUsagedataCfk1457;

  public final TextView step1MiuiUsagedataCfk1457;

  public final TextView step2MiuiUsagedataCfk1457;

  public final TextView step4MiuiUsagedataCfk1457;

  private FragmentDataUsageCardMiuiBinding(ConstraintLayout rootView,
      TextView bullet1MiuiUsagedataCfk1457, TextView bullet2MiuiUsagedataCfk1457,
      TextView bullet3MiuiUsagedataCfk1457, TextView bullet4MiuiUsagedataCfk1457,
      ConstraintLayout cardMiuiUsagedataCfk1457, TextView step1MiuiUsagedataCfk1457,
      TextView step2MiuiUsagedataCfk1457, TextView step4MiuiUsagedataCfk1457) {
    this.rootView = rootView;
    this.bullet1MiuiUsagedataCfk1457 = bullet1MiuiUsagedataCfk1457;
    this.bullet2MiuiUsagedataCfk1457 = bullet2MiuiUsagedataCfk1457;
    this.bullet3MiuiUsagedataCfk1457 = bullet3MiuiUsagedataCfk1457;
    this.bullet4MiuiUsagedataCfk1457 = bullet4MiuiUsagedataCfk1457;
    this.cardMiuiUsagedataCfk1457 = cardMiuiUsagedataCfk1457;
    this.step1MiuiUsagedataCfk1457 = step1MiuiUsagedataCfk1457;
    this.step2MiuiUsagedataCfk1457 = step2MiuiUsagedataCfk1457;
    this.step4MiuiUsagedataCfk1457 = step4MiuiUsagedataCfk1457;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the view detached for the caller to place.
   */
  public static FragmentDataUsageCardMiuiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it;
   * inflating against parent gives the root matching layout params either way.
   */
  public static FragmentDataUsageCardMiuiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage_card_miui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataUsageCardMiuiBinding bind(View rootView) {
    // Updated before each lookup so that, on a break, it identifies the view that came back null.
    int id;
    missingId: {
      id = R.id.bullet1_miui_usagedata_cfk1457;
      TextView bullet1MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet2_miui_usagedata_cfk1457;
      TextView bullet2MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet3_miui_usagedata_cfk1457;
      TextView bullet3MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet4_miui_usagedata_cfk1457;
      TextView bullet4MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      // The card needs no lookup and so cannot fail as missing; only the cast can fail, with
      // ClassCastException, if the root is some other layout type.
      ConstraintLayout cardMiuiUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1_miui_usagedata_cfk1457;
      TextView step1MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step1MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step2_miui_usagedata_cfk1457;
      TextView step2MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step2MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step4_miui_usagedata_cfk1457;
      TextView step4MiuiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step4MiuiUsagedataCfk1457 == null) {
        break missingId;
      }

      // Only reached once all seven lookups passed.
      return new FragmentDataUsageCardMiuiBinding((ConstraintLayout) rootView,
          bullet1MiuiUsagedataCfk1457, bullet2MiuiUsagedataCfk1457, bullet3MiuiUsagedataCfk1457,
          bullet4MiuiUsagedataCfk1457, cardMiuiUsagedataCfk1457, step1MiuiUsagedataCfk1457,
          step2MiuiUsagedataCfk1457, step4MiuiUsagedataCfk1457);
    }
    // A failed lookup lands here; for example, if the first bullet is absent, id still holds that
    // bullet's id and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
