/*
 * Verifies that activities and fragments get view models built from the app component. The
 * dependencies inside each view model must be the very instances the component's providers return,
 * and intent extras must reach the view models through their saved state. A Hilt fragment added to
 * a plain FragmentActivity must be refused with Hilt's own error.
 */
package app.di

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.home.HomeFragment
import app.home.LiveListFragment
import app.home.LoggedListFragment
import app.home.SettingPageFragment
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.ixvalia.app.wallpaper.ui.auto.viewmodel.AutoWallpaperChangerViewModel
import com.ixvalia.app.wallpaper.ui.category.activity.CategoryActivity
import com.ixvalia.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import com.ixvalia.app.wallpaper.ui.home.viewmodel.CategoryPageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.MainViewModel
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val component get() = AppComponent.of(app)

    @Test
    fun mainScreenAndItsPagesGetViewModelsFromTheComponent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the pager create its page fragments before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val repository = component.wallpaperRepositoryProvider.get()
        // Asking the activity's ViewModelProvider returns the instance the activity already holds,
        // so its fields can be compared with the providers.
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        assertSame(component.fileRepositoryProvider.get(), main.remoteRepository)
        assertSame(repository, main.dataRepository)
        assertSame(component.adsRepositoryProvider.get(), main.adsRepository)
        assertSame(component.appConfigProvider.get(), main.configRepository)
        // The rate dialog is wired with this activity and the same shared repository.
        assertSame(activity, activity.rateDialog.activity)
        assertSame(repository, activity.rateDialog.dataRepository)
        val pages = activity.supportFragmentManager.fragments
        // Each page fragment's view model holds the single repository instance.
        assertSame(repository, pages.filterIsInstance<HomeFragment>().single().homeViewModel.dataRepository)
        assertSame(repository, pages.filterIsInstance<LoggedListFragment>().single().viewModel.dataRepository)
        assertSame(repository, pages.filterIsInstance<LiveListFragment>().single().viewModel.dataRepository)
        assertSame(repository, pages.filterIsInstance<SettingPageFragment>().single().viewModel.dataRepository)
        assertSame(repository, ViewModelProvider(activity)[CategoryPageViewModel::class.java].dataRepository)
    }

    @Test
    fun intentExtrasReachTheSavedStateHandle() {
        val category = Intent(app, CategoryActivity::class.java)
            .putExtra("category_name", "Sky").putExtra("category_id", "c1")
        val categoryActivity = Robolectric.buildActivity(CategoryActivity::class.java, category).setup().get()
        // CategoryViewModel takes its search keyword from the category_id extra, not from the
        // name.
        assertEquals("c1", ViewModelProvider(categoryActivity)[CategoryViewModel::class.java].getSearchKeyword())

        val still = Intent(app, WallpaperPreviewActivity::class.java).putExtra("wallpaper_id", 7L)
        // Creating the activity alone is enough for the wallpaper_id extra to reach the view
        // model; the activity is not started.
        val stillActivity = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, still).create().get()
        assertEquals(7L, ViewModelProvider(stillActivity)[WallpaperPreviewViewModel::class.java].wallpaperId)

        val live = Intent(app, LiveWallpaperPreviewActivity::class.java).putExtra("wallpaper_id", 8L)
        val liveActivity = Robolectric.buildActivity(LiveWallpaperPreviewActivity::class.java, live).create().get()
        assertEquals(8L, ViewModelProvider(liveActivity)[LiveWallpaperPreviewViewModel::class.java].wallpaperId)

        // AutoWallpaperChangerActivity needs no extras, and its view model gets the shared ads
        // repository.
        val auto = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()
        assertSame(component.adsRepositoryProvider.get(), ViewModelProvider(auto)[AutoWallpaperChangerViewModel::class.java].adsRepository)
    }

    @Test
    fun hiltFragmentOutsideAnEntryPointActivityIsRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FragmentActivity has no component for a Hilt fragment, so commitNow throws
        // IllegalStateException.
        val error = assertThrows(IllegalStateException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(HomeFragment(), "home").commitNow()
        }
        assertEquals(true, error.message!!.startsWith("Hilt Fragments must be attached to an @AndroidEntryPoint Activity"))
    }
}
