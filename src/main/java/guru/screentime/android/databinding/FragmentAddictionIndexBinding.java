/*
 * Binds the views of the fragment_addiction_index layout to typed fields. inflate builds the tree
 * without attaching it and passes it to bind. bind takes the root as addictionIndex, then looks up
 * the five child views by id. On the first missing one it throws with that view's resource name
 * rather than returning a partial binding.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skydoves.androidveil.VeilLayout;

import guru.screentime.android.R;

/**
 * Holds typed references to the views of R.layout.fragment_addiction_index. addictionIndex and
 * getRoot() return the same view.
 */
public final class FragmentAddictionIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addictionIndex;

  @NonNull
  public final VeilLayout addictionIndexVeil;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView percentDescription;

  /**
   * Private, so instances only come from bind, with all seven references set.
   */
  private FragmentAddictionIndexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addictionIndex, @NonNull VeilLayout addictionIndexVeil,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView percent,
      @NonNull TextView percentDescription) {
    this.rootView = rootView;
    this.addictionIndex = addictionIndex;
    this.addictionIndexVeil = addictionIndexVeil;
    this.description = description;
    this.image = image;
    this.percent = percent;
    this.percentDescription = percentDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddictionIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not applied until a caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddictionIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that inflate returns the new root, not the parent, and
    // bind can read its children.
    View root = inflater.inflate(R.layout.fragment_addiction_index, parent, false);
    // This throws NullPointerException when attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddictionIndexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root itself; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout addictionIndex = (LinearLayout) rootView;

      // The first lookup that can break. The root step before it has no id, so a wrong root type
      // shows up as ClassCastException and never through the message below.
      id = R.id.addictionIndexVeil;
      VeilLayout addictionIndexVeil = ViewBindings.findChildViewById(rootView, id);
      if (addictionIndexVeil == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.percentDescription;
      TextView percentDescription = ViewBindings.findChildViewById(rootView, id);
      if (percentDescription == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so no field of the result is null.
      return new FragmentAddictionIndexBinding((LinearLayout) rootView, addictionIndex,
          addictionIndexVeil, description, image, percent, percentDescription);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing percentDescription, for example, ends here with a message ending in
    // id/percentDescription.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
