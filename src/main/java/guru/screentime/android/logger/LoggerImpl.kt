/*
 * Implements the usages module's Logger interface by forwarding verbose and warning calls to the
 * app-wide Logger object.
 */
package guru.screentime.android.logger

import toothpick.InjectConstructor

@InjectConstructor
class LoggerImpl : guru.screentime.usages.misc.Logger {
    override fun v(tag: String, message: String) = Logger.v(tag, message)

    override fun w(tag: String, message: String, throwable: Throwable) = Logger.w(tag, message, throwable)
}
