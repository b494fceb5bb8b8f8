/*
 * Lets the user edit their nickname: the title bar's back action closes the screen, and its right
 * action sends the entered text with the stored token and username through IndexRepository. A
 * successful reply stores the new nickname through the account editor, masked when it matches a
 * long enough username, and closes the screen. An empty entry, a failed reply or an error only
 * shows a toast.
 */
package com.telmelor.spacethreefaculty.app.mine

import android.os.Bundle

import com.hjq.toast.ToastUtils
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.app.index.IndexRepository
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils
import kotlinx.android.synthetic.main.activity_change_nick.*

import rx.Subscriber

class ChangeNickArctivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_nick)
        initView()
    }

    private fun initView(){
        changenickname_title.setOnBackClickListener { finish() }
        changenickname_title.setOnRightClickListener { changeNickName() }
    }

    private fun changeNickName(){
        // Only the empty string is rejected; text made only of whitespace still goes to the
        // request.
        if (changenickname_ed.text.toString().length>0) {
            IndexRepository.getInstance()
                    .updateNickname(changenickname_ed.text.toString(),
                            AccountUtils.getToken(context), AccountUtils.getUserName(context), object : Subscriber<String>() {
                        override fun onCompleted() {

                        }

                        override fun onNext(data: String) {
                            // Success is found by the exact substring success":true in the raw
                            // reply, so a reply with a space after the colon counts as a failure.
                            var ifsuccess = data.contains("success\":true")
                            if (ifsuccess) {
                                // A nickname equal to the username is stored masked as the Me tab
                                // shows it, when the username is long enough to mask.
                                if (changenickname_ed?.text.toString() != AccountUtils.getString(context, "username") || changenickname_ed.text.length < 8) {
                                    editor.putString("nickname", changenickname_ed?.text.toString())
                                } else {
                                    var changestart = changenickname_ed.text.toString()
                                    // Length is at least 8 here, so substring(3, 8) always yields
                                    // five characters; replace then swaps every occurrence of them
                                    // for four asterisks, e.g. 13812345678 becomes 138****678.
                                    var changemiddle = changestart.substring(3, 8)
                                    var changeend = changenickname_ed.text.toString().replace(changemiddle, "****")
                                    editor.putString("nickname", changeend)
                                }
                                editor.commit()
                                ToastUtils.show("修改成功")
                                finish()
                            } else {
                                ToastUtils.show("修改失败")
                            }
                        }

                        // Errors leave the stored nickname unchanged and keep the screen open for
                        // another attempt.
                        override fun onError(e: Throwable) {
                            ToastUtils.show("修改失败")
                        }

                    })
        } else {
            ToastUtils.show("昵称不能为空")
        }
    }

}
