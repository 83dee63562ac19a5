/*
 * Binds fragment_onboarding_overlay to a card slider pager and its indicator, a CompatButton and
 * two TextViews. The inflate overloads inflate the layout without attaching it, add it to the
 * parent on request, and pass the root to bind. bind can also wrap an existing root. It requires
 * all five children, checked in declaration order, and throws naming the first absent one.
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

public final class FragmentOnboardingOverlayBinding {
    private final ConstraintLayout rootView;

    /**
     * Stored independently of sliderIndicator; bind does not connect the pager and the indicator.
     */
    public final CardSliderViewPager carousel;

    public final TextView description;

    public final CompatButton proceed;

    public final CardSliderIndicator sliderIndicator;

    public final TextView title;

    private FragmentOnboardingOverlayBinding(ConstraintLayout rootView,
            CardSliderViewPager carousel, TextView description, CompatButton proceed,
            CardSliderIndicator sliderIndicator, TextView title) {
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
    public static FragmentOnboardingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself rather than parent,
        // which bind relies on.
        View root = inflater.inflate(R.layout.fragment_onboarding_overlay, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingOverlayBinding bind(@NonNull View rootView) {
        int id;
        // Any break exits to the throw below, skipping the return, with id naming the view being
        // searched for.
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

            // The layout root must be an androidx ConstraintLayout, or this cast throws
            // ClassCastException.
            return new FragmentOnboardingOverlayBinding((ConstraintLayout) rootView, carousel,
                    description, proceed, sliderIndicator, title);
        }
        // If carousel and title are both missing, carousel is checked first, so the message names
        // R.id.carousel's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
