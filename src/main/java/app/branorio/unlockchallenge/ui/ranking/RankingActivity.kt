/*
 * Shows the ranking list and, when opened with a finish time, uploads the player's record before
 * loading the list. initView sets up the list and its adapter, and initData reads the time extra
 * and either loads the ranking at once or starts an upload. Before an upload, a dialog collects
 * the player's name and country into sharedPrefsManager if none is stored yet, and uploadInfo
 * reads them back from there. startObserve ties the view model's LiveData to the screen: both
 * loading states drive one progress dialog, a finished upload triggers a ranking fetch, fetched
 * records replace the adapter rows, and errors open dialogs.
 */
package app.branorio.unlockchallenge.ui.ranking

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.data.model.User
import app.branorio.unlockchallenge.ui.base.BaseVMActivity
import app.branorio.unlockchallenge.ui.main.MainActivity
import app.branorio.unlockchallenge.utils.Const
import app.branorio.unlockchallenge.utils.DeviceUtil
import app.branorio.unlockchallenge.utils.MyDialog
import app.branorio.unlockchallenge.utils.TimeUtils

import com.google.android.material.snackbar.Snackbar

import timber.log.Timber

class RankingActivity : BaseVMActivity<RankingViewModel>() {
    lateinit var rankingAdapter: RankingAdapter
    /**
     * -1 stands for "no time given", and getInt also returns it when the extra is missing.
     */
    var time: Int = -1

    override fun getLayoutResId(): Int {
        return R.layout.activity_ranking
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.lb_ranking)
        rankingAdapter = RankingAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerview_ranking).apply {
            adapter = rankingAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            // Keeps up to 20 off-screen rows built so they are not bound again while scrolling.
            setItemViewCacheSize(20)
        }
    }

    override fun initData() {
        if (intent.extras != null) {
            time = intent.extras!!.getInt(MainActivity.TIME, -1)
            Timber.d("Time " + time)
        }
        // Without a time extra the screen just shows the ranking; with one, the record is uploaded
        // first and the ranking is fetched once the upload reports back. A screen recreated (say,
        // rotated) after its upload began keeps its view model and only loads the ranking, so one
        // win is not uploaded twice.
        if (time == -1 || viewModel.loadingUploadState.value != null) {
            viewModel.getRecord(null)
        } else {
            // An empty stored name means the player has never entered details, so they are asked
            // for before the first upload.
            if (sharedPrefsManager.getUserName().isEmpty()) {
                val dialog = MyDialog.showInputUserInfo(this, Const.countries, object :
                    MyDialog.OnCountrySelect {
                    override fun onUploadInfo(countryName: String, userName: String) {
                        // Invalid input only shows a snackbar and returns, so nothing is saved or
                        // uploaded.
                        if (userName.isEmpty()) {
                            Snackbar.make(
                                findViewById<ConstraintLayout>(R.id.main_content),
                                getString(R.string.msg_empty_username_input),
                                Snackbar.LENGTH_SHORT
                            ).show()
                            return
                        } else if (countryName == getString(R.string.lb_select_your_country)) {
                            Snackbar.make(
                                findViewById<ConstraintLayout>(R.id.main_content),
                                getString(R.string.msg_empty_country_input),
                                Snackbar.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // Both values are saved before uploadInfo because it reads name and
                        // country back from shared preferences.
                        sharedPrefsManager.saveUserName(userName)
                        sharedPrefsManager.saveCountryName(countryName)
                        uploadInfo()
                    }

                })
                dialog.show()
            } else {
                uploadInfo()
            }
        }

    }


    private fun uploadInfo() {
        // The device id is generated once and persisted, so every later upload from this install
        // reuses it.
        var deviceId = sharedPrefsManager.getDeviceId()
        if (deviceId.isEmpty()) {
            deviceId = DeviceUtil.generateSsaid(this.application)
            sharedPrefsManager.saveDeviceId(deviceId)
            Timber.d("generate deviceId " + deviceId)
        }
        val user = User(
            deviceId = deviceId,
            name = sharedPrefsManager.getUserName(),
            time = time,
            country = sharedPrefsManager.getCountryName(),
            flag = "https://www.countryflags.io/" + sharedPrefsManager.getCountryName().substringAfterLast(
                "-"
            ) + "/flat/64.png",
            createDate = TimeUtils.getDate("yyyyMMdd HH:mm")
        )
        viewModel.uploadRecord(user)

    }


    override fun startObserve() {
        // Both loading states feed the same progress dialog, so whichever reports last decides
        // whether it is shown.
        viewModel.loadingRecordState.observe(this, Observer {
            this.showProgressDialog(it.isLoading, "Loading...")
        })
        viewModel.loadingUploadState.observe(this, Observer {
            this.showProgressDialog(it.isLoading, "Loading...")
        })
        // Each exception reaches this observer and the one further down, so it first closes the
        // progress dialog and shows the message.
        viewModel.exception.observe(this, Observer {
            showProgressDialog(false, "")
            MyDialog.showDialog(
                this,
                it, "OK"
            ) {}
        })

        // The upload result's value is not used; any emission just reloads the ranking so the new
        // record appears.
        viewModel.uploadRecordLiveData.observe(this, Observer {
            viewModel.getRecord(null)
        })
        viewModel.recordLiveData.observe(this, Observer {
            rankingAdapter.setData(it)
        })

        // Cancel closes the screen, while OK retries only the ranking fetch, not the upload.
        viewModel.exception.observe(this, Observer {
            MyDialog.showDialog(
                this,
                resources.getString(R.string.error_load_data_msg),
                getString(R.string.lb_cancel),
                getString(R.string.lb_ok),
                {
                    finish()
                },
                {
                    viewModel.getRecord(null)
                }
            )
        })


    }
}
