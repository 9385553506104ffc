package com.ixvalia.app.wallpaper.ui.auto.receiver

import android.content.BroadcastReceiver
import app.di.AppComponent
import com.ixvalia.app.wallpaper.Hilt_MainApplication

/**
 * What Hilt generates for an @AndroidEntryPoint receiver. AlarmReceiver.onReceive does not call
 * super, so the @Inject fields are filled when the framework builds the receiver.
 */
abstract class Hilt_AlarmReceiver : BroadcastReceiver() {
    init {
        (Hilt_MainApplication.instance.generatedComponent() as AppComponent).injectAlarmReceiver(this as AlarmReceiver)
    }
}
