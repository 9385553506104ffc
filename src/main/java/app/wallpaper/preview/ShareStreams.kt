/*
 * Copies an intent's text, its HTML text and its stream URIs into the intent's ClipData and grants
 * read access, so the receiving app can open the streams.
 */
package app.wallpaper.preview

import android.content.ClipData
import android.content.Intent
import android.net.Uri

/** ShareCompat's stream-to-ClipData step (ShareCompat.Api16Impl.migrateExtraStreamToClipData), which androidx.core keeps package-private. */
object ShareStreams {
    fun migrateExtraStreamToClipData(intent: Intent, streams: ArrayList<Uri>) {
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
        val htmlText = intent.getStringExtra(Intent.EXTRA_HTML_TEXT)
        // The first item carries the text and the first stream. streams must not be empty, because
        // index 0 is read.
        val clipData = ClipData(null, arrayOf(intent.type), ClipData.Item(text, htmlText, null, streams[0]))
        for (i in 1 until streams.size) clipData.addItem(ClipData.Item(null, null, null, streams[i]))
        intent.clipData = clipData
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
