/*
 * Gives ViewPager2 a fresh fragment for each of positions 0 to 4; any position outside 0 to 3
 * falls to the settings page.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.CategoryPageFragment
import app.home.HomeFragment
import app.home.LiveListFragment
import app.home.LoggedListFragment
import app.home.SettingPageFragment

/** The main screen's five pages, in the order of the bottom navigation. */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Must match the when in createFragment; a count above 5 would fill the extra pages with more
     * settings pages.
     */
    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> CategoryPageFragment()
        2 -> LoggedListFragment()
        3 -> LiveListFragment()
        else -> SettingPageFragment()
    }
}
