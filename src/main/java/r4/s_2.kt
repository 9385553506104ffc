package r4

import java.io.InputStream
import java.io.OutputStream

/** kotlin.io's InputStream.copyTo under its minified name; the input is closed after. */
object s_2 {
    @JvmStatic
    fun h(input: InputStream, output: OutputStream): Long = input.use { it.copyTo(output) }
}
