/*
 * Reads and writes ranking data in Firestore: it pages the ranking collection twenty documents at
 * a time, ordered by time descending, reads the whole hot_leagues collection, and stores a User
 * under its device id. Each call suspends on await until its Firestore task finishes.
 */
package app.branorio.unlockchallenge.data.firestore

import app.branorio.unlockchallenge.data.model.User
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class FirestoreImpl : FirestoreSource {

    private var firestore = FirebaseFirestore.getInstance()

    override suspend fun getTimeRecord(lastSnapshot: DocumentSnapshot?): QuerySnapshot {
        // A non-null lastSnapshot continues after that document for the next page; null starts
        // again from the first page.
        return if (lastSnapshot != null)
            firestore.collection("ranking")
                .orderBy("time", Query.Direction.DESCENDING)
                .startAfter(lastSnapshot)
                .limit(20)
                .get()
                .await()
        else firestore.collection("ranking")
            .orderBy("time", Query.Direction.DESCENDING)
            .limit(20)
            .get()
            .await()
    }

    override suspend fun getHotLeagues(): QuerySnapshot {
        return firestore.collection("hot_leagues")
            .get()
            .await()
    }


    override suspend fun uploadRecord(user: User) {
        // A user with a null deviceId is not uploaded; set replaces any existing ranking document
        // that has the same id.
        user.deviceId?.let {
            firestore.collection("ranking")
                .document(it)
                .set(user)
                .await()
        }
    }

}
