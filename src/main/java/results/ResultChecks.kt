package results

/** kotlin.ResultKt.throwOnFailure, as the Java collectors in package preview call it. */
object ResultChecks {
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
