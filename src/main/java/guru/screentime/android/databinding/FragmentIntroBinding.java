/*
 * Gives typed access to the views of the fragment_intro layout, including two plain View tap
 * targets, two Guidelines, a StoriesProgressView and two CompatButtons. The inflate overloads
 * inflate the layout and pass its root to bind, and bind can also be called directly on an
 * existing root. bind looks up fifteen children by ID in a fixed order and also exposes the root
 * itself a second time as container. It then either builds the binding or throws, naming the first
 * missing ID.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public final class FragmentIntroBinding {
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so a view of any type with this ID satisfies bind; only the ID's
     * presence is checked.
     */
    public final View backClickHandler;

    public final CompatButton button;

    /**
     * Not a child lookup: bind sets this to the root itself, so container and getRoot() return the
     * same object.
     */
    public final ConstraintLayout container;

    public final TextView description;

    public final LinearLayout description0;

    public final TextView description01;

    public final TextView description02;

    public final TextView description03;

    public final LinearLayout descriptionHub;

    /**
     * Like backClickHandler, accepts any View type carrying this ID.
     */
    public final View forwardClickHandler;

    /**
     * Both Guidelines are required like every other field, so removing either from the layout
     * makes bind throw.
     */
    public final Guideline guidelineHor;

    public final Guideline guidelineVer;

    public final ImageView image;

    /**
     * Must be a StoriesProgressView in the layout; a different view type with this ID fails with a
     * ClassCastException at lookup rather than a missing-ID error.
     */
    public final StoriesProgressView introIndicator;

    public final CompatButton skip;

    public final TextView title;

    private FragmentIntroBinding(ConstraintLayout rootView, View backClickHandler,
            CompatButton button, ConstraintLayout container, TextView description,
            LinearLayout description0, TextView description01, TextView description02,
            TextView description03, LinearLayout descriptionHub, View forwardClickHandler,
            Guideline guidelineHor, Guideline guidelineVer, ImageView image,
            StoriesProgressView introIndicator, CompatButton skip, TextView title) {
        this.rootView = rootView;
        this.backClickHandler = backClickHandler;
        this.button = button;
        this.container = container;
        this.description = description;
        this.description0 = description0;
        this.description01 = description01;
        this.description02 = description02;
        this.description03 = description03;
        this.descriptionHub = descriptionHub;
        this.forwardClickHandler = forwardClickHandler;
        this.guidelineHor = guidelineHor;
        this.guidelineVer = guidelineVer;
        this.image = image;
        this.introIndicator = introIndicator;
        this.skip = skip;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no container layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself, which bind casts and
        // searches; a true value would return parent instead.
        View root = inflater.inflate(R.layout.fragment_intro, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it identifies the view that was
        // not found.
        int id;
        // A break from any check jumps past the return to the throw below.
        missingId: {
            id = R.id.backClickHandler;
            View backClickHandler = ViewBindings.findChildViewById(rootView, id);
            if (backClickHandler == null) {
                break missingId;
            }

            id = R.id.button;
            CompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // This cast runs mid-sequence, before the remaining lookups. If the root is not an
            // androidx ConstraintLayout, a ClassCastException is thrown here instead of a
            // missing-ID error, even when later children are absent.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // description0, descriptionHub and description01 to description03 are each searched
            // from the root, not from one another, and each one is required.
            id = R.id.description0;
            LinearLayout description0 = ViewBindings.findChildViewById(rootView, id);
            if (description0 == null) {
                break missingId;
            }

            id = R.id.description01;
            TextView description01 = ViewBindings.findChildViewById(rootView, id);
            if (description01 == null) {
                break missingId;
            }

            id = R.id.description02;
            TextView description02 = ViewBindings.findChildViewById(rootView, id);
            if (description02 == null) {
                break missingId;
            }

            id = R.id.description03;
            TextView description03 = ViewBindings.findChildViewById(rootView, id);
            if (description03 == null) {
                break missingId;
            }

            id = R.id.descriptionHub;
            LinearLayout descriptionHub = ViewBindings.findChildViewById(rootView, id);
            if (descriptionHub == null) {
                break missingId;
            }

            id = R.id.forwardClickHandler;
            View forwardClickHandler = ViewBindings.findChildViewById(rootView, id);
            if (forwardClickHandler == null) {
                break missingId;
            }

            id = R.id.guidelineHor;
            Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHor == null) {
                break missingId;
            }

            id = R.id.guidelineVer;
            Guideline guidelineVer = ViewBindings.findChildViewById(rootView, id);
            if (guidelineVer == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.introIndicator;
            StoriesProgressView introIndicator = ViewBindings.findChildViewById(rootView, id);
            if (introIndicator == null) {
                break missingId;
            }

            id = R.id.skip;
            CompatButton skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast again for rootView; it is the same object already stored in
            // container.
            return new FragmentIntroBinding((ConstraintLayout) rootView, backClickHandler, button,
                    container, description, description0, description01, description02,
                    description03, descriptionHub, forwardClickHandler, guidelineHor, guidelineVer,
                    image, introIndicator, skip, title);
        }
        // getResourceName turns the int into the ID's name, so a missing skip view yields a
        // message ending in its resource name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
