/*
 * Base for setup screens that must open settings and may prepare their screen.
 */
package guru.screentime.android.mechanics.setup

import guru.screentime.android.platform.BaseFragment

abstract class BaseSettingFragment : BaseFragment() {

  protected abstract fun openSettings()

  protected open fun prepareScreen() {  }

}
