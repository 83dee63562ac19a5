/*
 * Shows a bottom-anchored dialog that follows a yes or no answer to the home screen's rate prompt,
 * using the navigation argument isPositive. On a positive answer, Yes starts the Play in-app
 * review flow. On a negative answer, the dialog shows the sad title and Yes opens an email chooser
 * instead. Each of these paths ends in done(), which clears the activity-scoped prompt flag and
 * then dismisses. The review flow is asynchronous, so progress() swaps in a spinner until a
 * completion listener or error handler calls done().
 */
package guru.screentime.android.ui.home.rateapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import guru.screentime.android.R
import guru.screentime.android.databinding.DialogRateAppBinding
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.BaseDialogFragment
import toothpick.ktp.KTP

class RateAppDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity, so hideRateApp updates the same instance that other fragments of
     * this activity get through activityViewModels.
     */
    private val vm: RateAppViewModel by activityViewModels()

    private lateinit var binding: DialogRateAppBinding

    private val args: RateAppDialogFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        KTP.openRootScope().inject(this)
        binding = DialogRateAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Every finishing path of rateUs and emailUs, and the No button, ends here: the flag is saved
     * first and the dialog closes after.
     */
    private fun done() {
        vm.hideRateApp()
        dismiss()
    }

    private fun emailUs() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.rateAppEmail)))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rateAppEmailUsSubject))
        }
        startActivity(Intent.createChooser(intent, ""))
        // Runs as soon as the chooser starts, not after any email is sent.
        done()
    }

    /**
     * Only the negative case changes the view; the positive case keeps the title as the layout
     * defines it.
     */
    private fun initView(isPositive: Boolean) {
        if (!isPositive) {
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_sad, null)
            binding.title.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
            binding.title.text = getText(R.string.dialogRateAppNegativeTitle)
        }
    }

    private fun progress(inProgress: Boolean) {
        if (inProgress) {
            binding.progress.visibility = View.VISIBLE
            // INVISIBLE keeps the group's space, so the dialog keeps its height while the spinner
            // shows.
            binding.group.visibility = View.INVISIBLE
        } else {
            binding.progress.visibility = View.GONE
            binding.group.visibility = View.VISIBLE
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun rateUs() {
        progress(true)
        // Shared by the outer catch, for failures creating the manager or requesting the flow, and
        // the inner catch, for failures reading the result or launching.
        val handleException = { e: Exception ->
            Logger.e(TAG, "handled exception", e)
            done()
        }
        try {
            val manager = ReviewManagerFactory.create(requireActivity())
            val request = manager.requestReviewFlow()
            // Runs later on the main thread; if the fragment has detached by then, requireActivity
            // throws and the inner catch turns that into done().
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        val reviewInfo = task.result
                        manager.launchReviewFlow(requireActivity(), reviewInfo)
                            .addOnCompleteListener {
                                Logger.i(TAG, "done")
                                done()
                            }
                    } catch (e: Exception) {
                        handleException(e)
                    }
                } else {
                    // Falls back to -1 when the exception is missing or is not a ReviewException.
                    val reviewErrorCode = (task.exception as? ReviewException)?.errorCode ?: -1
                    Logger.i(TAG, "reviewErrorCode $reviewErrorCode ${task.exception}")
                    done()
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(R.drawable.background_dialog_white)
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                // With BOTTOM gravity, y lifts the dialog by margin_x3 pixels above the bottom
                // edge.
                y = resources.getDimensionPixelSize(R.dimen.margin_x3)
            }
        }
        initView(args.isPositive)
        // Dismisses without calling hideRateApp, so the saved flag stays unchanged.
        binding.close.setOnClickListener { dismiss() }
        binding.btnNo.setOnClickListener { done() }
        binding.btnYes.setOnClickListener {
            if (args.isPositive) rateUs() else emailUs()
        }
    }

    companion object {
        const val TAG = "RateApp"
    }
}
