/*
 * Shows the settings screen. It inflates its own SettingPageBinding, clips the two row groups to
 * their outlines and gives each row a SettingClickListener keyed by index. It then fills the
 * binding through loadSettings in a coroutine tied to the view.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.SettingPageBinding
import com.ixvalia.app.wallpaper.ui.home.viewmodel.SettingPageViewModel
import kotlinx.coroutines.launch

class SettingPageFragment : HiltPreferenceFragmentBase() {

    /**
     * Created lazily on first access and scoped to this fragment.
     */
    val viewModel: SettingPageViewModel by viewModels()
    lateinit var _binding: SettingPageBinding

    val binding: SettingPageBinding
        get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Must be assigned here, since onViewCreated reads binding and the lateinit property
        // throws if it is unset.
        _binding = SettingPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clipping to the outline keeps each group's rows from drawing outside the group's
        // outline.
        binding.lowerGroup.clipToOutline = true
        binding.upperGroup.clipToOutline = true

        with(binding) {
            // Each row's click handler is picked by its index
            downloadedItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 0))
            aboutItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 1))
            linksItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 2))
            privacyPolicyItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 3))
            dataUsageItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 4))
            updateItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 5))
            permissionItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 6))
            relaunchItem.setOnClickListener(SettingClickListener(this@SettingPageFragment, 7))
        }


        // This runs in the view's lifecycleScope, so loadSettings is cancelled when the view is
        // destroyed. It needs an attached context, because requireContext throws otherwise.
        viewLifecycleOwner.lifecycleScope.launch {
            loadSettings(
                context = requireContext(),
                binding = binding,
            )
        }
    }

}
