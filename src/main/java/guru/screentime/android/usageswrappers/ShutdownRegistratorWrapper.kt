/*
 * A provider that builds a new ShutdownRegistrator on each get() call, so sharing one instance
 * depends on how it is bound.
 */
package guru.screentime.android.usageswrappers

import guru.screentime.usages.read.ShutdownRegistrator
import javax.inject.Provider

/**
 * Provides the ShutdownRegistrator that UsageRepo reads and UsagesFacade registers (App binds it
 * as one instance).
 */
class ShutdownRegistratorWrapper : Provider<ShutdownRegistrator> {
    override fun get(): ShutdownRegistrator = ShutdownRegistrator()
}
