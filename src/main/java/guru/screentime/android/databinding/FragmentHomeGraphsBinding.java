/*
 * Binds fragment_home_graphs: a LinearLayout root with a ViewPager and a PageIndicatorView from
 * the com.rd library. bind only locates the two views. Linking the indicator to the pager's pages
 * and position is left to whoever uses the binding.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rd.PageIndicatorView;

import guru.screentime.android.R;

public final class FragmentHomeGraphsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PageIndicatorView pagerDottedIndicator;

  private FragmentHomeGraphsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull PageIndicatorView pagerDottedIndicator) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerDottedIndicator = pagerDottedIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeGraphsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeGraphsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_graphs, parent, false);
    // The inflater returns the LinearLayout root only because attachToRoot is false; attaching to
    // a non-null parent follows when requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeGraphsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerDottedIndicator;
      PageIndicatorView pagerDottedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerDottedIndicator == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root is reported only after both children
      // have been found.
      return new FragmentHomeGraphsBinding((LinearLayout) rootView, pager, pagerDottedIndicator);
    }
    // If pagerDottedIndicator is absent, id holds R.id.pagerDottedIndicator here, and that
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
