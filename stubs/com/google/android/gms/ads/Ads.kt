/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * There is no ad network: every load reports a no-fill failure, later on the main thread, as a
 * real unfilled request does.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        /** Posts a no-fill failure to onFailure on the main thread. */
        internal fun failLater(onFailure: (LoadAdError) -> Unit) {
            Handler(Looper.getMainLooper()).post {
                onFailure(LoadAdError(ERROR_CODE_NO_FILL, "No fill."))
            }
        }
    }
}

class LoadAdError(val code: Int, val message: String)

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked, in dp, and of the standard banner height. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, 50)
    }
}

open class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

/** A banner view that stays empty: no ad ever fills it. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = AdRequest.failLater { adListener?.onAdFailedToLoad(it) }

    fun resume() {}

    fun pause() {}

    fun destroy() {}
}
