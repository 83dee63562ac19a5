package guru.screentime.android.repositories.store

import com.nytimes.android.external.store3.base.impl.BarCode

/** The Store library's key (type = a Repos name, key = the record's id), as this package names it. */
typealias Key = BarCode

/**
 * Returns the index-th '='-separated segment, e.g. part(0) of "a=b=c" is "a". Throws if there are
 * too few segments.
 */
internal fun String.part(index: Int) = split('=', limit = index + 2)[index]

val Key.uuid: String get() = key.part(0)
