/*
 * Saves and restores thread-local state for each ThreadContextElement in a coroutine context.
 * Update counts the elements first: none gives ZERO_MARKER, one gives that element's own old
 * state, more give a ThreadState holding each old value in fold order. Restore needs the same
 * context and that returned value.
 */
package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Marks a context that holds no thread context elements
val ZERO_MARKER = SentinelMarker("ZERO")

val childCountFold = ChildCountFold

val elementFinderFold = ElementFinderFold

val updateStateFold = ThreadStateFold.UPDATE

val restoreStateFold = ThreadStateFold.RESTORE

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === ZERO_MARKER) return
    if (oldState is ThreadState) {
        // Reset so restoring reads values from the first slot.
        oldState.index = 0
        context.fold(oldState, restoreStateFold)
    } else {
        // A single element: its own state was returned instead of a ThreadState
        @Suppress("UNCHECKED_CAST")
        val element = context.fold(null, elementFinderFold) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

fun countThreadElements(context: CoroutineContext): Any {
    val value = context.fold(0, childCountFold)
    return value!!
}

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A count from countThreadElements may be passed in to skip counting.
    val countedOldState = oldState ?: countThreadElements(context)
    return when {
        countedOldState == 0 -> ZERO_MARKER
        countedOldState is Int -> {
            return context.fold(ThreadState(context, countedOldState), updateStateFold)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            return (countedOldState as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}
