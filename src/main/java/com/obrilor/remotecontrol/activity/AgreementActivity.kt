/*
 * Shows the service agreement or the privacy agreement in a scrollable text view. Callers start it
 * through startActivity with one of the two title constants. initView puts that title in the head
 * bar, then getAgreement uses the same title to pick the account-service request. The request runs
 * on an IO thread, and its agreement text is written into the view on the main thread. The
 * request's subscription is kept in mSubscriptions, and onDestroy clears it so a late response is
 * no longer delivered.
 */
package com.obrilor.remotecontrol.activity

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obrilor.remotecontrol.FunApplication
import com.obrilor.remotecontrol.R
import com.obrilor.remotecontrol.api.BaseSubscriber
import com.obrilor.remotecontrol.api.ExceptionHandle
import com.obrilor.remotecontrol.api.response.AgreementResponse
import com.obrilor.remotecontrol.api.response.BaseMessageResponse
import com.obrilor.remotecontrol.base.BaseActivity
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AgreementActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key; its value is both the head bar title and the choice of which agreement
         * to request.
         */
        const val TITLE = "title"

        const val TITLE_SERVICE_AGREEMENT = "服务协议"
        const val TITLE_PRIVACY_AGREEMENT = "隐私协议"

        /**
         * 启动服务协议或者隐私协议页面
         *@param context : context
         *@param title : 展示的协议类型
         */
        @JvmStatic
        fun startActivity(context: Context, title: String) {
            // The title is passed through unchanged, and only an exact match with
            // TITLE_SERVICE_AGREEMENT loads the service agreement.
            val intent = Intent(context, AgreementActivity::class.java)
            intent.putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_agreement

    override fun initView() {
        initHeadBar(View.VISIBLE, intent.getStringExtra(TITLE), View.GONE)
        // Lets the long agreement text scroll inside the text view.
        findViewById<AppCompatTextView>(R.id.tv_agreement).movementMethod = ScrollingMovementMethod.getInstance()
        getAgreement()

        //初始化沉浸式
        setTranslucentStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscriptions.clear()
    }

    private fun getAgreement() {
        // Each call creates a new CompositeSubscription; onDestroy clears whichever one is held
        // last.
        mSubscriptions = CompositeSubscription()
        mSubscriptions.add(
                FunApplication.getInstance().appAction.getAccountService().let {
                    // Any other title, including a missing extra, falls through to the privacy
                    // agreement.
                    if (TITLE_SERVICE_AGREEMENT == intent.getStringExtra(TITLE)){
                        it.userAgreement
                    }else{
                        it.privacyAgreement
                    }
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseSubscriber<BaseMessageResponse<AgreementResponse>>() {
                            override fun onError(e: ExceptionHandle.ResponseThrowable) {
                            }

                            override fun onCompleted() {
                            }

                            override fun onNext(t: BaseMessageResponse<AgreementResponse>?) {
                                // A null response or null data sets the view's text to null.
                                findViewById<AppCompatTextView>(R.id.tv_agreement).text = t?.data?.agreement

                            }

                        })

        )

    }

}
