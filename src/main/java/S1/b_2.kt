package S1

import android.content.Context
import app.wallpaper.db.InsertAdapter
import l0.s_2

object b_2 {
    @Suppress("UNCHECKED_CAST")
    fun c(context: Context, klass: Class<*>, name: String): s_2 =
        InsertAdapter.buildDatabase(context, klass as Class<Any?>, name)
}
