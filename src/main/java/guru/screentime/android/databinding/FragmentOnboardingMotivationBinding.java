/*
 * Binds fragment_onboarding_motivation to two LinearLayouts, a Button and three TextViews. The
 * inflate overloads inflate the layout detached, optionally add it to the parent, and hand the
 * root to bind. bind looks up all six children by ID in a fixed order. It either returns the
 * binding or throws a NullPointerException naming the first ID it could not find.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

public final class FragmentOnboardingMotivationBinding {
    private final ConstraintLayout rootView;

    /**
     * Looked up by the ID container under the root rather than taken from the root itself, so it
     * is separate from the ConstraintLayout returned by getRoot().
     */
    public final LinearLayout container;

    public final LinearLayout itemsContainer;

    /**
     * A plain android Button, so the layout's proceed view must be a Button or a subclass, or the
     * lookup throws ClassCastException.
     */
    public final Button proceed;

    public final TextView title;

    public final TextView totalWeekStats;

    public final TextView weeklyNorm;

    private FragmentOnboardingMotivationBinding(ConstraintLayout rootView, LinearLayout container,
            LinearLayout itemsContainer, Button proceed, TextView title, TextView totalWeekStats,
            TextView weeklyNorm) {
        this.rootView = rootView;
        this.container = container;
        this.itemsContainer = itemsContainer;
        this.proceed = proceed;
        this.title = title;
        this.totalWeekStats = totalWeekStats;
        this.weeklyNorm = weeklyNorm;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingMotivationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingMotivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned for bind to use.
        View root = inflater.inflate(R.layout.fragment_onboarding_motivation, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingMotivationBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that was missing.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // These IDs use underscores while the fields use camel case, so renaming
            // items_container, total_week_stats or weekly_norm in the layout means changing the
            // matching R.id reference here.
            id = R.id.items_container;
            LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemsContainer == null) {
                break missingId;
            }

            id = R.id.proceed;
            Button proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.total_week_stats;
            TextView totalWeekStats = ViewBindings.findChildViewById(rootView, id);
            if (totalWeekStats == null) {
                break missingId;
            }

            id = R.id.weekly_norm;
            TextView weeklyNorm = ViewBindings.findChildViewById(rootView, id);
            if (weeklyNorm == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not an androidx ConstraintLayout.
            return new FragmentOnboardingMotivationBinding((ConstraintLayout) rootView, container,
                    itemsContainer, proceed, title, totalWeekStats, weeklyNorm);
        }
        // For a missing weekly_norm, id is R.id.weekly_norm, and the message ends with that
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
