package app.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import waits.waitFor

/** Sample rows: categories Sky (number 2) and Sea (1); wallpapers 1, 2 in Sea and 3 in Sky, added in id order. */
internal object ListPages {
    val repo get() = AppComponent.of(RuntimeEnvironment.getApplication()).wallpaperRepositoryProvider.get()

    fun wallpaper(id: Long, category: String) = Wallpaper(id, "w$id", category, "w$id.png", null, 0, id * 100)

    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun seed() = io {
        // A fresh config time keeps MainViewModel off the network.
        repo.getSharedPreferences().edit().putLong("load_config_last_time", System.currentTimeMillis()).commit()
        repo.wallpaperDao.replaceAll(listOf(wallpaper(1, "c1"), wallpaper(2, "c1"), wallpaper(3, "c2")))
        repo.categoryDao().replaceAll(listOf(Category("c2", "Sky", null, 2), Category("c1", "Sea", null, 1)))
    }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    inline fun <reified F : Fragment> MainActivity.page(): F {
        waitFor("page ${F::class.simpleName}") { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    fun RecyclerView.items(): List<*> = (adapter as ListAdapter<*, *>).currentList

    fun RecyclerView.ids() = items().map { (it as Wallpaper).id }

    /** Detaches [fragment] and attaches it again: its collectors of [flow] end with its view and come back with the new one. */
    fun recreateView(fragment: Fragment, flow: MutableStateFlow<*>) {
        val count = flow.subscriptionCount
        waitFor("collectors") { count.value > 0 }
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        waitFor("no collectors without the view") { count.value == 0 }
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor("collectors again") { count.value > 0 }
    }
}
