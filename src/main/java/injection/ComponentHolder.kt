package injection

/** Holds (or reaches) the app's component, as Hilt's GeneratedComponentManager. */
interface ComponentHolder {
    fun component(): Any
}
