/*
 * Binds item_graph_tooltip, a LinearLayout holding a category name and a time text. Both inflate
 * overloads end in bind, which resolves the two ids in order and builds the binding only when both
 * exist. Otherwise it throws with the missing id's resource name.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

/**
 * Holds typed references to the views of R.layout.item_graph_tooltip, one line of the graph
 * tooltip.
 */
public final class ItemGraphTooltipBinding implements ViewBinding {
  /**
   * The tooltip line's root; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id category_name; the field name is the camel-case form of that id.
   */
  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView time;

  private ItemGraphTooltipBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraphTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are ignored and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraphTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so bind gets the layout root rather than the parent; addView attaches it
    // afterwards when asked.
    View root = inflater.inflate(R.layout.item_graph_tooltip, parent, false);
    // This throws NullPointerException when attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraphTooltipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // category_name is checked before time, so a layout missing both reports category_name.
      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ItemGraphTooltipBinding((LinearLayout) rootView, categoryName, time);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
