/*
 * Drives the login screen: it prefills the stored username, turns the agreement sentence into two
 * tappable links that open a web view, and on tap checks the fields and the agreement box before
 * showing a progress dialog and handing the username and encoded password to the presenter. The
 * presenter answers through loginSuccess or showError, and both close that dialog. A successful
 * reply is saved through the account editor, starts a location upload, posts an event bus notice
 * and closes the screen. Two back presses within two seconds call finishAll.
 */
package com.telmelor.spacethreefaculty.app.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.github.zackratos.ultimatebar.UltimateBar
import com.hjq.toast.ToastUtils
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.app.view.WebViewActivity
import com.telmelor.spacethreefaculty.lib.base.crypto.PasswordEncoder
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils
import com.telmelor.spacethreefaculty.service.location.LocationHelper
import kotlinx.android.synthetic.main.activity_login.*

import org.simple.eventbus.EventBus

class LoginActivity : MvpActivity<LoginPresenter>(), LoginView {

    override fun createView(): MvpView = this

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private var exitTime: Long = 0
    private val protocolText = "我已审慎阅读《“星河云端”服务协议》、《“星河云端”隐私权政策》，接受免除或限制责任、诉讼管辖约定等条款”。"
    private val privacyUrl = "http://docs.example/appcustom/resources/privacy_agreement.html"
    private val serviceUrl = "http://docs.example/appcustom/resources/service_agreement.html"

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a press at 10,000 ms stores 10,000; a second press at 11,500 ms gives 1,500 <
        // 2,000 and exits, while one at 12,500 ms only shows the toast again and restarts the
        // window.
        if (currentTimeMillis - exitTime < 2000) {
            finishAll()
        } else {
            ToastUtils.show("再按一次退出")
            exitTime = currentTimeMillis
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UltimateBar.newImmersionBuilder().applyNav(true).build(this).apply()
        setContentView(R.layout.activity_login)
        initLoginForm()
    }

    private fun initLoginForm() {
        setupProtocolLinks()
        // Prefills the username saved by an earlier successful login, so a returning user only has
        // to type the password.
        if (!TextUtils.isEmpty(AccountUtils.getString(context, "username"))) {
            edittext_username?.setText(AccountUtils.getString(context, "username"))
        }
        button_login.setOnClickListener {
            // Checks run in order, empty fields first and then the agreement box; either failure
            // returns before the dialog is shown, so no dialog is left open without a request
            // behind it.
            if (TextUtils.isEmpty(edittext_username?.text.toString()) || TextUtils.isEmpty(edittext_passwrod?.text.toString())) {
                ToastUtils.show("输入不能为空")
                return@setOnClickListener
            }
            if (!cb_allow_protocol.isChecked) {
                ToastUtils.show("您需要同意云帆助手用户协议才能进行下一步操作，请进行勾选")
                return@setOnClickListener
            }
            dialogUtils.show()
            // The password is encoded before it leaves the view; the reply arrives later in
            // loginSuccess or showError, which close the dialog opened just above.
            presenter.login(edittext_username?.text.toString(), PasswordEncoder.encode(edittext_passwrod?.text.toString()))
        }
    }
    fun setupProtocolLinks() {
        val spannableString = SpannableString(protocolText)

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                val intent = Intent(context,WebViewActivity::class.java)
                intent.putExtra("web_url",privacyUrl);
                intent.putExtra("web_title","隐私权政策");
                intent.putExtra("web_image","");
                startActivity(intent)
            }

            // Not calling super keeps this fixed colour and leaves out the underline that
            // ClickableSpan would otherwise draw.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#12a8bc")
            }
        }
        val serviceSpan = object:ClickableSpan(){
            override fun onClick(widget: View?) {
                val intent = Intent(context,WebViewActivity::class.java)
                intent.putExtra("web_url",serviceUrl);
                intent.putExtra("web_title","服务协议");
                intent.putExtra("web_image","");
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#12a8bc")
            }
        }

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        privacy_protocol.movementMethod = LinkMovementMethod.getInstance()

        // Offsets 6 to 19 cover the first 《…》 title and the 、 after it. Offsets 19 to 32 cover the
        // second 《…》 title, so serviceSpan opens the service text and privacySpan the
        // privacy text.
        spannableString.setSpan(serviceSpan, 6, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(privacySpan, 19, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        privacy_protocol.setText(spannableString)

    }

    override fun loginSuccess(data: String) {
        dialogUtils.dismiss()
        val map = LoginPresenter.parseLoginResponse(data)
        // parseBoolean returns false for a missing or non-"true" value, so a reply without a
        // success field falls through to the message toast.
        if (java.lang.Boolean.parseBoolean(map["success"])) {
            editor.putString("token", map["token"])
            editor.putString("username", map["username"])
            editor.putString("nickname", map["nickname"])
            // The stored password is encoded again from the field's current text rather than taken
            // from the reply.
            editor.putString("password", PasswordEncoder.encode(edittext_passwrod?.text.toString()))
            editor.putString("headUri", map["headUri"])
            // commit writes synchronously, so the values are persisted before the calls below run.
            editor.commit()
            ToastUtils.show(getString(R.string.LoginSuccess))
            LocationHelper.getInstance(applicationContext).uploadLocation()
            // Posts the string under the tag ReflushSelectTab; only subscribers registered for
            // that tag receive it.
            EventBus.getDefault().post("scuccessLogin","ReflushSelectTab")
            // 关闭软件盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard from the password field before finish so it does not stay open
            // after the screen closes.
            imm.hideSoftInputFromWindow(edittext_passwrod.getWindowToken(),0)
            finish()
        } else {
            ToastUtils.show(map["message"])
        }
    }

    /**
     * Request failure: logs the detail, closes the dialog and shows a generic network error
     * instead of the raw text.
     */
    override fun showError(error: String) {
        LogUtils.w(error)
        dialogUtils.dismiss()
        ToastUtils.show(getString(R.string.NetError))
    }


}
