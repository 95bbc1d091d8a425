package app.branorio.unlockchallenge.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.branorio.unlockchallenge.ui.main.MainActivity
import app.branorio.unlockchallenge.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the main looper, in real and in Robolectric time, until condition holds or 10 s pass. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }
}

/** Lets millis pass in real time, for the app's timers, and in Robolectric time, running the looper. */
fun pause(millis: Long) {
    Thread.sleep(millis)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * Starts the app as the launcher does, hands the splash screen to onSplash, and returns the intent
 * the splash screen hands on.
 */
fun launchFromLauncher(onSplash: (SplashActivity) -> Unit = {}): Intent {
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    onSplash(splash)
    var next: Intent? = null
    waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
    return next!!
}

/** The game screen, opened as the splash screen opens it, with its controller for pause and resume. */
fun gameController(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java, launchFromLauncher()).setup()

fun startGame(): MainActivity = gameController().get()

/** Whether any TextView under view shows text. */
fun View.shows(text: String): Boolean = when {
    this is TextView && this.text.toString() == text && isShown -> true
    this is ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
    else -> false
}
