/*
 * Builds and shows the app's custom modal dialogs: a one-button alert, a two-button confirm, a
 * game-result screen and a user-name and country form. Each function follows the same steps. It
 * inflates its own layout and fills in the texts. It creates a non-cancelable AlertDialog in the
 * MyDialog style and wires every button through OnSingleClickListener, so a press dismisses the
 * dialog and then runs the caller's block. It then clears the window background and shows the
 * dialog. When the context is a BaseActivity, it stores the dialog in commonAlertDialog before
 * returning it.
 */
package app.branorio.unlockchallenge.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.ui.base.BaseActivity

object MyDialog {

    fun showDialog(
        context: Context,
        message: String,
        btnOkName: String,
        btnOkBlock: () -> Unit
    ): AlertDialog {
        // The layout is inflated with no parent because setView attaches it to the dialog later.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null, false)

        val txtMessage = view.findViewById<TextView>(R.id.message_view)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)

        txtMessage.text = message
        btnOk.text = btnOkName

        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        builder.setCancelable(false)
        builder.setView(view)

        // The dialog is created before the listeners are set because each listener captures it to
        // dismiss it.
        val dialog: AlertDialog = builder.create()
        btnOk.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Dismissing first means any dialog or screen the block opens appears after this
                // one is gone.
                dialog.dismiss()
                btnOkBlock()
            }
        })

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // Each call overwrites this field, so it holds only the most recently shown dialog. Other
        // Context types are not tracked at all.
        if(context is BaseActivity)
            context.commonAlertDialog = dialog
        return dialog
    }

    /**
     * The confirm variant has two buttons, and each button runs only its own block after
     * dismissing.
     */
    fun showDialog(
        context: Context,
        message: String,
        btnLeftName: String,
        btnRightName: String,
        btnLeftBlock: () -> Unit,
        btnRightBlock: () -> Unit
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false)

        val txtMessage = view.findViewById<TextView>(R.id.message_view)
        val btnLeft = view.findViewById<Button>(R.id.btn_left)
        val btnRight = view.findViewById<Button>(R.id.btn_right)


        txtMessage.text = message
        btnLeft.text = btnLeftName
        btnRight.text = btnRightName;

        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        builder.setCancelable(false)
        builder.setView(view)

        val dialog: AlertDialog = builder.create()
        btnLeft.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnLeftBlock()
            }
        })

        btnRight.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnRightBlock()
            }
        })

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        if(context is BaseActivity)
            context.commonAlertDialog = dialog
        return dialog
    }

    /**
     * The results array must hold at least three entries, shown in order in the three result
     * views. With fewer entries, indexing throws ArrayIndexOutOfBoundsException. The close control
     * is an ImageView, but it behaves like the buttons.
     */
    fun showDialogCongratulation(
        context: Context,
        results: Array<String>,
        btnRankingBlock: () -> Unit,
        btnNewGameBlock: () -> Unit, btnCloseBlock: () -> Unit
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_congratulation, null, false)
        val btnRanking = view.findViewById<Button>(R.id.btnRanking)
        val btnNewGame = view.findViewById<Button>(R.id.btnNewGame)
        val txtResults0 = view.findViewById<TextView>(R.id.txtResults0)
        val txtResults1 = view.findViewById<TextView>(R.id.txtResults1)
        val txtResults2 = view.findViewById<TextView>(R.id.txtResults2)
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)


        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        builder.setCancelable(false)
        builder.setView(view)
        val dialog = builder.create()
        txtResults0.text = results[0]
        txtResults1.text = results[1]
        txtResults2.text = results[2]

        btnRanking.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnRankingBlock()
            }
        })

        btnNewGame.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnNewGameBlock()
            }
        })

        btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnCloseBlock()
            }
        })
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        if(context is BaseActivity)
            context.commonAlertDialog = dialog
        return dialog
    }

    /**
     * This form overwrites data[0] in the caller's array with the placeholder label and shows the
     * whole array in the spinner. On upload, it hands the callback the selected entry and the
     * typed name.
     */
    fun showInputUserInfo(context: Context, data: Array<String>, callback: OnCountrySelect): AlertDialog {
        // The index starts at 0, which is the placeholder, so an upload with no choice made sends
        // the placeholder text.
        var indexOfCountry = 0
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input_user_info, null, false)
        val btnUpload = view.findViewById<Button>(R.id.btnUpload)
        val edtUserName = view.findViewById<EditText>(R.id.edtUserName)
        val spinner = view.findViewById<Spinner>(R.id.spinner)


        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        builder.setCancelable(false)
        builder.setView(view)
        val dialog = builder.create()
        // Upload performs no checks, so an empty name or the placeholder country is passed to the
        // callback unchanged.
        btnUpload.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                if(callback != null)
                    callback.onUploadInfo(data[indexOfCountry], edtUserName.text.toString())
                dialog.dismiss()
            }
        })

        // First entry is the "select your country" placeholder
        data[0] = context.getString(R.string.lb_select_your_country);

        // Initializing an ArrayAdapter
        val spinnerArrayAdapter = ArrayAdapter<String>(
            context,
            R.layout.spinner_item_selected,
            data
        )
        // The selected row and the dropdown rows use separate layouts.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner.adapter = spinnerArrayAdapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View,
                position: Int, id: Long
            ) {
                // Picking the third row sets the index to 2, so the upload sends data[2].
                indexOfCountry = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        if(context is BaseActivity)
            context.commonAlertDialog = dialog
        return dialog
    }

    /**
     * The input form reports its result through this callback: the country label and the user name
     * as typed.
     */
    interface OnCountrySelect{
        fun onUploadInfo(countryName: String, userName: String)
    }

}
