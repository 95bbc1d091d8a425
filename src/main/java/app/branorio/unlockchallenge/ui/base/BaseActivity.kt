/*
 * Abstract base activity that inflates the subclass layout, runs initView before initData, and
 * shares helpers: keyboard hiding, a progress dialog, and dismissing the common dialog on destroy.
 * It also offers a one-second count-down timer and a one-second count-up timer. Each reports every
 * tick to an OnTimerListener on the Timer's own background thread. Starting either timer first
 * cancels the earlier timer of the same kind.
 */
package app.branorio.unlockchallenge.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.branorio.unlockchallenge.utils.SharedPrefsManager
import app.branorio.unlockchallenge.utils.CustomProgressbar
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Elapsed ticks of the count-up timer, written from the timer thread and readable by
     * subclasses.
     */
    var count = 0
    private var countDown = 0
    private var timerCountTask: TimerTask?=null
    private var countTimer: Timer? = null
    private var timerCountDownTask: TimerTask? = null
    private var countDownTimer: Timer? = null
    var titleName:String = ""
    var logoImg:String = ""

    var commonAlertDialog: AlertDialog? = null

    private val progress: CustomProgressbar = CustomProgressbar()
    abstract fun getLayoutResId(): Int
    abstract fun initData()
    abstract fun initView()
    val sharedPrefsManager: SharedPrefsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher MAIN intent reaching an activity that is not the task root is finished at
        // once, and return skips the layout and both init hooks.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            finish()
            return
        }
        setContentView(getLayoutResId())
        // Views are set up before initData runs, so data loading can use them.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    fun resumeCountTime() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing dialog so it is not left attached to a destroyed window; any
        // exception from this is swallowed.
        try {
            if (commonAlertDialog!=null) {
                if (commonAlertDialog!!.isShowing) {
                    commonAlertDialog!!.dismiss()
                }
            }
        } catch (e:Exception){
        }
    }

    protected fun startActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    open fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Posts to the UI thread so timer or background threads may call it; loading true shows msg,
     * false hides the dialog.
     */
    fun showProgressDialog(loading: Boolean, msg: String) {
        runOnUiThread {
            if (loading) {
                progress.show(this, msg)
            } else {
                progress.hide()
            }
        }
    }

    /**
     * Unlike showProgressDialog, this hides on the calling thread.
     */
    fun hideProgressDialog() {
        progress.hide()
    }

    /**
     * Example: count 3 reports 2, 1, 0 at one, two and three seconds, then stops and calls
     * onTimeFinish once. A count of 0 reports -1 on the first tick and finishes.
     */
    fun startCountDown(count: Int, listener: OnTimerListener) {
        stopCountDown()
        countDown = count
        if (timerCountDownTask != null) {
            timerCountDownTask = null
        }
        timerCountDownTask = object : TimerTask() {
            override fun run() {
                countDown--
                listener.onChange(countDown)
                Timber.d("Check Session Time: $countDown")
                if (countDown <= 0) {
                    stopCountDown()
                    listener.onTimeFinish()
                }
            }
        }

        countDownTimer = Timer()
        // First tick after one second, then every second.
        countDownTimer!!.schedule(timerCountDownTask, 1000, 1000)
    }

    /**
     * A cancelled Timer cannot be rescheduled, so each start builds a new one.
     */
    fun stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.purge()
        }
        countDownTimer = null
    }

    /**
     * With isResume true the count continues from its current value instead of zero.
     */
    fun startCountTime(isResume: Boolean = false, listener: OnTimerListener) {
        stopCountTime()
        if (!isResume) {
            count = 0
        }
        if (timerCountTask != null) {
            timerCountTask = null
        }
        timerCountTask = object : TimerTask() {
            override fun run() {
                count++
                listener.onChange(count)
                Timber.d("Check Session Time: $count")
                if (count < 0) {
                    stopCountDown()
                    listener.onTimeFinish()
                }
            }
        }

        countTimer = Timer()
        countTimer!!.schedule(timerCountTask, 1000, 1000)
    }

    /**
     * Leaves count untouched so a later start with isResume true can continue it.
     */
    fun stopCountTime() {
        if (countTimer != null) {
            countTimer!!.cancel()
            countTimer!!.purge()
        }
        countTimer = null
    }

    /**
     * Both timers call these on the Timer thread, so UI updates need posting to the main thread.
     */
    interface OnTimerListener {
        fun onChange(time: Int)
        fun onTimeFinish()
    }
}
