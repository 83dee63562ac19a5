/*
 * Gives typed access to the fragment_data_usage_card_vivo layout: four bullet text views, three
 * step text views and a card container that is the layout's root. inflate creates the tree without
 * attaching it first. bind then resolves every child by id and fails on the first absent one. The
 * object keeps only these final references and adds no behaviour to the views.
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

public final class FragmentDataUsageCardVivoBinding implements ViewBinding {
  /**
   * The view getRoot hands back; it is also the object stored in cardVivoUsagedataCfk1457.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bullet1VivoUsagedataCfk1457;

  @NonNull
  public final TextView bullet2VivoUsagedataCfk1457;

  @NonNull
  public final TextView bullet3VivoUsagedataCfk1457;

  @NonNull
  public final TextView bullet4VivoUsagedataCfk1457;

  @NonNull
  public final ConstraintLayout cardVivoUsagedataCfk1457;

  @NonNull
  public final TextView step1VivoUsagedataCfk1457;

  @NonNull
  public final TextView step2VivoUsagedataCfk1457;

  @NonNull
  public final TextView step4VivoUsagedataCfk1457;

  private FragmentDataUsageCardVivoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bullet1VivoUsagedataCfk1457,
      @NonNull TextView bullet2VivoUsagedataCfk1457,
      @NonNull TextView bullet3VivoUsagedataCfk1457,
      @NonNull TextView bullet4VivoUsagedataCfk1457,
      @NonNull ConstraintLayout cardVivoUsagedataCfk1457,
      @NonNull TextView step1VivoUsagedataCfk1457,
      @NonNull TextView step2VivoUsagedataCfk1457,
      @NonNull TextView step4VivoUsagedataCfk1457) {
    this.rootView = rootView;
    this.bullet1VivoUsagedataCfk1457 = bullet1VivoUsagedataCfk1457;
    this.bullet2VivoUsagedataCfk1457 = bullet2VivoUsagedataCfk1457;
    this.bullet3VivoUsagedataCfk1457 = bullet3VivoUsagedataCfk1457;
    this.bullet4VivoUsagedataCfk1457 = bullet4VivoUsagedataCfk1457;
    this.cardVivoUsagedataCfk1457 = cardVivoUsagedataCfk1457;
    this.step1VivoUsagedataCfk1457 = step1VivoUsagedataCfk1457;
    this.step2VivoUsagedataCfk1457 = step2VivoUsagedataCfk1457;
    this.step4VivoUsagedataCfk1457 = step4VivoUsagedataCfk1457;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataUsageCardVivoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a tree that the caller will place itself; no parent is used for
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataUsageCardVivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not parent, which bind requires.
    // Adding to parent is done separately, and only when attachToParent is true; parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_data_usage_card_vivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataUsageCardVivoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every failed lookup breaks out of this block to the shared throw below. A successful pass
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.bullet1_vivo_usagedata_cfk1457;
      TextView bullet1VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet2_vivo_usagedata_cfk1457;
      TextView bullet2VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet3_vivo_usagedata_cfk1457;
      TextView bullet3VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.bullet4_vivo_usagedata_cfk1457;
      TextView bullet4VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      // No lookup is needed because the card is the root view; the cast throws ClassCastException
      // if the root is not a ConstraintLayout. This check runs between the bullet and step
      // lookups.
      ConstraintLayout cardVivoUsagedataCfk1457 = (ConstraintLayout) rootView;

      id = R.id.step1_vivo_usagedata_cfk1457;
      TextView step1VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step1VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step2_vivo_usagedata_cfk1457;
      TextView step2VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step2VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      id = R.id.step4_vivo_usagedata_cfk1457;
      TextView step4VivoUsagedataCfk1457 = ViewBindings.findChildViewById(rootView, id);
      if (step4VivoUsagedataCfk1457 == null) {
        break missingId;
      }

      // The same root view fills both the rootView and the card parameters.
      return new FragmentDataUsageCardVivoBinding((ConstraintLayout) rootView,
          bullet1VivoUsagedataCfk1457, bullet2VivoUsagedataCfk1457, bullet3VivoUsagedataCfk1457,
          bullet4VivoUsagedataCfk1457, cardVivoUsagedataCfk1457, step1VivoUsagedataCfk1457,
          step2VivoUsagedataCfk1457, step4VivoUsagedataCfk1457);
    }
    // id still holds the last value assigned before the break. If bullet4 is missing, for example,
    // the message ends with the resource name of R.id.bullet4_vivo_usagedata_cfk1457.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
