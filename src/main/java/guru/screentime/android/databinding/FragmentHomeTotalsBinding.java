/*
 * Holds direct references to the views of the fragment_home_totals layout, so callers reach the
 * day and week panels without repeated lookups. Callers get an instance from either inflate
 * overload, which inflates the layout and hands its root to bind, or by calling bind on a root
 * they already have. bind resolves every required child by ID in a fixed order. It then either
 * builds the binding or throws on the first child it cannot find. Once built, the object's view
 * references never change.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.skydoves.androidveil.VeilLayout;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.ConstraintLayout;

/**
 * The private constructor means bind is the only place instances are created, and each public
 * field points to a view inside the tree returned by getRoot.
 */
public final class FragmentHomeTotalsBinding {
    private final LinearLayout rootView;

    /**
     * Typed as the app's own ConstraintLayout widget rather than the androidx class, so the
     * layout's day and week views must be that class or the lookup fails with a
     * ClassCastException.
     */
    public final ConstraintLayout day;

    public final TextView descriptionDay;

    public final TextView descriptionWeek;

    public final TextView percentDay;

    public final TextView percentWeek;

    public final TextView titleDay;

    public final TextView titleWeek;

    public final VeilLayout veilDay;

    public final VeilLayout veilWeek;

    public final ConstraintLayout week;

    private FragmentHomeTotalsBinding(LinearLayout rootView, ConstraintLayout day,
            TextView descriptionDay, TextView descriptionWeek, TextView percentDay,
            TextView percentWeek, TextView titleDay, TextView titleWeek, VeilLayout veilDay,
            VeilLayout veilWeek, ConstraintLayout week) {
        this.rootView = rootView;
        this.day = day;
        this.descriptionDay = descriptionDay;
        this.descriptionWeek = descriptionWeek;
        this.percentDay = percentDay;
        this.percentWeek = percentWeek;
        this.titleDay = titleDay;
        this.titleWeek = titleWeek;
        this.veilDay = veilDay;
        this.veilWeek = veilWeek;
        this.week = week;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeTotalsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container; use the
        // three-argument form when the destination parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeTotalsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which bind
        // needs; attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_home_totals, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeTotalsBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a lookup fails it still names the missing
        // view for the code after the block.
        int id;
        // Any break leaves this block and skips the return, falling through to the exception;
        // lookups run in field order, so with both descriptionDay and veilWeek absent the error
        // names descriptionDay.
        missingId: {
            id = R.id.day;
            ConstraintLayout day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.descriptionDay;
            TextView descriptionDay = ViewBindings.findChildViewById(rootView, id);
            if (descriptionDay == null) {
                break missingId;
            }

            id = R.id.descriptionWeek;
            TextView descriptionWeek = ViewBindings.findChildViewById(rootView, id);
            if (descriptionWeek == null) {
                break missingId;
            }

            id = R.id.percentDay;
            TextView percentDay = ViewBindings.findChildViewById(rootView, id);
            if (percentDay == null) {
                break missingId;
            }

            id = R.id.percentWeek;
            TextView percentWeek = ViewBindings.findChildViewById(rootView, id);
            if (percentWeek == null) {
                break missingId;
            }

            id = R.id.titleDay;
            TextView titleDay = ViewBindings.findChildViewById(rootView, id);
            if (titleDay == null) {
                break missingId;
            }

            id = R.id.titleWeek;
            TextView titleWeek = ViewBindings.findChildViewById(rootView, id);
            if (titleWeek == null) {
                break missingId;
            }

            id = R.id.veilDay;
            VeilLayout veilDay = ViewBindings.findChildViewById(rootView, id);
            if (veilDay == null) {
                break missingId;
            }

            id = R.id.veilWeek;
            VeilLayout veilWeek = ViewBindings.findChildViewById(rootView, id);
            if (veilWeek == null) {
                break missingId;
            }

            id = R.id.week;
            ConstraintLayout week = ViewBindings.findChildViewById(rootView, id);
            if (week == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here, after all children were found.
            return new FragmentHomeTotalsBinding((LinearLayout) rootView, day, descriptionDay,
                    descriptionWeek, percentDay, percentWeek, titleDay, titleWeek, veilDay,
                    veilWeek, week);
        }
        // If titleWeek is absent, id still holds R.id.titleWeek, and the message ends with that
        // ID's resource name instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
