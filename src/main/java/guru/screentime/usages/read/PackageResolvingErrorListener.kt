/*
 * Receives package names that could not be resolved, as a plain Consumer of nullable strings.
 */
package guru.screentime.usages.read

import java.util.function.Consumer

interface PackageResolvingErrorListener: Consumer<String?>
