/*
 * Binds fragment_home_rate_app: a ConstraintLayout root holding a title, a yes and a no
 * CompatButton, and a Guideline. bind looks up the children by id; the rateAppLayout field is
 * simply the root. Button listeners and text are left to the code that owns the binding.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

public final class FragmentHomeRateAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CompatButton btnNo;

  @NonNull
  public final CompatButton btnYes;

  /**
   * A Guideline draws nothing, yet it is required like the other views, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Not a separate view: bind stores the root here as well, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rateAppLayout;

  @NonNull
  public final TextView title;

  private FragmentHomeRateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompatButton btnNo, @NonNull CompatButton btnYes, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rateAppLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.guideline = guideline;
    this.rateAppLayout = rateAppLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than parent. addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRateAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The cast runs after the buttons and guideline are found but before title is looked up. A
      // wrong root type therefore raises ClassCastException even if title is also missing.
      ConstraintLayout rateAppLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentHomeRateAppBinding((ConstraintLayout) rootView, btnNo, btnYes, guideline,
          rateAppLayout, title);
    }
    // id still names the failed lookup; for a missing guideline, the message ends with the
    // resource name of R.id.guideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
