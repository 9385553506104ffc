package function

/** Minified names of kotlin's Function2 and Function0, as the Java classes in app.home implement them. */
interface BinaryFunction : (Any?, Any?) -> Any?

interface ResultSupplier : () -> Any?
