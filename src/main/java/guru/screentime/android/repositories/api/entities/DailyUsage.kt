/*
 * Holds one calendar day's usage records together with their date.
 */
package guru.screentime.android.repositories.api.entities

import java.time.LocalDate

data class DailyUsage(val date: LocalDate, val items: List<Usage>)
