/*
 * Binds one item_motivation row: category and apps texts, a time text and a ProgressBar under a
 * LinearLayout root. Both inflate overloads inflate detached and then call bind. bind checks the
 * four ids in order and throws naming the first one absent, so a returned binding always holds all
 * four views.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;

/**
 * Holds the views of item_motivation, one category row of the motivation screen.
 */
public final class ItemMotivationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apps;

  @NonNull
  public final TextView category;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView time;

  private ItemMotivationBinding(@NonNull LinearLayout rootView, @NonNull TextView apps,
      @NonNull TextView category, @NonNull ProgressBar progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.apps = apps;
    this.category = category;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMotivationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from its XML and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMotivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the row view that bind needs; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_motivation, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMotivationBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.apps;
      TextView apps = ViewBindings.findChildViewById(rootView, id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // All four children exist; the root must be a LinearLayout for this cast to succeed.
      return new ItemMotivationBinding((LinearLayout) rootView, apps, category, progress, time);
    }
    // Example: with progress missing, apps and category were already found, so the message names
    // progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
