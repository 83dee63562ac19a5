/*
 * Binds fragment_home_subscription: a ConstraintLayout root holding an arrow image, a star image
 * and a title. The fragmentRoot field is the root itself. inflate builds the tree and hands it to
 * bind, which checks each child and throws on the first one absent.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentHomeSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * The same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout fragmentRoot;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView title;

  private FragmentHomeSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ConstraintLayout fragmentRoot, @NonNull ImageView star,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.fragmentRoot = fragmentRoot;
    this.star = star;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root instead of parent only because attachToRoot is false.
    // Attachment, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, between the arrow and star checks. A root
      // of another type throws ClassCastException before star and title are examined.
      ConstraintLayout fragmentRoot = (ConstraintLayout) rootView;

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentHomeSubscriptionBinding((ConstraintLayout) rootView, arrow, fragmentRoot,
          star, title);
    }
    // For example, with star absent, id holds R.id.star, and the message ends with that resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
