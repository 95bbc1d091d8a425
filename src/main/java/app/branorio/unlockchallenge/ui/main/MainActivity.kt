/*
 * Runs one round of a three-digit guessing game with five clue rows and a banner ad. A round
 * begins from the start label or from the new-game confirm dialog. startGame clears the old state,
 * asks the view model for an answer and runs a three-second countdown, after which the three input
 * fields and the game timer start. The answers observer passes the answer to getHints, whose
 * result fills the clue rows in a shuffled order, and keeps the digits in answerList for
 * checkAnswer to compare on each edit or Done action. The btnNewGame label, set by showStartGame,
 * decides between the new-game confirm and the ranking screen, and onPause and onResume stop and
 * restart the timers while the activity is hidden.
 */
package app.branorio.unlockchallenge.ui.main

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.branorio.unlockchallenge.App
import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.ui.base.BaseActivity
import app.branorio.unlockchallenge.ui.base.BaseVMActivity
import app.branorio.unlockchallenge.ui.ranking.RankingActivity
import app.branorio.unlockchallenge.utils.DataHelper
import app.branorio.unlockchallenge.utils.MyDialog
import app.branorio.unlockchallenge.utils.TimeUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import java.util.Collections

class MainActivity : BaseVMActivity<MainViewModel>(), TextView.OnEditorActionListener,
    TextWatcher {
    companion object {
        /**
         * Intent extra key under which the elapsed count of a solved round is sent to
         * RankingActivity.
         */
        const val TIME = "time"
    }

    private lateinit var adView: AdView
    /**
     * Set on the first global layout pass. The listener stays registered and fires on later
     * passes, so this flag keeps the banner to one load.
     */
    private var initialLayoutComplete = false
    /**
     * Set by the one retry in onAdFailedToLoad. Nothing here clears it, so an activity instance
     * retries at most once.
     */
    private var isReloadedAds = false
    /**
     * The digits of the current round. It is empty from startGame until the answers observer runs,
     * and checkAnswer does nothing while its size is not 3.
     */
    private val answerList = arrayListOf<Int>()
    /**
     * Keys 1 to 5 of the hints result, shuffled on each hints update so the rows get the clues in
     * a new order.
     */
    var hintOrder = arrayListOf(1, 2, 3, 4, 5)
    /**
     * Text typed into edtNum1 while it had focus, as set by onTextChanged. num2 and num3 do the
     * same for the other two fields.
     */
    var num1 = ""
    var num2 = ""
    var num3 = ""
    override fun getLayoutResId(): Int = R.layout.activity_main
    override fun initView() {
    }

    override fun initData() {
        findViewById<EditText>(R.id.edtNum1).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtNum2).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtNum3).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtNum1).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.edtNum2).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.edtNum3).setOnEditorActionListener(this)
        // The fields stay locked until a round's countdown ends.
        enableEdittext(false)
        // The button's text tells the state: during a round it reads new game, and on the start
        // screen it reads ranking.
        findViewById<TextView>(R.id.btnNewGame).setOnClickListener {
            if (findViewById<TextView>(R.id.btnNewGame).text == getString(R.string.lb_new_game)) {
                stopCountTime()
                // The timer stays stopped while the dialog is up. The first lambda resumes it, and
                // the second starts a fresh round with a blank overlay and countdown.
                MyDialog.showDialog(
                    this,
                    getString(R.string.msg_new_game_confirm),
                    getString(R.string.lb_cancel),
                    getString(R.string.lb_ok), {
                        startCountTimeGame(true)
                    }, {
                        showCountDown()
                        startGame()
                    })
            } else if (findViewById<TextView>(R.id.btnNewGame).text == getString(R.string.lb_ranking)) {
                startActivity(Intent(applicationContext, RankingActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tvStart).setOnClickListener {
            startGame()
        }
        // The banner is created in code and added to layoutAds. Its size and load wait for the
        // layout listener below.
        adView = AdView(this)
        findViewById<RelativeLayout>(R.id.layoutAds).addView(adView)

        // Load the banner once, after the first layout pass gives the container its width.
        findViewById<RelativeLayout>(R.id.layoutAds).viewTreeObserver
            .addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        loadBannerSmall()
                    }
                }
            })
    }

    internal fun showCountDown() {
        // Cleared so no old digit or label shows before startGame writes the first countdown
        // value.
        findViewById<TextView>(R.id.tvStart).text = ""
        findViewById<TextView>(R.id.tvStart).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.layoutContent).visibility = View.VISIBLE
    }

    /**
     * isResume is passed through to startCountTime. The end of startGame's countdown passes false
     * for a new round, while the confirm dialog's first lambda and onResume pass true to continue.
     */
    internal fun startCountTimeGame(isResume: Boolean) {
        startCountTime(isResume, object : BaseActivity.OnTimerListener {
            override fun onChange(progress: Int) {
                // post runs the update on the UI thread, whichever thread the timer ticks on.
                findViewById<TextView>(R.id.tvTime).post {
                    findViewById<TextView>(R.id.tvTime).text =
                        TimeUtils.showTimeInMinuteFormat(progress)
                }
            }

            // Nothing happens when the game timer finishes. A round is closed by a correct answer
            // in checkAnswer.
            override fun onTimeFinish() {

            }
        })
    }

    internal fun startGame() {
        resetGame()
        // The last round's answer is dropped, so no guess is checked against it.
        answerList.clear()
        // The answer arrives later through the answers observer, which also requests the hints.
        viewModel.getAnswer()
        // The button is disabled just for the countdown, and onResume reads this state to restart
        // a countdown that onPause stopped.
        findViewById<TextView>(R.id.btnNewGame).isEnabled = false
        val timeStart = 3
        findViewById<TextView>(R.id.tvStart).text = timeStart.toString()
        // With timeStart 3, tvStart shows 3 and then each value onChange gives. onTimeFinish then
        // enables the fields, hides the overlay and enables the button again.
        startCountDown(count = timeStart, object : BaseActivity.OnTimerListener {
            override fun onTimeFinish() {
                findViewById<TextView>(R.id.tvStart).post {
                    enableEdittext(true)
                    showStartGame(false)
                    findViewById<TextView>(R.id.btnNewGame).isEnabled = true
                }
                // Called outside post, as soon as the countdown finishes. false starts the round's
                // time afresh.
                startCountTimeGame(false)
            }

            override fun onChange(time: Int) {
                findViewById<TextView>(R.id.tvStart).post {
                    findViewById<TextView>(R.id.tvStart).text = time.toString()
                }
            }

        })
    }

    private fun showStartGame(isShow: Boolean) {
        if (isShow) {
            resetGame()
            // Counts start-screen visits since the last interstitial. With a limit of 3, the first
            // three calls raise the count to 1, 2 and 3, and the fourth sees 3 >= 3 and shows the
            // ad. The count goes back to 0 only when onAdsClose runs.
            var startNewGameCount = sharedPrefsManager.getStartNewGameCount()
            if (startNewGameCount >= DataHelper.setting!!.limit_interstitial_count) {
                (application as App).showInterstitialAd(this, object : App.AdCloseListener {
                    override fun onAdsClose() {
                        sharedPrefsManager.saveStartNewGameCount(0)
                    }
                })
            } else {
                startNewGameCount += 1
                sharedPrefsManager.saveStartNewGameCount(startNewGameCount)
            }
            findViewById<TextView>(R.id.tvStart).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStart).text = getString(R.string.lb_start_game)
            // From here the button opens RankingActivity instead of asking to start a new round.
            findViewById<TextView>(R.id.btnNewGame).text = getString(R.string.lb_ranking)
            findViewById<FrameLayout>(R.id.layoutContent).visibility = View.VISIBLE
        } else {
            // onResume reads a hidden layoutContent as a round in progress.
            findViewById<FrameLayout>(R.id.layoutContent).visibility = View.GONE
            findViewById<TextView>(R.id.btnNewGame).text = getString(R.string.lb_new_game)
        }
    }

    private fun resetGame() {
        findViewById<TextView>(R.id.tvTime).text = ""
        // Setting empty text fires onTextChanged, but checkAnswer skips empty fields, so no guess
        // is checked.
        findViewById<EditText>(R.id.edtNum1).text = Editable.Factory.getInstance().newEditable("")
        findViewById<EditText>(R.id.edtNum2).text = Editable.Factory.getInstance().newEditable("")
        findViewById<EditText>(R.id.edtNum3).text = Editable.Factory.getInstance().newEditable("")
        num1 = ""
        num2 = ""
        num3 = ""
        // After this no field owns later text changes until the player focuses one, because
        // onTextChanged routes input by focus.
        findViewById<EditText>(R.id.edtNum1).clearFocus()
        findViewById<EditText>(R.id.edtNum2).clearFocus()
        findViewById<EditText>(R.id.edtNum3).clearFocus()
        // The next round's time counts from zero.
        count = 0
        enableEdittext(false)
    }

    override fun startObserve() {
        with(viewModel) {
            // Each loading change shows or hides the progress dialog.
            loadingState.observe(this@MainActivity, {

                showProgressDialog(it.isLoading, "Loading...")
            })
            // Any error closes the progress dialog and shows the message with a single OK button.
            exception.observe(this@MainActivity, {
                showProgressDialog(false, "")
                MyDialog.showDialog(this@MainActivity, it, "OK", {})
            })
            // getHints gets the answer list itself, and answerList takes its elements for
            // checkAnswer.
            answers.observe(this@MainActivity, {
                viewModel.getHints(it)
                answerList.clear()
                answerList.addAll(it)
            })
            hints.observe(this@MainActivity, {
                runOnUiThread {
                    // Row k shows the clue at key hintOrder[k-1]. For example, the order
                    // [3,1,5,2,4] puts clue 3 in row 1 and clue 4 in row 5.
                    Collections.shuffle(hintOrder)
                    val hint1 = it[hintOrder[0]]
                    val hint2 = it[hintOrder[1]]
                    val hint3 = it[hintOrder[2]]
                    val hint4 = it[hintOrder[3]]
                    val hint5 = it[hintOrder[4]]

                    // Each clue is a map whose first key is a string resource id for its label.
                    // The value under that key is read at positions 0 to 2, one per digit cell.
                    val valueHint1 = hint1?.let { h ->
                        val key = h.keys.first()
                        h[key]
                    }
                    val valueHint2 = hint2?.let { h ->
                        val key = h.keys.first()
                        h[key]
                    }
                    val valueHint3 = hint3?.let { h ->
                        val key = h.keys.first()
                        h[key]
                    }
                    val valueHint4 = hint4?.let { h ->
                        val key = h.keys.first()
                        h[key]
                    }
                    val valueHint5 = hint5?.let { h ->
                        val key = h.keys.first()
                        h[key]
                    }


                    // Row 1 shows the three entries of its clue and the label string looked up
                    // from the clue's key. Rows 2 to 5 repeat this.
                    findViewById<TextView>(R.id.tvNum11).text = valueHint1?.get(0).toString()
                    findViewById<TextView>(R.id.tvNum12).text = valueHint1?.get(1).toString()
                    findViewById<TextView>(R.id.tvNum13).text = valueHint1?.get(2).toString()
                    findViewById<TextView>(R.id.tvLabelHint1).text =
                        hint1?.keys?.first()?.let { it1 -> getString(it1) }

                    findViewById<TextView>(R.id.tvNum21).text = valueHint2?.get(0).toString()
                    findViewById<TextView>(R.id.tvNum22).text = valueHint2?.get(1).toString()
                    findViewById<TextView>(R.id.tvNum23).text = valueHint2?.get(2).toString()
                    findViewById<TextView>(R.id.tvLabelHint2).text =
                        hint2?.keys?.first()?.let { it1 ->
                            getString(it1)
                        }

                    findViewById<TextView>(R.id.tvNum31).text = valueHint3?.get(0).toString()
                    findViewById<TextView>(R.id.tvNum32).text = valueHint3?.get(1).toString()
                    findViewById<TextView>(R.id.tvNum33).text = valueHint3?.get(2).toString()
                    findViewById<TextView>(R.id.tvLabelHint3).text =
                        hint3?.keys?.first()?.let { it1 -> getString(it1) }

                    findViewById<TextView>(R.id.tvNum41).text = valueHint4?.get(0).toString()
                    findViewById<TextView>(R.id.tvNum42).text = valueHint4?.get(1).toString()
                    findViewById<TextView>(R.id.tvNum43).text = valueHint4?.get(2).toString()
                    findViewById<TextView>(R.id.tvLabelHint4).text =
                        hint4?.keys?.first()?.let { it1 -> getString(it1) }

                    findViewById<TextView>(R.id.tvNum51).text = valueHint5?.get(0).toString()
                    findViewById<TextView>(R.id.tvNum52).text = valueHint5?.get(1).toString()
                    findViewById<TextView>(R.id.tvNum53).text = valueHint5?.get(2).toString()
                    findViewById<TextView>(R.id.tvLabelHint5).text =
                        hint5?.keys?.first()?.let { it1 -> getString(it1) }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The ad view follows the activity lifecycle: it resumes here, pauses in onPause and is
        // destroyed in onDestroy.
        adView.resume()
        // This resumes the game timer that onPause stopped, but only while a round is in progress
        // (the start overlay is hidden, even in the round's first second, when count is still 0)
        // and no dialog (congratulation, new-game confirm) holds it.
        if (findViewById<FrameLayout>(R.id.layoutContent).visibility == View.GONE &&
            commonAlertDialog?.isShowing != true) {
            startCountTimeGame(true)
        }
        // The new-game button is disabled only during the countdown; one that onPause stopped
        // starts again.
        if (!findViewById<TextView>(R.id.btnNewGame).isEnabled) {
            // startGame resets the fields and requests a fresh answer, so a countdown cut off by
            // onPause starts over with a new round.
            startGame()
        }
    }

    /**
     * Both timers stop while the activity is hidden. onResume resumes the game timer and restarts
     * an interrupted countdown.
     */
    override fun onPause() {
        super.onPause()
        adView.pause()
        stopCountTime()
        stopCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is released, and both timers are stopped when the activity goes away.
        adView.destroy()
        stopCountDown()
        stopCountTime()
    }

    /**
     * Defaults to false, and all three fields share one enabled state.
     */
    fun enableEdittext(enable: Boolean = false) {
        findViewById<EditText>(R.id.edtNum1).isEnabled = enable
        findViewById<EditText>(R.id.edtNum2).isEnabled = enable
        findViewById<EditText>(R.id.edtNum3).isEnabled = enable
    }

    /**
     * Done on any of the fields runs checkAnswer. Returning false leaves the action to the default
     * handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkAnswer()
        }
        return false
    }

    interface TimerCallback {
        fun onTick(progress: Int)
        fun onFinish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * One watcher serves all three fields, so focus decides which num gets s. A field changed
     * without focus leaves its num unchanged, but checkAnswer still runs.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (findViewById<EditText>(R.id.edtNum1).isFocused)
            num1 = s.toString()
        if (findViewById<EditText>(R.id.edtNum2).isFocused)
            num2 = s.toString()
        if (findViewById<EditText>(R.id.edtNum3).isFocused)
            num3 = s.toString()
        checkAnswer()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Digits are compared as strings: with answerList [0,7,3], the nums must be "0", "7" and "3",
     * and "07" does not match 0. A full but wrong set shows the wrong-answer snackbar, and each
     * further edit shows it again.
     */
    private fun checkAnswer() {
        if (answerList.size == 3 &&
            !findViewById<EditText>(R.id.edtNum1).text.isNullOrEmpty() &&
            !findViewById<EditText>(R.id.edtNum2).text.isNullOrEmpty() &&
            !findViewById<EditText>(R.id.edtNum3).text.isNullOrEmpty()
            ) {
            // The emptiness test reads the fields, but the match reads num1 to num3. Those hold
            // only text entered while the field had focus. Nothing is checked until the answers
            // observer has filled answerList for this round.
            if (answerList[0].toString() == num1 && answerList[1].toString() == num2 && answerList[2].toString() == num3) {
                stopCountTime()
                // stopCountTime freezes count, which the first callback sends as TIME to
                // RankingActivity. All three callbacks return to the start screen, and the second
                // also starts a new round at once.
                MyDialog.showDialogCongratulation(this, arrayOf(num1, num2, num3), {
                    val intent = Intent(applicationContext, RankingActivity::class.java)
                    intent.putExtra(TIME, count)
                    startActivity(intent)
                    showStartGame(true)
                }, {
                    showStartGame(true)
                    startGame()
                }, {
                    showStartGame(true)
                })
            } else Snackbar.make(
                findViewById<LinearLayout>(R.id.main_content),
                getString(R.string.msg_wrong_answer),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Returns an anchored adaptive banner size for the width of layoutAds in dp. For example, a
     * width of 1080 pixels at density 2.75 gives 392 dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = findViewById<RelativeLayout>(R.id.layoutAds).width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    fun loadBannerSmall() {
        // Ads load when no setting is loaded yet or when the setting's advertising flag is true.
        if (DataHelper.setting == null || DataHelper.setting?.advertising!!) {
            val adRequest = AdRequest.Builder()

            adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"

            adView.adSize = getAdSize()
            // The listener is attached after loadAd. A retry builds a new request from the same
            // builder.
            adView.loadAd(adRequest.build())
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // Retry the load only once.
                    if (!isReloadedAds) {
                        adView.loadAd(adRequest.build())
                        isReloadedAds = true
                    }
                }
            }

        }
    }

}
