/*
 * Koin module that binds the FirestoreSource interface to one shared FirestoreImpl instance.
 */
package app.branorio.unlockchallenge.di

import app.branorio.unlockchallenge.data.firestore.FirestoreImpl
import app.branorio.unlockchallenge.data.firestore.FirestoreSource
import org.koin.dsl.module

val localModule = module {
    single<FirestoreSource> { FirestoreImpl() }
}
