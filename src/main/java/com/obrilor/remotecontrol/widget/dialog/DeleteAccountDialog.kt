/*
 * Asks the user to confirm deleting the account. The left button opens DeleteAccountResultDialog
 * and closes this dialog, while the right button only closes it. Unlike AgreementDialog, this
 * dialog does not set its button labels here.
 */
package com.obrilor.remotecontrol.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.obrilor.remotecontrol.R

class DeleteAccountDialog(context: Context) : CustomDialog(context) {
    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "删除账号提示"
        findViewById<TextView>(R.id.tv_content).text = "您确定要删除账号吗？我们会在48小时内清除您全部的数据信息，包括但不限于我的播单、我的点播等信息"
        //左边按钮初始化
        findViewById<Button>(R.id.b_left).setOnClickListener {
           // The result dialog is built from the same context and shown before this dialog is
           // dismissed.
           val dialog =  DeleteAccountResultDialog(context)
            dialog.show()
            dismiss()
        }
        //右边按钮初始化
        findViewById<Button>(R.id.b_right).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }
}
