/*
 * Declares a Koin module with no definitions, so it provides nothing to inject.
 */
package app.branorio.unlockchallenge.di

import org.koin.dsl.module

val databaseModule = module {
}
