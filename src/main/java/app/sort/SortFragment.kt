/*
 * Shows a small dialog for choosing a SortOrder and reports the choice to a SortListener.
 * newInstance sets the listener and packs hideViews and sortBy into the arguments. onCreateView
 * binds the four required child views by hand. onViewCreated hides the random option when asked,
 * bolds the current order and wires each option to notify the listener and dismiss.
 */
package app.sort

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import com.ixvalia.app.wallpaper.R
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import data.SortListener
import databinding.SortDialogBinding

@AndroidEntryPoint
class SortFragment : BaseDialogFragment() {

    /**
     * Set only in onCreateView; reading binding before then throws, because the property is
     * lateinit.
     */
    private lateinit var _binding: SortDialogBinding
    private val binding get() = _binding

    /**
     * This field is not kept in the arguments, so a SortFragment not built through newInstance has
     * a null listener, and its clicks only dismiss.
     */
    var listener: SortListener? = null

    /**
     * Both lazy reads throw if no arguments were set, and sortBy must hold a SortOrder.
     */
    private val hideViews: Boolean by lazy { requireArguments().getBoolean("hideViews") }
    val initialSortBy: SortOrder by lazy { requireArguments().getSerializable("sortBy") as SortOrder }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_sort, container, false)
        // Remembers which child was looked up last so a missing one can be reported
        var missingId = R.id.divider
        val divider = ViewBindings.findChildViewById(view, R.id.divider) as MaterialDivider?
        if (divider != null) {
            missingId = R.id.sort_newest
            val sortNewest = ViewBindings.findChildViewById(view, R.id.sort_newest) as MaterialTextView?
            if (sortNewest != null) {
                missingId = R.id.sort_oldest
                val sortOldest = ViewBindings.findChildViewById(view, R.id.sort_oldest) as MaterialTextView?
                if (sortOldest != null) {
                    missingId = R.id.sort_random
                    val sortRandom = ViewBindings.findChildViewById(view, R.id.sort_random) as MaterialTextView?
                    if (sortRandom != null) {
                        val root = view as LinearLayoutCompat
                        _binding = SortDialogBinding(root, divider, sortNewest, sortOldest, sortRandom)
                        return root
                    }
                }
            }
        }
        // Reached when a lookup failed; for example, if divider and sort_newest are found but
        // sort_oldest is missing, the message names sort_oldest.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the random option and the divider are hidden; newest and oldest always stay
        // visible.
        if (hideViews) {
            binding.sortRandom.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        val sortViews = hashMapOf(
            SortOrder.RANDOM to binding.sortRandom,
            SortOrder.NEWEST to binding.sortNewest,
            SortOrder.OLDEST to binding.sortOldest
        )

        // HashMap iteration order is unspecified, but each option is handled on its own, so the
        // order does not matter; at most one option matches initialSortBy and is bolded.
        for ((sortOption, sortView) in sortViews) {
            if (sortOption == initialSortBy) {
                sortView.setTypeface(sortView.typeface, Typeface.BOLD)
            }
            sortView.setOnClickListener {
                listener?.onSortSelected(sortOption)
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(listener: SortListener, hideViews: Boolean, sortBy: SortOrder): SortFragment =
            SortFragment().apply {
                this.listener = listener
                arguments = bundleOf("hideViews" to hideViews, "sortBy" to sortBy)
            }
    }
}
