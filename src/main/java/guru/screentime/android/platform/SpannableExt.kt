/*
 * Turns "#span" and "#end" markers into real spans. The String version strips the markers, records
 * where each span goes, then applies them all to a SpannableString of the stripped text. The
 * TextView version does this only for plain text.
 */
package guru.screentime.android.platform

import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

/**
 * Make span TextView Spannable if original text is string and don't make Spannable if text already spannable
 * @see makeSpannable
 */
fun TextView.makeSpannable(vararg spans: ParcelableSpan) {
    // Already-spanned text (spannable or editable included) is left as is. Any other text must
    // be a String for the cast below.
    if (text is Spanned) return

    text = (text as String).makeSpannable(*spans)
}

/**
 * Make span string to correct Spannable
 * @see makeSpannable
 */
fun String.makeSpannable(vararg spans: ParcelableSpan): Spannable {
    var text = this
    // Spans are applied only after the loop, because the SpannableString can be built only once
    // every marker is gone.
    val spanPositions = mutableListOf<Triple<ParcelableSpan, Int, Int>>()

    // Each span takes the next "#span"/"#end" pair in order. Positions are measured after earlier
    // markers are removed, so they index the final text. Example: "a #spanbold#end c" gives 2..6,
    // covering "bold".
    spans.forEach { span ->
        val s = text.indexOf("#span")
        // Example with two spans: "x #spana#end #spanb#end" gives 2..3 and then 4..5, covering "a"
        // and "b" in "x a b".
        text = text.replaceFirst("#span", "")

        val e = text.indexOf("#end")
        text = text.replaceFirst("#end", "")

        // If a marker is missing, that span is skipped.
        if (s != -1 && e != -1) {
            spanPositions.add(Triple(span, s, e))
        }
    }

    val spannable = SpannableString(text)
    // An "#end" placed before its "#span" gives an end below the start, which setSpan rejects with
    // an exception. Marker pairs left over after the spans run out stay in the text.
    spanPositions.forEach {
        // With exclusive-exclusive, text inserted at either edge is not covered by the span.
        spannable.setSpan(it.first, it.second, it.third, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannable
}
