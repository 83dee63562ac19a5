/*
 * Holds typed references to the data-usage fragment's views: a checkbox and its text, a card
 * slider with its indicator, a title, a description and a proceed button. Both inflate overloads
 * produce the root and hand it to bind. bind resolves every child by id before it creates the
 * holder, so an instance is never built from a layout that lacks a required view.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

public final class FragmentDataUsageBinding {
  private final ConstraintLayout rootView;

  public final AppCompatCheckBox acceptCheckBox;

  public final TextView acceptText;

  public final CardSliderViewPager carousel;

  public final TextView description;

  public final CompatButton proceed;

  public final CardSliderIndicator sliderIndicator;

  public final TextView title;

  private FragmentDataUsageBinding(ConstraintLayout rootView, AppCompatCheckBox acceptCheckBox,
      TextView acceptText, CardSliderViewPager carousel, TextView description,
      CompatButton proceed, CardSliderIndicator sliderIndicator, TextView title) {
    this.rootView = rootView;
    this.acceptCheckBox = acceptCheckBox;
    this.acceptText = acceptText;
    this.carousel = carousel;
    this.description = description;
    this.proceed = proceed;
    this.sliderIndicator = sliderIndicator;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to be resolved against.
   */
  public static FragmentDataUsageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root gets layout params of the parent's
   * type, then adds it by hand; parent must be non-null when attachToParent is true or addView
   * throws.
   */
  public static FragmentDataUsageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataUsageBinding bind(View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Lookups run in field order, and the first missing view breaks out of the block, so only that
    // one is reported.
    missingId: {
      id = R.id.acceptCheckBox;
      AppCompatCheckBox acceptCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptCheckBox == null) {
        break missingId;
      }

      id = R.id.acceptText;
      TextView acceptText = ViewBindings.findChildViewById(rootView, id);
      if (acceptText == null) {
        break missingId;
      }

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

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise, after
      // all seven lookups passed.
      return new FragmentDataUsageBinding((ConstraintLayout) rootView, acceptCheckBox, acceptText,
          carousel, description, proceed, sliderIndicator, title);
    }
    // getResourceName yields package:type/entry, so a missing title gives a message ending in
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
