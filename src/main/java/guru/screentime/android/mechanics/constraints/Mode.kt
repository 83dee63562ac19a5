/*
 * Three app modes, of which only INACTIVE and GUARDED are primary.
 */
package guru.screentime.android.mechanics.constraints

enum class Mode {
    ONBOARDING, INACTIVE, GUARDED;

    fun primary() = this == INACTIVE || this == GUARDED
}
