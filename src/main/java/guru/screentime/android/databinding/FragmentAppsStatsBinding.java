/*
 * Wraps the fragment_apps_stats layout, whose root is the only view it exposes. inflate creates
 * the root without attaching it, and bind only casts it, so there is no child lookup that could
 * fail. The only failures are the root's nullness, its type, or attaching to a null parent.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import guru.screentime.android.R;

/**
 * Binding for fragment_apps_stats. list is the root view itself, so both fields hold the same
 * LinearLayout.
 */
public final class FragmentAppsStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout list;

  private FragmentAppsStatsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the new root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_apps_stats, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsStatsBinding bind(@NonNull View rootView) {
    // A null root fails here, with the message "rootView", before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    LinearLayout list = (LinearLayout) rootView;

    return new FragmentAppsStatsBinding((LinearLayout) rootView, list);
  }
}
