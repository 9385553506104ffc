/*
 * Checks that MainApplication's injected fields are the same instances the AppComponent providers
 * return, and that a stored theme number sets AppCompat's default night mode when onCreate runs.
 */
package com.ixvalia.app.wallpaper

import androidx.appcompat.app.AppCompatDelegate
import app.di.AppComponent
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startFillsInjectedFieldsWithTheComponentsSingletons() {
        val component = AppComponent.of(app)
        assertSame(component.wallpaperRepositoryProvider.get(), app.dataRepository)
        assertSame(component.adsRepositoryProvider.get(), app.adsRepository)
        // Even a receiver made with its constructor, with no broadcast delivered, holds the same
        // data repository instance.
        assertSame(component.dataRepositoryProvider.get(), AlarmReceiver()._dataRepository)
    }

    @Test
    fun storedThemeIsApplied() {
        // Nothing stored: follow the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // The packageName + "_preferences" file is the default shared preferences name; 2 is the
        // dark value, matching the theme table in SettingPageTest. onCreate is called by hand so
        // the stored value is read again.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().putInt("theme", 2).commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
