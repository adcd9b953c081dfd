package com.obdatra.xiche.util

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Links 《用户协议》 and 《隐私政策》 in the text to the agreement and the privacy policy.
 */
fun TextView.linkAgreements() {
    val links = SpannableString(text)
    for ((title, span) in listOf("《用户协议》" to TextClick(context), "《隐私政策》" to PrivacyTextClick(context))) {
        val start = links.indexOf(title)
        links.setSpan(span, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = links
    movementMethod = LinkMovementMethod.getInstance()
}
