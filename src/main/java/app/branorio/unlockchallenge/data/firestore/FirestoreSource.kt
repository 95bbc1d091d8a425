/*
 * Declares the ranking and league operations that FirestoreImpl implements with Firestore.
 */
package app.branorio.unlockchallenge.data.firestore

import app.branorio.unlockchallenge.data.model.User
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

interface FirestoreSource {

    suspend fun getTimeRecord(lastSnapshot: DocumentSnapshot?): QuerySnapshot

    suspend fun getHotLeagues(): QuerySnapshot

    /**
     * The default body is empty, so an implementation that does not override uploadRecord uploads
     * nothing.
     */
    suspend fun uploadRecord(user: User) {

    }

}
