/*
 * Launches the app as the launcher does. It checks that the splash screen stores the seeded
 * setting in DataHelper and that the next intent it starts is the game screen.
 */
package app.branorio.unlockchallenge.ui.splash

import app.branorio.unlockchallenge.data.model.Setting
import app.branorio.unlockchallenge.ui.launchFromLauncher
import app.branorio.unlockchallenge.ui.main.MainActivity
import app.branorio.unlockchallenge.utils.DataHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherLoadsTheSeededSettingAndOpensTheGame() {
        // Clearing the setting first shows that the value checked was stored by this launch and is
        // not left over from another test.
        DataHelper.setting = null
        val next = launchFromLauncher()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The expected setting turns ads on and sets the interstitial limit to 3, the same limit
        // MainActivityTest relies on.
        assertEquals(Setting(advertising = true, limit_interstitial_count = 3), DataHelper.setting)
    }
}
