/*
 * Binds item_expand, whose only looked-up child is the expand TextView. Both inflate overloads end
 * in bind, which fails if expand is missing and otherwise casts the root to
 * guru.screentime.android.ui.widgets.ConstraintLayout.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.ConstraintLayout;

/**
 * Holds typed references to the views of R.layout.item_expand. The root is the app's own
 * ConstraintLayout widget, which logs its clicks, not the androidx one.
 */
public final class ItemExpandBinding implements ViewBinding {
  /**
   * Typed as the imported ui.widgets ConstraintLayout, so the cast in bind requires the layout
   * root to be that class; an androidx ConstraintLayout root would not pass it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expand;

  private ItemExpandBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expand) {
    this.rootView = rootView;
    this.expand = expand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_expand, parent, false);
    // This throws NullPointerException when attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, any failure names expand.
      id = R.id.expand;
      TextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ItemExpandBinding((ConstraintLayout) rootView, expand);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
