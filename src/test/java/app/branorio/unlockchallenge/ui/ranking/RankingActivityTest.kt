/*
 * Opens the ranking screen with and without a won time. It checks the first-upload dialog and its
 * input checks, the stored name and device id, the rows, their order and flags, and the progress
 * dialog. It also checks that recreating the screen neither uploads a win twice nor duplicates
 * rows. Records are kept in the in-memory Firestore, starting from its seed file, so rows written
 * earlier in a test stay visible to later steps. Koin is stopped after each test.
 */
package app.branorio.unlockchallenge.ui.ranking

import android.content.Intent
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.data.model.User
import app.branorio.unlockchallenge.ui.main.MainActivity
import app.branorio.unlockchallenge.ui.pause
import app.branorio.unlockchallenge.ui.shows
import app.branorio.unlockchallenge.ui.waitFor
import app.branorio.unlockchallenge.utils.Const
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RankingActivityTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * The TIME extra is added only when a time is given. Without it the screen opens as
     * MainActivity opens it when no round was won.
     */
    private fun open(time: Int? = null): ActivityController<RankingActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), RankingActivity::class.java)
        time?.let { intent.putExtra(MainActivity.TIME, it) }
        return Robolectric.buildActivity(RankingActivity::class.java, intent).setup()
    }

    /** The rows on screen, each as rank, name, time and country. */
    private fun RankingActivity.rows(): List<List<String>> {
        val list = findViewById<RecyclerView>(R.id.recyclerview_ranking)
        // Only the rows the RecyclerView has laid out are read, not every item in the adapter.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.tvRank, R.id.tvName, R.id.tvTime, R.id.tvCountry)
                .map { row.findViewById<TextView>(it).text.toString() }
        }
    }

    private fun progressShownAndHidden(): Boolean {
        // Progress dialogs are told apart by their cp_title view. The result is true only if at
        // least one was shown and none is still showing.
        val progress = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.cp_title) != null }
        return progress.isNotEmpty() && progress.none { it.isShowing }
    }

    @Test
    fun firstWinAsksNameAndCountryThenUploads() {
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID lets the stored device id be compared with a known value afterwards.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")

        var activity = open(time = 95).get()
        var dialog = ShadowDialog.getLatestDialog()
        pause(700)
        dialog.findViewById<TextView>(R.id.btnUpload).performClick()
        waitFor { activity.window.decorView.shows(activity.getString(R.string.msg_empty_username_input)) }
        // A rejected upload stores no name, so the next open asks for it again.
        assertEquals("", activity.sharedPrefsManager.getUserName())

        activity = open(time = 95).get()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtUserName).setText("Ana")
        dialog.findViewById<TextView>(R.id.btnUpload).performClick()
        // A name alone is still rejected, because a country must also be chosen.
        waitFor { activity.window.decorView.shows(activity.getString(R.string.msg_empty_country_input)) }

        activity = open(time = 95).get()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtUserName).setText("Ana")
        // Countries are listed as name, hyphen and code. The row drops the last part, so
        // Guinea-Bissau-gw shows as Guinea-Bissau.
        dialog.findViewById<Spinner>(R.id.spinner).setSelection(Const.countries.indexOf("Guinea-Bissau-gw"))
        pause(700)
        dialog.findViewById<TextView>(R.id.btnUpload).performClick()
        // A time of 95 seconds shows as 01:35, since 95 is 1 minute and 35 seconds.
        waitFor { activity.rows().any { it.drop(1) == listOf("Ana", "01:35", "Guinea-Bissau") } }
        assertEquals("Ana", activity.sharedPrefsManager.getUserName())
        assertEquals("device-1", activity.sharedPrefsManager.getDeviceId())
        assertTrue(progressShownAndHidden())
        val flag = activity.findViewById<RecyclerView>(R.id.recyclerview_ranking).getChildAt(0)
            .findViewById<ImageView>(R.id.imvFlag)
        // The flag image can arrive after the row, so it gets its own wait.
        waitFor { flag.drawable != null }

        // Later wins upload at once, with no dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        val controller = open(time = 20)
        waitFor { controller.get().rows().any { it.drop(1) == listOf("Ana", "00:20", "Guinea-Bissau") } }
        // Only dialogs shown after this open are checked, and none of them may hold the upload
        // button.
        assertFalse(ShadowDialog.getShownDialogs().drop(dialogs).any { it.findViewById<TextView>(R.id.btnUpload) != null })

        // A rotation shows the ranking again without uploading the same win twice.
        controller.recreate()
        pause(1000)
        assertEquals(1, controller.get().rows().count { it.drop(1) == listOf("Ana", "00:20", "Guinea-Bissau") })
    }

    /** A record whose name is not text cannot be read as a User. */
    class Unreadable(val name: Int = 0, val time: Int = 1)

    @Test
    fun listsRecordsFastestFirst() {
        /**
         * These records go straight into the collection the screen lists, next to any seeded
         * records.
         */
        val ranking = FirebaseFirestore.getInstance().collection("ranking")
        for ((name, time) in listOf("Slow" to 300, "Fast" to 7, "Mid" to 61)) {
            ranking.document().set(User(deviceId = name, name = name, time = time, country = "Chile-cl"))
        }
        /**
         * This record's name is a number, so it cannot be read as a User. It must be skipped
         * rather than shown as 0.
         */
        ranking.document().set(Unreadable())

        val controller = open()
        val activity = controller.get()
        waitFor { activity.rows().isNotEmpty() }
        val rows = activity.rows()
        /**
         * Ranks run 1, 2, 3 and so on in screen order, whatever the records hold.
         */
        assertEquals((1..rows.size).map { it.toString() }, rows.map { it[0] })
        val times = rows.map { it[2] }
        /**
         * Zero-padded MM:SS strings sort as text in time order while minutes stay below 100. For
         * example, 00:07 comes before 01:01, which comes before 05:00.
         */
        assertEquals(times.sorted(), times)
        /**
         * Seeded rows may sit between them, so only the relative order of the three records
         * written here is checked.
         */
        assertEquals(listOf("Fast", "Mid", "Slow"), rows.map { it[1] }.filter { it in setOf("Fast", "Mid", "Slow") })
        assertFalse(rows.any { it[1] == "0" })
        assertEquals("Chile", rows.first { it[1] == "Fast" }[3])
        assertTrue(progressShownAndHidden())

        // A rotation loads the list again; it replaces the rows rather than adding to them.
        val count = activity.findViewById<RecyclerView>(R.id.recyclerview_ranking).adapter!!.itemCount
        controller.recreate()
        pause(1000)
        assertEquals(count, controller.get().findViewById<RecyclerView>(R.id.recyclerview_ranking).adapter!!.itemCount)
    }
}
