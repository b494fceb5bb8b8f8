/*
 * Loads a patent's summaries using the "pn" argument and shows one at a time in a single text
 * view, with three tab views to switch between the original, English and Chinese texts.
 * onCreateView starts the showDetail request, and SummarySubscriber parses the reply with
 * parseSummary. It then hides tabs whose text is empty, shows the first available text and
 * attaches tab listeners that read the same parsed map. Only the original text goes through
 * formatSummary, whose figure links hand a drawing name to the hosting PatentDetailsActivity.
 */
package com.telmelor.cstd.app.cstd.patent.patentdetials.detailsspecification

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.app.index.IndexRepository
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils
import org.json.JSONObject
import rx.Subscriber

/**
 * The description tab: the summary in its original, English and Chinese forms; figure references
 * in the original text open the compared drawings.
 */
class DetailsSpecificationFragment : BaseFragment() {

    /**
     * The three tab views; select and the subscriber dereference them with !!, so onCreateView
     * must have set them first.
     */
    private var summaryOri: TextView? = null
    private var summaryEn: TextView? = null
    private var summaryCn: TextView? = null
    private var txvSummary: TextView? = null
    /**
     * Raw picture JSON from setPictures; it is read only when a figure link is tapped, so a value
     * set after the summary is shown still applies.
     */
    private var pictures: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_details_specification, container, false)
        summaryOri = rootView.findViewById(R.id.summary_ori)
        summaryEn = rootView.findViewById(R.id.summary_en)
        summaryCn = rootView.findViewById(R.id.summary_cn)
        txvSummary = rootView.findViewById(R.id.txv_summary)
        // The "pn" argument must be present; the reply arrives in SummarySubscriber.onNext.
        IndexRepository.getInstance().showDetail(arguments!!.getString("pn"), AccountUtils.getToken(activity),
                AccountUtils.getSecretKey(activity), SummarySubscriber())
        return rootView
    }

    /** Takes the raw picture list (getAllPic), often before this page is attached, so that figure names can be found in it. */
    fun setPictures(json: String?) {
        pictures = json
    }

    /** The three summaries from a showdetail answer; null unless "success" is true. */
    fun parseSummary(rawText: String?): Map<String, String>? {
        if (rawText == null) return null
        return try {
            val json = JSONObject(rawText)
            // optString turns a boolean true into "true", and toBoolean accepts only "true" (any
            // case), so any other value or a missing key returns null.
            if (!json.optString("success").toBoolean()) return null
            val summaries = HashMap<String, String>()
            val data = json.optJSONArray("data")
            // A missing data array gives an empty map; when several entries carry desMap, later
            // ones overwrite earlier keys, and a key absent from desMap is stored as an empty
            // string.
            for (i in 0 until (data?.length() ?: 0)) {
                val desMap = data!!.getJSONObject(i).optJSONObject("desMap") ?: continue
                for (key in listOf("summaryOri", "summaryEn", "summaryCn")) summaries[key] = desMap.optString(key)
            }
            summaries
        } catch (e: Exception) {
            null
        }
    }

    /** Makes each figure reference such as "图1" a link to that drawing. */
    fun formatSummary(text: String): CharSequence {
        val spannable = SpannableString(text)
        // For "见图 3所示" the match is "图 3", giving the name "图3"; range.last is inclusive, hence
        // the +1 end passed to setSpan.
        for (match in Regex("图\\s*\\d+").findAll(text)) {
            val name = match.value.replace(" ", "")
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The cast requires the host to be PatentDetailsActivity; if the picture list
                    // can't be parsed, an empty name list is passed.
                    val details = activity as PatentDetailsActivity
                    details.showComparedImage(details.parseImageList(pictures)?.imageNames ?: ArrayList(), name, true)
                }
            }, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private fun select(selected: TextView?) {
        for (tab in listOf(summaryOri, summaryEn, summaryCn)) {
            // The selected tab gets a blue background and white text, and the others get the
            // reverse.
            tab!!.setBackgroundColor(if (tab == selected) Color.parseColor("#29A9FB") else Color.WHITE)
            tab.setTextColor(if (tab == selected) Color.WHITE else Color.parseColor("#29A9FB"))
        }
    }

    fun selectOriginalSummary() = select(summaryOri)

    fun selectEnglishSummary() = select(summaryEn)

    fun selectChineseSummary() = select(summaryCn)

    inner class SummarySubscriber : Subscriber<String>() {
        // Set in onNext and read later by the tab listeners, which are attached only once it holds
        // a parsed map.
        private var summaryMap: Map<String, String>? = null
        override fun onCompleted() { }

        override fun onError(e: Throwable) { }

        override fun onNext(rawText: String?) {
            // a failed or unreadable reply leaves the tab as inflated
            summaryMap = parseSummary(rawText) ?: return
            if (summaryMap != null) {
                // Only offer the summary languages that actually have text
                summaryOri!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryOri"])) View.GONE else View.VISIBLE
                summaryEn!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryEn"])) View.GONE else View.VISIBLE
                summaryCn!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryCn"])) View.GONE else View.VISIBLE
            }
            // Show the first available summary: original, then English, then Chinese
            if (summaryOri!!.visibility == View.VISIBLE) {
                // LinkMovementMethod lets the ClickableSpans from formatSummary receive taps; the
                // English and Chinese texts are set as plain strings.
                txvSummary!!.movementMethod = LinkMovementMethod.getInstance()
                txvSummary!!.text = formatSummary(summaryMap!!["summaryOri"]!!)
                selectOriginalSummary()
            } else if (summaryEn!!.visibility == View.VISIBLE) {
                txvSummary!!.text = summaryMap!!["summaryEn"]
                selectEnglishSummary()
            } else if (summaryCn!!.visibility == View.VISIBLE) {
                txvSummary!!.text = summaryMap!!["summaryCn"]
                selectChineseSummary()
            }
            // Listeners are attached only after a successful parse, so each onClick finds
            // summaryMap set.
            summaryOri!!.setOnClickListener(OriginalSummaryClickListener())
            summaryEn!!.setOnClickListener(EnglishSummaryClickListener())
            summaryCn!!.setOnClickListener(ChineseSummaryClickListener())
        }

        inner class OriginalSummaryClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                txvSummary!!.movementMethod = LinkMovementMethod.getInstance()
                // Every parsed map holds summaryOri, possibly as an empty string, and this tab is
                // visible only when that text is non-empty.
                txvSummary!!.text = formatSummary(summaryMap!!["summaryOri"]!!)
                selectOriginalSummary()
            }
        }

        inner class EnglishSummaryClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                txvSummary!!.text = summaryMap!!["summaryEn"]
                selectEnglishSummary()
            }
        }

        inner class ChineseSummaryClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                txvSummary!!.text = summaryMap!!["summaryCn"]
                selectChineseSummary()
            }
        }
    }
}
