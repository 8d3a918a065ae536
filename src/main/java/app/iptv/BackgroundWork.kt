/*
 * The update check's network step as a coroutine block (BackgroundTask runs it on the IO
 * dispatcher): fetches the update description with UpdateCheckTask and returns the UpdateInfo, or
 * null when the server has none or answers with an error.
 */
package app.iptv

import kotlinx.coroutines.CoroutineScope

internal class BackgroundWork : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = UpdateCheckTask(2).run()
}
