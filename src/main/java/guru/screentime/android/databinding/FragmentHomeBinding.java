/*
 * Binds the fragment_home layout, whose root is a NestedScrollView holding a title, a description
 * and six FragmentContainerView slots for addiction, app stats, categories, graph, rate-app and
 * totals content. inflate creates the tree, and bind finds every child by id, so a layout missing
 * any of the eight views yields an exception instead of a binding. The containers only give the
 * screen places to host child fragments; nothing here adds or replaces a fragment in them.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The scrolling root; getRoot returns it typed as NestedScrollView, so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FragmentContainerView homeAddiction;

  @NonNull
  public final FragmentContainerView homeAppsStats;

  @NonNull
  public final FragmentContainerView homeCategories;

  @NonNull
  public final TextView homeDescription;

  @NonNull
  public final FragmentContainerView homeGraph;

  @NonNull
  public final FragmentContainerView homeRateApp;

  @NonNull
  public final TextView homeTitle;

  @NonNull
  public final FragmentContainerView homeTotals;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentContainerView homeAddiction,
      @NonNull FragmentContainerView homeAppsStats,
      @NonNull FragmentContainerView homeCategories, @NonNull TextView homeDescription,
      @NonNull FragmentContainerView homeGraph,
      @NonNull FragmentContainerView homeRateApp, @NonNull TextView homeTitle,
      @NonNull FragmentContainerView homeTotals) {
    this.rootView = rootView;
    this.homeAddiction = homeAddiction;
    this.homeAppsStats = homeAppsStats;
    this.homeCategories = homeCategories;
    this.homeDescription = homeDescription;
    this.homeGraph = homeGraph;
    this.homeRateApp = homeRateApp;
    this.homeTitle = homeTitle;
    this.homeTotals = homeTotals;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the NestedScrollView itself and not parent. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are checked in the order written below. When several are absent, the exception
    // names the earliest one, for example homeAddiction ahead of homeTotals.
    missingId: {
      id = R.id.homeAddiction;
      FragmentContainerView homeAddiction = ViewBindings.findChildViewById(rootView, id);
      if (homeAddiction == null) {
        break missingId;
      }

      id = R.id.homeAppsStats;
      FragmentContainerView homeAppsStats = ViewBindings.findChildViewById(rootView, id);
      if (homeAppsStats == null) {
        break missingId;
      }

      id = R.id.homeCategories;
      FragmentContainerView homeCategories = ViewBindings.findChildViewById(rootView, id);
      if (homeCategories == null) {
        break missingId;
      }

      id = R.id.homeDescription;
      TextView homeDescription = ViewBindings.findChildViewById(rootView, id);
      if (homeDescription == null) {
        break missingId;
      }

      id = R.id.homeGraph;
      FragmentContainerView homeGraph = ViewBindings.findChildViewById(rootView, id);
      if (homeGraph == null) {
        break missingId;
      }

      id = R.id.homeRateApp;
      FragmentContainerView homeRateApp = ViewBindings.findChildViewById(rootView, id);
      if (homeRateApp == null) {
        break missingId;
      }

      id = R.id.homeTitle;
      TextView homeTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitle == null) {
        break missingId;
      }

      id = R.id.homeTotals;
      FragmentContainerView homeTotals = ViewBindings.findChildViewById(rootView, id);
      if (homeTotals == null) {
        break missingId;
      }

      // Only this cast depends on the root's type. A layout whose top element is not a
      // NestedScrollView passes every lookup and then fails here with ClassCastException.
      return new FragmentHomeBinding((NestedScrollView) rootView, homeAddiction, homeAppsStats,
          homeCategories, homeDescription, homeGraph, homeRateApp, homeTitle, homeTotals);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
