/*
 * Wraps the slider_image layout, whose root is a single ImageView exposed both through getRoot()
 * and as the image field. Both inflate overloads build the tree and pass it to bind, which checks
 * for null and casts the root without any child lookups.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import guru.screentime.android.R;

public final class SliderImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private SliderImageBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens manually below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.slider_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderImageBinding bind(@NonNull View rootView) {
    // A null root fails with the message "rootView". A root of any other view type fails at the
    // ImageView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image and rootView refer to the same ImageView.
    ImageView image = (ImageView) rootView;

    return new SliderImageBinding((ImageView) rootView, image);
  }
}
