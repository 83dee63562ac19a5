/*
 * Holds typed references to a data-usage card variant with four bullet text views and three step
 * text views on a ConstraintLayout root. Both inflate overloads create the root and pass it to
 * bind. bind checks the seven text views by id in a fixed order, takes the card field from the
 * root itself, and returns a holder only when every lookup succeeded. The first absent view stops
 * the bind with a NullPointerException that names its id.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentDataUsageCardHuaweiBinding {
  private final ConstraintLayout rootView;

  public final TextView bullet1HuaweiUsagedataCfk1457;

  public final TextView bullet2HuaweiUsagedataCfk1457;

  public final TextView bullet3HuaweiUsagedataCfk1457;

  public final TextView bullet4HuaweiUsagedataCfk1457;

  /**
   * Not found by id: bind stores the root here, so this field and getRoot return the same object.
   */
  public final ConstraintLayout cardHuaweiUsagedataCfk1457;

  public final TextView step1HuaweiUsagedataCfk1457;

  public final TextView step2HuaweiUsagedataCfk1457;

  public final TextView step4HuaweiUsagedataCfk1457;

  private FragmentDataUsageCardHuaweiBinding(ConstraintLayout rootView,
      TextView bullet1HuaweiUsagedataCfk1457, TextView bullet2HuaweiUsagedataCfk1457,
      TextView bullet3HuaweiUsagedataCfk1457, TextView bullet4HuaweiUsagedataCfk1457,
      ConstraintLayout cardHuaweiUsagedataCfk1457, TextView step1HuaweiUsagedataCfk1457,
      TextView step2HuaweiUsagedataCfk1457, TextView step4HuaweiUsagedataCfk1457) {
    this.rootView = rootView;
    this.bullet1HuaweiUsagedataCfk1457 = bullet1HuaweiUsagedataCfk1457;
    this.bullet2HuaweiUsagedataCfk1457 = bullet2HuaweiUsagedataCfk1457;
    this.bullet3HuaweiUsagedataCfk1457 = bullet3HuaweiUsagedataCfk1457;
    this.bullet4HuaweiUsagedataCfk1457 = bullet4HuaweiUsagedataCfk1457;
    this.cardHuaweiUsagedataCfk1457 = cardHuaweiUsagedataCfk1457;
    this.step1HuaweiUsagedataCfk1457 = step1HuaweiUsagedataCfk1457;
    this.step2HuaweiUsagedataCfk1457 = step2HuaweiUsagedataCfk1457;
    this.step4HuaweiUsagedataCfk1457 = step4HuaweiUsagedataCfk1457;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and does not attach, so the caller must add getRoot to a view hierarchy.
   */
  public static FragmentDataUsageCardHuaweiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a null parent makes addView throw; inflating against parent first
   * still gives the root layout params of the parent's type.
   */
  public static FragmentDataUsageCardHuaweiBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage_card_huawei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataUsageCardHuaweiBinding bind(View rootView) {
    // Holds the id being looked up; after a break it names the missing view for the error below.
    int id;
    // Break target: any failed lookup jumps straight past the constructor call to the error path.
    missingId: {
      id = R.id.bullet1_huawei_usagedata_cfk1457;
      TextView bullet1HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet2_huawei_usagedata_cfk1457;
      TextView bullet2HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet3_huawei_usagedata_cfk1457;
      TextView bullet3HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet4_huawei_usagedata_cfk1457;
      TextView bullet4HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so the card never appears in the missing-id message;
      // a root of another type throws ClassCastException here.
      ConstraintLayout cardHuaweiUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1_huawei_usagedata_cfk1457;
      TextView step1HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step1HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step2_huawei_usagedata_cfk1457;
      TextView step2HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step2HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step4_huawei_usagedata_cfk1457;
      TextView step4HuaweiUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step4HuaweiUsagedataCfk1457 == null) {
        break missingId;
      }

      // Reached only when all seven text views were found; the ConstraintLayout cast repeats the
      // one made for the card field.
      return new FragmentDataUsageCardHuaweiBinding((ConstraintLayout) rootView,
          bullet1HuaweiUsagedataCfk1457, bullet2HuaweiUsagedataCfk1457,
          bullet3HuaweiUsagedataCfk1457, bullet4HuaweiUsagedataCfk1457,
          cardHuaweiUsagedataCfk1457, step1HuaweiUsagedataCfk1457, step2HuaweiUsagedataCfk1457,
          step4HuaweiUsagedataCfk1457);
    }
    // getResourceName returns package:type/entry, so the message ends with id/ followed by the
    // entry name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
