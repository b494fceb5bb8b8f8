/*
 * Base for every screen: on creation it runs app-wide setup, opens the userinfo preferences,
 * registers the activity with BaseApplication, colors the system bars, creates a dialog helper and
 * subscribes to EventBus. While resumed it listens for connectivity broadcasts through
 * NetworkConnectChangedReceiver, which posts a FlagHolder back through EventBus so
 * onNetworkChangeEvent can toast when the phone is offline. A touch outside a focused EditText
 * hides the soft keyboard. onDestroy undoes the BaseApplication and EventBus registrations.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.lib.base.event.FlagHolder;
import com.telmelor.spacethreefaculty.lib.base.util.ActivityUtils;
import com.telmelor.spacethreefaculty.lib.base.util.AppInitializer;
import com.telmelor.spacethreefaculty.lib.base.util.DialogUtils;
import com.telmelor.spacethreefaculty.lib.base.util.NetworkUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    public DialogUtils dialogUtils;
    public Context context = this;
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;
    private BaseApplication application;

    private NetworkConnectChangedReceiver networkReceiver;
    private IntentFilter intentFilter;

    private void showNetworkState(boolean isConnected) {
        if (!isConnected) {
            ToastUtils.show("当前手机无网络，请检查网络");
        }
    }

    /**
     * 判断触摸点是否在当前获得焦点的EditText之外
     */
    private boolean isOutsideEditText(View view, MotionEvent event) {
        // Only a focused EditText counts; with no focus or another kind of view focused the answer
        // is false and the keyboard is left alone.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的Location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Bounds are exclusive, so a touch exactly on an edge counts as outside; for an
            // EditText at left 0, top 200, 1080 wide and 120 high, y = 250 is inside and y = 320
            // is outside.
            if (((event.getX() > left) && (event.getX() < right))
                    && ((event.getY() > top) && (event.getY() < bottom))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void addActivity() {
        application.addActivity((Activity) context);
    }

    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void finishAll() {
        application.finishAll();
    }

    public void removeActivity() {
        application.removeActivity((Activity) context);
    }

    // 点击隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, so each tap is checked once; the event is passed on either
        // way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        dialogUtils.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of everything the framework and
        // subclasses do in onCreate.
        AppInitializer.init(this, BaseApplication.getInstance());
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = preferences.edit();

        if (application == null) {
            application = (BaseApplication) getApplication();
        }
        addActivity();

        // Below Android 6.0 (API 23) the status bar is dark grey, from 6.0 on it is blue; the
        // navigation bar is black.
        com.github.zackratos.ultimatebar.UltimateBar.newColorBuilder()
                .statusColor(Color.parseColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? "#222222" : "#29A9FB"))
                .applyNav(true).navColor(Color.parseColor("#000000")).build(this).apply();

        dialogUtils = new DialogUtils(context);

        // Registered for the activity's whole life, so paused activities also receive network
        // events until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.release(this);
        // BaseApplication.removeActivity also calls finish on this activity when it is still
        // listed.
        removeActivity();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in front.
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks once on every resume, so returning to a screen while offline shows the toast
        // without waiting for a broadcast.
        showNetworkState(NetworkUtils.isConnected(context));
        if (networkReceiver == null) networkReceiver = new NetworkConnectChangedReceiver();
        if (intentFilter == null) intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(FlagHolder holder) {
        // Only a false value produces a toast; a reconnection is silent.
        showNetworkState(holder.value);
    }

}
