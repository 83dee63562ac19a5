/*
 * Binds fragment_web_guide, exposing the instruction title and description text and two
 * CompatButtons, open_web_guide and setup_btn. Both inflate overloads call bind on the inflated
 * root. bind resolves the four ids in a fixed order and throws on the first one absent, so the
 * returned object always holds all four views.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatButton;

/**
 * Holds the views of fragment_web_guide.
 */
public final class FragmentWebGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the camel-case forms of the snake_case ids looked up in bind, for example
   * inst_desc becomes instDesc.
   */
  @NonNull
  public final TextView instDesc;

  @NonNull
  public final TextView instTitle;

  @NonNull
  public final CompatButton openWebGuide;

  @NonNull
  public final CompatButton setupBtn;

  private FragmentWebGuideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView instDesc,
      @NonNull TextView instTitle, @NonNull CompatButton openWebGuide,
      @NonNull CompatButton setupBtn) {
    this.rootView = rootView;
    this.instDesc = instDesc;
    this.instTitle = instTitle;
    this.openWebGuide = openWebGuide;
    this.setupBtn = setupBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from defaults, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached at inflate time so bind receives the layout root rather than the parent;
    // attaching, if asked for, happens with addView.
    View root = inflater.inflate(R.layout.fragment_web_guide, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebGuideBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.inst_desc;
      TextView instDesc = ViewBindings.findChildViewById(rootView, id);
      if (instDesc == null) {
        break missingId;
      }

      id = R.id.inst_title;
      TextView instTitle = ViewBindings.findChildViewById(rootView, id);
      if (instTitle == null) {
        break missingId;
      }

      id = R.id.open_web_guide;
      CompatButton openWebGuide = ViewBindings.findChildViewById(rootView, id);
      if (openWebGuide == null) {
        break missingId;
      }

      id = R.id.setup_btn;
      CompatButton setupBtn = ViewBindings.findChildViewById(rootView, id);
      if (setupBtn == null) {
        break missingId;
      }

      // All four ids resolved; the cast fails if the layout root is not a ConstraintLayout.
      return new FragmentWebGuideBinding((ConstraintLayout) rootView, instDesc, instTitle,
          openWebGuide, setupBtn);
    }
    // Example: a layout lacking both open_web_guide and setup_btn reports only open_web_guide,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
