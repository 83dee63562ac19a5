/*
 * Gives typed access to the categories fragment layout, whose root LinearLayout is itself the
 * list. Both inflate overloads inflate the layout and pass the root to bind, which wraps it
 * without searching for any child views.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import guru.screentime.android.R;

public final class FragmentCategoriesBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind uses the root as the list.
   */
  public final LinearLayout list;

  private FragmentCategoriesBinding(LinearLayout rootView, LinearLayout list) {
    this.rootView = rootView;
    this.list = list;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCategoriesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCategoriesBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout list = (LinearLayout) rootView;
    return new FragmentCategoriesBinding((LinearLayout) rootView, list);
  }
}
