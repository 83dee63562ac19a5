/*
 * A one-method contract: callers give a reason string and leave the upload policy to the
 * implementation.
 */
package guru.screentime.usages.upload

/**
 * Starts an upload of the usage stats when asked, the reason telling what asked. The app supplies
 * it (its UsageUploadDispatcherWrapper).
 */
interface UsageUploadDispatcher {
    fun signal(reason: String)
}
