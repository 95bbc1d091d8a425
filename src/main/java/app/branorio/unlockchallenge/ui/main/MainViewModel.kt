/*
 * Holds LiveData for a generated answer list, hints built from an answer list, and the loading
 * state of a ranking upload. Generation runs on the IO dispatcher and publishes with postValue. An
 * upload sets LOADING, writes the user to Firestore and awaits it, then sets LOADED.
 */
package app.branorio.unlockchallenge.ui.main

import androidx.lifecycle.MutableLiveData
import app.branorio.unlockchallenge.data.QAGenerator
import app.branorio.unlockchallenge.data.model.LoadingState
import app.branorio.unlockchallenge.data.model.User
import app.branorio.unlockchallenge.ui.base.BaseViewModel
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class MainViewModel : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    var answers: MutableLiveData<ArrayList<Int>> = MutableLiveData()
    private var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    var hints: MutableLiveData<HashMap<Int, HashMap<Int, ArrayList<Int>>>> = MutableLiveData()
    val loadingState = MutableLiveData<LoadingState>()

    fun getHints(answers: ArrayList<Int>) {
        launch {
            withContext(Dispatchers.IO) {
                val hintMap = QAGenerator().generateHints(answers)
                // postValue is needed because this block runs off the main thread, where setting
                // value directly would throw.
                hints.postValue(hintMap)
            }
        }
    }

    fun getAnswer() {
        launch {
            withContext(Dispatchers.IO) {
                val answerList = QAGenerator().generateAnswer()
                answers.postValue(answerList)
            }
        }
    }

    fun uploadRecord(user: User) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {
                // Records without a device id are not uploaded
                user.deviceId?.let {
                    // document() with no id makes Firestore generate a fresh one, so each upload
                    // adds a new ranking entry instead of overwriting an old one.
                    firestore.collection("ranking")
                        .document()
                        .set(user).await()
                }
            }
            // This step also runs when deviceId is null and nothing was written, so observers see
            // LOADED either way.
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
