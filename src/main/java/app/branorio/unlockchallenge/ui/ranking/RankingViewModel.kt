/*
 * Writes a user's record to the Firestore "ranking" collection and reads that collection back in
 * pages of up to 100 documents ordered by "time" ascending. Each operation sets its own
 * LoadingState LiveData to LOADING on the main thread, runs the Firestore call on the IO
 * dispatcher while suspending on it with await, then sets LOADED. An upload ends by emitting null
 * to uploadRecordLiveData, and a page load posts a list of users to recordLiveData. Paging is
 * driven by the caller passing the last snapshot of the previous page.
 */
package app.branorio.unlockchallenge.ui.ranking

import androidx.lifecycle.MutableLiveData
import app.branorio.unlockchallenge.data.model.LoadingState
import app.branorio.unlockchallenge.data.model.User
import app.branorio.unlockchallenge.extensions.executeResponse
import app.branorio.unlockchallenge.ui.base.BaseViewModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class RankingViewModel : BaseViewModel() {
    val errorMsg = MutableLiveData<String>()

    var uploadRecordLiveData = MutableLiveData<Any>()

    private var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    val loadingUploadState = MutableLiveData<LoadingState>()
    val loadingRecordState = MutableLiveData<LoadingState>()

    /**
     * Each fetch posts only the page it just read, so joining pages together is left to the
     * observer.
     */
    val recordLiveData = MutableLiveData<ArrayList<User>>()

    /**
     * 上传最新一条数据到排行榜
     * @param user 用户记录
     */
    fun uploadRecord(user: User) {
        launch {
            withContext(Dispatchers.Main) {
                loadingUploadState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {

                // A record without deviceId is not written, yet the flow still sets LOADED and
                // emits, so observers cannot tell a skipped upload from a stored one.
                if (user.deviceId == null) {
                    return@withContext null
                }

                // document() with no id gets a generated id, so each upload adds a new entry
                // instead of overwriting an earlier one.
                firestore.collection("ranking")
                    .document()
                    .set(user)
                    .await()
            }
            withContext(Dispatchers.Main) {
                loadingUploadState.value = LoadingState.LOADED
            }

            withContext(Dispatchers.Main) {
                // The null carries no data; the emission itself signals that the upload step
                // finished.
                uploadRecordLiveData.postValue(null)
            }
        }
    }

    /**
     * 获取排行榜数据
     * @param lastSnapshot 最后一条数据
     */
    fun getRecord(lastSnapshot: DocumentSnapshot? = null) {
        launch {
            withContext(Dispatchers.Main) {
                loadingRecordState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {

                // startAfter resumes right after the given document in the same ordering, so
                // passing the 100th document of page one yields documents 101 to 200.
                val response = if (lastSnapshot != null) {
                    firestore.collection("ranking")
                        .orderBy("time", Query.Direction.ASCENDING)
                        .startAfter(lastSnapshot)
                        .limit(100)
                        .get().await()
                } else {
                    firestore.collection("ranking")
                        .orderBy("time", Query.Direction.ASCENDING)
                        .limit(100)
                        .get().await()
                }


                executeResponse(response, successBlock = {
                    val data: ArrayList<User> = arrayListOf()

                    if (!response.isEmpty) {
                        val lastDocument = response.last()

                        for (document in response) {
                            try {
                                // A document that fails to map to User is logged and skipped, so a
                                // page can hold fewer than 100 users.
                                val user = document.toObject(User::class.java)
                                data.add(user)
                            } catch (e: Exception) {
                                Timber.e(e)
                            }

                        }
                    }

                    recordLiveData.postValue(data)


                }, errorBlock = {

                })

            }

            withContext(Dispatchers.Main) {
                loadingRecordState.value = LoadingState.LOADED
            }
        }
    }
}
