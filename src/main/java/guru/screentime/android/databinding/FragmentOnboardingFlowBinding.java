/*
 * Binds fragment_onboarding_flow to a StoriesProgressView, a FrameLayout and a TextView. The
 * inflate overloads inflate the layout and pass its root to bind. bind looks up the three children
 * in that order and throws, naming the first one that is absent.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public final class FragmentOnboardingFlowBinding {
    private final ConstraintLayout rootView;

    public final StoriesProgressView indicator;

    /**
     * Only a reference to the FrameLayout; this binding neither adds nor manages anything placed
     * inside it.
     */
    public final FrameLayout onboardingFlowContainer;

    public final TextView timeRemains;

    private FragmentOnboardingFlowBinding(ConstraintLayout rootView, StoriesProgressView indicator,
            FrameLayout onboardingFlowContainer, TextView timeRemains) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.onboardingFlowContainer = onboardingFlowContainer;
        this.timeRemains = timeRemains;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_onboarding_flow, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingFlowBinding bind(@NonNull View rootView) {
        int id;
        // A break skips the return and reaches the throw, with id still naming the failed lookup.
        missingId: {
            id = R.id.indicator;
            StoriesProgressView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.onboardingFlowContainer;
            FrameLayout onboardingFlowContainer = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFlowContainer == null) {
                break missingId;
            }

            id = R.id.timeRemains;
            TextView timeRemains = ViewBindings.findChildViewById(rootView, id);
            if (timeRemains == null) {
                break missingId;
            }

            // A root that is not an androidx ConstraintLayout throws ClassCastException here.
            return new FragmentOnboardingFlowBinding((ConstraintLayout) rootView, indicator,
                    onboardingFlowContainer, timeRemains);
        }
        // With indicator present but onboardingFlowContainer missing, id is
        // R.id.onboardingFlowContainer, and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
