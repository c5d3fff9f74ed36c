/*
 * Creates the main-thread dispatcher from a Handler on the main looper, and builds Handlers that
 * are asynchronous where possible, so sync barriers do not hold back their messages.
 */
package app.mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper

// Null when the main dispatcher cannot be created
internal val mainDispatcher: MainDispatcher? = try {
    // Any Throwable, including reflection errors from createHandler, leaves this null.
    MainLooperHandler(createHandler(Looper.getMainLooper(), true), "Main", false)
} catch (e: Throwable) {
    null
}

// Creates an asynchronous handler where the platform allows it
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java)
        return method.invoke(null, looper) as Handler
    }
    // Below API 28 the hidden (Looper, Callback, async) constructor is tried; if it is absent, an
    // ordinary Handler is returned.
    try {
        val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType)
        return constructor.newInstance(looper, null, true) as Handler
    } catch (ignored: NoSuchMethodException) {
    }
    return Handler(looper)
}
