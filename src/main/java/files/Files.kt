package files

import java.io.File

fun File.deleteFile(): Boolean = !exists() || delete()
