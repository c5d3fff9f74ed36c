/*
 * Runs coroutine blocks on the thread of a given Handler by posting them to it.
 */
package app.mainhandler

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

// A dispatcher for the main thread
abstract class MainDispatcher : MainCoroutineDispatcher()

// Runs each block by posting it to the handler; with invokeImmediately, a block already on the
// handler's thread runs at once
class MainLooperHandler(
        val handler: Handler,
        val name: String?,
        val invokeImmediately: Boolean) : MainDispatcher() {

    /**
     * When invokeImmediately is false, immediate is a second instance on the same handler and name
     * with invokeImmediately set to true.
     */
    override val immediate: MainCoroutineDispatcher =
            if (invokeImmediately) this else MainLooperHandler(handler, name, true)

    /**
     * Example: with invokeImmediately true and the caller already on the handler's looper, this
     * gives false, so the block runs in place.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
            !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString(): String = name ?: handler.toString()
}
