/*
 * Binds the fragment_data_usage_passed layout: a title, a description, an icon and a proceed
 * button of the app's CompatButton type, under a ConstraintLayout root. inflate builds the tree,
 * and bind resolves the four children in the order description, icon, proceed, title. bind throws
 * on the first child that is absent.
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
import guru.screentime.android.ui.widgets.CompatButton;

public final class FragmentDataUsagePassedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CompatButton proceed;

  @NonNull
  public final TextView title;

  private FragmentDataUsagePassedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull CompatButton proceed,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.proceed = proceed;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataUsagePassedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataUsagePassedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root instead of parent, so bind
    // always receives the right view. Attaching is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_data_usage_passed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataUsagePassedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.proceed;
      // findChildViewById is generic, so the result is checked against CompatButton on assignment.
      // A proceed view of another class throws ClassCastException here rather than being reported
      // as missing.
      CompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root type is checked only by this cast, after all four children have been found.
      return new FragmentDataUsagePassedBinding((ConstraintLayout) rootView, description, icon,
          proceed, title);
    }
    // If icon is absent, for example, the message is the fixed prefix followed by the resource
    // name of R.id.icon, in the package:id/icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
