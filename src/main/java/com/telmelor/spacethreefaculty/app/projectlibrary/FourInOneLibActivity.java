/*
 * Shows one patent library as a row of swipeable tabs, one list page per node the server returns,
 * with a right-hand drawer of search filters. fetchAuthorizedData asks the presenter's model for
 * the library's nodes. showFindResult turns them into pages and tabs, then asks the server for the
 * country and inventor-or-applicant option lists of the first node; each later page change repeats
 * that request for the newly selected node. Every filter control writes its own clause group
 * (country, apor, status, flag, day) into editor as soon as it changes. The drawer's confirm
 * button reads the groups back from preferences, joins the non-empty ones with "and" into
 * filterQuery and hands that string to the current page's fragment; page changes, the clear-all
 * button and onDestroy wipe the stored groups.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import android.app.Activity;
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
import android.widget.ImageButton;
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
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.CountryNames;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.KeyboardUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.LazyViewPager;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class FourInOneLibActivity extends MvpActivity<FourInOneLibPresenter> implements FourInOneLibView {

    private DrawerLayout drawerLayout;//右侧drawerlayout的布局

    private LazyViewPager viewPager;//viewpager的布局
    private TabLayout tabLayout;
    private SlidingTabLayout slidingTabLayout;//标题的布局

    private TextView titleView;//标题
    private TextView filterView;//打开右侧筛选栏的按钮
    private LinearLayout noneSelectLayout;//当没有订阅节点时的布局
    private TextView addPatentView;//前往添加节点的布局

    /**
     * Set only by the drawer listener's opened and closed callbacks, so it reflects the drawer's
     * settled state and stays unchanged while the drawer is being dragged.
     */
    private boolean drawerOpen;//用来判断右侧的drawerLayout的当前的状态
    /**
     * Chosen in onCreate for libType 0 to 3; any other value leaves it null, and initViews passes
     * it to the title view as is.
     */
    private String title;//定制专利的标题
    private BasePagerAdapter pagerAdapter;//ViewPager的适配器
    private FragmentManager fragmentManager;//用来管理fragment的类
    private Context context = this;//存放当前的context的值
    /**
     * Replaced, together with fragmentTitles, by fresh lists in showFindResult and handed to
     * pagerAdapter through setFragments; these initial empty lists only feed the adapter's
     * constructor.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();//fragment的集合
    /**
     * onResume reads its size together with nodes to decide whether the first load has already
     * happened.
     */
    private List<String> fragmentTitles = new ArrayList<>();//fragment对应的标题的集合
    /**
     * Updated by onPageSelected and used as the index into nodes and fragments by the country
     * reset, clear-all and confirm handlers; it stays 0 until the first page change.
     */
    private int currentPage = 0; // 记录当前页的

    //国别的弹出框开始
    private LinearLayout drawerRoot;//右侧筛选栏的根布局
    private LinearLayout nationLayout;//nation option国家选项的布局
    private ImageView nationArrow;//国家展开的箭头的布局
    private CheckBox applyDateCheck;//申请日期的标签框
    private CheckBox publishDateCheck;//公开日期的标签框
    private EditText applyDateEdit;//申请日期中的布局
    private EditText publishDateEdit;//公开日期中的布局
    private TextView nationText;//当前选中的国家的
    private TextView clearAllView;//点击全部清空的按钮

    /**
     * Only the starting list given to countryAdapter; later option lists reach the adapter through
     * replaceData in showCountryOptions.
     */
    private ArrayList<String> countryNames = new ArrayList<>(); // 国别弹出框适配器的初始数据
    /**
     * Entries look like "(pn = XX)" for two-character codes or "((pn=cn) and (pt =X))" for
     * one-character codes; they are joined with " or" into the stored "country" group.
     */
    private List<String> countryQueries = new ArrayList<>(); // 这是被选中的国家的列表项
    /**
     * Keyed by list position; the item click handler in showCountryOptions flips an entry between
     * true and false and the adapter draws it from this map.
     */
    private HashMap<Integer, Boolean> countryChecked = new HashMap(); // 记录国别弹出框中的所有值对应的点击状态
    private ListView countryListView; // 气泡布局就是使用ListView实现的 用来显示国别的下拉框
    private NationAdapter countryAdapter; // 国家弹出框中的适配器，用每一个item来显示国别内容
    private PopupWindow popupWindow; // 国别的弹出框
    private View popupView; // 国别弹出框的布局
    /**
     * Multiplies the fixed popup width of 340 to get pixels, e.g. a density of 2.0 gives a 680 px
     * wide popup; it must be read before initCountryPopup builds the PopupWindow.
     */
    private float density; // 记录手机屏幕密度  密度比例系数
    private int screenWidth;//手机屏幕的宽度
    //国别的弹出框结束

    //发明人的弹出框开始
    private List<String> aporQueries = new ArrayList();
    private ArrayList<String> aporNames = new ArrayList(); // 这个集合只用用来记录该弹出框关联的名字
    private HashMap<Integer, Boolean> aporChecked = new HashMap(); // 发明人弹出框中的所有值对应的点击状态
    private ListView aporListView;
    private NationAdapter aporAdapter; // 发明人或申请人列表中的适配器
    /**
     * libType value that switches the inventor/applicant filter to inventor clauses "(in=...)" and
     * relabels the people header; every other library type uses applicant clauses "(ap=...)".
     */
    public static final int OWN_PATENT_TYPE = 0;  // 这是自有专利
    //发明人的弹出框结束

    //申请状态的点击框开始
    private TextView confirmView;//筛选栏中的确定按钮
    private LinearLayout statusExpandLayout;//这是布局用来点击后展开申请状态的
    private ImageView statusArrow;//申请状态展开的箭头
    private CheckBox transferCheck;//选择是否是转让的多选框
    private CheckBox licenseCheck;//选择是否是许可的多选框
    private CheckBox validCheck;//是否是有效的多选框
    private CheckBox pendingCheck;//是否是审中的多选框
    private CheckBox reviewCheck;//是否是复审的多选框
    private CheckBox lawsuitCheck;//选择是否是诉讼的多选框
    private LinearLayout statusDetailLayoutB;//下拉后出现的第一层次布局
    private LinearLayout statusDetailLayoutC;//下拉后出现的第二次布局
    private CheckBox invalidCheck;//是否是无效的多选框
    private CheckBox pledgeCheck;//是否是质押的多选框
    private CheckBox invalidObjectionCheck;//是否是无效宣告的多选框
    private CheckBox customsCheck;//海关的多选框
    private CheckBox invalidOppositionCheck;//是否是无效口审的多选框
    private CheckBox reviewOppositionCheck;//是否是复审口审的多选框
    /**
     * Each entry is "(status=<checkbox label>)", so the stored status clause depends on the
     * visible text of the checked box rather than on a fixed code.
     */
    private List<String> statusQueries = new ArrayList();//这是所有申请状态层的所有选项的值的集合
    /**
     * Holds fixed clauses such as "(lgi-flag=1)" added and removed by the flag checkboxes; joined
     * with " or" into the stored "flag" group, so several checked flags match any of them.
     */
    private List<String> flagQueries = new ArrayList();
    /**
     * Changed only by the confirm handler, which takes it from whichever date checkbox is checked.
     */
    private String dateField = "ad";//ad表示申请日期  pd表示公开日期
    //申请状态的点击框结束

    private StringBuffer selectedNamesBuffer = new StringBuffer(); // 用来拼接用户所选多个国家的名字
    /**
     * Scratch list rebuilt on every confirm with the five stored groups in a fixed order: status,
     * country, apor, day, flag.
     */
    private List<String> filterParts = new ArrayList<>();
    /**
     * Receives each non-empty part wrapped in one more pair of parentheses before they are joined
     * with " and".
     */
    private List<String> filterClauses = new ArrayList<>();
    /**
     * Read from the "LibType" extra with 1 as default; sent as a string to findLibrary and to
     * CustomizationActivity under "libType".
     */
    private int libType;//专利库的类型
    /**
     * Keyed by node name, so a page fragment is reused across reloads as long as its node keeps
     * the same name; cleared only when the server returns no nodes.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();//这是用来缓存的集合
    /**
     * Null until the first showFindResult; index i matches page i and tab i once it is set.
     */
    private List<NodeBean> nodes = null;//这是NodeBean的集合
    /**
     * Set by loginSuccess and consumed by the next showFindResult, which reloads every page and
     * then resets it.
     */
    private boolean reloadPending = false;

    /**
     * Returns true only when it started closing the drawer, letting the caller treat the back
     * event as handled.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerOpen) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    /**
     * A back press with the filter drawer open only closes the drawer; the activity finishes on
     * the next press.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            super.onBackPressed();
        }
    }

    /**
     * 得出发明人或申请人的数据
     *
     * @param result 服务器返回的结果
     */
    private void showAporOptions(String result) {
        // Only the "data" entry is read here; unlike showCountryOptions there is no check of the
        // "success" entry.
        Map<String, String> maps = PatentResponseParser.parseResponse(result);
        String aporData = maps.get("data");
        List<String> ls = new ArrayList<>();
        HashMap<Integer, Boolean> checks = new HashMap<>();
        if (aporData.length() > 0) {
            // The data is a ";;;"-separated list of names; e.g. "A;;;;;;B" splits into "A", "" and
            // "B", and the empty piece is skipped, leaving two names.
            String[] temp = aporData.split(";;;");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].length() > 0) {
                    ls.add(temp[i]);
                }
            }
        }
        // Every freshly loaded name starts unchecked, at positions 0 to n-1.
        for (int i = 0; i < ls.size(); i++) {
            checks.put(i, false);
        }
        aporAdapter.replaceData(ls, checks);
        // The drawer's confirm button becomes visible once inventor or applicant options have
        // arrived.
        confirmView.setVisibility(View.VISIBLE);
        // Earlier picks are dropped because the list they referred to has just been replaced.
        aporQueries.clear();
        // The listener is replaced on each load so that it captures the newest ls and maps click
        // positions to this list.
        aporListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Own-patent libraries filter by inventor with "(in=name)"; other library types
                // filter by applicant with "(ap=name)".
                if (libType == OWN_PATENT_TYPE) {
                    // A second click on a checked name removes the same clause string it added,
                    // since List.remove(Object) matches by equals.
                    if (aporChecked.get(position) == true) {
                        aporQueries.remove("(in=" + ls.get(position) + ")");
                        aporChecked.put(position, false);
                    } else {
                        if (aporChecked.get(position) == false) {
                            aporChecked.put(position, true);
                            aporQueries.add("(in=" + ls.get(position) + ")");
                            aporChecked.put(position, true);
                        }
                    }
                    aporAdapter.notifyDataSetChanged();
                    // Joins the clauses, e.g. ["(in=A)", "(in=B)"] becomes "(in=A) or (in=B)"; an
                    // empty list becomes "".
                    String apor = aporQueries.toString().replace("[", "").replace("]", "").replace(",", " or");
                    // Stored on every click, so the confirm handler later sees the current
                    // selection without reading the list itself.
                    editor.putString("apor", apor);
                    editor.commit();
                } else {
                    if (aporChecked.get(position) == true) {
                        aporQueries.remove("(ap=" + ls.get(position) + ")");
                        aporChecked.put(position, false);
                    } else {
                        if (aporChecked.get(position) == false) {
                            aporChecked.put(position, true);
                            aporQueries.add("(ap=" + ls.get(position) + ")");
                            aporChecked.put(position, true);
                        }
                    }
                    aporAdapter.notifyDataSetChanged();
                    String apor = aporQueries.toString().replace("[", "").replace("]", "").replace(",", " or");
                    editor.putString("apor", apor);
                    editor.commit();
                }
            }
        });
    }

    /**
     * 获取与国家有关的数据，用来显示下拉框中的数据
     */
    private void showCountryOptions(String result) {
        Map<String, String> maps = PatentResponseParser.parseResponse(result);
        // Boolean.parseBoolean gives false for null and for anything other than "true" in any
        // case, so a failed answer leaves the current list untouched.
        boolean suc = Boolean.parseBoolean(maps.get("success"));
        if (suc) {
            String countries = maps.get("data");
            if (countries.length() > 0) {
                String[] temp = countries.split(";;;");//先分离出所有的国家
                final List<String> items = new ArrayList();
                HashMap<Integer, Boolean> checks = new HashMap<>();
                for (int i = 0; i < temp.length; i++)
                    if (!temp[i].contains("cn") && !temp[i].equals(" ")) {
                        items.add(temp[i]);
                    }
                for (int i = 0; i < items.size(); i++) { // 将所有的国家都设置为false
                    checks.put(i, false);
                }
                // The adapter redraws with the new names, all shown unchecked.
                countryAdapter.replaceData(items, checks);
                // Earlier country picks are dropped because the list they referred to has just
                // been replaced.
                countryQueries.clear();
                countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 这个是判断控件的点击状态
                        if (countryChecked.get(position) == true) {
                            countryChecked.put(position, false); // 表持设置成未选择的状态
                            countryAdapter.notifyDataSetChanged(); // 通知ListView刷新
                            // 这个是因为传过来的规定长度的参数，如果是两个长度的话，就不需要(pn=cn)
                            if (items.get(position).length() == 1) {
                                countryQueries.remove("((pn=cn) and (pt =" + items.get(position) + "))");
                            } else if (items.get(position).length() == 2) {
                                countryQueries.remove("(pn = " + items.get(position) + ")");
                            }
                        } else { // 点击后由未选状态变为选中状态
                            if (countryChecked.get(position) == false) {
                                countryChecked.put(position, true);
                                countryAdapter.notifyDataSetChanged();
                                if (items.get(position).length() == 1) {
                                    countryQueries.add("((pn=cn) and (pt =" + items.get(position) + "))");
                                } else if (items.get(position).length() == 2) {
                                    countryQueries.add("(pn = " + items.get(position) + ")");
                                }
                            }
                        }
                        // E.g. ["(pn = jp)", "(pn = us)"] is stored as "(pn = jp) or (pn = us)";
                        // the stored value is rewritten on every click, not only on submit.
                        String country = countryQueries.toString().replace("[", "").replace("]", "").replace(",", " or");
                        editor.putString("country", country);
                        editor.commit();
                    }
                });
            }
        }
    }

    //仅仅用来初始化专利信息库的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_in_one_lib);
        // Without the extra the screen opens as library type 1.
        libType = getIntent().getIntExtra("LibType", 1); // 得到不同的标题
        switch (libType) {
            case 0:
                title = "自有专利";
                break;
            case 1:
                title = "技术领域";
                break;
            case 2:
                title = "竞争对手";
                break;
            case 3:
                title = "外协单位";
                break;
        }
        // The display metrics supply density, which sizes the country popup.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        density = dm.density;
        // Inflated before initCountryPopup, which looks up its buttons and list view inside this
        // layout.
        popupView = LayoutInflater.from(context).inflate(R.layout.popaplistview, null);
        // initViews runs first because it sets up the pager, tabs and drawer; the country popup
        // needs density and popupView, and the click handlers reach views from the later init
        // calls only when clicked, after onCreate has finished.
        initViews();
        initCountryPopup();
        initStatusFilters();
        initApplyDateFilters();
    }

    /**
     * All six stored filter keys are emptied so that a new opening of this screen starts without
     * the last filters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        editor.putString("country", "");
        editor.putString("apor", "");
        editor.putString("status", "");
        editor.putString("flag", "");
        editor.putString("filterQuery", "");
        editor.putString("day", "");
        editor.commit();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers a load, because showFindResult sets nodes even for an
        // empty answer; later reloads come from onActivityResult and loginSuccess.
        if(fragmentTitles.size()==0&&nodes == null) { // 还没有加载过节点时请求节点数据
            fetchAuthorizedData();
        }
    }

    private void fetchAuthorizedData() {
        try {
            // The library type is sent as a string, and the token goes out both as is and inside
            // the encrypted timestamp-plus-token value.
            String libtype = "" + libType;
            String token = preferences.getString("token", "");
            String des = DateUtil.getTimestamp() + preferences.getString("token", "");
            String desResult = TripleDesCipher.encrypt(des);
            presenter.model.findLibrary(libtype, token, desResult);
        } catch (Exception e) {
            // Any exception from these steps is printed and swallowed, so the screen keeps its
            // current pages.
            e.printStackTrace();
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        viewPager = (LazyViewPager) findViewById(R.id.custom_lib_viewpager);
        titleView = (TextView) findViewById(R.id.prolib_title);
        titleView.setText(title);
        noneSelectLayout = (LinearLayout) findViewById(R.id.none_select_lib);
        addPatentView = (TextView) findViewById(R.id.add_patent_lib); // 点击改文本的话会跳转到专利更改页面
        addPatentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomizationActivity.class);
                // CustomizationActivity receives the library type as a string, and its result
                // comes back through onActivityResult under REQUEST_CUSTOMIZATION.
                intent.putExtra("libType", "" + libType);
                startActivityForResult(intent, ProjectlibraryFragment.REQUEST_CUSTOMIZATION);
            }
        });
        TextView people = (TextView) findViewById(R.id.people);
        // Own-patent libraries relabel the people filter as inventor; other types keep the
        // layout's label.
        if (libType == OWN_PATENT_TYPE) {
            people.setText("发明人");
        }
        statusArrow = (ImageView) findViewById(R.id.yunying_all);
        nationArrow = (ImageView) findViewById(R.id.nation_expand_imag);
        // The adapter starts on the empty lists; showFindResult later swaps in the real pages
        // through setFragments.
        pagerAdapter = new BasePagerAdapter(fragmentManager, fragments, fragmentTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(15); // 设置缓存的页面数量
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.lib_tab_third); // 布局上面的几个按钮
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Each page switch empties every stored filter group and the country label, so a
                // filter built on one page does not carry over to the next.
                currentPage = position;
                editor.putString("country", "");
                editor.putString("apor", "");
                editor.putString("status", "");
                editor.putString("flag", "");
                editor.putString("filterQuery", "");
                editor.putString("day", "");
                editor.commit();
                nationText.setText("");
                // Skips the work while no tabs are bound yet.
                if (slidingTabLayout.getTabCount() != 0) { // 表示切换后的那个按钮不为空
                    // First-level nodes get neither a read-flag update nor a reload of the option
                    // lists.
                    if (nodes.size() > 0 && !nodes.get(position).isFirstLevel()) { // 表示该节点不是一级节点
                        // A read flag of "1" marks the node unread; the server is told it has been
                        // read, and only on success is the tab's badge hidden.
                        if ("1".equals(nodes.get(position).getReadFlag())) { // 表示是未读的标签
                            IndexRepository.getInstance().updateReadFlag(nodes.get(position).getId(),
                                    AccountUtils.getUserId(context), AccountUtils.getUserName(context), new rx.Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.v(e.toString());
                                        }

                                        @Override
                                        public void onNext(String ret) {
                                            slidingTabLayout.hideMsg(position);
                                        }
                                    });
                        }
                        // Both option lists are reloaded for the node of the new page.
                        requestCountryOptions(nodes.get(position).getId());
                        requestAporOptions(nodes.get(position).getId());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final ImageButton back = (ImageButton) findViewById(R.id.fourinone_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageButton addPatent = (ImageButton) findViewById(R.id.goToChangeNode);
        addPatent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomizationActivity.class);
                intent.putExtra("libType", "" + libType);
                startActivityForResult(intent, ProjectlibraryFragment.REQUEST_CUSTOMIZATION);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.prolib_drawer);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
                // Closing the drawer hides the keyboard, since the date fields inside the drawer
                // may still have focus.
                KeyboardUtils.hideKeyboard((Activity) context);
            }

            @Override
            public void onDrawerOpened(View view) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerStateChanged(int state) {

            }
        });
        filterView = (TextView) findViewById(R.id.prolib_filter);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens from the right, matching the gravity used when closing in
                // closeDrawerIfOpen.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * 请求与国家有关的数据
     */
    private void requestCountryOptions(String nodeid) {

        // Sends the node id with the currently stored filterQuery; the answer goes to
        // showCountryOptions, and a failure only shows a toast.
        IndexRepository.getInstance().findDataOplibByPnc(nodeid, preferences.getString("filterQuery", ""), new rx.Subscriber<String>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
            }

            @Override public void onNext(String result) {
                LogUtils.v("nation====" + result);
                showCountryOptions(result);
            }
        });
    }

    /**
     * 初始化国别弹出框中的所有按钮
     */
    private void initCountryPopup() {
        // Both popup buttons live in popupView, not in the activity layout, so they are looked up
        // there.
        Button cancle = (Button) popupView.findViewById(R.id.cancle_country);
        cancle.setOnClickListener(new View.OnClickListener() { // 在国家弹出框中的重置按钮
            public void onClick(View v) {
                editor.putString("country", "");
                editor.putString("filterQuery", "");
                nationText.setText(""); // 将展现国家的TextView文本清空
                editor.commit();
                // Reset drops the country group and the whole filterQuery, then reloads the
                // country list for the current page once the node list has arrived.
                if (nodes != null && nodes.size() > 0) {
                    requestCountryOptions(nodes.get(currentPage).getId());
                }
            }
        });
        Button listSubmit = (Button) popupView.findViewById(R.id.listviewsubmit);
        listSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Dismissing the popup also resets the arrow through the dismiss listener.
                popupWindow.dismiss();
                // Uses the same " or" join as the item click handler, so the stored value matches
                // what was clicked.
                String country = countryQueries.toString().replace("[", "")
                        .replace("]", "").replace(",", " or");
                editor.putString("country", country);
                editor.commit(); // 将筛选条件进行保存

                //将所选的国家转成对应的名字，加上空格拼接后填写到文本框中
                String countryCodes = country.replace("or", ",").replace(" ", "").
                        replace("pn", "").replace("pt", "").replace("(", "").
                        replace(")", "").replace("=", "").replace("and", "").replace("cn", "");
                LogUtils.v(countryCodes);
                // The replacements strip the clause syntax to bare codes, e.g. "(pn = jp) or
                // ((pn=cn) and (pt =7))" becomes "jp,7"; an empty selection leaves "" and clears
                // the label.
                if (countryCodes.length() > 0) { // 先清空之前拼接的内容
                    // The buffer is a field, so it is emptied before each rebuild to avoid
                    // appending to the previous names.
                    selectedNamesBuffer.setLength(0);
                    String[] codes = countryCodes.split(",");
                    for (int i = 0; i < codes.length; i++) {
                        // Each code is turned into a display name by CountryNames.toCountryName,
                        // and names are separated by a trailing space.
                        selectedNamesBuffer.append(CountryNames.toCountryName(codes[i])).append(" ");
                    }
                    nationText.setText(selectedNamesBuffer.toString());
                } else {
                    nationText.setText("");
                }
            }
        });
        countryListView = (ListView) popupView.findViewById(R.id.poplistview);
        countryAdapter = new NationAdapter(countryNames, context, countryChecked);
        countryListView.setAdapter(countryAdapter);

        // The inventor/applicant list sits directly in the drawer layout, unlike the country list,
        // which lives in the popup.
        aporListView = (ListView) findViewById(R.id.apor_listview);
        aporAdapter = new NationAdapter(aporNames, context, aporChecked);
        aporListView.setAdapter(aporAdapter);

        drawerRoot = (LinearLayout) findViewById(R.id.lib_drawer_root);
        clearAllView = (TextView) findViewById(R.id.clearall_lib);
        clearAllView.setOnClickListener(new View.OnClickListener() { // 这个是右侧边栏的全部清空按钮
            @Override
            public void onClick(View v) {
                editor.putString("country", "");
                editor.putString("apor", "");
                editor.putString("status", "");
                editor.putString("flag", "");
                editor.putString("day", "");
                editor.putString("filterQuery", "");
                editor.commit();
                // setChecked fires each box's listener when the state changes, so unchecking a
                // status or flag box also removes its clause and rewrites the stored "status" or
                // "flag"; checking the application-date box also unchecks the publication-date
                // box.
                applyDateCheck.setChecked(true);
                publishDateCheck.setChecked(false);
                publishDateEdit.setText("");
                applyDateEdit.setText("");
                nationText.setText("");
                validCheck.setChecked(false);
                invalidCheck.setChecked(false);
                pendingCheck.setChecked(false);
                lawsuitCheck.setChecked(false);
                reviewCheck.setChecked(false);
                pledgeCheck.setChecked(false);
                invalidObjectionCheck.setChecked(false);
                licenseCheck.setChecked(false);
                customsCheck.setChecked(false);
                transferCheck.setChecked(false);
                invalidOppositionCheck.setChecked(false);
                reviewOppositionCheck.setChecked(false);
                // Option lists are reloaded only when nodes exist and the current node is not
                // first-level.
                if (nodes != null && nodes.size() > 0 && !nodes.get(currentPage).isFirstLevel()) {
                    requestAporOptions(nodes.get(currentPage).getId());
                    requestCountryOptions(nodes.get(currentPage).getId());
                } else {
                    if (nodes != null && nodes.size() > 0) {
                        nodes.get(currentPage).isFirstLevel();
                    }
                }
            }
        });
        confirmView = (TextView) findViewById(R.id.confirm_lib);
        // Width 340 times density; the MATCH_PARENT height is replaced in showPopup on API 24 and
        // above.
        popupWindow = new PopupWindow(popupView, (int) (340.0f * density), ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key events, so the back key dismisses it before reaching the
        // activity.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the upward arrow set in showPopup, so the arrow follows the popup on
                // every dismissal.
                nationArrow.setImageResource(R.drawable.arrows_down);
            }
        });
        ColorDrawable background = new ColorDrawable(Color.parseColor("#ffffff")); // 表示是弹出框的背景
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        nationLayout = (LinearLayout) findViewById(R.id.nation_lib);
        nationLayout.setOnClickListener(new View.OnClickListener() { // 这够按钮是通过国别展开
            @Override
            public void onClick(View v) {
                showPopup(popupWindow, nationLayout);
            }
        });
        nationText = (TextView) findViewById(R.id.tv_nation_lib);
        confirmView.setOnClickListener(new View.OnClickListener() { // 这个是确认按钮，用来筛选条件
            @Override
            public void onClick(View view) {
                // If neither box is checked, dateField keeps its last value, which is "ad" before
                // the first choice.
                if (applyDateCheck.isChecked()) {
                    dateField = "ad";
                } else if (publishDateCheck.isChecked()) {
                    dateField = "pd";
                }
                // Only lengths are checked: both empty clears "day"; two 8-character values A and
                // B give "(ad=[A to B])" or "(pd=[A to B])"; only the second gives a fixed lower
                // bound; only the first gives DateUtil.getTodayDate as the upper bound.
                if ((applyDateEdit.getText().toString().length() == 0)
                        && (publishDateEdit.getText().toString().length() == 0)) {
                    editor.putString("day", "");
                    editor.commit();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else if ((applyDateEdit.getText().toString().length() == 8)
                        && (publishDateEdit.getText().toString().length() == 8)) {
                    editor.putString("day", "(" + dateField + "=["
                            + applyDateEdit.getText().toString() + " to "
                            + publishDateEdit.getText().toString() + "])");
                    editor.commit();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else if ((applyDateEdit.getText().toString().length() == 0)
                        && (publishDateEdit.getText().toString().length() == 8)) {
                    editor.putString("day", "(" + dateField + "=[10000101 to "
                            + publishDateEdit.getText().toString() + "])");
                    editor.commit();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else if ((applyDateEdit.getText().toString().length() == 8)
                        && (publishDateEdit.getText().toString().length() == 0)) {
                    editor.putString("day", "(" + dateField + "=["
                            + applyDateEdit.getText().toString() + " to " + DateUtil.getTodayDate()
                            + "])");
                    editor.commit();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else if (((applyDateEdit.getText().toString().length() != 8) | (publishDateEdit
                        .getText().toString().length() != 0))) {
                    ToastUtils.show("起止日期要类似20080808格式一样");
                }
                // The combined query is built only when pages exist, since it is handed to the
                // current page's fragment.
                if (fragments.size() > 0) {
                    filterParts.clear();
                    filterClauses.clear();
                    filterParts.add(preferences.getString("status", ""));
                    filterParts.add(preferences.getString("country", ""));
                    filterParts.add(preferences.getString("apor", ""));
                    filterParts.add(preferences.getString("day", ""));
                    filterParts.add(preferences.getString("flag", ""));
                    // E.g. status "(status=X)" and country "(pn = jp)" with other groups empty
                    // give "((status=X)) and ((pn = jp))"; with no groups set the list prints as
                    // "[]" and the substring yields "".
                    for (int i = 0; i < filterParts.size(); i++) {
                        if (filterParts.get(i).length() > 0) {
                            filterClauses.add("(" + filterParts.get(i) + ")");
                        }
                    }
                    // 去掉列表两端的括号，用and连接各个筛选条件
                    String filterQuery = filterClauses.toString()
                            .substring(1, filterClauses.toString().length() - 1)
                            .replace(",", " and");
                    // Stored so that the next option-list requests send the same filter to the
                    // server.
                    editor.putString("filterQuery", filterQuery);
                    editor.commit();
                    if (fragments.size() > 0) {
                        ((CustomPatentListFragment) fragments.get(currentPage)).setFilterQuery(preferences.getString("filterQuery", ""));
                        LogUtils.v("index" + currentPage);
                    }
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard may still be open from a date field, so it is hidden from the
                // confirm button's window.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 表示关掉键盘
            }
        });
    }

    /**
     * 设置申请日期和转换的显示
     */
    private void initApplyDateFilters() {
        applyDateCheck = (CheckBox) findViewById(R.id.select_shenqing_lib);
        publishDateCheck = (CheckBox) findViewById(R.id.select_gongkai_lib);
        applyDateEdit = (EditText) findViewById(R.id.edit_shenqing_lib);
        publishDateEdit = (EditText) findViewById(R.id.edit_gongkai_lib);
        // The two date checkboxes act like radio buttons: checking one unchecks the other and
        // turns its text black, while unchecking a box directly changes nothing else, so both can
        // end up unchecked.
        applyDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 申请日的标签
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    applyDateCheck.setTextColor(Color.parseColor("#29A9FB"));
                    publishDateCheck.setChecked(false);
                    publishDateCheck.setTextColor(Color.parseColor("#000000"));
                }
            }
        });
        publishDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 公开日的标签
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    publishDateCheck.setTextColor(Color.parseColor("#29A9FB"));
                    applyDateCheck.setChecked(false);
                    applyDateCheck.setTextColor(Color.parseColor("#000000"));
                }
            }
        });
    }

    /**
     * 用来设置申请状态
     */
    private void initStatusFilters() {
        statusDetailLayoutB = (LinearLayout) findViewById(R.id.yunying_status_b_lib);
        statusDetailLayoutC = (LinearLayout) findViewById(R.id.yunying_status_c_lib);
        statusExpandLayout = (LinearLayout) findViewById(R.id.expand_status_lib);
        // The visibility of the first detail row alone decides whether a click expands or
        // collapses both rows.
        statusExpandLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (statusDetailLayoutB.getVisibility() == View.GONE) {
                    showStatusDetails();
                    statusArrow.setImageResource(R.drawable.arrows_up);
                } else {
                    hideStatusDetails();
                    statusArrow.setImageResource(R.drawable.arrows_down);
                }
            }
        });
        validCheck = (CheckBox) findViewById(R.id.youxiao_lib);
        invalidCheck = (CheckBox) findViewById(R.id.wuxiao_lib);
        pendingCheck = (CheckBox) findViewById(R.id.shenzhong_lib);
        // E.g. checking a box labelled X adds "(status=X)", and two checked boxes are stored as
        // "(status=X) or (status=Y)"; unchecking removes the same string.
        validCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    validCheck.setTextColor(Color.parseColor("#29A9FB"));
                    statusQueries.add("(status=" + buttonView.getText().toString()
                            + ")");
                } else {
                    validCheck.setTextColor(Color.parseColor("#000000"));
                    statusQueries.remove("(status=" + buttonView.getText().toString()
                            + ")");
                }
                String status = statusQueries.toString().replace("[", "")
                        .replace("]", "").replace(",", " or");
                editor.putString("status", status);
                editor.commit();
            }
        });
        invalidCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidCheck.setTextColor(Color.parseColor("#29A9FB"));
                    statusQueries.add("(status=" + buttonView.getText().toString()
                            + ")");
                } else {
                    invalidCheck.setTextColor(Color.parseColor("#000000"));
                    statusQueries.remove("(status=" + buttonView.getText().toString()
                            + ")");
                }
                String status = statusQueries.toString().replace("[", "")
                        .replace("]", "").replace(",", " or");
                editor.putString("status", status);
                editor.commit();
            }
        });
        pendingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pendingCheck.setTextColor(Color.parseColor("#29A9FB"));
                    statusQueries.add("(status=" + buttonView.getText().toString()
                            + ")");
                } else {
                    pendingCheck.setTextColor(Color.parseColor("#000000"));
                    statusQueries.remove("(status=" + buttonView.getText().toString()
                            + ")");
                }
                String status = statusQueries.toString().replace("[", "")
                        .replace("]", "").replace(",", " or");
                editor.putString("status", status);
                editor.commit();
            }
        });
        lawsuitCheck = (CheckBox) findViewById(R.id.susong_lib);
        lawsuitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flag clauses are fixed strings rather than label text, so changing the label
                // does not change the query.
                if (isChecked) {
                    lawsuitCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(lgi-flag=1)");
                } else {
                    lawsuitCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(lgi-flag=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        reviewCheck = (CheckBox) findViewById(R.id.fushen_lib);
        reviewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reviewCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(ree-flag=1)");
                } else {
                    reviewCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(ree-flag=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        pledgeCheck = (CheckBox) findViewById(R.id.zhiya_lib);
        pledgeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pledgeCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(plege-flag=1)");
                } else {
                    pledgeCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(plege-flag=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        transferCheck = (CheckBox) findViewById(R.id.zhuanrang_lib);
        transferCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 这是转让专利的多选框
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    transferCheck.setTextColor(Color.parseColor("#29A9FB"));
                    // This clause contains a space after "=", and the removal below uses the
                    // identical string so the toggle stays paired.
                    flagQueries.add("(assign-flag= 1)");
                } else {
                    transferCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(assign-flag= 1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        invalidObjectionCheck = (CheckBox) findViewById(R.id.wuxiaoxuangao_lib);
        invalidObjectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidObjectionCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(ree-flag=1)");
                } else {
                    invalidObjectionCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(ree-flag=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        licenseCheck = (CheckBox) findViewById(R.id.xuke_lib);
        licenseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(licence-flag=1)");
                } else {
                    licenseCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(licence-flag=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        customsCheck = (CheckBox) findViewById(R.id.haiguan_lib);
        customsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customsCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(CUSTOMS-FLAG=1)");
                } else {
                    customsCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(CUSTOMS-FLAG=1)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        invalidOppositionCheck = (CheckBox) findViewById(R.id.wuxiaokoushen_lib);
        invalidOppositionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This clause carries literal text as its value instead of a numeric flag.
                if (isChecked) {
                    invalidOppositionCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(RI-TYPE=无效口审)");
                } else {
                    invalidOppositionCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(RI-TYPE=无效口审)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        reviewOppositionCheck = (CheckBox) findViewById(R.id.fushenkoushen_lib);
        reviewOppositionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reviewOppositionCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagQueries.add("(RI-TYPE=复审口审)");
                } else {
                    reviewOppositionCheck.setTextColor(Color.parseColor("#000000"));
                    flagQueries.remove("(RI-TYPE=复审口审)");
                }
                String flag = flagQueries.toString().replace("[", "").replace("]", "")
                        .replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
    }

    /**
     * Failures are ignored without a toast, unlike requestCountryOptions; results go to
     * showAporOptions.
     */
    private void requestAporOptions(String nodeid) {
        // The server answers inventors for own-patent nodes and applicants otherwise, the same
        // libType split as showAporOptions, which builds "in=" clauses for own patents and "ap="
        // clauses otherwise.
        IndexRepository.getInstance().findDataOplibByApor(nodeid, preferences.getString("filterQuery", ""),
                new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String result) {
                        LogUtils.v("ids===" + result);
                        showAporOptions(result);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages are reloaded only when the customization screen reports RESULT_SAVED for this
        // request code.
        if (resultCode == CustomizationActivity.RESULT_SAVED) { // 表示当前有数据刷新
            if (requestCode == ProjectlibraryFragment.REQUEST_CUSTOMIZATION) { // 代表从定制页面返回
                fetchAuthorizedData();
            }
        }
    }

    /**
     * Both detail rows are hidden together so that the visibility check on the first row matches
     * the state of both.
     */
    private void hideStatusDetails() {
        statusDetailLayoutB.setVisibility(View.GONE);
        statusDetailLayoutC.setVisibility(View.GONE);
    }

    private void showStatusDetails() {
        statusDetailLayoutB.setVisibility(View.VISIBLE);
        statusDetailLayoutC.setVisibility(View.VISIBLE);
    }

    private void showPopup(PopupWindow pw, ViewGroup selectView) {
        // On API 24 and above the height is set to the space below the anchor, e.g. a 1920 px
        // screen with an anchor bottom of 600 gives 1320 px; older versions keep the MATCH_PARENT
        // height.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 这个是弹出框的展开与收缩
            Rect rect = new Rect();
            selectView.getGlobalVisibleRect(rect);
            int h = selectView.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            pw.setHeight(h);
            pw.showAsDropDown(selectView, 0, 0);
        } else {
            pw.showAsDropDown(selectView, 0, 0);
        }
        // The arrow points up while the popup is shown; the dismiss listener turns it back down.
        nationArrow.setImageResource(R.drawable.arrows_up);
    }

    @Override
    public void showFindResult(String result) {
        LogUtils.print(result);
        // New lists are created so that the adapter receives fresh collections through
        // setFragments rather than lists it already holds.
        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<>();
        nodes = presenter.parseNodes(result, false);
        if (nodes.size() > 0) {
            noneSelectLayout.setVisibility(View.GONE);
            for (int i = 0; i < nodes.size(); i++) {
                String title = nodes.get(i).getName();
                // A new fragment is built for every node, bound to index i and the node, but is
                // dropped when the cache already has one under the same name.
                Fragment fragment = CustomPatentListFragment
                        .newInstance(i, nodes.get(i));
                if (fragmentCache.containsKey(title)) {
                    fragments.add(fragmentCache.get(title));
                } else {
                    fragments.add(fragment);
                }
                fragmentTitles.add(title);
                if (fragment != null) {
                    // The cache entry is rewritten with the fragment actually placed at index i.
                    fragmentCache.put(title, fragments.get(i));
                }
            }
            // The first page is shown without a page change, so its option lists are requested
            // here, with no first-level check.
            requestCountryOptions(nodes.get(0).getId());
            requestAporOptions(nodes.get(0).getId());
        } else {
            // With no nodes the cache is cleared, the empty-state layout is shown and option lists
            // are requested with an empty node id.
            fragmentCache.clear();
            noneSelectLayout.setVisibility(View.VISIBLE);
            requestCountryOptions("");
            requestAporOptions("");
        }
        pagerAdapter.setFragments(fragments, fragmentTitles);
        // Tabs are bound after setFragments so that they are built from the new page titles.
        slidingTabLayout.setViewPager(viewPager);// 给SlidingTabLayout绑定ViewPager
        for (int i = 0; i < nodes.size(); i++) {
            if ("1".equals(nodes.get(i).getReadFlag())) {
                // Every unread node, with read flag "1", gets a dot on its tab with zero margins.
                slidingTabLayout.showDot(i);
                slidingTabLayout.setMsgMargin(i, 0.0f, 0.0f);
            }
        }
        // The first page is shown without a page change, so its read flag is updated here instead
        // of in onPageSelected.
        if (nodes.size() > 0 && "1".equals(nodes.get(0).getReadFlag())) {
            IndexRepository.getInstance().updateReadFlag(nodes.get(0).getId(),
                    AccountUtils.getUserId(context), AccountUtils.getUserName(context), new rx.Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(e.toString());
                        }

                        @Override
                        public void onNext(String ret) {
                            slidingTabLayout.hideMsg(0);
                        }
                    });
        }
        // After a reload requested by loginSuccess, every page reloads its patents.
        if (reloadPending) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    ((CustomPatentListFragment) fragments.get(i)).loadPatents();
                }
            }
        }
        // Reset after each result, so only the load started by loginSuccess triggers the page
        // reloads.
        reloadPending = false;
    }

    @Override
    public void showError(String error) {
        // A failed load is only logged; the pages and tabs stay as they were.
        LogUtils.v("tttttttt失败" + error);
    }

    /**
     * Runs on events with the tag "ReflushSelectTab"; it marks the next result for a full page
     * reload and then requests the nodes again.
     */
    @Subscriber(tag = "ReflushSelectTab") private void loginSuccess(String status) {
        reloadPending = true;
        fetchAuthorizedData();
    }
}
