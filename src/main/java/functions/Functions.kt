package functions

/** Minified names of kotlin's Function2 and Function0, as the Java classes in package preview implement them. */
interface ProgressListener : (Any?, Any?) -> Any?

interface ResultSupplier : () -> Any?
