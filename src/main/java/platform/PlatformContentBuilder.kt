package platform

import android.content.ClipData
import compat.LegacyContentBuilder

class PlatformContentBuilder(clip: ClipData, source: Int) : LegacyContentBuilder() {
    init {
        this.clip = clip
        this.source = source
    }
}
