/*
 * Binds one item_category row: title, apps, badge, used and limit texts, a ProgressBar and a
 * Guideline. Both inflate overloads inflate detached and pass the root to bind. bind resolves the
 * seven ids in order and only builds the object once all are found, throwing with the first
 * missing id otherwise. Each field is final and refers to a view inside the same root.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

/**
 * Holds typed references to the views of R.layout.item_category, one row of the categories list.
 */
public final class ItemCategoryBinding implements ViewBinding {
  /**
   * getRoot hands out this exact view, the category row itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * apps is looked up first in bind, so its absence is reported ahead of any other missing view.
   */
  @NonNull
  public final TextView apps;

  @NonNull
  public final TextView badge;

  /**
   * The Guideline is bound like any other child, so the layout must carry it under this id.
   */
  @NonNull
  public final Guideline guidelineUsed;

  @NonNull
  public final TextView limit;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView used;

  private ItemCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView apps,
      @NonNull TextView badge, @NonNull Guideline guidelineUsed, @NonNull TextView limit,
      @NonNull ProgressBar progress, @NonNull TextView title, @NonNull TextView used) {
    this.rootView = rootView;
    this.apps = apps;
    this.badge = badge;
    this.guidelineUsed = guidelineUsed;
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
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML layout_ attributes of the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the row itself, as bind requires; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    // This throws NullPointerException when attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order is alphabetical by id: apps, badge, guidelineUsed, limit, progress, title, used. For
      // example, with limit and used both absent, the error names limit.
      id = R.id.apps;
      TextView apps = ViewBindings.findChildViewById(rootView, id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.guidelineUsed;
      Guideline guidelineUsed = ViewBindings.findChildViewById(rootView, id);
      if (guidelineUsed == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.progress;
      // Typed lookup: the view under progress must be a ProgressBar in the layout.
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
      return new ItemCategoryBinding((ConstraintLayout) rootView, apps, badge, guidelineUsed, limit,
          progress, title, used);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
