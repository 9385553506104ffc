/*
 * Returns view-model plumbing for HomeFragment by kind: 0 store, 1 extras, 2 factory, anything
 * else the fragment.
 */
package app.home

internal class HomeLazyAccessor(
    private val owner: HomeFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelCreationExtras
        2 -> owner.requireActivity().defaultViewModelProviderFactory
        else -> owner
    }
}
