/*
 * Reads the device's Settings.Secure ANDROID_ID through the application's content resolver.
 */
package app.branorio.unlockchallenge.utils

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings

import timber.log.Timber

object DeviceUtil {
    private const val TAG = "DeviceUtil"

    fun generateSsaid(application: Application): String {
        var ssaid = ""
        try {
            @SuppressLint("HardwareIds")
            ssaid = Settings.Secure.getString(
                application.contentResolver, Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the caller gets the initial value of
            // ssaid.
            Timber.e(e)
        }

        return ssaid
    }
}
