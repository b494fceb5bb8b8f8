/*
 * Splash screen that opens MainActivity two seconds after start, but only once the user has
 * accepted the service and privacy terms. Acceptance is stored as the isPrivate flag in the
 * spaceThreeFaculty preferences. While that flag is unset, a modal dialog linking to both
 * documents is shown first, and refusing closes this screen. One Timer and TimerTask, created in
 * onCreate, serve both paths and are cancelled in onDestroy.
 */
package com.telmelor.spacethreefaculty.app.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.view.WebViewActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.ConfirmPopupViewUtil;
import com.telmelor.spacethreefaculty.lib.base.util.SpHelper;
import com.lxj.xpopup.XPopup;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {


    private Timer timer;
    private TimerTask timerTask;
    private SpHelper spHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //沉浸式显示状态栏
        com.github.zackratos.ultimatebar.UltimateBar.newImmersionBuilder()
                .applyNav(true)
                .build(this)
                .apply();
        // Captured by the TimerTask below, which runs on the Timer's own background thread rather
        // than the main thread.
        Intent intent = new Intent(context, MainActivity.class);
        timer = new Timer();

        // A TimerTask may be scheduled only once; a second schedule call on the same task throws
        // IllegalStateException.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        };

        spHelper = new SpHelper("spaceThreeFaculty");

       // On first launch the read falls back to the false default and the dialog is shown. After
       // acceptance the stored true skips the dialog and starts the timer directly.
       if(spHelper.getBoolean("isPrivate", false)){
           timer.schedule(timerTask,2000);
        } else {
           showAgreementDialog();
        }
    }

    private void showAgreementDialog(){
        SpannableString ss = new SpannableString("我已审慎阅读《“星海云图”服务协议》、《“星海云图”隐私权政策》，接受免除或限制责任、诉讼管辖约定等条款”");
        //《服务协议》为 6~18，《隐私权政策》为 19~32
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url","http://app.example/appcustom/resources/service_agreement.html");
                intent.putExtra("web_title","服务协议");
                intent.putExtra("web_image","");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#12a8bc"));
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url","http://app.example/appcustom/resources/privacy_agreement.html");
                intent.putExtra("web_title","隐私权政策");
                intent.putExtra("web_image","");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#12a8bc"));
            }
        };
            // setSpan's end index is exclusive, so each link covers characters from start up to
            // end minus one. INCLUSIVE_INCLUSIVE only matters if text is later inserted at the
            // span edges.
            ss.setSpan(serviceSpan, 6,18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(privacySpan,19,32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ConfirmPopupViewUtil confirmPopupView = new ConfirmPopupViewUtil(this);
        confirmPopupView.setTitle("提示");
        confirmPopupView.setListeners(new com.lxj.xpopup.interfaces.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The flag is saved before the timer starts, so acceptance persists even if the
                // screen is closed during the two-second wait.
                spHelper.putBoolean("isPrivate", true);
                timer.schedule(timerTask,2000);
            }
        }, new com.lxj.xpopup.interfaces.OnCancelListener() {
            @Override
            public void onCancel() {
                // Only this screen is finished, and the timer was never scheduled on this path, so
                // MainActivity does not open.
                finish();
            }
        });

        confirmPopupView.setContent(ss);
        confirmPopupView.setConfirmText("同意");
        confirmPopupView.setCancelText("不同意并退出APP");

        // Back and outside taps are disabled, so the dialog closes only through its two buttons.
        new XPopup.Builder(this)
                .dismissOnBackPressed(Boolean.FALSE)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(confirmPopupView)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a still-pending task, so leaving within the two seconds does not launch
        // MainActivity afterwards. It has no effect if the task already ran or was never
        // scheduled.
        timer.cancel();
        timer=null;
    }
}
