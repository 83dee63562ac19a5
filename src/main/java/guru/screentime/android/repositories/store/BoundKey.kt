package guru.screentime.android.repositories.store

/**
 * Returns the index-th '='-separated segment, e.g. part(0) of "a=b=c" is "a". Throws if there are
 * too few segments.
 */
private fun String.part(index: Int) = split('=', limit = index + 2)[index]

val Key.uuid: String get() = key.part(0)
