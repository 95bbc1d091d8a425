/*
 * Shows and dismisses a modal progress dialog built from an inflated layout. show sets the
 * optional title, tints the spinner and text, and stores the new Dialog in the dialog field before
 * showing it. hide reads that same field, so it only affects the dialog from the latest show call.
 * setColorFilter picks the tinting API by platform level.
 */
package app.branorio.unlockchallenge.utils

import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.branorio.unlockchallenge.R

class CustomProgressbar {

    /**
     * Holds the dialog from the latest show call and stays null until show runs.
     */
    var dialog: Dialog? = null

    /**
     * JvmOverloads also generates a show(Context) overload for Java callers, with the title left
     * null.
     */
    @JvmOverloads
    fun show(context: Context, title: CharSequence? = null): Dialog {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = inflater.inflate(R.layout.progress_bar, null)
        // A null title keeps whatever text the layout defines.
        if (title != null) v.findViewById<TextView>(R.id.cp_title).text = title

        v.findViewById<ConstraintLayout>(R.id.cp_bg_view)
            .setBackgroundColor(Color.parseColor("#60000000"))
        v.findViewById<CardView>(R.id.cp_cardview)
            .setCardBackgroundColor(Color.parseColor("#70000000"))

        val progressDrawable =
            v.findViewById<ProgressBar>(R.id.cp_pbar).getIndeterminateDrawable()
        setColorFilter(
            progressDrawable,
            ResourcesCompat.getColor(context.resources, R.color.windowBackground, null)
        )
        v.findViewById<TextView>(R.id.cp_title).setTextColor(Color.WHITE)

        dialog = Dialog(context, R.style.CustomProgressBarTheme).apply {
            setContentView(v)
        }
        dialog!!.show()
        return dialog!!
    }


    fun hide() {
        // Dismisses only when a dialog exists and is on screen.
        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
    }

    fun setColorFilter(drawable: Drawable, color: Int) {
        // BlendModeColorFilter needs API 29; older levels use the deprecated PorterDuff overload
        // with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= 29) {
            drawable.colorFilter =
                BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
