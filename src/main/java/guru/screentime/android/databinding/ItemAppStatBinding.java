/*
 * Binds one item_app_stat row: an icon, title, badge, used and limit texts, a ProgressBar and a
 * Guideline. Both inflate overloads inflate detached and hand the root to bind. bind looks up all
 * seven children and returns a binding only when every one exists, otherwise it throws naming the
 * first gap. A list adapter can keep the returned object per row and set the public fields
 * directly.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

/**
 * Holds typed references to the views of R.layout.item_app_stat, one row of the apps list.
 */
public final class ItemAppStatBinding implements ViewBinding {
  /**
   * getRoot returns this instance, which is the row view itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * A Guideline is a ConstraintLayout helper view. It is bound like any other child, so the layout
   * must declare it with this id or bind fails.
   */
  @NonNull
  public final Guideline guidelineUsed;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView limit;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView used;

  private ItemAppStatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull Guideline guidelineUsed, @NonNull ImageView icon, @NonNull TextView limit,
      @NonNull ProgressBar progress, @NonNull TextView title, @NonNull TextView used) {
    this.rootView = rootView;
    this.badge = badge;
    this.guidelineUsed = guidelineUsed;
    this.icon = icon;
    this.limit = limit;
    this.progress = progress;
    this.title = title;
    this.used = used;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppStatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes from the XML are not applied, since
    // the inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the row view itself, which bind needs, while
    // the parent still provides layout params.
    View root = inflater.inflate(R.layout.item_app_stat, parent, false);
    // This throws NullPointerException when attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppStatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order here runs alphabetically by id: badge, guidelineUsed, icon, limit, progress,
      // title, used. This order decides which id is reported when several are missing.
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // A Guideline found under this id is required; a missing one stops binding just like a
      // missing text view.
      id = R.id.guidelineUsed;
      Guideline guidelineUsed = ViewBindings.findChildViewById(rootView, id);
      if (guidelineUsed == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.progress;
      // Typed lookup: the view found under progress is returned as a ProgressBar, so the layout
      // must declare one there.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.used;
      TextView used = ViewBindings.findChildViewById(rootView, id);
      if (used == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ItemAppStatBinding((ConstraintLayout) rootView, badge, guidelineUsed, icon, limit,
          progress, title, used);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
