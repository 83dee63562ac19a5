/*
 * Base fragment that runs Rx streams off the main thread, guards navigation and cleans up its view
 * on destroy. bind subscribes on the io scheduler, delivers on the main thread and keeps the
 * subscription in disposer, which onDestroyView clears. navigate drops requests that arrive within
 * THRESHOLD nanoseconds of the last accepted one. handleErrors observes a view model's error
 * stream and turns each error into a snackbar.
 */
package guru.screentime.android.platform

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import guru.screentime.android.R
import guru.screentime.android.common.connectivityProblem
import guru.screentime.android.logger.Logger
import guru.screentime.android.rx.Disposer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

open class BaseFragment : Fragment(), AnalyticsFragment {
    protected val disposer = Disposer()
    /**
     * Starts one nanosecond past the window, so the first navigate is accepted: lastNavTimeNanos
     * plus THRESHOLD is then one nanosecond before creation, which is below any later now.
     */
    private var lastNavTimeNanos = System.nanoTime() - THRESHOLD - 1

    protected fun unbind() {
        disposer.clearAll()
    }

    protected fun back() {
        try {
            Navigation.findNavController(requireView()).navigateUp()
        } catch (e: Exception) {
            Logger.w("BaseFragment", "nav back failure", e)
        }
    }

    /**
     * Enabled from the start, so while registered it takes every back press and does nothing with
     * it.
     */
    private val onBackPressedCallbackDisabled = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // do nothing
        }
    }

    protected fun disableLocalBack() {
        // Tied to viewLifecycleOwner, so the callback is dropped automatically when the view is
        // destroyed; enableLocalBack removes it sooner.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, onBackPressedCallbackDisabled
        )
    }

    protected fun enableLocalBack() {
        onBackPressedCallbackDisabled.remove()
    }

    fun <T : Any> bind(observable: Observable<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>, onComplete: Action) : Disposable {
        // doOnError logs upstream errors before they cross to the main thread; onError then runs,
        // an Exception thrown from it is logged, and the original error is logged again in
        // finally.
        return disposer.bind(observable
            .subscribeOn(Schedulers.io())
            .doOnError { commonErrorHandling(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, {
                try {
                    onError.accept(it)
                } catch (e: Exception) {
                    commonErrorHandling(e)
                } finally {
                    commonErrorHandling(it)
                }
            },onComplete))
    }

    fun <T : Any> bind(observable: Observable<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>) = bind(observable, onNext, onError) {}

    fun <T : Any> bind(single: Single<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>)
            = bind(single.toObservable(), onNext, onError)

    private fun commonErrorHandling(error: Throwable) {
        Logger.w("BaseFragment", "error in bind", error)
    }

    fun navigate(view: View, directions: NavDirections) {
        val now = System.nanoTime()
        // ignore navigation requests that follow the previous one too closely
        if (lastNavTimeNanos + THRESHOLD < now) {
            lastNavTimeNanos = now
            try {
                Navigation.findNavController(view).navigate(directions)
            } catch (e: Exception) {
                Logger.w("BaseFragment", "nav failure", e)
            }
        }
    }

    protected fun navigate(directions: NavDirections) {
        navigate(requireView(), directions)
    }

    companion object {
        private const val THRESHOLD = 500_000_000L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A url argument sends the user on to webFragment with all arguments; the url is then
        // removed from a copy that replaces arguments, so a recreated view does not open the page
        // again.
        if ((arguments != null) && (requireArguments().get("url") != null)) {
            Navigation.findNavController(requireView()).navigate(R.id.webFragment, requireArguments())
            val args = Bundle(requireArguments())
            args.remove("url")
            arguments = args
        }
        initAnalyticsOnView(view)
    }

    override fun onResume() {
        super.onResume()
        logScreenViewEvent()
    }

    override fun onDestroyView() {
        disposer.clearAll()
        // clear a subclass's "binding" field, if it has one
        try {
            // getDeclaredField sees only fields declared by the runtime class itself, so a binding
            // field inherited from an intermediate superclass is not found and is left alone.
            this::class.java.getDeclaredField("binding").let {
                it.isAccessible = true
                it[this] = null
                it.isAccessible = false
            }
        } catch (nsfe: NoSuchFieldException) {
            // ok
        } catch (ex: IllegalAccessException) {
            Logger.w("BaseFragment", "binding field access failed", ex)
        }
        super.onDestroyView()
    }

    protected fun handleErrors(viewModel: BaseViewModel) {
        viewModel.onError().observe(viewLifecycleOwner) { onError(it) }
    }

    internal fun onError(error: Throwable) {
        // Connectivity failures get their own message; every other error shows the generic one.
        showSnackbar(if (error.connectivityProblem()) R.string.errorConnectivity else R.string.error)
    }

    protected fun showSnackbar(messageId: Int) {
        UiUtils.showSnackbar(requireView(), messageId)
    }
}
