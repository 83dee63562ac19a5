/*
 * Inflates or wraps the fragment_battery layout and gives typed access to its title, description,
 * icon and two CompatButtons. Both inflate overloads end in bind. bind looks up every required
 * child by id and fails on the first one it does not find, so a binding object exists only when
 * all five views are present. Every field is final and is set once by the private constructor.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

/**
 * Holds the views of fragment_battery. setPassed starts hidden.
 */
public final class FragmentBatteryBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it through getRoot, which returns
   * this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CompatButton proceed;

  @NonNull
  public final CompatButton setPassed;

  @NonNull
  public final TextView title;

  private FragmentBatteryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull CompatButton proceed, @NonNull CompatButton setPassed,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.proceed = proceed;
    this.setPassed = setPassed;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Passing true here would make inflate return the parent instead of the layout root, which
    // bind needs, so attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_battery, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when the block is left early it still holds the id of
    // the view that was not found.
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

      id = R.id.setPassed;
      CompatButton setPassed = ViewBindings.findChildViewById(rootView, id);
      if (setPassed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root itself must be a ConstraintLayout or
      // the cast throws.
      return new FragmentBatteryBinding((ConstraintLayout) rootView, description, icon, proceed,
          setPassed, title);
    }
    // Example: with icon and title both missing, the break happens at icon, so the message ends in
    // the icon's full resource name, of the form package:id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
