/*
 * Acts on the answers to a rating prompt by writing keys to the data repository's shared
 * preferences; only openStore also uses the activity, which needs a non-null owner.
 */
package app.rate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.edit
import com.ixvalia.app.wallpaper.R
import owner.RateOwner
import repository.RateRepository

class RateHolder(
    val owner: RateOwner?,
    val rateRepository: RateRepository
) {
    /**
     * The !! throws if owner is null.
     */
    val activity get() = owner!!.activity

    val dataRepository get() = rateRepository.dataRepository

    // A rated app is not asked again.
    fun openStore() {
        // Opting out runs before the store launch, so it is saved even when that launch fails.
        optOut()
        val storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, storeUri).setPackage("com.android.vending"))
        } catch (notFound: ActivityNotFoundException) {
            // Without a store app, a short toast replaces the crash.
            Toast.makeText(activity, activity.getString(R.string.playstore_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    // Starts counting three launches and two days again.
    fun remindLater() {
        dataRepository.getSharedPreferences().edit {
            putInt("launch_count", 0)
            putLong("launch_time", System.currentTimeMillis())
        }
    }

    fun optOut() {
        dataRepository.getSharedPreferences().edit { putBoolean("opt_out", true) }
    }
}
