/*
 * Typed holder for the dialog_limits layout: a title, an icon and a toggle, hour and minute number
 * pickers with their labels, a currentDays text, a divider, a constraint group, a proceed button
 * and a progress bar. inflate builds the layout detached, attaches it only on request, and bind
 * then looks up all twelve children by id. Any id not found ends the lookups and becomes a
 * NullPointerException carrying that resource's name, so a returned binding has every field set.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;
import guru.screentime.android.ui.widgets.CompatImageView;

public final class DialogLimitsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDays;

  @NonNull
  public final View divider;

  /**
   * group is a ConstraintLayout Group helper, which is a View subclass, so it is found by id like
   * any other child.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView hourLabel;

  /**
   * hoursPicker and minutesPicker are NumberPicker widgets from the shawnlin library, not the
   * platform NumberPicker.
   */
  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final CompatImageView icon;

  @NonNull
  public final TextView minLabel;

  @NonNull
  public final NumberPicker minutesPicker;

  @NonNull
  public final CompatButton proceed;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final SwitchCompat toggle;

  private DialogLimitsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView currentDays,
      @NonNull View divider, @NonNull Group group, @NonNull TextView hourLabel,
      @NonNull NumberPicker hoursPicker, @NonNull CompatImageView icon, @NonNull TextView minLabel,
      @NonNull NumberPicker minutesPicker, @NonNull CompatButton proceed,
      @NonNull ProgressBar progress, @NonNull TextView title, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.currentDays = currentDays;
    this.divider = divider;
    this.group = group;
    this.hourLabel = hourLabel;
    this.hoursPicker = hoursPicker;
    this.icon = icon;
    this.minLabel = minLabel;
    this.minutesPicker = minutesPicker;
    this.proceed = proceed;
    this.progress = progress;
    this.title = title;
    this.toggle = toggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it; the view is
   * always inflated unattached, so the root, not the parent, is returned.
   */
  @NonNull
  public static DialogLimitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_limits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only the earliest missing id is
    // reported even when several are absent.
    missingId: {
      id = R.id.currentDays;
      TextView currentDays = ViewBindings.findChildViewById(rootView, id);
      if (currentDays == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.hourLabel;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      // A view with this id but another class fails the implicit cast here with
      // ClassCastException, not with the missing-view message.
      NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.icon;
      CompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.minLabel;
      TextView minLabel = ViewBindings.findChildViewById(rootView, id);
      if (minLabel == null) {
        break missingId;
      }

      id = R.id.minutesPicker;
      NumberPicker minutesPicker = ViewBindings.findChildViewById(rootView, id);
      if (minutesPicker == null) {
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

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeed; the root cast assumes dialog_limits has a
      // ConstraintLayout at the top and throws ClassCastException otherwise.
      return new DialogLimitsBinding((ConstraintLayout) rootView, currentDays, divider, group,
          hourLabel, hoursPicker, icon, minLabel, minutesPicker, proceed, progress, title, toggle);
    }
    // Example: if the layout lacked only the toggle, id would still be R.id.toggle here, and the
    // message would end with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
