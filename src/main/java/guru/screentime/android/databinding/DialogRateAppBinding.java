/*
 * Typed holder for the dialog_rate_app layout: yes and no buttons, a close image, a constraint
 * group and guideline, a progress bar and a title. inflate creates the layout unattached, adds it
 * to a parent only when asked, and bind fetches the seven children by id in declaration order. The
 * first missing id stops the search and is reported through a NullPointerException naming that
 * resource.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;
import guru.screentime.android.ui.widgets.CompatImageView;

public final class DialogRateAppBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CompatButton btnNo;

  @NonNull
  public final CompatButton btnYes;

  @NonNull
  public final CompatImageView close;

  @NonNull
  public final Group group;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  private DialogRateAppBinding(@NonNull ConstraintLayout rootView, @NonNull CompatButton btnNo,
      @NonNull CompatButton btnYes, @NonNull CompatImageView close, @NonNull Group group,
      @NonNull Guideline guideline, @NonNull ProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.close = close;
    this.group = group;
    this.guideline = guideline;
    this.progress = progress;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView; either way the returned binding's
   * root is the inflated layout, not the parent.
   */
  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving the labeled block via break skips the return, so reaching the error lines always
    // means a lookup returned null, with id set to that lookup's resource.
    missingId: {
      id = R.id.btnNo;
      CompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      CompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.close;
      CompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // Guideline and Group are ConstraintLayout helpers that still extend View, which is why the
      // generic lookup can return them.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      // The root cast assumes a ConstraintLayout at the top of dialog_rate_app; another root type
      // throws ClassCastException only here, after all lookups have passed.
      return new DialogRateAppBinding((ConstraintLayout) rootView, btnNo, btnYes, close, group,
          guideline, progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
