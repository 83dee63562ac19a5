/*
 * Brings a chosen activity back to the front after the user leaves for a settings screen. It does
 * this either once a supplied check passes or repeatedly without any check. All polling
 * subscriptions share one Disposer, which dispose clears.
 */
package guru.screentime.android.mechanics.setup

import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import guru.screentime.android.rx.Disposer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class OnPermissionReturn(private val returnToActivityClazz: Class<*>) : Disposable {

  var permissionsObservers = Disposer()

  private fun goForeground(context: Context, what: String?) {
    context.startActivity(Intent(context, returnToActivityClazz).also {
      if (what != null) {
        // The marker string is both the key and the value of the extra, so the activity only needs
        // to test for the key.
        it.putExtra(what, what)
      }
    }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  /**
   * The first check runs at 100 ms and then every 100 ms. The stream completes on the first true
   * result and keeps polling until disposed if the check never passes.
   */
  private fun runChecks(check: () -> Boolean): Maybe<Boolean> {
    return Observable.interval(100, TimeUnit.MILLISECONDS)
        .map { check() }
        .filter { it }
        .firstElement()
  }

  fun observePermissionAndReturn(context: Context, check: () -> Boolean) {
    permissionsObservers.add(runChecks(check).subscribe {
      goForeground(context, "PERMISSION_CHECKED")
    })
  }

  /**
   * Best effort try to return to me.
   */
  fun tryReturnUnconditionally(context: Context) {
    // After a 3-second delay, this relaunches the activity every 100 ms until the Disposer is
    // cleared.
    permissionsObservers.bind(Observable.interval(3000, 100, TimeUnit.MILLISECONDS).subscribe {
      goForeground(context, "UNCONDITIONALLY")
    })
  }

  override fun dispose() {
    permissionsObservers.clearAll()
  }

  override fun isDisposed(): Boolean = false

}
