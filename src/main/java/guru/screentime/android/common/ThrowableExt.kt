/*
 * Classifies a throwable by its cause chain. causedBy searches the chain for a class, and
 * connectivityProblem combines it with message checks to flag network failures.
 */
package guru.screentime.android.common

import guru.screentime.android.logger.Logger

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

fun Throwable.causedBy(match: Class<*>): Boolean {
    if (match.isAssignableFrom(this.javaClass)) {
        return true
    }
    var exception = this
    var parent: Throwable? = cause
    var maxLevel = 0
    // Stops at a null cause or a throwable that is its own cause; since both the current throwable
    // and its cause are tested, every link is checked.
    while (exception != parent && parent != null) {
        if (match.isAssignableFrom(exception.javaClass) || match.isAssignableFrom(parent.javaClass)) {
            return true
        }
        exception = parent
        parent = parent.cause
        // Post-increment makes this trigger on the seventeenth step down the chain, returning
        // false after logging.
        if (maxLevel++ > 15) {
            Logger.i("ThrowableUtils", "level too deep, exceptions are $exception and $parent")
            return false
        }
    }
    return false
}

/**
 * The message tests read only this throwable's own message, which may be null. The CONNECT case
 * also needs an IOException in the chain, while socket, timeout, unknown-host, interrupted and SSL
 * exceptions anywhere in the chain count on their own.
 */
fun Throwable.connectivityProblem(): Boolean =
    if (message?.contains("EAI_NODATA") == true) {
        true
    } else if (message?.contains("ENETUNREACH") == true) {
        true
    } else if (message?.contains("EHOSTUNREACH") == true) {
        true
    } else if (message?.contains("ECONNABORTED") == true) {
        true
    } else if (message?.contains("ECONNREFUSED") == true) {
        true
    } else if (message?.contains("ETIMEDOUT") == true) {
        true
    } else if (message?.contains("appsflyer.com") == true) {
        true
    } else if (message?.contains("connection abort") == true) {
        true
    } else if (message?.contains("Socket closed") == true) {
        true
    } else if (causedBy(IOException::class.java) && message?.contains("CONNECT") == true) {
        true
    } else if (causedBy(SocketException::class.java)) {
        true
    } else if (causedBy(SocketTimeoutException::class.java)) {
        true
    } else if (causedBy(UnknownHostException::class.java)) {
        true
    } else if (causedBy(InterruptedIOException::class.java)) {
        true
    } else if (causedBy(SSLException::class.java)) {
        true
    } else {
        false
    }
