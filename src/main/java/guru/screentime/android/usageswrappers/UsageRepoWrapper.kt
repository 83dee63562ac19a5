/*
 * Builds the library's UsageRepo from the context, the exclusion list, the shutdown registrator
 * and the logger. It also adds a listener that records each package the repository fails to
 * resolve as an event-log entry.
 */
package guru.screentime.android.usageswrappers

import android.content.Context
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EventTemplate
import guru.screentime.usages.misc.Logger
import guru.screentime.usages.read.ExclusionsListProvider
import guru.screentime.usages.read.PackageResolvingErrorListener
import guru.screentime.usages.read.ShutdownRegistrator
import guru.screentime.usages.read.UsageRepo
import javax.inject.Provider

/**
 * Provides the UsageRepo (App binds it as one instance: its caches and the replayed week usage
 * are shared); packages it cannot resolve go to the event log.
 */
class UsageRepoWrapper(
    private val context: Context,
    private val elk: ElkEventLogger,
    private val shutdownRegistrator: ShutdownRegistrator,
    private val exclusions: ExclusionsListProvider,
    private val logger: Logger
) : Provider<UsageRepo> {
    override fun get(): UsageRepo {
        // Every failure is logged under UsageRepo's tag, and a null package name appears in the
        // message as the text null.
        val listener = object : PackageResolvingErrorListener {
            override fun accept(packageName: String?) {
                elk.add(EventTemplate(UsageRepo.TAG, "package not resolved $packageName"))
            }
        }
        // The logger is a property assigned after construction rather than a constructor argument,
        // so nothing runs with it before the also block.
        return UsageRepo(context, listener, exclusions, shutdownRegistrator).also { it.logger = logger }
    }
}
