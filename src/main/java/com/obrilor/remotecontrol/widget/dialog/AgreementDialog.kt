/*
 * Asks for consent to the service and privacy agreements in a dialog that cannot be cancelled. Its
 * body text has two clickable spans, and each opens AgreementActivity with the matching title. The
 * left button only closes the dialog. The right button records consent in AppPrefs and then closes
 * it. Since onCreate turns off back presses and outside touches, the two buttons are the only way
 * out.
 */
package com.obrilor.remotecontrol.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import com.obrilor.remotecontrol.R
import com.obrilor.remotecontrol.activity.AgreementActivity
import com.obrilor.remotecontrol.span.LinkSpanUtil
import com.obrilor.remotecontrol.util.AppPrefs

class AgreementDialog(context: Context) : CustomDialog(context) {
    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "服务信息和隐私政策"
        //左边按钮初始化
        findViewById<Button>(R.id.b_left).text = "暂不授权"
        //右边按钮初始化
        findViewById<Button>(R.id.b_right).text = "同意"

        // Declining writes no consent flag, so only the right button records agreement.
        findViewById<Button>(R.id.b_left).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.b_right).setOnClickListener {
            AppPrefs.saveHasAgreedAgreement(true)
            dismiss()
        }

        val spanString = SpannableString("请您务必谨慎阅读，充分理解《服务协议》、《隐私协议》等各个条款，我们会收集您的操作日志，设备信息等，但此信息不会关联到您个人，如您同意，请点击“同意”按钮。")
        // Offsets index into spanString: 13 is the opening 《 of 《服务协议》 and 19 is the 、 just after
        // its closing 》. Editing the sentence shifts these positions.
        LinkSpanUtil.setClickableSpan(
                text = spanString,
                start = 13,
                end = 19,
                textColor = context.resources.getColor(R.color.text_link_agreement_color),
                backgroundColor = context.resources.getColor(R.color.white)
        ) {
            AgreementActivity.startActivity(context, AgreementActivity.TITLE_SERVICE_AGREEMENT)
        }

        // Likewise 20 is the 《 of 《隐私协议》 and 26 is the character right after its 》.
        LinkSpanUtil.setClickableSpan(
                text = spanString,
                start = 20,
                end = 26,
                textColor = context.resources.getColor(R.color.text_link_agreement_color),
                backgroundColor = context.resources.getColor(R.color.white)
        ) {
            AgreementActivity.startActivity(context, AgreementActivity.TITLE_PRIVACY_AGREEMENT)
        }
        findViewById<TextView>(R.id.tv_content).text = spanString
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
