/*
 * Reacts to a broadcast by reading a file path from its extras and asking the user, in a confirm
 * dialog, whether to open the finished download. On confirm it sends an ACTION_VIEW intent typed
 * application/pdf. From Android N on it uses a FileProvider content URI, and before that a plain
 * file URI. If no app can show a PDF, a toast says so.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;

public class MyDownloadReceiver extends BroadcastReceiver {
    private String path="";
    private String extraValue;
    private String pn;

    @Override
    public void onReceive(final Context context, Intent intent) {


       // getString yields null for an absent key, and when the intent carries no extras at all the
       // fields keep their earlier values.
       Bundle b = intent.getExtras();
        if (b != null) {
            path=b.getString("path");
            pn=b.getString("pn");
        }


        // Touching outside does not dismiss the popup, so it stays until a button is pressed; only
        // the confirm button is given an action.
        new XPopup.Builder(context).dismissOnTouchOutside(false).asConfirm("下载完毕，是否打开？", "", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                //设置intent的data和Type属性。
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                        // Without this grant the viewing app could not read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(fileUri, "application/pdf");

                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show("没有可以打开PDF的应用");
                }
            }
        }).show();

    }
}
