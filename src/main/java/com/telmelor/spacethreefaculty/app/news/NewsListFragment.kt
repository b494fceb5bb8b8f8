/*
 * One page per news column: newInstance stores the column id, and the first refresh looks up the
 * column's type once through findAllColumns before loading. Every refresh then fetches the
 * carousel and page 1, while pulling up fetches the next page of 10 until total is reached. The
 * lists, page number and total live in fields, so a view rebuilt after going off screen reuses
 * them instead of loading again.
 */
package com.telmelor.spacethreefaculty.app.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.app.news.index.ColumnPresenter
import com.telmelor.spacethreefaculty.app.news.index.NewsClient
import com.telmelor.spacethreefaculty.app.view.WebViewActivity
import com.telmelor.spacethreefaculty.lib.base.adapter2.NewsAdapter
import com.telmelor.spacethreefaculty.lib.base.adapter2.NewsBean
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils
import com.youth.banner.Banner
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber

/**
 * One news column's page: its carousel above the column's articles, newest first, a page at a time
 * (pull down to reload, pull up for the next page). Articles already opened show grey; a tap opens
 * the article.
 */
class NewsListFragment : BaseFragment() {

    private var columnId = ""
    /** Column type "1" lists its articles from consultSyn, any other from consult; null until known. */
    private var synced: Boolean? = null
    /**
     * The last page loaded with success; the next pull-up asks for one more.
     */
    private var pageNumber = 1
    /**
     * The article count the server reports for the column, read on every successful page.
     */
    private var total = 0
    private val news = ArrayList<NewsBean>()
    private val carousel = ArrayList<String>()
    private var listView: ListView? = null
    private var springView: SpringView? = null
    private var banner: Banner? = null
    private var adapter: NewsAdapter? = null

    companion object {
        /**
         * Values go into the arguments Bundle, which Android keeps when it recreates the fragment.
         */
        fun newInstance(position: Int, columnId: String): NewsListFragment {
            val fragment = NewsListFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("columnId", columnId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_news_list, container, false)
        // Arguments must exist, as newInstance sets them; a missing columnId becomes "".
        columnId = arguments!!.getString("columnId") ?: ""
        val list = rootView.findViewById<ListView>(R.id.news_listview)!!
        listView = list
        // Inflated against the list for its layout parameters but not attached; showCarousel adds
        // it as a header.
        banner = (inflater.inflate(R.layout.news_banner, list, false) as Banner).setImageLoader(BannerImageLoader())
        adapter = NewsAdapter(activity, news)
        list.adapter = adapter
        // The position counts the carousel header; the list's own item skips it.
        list.setOnItemClickListener { parent, _, position, _ -> openArticle(parent.getItemAtPosition(position) as NewsBean) }
        val spring = rootView.findViewById<SpringView>(R.id.news_spring)!!
        springView = spring
        spring.setType(SpringView.Type.FOLLOW)
        spring.setHeader(DefaultHeader(activity, R.drawable.flush_loading, R.drawable.flusharrow))
        spring.setFooter(DefaultFooter(activity))
        spring.setListener(object : SpringView.OnFreshListener {
            override fun onRefresh() {
                refresh()
            }

            // With total 23 and 20 articles shown, page 3 is asked for; at 23 the footer just
            // closes.
            override fun onLoadmore() {
                // Nothing left to load once all the column's articles are shown.
                if (news.size < total) loadPage(pageNumber + 1) else spring.onFinishFreshAndLoad()
            }
        })
        // A view built again (the page was off screen) shows what was loaded before.
        if (news.isEmpty()) spring.callFresh() else showCarousel()
        return rootView
    }

    private fun refresh() {
        // The type is needed to pick the list request, so the first refresh resolves it and calls
        // refresh again; a failed lookup leaves it null and the next pull tries again.
        if (synced == null) {
            findColumnType()
            return
        }
        loadCarousel()
        loadPage(1)
    }

    private fun findColumnType() {
        NewsClient.getInstance().findAllColumns(AccountUtils.getToken(activity), AccountUtils.getSecretKey(activity),
                object : Subscriber<String>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        springView?.onFinishFreshAndLoad()
                    }

                    override fun onNext(s: String) {
                        // true only for a followed column with this id and type "1"; a column
                        // missing from that list is treated as not synced.
                        synced = ColumnPresenter().parseFollowedColumns(s).any { it.id == columnId && it.type == "1" }
                        refresh()
                    }
                })
    }

    private fun loadPage(page: Int) {
        val subscriber = object : Subscriber<String>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                springView?.onFinishFreshAndLoad()
            }

            override fun onNext(s: String) {
                val json = parse(s)
                if (json != null) {
                    // pageNumber and total change only on a parsed success, so a failed page is
                    // asked for again on the next pull.
                    pageNumber = page
                    total = json.optInt("total")
                    // The first page replaces the list, a later one is added below it.
                    adapter?.refreshItems(parseNews(json), page == 1)
                }
                // The spinner is stopped after every answer, even one that failed to parse.
                springView?.onFinishFreshAndLoad()
            }
        }
        if (synced == true) {
            // Page number as text and a fixed page size of "10".
            NewsClient.getInstance().findSyncConsults(columnId, "$page", "10", subscriber)
        } else {
            NewsClient.getInstance().findConsults(columnId, "$page", "10", subscriber)
        }
    }

    private fun loadCarousel() {
        NewsClient.getInstance().findCarousel(columnId, object : Subscriber<String>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(s: String) {
                // An answer that fails or lacks success keeps the old carousel images.
                val json = parse(s) ?: return
                carousel.clear()
                parseNews(json).mapTo(carousel) { "http://" + it.topImage }
                showCarousel()
            }
        })
    }

    /** The carousel is the list's header while the column has carousel articles. */
    private fun showCarousel() {
        val list = listView ?: return
        if (carousel.isEmpty()) {
            // With no carousel images the header is taken off, so no empty banner shows.
            list.removeHeaderView(banner)
            return
        }
        // The banner is the only header, so a count of 0 means it is not added yet; this stops a
        // second add on each refresh.
        if (list.headerViewsCount == 0) list.addHeaderView(banner)
        banner?.setImages(carousel)?.start()
    }

    /** Marks the article read (NewsAdapter greys it) and shows its page. */
    private fun openArticle(item: NewsBean) {
        // The read flag is keyed by the article id in the account preferences.
        AccountUtils.getPreferences(activity).edit().putBoolean(item.id, true).apply()
        adapter?.notifyDataSetChanged()
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("web_url", "http://" + item.contentUrl)
        intent.putExtra("web_title", item.title)
        intent.putExtra("web_image", "http://" + item.image)
        startActivity(intent)
    }

    /** The answer when "success" is true, else null. */
    private fun parse(s: String): JSONObject? =
            try {
                // takeIf gives null when success is false or missing.
                JSONObject(s).takeIf { it.optBoolean("success") }
            } catch (e: JSONException) {
                null
            }

    private fun parseNews(json: JSONObject): List<NewsBean> {
        val items = ArrayList<NewsBean>()
        val data = json.optJSONArray("data") ?: return items
        for (i in 0 until data.length()) {
            // Entries that are not objects are skipped.
            val o = data.optJSONObject(i) ?: continue
            val bean = NewsBean()
            bean.id = o.optString("id")
            bean.title = o.optString("title")
            bean.image = o.optString("image")
            bean.topImage = o.optString("topImage")
            bean.time = o.optString("time")
            bean.type = o.optInt("type")
            bean.clickNum = o.optString("clickNum")
            bean.contentUrl = o.optString("contentUrl")
            items.add(bean)
        }
        return items
    }
}
