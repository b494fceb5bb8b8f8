package com.telmelor.cstd.app.cstd.patent.patentdetials.detailsspecification

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import rx.Subscriber

class DetailsSpecificationFragment {

    inner class SummarySubscriber : Subscriber<String>() {
        private var summaryMap: Map<String, String>? = null
        override fun onCompleted() { }

        override fun onError(e: Throwable) { }

        override fun onNext(rawText: String?) {
            summaryMap = parseSummary(rawText)
            if (summaryMap != null) {
                // Only offer the summary languages that actually have text
                summaryOri!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryOri"])) View.GONE else View.VISIBLE
                summaryEn!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryEn"])) View.GONE else View.VISIBLE
                summaryCn!!.visibility = if (TextUtils.isEmpty(summaryMap!!["summaryCn"])) View.GONE else View.VISIBLE
            }
            // Show the first available summary: original, then English, then Chinese
            if (summaryOri!!.visibility == View.VISIBLE) {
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
            summaryOri!!.setOnClickListener(OriginalSummaryClickListener(this))
            summaryEn!!.setOnClickListener(EnglishSummaryClickListener())
            summaryCn!!.setOnClickListener(ChineseSummaryClickListener())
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
