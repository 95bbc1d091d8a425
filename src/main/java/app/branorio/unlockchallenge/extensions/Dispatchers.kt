/*
 * Exposes three coroutine contexts, each read afresh from CoroutinePlugin on every access rather
 * than cached.
 */
package app.branorio.unlockchallenge.extensions

import kotlin.coroutines.CoroutineContext

object Dispatchers {
    val Main: CoroutineContext get() = CoroutinePlugin.mainDispatcher
    val IO: CoroutineContext get() = CoroutinePlugin.ioDispatcher
    val Default: CoroutineContext get() = CoroutinePlugin.defaultDispatcher
}
