/*
 * Enumerates three loading phases; each boolean property is true only for its own constant.
 */
package app.branorio.unlockchallenge.data.model

enum class LoadingState {
    INITIALIZED, LOADING, LOADED;

    val isInitialized: Boolean
        get() = this == INITIALIZED

    val isLoading: Boolean
        get() = this == LOADING

    val isLoaded: Boolean
        get() = this == LOADED
}
