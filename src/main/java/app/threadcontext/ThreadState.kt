/*
 * Holds bookkeeping for coroutine thread contexts: a named marker object, and a fixed array of
 * saved values with a cursor.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext

// A named state value, such as ZERO_MARKER, that can't be mistaken for any element's own state
class SentinelMarker(val name: String) {
    override fun toString(): String = name
}

// The old states of a context's thread context elements, stored and read back slot by slot
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    /**
     * The next slot to use, starting at 0.
     */
    var index = 0
}
