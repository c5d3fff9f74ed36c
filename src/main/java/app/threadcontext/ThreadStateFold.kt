/*
 * Fold step shared by update and restore: for each ThreadContextElement it either saves the
 * element's old value into state.values at state.index or restores that element from there, then
 * advances the index, so both passes must meet the elements in the same order.
 */
package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ThreadStateFold constructor(val restore: Boolean)
    : Function2<ThreadState, CoroutineContext.Element, ThreadState> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val threadElement = element as ThreadContextElement<Any?>
            if (restore)
                threadElement.restoreThreadContext(state.context, state.values[state.index++])
            else {
                val oldValue = threadElement.updateThreadContext(state.context)
                state.values[state.index++] = oldValue
            }
        }
        return state
    }

    companion object {

        val RESTORE = ThreadStateFold(true)

        val UPDATE = ThreadStateFold(false)
    }
}
