/*
 * Tests the patent detail screen and the screens it opens, against the local test server. It
 * covers the tabs filled from the detail reply, the drawing viewer and the figure links in the
 * description, PDF mailing and downloading, comments and the examination record. setUp starts the
 * server and logs in. open and intent start the screen with the extras a result row would pass,
 * and CollectionsTest reuses open and click. Some tests point the server.url system property at a
 * closed port to make requests fail. The download tests reach the activity's worker thread by
 * reflection so they can wait for it.
 */
package com.telmelor.spacethreefaculty.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.ExamineActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentCommentActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsclaims.DetailsClaimsFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.receiver.MyDownloadReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatentDetailsTest {
    private static final String PN = "CN110120001A"; // 3 drawings, claims original + EN, 3 legal events

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the detail screen as a result row does. */
    static PatentDetailsActivity open(String pn) {
        // Returns only after the title view has text, so callers can read the loaded fields right
        // away.
        final PatentDetailsActivity a = Robolectric.buildActivity(PatentDetailsActivity.class, intent(pn)).setup().get();
        TestServer.waitFor(() -> text(a, R.id.details_tio).length() > 0);
        return a;
    }

    static Intent intent(String pn) {
        // pnc is passed with literal quote characters around the code, unlike the unknown-patent
        // test, which passes it bare; pdfUrl points at the server's PDF path for pn.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PatentDetailsActivity.class)
                .putExtra("pn", pn).putExtra("tio", "t").putExtra("pd", "2019-07-09").putExtra("pnc", "\"CN\"")
                .putExtra("pdfUrl", "http://app.example/appcustom/files/pdf/" + pn + ".pdf").putExtra("status", "审中")
                .putExtra("ap_or", "星联科技有限公司").putExtra("an", "CN201910000001.X").putExtra("pdy", "2019");
    }

    /** A server address where nothing listens. */
    static String closedPort() throws java.io.IOException {
        // Binding port 0 lets the system choose a free port. The socket closes when the try block
        // ends, so connections to the returned address are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text under root, or null. */
    static TextView find(View root, String label) {
        // Matches the whole text exactly and returns the first match in depth-first order; label
        // must not be null.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }

    static boolean click(View root, String label) {
        TextView v = find(root, label);
        // Returns false when no view carries the label, so a test can assert in one step that an
        // entry exists and was clicked.
        return v != null && v.performClick();
    }

    static View dialogView() {
        // Fails with a NullPointerException if no dialog has been shown yet.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    static void showPage(PatentDetailsActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.details_viewpager)).setCurrentItem(page);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void tabsAreFilledFromTheDetail() {
        final PatentDetailsActivity a = open(PN);
        assertEquals("一种基于信道质量的无线资源调度方法", text(a, R.id.details_tio));
        // The application number fills in separately from the title, so it is awaited before the
        // application date is read.
        TestServer.waitFor(() -> text(a, R.id.an).length() > 0);
        assertEquals("2019-01-05", text(a, R.id.ad));
        showPage(a, 1);
        TestServer.waitFor(() -> text(a, R.id.claim_a).length() > 0);
        assertTrue(text(a, R.id.claim_a).startsWith("1. 一种无线资源调度方法"));
        // For this patent the English claim switch shows and the Chinese one is hidden; clicking
        // the English switch swaps the claim text to English.
        assertEquals(View.VISIBLE, a.findViewById(R.id.clia_en).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.clia_cn).getVisibility());
        a.findViewById(R.id.clia_en).performClick();
        assertTrue(text(a, R.id.claim_a).startsWith("1. A radio resource"));
        showPage(a, 3);
        final ListView law = a.findViewById(R.id.law_status);
        TestServer.waitFor(() -> law.getAdapter().getCount() == 3);
        // Each legal event is a map row; the lg value of the third row is checked.
        assertEquals("实质审查的生效", ((java.util.Map<?, ?>) law.getAdapter().getItem(2)).get("lg"));
        assertEquals(1, ((ListView) a.findViewById(R.id.familystatus)).getAdapter().getCount());
        showPage(a, 4);
        final LinearLayout images = a.findViewById(R.id.details_image_list);
        TestServer.waitFor(() -> images.getChildCount() > 1);
        // The image list holds one leading child plus two per drawing, so 1 + 3 × 2 = 7 children,
        // and index 2 holds the first drawing's caption.
        assertEquals(1 + 3 * 2, images.getChildCount());
        assertEquals("图1", ((TextView) images.getChildAt(2)).getText().toString());
    }

    @Test
    public void unknownPatentToastsTheServersMessage() {
        // The server's error message for the unknown number CN000 is shown as the toast text.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PatentDetailsActivity.class)
                .putExtra("pn", "CN000").putExtra("pnc", "CN").putExtra("status", "");
        PatentDetailsActivity a = Robolectric.buildActivity(PatentDetailsActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "专利不存在".equals(ShadowToast.getTextOfLatestToast()));
        // the drawings request fails as well: there is nothing to compare
        final TextView compare = a.findViewById(R.id.comparedimg_switch);
        // The switch gets its listener even though the drawings request failed, so clicking it
        // reports that there are no drawings.
        TestServer.waitFor(compare::hasOnClickListeners);
        compare.performClick();
        assertEquals("该篇专利暂无附图", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.comparedimg_root).getVisibility());
    }

    @Test
    public void detailRepliesWithoutAPatentChangeNothing() {
        PatentDetailsActivity a = open(PN);
        // Feeds a non-JSON page and then an empty data array straight into the load callback; the
        // loaded title must stay unchanged.
        a.onLoadSuccess("<html><body>502 Bad Gateway</body></html>");
        a.onLoadSuccess("{\"success\":true,\"errorType\":\"\",\"message\":\"\",\"data\":[]}");
        assertEquals("一种基于信道质量的无线资源调度方法", text(a, R.id.details_tio));
        // an entry without claims or description reads as empty texts, so the claim tabs hide
        DetailsClaimsFragment claims = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailsClaimsFragment) claims = (DetailsClaimsFragment) f;
        }
        // An entry holding only pn and pnc parses to empty strings, not null, for all four claim
        // and summary keys.
        Map<String, String> parsed = claims.parseClaims("{\"success\":true,\"data\":[{\"pn\":\"" + PN + "\",\"pnc\":\"CN\"}]}");
        assertEquals("", parsed.get("claimOri"));
        assertEquals("", parsed.get("claimEn"));
        assertEquals("", parsed.get("claimCn"));
        assertEquals("", parsed.get("summaryOri"));
    }

    @Test
    public void figureLinkBeforeAnyDrawingsArrivedSaysThereAreNone() throws Exception {
        // Keeps the real address so it can be restored after the first request fails.
        String server = System.getProperty("server.url");
        System.setProperty("server.url", closedPort());
        // Only create() runs while the address is closed. start and resume run after the address
        // is restored, so the detail loads, but the drawings request made during create has
        // already failed.
        ActivityController<PatentDetailsActivity> c = Robolectric.buildActivity(PatentDetailsActivity.class, intent(PN)).create();
        // Waits about 1.5 s so that the failed drawings request is over before the property is
        // reset.
        final long until = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > until); // the drawings request fails
        System.setProperty("server.url", server);
        final PatentDetailsActivity a = c.start().resume().visible().get();
        TestServer.waitFor(() -> text(a, R.id.details_tio).length() > 0);
        showPage(a, 2);
        final TextView summary = a.findViewById(R.id.txv_summary);
        TestServer.waitFor(() -> summary.getText() instanceof Spanned);
        ((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class)[0].onClick(summary);
        assertEquals("该篇专利暂无附图", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.comparedimg_switch).hasOnClickListeners()); // no drawings reply came
    }

    @Test
    public void comparedDrawingsOpenAndZoom() {
        PatentDetailsActivity a = open(PN);
        final ViewPager pager = a.findViewById(R.id.comparedimg_viewpager);
        // The pager's adapter is awaited before the switch is clicked, so the viewer has drawings
        // to show.
        TestServer.waitFor(() -> pager.getAdapter() != null);
        a.findViewById(R.id.comparedimg_switch).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.comparedimg_root).getVisibility());
        assertEquals("关闭", text(a, R.id.comparedimg_switch));
        // The index label reads position plus one over the drawing count, so position 1 of 3 shows
        // 2/3.
        assertEquals("1/3", text(a, R.id.viewpafer_index_tv));
        pager.setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.viewpafer_index_tv));
        pager.setCurrentItem(0);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        assertTrue(((ViewGroup) dialogView().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageViewerPopupView);
        a.findViewById(R.id.comparedimg_switch).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.comparedimg_root).getVisibility());
        // a figure named in the description jumps to that drawing
        showPage(a, 2);
        final TextView summary = a.findViewById(R.id.txv_summary);
        TestServer.waitFor(() -> summary.getText() instanceof Spanned);
        ClickableSpan[] links = ((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class);
        // The description links two figures; the second link opens the viewer at position 1, shown
        // as 2/3.
        assertEquals(2, links.length);
        links[1].onClick(summary);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comparedimg_root).getVisibility());
        assertEquals("2/3", text(a, R.id.viewpafer_index_tv));
    }

    @Test
    public void patentWithoutDrawingsSaysSo() {
        PatentDetailsActivity a = open("CN107120012B");
        final ViewPager pager = a.findViewById(R.id.comparedimg_viewpager);
        // Even with the adapter set, clicking the switch here only toasts, and the viewer stays
        // hidden.
        TestServer.waitFor(() -> pager.getAdapter() != null);
        a.findViewById(R.id.comparedimg_switch).performClick();
        assertEquals("该篇专利暂无附图", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.comparedimg_root).getVisibility());
    }

    @Test
    public void pdfIsSentByMail() {
        PatentDetailsActivity a = open(PN);
        // Seeds a saved address, which the mail popup is expected to prefill.
        a.getSharedPreferences("userinfo", 0).edit().putString("email", "old@example.com").commit();
        a.findViewById(R.id.btn_pdf).performClick();
        assertTrue(click(dialogView(), "发送至您的邮箱"));
        TestServer.waitFor(() -> true);
        final Dialog popup = ShadowDialog.getLatestDialog();
        EditText box = findEdit(popup.getWindow().getDecorView());
        assertEquals("old@example.com", box.getText().toString());
        // An address without the e-mail shape is refused by toast, and the popup stays open.
        box.setText("nobody");
        click(popup.getWindow().getDecorView(), "确定");
        assertEquals("请输入正确邮箱格式", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        box.setText("me@example.com");
        click(popup.getWindow().getDecorView(), "确定");
        TestServer.waitFor(() -> "我们已将pdf文件发送至您的邮箱，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
        // On success the popup closes and the new address replaces the saved one.
        assertEquals("me@example.com", a.getSharedPreferences("userinfo", 0).getString("email", ""));
    }

    static EditText findEdit(View root) {
        // Returns the first EditText in depth-first order, or null if there is none.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) root).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void pdfIsDownloadedAndOffered() throws Exception {
        PatentDetailsActivity a = open(PN);
        a.findViewById(R.id.btn_pdf).performClick();
        assertTrue(click(dialogView(), "下载到本地"));
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(find(progress.getWindow().getDecorView(), "取消"));
        // The expected location is the external cache when media is mounted, otherwise internal
        // files, under PdfFiles with an upper-case .PDF extension.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? a.getExternalCacheDir() : a.getFilesDir();
        File pdf = new File(dir, "PdfFiles/" + PN + ".PDF");
        // Waits until the latest dialog is a showing one that asks whether to open the finished
        // file.
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "下载完毕，是否打开？") != null;
        });
        byte[] expected;
        // Fetches the same PDF straight from the server so that the saved bytes can be compared.
        try (InputStream in = new URL(System.getProperty("server.url") + "/appcustom/files/pdf/" + PN + ".pdf").openStream()) {
            expected = readAll(in);
        }
        assertArrayEquals(expected, Files.readAllBytes(pdf.toPath()));
        assertFalse(progress.isShowing()); // closed at 100 %
        assertNotNull(find(progress.getWindow().getDecorView(), "0.00M/0.00M"));
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the completion notice, carrying the saved file's path as
        // its path extra.
        Intent done = sent.get(sent.size() - 1);
        assertEquals(pdf.getAbsolutePath(), done.getStringExtra("path"));
        // on a device the receiver runs in the activity that registered it (the test's broadcast
        // hands it the base context instead), so its answer is taken there
        new MyDownloadReceiver().onReceive(a, done);
        // Confirming starts a view intent of type application/pdf whose data is a content URI.
        click(dialogView(), "确定");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    /** Waits for the screen's PDF worker to end. */
    static void awaitDownload(PatentDetailsActivity a) throws Exception {
        // downThread is private, so it is read by reflection; join waits at most 10 s and returns
        // without error on timeout.
        java.lang.reflect.Field worker = PatentDetailsActivity.class.getDeclaredField("downThread");
        worker.setAccessible(true);
        ((Thread) worker.get(a)).join(10000);
    }

    @Test
    public void pdfDownloadWithoutNetworkEndsQuietly() throws Exception {
        PatentDetailsActivity a = open(PN);
        // The address is switched only after the screen has loaded, so only the download meets the
        // closed port.
        System.setProperty("server.url", closedPort());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on other threads, such as the worker, instead of losing them;
        // the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            a.findViewById(R.id.btn_pdf).performClick();
            assertTrue(click(dialogView(), "下载到本地"));
            awaitDownload(a);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The failed download must throw nothing and must leave no file behind.
        assertEquals(Collections.emptyList(), crashes);
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? a.getExternalCacheDir() : a.getFilesDir();
        assertFalse(new File(dir, "PdfFiles/" + PN + ".PDF").exists());
    }

    @Test
    public void closedScreenGetsNoMoreDownloadProgress() throws Exception {
        ActivityController<PatentDetailsActivity> c = Robolectric.buildActivity(PatentDetailsActivity.class, intent(PN)).setup();
        final PatentDetailsActivity a = c.get();
        TestServer.waitFor(() -> text(a, R.id.details_tio).length() > 0);
        a.findViewById(R.id.btn_pdf).performClick();
        assertTrue(click(dialogView(), "下载到本地"));
        TextView title = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.down_title);
        awaitDownload(a); // its progress is still queued
        // Destroying the screen before the main looper runs, and then idling it, delivers the
        // queued progress to a closed screen; the dialog title must stay empty.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", title.getText().toString());
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads 8 KB chunks until read returns -1, appending only the n bytes actually read.
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void commentsAreSentLikedAndDeleted() {
        PatentDetailsActivity detail = open("CN111120005A");
        detail.findViewById(R.id.btn_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PatentCommentActivity.class.getName(), intent.getComponent().getClassName());
        PatentCommentActivity a = Robolectric.buildActivity(PatentCommentActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.patent_comment_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        EditText edit = a.findViewById(R.id.comment_edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND); // empty: nothing is sent
        edit.setText("值得关注");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending adds a row and clears the box.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("", edit.getText().toString());
        // the other user's comment is liked by the test user: unlike, then like again
        final int liked = row(list, "高镍正极加石墨烯包覆，思路不错，关注循环寿命数据。");
        assertEquals("1", likes(list, liked));
        // Each check re-renders the row from the adapter, so the count read reflects the latest
        // data.
        list.getAdapter().getView(liked, null, list).findViewById(R.id.feel_good_btn).performClick();
        TestServer.waitFor(() -> "0".equals(likes(list, liked)));
        list.getAdapter().getView(liked, null, list).findViewById(R.id.feel_good_btn).performClick();
        TestServer.waitFor(() -> "1".equals(likes(list, liked)));
        // The delete button stays hidden on another user's comment.
        assertEquals(View.GONE, list.getAdapter().getView(liked, null, list).findViewById(R.id.delete_comment).getVisibility());
        // the test user's own comment is deleted after confirming
        list.getAdapter().getView(row(list, "值得关注"), null, list).findViewById(R.id.delete_comment).performClick();
        assertNotNull(find(dialogView(), "确认删除？"));
        click(dialogView(), "确定");
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Returns -1 when no row matches, which makes any later getView call with it fail.
     */
    static int row(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (content.equals(((TextView) row.findViewById(R.id.comment_content)).getText().toString())) return i;
        }
        return -1;
    }

    static String likes(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.feel_good_count)).getText().toString();
    }

    @Test
    public void examinationRecordLoadsTheApplication() {
        PatentDetailsActivity detail = open(PN);
        detail.findViewById(R.id.btn_examine).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamineActivity.class.getName(), intent.getComponent().getClassName());
        ExamineActivity a = Robolectric.buildActivity(ExamineActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.examine_webview);
        // The record page is loaded from the server address with the an extra as the application
        // number.
        assertEquals(System.getProperty("server.url") + "/txnQueryBibliographicData.do?select-key:shenqingh=CN201910000001.X",
                shadowOf(web).getLastLoadedUrl());
    }
}
