/*
 * Binds fragment_onboarding_completed to its description and title text, an icon, a CompatButton
 * and a ProgressBar. The inflate overloads produce the root and pass it to bind. bind looks up the
 * five children by ID and builds the binding only when all are present. The first absent child, in
 * the order description, icon, proceed, progress, title, ends the search with a
 * NullPointerException that names it.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

public final class FragmentOnboardingCompletedBinding {
    private final ConstraintLayout rootView;

    public final TextView description;

    public final ImageView icon;

    public final CompatButton proceed;

    /**
     * Held like the other views; bind sets no state on this or any view, so visibility and
     * progress stay as the layout defines them.
     */
    public final ProgressBar progress;

    public final TextView title;

    private FragmentOnboardingCompletedBinding(ConstraintLayout rootView, TextView description,
            ImageView icon, CompatButton proceed, ProgressBar progress, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.icon = icon;
        this.proceed = proceed;
        this.progress = progress;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing no parent and not attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingCompletedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the layout root is returned, then attaches manually only on
        // request.
        View root = inflater.inflate(R.layout.fragment_onboarding_completed, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingCompletedBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the throw below can name whichever view was missing.
        int id;
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.proceed;
            CompatButton proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be an androidx ConstraintLayout, or this cast throws
            // ClassCastException after all lookups succeeded.
            return new FragmentOnboardingCompletedBinding((ConstraintLayout) rootView, description,
                    icon, proceed, progress, title);
        }
        // Example: if only icon is absent, the loop breaks with id set to R.id.icon, and the
        // message ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
