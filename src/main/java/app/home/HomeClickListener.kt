package app.home

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity

/** The header buttons: 0 settings, 1 bookmark (downloads), 2 category, 3 favorite open that main page. */
class HomeClickListener(private val owner: HomeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val page = when (action) {
            0 -> 4
            1 -> 3
            2 -> 1
            else -> 2
        }
        (owner.activity as? MainActivity)?.binding?.navigation?.setSelectedIndex(page, true)
    }
}

/** Shows the pager page of the picked tab. */
class HomeTabListener(private val owner: HomeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        owner.binding.viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
