package lang

/** Minified name of kotlin.Unit, as the Java collectors in package preview return it. */
object UnitValue
