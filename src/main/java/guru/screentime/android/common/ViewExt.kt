/*
 * View helpers for changing margins and naming a view by its resource id.
 */
package guru.screentime.android.common

import android.view.View
import android.view.ViewGroup

/**
 * Each default is the current margin, so setMargins(top = 8) changes only the top; the view must
 * have MarginLayoutParams, since the cast below throws otherwise.
 */
fun View.setMargins(
    left: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    val params = this.layoutParams as ViewGroup.MarginLayoutParams

    params.setMargins(left, top, right, bottom)
    this.layoutParams = params
}

/**
 * Gives unknownview for views without an id.
 */
val View.idName: String
    get() = if (id == View.NO_ID) "unknownview" else resources.getResourceEntryName(id)
