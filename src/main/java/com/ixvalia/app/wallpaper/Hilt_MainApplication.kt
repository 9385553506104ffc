package com.ixvalia.app.wallpaper

import android.app.Application
import app.di.AppComponent
import app.di.AppModule
import dagger.hilt.internal.GeneratedComponentManager

/** What Hilt generates for @HiltAndroidApp: builds the component and fills the @Inject fields in onCreate. */
abstract class Hilt_MainApplication : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { AppComponent(AppModule(this)) }

    init {
        instance = this
    }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        component.injectMainApplication(this as MainApplication)
        super.onCreate()
    }

    companion object {
        /** The running application, for the classes the framework builds without a context. */
        lateinit var instance: Hilt_MainApplication
            private set
    }
}
