package guru.screentime.android.repositories.api.gson

/**
 * The annotation to mark fields as excluded from gson serialization
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ExcludeGsonSerialization
