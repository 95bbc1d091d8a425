/*
 * Keeps the main, IO and default coroutine dispatchers as fields of one object. Each field is read
 * from Dispatchers once, when the object is first used.
 */
package app.branorio.unlockchallenge.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers that extensions.Dispatchers hands out.
 */
object CoroutinePlugin {
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
}
