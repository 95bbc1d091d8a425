/*
 * Sets a RecyclerView's adapter and its fixed-size flag in one call; the flag defaults to false.
 */
package app.branorio.unlockchallenge.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setAdapterWithFixedSize(adapter: RecyclerView.Adapter<*>, hasFixedSize: Boolean = false)
{
    this.adapter = adapter
    this.setHasFixedSize(hasFixedSize)
}
