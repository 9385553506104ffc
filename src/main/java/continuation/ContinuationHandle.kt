package continuation

/** Minified name of kotlin.coroutines.Continuation, as the Java collectors type it. */
interface ContinuationHandle : kotlin.coroutines.Continuation<Any?>

/** The same, as the Java collectors in package preview type it. */
interface Resumable : kotlin.coroutines.Continuation<Any?>
