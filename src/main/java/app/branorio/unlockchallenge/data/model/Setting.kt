/*
 * Immutable settings record; any field left out at construction takes its default, e.g.
 * limit_interstitial_count becomes 10.
 */
package app.branorio.unlockchallenge.data.model

data class Setting(
    val advertising: Boolean = false,
    val version_code: Int = 1,
    val update_content: String = "",
    val notify_message: String = "",
    val forceUpdate: Boolean = false,
    val maintain: Boolean = false,
    val limit_interstitial_count: Int = 10
)
