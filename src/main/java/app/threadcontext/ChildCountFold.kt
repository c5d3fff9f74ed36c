package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ChildCountFold : Function2<Any?, CoroutineContext.Element, Any?> {
    // Starting from 0, the first element is kept itself; after that the elements are counted
    override fun invoke(countState: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return countState
        // With three elements the state goes 0, then the first element, then 2, then 3.
        val resultCount = when (countState) {
            is Int? -> countState ?: 1
            else -> 1
        }
        // Only a 0 start yields the element itself.
        return if (resultCount == 0)
            element
        else
            resultCount + 1
    }
}
