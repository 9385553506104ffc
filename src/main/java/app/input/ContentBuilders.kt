// Stand-ins for androidx.core's ContentInfoCompat.BuilderCompat, BuilderCompatImpl and
// BuilderCompat31Impl (package-private there), which MultiplexAdapter.commitContent uses.
package app.input

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

/** Stands in for ContentInfoCompat.BuilderCompat. */
interface ContentBuilder {
    fun setLinkUri(uri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): ContentInfoCompat
}

/** Stands in for ContentInfoCompat.BuilderCompatImpl; builds through the public ContentInfoCompat.Builder. */
open class LegacyContentBuilder : ContentBuilder {
    @JvmField var clip: ClipData? = null
    @JvmField var source = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) { linkUri = uri }
    override fun setExtras(extras: Bundle?) { this.extras = extras }
    override fun build(): ContentInfoCompat =
        ContentInfoCompat.Builder(clip!!, source).setLinkUri(linkUri).setExtras(extras).build()
}

/** Stands in for ContentInfoCompat.BuilderCompat31Impl. */
class PlatformContentBuilder(clip: ClipData, source: Int) : LegacyContentBuilder() {
    init {
        this.clip = clip
        this.source = source
    }
}
