/*
 * Shows a pager with one CustomPatentListFragment per node the user has chosen for library "0",
 * plus a left drawer of filters whose choices become a query string. onCreateView wires the pager,
 * drawer and filter views and then calls refreshData. The presenter answers through
 * showFindResult, which rebuilds the pages and requests the PNC and INTT facet lists that fill the
 * country popup and the list inside the drawer. Each filter group (country, apor, status, flag,
 * day) is kept as a string in the inherited preferences through editor, and the confirm button
 * joins the non-empty groups into "filterQuery" for the current page. Changing page, or destroying
 * the fragment or its view, clears those keys.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentlist.PatentResponseParser;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.NationAdapter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.NodeBean;
import com.telmelor.spacethreefaculty.lib.base.adapter.BasePagerAdapter;
import com.telmelor.spacethreefaculty.lib.base.crypto.TripleDesCipher;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpFragment;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.KeyboardUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.util.CountryNames;
import com.telmelor.spacethreefaculty.lib.base.widget.LazyViewPager;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * As the FourInOneLibView it receives the node list in showFindResult and failures in showError.
 * createView hands this same object to the MVP base as that view.
 */
public class ProjectlibraryFragment extends MvpFragment<FourInOneLibPresenter> implements FourInOneLibView {

    /**
     * Root of the inflated layout; every lookup outside the popup goes through it, so it must be
     * set before initPagerAndDrawer, initFilterViews, initStatusChecks and initApplicationChecks
     * run.
     */
    private View rootView;

    // 弹出国别提示框
    private PopupWindow countryPopup;

    /**
     * Anchor of the country popup and also the tap target that opens it.
     */
    private LinearLayout nationLayout;
    private int screenWidth;
    /**
     * Display density, read only to convert the popup's 340 dp width into pixels.
     */
    private float density;
    /**
     * Layout of the country popup; its cancel and submit buttons and the country list are looked
     * up here, not in rootView.
     */
    private View popupView;

    private ListView countryList;
    private TextView nationText;
    /**
     * Scratch lists refilled on every confirm: filterParts holds the five stored groups in a fixed
     * order, and filterClauses the parenthesised non-empty ones.
     */
    private List<String> filterParts = new ArrayList<>();
    private List<String> filterClauses = new ArrayList<>();
    private NationAdapter countryAdapter;
    /**
     * Request code for CustomizationActivity; onActivityResult reloads nodes only for this code
     * paired with RESULT_SAVED.
     */
    public static final int REQUEST_CUSTOMIZATION = 0x00;
    /**
     * Replaced with new lists on every showFindResult and then handed to pagerAdapter; index i of
     * fragments matches index i of titles and of nodes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BasePagerAdapter pagerAdapter;

    private DrawerLayout drawerLayout;
    /**
     * Mirrors the drawer state through the DrawerListener, so closeDrawerIfOpen can answer from
     * this flag.
     */
    private boolean drawerOpen;
    private TextView filterText;
    private ImageView nationExpandImage;
    private TextView clearAllText;
    private TextView confirmTextView;

    // 筛选参数
    private int currentPage = 0;
    /**
     * Starts empty and only seeds countryAdapter; the real options arrive later through
     * replaceData in showCountryOptions.
     */
    private ArrayList<String> countryNames = new ArrayList<>();
    /**
     * Selection by list position, shared with countryAdapter at construction; the country click
     * handler flips entries here and then asks the adapter to redraw.
     */
    private HashMap<Integer, Boolean> countrySelected = new HashMap<>();
    /**
     * Query clauses of the selected countries, joined with " or" into the "country" key and
     * emptied whenever a new country list is shown.
     */
    private List<String> countryFilters = new ArrayList<>();

    /**
     * Same roles as the country fields, for the INTT options listed in the drawer: aporFilters
     * holds "(in=...)" clauses and aporSelected the selection by position.
     */
    private ArrayList<String> aporNames = new ArrayList<>();
    private List<String> aporFilters = new ArrayList<>();
    private HashMap<Integer, Boolean> aporSelected = new HashMap<>();
    /**
     * One "(status=<label>)" clause per checked status box, joined with " or" into the "status"
     * key.
     */
    private List<String> statusFilters = new ArrayList<>();
    /**
     * Fixed clauses of the checked legal-event boxes, joined with " or" into the "flag" key.
     */
    private List<String> flagFilters = new ArrayList<>();

    /**
     * Arrow next to the status rows; it points up while statusLayoutB and statusLayoutC are
     * visible.
     */
    private ImageView statusExpandImage;
    private LinearLayout expandStatusLayout;
    private LinearLayout statusLayoutC;
    private LinearLayout statusLayoutB;
    private CheckBox applicationCheck;
    private CheckBox publicationCheck;
    private TextView addPatentText;

    /**
     * applicationDateEdit is read as the start and publicationDateEdit as the end of the date
     * range, whichever date type is chosen; each must be empty or exactly eight characters.
     */
    private EditText applicationDateEdit;
    private EditText publicationDateEdit;
    /**
     * Set by the "ReflushSelectTab" event so that the next showFindResult tells every page to
     * reload its patents; cleared at the end of that call.
     */
    private boolean needReload;

    private CheckBox validCheckBox;
    private CheckBox invalidCheckBox;
    private CheckBox pendingCheckBox;
    private CheckBox litigationCheckBox;
    private CheckBox reexamCheckBox;
    private CheckBox pledgeCheckBox;
    private CheckBox transferCheckBox;
    private CheckBox declarationInvalidCheckBox;
    private CheckBox licenceCheckBox;
    private CheckBox customsCheckBox;
    private CheckBox invalidOppositionCheckBox;
    private CheckBox reexamOppositionCheckBox;

    private NationAdapter aporAdapter;
    private ListView aporList;
    /**
     * Field name used in the day clause: "ad" when the application box is checked at confirm time,
     * "pd" when the publication box is; if neither is checked it keeps its last value.
     */
    private String dateType = "ad";
    /**
     * Keyed by node name, so a node that survives a reload keeps its existing fragment; emptied
     * when the node list comes back empty.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();
    private SlidingTabLayout slidingTabs;
    private TabLayout tabLayout;
    /**
     * The same pager is given to pagerAdapter and rebound to slidingTabs after every node load.
     */
    private LazyViewPager contentPager;
    private FragmentManager fragmentManager;
    private LinearLayout drawerRootLayout;
    /**
     * Shown instead of the pages when no node is chosen; its link opens CustomizationActivity.
     */
    private LinearLayout emptySelectLayout;

    @Override
    public void showError(String msg) {
        LogUtils.v("tttttttt失败" + msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the node list after CustomizationActivity reports a saved selection; any other
        // result, such as a cancel, leaves the pages unchanged.
        if (resultCode == CustomizationActivity.RESULT_SAVED && requestCode == REQUEST_CUSTOMIZATION) {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The popup view is inflated here before initFilterViews looks up its children. The pager
        // and drawer must be set up before showFindResult can use pagerAdapter and slidingTabs.
        rootView = inflater.inflate(R.layout.fragment_projectlibrary, container, false);
        // The density read here sets the popup width in initFilterViews, e.g. density 3.0 gives
        // 340 × 3.0 = 1020 pixels, so it must be read before that call.
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        density = dm.density;
        // Inflated with a null parent because it becomes the content of a PopupWindow, not part of
        // this fragment's view tree.
        popupView = inflater.inflate(R.layout.popaplistview, null);
        initPagerAndDrawer();
        initFilterViews();

        refreshData();
        initStatusChecks();
        initApplicationChecks();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every stored filter group and the combined query are blanked, so anything that later
        // reads these keys starts unfiltered; onDestroyView does the same, so the keys are also
        // cleared when only the view goes away.
        editor.putString("country", "");
        editor.putString("apor", "");
        editor.putString("status", "");
        editor.putString("flag", "");
        editor.putString("filterQuery", "");
        editor.putString("day", "");
        editor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editor.putString("country", "");
        editor.putString("apor", "");
        editor.putString("status", "");
        editor.putString("flag", "");
        editor.putString("filterQuery", "");
        editor.putString("day", "");
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads only when nothing has arrived yet. nodes stays null until the first
        // showFindResult call.
        if (titles.size() == 0 && nodes == null)
            refreshData();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    /**
     * Node list from the last showFindResult; its index matches the pager position, and it stays
     * null until the first response, which onResume and the click handlers check.
     */
    private List<NodeBean> nodes = null;

    // 获取到加载框架需要的节点信息
    @Override
    public void showFindResult(String data) {
        // New lists rather than cleared ones, because the old ones were handed to pagerAdapter.
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        // A new fragment is created for every node, but when a cached fragment with the same name
        // exists, the cached one is placed on the page. The fragment placed on the page is what
        // the cache keeps, so every later load reuses it.
        nodes = presenter.parseNodes(data, false);
        if (nodes.size() > 0) {
            emptySelectLayout.setVisibility(View.GONE);
            for (int i = 0; i < nodes.size(); i++) {
                // Node names double as tab titles and cache keys, so two nodes with the same name
                // are given one shared fragment.
                String nodeName = nodes.get(i).getName();
                CustomPatentListFragment fragment = CustomPatentListFragment.newInstance(i, nodes.get(i));
                if (fragmentCache.containsKey(nodeName)) {
                    fragments.add(fragmentCache.get(nodeName));
                } else {
                    fragments.add(fragment);
                }
                titles.add(nodeName);
                if (fragment != null)
                    fragmentCache.put(nodeName, fragments.get(i));
            }
            // The filters start from the first node's facets, whatever currentPage holds.
            loadCountries(nodes.get(0).getId());
            loadAporOptions(nodes.get(0).getId());
        } else {
            // With no nodes the cache is dropped, so nothing from earlier node lists is reused,
            // and facets are requested with an empty node id.
            fragmentCache.clear();
            emptySelectLayout.setVisibility(View.VISIBLE);
            loadCountries("");
            loadAporOptions("");
        }

        // The adapter gets the new lists first; the tab strip is then rebound to the pager so it
        // reads the new titles.
        pagerAdapter.setFragments(fragments, titles);
        slidingTabs.setViewPager(contentPager);
        slidingTabs.showDot(0);
        slidingTabs.setMsgMargin(0, 0F, 0F);
        // After the event-driven reload, each page, cached or new, is told to load its patents
        // again.
        if (needReload) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    CustomPatentListFragment fragment = (CustomPatentListFragment) fragments.get(i);
                    fragment.loadPatents();
                }
            }
        }
        needReload = false;
    }

    /**
     * 加载国家选项
     */
    private void loadCountries(String code) {
        // Requests the "PNC" facet for the given node, narrowed by the stored filterQuery; each
        // emitted string goes to showCountryOptions, and a failure only shows a toast.
        IndexRepository.getInstance().getFacets(code, preferences.getString("filterQuery", ""), "PNC", "all", "120", new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
            }

            @Override
            public void onNext(String facet) {
                LogUtils.v("nation====" + facet);
                showCountryOptions(facet);
            }
        });
    }

    /**
     * 加载INTT分面选项
     */
    private void loadAporOptions(String code) {
        // Requests the "INTT" facet the same way for the list in the drawer; errors are dropped
        // without a message, so the previous options stay on screen.
        IndexRepository.getInstance().getFacets(code, preferences.getString("filterQuery", ""), "INTT", "all", "10", new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String response) {
                LogUtils.v("ids===" + response);
                showAporOptions(response);
            }
        });

    }

    private void showAporOptions(String response) {
        // parseResponse yields a map whose "data" entry holds the options separated by ";;;";
        // unlike showCountryOptions, the "success" entry is not checked here.
        Map<String, String> map = PatentResponseParser.parseResponse(response);
        String facet = map.get("data");
        final List<String> listAporItems = new ArrayList<>();
        HashMap<Integer, Boolean> itemSelected = new HashMap<>();
        String[] lists;
        if (facet.length() > 0) {
            // Empty pieces from doubled separators are dropped, e.g. "a;;;;;;b" splits into "a",
            // "", "b" and yields the items a and b.
            lists = facet.split(";;;");
            for (int i = 0; i < lists.length; i++) {
                if (lists[i].length() > 0) {
                    listAporItems.add(lists[i]);
                }
            }
        }
        for (int i = 0; i < listAporItems.size(); i++) {
            itemSelected.put(i, false);
        }
        aporAdapter.replaceData(listAporItems, itemSelected);
        // The confirm button is made visible once the first INTT response is shown, even an empty
        // one.
        confirmTextView.setVisibility(View.VISIBLE);
        // Clauses from the previous option list are dropped, because positions now refer to the
        // new items.
        aporFilters.clear();
        // The listener is installed again on every load so it uses the current listAporItems. A
        // click toggles the item: a selected item loses its "(in=<item>)" clause, an unselected
        // one gains it.
        aporList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击选项后的回调
                if (aporSelected.get(position) == true) {
                    aporFilters.remove("(in=" + listAporItems.get(position) + ")");
                    aporSelected.put(position, false);
                } else if(aporSelected.get(position) == false) {
                    aporSelected.put(position, true);
                    aporFilters.add("(in=" + listAporItems.get(position) + ")");
                    aporSelected.put(position, true);
                }
                aporAdapter.notifyDataSetChanged();
                // Clauses "(in=a)" and "(in=b)" print as "[(in=a), (in=b)]" and become "(in=a) or
                // (in=b)", stored under "apor" at once; confirm later folds it into filterQuery.
                String result = aporFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("apor", result);
                editor.commit();
            }
        });
    }

    private void showCountryOptions(String nation) {
        Map<String, String> map = PatentResponseParser.parseResponse(nation);
        // Country options are shown only when parseResponse reports "success" as "true"; otherwise
        // the list keeps its previous items and listener.
        if (Boolean.parseBoolean(map.get("success"))) {
            String facet = map.get("data");
            if (facet.length() > 0) {
                String[] lists = facet.split(";;;");
                final List<String> listCountryItems = new ArrayList<>();
                HashMap<Integer, Boolean> itemSelected = new HashMap<>();
                for (int j = 0; j < lists.length; j++) {
                    // Entries containing "cn" anywhere, and entries that are a single space, are
                    // left out of the list.
                    if (!lists[j].contains("cn") && !lists[j].equals(" ")) {
                        listCountryItems.add(lists[j]);
                    }
                }
                for (int j = 0; j < listCountryItems.size(); j++) {
                    itemSelected.put(j, false);
                }
                countryAdapter.replaceData(listCountryItems, itemSelected);
                countryFilters.clear();
                // The clause shape depends on code length: one character gives "((pn=cn) and (pt
                // =X))", two give "(pn = XX)", e.g. "us" gives "(pn = us)". Codes of other lengths
                // toggle their selection but add no clause. The add and remove strings must match
                // exactly, since List.remove compares with equals.
                countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 点击选项后的回调
                        if (countrySelected.get(position) == true) {
                            countrySelected.put(position, false);
                            countryAdapter.notifyDataSetChanged();
                            if (listCountryItems.get(position).length() == 1) {
                                countryFilters.remove("((pn=cn) and (pt =" + listCountryItems.get(position) + "))");
                            } else if (listCountryItems.get(position).length() == 2) {
                                countryFilters.remove("(pn = " + listCountryItems.get(position) + ")");
                            }
                        } else if(countrySelected.get(position) == false) {
                            countrySelected.put(position, true);
                            countryAdapter.notifyDataSetChanged();
                            if (listCountryItems.get(position).length() == 1) {
                                countryFilters.add("((pn=cn) and (pt =" + listCountryItems.get(position) + "))");
                            } else if (listCountryItems.get(position).length() == 2) {
                                countryFilters.add("(pn = " + listCountryItems.get(position) + ")");
                            }
                        }
                        // Stored as soon as the selection changes, e.g. "(pn = us) or (pn = jp)";
                        // submit writes the same string again and builds the label from it.
                        String result = countryFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                        editor.putString("country", result);
                        editor.commit();
                    }
                });
            }
        }
    }

    /**
     * Reused buffer for the country label; submit resets its length before appending names.
     */
    private StringBuffer countryDisplay = new StringBuffer();

    private void showPopup(PopupWindow popWin, ViewGroup parent) {
        // On API 24 and above the height becomes the space below the anchor, e.g. heightPixels
        // 1920 with a visible bottom of 400 gives 1520, in place of the MATCH_PARENT height set at
        // construction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popWin.setHeight(h);
            popWin.showAsDropDown(parent, 0, 0);
        } else {
            popWin.showAsDropDown(parent, 0, 0);
        }
        // The arrow flips up here; the popup's dismiss listener flips it back down.
        nationExpandImage.setImageResource(R.drawable.arrows_up);
    }

    /**
     * On the "ReflushSelectTab" event the pages are marked for reload and the node list is
     * requested again; showFindResult then calls loadPatents on each page.
     */
    @Subscriber(tag = "ReflushSelectTab")
    private void loginSuccess(String loginData) {
        // 登录
        needReload = true;
        refreshData();
    }

    /**
     * The chosen nodes of library "0" are requested with a secretKey that encrypts the current
     * timestamp followed by the token. Any encryption failure is only printed, and then no request
     * is sent. The presenter is shared with FourInOneLibActivity, which takes it while in front
     * and detaches it if it closes still holding it, so it is attached to this fragment again first.
     */
    private void refreshData() {
        presenter.attachView(this);
        try {
            // The token is read from preferences with "" as the default, once as a plain argument
            // and once inside the encrypted key.
            presenter.model.findLibrary("0", preferences.getString("token", ""), TripleDesCipher.encrypt(DateUtil.getTimestamp() + preferences.getString("token", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFilterViews() {

        // Cancel clears the stored country group, the combined query and the label but leaves the
        // popup open; countryFilters is emptied once a successful, non-empty country list comes
        // back from the reload.
        Button countryCancelButton = (Button) popupView.findViewById(R.id.cancle_country);
        countryCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear相关的选项状态,调用刷新后台数据的接口。
                editor.putString("country", "");
                editor.putString("filterQuery", "");
                nationText.setText("");

                editor.commit();

                // Facets are reloaded only when the node list has arrived with at least one
                // node.
                if (nodes != null && nodes.size() > 0) {
                    loadCountries(nodes.get(currentPage).getId());
                }
            }
        });

        // Submit closes the popup, stores the joined country clauses and rebuilds the label from
        // them.
        Button submitButton = (Button) popupView.findViewById(R.id.listviewsubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPopup.dismiss();
                String result = countryFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("country", result);
                editor.commit();
                // This strips the query syntax back to the bare codes so they can be shown as
                // names. For "(pn = us) or (pn = jp)" the result is "us,jp". Each code in that
                // list is then passed to CountryNames.toCountryName. Any "cn" inside an entry is
                // removed here as well, so "((pn=cn) and (pt =x))" reduces to "x".
                String nationString = result.replace("or", ",").replace(" ", "").replace("pn", "").replace("pt", "").replace("(", "").replace(")", "").replace("=", "").replace("and", "").replace("cn", "");
                LogUtils.v(nationString);
                if (nationString.length() > 0) {
                    countryDisplay.setLength(0);
                    String[] str = nationString.split(",");
                    for (int i = 0; i < str.length; i++) {
                        // Each code becomes a country name followed by a space, so "us,jp" yields
                        // two names separated by spaces.
                        countryDisplay.append(CountryNames.toCountryName(str[i]) + " ");
                    }
                    nationText.setText(countryDisplay.toString());
                } else {
                    // An empty result clears the label.
                    nationText.setText("");
                }
            }
        });

        countryList = (ListView) popupView.findViewById(R.id.poplistview);

        // Both adapters are NationAdapter; the country one backs the popup list and the INTT one
        // the list inside the drawer, each with its own selection map.
        countryAdapter = new NationAdapter(countryNames, getActivity(), countrySelected);
        countryList.setAdapter(countryAdapter);

        aporList = (ListView) rootView.findViewById(R.id.apor_listview);
        aporAdapter = new NationAdapter(aporNames, getActivity(), aporSelected);
        aporList.setAdapter(aporAdapter);

        drawerRootLayout = (LinearLayout) (rootView.findViewById(R.id.lib_drawer_root));
        clearAllText = (TextView) rootView.findViewById(R.id.clearall_lib);

        // Resets every filter control and stored key. Unchecking a checked box runs its listener,
        // which removes its clause and rewrites "status" or "flag" from what is left; checking
        // applicationCheck in turn unchecks publicationCheck through its listener.
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear相关的选项状态,调用刷新后台数据的接口。
                editor.putString("country", "");
                editor.putString("apor", "");
                editor.putString("status", "");
                editor.putString("flag", "");
                editor.putString("day", "");
                editor.putString("filterQuery", "");

                editor.commit();
                applicationCheck.setChecked(true);
                publicationCheck.setChecked(false);
                publicationDateEdit.setText("");
                applicationDateEdit.setText("");
                nationText.setText("");
                validCheckBox.setChecked(false);
                invalidCheckBox.setChecked(false);
                pendingCheckBox.setChecked(false);
                litigationCheckBox.setChecked(false);
                reexamCheckBox.setChecked(false);
                pledgeCheckBox.setChecked(false);
                declarationInvalidCheckBox.setChecked(false);
                licenceCheckBox.setChecked(false);
                customsCheckBox.setChecked(false);
                transferCheckBox.setChecked(false);
                invalidOppositionCheckBox.setChecked(false);
                reexamOppositionCheckBox.setChecked(false);
                // Facets are reloaded only for a node that is not first-level.
                if (nodes != null && nodes.size() > 0 && !nodes.get(currentPage).isFirstLevel()) {
                    loadAporOptions(nodes.get(currentPage).getId());
                    loadCountries(nodes.get(currentPage).getId());
                } else {
                    if (nodes != null && nodes.size() > 0 && nodes.get(currentPage).isFirstLevel()) {
                    }
                }
            }
        });
        confirmTextView = (TextView) rootView.findViewById(R.id.confirm_lib);

        // 窗口的宽度
        countryPopup = new PopupWindow(popupView, (int) (340 * density), ViewGroup.LayoutParams.MATCH_PARENT);
        countryPopup.setFocusable(true);
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nationExpandImage.setImageResource(R.drawable.arrows_down);
            }
        });

        // A background drawable is set because on older platform versions PopupWindow needs one to
        // be dismissed by an outside touch.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));

        // 设置弹出窗体的背景
        countryPopup.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        countryPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        nationLayout = (LinearLayout) rootView.findViewById(R.id.nation_lib);
        nationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country popup below the nation row.
                showPopup(countryPopup, nationLayout);

            }

        });

        nationText = (TextView) rootView.findViewById(R.id.tv_nation_lib);

        // Confirm first turns the date fields into the "day" group, then joins all groups into
        // "filterQuery", hands it to the current page and finally hides the keyboard.
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applicationCheck.isChecked()){
                    dateType="ad";
                }else{
                    if(publicationCheck.isChecked()){
                        dateType="pd";
                    }
                }

                if(applicationDateEdit.getText().toString().length()==0&&publicationDateEdit.getText().toString().length()==0){
                    editor.putString("day", "");
                    // Both fields empty clears the date group and closes the drawer.
                    editor.commit();
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    // Both eight characters: 20080101 and 20081231 with "ad" give "(ad=[20080101
                    // to 20081231])". Length is the only check; the digits are not parsed.
                    if(applicationDateEdit.getText().toString().length()==8&&publicationDateEdit.getText().toString().length()==8){
                        editor.putString("day","("+dateType+"=["+applicationDateEdit.getText().toString()+" to "+publicationDateEdit.getText().toString()+"])");
                        editor.commit();
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }else{
                        // Only the end given: the start becomes 10000101, e.g. "(pd=[10000101 to
                        // 20081231])".
                        if(applicationDateEdit.getText().toString().length()==0&&publicationDateEdit.getText().toString().length()==8){
                            editor.putString("day","("+dateType+"=[10000101 to "+publicationDateEdit.getText().toString()+"])");
                            editor.commit();
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }else{
                            // Only the start given: the end becomes DateUtil.getTodayDate().
                            if(applicationDateEdit.getText().toString().length()==8&&publicationDateEdit.getText().toString().length()==0){
                                editor.putString("day","("+dateType+"=["+applicationDateEdit.getText().toString()+" to "+ DateUtil.getTodayDate()+"])");
                                editor.commit();
                                drawerLayout.closeDrawer(Gravity.LEFT);
                            }else{
                                // Every case that reaches here has a field of the wrong length, so
                                // the toast always shows; the drawer stays open and "day" keeps
                                // its previous value, which is still folded in below.
                                if((applicationDateEdit.getText().toString().length()!=8)|(publicationDateEdit.getText().toString().length()!=0)){
                                    ToastUtils.show("起止日期要类似20080808格式一样");
                                }
                            }
                        }
                    }
                }

                // Groups are read back from preferences in the order status, country, apor, day,
                // flag; empty ones are skipped.
                if (fragments.size() > 0) {
                    filterParts.clear();
                    filterClauses.clear();
                    filterParts.add(preferences.getString("status", ""));
                    filterParts.add(preferences.getString("country", ""));
                    filterParts.add(preferences.getString("apor", ""));
                    filterParts.add(preferences.getString("day", ""));
                    filterParts.add(preferences.getString("flag", ""));

                    for (int i = 0; i < filterParts.size(); i++) {
                        if (filterParts.get(i).length() > 0) {
                            filterClauses.add("(" + filterParts.get(i) + ")");
                        }
                    }

                    String all;
                    // With status "(status=X)" and flag "(lgi-flag=1)" the list prints as
                    // "[((status=X)), ((lgi-flag=1))]"; stripping the brackets and replacing
                    // commas gives "((status=X)) and ((lgi-flag=1))". An empty list prints "[]"
                    // and gives "".
                    all = filterClauses.toString().substring(1, filterClauses.toString().length() - 1).replace(",", " and");
                    editor.putString("filterQuery", all);
                    editor.commit();
                    // Only the fragment on currentPage receives the query; the stored
                    // "filterQuery" also narrows later facet requests.
                    if (fragments.size() > 0) {

                        ((CustomPatentListFragment) fragments.get(currentPage)).setFilterQuery(preferences.getString("filterQuery", ""));
                        LogUtils.v("index" + currentPage);
                    }
                }
                // The confirm view's window token is used to hide the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }

    private void initApplicationChecks() {
        applicationCheck = (CheckBox) rootView.findViewById(R.id.select_shenqing_lib);
        publicationCheck = (CheckBox) rootView.findViewById(R.id.select_gongkai_lib);
        applicationDateEdit = (EditText) rootView.findViewById(R.id.edit_shenqing_lib);
        publicationDateEdit = (EditText) rootView.findViewById(R.id.edit_gongkai_lib);

        // The two boxes act as a pair: checking one unchecks and recolours the other. Unchecking a
        // box directly does nothing here, so both can end up unchecked, and dateType then keeps
        // its last value.
        applicationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    applicationCheck.setTextColor(Color.parseColor("#29A9FB"));
                    publicationCheck.setChecked(false);
                    publicationCheck.setTextColor(Color.parseColor("#000000"));
                }
            }
        });


        publicationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    publicationCheck.setTextColor(Color.parseColor("#29A9FB"));
                    applicationCheck.setChecked(false);
                    applicationCheck.setTextColor(Color.parseColor("#000000"));
                }
            }
        });


    }


    private void initStatusChecks() {
        statusLayoutB = (LinearLayout) rootView.findViewById(R.id.yunying_status_b_lib);
        statusLayoutC = (LinearLayout) rootView.findViewById(R.id.yunying_status_c_lib);
        expandStatusLayout = (LinearLayout) rootView.findViewById(R.id.expand_status_lib);
        // Both extra status rows are toggled together, using the visibility of statusLayoutB as
        // the state, and the arrow image is swapped to match.
        expandStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusLayoutB.getVisibility() == View.GONE) {
                    showStatusPanel();
                    statusExpandImage.setImageResource(R.drawable.arrows_up);
                } else {
                    hideStatusPanel();
                    statusExpandImage.setImageResource(R.drawable.arrows_down);
                }
            }
        });


        // 状态
        validCheckBox = (CheckBox) rootView.findViewById(R.id.youxiao_lib);
        invalidCheckBox = (CheckBox) rootView.findViewById(R.id.wuxiao_lib);
        pendingCheckBox = (CheckBox) rootView.findViewById(R.id.shenzhong_lib);
        // Each status box adds or removes a clause built from its own label text, so relabelling a
        // box changes the query; the whole "status" group is rewritten on every change.
        validCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    validCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    validCheckBox.setTextColor(Color.parseColor("#000000"));
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                String result = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("status", result);
                editor.commit();
            }
        });

        invalidCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    invalidCheckBox.setTextColor(Color.parseColor("#000000"));
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                String result = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("status", result);
                editor.commit();
            }
        });

        pendingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pendingCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    pendingCheckBox.setTextColor(Color.parseColor("#000000"));
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                String result = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("status", result);
                editor.commit();
            }
        });

        // 法律状态
        litigationCheckBox = (CheckBox) rootView.findViewById(R.id.susong_lib);
        // Legal-event boxes add fixed clauses instead of their labels; litigation plus pledge
        // store "(lgi-flag=1) or (plege-flag=1)" under "flag".
        litigationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    litigationCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(lgi-flag=1)");
                } else {
                    litigationCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(lgi-flag=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        // 法律状态
        reexamCheckBox = (CheckBox) rootView.findViewById(R.id.fushen_lib);
        reexamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reexamCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(ree-flag=1)");
                } else {
                    reexamCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(ree-flag=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        pledgeCheckBox = (CheckBox) rootView.findViewById(R.id.zhiya_lib);
        pledgeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pledgeCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(plege-flag=1)");
                } else {
                    pledgeCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(plege-flag=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        transferCheckBox = (CheckBox) rootView.findViewById(R.id.zhuanrang_lib);
        transferCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    transferCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(assign-flag= 1)");
                } else {
                    transferCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(assign-flag= 1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        declarationInvalidCheckBox = (CheckBox) rootView.findViewById(R.id.wuxiaoxuangao_lib);
        declarationInvalidCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    declarationInvalidCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(ree-flag=1)");
                } else {
                    declarationInvalidCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(ree-flag=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        licenceCheckBox = (CheckBox) rootView.findViewById(R.id.xuke_lib);
        licenceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenceCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(licence-flag=1)");
                } else {
                    licenceCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(licence-flag=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        customsCheckBox = (CheckBox) rootView.findViewById(R.id.haiguan_lib);
        customsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customsCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(CUSTOMS-FLAG=1)");
                } else {
                    customsCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(CUSTOMS-FLAG=1)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        invalidOppositionCheckBox = (CheckBox) rootView.findViewById(R.id.wuxiaokoushen_lib);
        invalidOppositionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidOppositionCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(RI-TYPE=无效口审)");
                } else {
                    invalidOppositionCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(RI-TYPE=无效口审)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });

        reexamOppositionCheckBox = (CheckBox) rootView.findViewById(R.id.fushenkoushen_lib);
        reexamOppositionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reexamOppositionCheckBox.setTextColor(Color.parseColor("#29A9FB"));
                    flagFilters.add("(RI-TYPE=复审口审)");
                } else {
                    reexamOppositionCheckBox.setTextColor(Color.parseColor("#000000"));
                    flagFilters.remove("(RI-TYPE=复审口审)");
                }
                String result = flagFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", result);
                editor.commit();
            }
        });


    }

    /**
     * Shown and hidden together; the expand handler reads only statusLayoutB to choose between
     * these two.
     */
    private void showStatusPanel() {
        statusLayoutB.setVisibility(View.VISIBLE);
        statusLayoutC.setVisibility(View.VISIBLE);
    }

    private void hideStatusPanel() {
        statusLayoutB.setVisibility(View.GONE);
        statusLayoutC.setVisibility(View.GONE);
    }

    private void initPagerAndDrawer() {
        fragmentManager = getFragmentManager();
        contentPager = (LazyViewPager) rootView.findViewById(R.id.custom_lib_viewpager);

        emptySelectLayout = (LinearLayout) rootView.findViewById(R.id.none_select_lib);
        addPatentText = (TextView) rootView.findViewById(R.id.add_patent_lib);
        // Opens CustomizationActivity for library type "0"; a saved result comes back through
        // onActivityResult and triggers refreshData.
        addPatentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomizationActivity.class);
                intent.putExtra("libType", "0");
                startActivityForResult(intent, REQUEST_CUSTOMIZATION);
            }
        });
        statusExpandImage = (ImageView) rootView.findViewById(R.id.yunying_all);
        nationExpandImage = (ImageView) rootView.findViewById(R.id.nation_expand_imag);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new BasePagerAdapter(getChildFragmentManager(), fragments, titles);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOffscreenPageLimit(15);
        slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.lib_tab_third);

        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Changing tabs clears every stored filter group and the country label, so a filter
            // never carries over to another node. Facets are fetched again only for nodes that are
            // not first-level.
            @Override
            public void onPageSelected(int position) {
                // currentPage is what confirm, cancel and clear all use to pick the node and the
                // page.
                currentPage = position;
                editor.putString("country", "");
                editor.putString("apor", "");
                editor.putString("status", "");
                editor.putString("flag", "");
                editor.putString("filterQuery", "");
                editor.putString("day", "");
                editor.commit();
                nationText.setText("");
                if (slidingTabs.getTabCount() != 0 && nodes.size() > 0 && !nodes.get(position).isFirstLevel()) {
                    loadCountries(nodes.get(position).getId());
                    loadAporOptions(nodes.get(position).getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TextView changeNodeTV=(TextView)rootView.findViewById(R.id.goToChangeNode);
        // Same request as the empty-state link, so both paths end in onActivityResult.
        changeNodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomizationActivity.class);
                intent.putExtra("libType", "0");
                startActivityForResult(intent, REQUEST_CUSTOMIZATION);
            }
        });
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.prolib_drawer);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer also hides any soft keyboard.
                drawerOpen = false;
                KeyboardUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        filterText = (TextView) rootView.findViewById(R.id.prolib_filter);
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Closes the drawer when the listener last reported it open and returns true; otherwise it
     * returns false and leaves the drawer untouched.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerOpen) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        } else {
            return false;
        }
    }
}
