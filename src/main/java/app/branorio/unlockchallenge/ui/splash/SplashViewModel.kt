/*
 * Loads the app setting from the Firestore "setting" collection and exposes it to the splash
 * screen through LiveData. getSetting marks loadingState LOADING on the main dispatcher, awaits
 * the collection read on the IO dispatcher, and passes the snapshot to executeResponse with a
 * success and a failure callback before marking LOADED.
 */
package app.branorio.unlockchallenge.ui.splash

import androidx.lifecycle.MutableLiveData
import app.branorio.unlockchallenge.data.model.LoadingState
import app.branorio.unlockchallenge.data.model.Setting
import app.branorio.unlockchallenge.extensions.executeResponse
import app.branorio.unlockchallenge.ui.base.BaseViewModel
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class SplashViewModel : BaseViewModel() {

    var settingLiveData: MutableLiveData<Setting> = MutableLiveData()
    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()


    fun getSetting() {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.setValue(LoadingState.LOADING)
            }

            val result = withContext(Dispatchers.IO) {
                // await suspends until the query task completes; a failed task throws here, so the
                // remaining steps of this block do not run.
                firestore.collection("setting").get().await()
            }
            executeResponse(result, {
                if (result != null) {
                    // The last document in the collection wins
                    var setting: Setting? = null
                    for (document in result) {
                        setting = document.toObject(Setting::class.java)
                    }
                    // An empty collection leaves setting null, and null is what gets posted.
                    settingLiveData.postValue(setting)
                } else {
                    errorMsg.setValue("Error occurred")
                }
            }, {
                errorMsg.setValue(result.toString())
            })
            // Set once executeResponse returns, whichever of its callbacks ran.
            withContext(Dispatchers.Main) {
                loadingState.setValue(LoadingState.LOADED)

            }

        }
    }
}
