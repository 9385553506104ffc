package v5

import java.io.File

/** kotlin.io's File helpers under their minified names. */
object h_2 {
    /** File.copyTo with its defaults (mask 6: no overwrite, default buffer). */
    @JvmStatic
    fun R(source: File, target: File, mask: Int): File = source.copyTo(target)

    @JvmStatic
    fun S(file: File): Boolean = file.deleteRecursively()
}
