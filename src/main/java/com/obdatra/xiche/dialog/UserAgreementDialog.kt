package com.obdatra.xiche.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obdatra.xiche.R
import com.obdatra.xiche.util.linkAgreements

/**
 * The user agreement asked on first launch: its text links to the agreement and the privacy
 * policy; the listener gets 0 for "disagree" and 1 for "agree".
 */
class UserAgreementDialog : DialogFragment() {
    private var listener: ((Int) -> Unit)? = null

    fun setOnCLickListen(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_user_agreement, container, false)
        view.findViewById<TextView>(R.id.content).linkAgreements()
        view.findViewById<View>(R.id.disagree).setOnClickListener { answer(0) }
        view.findViewById<View>(R.id.agree).setOnClickListener { answer(1) }
        return view
    }

    private fun answer(type: Int) {
        dismiss()
        listener?.invoke(type)
    }
}
