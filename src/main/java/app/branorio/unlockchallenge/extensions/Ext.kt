/*
 * Runs errorBlock when response is null and successBlock otherwise, inside a coroutineScope that
 * waits for any children either block launches.
 */
package app.branorio.unlockchallenge.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun executeResponse(
    response: Any?,
    successBlock: suspend CoroutineScope.() -> Unit,
    errorBlock: suspend CoroutineScope.() -> Unit)
{
    return coroutineScope {
        if (response == null)
        {
            errorBlock()
        } else {
            successBlock()
        }
    }
}
