/*
 * Koin module that supplies one SharedPrefsManager built from the context that Koin was given
 * through androidContext.
 */
package app.branorio.unlockchallenge.di

import app.branorio.unlockchallenge.utils.SharedPrefsManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val storageModule = module {
    single { SharedPrefsManager(androidContext()) }

}
