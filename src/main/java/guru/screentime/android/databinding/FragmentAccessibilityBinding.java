/*
 * Typed holder for the fragment_accessibility layout: a card slider pager with its indicator, a
 * title, a description and a proceed button. inflate builds the view detached, attaches it only on
 * request, and bind resolves the five children by id before casting the root to ConstraintLayout.
 * A missing child aborts binding with a NullPointerException carrying the resource name of the
 * first absent id.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

public final class FragmentAccessibilityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * carousel and sliderIndicator come from the islamkhsh card slider library; the binding only
   * holds them and sets up no link between them.
   */
  @NonNull
  public final CardSliderViewPager carousel;

  @NonNull
  public final TextView description;

  @NonNull
  public final CompatButton proceed;

  @NonNull
  public final CardSliderIndicator sliderIndicator;

  @NonNull
  public final TextView title;

  private FragmentAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardSliderViewPager carousel, @NonNull TextView description,
      @NonNull CompatButton proceed, @NonNull CardSliderIndicator sliderIndicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.description = description;
    this.proceed = proceed;
    this.sliderIndicator = sliderIndicator;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToParent false and adds the view by hand, so a true flag needs a
   * non-null parent or addView throws.
   */
  @NonNull
  public static FragmentAccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The five lookups run in the order carousel, description, proceed, sliderIndicator, title; if
    // several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.carousel;
      CardSliderViewPager carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.proceed;
      CompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.sliderIndicator;
      CardSliderIndicator sliderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sliderIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentAccessibilityBinding((ConstraintLayout) rootView, carousel, description,
          proceed, sliderIndicator, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this line
    // runs only on a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
