/*
 * Builds a bare WebView in code as the fragment's view and loads the url argument into it.
 */
package guru.screentime.android.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Shows the page of the "url" argument (nav_main's webFragment, where BaseFragment sends any
 * destination that has a url argument). A plain Fragment, as BaseFragment would redirect it again.
 */
class WebFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WebView(requireContext()).apply {
        // Without arguments, requireArguments throws IllegalStateException; with no "url" string,
        // the view loads an empty URL.
        loadUrl(requireArguments().getString("url") ?: "")
    }
}
