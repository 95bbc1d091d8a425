/*
 * Starts the settings load and waits for its result. A loaded setting is stored in DataHelper, and
 * the game screen replaces this one. A failure shows its message in a dialog whose button closes
 * this screen.
 */
package app.branorio.unlockchallenge.ui.splash

import androidx.lifecycle.Observer
import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.ui.base.BaseVMActivity
import app.branorio.unlockchallenge.ui.main.MainActivity
import app.branorio.unlockchallenge.utils.DataHelper
import app.branorio.unlockchallenge.utils.MyDialog

/**
 * The launcher: loads the settings, keeps them in DataHelper and opens the game.
 */
class SplashActivity : BaseVMActivity<SplashViewModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_splash

    override fun initView() {
    }

    override fun initData() {
        viewModel.getSetting()
    }

    /**
     * BaseVMActivity.onCreate calls this before the base onCreate, so both observers exist before
     * anything that base step runs.
     */
    override fun startObserve() {
        viewModel.settingLiveData.observe(this, Observer {
            DataHelper.setting = it
            startActivity(MainActivity::class.java)
            // Finishing takes the splash off the back stack, so going back from the game does not
            // return here.
            finish()
        })
        viewModel.exception.observe(this, Observer {
            // The text is the failure's message, or its toString when it has none. Closing the
            // dialog finishes the screen without opening the game.
            MyDialog.showDialog(this, it, getString(R.string.lb_ok)) { finish() }
        })
    }
}
