package app.branorio.unlockchallenge

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.branorio.unlockchallenge.ui.launchFromLauncher
import app.branorio.unlockchallenge.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: Robolectric hosts the app. It launches the launcher activity as
 * Android does, follows it into the game screen and writes a PNG of each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchScreens {

    private fun capture(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${file.absolutePath}")
    }

    @Test
    fun start() {
        val next = launchFromLauncher { capture(it, "splash") }
        capture(Robolectric.buildActivity(MainActivity::class.java, next).setup().get(), "main")
    }
}
