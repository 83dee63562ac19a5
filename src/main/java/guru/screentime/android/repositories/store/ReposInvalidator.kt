/*
 * Gathers every class bound in the given Toothpick modules that is a BaseRepo and is listed in
 * Repos. invalidate then takes each one's instance from the root scope and invalidates its
 * singleton key.
 */
package guru.screentime.android.repositories.store

import toothpick.Toothpick
import toothpick.config.Module

class ReposInvalidator(vararg modules: Module) {

    private val repos = mutableSetOf<Repos>()

    init {
        installModules(*modules)
    }

    private fun installModules(vararg modules: Module) {
        repos.addAll(modules.map { it.bindingSet }
            .map { it.map { binding -> binding.key } }
            .map { it.filter { BaseRepo::class.java.isAssignableFrom(it) } }
            .map { it.mapNotNull { clazz -> Repos.forClass(clazz) } }
            .flatten()
        )
    }

    fun invalidate() {
        val rootScope = Toothpick.openRootScope()
        repos.forEach {
            rootScope.getInstance(it.clazz)
                .invalidate(it.singleKey)
        }
    }
}
