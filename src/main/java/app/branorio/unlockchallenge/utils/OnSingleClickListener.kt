/*
 * Drops repeated clicks: onClick forwards to onSingleClick only if more than 600 ms have passed
 * since the previous click, whether or not that click was ignored.
 */
package app.branorio.unlockchallenge.utils

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener: View.OnClickListener {
    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL: Long = 600
    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View?) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The time is updated even for ignored clicks, so taps at 0, 500 and 1000 ms let only the
        // first through.
        mLastClickTime = currentClickTime
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return
        onSingleClick(v)
    }
}
