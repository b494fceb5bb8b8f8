/*
 * Shows one patent's details from the values passed in the launching intent: a header with
 * applicant, publication date, number and colored status chips, five tab pages in a fragment pager
 * kept in step with a tab strip, and a panel of compared images filled from a picture request.
 * onCreate must read the extras first, then build the tab data, the views and the pager, and only
 * then request images, because each step uses fields set by the one before and the image reply
 * writes into the pager's third fragment. onResume asks the presenter for the patent each time the
 * screen returns, and onLoadSuccess uses the reply to set the title and the favorite toggle. The
 * PDF button either sends the file by email through the presenter or downloads it on a worker
 * thread, which shares its byte counters with a main-thread handler that draws progress.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.telmelor.cstd.app.cstd.patent.patentdetials.detailsspecification.DetailsSpecificationFragment;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.SelectCollectionFolderActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsclaims.DetailsClaimsFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsdigest.DetailsDigestFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsfamilies.DetailsFamiliesFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.DetailsImageFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.bean.DetailImageBean;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.PatentDetailExtra;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.TabEntity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.receiver.MyDownloadReceiver;
import com.telmelor.spacethreefaculty.common.loader.PopupImageLoader;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;
import com.telmelor.spacethreefaculty.lib.base.util.AppInitializer;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;
import com.telmelor.spacethreefaculty.lib.base.widget.NumberProgressBar;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class PatentDetailsActivity extends MvpActivity<PatentDetailPresenter> implements PatentDetailView {
    /**
     * The activity itself, used as the Context for intents, popups, image loading and the account
     * token and secret-key lookups.
     */
    private Context context = this;
    private String patentNumber = "";
    private String publicationDate = "";
    private String title = "";
    private String status = "";
    private String applicant = "";
    private String publishYear = "";
    /**
     * Holds the "pnc" extra as passed; countryCode is the same text with every double quote
     * removed, so a value such as "\"CN\"" becomes CN before the PDF button check in initViews.
     */
    private String rawCountryCode = "";
    private String pdfUrl = "";
    private String countryCode = "";//专利国家

    private FragmentManager fragmentManager;
    /**
     * Set in initViewPager; loadComparedImages reads its third item when the image reply arrives,
     * so the pager must be built before the request is made.
     */
    private DetailsPagerAdapter pagerAdapter = null;
    /**
     * Stays null until the first image reply is handled; showComparedImage treats null the same as
     * an empty image list.
     */
    private ComparedImageAdapter comparedImageAdapter = null;
    private ViewPager detailsViewPager;
    private ViewPager comparedImageViewPager;
    private ToggleButton collectionToggle;
    private CommonTabLayout tabLayout;
    private Button pdfButton;
    private boolean isFavorite;
    private NumberProgressBar downloadProgressBar;
    /**
     * Written by the download thread after every buffer and read by ProgressHandler on the main
     * thread; it holds the bytes written so far in the current download.
     */
    private long downloadedBytes;
    /**
     * Content length reported by the connection, or pdfSize when the server reports none; zero or
     * less makes the handler show 0%.
     */
    private long totalBytes;
    private TextView downloadTitle;

    private InputStream is;
    private OutputStream out;
    private URLConnection conn;
    /**
     * Pattern 0.00 gives two decimals for the megabyte labels, for example 1572864 bytes is 1.5 MB
     * and prints as 1.50.
     */
    private DecimalFormat decimalFormat;
    /**
     * The download popup; both its cancel button and the handler, once progress reaches 100,
     * dismiss it.
     */
    private BasePopupView downloadPopup;
    private TitleLayout titleLayout;
    private List<Fragment> fragments;
    /**
     * The "pdfSize" extra, used as the total only when the connection's content length is zero or
     * unknown (-1).
     */
    private long pdfSize;
    /**
     * Holds the activity only weakly, so queued progress messages do not keep a finished screen in
     * memory. Every message, whatever its what value, is handled the same way: it reads the shared
     * byte counters and redraws the bar. Messages that arrive once the screen is gone are dropped.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<PatentDetailsActivity> weakReference;

        public ProgressHandler(PatentDetailsActivity activity) {
            weakReference = new WeakReference<PatentDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PatentDetailsActivity activity = weakReference.get();
            if (activity == null || activity.isDestroyed()) return;
            int progress;
            if (activity.totalBytes > 0) {
                // Multiplying before dividing keeps whole-number accuracy: 512000 of 2048000 bytes
                // gives 51200000 / 2048000 = 25, where dividing first would give 0.
                progress = (int) (activity.downloadedBytes * 100 / activity.totalBytes);
            } else
                progress = 0;
            activity.downloadProgressBar.setProgress(progress);
            // Dismissal happens on the first message at or above 100, so the popup closes by
            // itself once the bytes written reach the total.
            if (progress >= 100) activity.downloadPopup.dismiss();
            // Both counts are shown in megabytes, e.g. 1048576 of 3145728 bytes gives
            // "1.00M/3.00M".
            activity.downloadTitle.setText(activity.decimalFormat.format(activity.downloadedBytes / 1024f / 1024f) + "M/" + activity.decimalFormat.format(activity.totalBytes / 1024f / 1024f) + "M");

        }
    }

    /**
     * Created in onCreate on the main thread with the no-argument Handler constructor, so its
     * messages run on the main looper where the bar and title may be touched.
     */
    private ProgressHandler progressHandler;

    /**
     * Kept in a field so onSendPdfSuccess can close it, because the popup is built not to close
     * itself on confirm.
     */
    private InputConfirmPopupView emailPopup;
    /**
     * Shows the compared-image page counter, such as 2/5.
     */
    private TextView pageIndexText;//对图以及图片切换控件TextView
    /**
     * The label that opens and closes comparedImageRoot, switching between 对图 and 关闭.
     */
    private TextView switchText;
    private LinearLayout comparedImageRoot;


    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public void onLoadError(String msg) {
    }

    @Override
    public void onLoadSuccess(String msg) {
        LogUtils.v(msg);
        // The presenter turns the raw reply into a PatentDetailExtra whose attributes map is keyed
        // by short field names.
        PatentDetailExtra extra = presenter.parseDetail(msg);

        // Detail fields are applied only when the parsed extra's success flag parses as true and it
        // holds a patent; a reply that cannot be parsed is ignored.
        if (extra != null && Boolean.parseBoolean(extra.getSuccess()) && extra.getAttributes() != null) {
            imageUrl=extra.getAttributes().get("image");
            abstractText=extra.getAttributes().get("abo");
            inventor=extra.getAttributes().get("in");
            LogUtils.v(extra.getAttributes().get("tio"));
            titleView.setText(extra.getAttributes().get("tio"));
            // Boolean.parseBoolean makes anything other than "true" in the favorited attribute,
            // ignoring case, leave the toggle unchecked.
            collectionToggle.setChecked(Boolean.parseBoolean(extra.getAttributes().get("favorited")));
            // Each successful reply installs a new listener in place of the old one. ToggleButton
            // flips its checked state before onClick runs, so unchecked here means the patent was
            // a favorite and the tap asks to remove it, while checked means it was not.
            collectionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToggleButton button = (ToggleButton) view;
                    if (!button.isChecked()) {
                        cancelCollection();

                    } else {
                        // Favoriting is finished in the folder screen, so the toggle is put back
                        // to unchecked here; onResume reloads the patent on return and the reply
                        // then sets the real state from "favorited".
                        openCollectionFolder();
                        button.setChecked(false);
                    }
                }
            });

        } else if (extra != null)
            ToastUtils.show(extra.getMessage());
    }

    @Override
    public void onSendPdfError(String msg) {
        ToastUtils.show("发送失败");
    }

    @Override
    public void onSendPdfSuccess(String msg) {
        LogUtils.v(msg);
        // A plain substring test on the raw reply: it matches only when success":true appears with
        // no space after the colon. On a match the toast says the PDF was sent to the user's
        // mailbox and the email popup is closed.
        if (msg.contains("success\":true")) {
            ToastUtils.show("我们已将pdf文件发送至您的邮箱，请注意查收");
            emailPopup.dismiss();
        } else {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public void onCancelCollectSuccess(String msg) {
        // The reply's success field goes through Boolean.parseBoolean, so only the text "true"
        // counts as cancelled.
        boolean cancelled = Boolean.parseBoolean(PatentDetailPresenter.parseSuccess(msg));
        // On success both isFavorite and the toggle go to false; on failure the toggle, which the
        // click had already unchecked, is set back to checked so it still shows the patent as a
        // favorite.
        if (cancelled) {
            ToastUtils.show("取消成功");
            isFavorite = false;
            collectionToggle.setChecked(false);
        } else {
            collectionToggle.setChecked(true);
            ToastUtils.show("取消失败");
        }
    }

    @Override
    public void onCancelCollectError(String msg) {
        ToastUtils.show("取消失败");
    }

    private void openCollectionFolder() {

        // The folder picker receives only the patent number under "pn".
        Intent intent = new Intent(context, SelectCollectionFolderActivity.class);
        intent.putExtra("pn", patentNumber);
        startActivity(intent);
    }

    private void cancelCollection() {
        // The outcome comes back through onCancelCollectSuccess or onCancelCollectError.
        presenter.cancelCollectPatent(patentNumber, AccountUtils.getToken(context), AccountUtils.getSecretKey(context));
    }

    /**
     * Carries the saved file's absolute path under "path" and the patent number under "pn"; the
     * action matches the IntentFilter used when MyDownloadReceiver is registered at download
     * start, so that receiver gets it.
     */
    private void sendDownloadBroadcast(File downloadpdf) {
        Intent intent = new Intent();
        intent.setAction("com.incoshare.incopat");
        Bundle bundle = new Bundle();
        bundle.putString("path", downloadpdf.getAbsolutePath());
        bundle.putString("pn", patentNumber);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private MyDownloadReceiver downloadReceiver = null;
    /**
     * The current download worker; the cancel button and onDestroy interrupt it and clear the
     * field.
     */
    private Thread downThread;

    private TextView titleView;//专利标题
    private String imageUrl="";//专利首图链接
    private String abstractText="";//专利概要
    private String inventor="";//专利发明人
    private String applicationNumber="";
    /**
     * Reads applicant, publicationDate, patentNumber, status and countryCode, and hands
     * tabEntities to the tab strip, so readIntentExtras and initTabData must already have run.
     */
    private void initViews() {

        //    << 加载对图 》》
        comparedImageRoot = findViewById(R.id.comparedimg_root);
        comparedImageViewPager = findViewById(R.id.comparedimg_viewpager);
        pageIndexText = findViewById(R.id.viewpafer_index_tv);
        switchText = findViewById(R.id.comparedimg_switch);

        tabLayout = (CommonTabLayout) findViewById(R.id.details_commontablayout);

        // tabEntities is filled by initTabData; its five entries give five tabs.
        tabLayout.setTabData(tabEntities);

        //返回上一级界面
        titleLayout = (TitleLayout) findViewById(R.id.patent_details_titlelayout);
        titleLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //申请人
        TextView tv = findViewById(R.id.details_ap_op);
        tv.setText(applicant);
        //专利标题
        titleView = findViewById(R.id.details_tio);

        //专利公开日
        tv = findViewById(R.id.details_pd);
        tv.setText(publicationDate);

        //专利号
        tv = findViewById(R.id.details_pn);
        tv.setText(patentNumber);

        //专利状态
        FlowLayoutnormal flowLayout = (FlowLayoutnormal) findViewById(R.id.details_status);
        flowLayout.setHorizontalSpacing(11);
        flowLayout.setVerticalSpacing(4);
        TextView textView;
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // All chips share this one LayoutParams with a 5-pixel right margin and wrap-content size.
        statusParams.setMargins(0, 0, 5, 0);
        // status is comma separated and each part becomes one white-text chip: valid (有效) green,
        // lapsed (失效) gray, pending (审中) yellow, any other text blue. For "有效,审中" this adds a
        // green then a yellow chip; an empty part such as the middle of "有效,,失效" adds a hidden
        // view.
        if (status.length() > 0) {
            String[] statuses = status.split(",");

            for (int i = 0; i < statuses.length; i++) {
                textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setLayoutParams(statusParams);
                textView.setTextSize(11f);
                if (statuses[i].equals("有效")) {
                    textView.setText("有效");
                    textView.setBackgroundResource(R.drawable.status_green);
                } else if (statuses[i].equals("失效")) {
                    textView.setText("失效");
                    textView.setBackgroundResource(R.drawable.status_gary);
                } else if (statuses[i].equals("审中")) {
                    textView.setText("审中");
                    textView.setBackgroundResource(R.drawable.status_yellow);
                } else if (statuses[i].equals("")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(statuses[i]);
                    textView.setBackgroundResource(R.drawable.status_blue);
                }
                flowLayout.addView(textView);
            }
        } else {
            // An empty status adds a single hidden chip, so the flow layout shows nothing.
            textView = new TextView(context);
            textView.setLayoutParams(statusParams);
            textView.setTextSize(11f);
            textView.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.status_blue);
            textView.setTextColor(Color.parseColor("#ffffff"));
            flowLayout.addView(textView);
        }


        detailsViewPager = (ViewPager) findViewById(R.id.details_viewpager);

        collectionToggle = (ToggleButton) findViewById(R.id.details_collection);

        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen gets the patent number under "pn"; the examine screen below
                // gets the application number under "an".
                startActivity(new Intent(context, PatentCommentActivity.class).putExtra("pn", patentNumber));
            }
        });
        findViewById(R.id.btn_examine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ExamineActivity.class).putExtra("an", applicationNumber));
            }
        });
        pdfButton = (Button) findViewById(R.id.btn_pdf);
        // The PDF button is hidden, keeping its space, unless the stripped country code is one of
        // the fourteen listed codes; an invisible view takes no clicks, so for other codes the
        // listener below does not run.
        if (!(countryCode.equals("CN") || countryCode.equals("US") || countryCode.equals("WO") || countryCode.equals("EP") ||
                countryCode.equals("GB") || countryCode.equals("FR") || countryCode.equals("KR") || countryCode.equals("RU") || countryCode.equals("JP") || countryCode.equals("DE") ||
                countryCode.equals("SU") || countryCode.equals("HK") || countryCode.equals("TW")
                || countryCode.equals("MO"))) {
            pdfButton.setVisibility(View.INVISIBLE);
        }

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new XPopup.Builder(PatentDetailsActivity.this.context).asCenterList(
                        "PDF文件",
                        new String[]{
                                "发送至您的邮箱",
                                "下载到本地"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Position 0 is the email option and 1 the local download,
                                // matching the order of the two labels.
                                switch (position) {
                                    case 0:
                                        showEmailDialog();
                                        break;
                                    case 1:
                                        // A new receiver is registered on each download, in place
                                        // of the one before, so onDestroy has only the one stored
                                        // in downloadReceiver to unregister.
                                        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
                                        downloadReceiver = new MyDownloadReceiver();
                                        registerReceiver(downloadReceiver, new IntentFilter("com.incoshare.incopat"));
                                        final DownPopWindow popWindow = new DownPopWindow(context);
                                        // The popup ignores outside touches, so it closes only
                                        // through the cancel button or when the handler sees 100%.
                                        downloadPopup = new XPopup.Builder(PatentDetailsActivity.this.context)
                                                .dismissOnTouchOutside(Boolean.FALSE)
                                                .setPopupCallback(new SimpleCallback() {
                                                    @Override
                                                    public void onCreated() {
                                                        // The bar and title fields are filled when the popup
                                                        // view is created; ProgressHandler draws into
                                                        // whichever pair was set last.
                                                        downloadProgressBar = popWindow.getProgressBar();
                                                        downloadTitle = popWindow.getTitle();
                                                        popWindow.getCancleBtn().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // Cancel closes the popup and interrupts the worker,
                                                                // whose loop stops at the next buffer.
                                                                downloadPopup.dismiss();
                                                                if (downThread != null) {
                                                                    downThread.interrupt();
                                                                    downThread = null;
                                                                }
                                                            }
                                                        });

                                                    }
                                                })
                                                .asCustom(popWindow)
                                                .show();
                                        // Does the network and file work off the main thread and
                                        // reports through progressHandler instead of touching
                                        // views.
                                        downThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // each download has its own connection and streams
                                                InputStream is;
                                                OutputStream out = null;
                                                URLConnection conn;
                                                try {
                                                    String httpUrl = pdfUrl;
                                                    // The account token, secret key and source=adr are
                                                    // appended as a query string, so for token T and key
                                                    // K a pdfUrl of x.pdf becomes
                                                    // x.pdf?token=T&secretKey=K&source=adr, and that
                                                    // text passes through ApiClient.host before it is
                                                    // parsed as a URL.
                                                    httpUrl += "?token=" + AccountUtils.getToken(context) + "&secretKey=" + AccountUtils.getSecretKey(context) + "&source=adr";
                                                    URL url = new URL(ApiClient.host(httpUrl));
                                                    conn = url.openConnection();
                                                    conn.getReadTimeout();
                                                    is = conn.getInputStream();
                                                } catch (MalformedURLException e) {
                                                    e.printStackTrace();
                                                    return;
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    return;
                                                }


                                                String pdfFolderPath;
                                                String sdState = Environment.getExternalStorageState();
                                                // Files go under PdfFiles in the app's external
                                                // cache directory when external storage is mounted,
                                                // or in its internal files directory otherwise.
                                                if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                                                    pdfFolderPath = context.getExternalCacheDir().getAbsolutePath() + "/PdfFiles";
                                                } else {
                                                    pdfFolderPath = context.getFilesDir().getAbsolutePath() + "/PdfFiles";
                                                }
                                                File pdfFolder = new File(pdfFolderPath);

                                                // mkdir creates only the PdfFiles level itself,
                                                // relying on its parent directory already existing.
                                                if (!pdfFolder.exists())
                                                    pdfFolder.mkdir();
                                                // The name is the patent number plus .PDF, e.g.
                                                // CN1234567A gives PdfFiles/CN1234567A.PDF, so a
                                                // second download of the same patent writes over the
                                                // first, since FileOutputStream truncates an
                                                // existing file.
                                                String pdfPath = pdfFolder.getAbsolutePath() + File.separator + patentNumber + ".PDF";
                                                File pdfFile = new File(pdfPath);

                                                if (!pdfFile.exists())
                                                    try {
                                                        // A failed createNewFile is only logged; opening the
                                                        // FileOutputStream below then decides whether the
                                                        // write can go ahead.
                                                        pdfFile.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                Message message = new Message();
                                                try {
                                                    out = new FileOutputStream(pdfFile);

                                                    int byteRead = 0;
                                                    byte[] buffer = new byte[1024];
                                                    // getContentLength returns -1 when the server sends
                                                    // no length; in that case, or for 0, a positive
                                                    // pdfSize is used instead.
                                                    totalBytes = conn.getContentLength();
                                                    if (totalBytes<=0 && pdfSize > 0) {
                                                        totalBytes = pdfSize;
                                                    }
                                                    message.what = 0;
                                                    // This first message draws the bar and size label
                                                    // before any bytes are read.
                                                    progressHandler.sendMessage(message);
                                                    // bytes written in this download only
                                                    int readTotal = 0;
                                                    // Interruption is checked before each read of up to
                                                    // 1024 bytes, so a cancel stops the copy after the
                                                    // current buffer; a read already waiting on the
                                                    // network finishes first.
                                                    while (!Thread.currentThread().isInterrupted() && (byteRead = is.read(buffer)) != -1) {
                                                        out.write(buffer, 0, byteRead);
                                                        readTotal += byteRead;
                                                        downloadedBytes = readTotal;
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        // One message is posted per buffer, so a 2 MB file
                                                        // read in full 1024-byte chunks posts about 2048
                                                        // redraws.
                                                        progressHandler.sendMessage(msg);
                                                    }
                                                    // The broadcast is sent only after the loop reaches
                                                    // end of stream uncancelled. Its action must match the
                                                    // IntentFilter registered for downloadReceiver when
                                                    // the download starts.
                                                    if (!Thread.currentThread().isInterrupted())
                                                        sendDownloadBroadcast(pdfFile);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    try {
                                                        // Both streams are closed whether the copy finished,
                                                        // was cancelled or failed; after a cancel the partly
                                                        // written file stays on disk.
                                                        if (out != null) out.close();
                                                        is.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        downThread.start();

                                        break;
                                }
                            }
                        }).show();
            }
        });
        // The counter shows the 1-based page over the total, so moving to the third of five images
        // shows 3/5.
        comparedImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageIndexText.setText((i + 1) + "/" + comparedImageAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Asks the presenter to load this patent with the account token and secret key; it runs from
     * onResume so the title and favorite toggle are refreshed each time the screen comes back,
     * including after the folder picker closes.
     */
    private void queryCollectionStatus() {
        presenter.loadPatent(patentNumber,
                AccountUtils.getToken(context), AccountUtils.getSecretKey(context));
    }

    /**
     * One entry per tab, built by initTabData from the three arrays below.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * tabTitles, normalIcons and selectedIcons are parallel arrays of equal length; index i of
     * each forms tab i, and this order must match the fragment order in initViewPager so each tab
     * opens its own page.
     */
    private String[] tabTitles = {"摘要和著录信息", "权利要求书", "说明书全文", "法律和同族信息", "图片"};
    private int[] normalIcons =
            {
                    R.drawable.details_news_normal,
                    R.drawable.details_quan_normal,
                    R.drawable.details_sp_normal,
                    R.drawable.details_law_normal,
                    R.drawable.details_pic_normal
            };
    private int[] selectedIcons =
            {
                    R.drawable.details_news_select,
                    R.drawable.details_quan_select,
                    R.drawable.details_sp_select,
                    R.drawable.details_law_select,
                    R.drawable.details_pic_select
            };

    /**
     * Appends without clearing, so it must run only once, before initViews passes the list to the
     * tab strip.
     */
    private void initTabData() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
    }

    /**
     * All five fragments share one Bundle carrying pn, pdy and an; page indices 0 to 4 are digest,
     * claims, specification, families and images, in the same order as the tabs.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();

        DetailsDigestFragment detailsDigestFragment = new DetailsDigestFragment();
        DetailsClaimsFragment detailsClaimsFragment = new DetailsClaimsFragment();
        DetailsSpecificationFragment detailsSpecificationFragment = new DetailsSpecificationFragment();
        DetailsFamiliesFragment detailsFamiliesFragment = new DetailsFamiliesFragment();
        DetailsImageFragment detailsImageFragment = new DetailsImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pn", patentNumber);
        bundle.putString("pdy", publishYear);
        bundle.putString("an",applicationNumber);
        detailsDigestFragment.setArguments(bundle);
        detailsClaimsFragment.setArguments(bundle);
        detailsSpecificationFragment.setArguments(bundle);
        detailsFamiliesFragment.setArguments(bundle);
        detailsImageFragment.setArguments(bundle);
        fragments.add(detailsDigestFragment);
        fragments.add(detailsClaimsFragment);
        fragments.add(detailsSpecificationFragment);
        fragments.add(detailsFamiliesFragment);
        fragments.add(detailsImageFragment);

        //  设置viewpager
        fragmentManager = getSupportFragmentManager();
        // The adapter serves the instances in fragments in list order through the support
        // FragmentManager.
        pagerAdapter = new DetailsPagerAdapter(fragmentManager);
        detailsViewPager.setAdapter(pagerAdapter);
        detailsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping moves the tab indicator to the same index.
                tabLayout.setCurrentTab(i);

                // Pages 3 and 4 hide the compared-image switch, close the panel and reset the
                // label to 对图; pages 0 to 2 show the switch and leave the panel and label as they
                // were.
                switchText.setVisibility(i > 2 ? View.GONE : View.VISIBLE);
                comparedImageRoot.setVisibility(i > 2 ? View.GONE : comparedImageRoot.getVisibility());
                switchText.setText(i > 2 ? "对图" : switchText.getText().toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Tapping a tab moves the pager; its page listener then sets the same tab again,
                // which leaves the selection unchanged.
                detailsViewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    /**
     * Requests the patent's pictures through IndexRepository.getAllPic with pn, pdy, token and
     * secret key, and sets everything up in onNext; onError does nothing, which leaves the switch
     * without a click listener and comparedImageAdapter null.
     */
    private void loadComparedImages() {

        Subscriber<String> callback = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(final String string) {
                // parseImageList gives null, or a bean with no lists, for a failed or unreadable
                // reply.
                DetailImageBean bean = parseImageList(string);
                // A reply without images (failed or unreadable) gives an empty list.
                List list = bean == null || bean.getImageUrls() == null ? new ArrayList<String>() : bean.getImageUrls();
                // The switch opens and closes the panel and swaps its label between 关闭 and 对图;
                // with no images it keeps the panel hidden and shows a no-figures toast.
                switchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!list.isEmpty()) {
                            if (comparedImageRoot.getVisibility() == View.GONE) {
                                    comparedImageRoot.setVisibility(View.VISIBLE);
                                    switchText.setText("关闭");

                            } else {
                                comparedImageRoot.setVisibility(View.GONE);
                                switchText.setText("对图");
                            }
                        } else {
                            comparedImageRoot.setVisibility(View.GONE);
                            ToastUtils.show("该篇专利暂无附图");
                        }

                    }
                });

                // One ImageView is built per URL, in reply order, each loading its picture through
                // ImageLoader.
                List<ImageView> viewList = new ArrayList<>(10);
                for (int i = 0; i < list.size(); i++) {

                    final ImageView imageView = new ImageView(context);
                    ImageLoader.load(PatentDetailsActivity.this.context,imageView,(String) list.get(i));
                    // Copied into a final local so the click handler opens the viewer at this
                    // image's own position.
                    final int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The full-screen viewer gets the tapped view, its index and the whole
                            // URL list, so the user can page through every image from there;
                            // PopupImageLoader loads them.
                            new XPopup.Builder(context)
                                    .asImageViewer(
                                            imageView,
                                            index,
                                            list,
                                            new OnSrcViewUpdateListener() {
                                                @Override
                                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                                }
                                            },
                                            new PopupImageLoader()
                                    )
                                    .show();
                        }
                    });

                    viewList.add(imageView);
                }
                Log.i("devlog", "==========devlog" + viewList.size());
                comparedImageAdapter = new ComparedImageAdapter(viewList);

                comparedImageViewPager.setAdapter(comparedImageAdapter);
                // The counter starts at page 1 over the image count; later page changes update it
                // through the listener set in initViews.
                pageIndexText.setText("1/" + comparedImageAdapter.getCount());
                // getItem returns the same instance stored in fragments, so the specification page
                // receives this raw reply string for its own use.
                DetailsSpecificationFragment specificationFragment = (DetailsSpecificationFragment) pagerAdapter.getItem(2);
                specificationFragment.setPictures(string);

            }
        };
        IndexRepository.getInstance().getAllPic(patentNumber, publishYear, AccountUtils.getToken(context), AccountUtils.getSecretKey(context), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_patent_details);
        // The formatter and handler are made before any download can start, since the worker and
        // ProgressHandler both use them.
        decimalFormat = new DecimalFormat("0.00");
        progressHandler = new ProgressHandler(this);
        //获取传递过来的专利信息
        readIntentExtras();

        // Order matters: the extras feed the views, initTabData feeds the tab strip in initViews,
        // initViews finds the pager that initViewPager fills, and loadComparedImages needs
        // pagerAdapter for its reply.
        initTabData();
        initViews();
        initViewPager();
        loadComparedImages();

    }

    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        // Keys read: an application number, pn patent number, pd publication date, tio title,
        // pdfUrl, favorite, status, ap_or applicant, pdy publish year, pnc country code and
        // pdfSize; getLong gives 0 for a missing pdfSize, which disables the size fallback.
        applicationNumber= b.getString("an");
        patentNumber = b.getString("pn");
        publicationDate = b.getString("pd");
        title = b.getString("tio");
        pdfUrl = b.getString("pdfUrl");
        isFavorite = b.getBoolean("favorite");
        status = b.getString("status");
        applicant = b.getString("ap_or");
        publishYear = b.getString("pdy");
        rawCountryCode = b.getString("pnc");
        pdfSize = b.getLong("pdfSize");
        countryCode = rawCountryCode.replace("\"", "");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending progress message, so none runs after the screen is
        // gone.
        progressHandler.removeCallbacksAndMessages(null);
        if (downThread != null) {
            // The worker sees the interrupt at its next loop check and skips the completion
            // broadcast.
            downThread.interrupt();
            downThread = null;
        }
        // Only the receiver from the most recent download can still be registered here, because
        // each new download unregisters the one before.
        if (downloadReceiver!=null){
            unregisterReceiver(downloadReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        queryCollectionStatus();//查询是否已经收藏了当前专利
    }

    private void showEmailDialog() {
        // autoDismiss off keeps the dialog open after confirm, so an invalid address can be
        // retyped; onSendPdfSuccess closes it when the send succeeds.
        emailPopup = (InputConfirmPopupView) new XPopup.Builder(context)
                .autoDismiss(Boolean.FALSE)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asInputConfirm(
                        "发送PDF至邮箱",
                        "请输入您的邮箱",
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                // The only check is that the text contains @, so "a@b" is sent
                                // while "ab" gets the format toast.
                                if (text.contains("@")) {
                                    // The address is stored under the key "email" before sending;
                                    // the dialog is prefilled from that key the next time it
                                    // opens.
                                    editor.putString("email", text);
                                    editor.commit();
                                    presenter.sendPdf(patentNumber, publishYear, text, AccountUtils
                                                    .getToken(context),
                                            AccountUtils.getSecretKey(context)
                                    );
                                } else {
                                    ToastUtils.show("请输入正确邮箱格式");
                                }
                            }
                        })
                .show();
        // Prefill is applied after show and only for a non-empty stored address.
        if (!preferences.getString("email", "").equals(""))
            emailPopup.inputContent = preferences.getString("email", "");


    }

    /**
     * Pins the compared-image panel to the top of its FrameLayout with a 50 dp top margin,
     * converted to pixels by AppInitializer.dp2px.
     */
    public void alignComparedImageTop() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) comparedImageRoot.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.setMargins(0, AppInitializer.dp2px(context, 50), 0, 0);
        comparedImageRoot.setLayoutParams(params);
    }

    /**
     * Returns null for a null message or JSON that cannot be parsed. When "success" is not "true",
     * the bean carries only the success, errorType and message fields, and its image lists stay unset.
     */
    public DetailImageBean parseImageList(String msg) {

        if (msg == null)
            return null;

        JSONObject body = null;
        try {
            body = new JSONObject(msg);
            DetailImageBean bean = new DetailImageBean();
            // The three status fields are copied for every reply that parses, as empty strings
            // when missing because optString is used.
            bean.setSuccess(body.optString("success"));
            bean.setErrorType(body.optString("errorType"));
            bean.setMessage(body.optString("message"));
            if (Boolean.parseBoolean(body.optString("success"))) {
                JSONArray array = body.optJSONArray("data");

                ArrayList<String> imageNames;
                ArrayList<String> images = new ArrayList<>();
                imageNames = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    images.add("http://" + array.optJSONObject(i).optString("bigPicUrl"));
                    imageNames.add(array.optJSONObject(i).optString("imageName"));

                }
                bean.setImageUrls(images);

                bean.setImageNames(imageNames);
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * 展示对图，并展开至某一张图
     *
     * name 图片名称
     * flag 若为true，则滚动至改图片，否则只做展示对图操作
     * */
    public void showComparedImage(ArrayList<String> imageNames, String name, Boolean flag) {
        // Opens the panel whenever any image exists (none until an image reply has arrived).
        // With flag set, it also jumps to the first image whose name equals name, and
        // shows a toast if no such name is found or the index is out of range.
        if (comparedImageAdapter != null && comparedImageAdapter.getCount() > 0) {
            comparedImageRoot.setVisibility(View.VISIBLE);
            switchText.setText("关闭");
            if (flag) {
                // Linear search for the first equal name; index stays -1 when none matches.
                int index = -1;
                for (int i = 0; i < imageNames.size(); i++) {
                    if (name.equals(imageNames.get(i))) {
                        index = i;
                        break;
                    }
                }
                // The bound also checks against the adapter count, since imageNames comes from the
                // caller and may be longer than the pager.
                if (index >= 0 && index < comparedImageAdapter.getCount())
                    comparedImageViewPager.setCurrentItem(index, false);
                else
                    ToastUtils.show("暂无该附图");
            }
        } else {
            ToastUtils.show("该篇专利暂无附图");
        }
    }

    /**
     * Mirror of alignComparedImageTop: bottom gravity with a 50 dp bottom margin.
     */
    public void alignComparedImageBottom() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) comparedImageRoot.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, AppInitializer.dp2px(context, 50));
        comparedImageRoot.setLayoutParams(params);
    }

    /**
     * Serves the five detail fragments from the activity's fragments list; getCount follows that
     * list's size.
     */
    class DetailsPagerAdapter extends FragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of making a new one, which loadComparedImages
            // relies on when it casts item 2 to the specification fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
