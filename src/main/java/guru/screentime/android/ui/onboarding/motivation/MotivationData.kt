/*
 * Mutable holder for one category, its apps text and total usage duration.
 */
package guru.screentime.android.ui.onboarding.motivation

import java.time.Duration

class MotivationData(var category: MotivationCategory, var apps: String, var duration: Duration)
