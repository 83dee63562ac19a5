/*
 * Base activity that ties Rx subscriptions, keyboard dismissal and navigation requests to the
 * activity. Subscriptions made through bind deliver on the main thread and go to disposer, which
 * onDestroy clears. A touch outside a tagged text field clears its focus and hides the keyboard.
 * maybeNavigate reads the navId and navArgs extras that Context.navigate puts on the launching
 * intent, so a new activity can jump straight to a destination.
 */
package guru.screentime.android.platform

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.google.android.material.textfield.TextInputEditText
import guru.screentime.android.R
import guru.screentime.android.logger.Logger
import guru.screentime.android.rx.Disposer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

open class BaseActivity : AppCompatActivity() {
    protected val disposer = Disposer()

    /**
     * No subscribeOn is applied, so the source is subscribed on the calling thread; each error is
     * logged first and then passed to onError.
     */
    fun <T : Any> bind(observable: Observable<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>) : Disposable {
        return disposer.bind(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext) {
            Logger.w("BaseActivity", "error in bind", it)
            onError.accept(it)
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only finger-down is checked, and the event still goes to super afterwards, so the
        // touched view receives it as well.
        if (event.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let { focus ->
                if ((focus is TextInputEditText) && (focus.tag != null)
                    && (focus.tag == resources.getString(R.string.closeOnTouchOutside))) {
                    val outRect = Rect()
                    focus.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        focus.clearFocus()
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(focus.windowToken, 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * True for an ACTION_VIEW intent that carries data, or for an intent whose extras hold the
     * deep-link key used by the Navigation library.
     */
    protected fun fromDeepLink(): Boolean {
        return ((intent.data != null) && (intent.action == Intent.ACTION_VIEW))
                || (intent.extras?.containsKey("android-support-nav:controller:deepLinkIntent") == true)
    }

    protected fun maybeNavigate(controller: NavController, intent: Intent = this.intent) {
        if (intent.hasExtra("navId")) {
            val navId = intent.getIntExtra("navId", -1)
            val navArgs = intent.getBundleExtra("navArgs")
            val currDest = controller.currentDestination
            // already at the requested destination: leave the extras in place
            if ((currDest != null) && (currDest.id == navId)) {
                return
            }
            try {
                controller.navigate(navId, navArgs)
            } catch (iae: IllegalArgumentException) {
                Logger.w("BaseActivity", "nav failed, curr dest: $currDest", iae)
            }
            // navId is removed after any navigation attempt, failed ones included, so the same
            // request does not run again on a later call with this intent.
            intent.removeExtra("navId")
        }
    }

    override fun onDestroy() {
        disposer.clearAll()
        super.onDestroy()
    }

    protected fun showSnackbar(messageId: Int) {
        UiUtils.showSnackbar(findViewById<View>(android.R.id.content)!!, messageId)
    }
}
