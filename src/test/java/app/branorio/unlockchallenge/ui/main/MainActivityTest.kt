/*
 * Drives the game screen under Robolectric as a player would: it starts rounds, waits out the
 * countdown, types codes and taps dialog buttons. It then checks the labels, the clock, the
 * dialogs, the started intents and the stored round count. The waits run the main looper in both
 * real and Robolectric time, because the app's timers need both. Koin is stopped after each test
 * because each test starts the app again, and startKoin throws while an instance is running.
 */
package app.branorio.unlockchallenge.ui.main

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.ui.gameController
import app.branorio.unlockchallenge.ui.ranking.RankingActivity
import app.branorio.unlockchallenge.ui.pause
import app.branorio.unlockchallenge.ui.shows
import app.branorio.unlockchallenge.ui.startGame
import app.branorio.unlockchallenge.ui.waitFor
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = stopKoin()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both count as hidden.
     */
    private fun MainActivity.overlayShown() = findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE

    /** Taps start and waits out the 3, 2, 1 countdown. */
    private fun MainActivity.playRound() {
        findViewById<TextView>(R.id.tvStart).performClick()
        // The click runs synchronously, so the first countdown digit is already on the label
        // before the looper runs.
        assertEquals("3", text(R.id.tvStart))
        waitFor { !overlayShown() }
    }

    private fun MainActivity.type(vararg digits: Int) {
        // zip stops at the shorter list, so type(d) with one digit fills only the first field and
        // leaves the other two as they are.
        listOf(R.id.edtNum1, R.id.edtNum2, R.id.edtNum3).zip(digits.toList()).forEach { (id, digit) ->
            findViewById<EditText>(id).apply { requestFocus(); setText(digit.toString()) }
        }
    }

    private fun MainActivity.win(): Dialog {
        playRound()
        // answers holds the current round's code, so typing it in order always wins.
        val answer = viewModel.answers.value!!
        type(answer[0], answer[1], answer[2])
        // Entering the third digit completes the code. The congratulation dialog it opens is the
        // latest dialog.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The count comes from shared preferences, the same store the limit check in
     * congratulationButtons seeds with 3.
     */
    private fun MainActivity.roundsCounted() = sharedPrefsManager.getStartNewGameCount()

    @Test
    fun roundWithAWrongThenTheRightCode() {
        val activity = startGame()
        assertTrue(activity.overlayShown())
        assertEquals(activity.getString(R.string.lb_start_game), activity.text(R.id.tvStart))
        assertEquals(activity.getString(R.string.lb_ranking), activity.text(R.id.btnNewGame))
        // With no finished round, the button opens the ranking without a TIME extra.
        activity.findViewById<TextView>(R.id.btnNewGame).performClick()
        val ranking = shadowOf(activity).nextStartedActivity
        assertEquals(RankingActivity::class.java.name, ranking.component?.className)
        assertFalse(ranking.hasExtra(MainActivity.TIME))
        // The banner sits in layoutAds and is asked for once laid out.
        assertNotNull((activity.findViewById<ViewGroup>(R.id.layoutAds).getChildAt(0) as AdView).adSize)

        activity.playRound()
        assertEquals(activity.getString(R.string.lb_new_game), activity.text(R.id.btnNewGame))
        assertTrue(activity.findViewById<EditText>(R.id.edtNum1).isEnabled)
        // All six hint labels are looked up by name. Each of the five rows must show one of them.
        val labels = (1..6).map { activity.getString(activity.resources.getIdentifier("hint$it", "string", activity.packageName)) }
        for (row in 1..5) {
            val label = activity.text(activity.resources.getIdentifier("tvLabelHint$row", "id", activity.packageName))
            assertTrue(label, label in labels)
            for (col in 1..3) {
                val digit = activity.text(activity.resources.getIdentifier("tvNum$row$col", "id", activity.packageName))
                assertTrue(digit, digit.matches(Regex("[0-9]")))
            }
        }
        // Reaching 00:01 shows that the clock started with the round.
        waitFor { activity.text(R.id.tvTime) == "00:01" }

        val answer = activity.viewModel.answers.value!!
        // Adding 1 modulo 10 changes the first digit but keeps it a digit: 4 becomes 5, and 9
        // becomes 0. The code is wrong, so a message shows and no dialog opens.
        activity.type((answer[0] + 1) % 10, answer[1], answer[2])
        waitFor { activity.window.decorView.shows(activity.getString(R.string.msg_wrong_answer)) }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        // Only the first field is typed again. The other two still hold the right digits, so the
        // code is now complete.
        activity.type(answer[0])
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(answer.map { it.toString() },
            listOf(R.id.txtResults0, R.id.txtResults1, R.id.txtResults2).map { dialog.findViewById<TextView>(it).text.toString() })
        // After a 100 ms settle, the time must not move for 1.5 s. This shows that the clock
        // stopped on the win.
        pause(100)
        val stoppedAt = activity.text(R.id.tvTime)
        pause(1500)
        assertEquals(stoppedAt, activity.text(R.id.tvTime))
    }

    @Test
    fun newGameConfirmCancelResumesAndOkRestarts() {
        val activity = startGame()
        activity.playRound()
        waitFor { activity.text(R.id.tvTime) == "00:01" }

        activity.findViewById<TextView>(R.id.btnNewGame).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.msg_new_game_confirm), dialog.findViewById<TextView>(R.id.message_view).text)
        // While the confirmation is open the clock holds at 00:01. The left button closes the
        // dialog, and the clock then runs on to 00:02.
        pause(1500)
        assertEquals("00:01", activity.text(R.id.tvTime))
        dialog.findViewById<View>(R.id.btn_left).performClick()
        assertFalse(dialog.isShowing)
        waitFor { activity.text(R.id.tvTime) == "00:02" }

        activity.findViewById<TextView>(R.id.btnNewGame).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // The right button restarts the game: the overlay returns and the countdown begins again
        // at 3.
        dialog.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(activity.overlayShown())
        assertEquals("3", activity.text(R.id.tvStart))
        waitFor { !activity.overlayShown() }
        assertEquals(activity.getString(R.string.lb_new_game), activity.text(R.id.btnNewGame))
    }

    @Test
    fun leavingDuringTheCountdownStillStartsTheRound() {
        val controller = gameController()
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.tvStart).performClick()
        // Pausing and resuming during the countdown does not cancel it. The round still starts,
        // with input and the new-game button enabled.
        controller.pause().resume()
        waitFor { !activity.overlayShown() }
        assertTrue(activity.findViewById<EditText>(R.id.edtNum1).isEnabled)
        assertTrue(activity.findViewById<TextView>(R.id.btnNewGame).isEnabled)
        // Leaving again within the round's first second: the clock still runs on return.
        controller.pause().resume()
        waitFor { activity.text(R.id.tvTime) == "00:01" }
    }

    @Test
    fun congratulationButtons() {
        val activity = startGame()
        // Choosing ranking after a win passes a non-negative time and returns the screen to its
        // state before a round. It also counts one round.
        activity.win().findViewById<View>(R.id.btnRanking).performClick()
        val ranking = shadowOf(activity).nextStartedActivity
        assertEquals(RankingActivity::class.java.name, ranking.component?.className)
        assertTrue(ranking.getIntExtra(MainActivity.TIME, -1) >= 0)
        assertTrue(activity.overlayShown())
        assertEquals(activity.getString(R.string.lb_ranking), activity.text(R.id.btnNewGame))
        assertEquals(1, activity.roundsCounted())

        // Choosing new game from the dialog starts the countdown at once and counts a second
        // round.
        activity.win().findViewById<View>(R.id.btnNewGame).performClick()
        assertEquals("3", activity.text(R.id.tvStart))
        assertEquals(2, activity.roundsCounted())
        waitFor { !activity.overlayShown() }

        // At the seeded limit of 3 the interstitial is asked for instead of counting; the
        // stand-in never fills, so no close resets the count.
        activity.sharedPrefsManager.saveStartNewGameCount(3)
        val answer = activity.viewModel.answers.value!!
        activity.type(answer[0], answer[1], answer[2])
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnClose).performClick()
        assertEquals(activity.getString(R.string.lb_start_game), activity.text(R.id.tvStart))
        // The interstitial load reports its failure through a message posted to the main looper.
        // This pause runs that message before the count is read.
        pause(100)
        assertEquals(3, activity.roundsCounted())
    }
}
