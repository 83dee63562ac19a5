/*
 * Parsed from config strings; bool() is true for both true_ variants, not() for both false_
 * variants.
 */
package guru.screentime.android.repositories.remoteconfig

enum class SplitBool {
    true_prod, false_prod, true_experiment, false_experiment;

    fun bool() = this == true_prod || this == true_experiment
    fun not() = this == false_prod || this == false_experiment
}
