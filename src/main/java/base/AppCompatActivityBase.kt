package base

import app.di.AppComponent
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity

/** Hilt_MainActivity: fills MainActivity's @Inject fields as soon as it has a context. */
abstract class AppCompatActivityBase : BaseActivity() {
    init {
        addOnContextAvailableListener { AppComponent.of(this).injectMainActivity(this as MainActivity) }
    }
}
