@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package coroutine

import continuation.ContinuationHandle

/** Minified name of the stdlib's SuspendLambda, the base of the Java collectors in app.home. */
abstract class SuspendBlock(arity: Int, completion: ContinuationHandle?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion), ContinuationHandle {
    abstract fun create(value: Any?, completion: ContinuationHandle?): ContinuationHandle
}

/** The same base, for the Java collectors in package preview. */
abstract class SuspendLambda(arity: Int, completion: continuation.Resumable?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion), continuation.Resumable {
    abstract fun create(value: Any?, completion: continuation.Resumable?): continuation.Resumable
}
