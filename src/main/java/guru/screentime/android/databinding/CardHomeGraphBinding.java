/*
 * Typed holder for the views of the card_home_graph layout: a column chart, two veil layouts, a
 * date text, two legend labels with their dots, and a row of spacer views. inflate builds the
 * layout detached, attaches it to a parent only when asked, and passes the root to bind, which
 * looks up each child by id in a fixed order. The first id not found stops the lookups and becomes
 * a NullPointerException naming that resource, so a binding is created only with every field
 * filled.
 */
package guru.screentime.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.skydoves.androidveil.VeilLayout;

import guru.screentime.android.R;
import guru.screentime.android.ui.widgets.CompatTextView;

import lecho.lib.hellocharts.view.ColumnChartViewV1;

public final class CardHomeGraphBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root layout itself to this field, so it and getRoot
   * return the same view.
   */
  @NonNull
  public final ConstraintLayout cardScreenTimeToday;

  @NonNull
  public final ColumnChartViewV1 chart;

  @NonNull
  public final VeilLayout chartVeilLayout;

  @NonNull
  public final CompatTextView date;

  @NonNull
  public final TextView legend1;

  @NonNull
  public final TextView legend2;

  @NonNull
  public final View legendDot1;

  @NonNull
  public final View legendDot2;

  @NonNull
  public final VeilLayout veilLayout2;

  @NonNull
  public final View view1;

  @NonNull
  public final Space view2;

  @NonNull
  public final Space view3;

  @NonNull
  public final Space view4;

  @NonNull
  public final Space view5;

  @NonNull
  public final Space view6;

  @NonNull
  public final Space view7;

  private CardHomeGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardScreenTimeToday, @NonNull ColumnChartViewV1 chart,
      @NonNull VeilLayout chartVeilLayout, @NonNull CompatTextView date, @NonNull TextView legend1,
      @NonNull TextView legend2, @NonNull View legendDot1, @NonNull View legendDot2,
      @NonNull VeilLayout veilLayout2, @NonNull View view1, @NonNull Space view2,
      @NonNull Space view3, @NonNull Space view4, @NonNull Space view5, @NonNull Space view6,
      @NonNull Space view7) {
    this.rootView = rootView;
    this.cardScreenTimeToday = cardScreenTimeToday;
    this.chart = chart;
    this.chartVeilLayout = chartVeilLayout;
    this.date = date;
    this.legend1 = legend1;
    this.legend2 = legend2;
    this.legendDot1 = legendDot1;
    this.legendDot2 = legendDot2;
    this.veilLayout2 = veilLayout2;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHomeGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and added by hand, so the returned
   * view is the layout root; a true flag with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static CardHomeGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_home_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHomeGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, while the success path returns from
    // inside it, so the code after the block runs only on a miss.
    missingId: {
      // The root doubles as cardScreenTimeToday; this cast throws ClassCastException when rootView
      // is not a ConstraintLayout, before any child lookup runs.
      ConstraintLayout cardScreenTimeToday = (ConstraintLayout) rootView;

      id = R.id.chart;
      // The generic helper's result is cast on assignment, so a view with this id but a different
      // class throws ClassCastException rather than the missing-view error.
      ColumnChartViewV1 chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chartVeilLayout;
      VeilLayout chartVeilLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartVeilLayout == null) {
        break missingId;
      }

      id = R.id.date;
      CompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.legend1;
      TextView legend1 = ViewBindings.findChildViewById(rootView, id);
      if (legend1 == null) {
        break missingId;
      }

      id = R.id.legend2;
      TextView legend2 = ViewBindings.findChildViewById(rootView, id);
      if (legend2 == null) {
        break missingId;
      }

      id = R.id.legendDot1;
      View legendDot1 = ViewBindings.findChildViewById(rootView, id);
      if (legendDot1 == null) {
        break missingId;
      }

      id = R.id.legendDot2;
      View legendDot2 = ViewBindings.findChildViewById(rootView, id);
      if (legendDot2 == null) {
        break missingId;
      }

      id = R.id.veilLayout2;
      VeilLayout veilLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (veilLayout2 == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      // view2 through view7 must be Space widgets; changing any of them to another view type in
      // the layout breaks these casts.
      Space view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      Space view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      Space view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      Space view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      Space view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      Space view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // Reached only after all fifteen child lookups succeed; the root is passed twice, as
      // rootView and as cardScreenTimeToday.
      return new CardHomeGraphBinding((ConstraintLayout) rootView, cardScreenTimeToday, chart,
          chartVeilLayout, date, legend1, legend2, legendDot1, legendDot2, veilLayout2, view1, view2,
          view3, view4, view5, view6, view7);
    }
    // getResourceName gives the package-qualified name of the id, so the message names the exact
    // view the layout lacks instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
