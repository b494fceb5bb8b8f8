/*
 * Shows a paged, sortable list of patent search results for the keyword and field type passed in
 * the launching Intent, plus a right-side drawer of filters. Each filter choice (status,
 * legal-event flags, institution, country, date range) is stored as a query-clause string in the
 * inherited preferences under "status", "flag", "apor", "country" and "day". loadPatentList joins
 * the non-empty ones into "filterQuery" and sends it to IndexRepository.search with the keyword,
 * sort field and page number. SpringView pulls reset or advance pageIndex and start each load, and
 * refreshWhenIdle queues such a pull after sort or filter changes. Institution and country options
 * come from IndexRepository.getFacets under the current filterQuery, and onDestroy clears every
 * filter key.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.telmelor.base.app.main.patent.patentlist.view.XPopupPatentListFilterTopView;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.index.adapter.PatentListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.NationAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.RVPatentDiverseImgListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.RVPatentListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.RVPatentTextListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentlist.bean.PatentListItem;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibPresenter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.CountryNames;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.KeyboardUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.FloatingActionButton;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * context, preferences, editor and the toast helpers used below are not declared here, so context,
 * preferences and editor come from BaseActivity; every filter survives between calls only as a
 * preference string written through editor and committed at once.
 */
public class PatentListActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private LinearLayout drawerRoot;
    private RelativeLayout classValueLayout, diverseListLayout, classFiltrateLayout;
    private TextView classValueText, diverseListText;
    private ImageView classValueArrow, diverseListArrow;
    /**
     * The option lists for the two top menus; their index order is the position that
     * selectFilterOption switches on, so reordering them in initFilterData changes which sort
     * field or adapter each row selects.
     */
    private List<PatentListItem> classValueOptions, diverseListOptions;
    private RecyclerView patentRecyclerView;
    /**
     * Three adapters built over the same patents list; switching between them only swaps what the
     * RecyclerView draws and needs no reload.
     */
    private RVPatentListAdapter listAdapter;
    private RVPatentTextListAdapter textListAdapter;
    private RVPatentDiverseImgListAdapter diverseImgAdapter;
    /**
     * Zero-based page number sent to the search as a string: onRefresh sets it to 0, onLoadmore
     * increments it before the request, and a failed request rolls it back by one.
     */
    private int pageIndex = 0;

    /**
     * Replaced in onCreate by the "keyWord" extra; getStringExtra gives null when that extra is
     * absent, which then replaces this default.
     */
    private String searchKeyword = "all";
    private String fieldType = "";
    /**
     * Backing list shared by all three adapters and read by position in openPatentDetail; page 0
     * replaces its contents, later pages append.
     */
    private List<PatentBean> patents = new ArrayList<>();
    /**
     * Holds "oneData" or "twoData" for the menu that last opened filterPopup, so a second tap on
     * the same menu dismisses it instead of opening a new one.
     */
    private String selectedFilterTag = "";

    /*记录当前视图是点击了哪个item*/
    private int classValueSelected;
    private int viewMode = 1;//记录第二个过滤菜单的click
    private TextView springHeaderText;

    private PopupWindow countryPopup;
    private NationAdapter countryAdapter, institutionAdapter;
    private ImageView countryArrow;
    private float density;
    private int screenWidth;
    private ListView countryList, institutionList;
    private ArrayList<String> institutionNames = new ArrayList<>(), countryNames = new ArrayList<>();
    /**
     * Sort field sent with every search, always in "desc" order; set to "VL", "PD" or "" by the
     * first top menu.
     */
    private String sortType = "VL";
    private TextView countryText, clearAllText, confirmText, classFiltrateText;
    /**
     * Position-to-checked maps handed to the two NationAdapter instances and read by the list item
     * click handlers to toggle a facet.
     */
    private HashMap<Integer, Boolean> institutionChecked = new HashMap<>();
    private HashMap<Integer, Boolean> countryChecked = new HashMap<>();

    private PatentListAdapter indexAdapter = null;
    /**
     * Set only by the drawer listener's open and close callbacks; onKeyDown reads it to decide
     * whether Back closes the drawer.
     */
    private boolean drawerOpen;// 控制Drawer

    private CheckBox applicationCheck, publicationCheck;
    private EditText applicationDateFrom, publicationDate;
    private LinearLayout statusPanelB, statusPanelC, expandStatusLayout;
    private ImageView statusArrow;

    /**
     * False until the first search response or error arrives; while false both top menus refuse to
     * open.
     */
    private boolean loaded = false;
    private FloatingActionButton backToTopButton;//返回顶部按键

    /**
     * The most recently built top-menu popup; rebuilt by every showFilterPopup call, so isShow
     * only reflects the latest one.
     */
    private BasePopupView filterPopup;

    /*运营情况*/
    private CheckBox validCheck, invalidCheck, pendingCheck, lawsuitCheck, reviewCheck, pledgeCheck, transferCheck, invalidationPetitionCheck,
            licenceCheck, customsCheck, invalidationHearingCheck, reexamHearingCheck;
    /**
     * Each checked status box adds one "(status=<label>)" entry here; the list is joined with "
     * or" and stored under "status".
     */
    private List<String> statusFilters = new ArrayList<>();
    /**
     * Scratch lists rebuilt on every loadPatentList call: the five raw preference values, then the
     * non-empty ones wrapped in parentheses.
     */
    private List<String> filterValues = new ArrayList<>();
    private List<String> filterClauses = new ArrayList<>();
    /**
     * Clauses for the checked institution and country facets, joined with " or" into "apor" and
     * "country"; each is cleared when its facet list is reloaded.
     */
    private List<String> institutionClauses = new ArrayList<>();
    private List<String> countryClauses = new ArrayList<>();
    /**
     * Legal-event clauses from the flag check boxes, joined with " or" into the "flag" key.
     */
    private List<String> flagClauses = new ArrayList<>();
    /**
     * Reused between country submits; its length is reset before each rebuild so old names do not
     * pile up.
     */
    private StringBuffer countryNameBuffer = new StringBuffer();
    /**
     * Date field name written into the "day" clause: "ad" when the application box is checked,
     * "pd" for the publication box; it keeps its last value when neither is checked.
     */
    private String dateField = "";

    /**
     * 分类价值，多图浏览等选中菜单项
     * 作用：更改列表显示样式、排序方式
     *
     * @param filter   菜单id类型，用来区分是哪个筛选框
     * @param position 菜单项position
     * @param content  菜单项内容
     */
    private void selectFilterOption(String filter, int position, String content) {
        // filter is the id passed to showFilterPopup ("one" or "two"), not the selectedFilterTag
        // value.
        switch (filter) {
            case "one": //first filter menu
                classValueSelected = position;
                switch (position) {
                    // Every sort choice also resets pageIndex to 0, because the new order makes
                    // already loaded pages stale; the refresh queued below then reloads from the
                    // first page.
                    case 0:
                        sortType = "VL";
                        pageIndex = 0;
                        break;
                    case 1:
                        sortType = "PD";
                        pageIndex = 0;
                        break;
                    // An empty sort field is sent as is to the search, so the server falls back to
                    // its own ordering for the third option.
                    case 2:
                        sortType = "";
                        pageIndex = 0;
                        break;
                    default:
                        break;
                }
                // Shows the chosen option in the menu bar and highlights this menu while greying
                // the view-mode menu.
                classValueText.setText(content);
                classValueText.setTextColor(Color.parseColor("#29A9FB"));
                diverseListText.setTextColor(Color.parseColor("#666666"));
                // A sort change needs new data from the server, unlike a view change, so a
                // pull-to-refresh is queued for when the main thread goes idle.
                refreshWhenIdle();
                break;
            case "two": //second filter menu
                // A view change only swaps the adapter over the same patents list, so no reload is
                // queued here.
                viewMode = position;
                // 更改适配器
                switch (position) {
                    case 0:
                        // Position 0 is the image-and-text layout, 1 the text list, 2 the
                        // multi-image grid, matching the diverseListOptions order.
                        patentRecyclerView.setAdapter(listAdapter);
                        break;
                    case 1:
                        patentRecyclerView.setAdapter(textListAdapter);
                        break;
                    case 2:
                        patentRecyclerView.setAdapter(diverseImgAdapter);
                        break;
                    default:
                        break;
                }
                // 更改菜单标题显示
                diverseListText.setText(content);
                classValueText.setTextColor(Color.parseColor("#666666"));
                diverseListText.setTextColor(Color.parseColor("#29A9FB"));
                break;
            default:
                break;
        }
    }

    /**
     * 展开运营信息面板
     */
    private void showStatusPanels() {
        // Panel B's visibility alone decides the expand toggle in initViews, so both panels must
        // always be shown and hidden together.
        statusPanelB.setVisibility(View.VISIBLE);
        statusPanelC.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏运营信息面板
     */
    private void hideStatusPanels() {
        statusPanelB.setVisibility(View.GONE);
        statusPanelC.setVisibility(View.GONE);
    }

    /**
     * Opens the country list as a drop-down under filterLayout and flips the country arrow up; the
     * popup's dismiss listener flips it back.
     */
    private void showCountryPopup(PopupWindow countryPopup, ViewGroup filterLayout) {
        //兼容7.0版本的弹窗方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            filterLayout.getGlobalVisibleRect(rect); // 获得屏幕坐标
            // The popup is sized from the anchor's bottom edge to the screen bottom; for example a
            // 1920-pixel-high screen with the anchor ending at 400 gives a height of 1520.
            int height = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;// 算出可用高度
            countryPopup.setHeight(height);
            countryPopup.showAsDropDown(filterLayout, 0, 0);
        } else {
            countryPopup.showAsDropDown(filterLayout, 0, 0);
        }
        // Reset to the down arrow by the onDismiss listener set on countryPopup in initViews.
        countryArrow.setImageResource(R.drawable.arrows_up);
    }

    /**
     * 点击过滤项弹出菜单
     */
    private void showFilterPopup(View anchor, List<PatentListItem> dataList, String filterId) {
        // A new top view and popup are built on every call, so the option list passed in is bound
        // fresh each time.
        XPopupPatentListFilterTopView customTopView = new XPopupPatentListFilterTopView(context);
        customTopView.setOnClickFilterOption(new XPopupPatentListFilterTopView.OnClickFilterOption() {
            // 只做一件事，就是作为接口，将数据传出去
            @Override
            public void onClickFilterOption(int position, String content) {
                // Routes the chosen row back with the menu id this popup was opened for, so one
                // callback serves both menus.
                selectFilterOption(filterId, position, content);
            }
        });
        customTopView.setData(dataList);
        // The popup is anchored to the tapped menu bar view and restores that menu's arrow on
        // dismiss, whichever way it is closed.
        filterPopup = new XPopup.Builder(context)
                .atView(anchor)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Only the ids "one" and "two" are recognised; any other id leaves both
                        // arrows unchanged.
                        if (filterId.equals("one")) {
                            classValueArrow.setImageResource(R.drawable.arrows_down);
                        } else if (filterId.equals("two")) {
                            diverseListArrow.setImageResource(R.drawable.arrows_down);
                        }
                    }
                })
                .asCustom(customTopView);
        filterPopup.show();
    }

    /**
     * Defers a SpringView refresh until the main message queue has no pending work, so it runs
     * after the current click or layout pass finishes.
     */
    private void refreshWhenIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // callFresh drives the SpringView into its refreshing state, which calls
                // onRefresh, which sets pageIndex to 0 and calls loadPatentList.
                springView.callFresh();
                // Returning false removes this idle handler after one run, so each call yields at
                // most one refresh.
                return false;
            }
        });
    }

    /**
     * Binds the twelve operation-status check boxes; each one recolours itself and adds or removes
     * a fixed clause in statusFilters or flagClauses, then rewrites the joined string into
     * preferences at once.
     */
    private void initStatusFilters() {
        validCheck = (CheckBox) findViewById(R.id.youxiao);
        invalidCheck = (CheckBox) findViewById(R.id.wuxiao);
        pendingCheck = (CheckBox) findViewById(R.id.shenzhong);
        validCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    validCheck.setTextColor(Color.parseColor("#29A9FB"));
                    // The clause uses the check box's visible label as the status value, so the
                    // status boxes' label text is part of the query.
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    validCheck.setTextColor(Color.parseColor("#000000"));
                    // List.remove(Object) drops the first equal string, which undoes the matching
                    // add for this box.
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                // Turns the list into an OR expression: ["(status=A)", "(status=B)"] prints as
                // "[(status=A), (status=B)]", the brackets are stripped and each comma becomes "
                // or", giving "(status=A) or (status=B)"; an empty list gives "".
                String status = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                // Written straight to preferences rather than held in a field, because
                // loadPatentList and the facet loaders read the filters only from there.
                editor.putString("status", status);
                editor.commit();
            }
        });

        invalidCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidCheck.setTextColor(Color.parseColor("#29A9FB"));
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    invalidCheck.setTextColor(Color.parseColor("#000000"));
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                String status = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("status", status);
                editor.commit();
            }
        });

        pendingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pendingCheck.setTextColor(Color.parseColor("#29A9FB"));
                    statusFilters.add("(status=" + buttonView.getText().toString() + ")");
                } else {
                    pendingCheck.setTextColor(Color.parseColor("#000000"));
                    statusFilters.remove("(status=" + buttonView.getText().toString() + ")");
                }
                String status = statusFilters.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("status", status);
                editor.commit();
            }
        });
        lawsuitCheck = (CheckBox) findViewById(R.id.susong);
        lawsuitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lawsuitCheck.setTextColor(Color.parseColor("#29A9FB"));
                    // The flag boxes write the "flag" key rather than "status"; loadPatentList
                    // joins the two keys with " and".
                    flagClauses.add("(lgi-flag=1)");
                } else {
                    lawsuitCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(lgi-flag=1)");
                }
                // Same joining as the status boxes, for example "(lgi-flag=1) or (ree-flag=1)"
                // when two flags are checked.
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        reviewCheck = (CheckBox) findViewById(R.id.fushen);
        reviewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reviewCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(ree-flag=1)");
                } else {
                    reviewCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(ree-flag=1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();

            }
        });
        pledgeCheck = (CheckBox) findViewById(R.id.zhiya);
        pledgeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pledgeCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(plege-flag=1)");
                } else {
                    pledgeCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(plege-flag=1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
        transferCheck = (CheckBox) findViewById(R.id.zhuanrang);
        transferCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    transferCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(assign-flag= 1)");
                } else {
                    transferCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(assign-flag= 1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });

        invalidationPetitionCheck = (CheckBox) findViewById(R.id.wuxiaoxuangao);
        invalidationPetitionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidationPetitionCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(ree-flag=1)");
                } else {
                    invalidationPetitionCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(ree-flag=1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });

        licenceCheck = (CheckBox) findViewById(R.id.xuke);
        licenceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenceCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(licence-flag=1)");
                } else {
                    licenceCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(licence-flag=1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });

        customsCheck = (CheckBox) findViewById(R.id.haiguan);
        customsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customsCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(CUSTOMS-FLAG=1)");
                } else {
                    customsCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(CUSTOMS-FLAG=1)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });

        invalidationHearingCheck = (CheckBox) findViewById(R.id.wuxiaokoushen);
        invalidationHearingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invalidationHearingCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(RI-TYPE=无效口审)");
                } else {
                    invalidationHearingCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(RI-TYPE=无效口审)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();

            }
        });

        reexamHearingCheck = (CheckBox) findViewById(R.id.fushenkoushen);
        reexamHearingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reexamHearingCheck.setTextColor(Color.parseColor("#29A9FB"));
                    flagClauses.add("(RI-TYPE=复审口审)");
                } else {
                    reexamHearingCheck.setTextColor(Color.parseColor("#000000"));
                    flagClauses.remove("(RI-TYPE=复审口审)");
                }
                String flag = flagClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("flag", flag);
                editor.commit();
            }
        });
    }

    /**
     * Builds the combined filter query, saves it, then asks for page pageIndex with 20 rows; every
     * pull-to-refresh and load-more ends here.
     */
    private void loadPatentList() {
        filterValues.clear();
        filterClauses.clear();
        // The fixed read order status, country, apor, day, flag sets the order of the AND terms in
        // the query.
        filterValues.add(preferences.getString("status", ""));
        filterValues.add(preferences.getString("country", ""));
        filterValues.add(preferences.getString("apor", ""));
        filterValues.add(preferences.getString("day", ""));
        filterValues.add(preferences.getString("flag", ""));
        // Empty keys are skipped so unused filters add no empty parentheses; each kept value is
        // wrapped once more, so an OR list stays grouped inside the AND.
        for (int i = 0; i < filterValues.size(); i++) {
            if (filterValues.get(i).length() > 0) {
                filterClauses.add("(" + filterValues.get(i) + ")");
            }
        }
        // With status "(status=A) or (status=B)" and country "(pn = xx)", toString gives
        // "[((status=A) or (status=B)), ((pn = xx))]", the outer brackets are cut and ", " becomes
        // " and ", yielding "((status=A) or (status=B)) and ((pn = xx))"; with no filters "[]"
        // becomes "".
        String str = filterClauses.toString().substring(1, filterClauses.toString().length() - 1).replace(",", " and");
        editor.putString("filterQuery", str);
        editor.commit();
        LogUtils.v(preferences.getString("filterQuery", ""));
        // The query is read back from preferences, so the facet loaders, which also read
        // "filterQuery", see the same string the list was loaded with.
        IndexRepository.getInstance().search("0", searchKeyword, preferences.getString("filterQuery", ""), sortType, "desc",
                fieldType, pageIndex + "", "20", AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // Marking the list as loaded on error too lets the filter menus open again
                        // after a failed request; a failed later page is asked for again by the
                        // next pull.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        springView.onFinishFreshAndLoad();
                        loaded = true;
                    }

                    @Override
                    public void onNext(String response) {
                        LogUtils.v(response);
                        FourInOneLibPresenter presenter = new FourInOneLibPresenter();
                        PatentPage page = presenter.parsePatentList(response);
                        String errorMessage = "抱歉，服务器暂时不可用，请稍后再试。";
                        // The parsed success field is a string; anything Boolean.parseBoolean does
                        // not read as "true" is treated as a failure.
                        if (!Boolean.parseBoolean(page.getSuccess())) {
                            ToastUtils.show(errorMessage);
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                            springView.onFinishFreshAndLoad();
                            loaded = true;
                        } else {
                            // Page 0 replaces the list, so a refresh after a sort or filter change
                            // never mixes old and new results.
                            if (pageIndex == 0) {
                                patents.clear();
                                if (page.getDatas() != null) {
                                    patents.addAll(page.getDatas());
                                }
                                // All three adapters share patents, so each is notified and
                                // whichever one is attached later shows the current data.
                                listAdapter.notifyDataSetChanged();
                                textListAdapter.notifyDataSetChanged();
                                diverseImgAdapter.notifyDataSetChanged();
                                if (page.getDatas() != null && page.getDatas().size() > 0) {
                                    // The total shown in the title is taken from the first
                                    // returned item's total count; an empty or missing page shows
                                    // 0.
                                    titleLayout.setTitleRight("共计" + page.getDatas().get(0).getTotalCount() + "条");
                                } else {
                                    titleLayout.setTitleRight("共计0条");
                                }
                            } else {
                                // Later pages are appended; an empty page adds nothing but still
                                // ends the load-more animation below.
                                if (page.getDatas() != null) {
                                    patents.addAll(page.getDatas());
                                }
                                listAdapter.notifyDataSetChanged();
                                textListAdapter.notifyDataSetChanged();
                                diverseImgAdapter.notifyDataSetChanged();
                            }
                            springView.onFinishFreshAndLoad();
                            // The sort and view menus stay blocked until this flag is set by the
                            // first response or error.
                            loaded = true;
                        }
                    }
                });
    }

    /**
     * Builds both top-menu option lists with the first entry of each marked selected; their order
     * must match the position cases in selectFilterOption.
     */
    private void initFilterData() {
        classValueOptions = new ArrayList<>();
        diverseListOptions = new ArrayList<>();
        //一般过滤菜单
        PatentListItem valueOption = new PatentListItem();
        valueOption.setSelected(true);
        valueOption.setTitle("价制度");
        classValueOptions.add(valueOption);
        PatentListItem dateOption = new PatentListItem();
        dateOption.setSelected(false);
        dateOption.setTitle("公开日");
        classValueOptions.add(dateOption);
        PatentListItem relevanceOption = new PatentListItem();
        relevanceOption.setSelected(false);
        relevanceOption.setTitle("相关度");
        classValueOptions.add(relevanceOption);
        //视图展示过滤菜单
        PatentListItem imageTextOption = new PatentListItem();
        imageTextOption.setSelected(true);
        imageTextOption.setTitle("图文显示");
        diverseListOptions.add(imageTextOption);
        PatentListItem listOption = new PatentListItem();
        listOption.setSelected(false);
        listOption.setTitle("列表显示");
        diverseListOptions.add(listOption);
        PatentListItem multiImageOption = new PatentListItem();
        multiImageOption.setSelected(false);
        multiImageOption.setTitle("多图浏览");
        diverseListOptions.add(multiImageOption);
    }

    /**
     * Makes the two date-type check boxes act as a radio pair; the confirm handler reads which one
     * is checked to pick "ad" or "pd".
     */
    private void initDateFilter() {
        applicationCheck = (CheckBox) findViewById(R.id.select_shenqing);
        publicationCheck = (CheckBox) findViewById(R.id.select_gongkai);
        applicationDateFrom = (EditText) findViewById(R.id.edit_shenqing);
        publicationDate = (EditText) findViewById(R.id.edit_gongkai);
        applicationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    applicationCheck.setTextColor(Color.parseColor("#29A9FB"));
                    // Checking one box unchecks the other; unchecking a box by hand only leaves
                    // both unchecked and does not recolour it.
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

    private SpringView springView;//RecycleView上下拉
    private TitleLayout titleLayout;
    private ImageView statusImgArrow;

    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks up every view, wires the list, the two top menus, the filter drawer, the country
        // popup and the institution list, then sizes the popup; onCreate must call it after
        // setContentView and before refreshWhenIdle, which needs springView.
        countryArrow = (ImageView) findViewById(R.id.image_jiantou);
        drawerRoot = (LinearLayout) findViewById(R.id.drawer_root);
        statusImgArrow = (ImageView) findViewById(R.id.yunying_list_all);
        titleLayout = (TitleLayout) findViewById(R.id.patent_list_title);
        titleLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // FOLLOW makes the header and footer move with the content while being pulled.
        springView = (SpringView) findViewById(R.id.patent_spring);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 下滑刷新
                pageIndex = 0;
                // Page 0 replaces the list in loadPatentList's response handler.
                loadPatentList();
            }

            @Override
            public void onLoadmore() {
                // 上拉加载更多
                pageIndex++;
                // The page is advanced before the request; onError and a failed response step it
                // back so the same page is asked for again on the next pull.
                loadPatentList();
            }
        });
        springView.setFooter(new DefaultFooter(context));
        springView.setHeader(new DefaultHeader(context, R.drawable.flush_loading, R.drawable.flusharrow));
        /*返回顶部按键*/
        backToTopButton = (FloatingActionButton) findViewById(R.id.fabbutton);
        // Jumps straight to the first row, without smooth scrolling.
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patentRecyclerView.scrollToPosition(0);
            }
        });
        /*列表*/
        patentRecyclerView = (RecyclerView) findViewById(R.id.patent_listview);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        patentRecyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        listAdapter = new RVPatentListAdapter(R.layout.patent_list_item, patents, context);
        patentRecyclerView.setAdapter(listAdapter);
        // Built at once but attached only when the view menu picks them; they read the same
        // patents list as listAdapter.
        textListAdapter = new RVPatentTextListAdapter(R.layout.patent_text_item, patents, context);
        diverseImgAdapter = new RVPatentDiverseImgListAdapter(R.layout.patent_diverse_img_item, patents, context);
        //每条item点击
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openPatentDetail(position);
            }
        });
        textListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openPatentDetail(position);
            }
        });
        diverseImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openPatentDetail(position);
            }
        });
        classValueLayout = (RelativeLayout) findViewById(R.id.class_value);
        classValueText = (TextView) findViewById(R.id.tv_class_value);
        classValueArrow = (ImageView) findViewById(R.id.iv_class_value);
        diverseListLayout = (RelativeLayout) findViewById(R.id.diverse_list);
        diverseListText = (TextView) findViewById(R.id.tv_diverse_list);
        diverseListArrow = (ImageView) findViewById(R.id.iv_diverse_list);
        classFiltrateLayout = (RelativeLayout) findViewById(R.id.class_filtrate);
        classFiltrateText = (TextView) findViewById(R.id.tv_class_filtrate);
        /*排序方式菜单*/
        classValueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both menus stay blocked until the first search finishes, so a sort change cannot
                // start a refresh while the opening load is still running.
                if (!loaded) {
                    ToastUtils.show("正在加载数据...");
                    Log.i("TAG", "------------------------数据加载完成");
                    return;
                }
                // Tapping the sort menu while its own popup is showing closes it; in any other
                // case a new popup with the sort options is opened.
                if (filterPopup != null && filterPopup.isShow() && selectedFilterTag.equals("oneData")) {
                    filterPopup.dismiss();
                    classValueText.setTextColor(Color.parseColor("#666666"));
                } else {
                    showFilterPopup(v, classValueOptions, "one");
                    classValueText.setTextColor(Color.parseColor("#29A9FB"));
                    classValueArrow.setImageResource(R.drawable.arrows_up);
                    diverseListText.setTextColor(Color.parseColor("#666666"));
                    // Recorded so the next tap on this menu can tell its own popup from the
                    // view-mode popup.
                    selectedFilterTag = "oneData";
                }
            }
        });
        /*视图显示方式菜单*/
        diverseListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same loading guard as the sort menu.
                if (!loaded) {
                    ToastUtils.show("正在加载数据...");
                    Log.i("TAG", "------------------------数据加载完成");
                    return;
                }
                // Toggles only this menu's popup, identified by "twoData".
                if (filterPopup != null && filterPopup.isShow() && selectedFilterTag.equals("twoData")) {
                    filterPopup.dismiss();
                    diverseListText.setTextColor(Color.parseColor("#666666"));
                } else {
                    showFilterPopup(v, diverseListOptions, "two");
                    classValueText.setTextColor(Color.parseColor("#666666"));
                    diverseListText.setTextColor(Color.parseColor("#29A9FB"));
                    diverseListArrow.setImageResource(R.drawable.arrows_up);
                    selectedFilterTag = "twoData";
                }
            }
        });

        /**筛选*/
        classFiltrateLayout.setOnClickListener(new View.OnClickListener() {//筛选点击

            // Opening the drawer clears any stored institution clause, then reloads the
            // institution facets under the current filterQuery, which also empties
            // institutionClauses and shows the confirm and clear buttons once a response or error
            // comes back.
            public void onClick(View v) {
                /*初始化案件过滤*/
                editor.putString("apor", "");
                editor.commit();
                // END gravity opens the right-side drawer; the lock below keeps it from being
                // swiped open.
                drawerLayout.openDrawer(GravityCompat.END);//在Gravity.END这个方向开始
                loadInstitutionFilter();
            }
        });
        /*筛选侧栏*/
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed, the drawer cannot be swiped open; it opens only through the filter button
        // (class_filtrate).
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 锁定
        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                // Tracked here because onKeyDown uses it to let Back close the drawer first.
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
                // Hides any soft keyboard left open when the drawer closes.
                KeyboardUtils.hideKeyboard((Activity) context);
            }
        };
        drawerLayout.setDrawerListener(listener);
        //国家筛选
        countryText = (TextView) findViewById(R.id.tv_nation);
        LinearLayout nation1 = (LinearLayout) findViewById(R.id.nation1);
        nation1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown first and its country list filled when the facet request
                // returns.
                showCountryPopup(countryPopup, nation1);//popup显示国家
                loadCountryFilter();//国家过滤加载
            }
        });
        // The country popup's layout holds its own clear and submit buttons and its own list,
        // found under popupView rather than the activity.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popaplistview, null);
        Button cancle = (Button) popupView.findViewById(R.id.cancle_country);
        cancle.setOnClickListener(new View.OnClickListener() {//国家清除
            @Override
            public void onClick(View v) {
                // Clears both the country clause and the saved filterQuery, so the facet reload
                // below asks for countries with no filter at all.
                editor.putString("country", "");
                editor.putString("filterQuery", "");
                countryText.setText("");
                editor.commit();
                loadCountryFilter();
            }
        });
        Button listviewsubmit = (Button) popupView.findViewById(R.id.listviewsubmit);
        listviewsubmit.setOnClickListener(new View.OnClickListener() {//国家提交按键

            @Override
            public void onClick(View v) {
                // Submitting stores the OR-joined country clauses and turns them back into
                // readable names for the drawer label.
                countryPopup.dismiss();
                String str = countryClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                editor.putString("country", str);
                editor.commit();
                // Strips the query syntax to leave bare codes: "(pn = xx) or (pn = yy)" becomes
                // "(pn = xx) , (pn = yy)", then without spaces "(pn=xx),(pn=yy)", then with "pn",
                // "pt", brackets, "=", "and" and "cn" removed "xx,yy"; a "((pn=cn) and (pt =x))"
                // clause leaves just "x".
                String countryCodes = str.replace("or", ",").replace(" ", "").replace("pn", "").replace("pt", "").replace("(", "")
                        .replace(")", "").replace("=", "").replace("and", "").replace("cn", "");
                if (countryCodes.length() > 0) {
                    countryNameBuffer.setLength(0);
                    // Each code is mapped to a display name by CountryNames.toCountryName and the
                    // names are joined with trailing spaces.
                    String[] codes = countryCodes.split(",");
                    for (int m = 0; m < codes.length; m++) {
                        countryNameBuffer.append(CountryNames.toCountryName(codes[m]) + " ");
                    }
                    countryText.setText(countryNameBuffer.toString());
                } else {
                    countryText.setText("");
                }
            }
        });
        /*popwindow列表*/
        countryList = (ListView) popupView.findViewById(R.id.poplistview);
        // The country adapter reads its names from countryNames and its ticks from countryChecked;
        // the facet loader replaces both through replaceData.
        countryAdapter = new NationAdapter(countryNames, context, countryChecked);
        countryList.setAdapter(countryAdapter);
        // Confirm and clear-all stay invisible until the institution facet request completes or
        // fails.
        confirmText = (TextView) findViewById(R.id.confirm);
        confirmText.setVisibility(View.INVISIBLE);
        /*机构列表*/
        institutionList = (ListView) findViewById(R.id.poplistview);
        clearAllText = (TextView) findViewById(R.id.clearall);
        clearAllText.setVisibility(View.INVISIBLE);
        // The status and date boxes must be bound here, before the clear-all and confirm handlers
        // below use them.
        initStatusFilters(); //初始化运营信息筛选
        initDateFilter();//日期筛选初始化
        //屏幕宽度适配
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        density = metrics.density;
        // The popup is 340 dp wide, converted with the display density, for example 1020 pixels at
        // density 3.0, and full height until showCountryPopup resizes it.
        countryPopup = new PopupWindow(popupView, (int) (340 * density), ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take touches and the Back key, so outside taps and Back dismiss
        // it.
        countryPopup.setFocusable(true);
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {//国家列表隐藏

            @Override
            public void onDismiss() {
                countryArrow.setImageResource(R.drawable.arrows_down);

            }
        });
        int bcolor = Color.parseColor("#ffffff");
        ColorDrawable cd = new ColorDrawable(bcolor);
        countryPopup.setBackgroundDrawable(cd);
        countryPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        //机构列表
        institutionAdapter = new NationAdapter(institutionNames, context, institutionChecked);
        institutionList.setAdapter(institutionAdapter);
        clearAllText.setOnClickListener(new View.OnClickListener() {//高级筛选清除点击

            @Override
            public void onClick(View v) {
                // Clears every stored filter and the saved query; the drawer stays open so the
                // user can pick again.
                editor.putString("country", "");
                editor.putString("apor", "");
                editor.putString("status", "");
                editor.putString("flag", "");
                editor.putString("day", "");
                editor.putString("filterQuery", "");
                editor.commit();
                // Checking the application box fires its listener, which also unchecks the
                // publication box.
                applicationCheck.setChecked(true);
                publicationCheck.setChecked(false);
                publicationDate.setText("");
                applicationDateFrom.setText("");
                countryText.setText("");
                // Unchecking a checked box fires its listener, which removes its clause and
                // rewrites "status" or "flag"; boxes already unchecked fire nothing.
                validCheck.setChecked(false);
                invalidCheck.setChecked(false);
                pendingCheck.setChecked(false);
                lawsuitCheck.setChecked(false);
                customsCheck.setChecked(false);
                transferCheck.setChecked(false);
                invalidationHearingCheck.setChecked(false);
                reexamHearingCheck.setChecked(false);
                reviewCheck.setChecked(false);
                pledgeCheck.setChecked(false);
                invalidationPetitionCheck.setChecked(false);
                licenceCheck.setChecked(false);
                // Both facet reloads run under the now empty filterQuery and clear
                // institutionClauses and countryClauses when they succeed.
                loadInstitutionFilter();
                loadCountryFilter();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {//高级筛选选择点击

            @Override
            public void onClick(View v) {
                // Picks the date field first; if neither box is checked, dateField keeps whatever
                // it held before, starting as "".
                if (applicationCheck.isChecked()) {
                    dateField = "ad";
                } else if (publicationCheck.isChecked()) {
                    dateField = "pd";
                }
                // The two fields hold start and end dates as eight-digit yyyyMMdd strings; only
                // empty or eight-character inputs are accepted.
                if ((applicationDateFrom.getText().toString().length() == 0) && (publicationDate.getText().toString().length() == 0)) {
                    editor.putString("day", "");
                    editor.commit();
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else if ((applicationDateFrom.getText().toString().length() == 8) && (publicationDate.getText().toString().length() == 8)) {
                    String str = "(" + dateField + "=[" + applicationDateFrom.getText().toString() + " to " + publicationDate.getText().toString() + "])";
                    editor.putString("day", str);
                    editor.commit();
                    drawerLayout.closeDrawer(GravityCompat.END);
                    refreshWhenIdle();
                    patentRecyclerView.scrollToPosition(0);
                } else if ((applicationDateFrom.getText().toString().length() == 0) && (publicationDate.getText().toString().length() == 8)) {
                    // Only an end date given: the range starts from the fixed lower bound
                    // 10000101, for example "(pd=[10000101 to 20081231])".
                    String str = "(" + dateField + "=[10000101 to " + publicationDate.getText().toString() + "])";
                    editor.putString("day", str);
                    editor.commit();
                    refreshWhenIdle();
                    patentRecyclerView.scrollToPosition(0);
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else if ((applicationDateFrom.getText().toString().length() == 8) && (publicationDate.getText().toString().length() == 0)) {
                    // Only a start date given: the range ends at DateUtil.getTodayDate(), for
                    // example "(ad=[20080101 to <today>])".
                    String str = "(" + dateField + "=[" + applicationDateFrom.getText().toString() + " to " + DateUtil.getTodayDate() + "])";
                    editor.putString("day", str);
                    editor.commit();
                    drawerLayout.closeDrawer(GravityCompat.END);
                    refreshWhenIdle();
                    patentRecyclerView.scrollToPosition(0);
                } else if ((applicationDateFrom.getText().toString().length() != 8) | (publicationDate.getText().toString().length() != 0)) {
                    ToastUtils.show("起止日期要类似20080808格式一样");
                }
                // Runs after every branch, so a refresh is queued even when the dates are cleared
                // or rejected, and country, institution and status changes are applied here too.
                refreshWhenIdle();
                LogUtils.v("===============" + preferences.getString("day", ""));
                /*输入法*/
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                /*修改筛选菜单按键颜色*/
                if ((preferences.getString("apor", "").length() > 0) || (preferences.getString("country", "").length() > 0) || (preferences.getString("flag", "").length() > 0) || (preferences.getString("status", "").length() > 0) || (preferences.getString("day", "").length() > 0)) {
                    classFiltrateText.setTextColor(Color.parseColor("#29A9FB"));
                } else {
                    classFiltrateText.setTextColor(Color.parseColor("#ababab"));
                }
            }
        });
        /*运营信息*/
        statusPanelB = (LinearLayout) findViewById(R.id.yunying_status_b);
        statusPanelC = (LinearLayout) findViewById(R.id.yunying_status_c);
        expandStatusLayout = (LinearLayout) findViewById(R.id.expand_status);
        expandStatusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Panel B's visibility stands for both panels, since showStatusPanels and
                // hideStatusPanels always change them together.
                if (statusPanelB.getVisibility() == View.GONE) {
                    showStatusPanels();
                    statusImgArrow.setImageResource(R.drawable.arrows_up);
                } else {
                    hideStatusPanels();
                    statusImgArrow.setImageResource(R.drawable.arrows_down);
                }
            }
        });
    }

    /**
     * Opens the detail screen for a row; position indexes patents directly, which is valid for all
     * three adapters because they share that list.
     */
    private void openPatentDetail(int position) {
        Intent intent = new Intent(context, PatentDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Each value is passed under its own key and PatentDetailsActivity reads them back from
        // the extras.
        bundle.putString("pn", patents.get(position).getPn());
        bundle.putString("tio", patents.get(position).getTio());
        bundle.putString("pd", patents.get(position).getPd());
        bundle.putString("pnc", patents.get(position).getPnc());
        bundle.putString("image", "http://" + patents.get(position).getImage());
        bundle.putString("pdfUrl", patents.get(position).getPdfUrl());
        bundle.putString("status", patents.get(position).getStatus());
        bundle.putString("ap_or", patents.get(position).getApOr());
        bundle.putString("an", patents.get(position).getApplicant());
        bundle.putString("pdy", patents.get(position).getPublishYear());
        bundle.putLong("pdfSize", patents.get(position).getPdfSize());
        bundle.putBoolean("favorite", patents.get(position).isFavorited());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*机构过滤加载*/
    private void loadInstitutionFilter() {
        // Requests the top 10 values of the "INTT" facet for the current keyword and filterQuery;
        // each value becomes a selectable institution row.
        IndexRepository.getInstance().getFacets(searchKeyword, preferences.getString("filterQuery", ""),
                "INTT", fieldType, "10", new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure the buttons are still shown, so the drawer can be confirmed
                        // or cleared without the institution list.
                        ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
                        confirmText.setVisibility(View.VISIBLE);
                        clearAllText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(String response) {
                        // PatentResponseParser gives a map whose "data" entry is a ";;;"-separated
                        // list of facet values; this handler does not check "success".
                        Map<String, String> result = PatentResponseParser.parseResponse(response);
                        String str = result.get("data");
                        List<String> items = new ArrayList<>();
                        HashMap<Integer, Boolean> checked = new HashMap<>();
                        // Empty segments are dropped, so "a;;;;;;b" yields just a and b.
                        if (str.length() > 0) {
                            String[] facets = str.split(";;;");
                            for (int i = 0; i < facets.length; i++) {
                                if (facets[i].length() > 0) {
                                    items.add(facets[i]);
                                }
                            }
                        }
                        // Every row starts unchecked in the map handed to the adapter.
                        for (int i = 0; i < items.size(); i++) {
                            checked.put(i, false);
                        }
                        // Replaces the rows and their check map in the adapter in one call.
                        institutionAdapter.replaceData(items, checked);
                        confirmText.setVisibility(View.VISIBLE);
                        clearAllText.setVisibility(View.VISIBLE);
                        // Old clauses are dropped because the row positions they came from may now
                        // hold other values.
                        institutionClauses.clear();
                        institutionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap toggles the row: a checked row removes its "(in=<value>)"
                                // clause, an unchecked one adds it, and the OR-joined list is
                                // stored under "apor" at once.
                                if (institutionChecked.get(position)) {
                                    institutionClauses.remove("(in=" + items.get(position) + ")");
                                    institutionChecked.put(position, false);

                                } else if (!institutionChecked.get(position)) {
                                    institutionChecked.put(position, true);
                                    institutionClauses.add("(in=" + items.get(position) + ")");
                                    institutionChecked.put(position, true);
                                }
                                institutionAdapter.notifyDataSetChanged();
                                // For example two checked rows x and y store "(in=x) or (in=y)".
                                String str = institutionClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                                editor.putString("apor", str);
                                editor.commit();
                            }
                        });
                    }
                });

    }

    /*国家过滤加载*/
    private void loadCountryFilter() {
        // Requests up to 120 values of the "PNC" facet for the current keyword and filterQuery to
        // fill the country popup.
        IndexRepository.getInstance().getFacets(searchKeyword, preferences.getString("filterQuery", ""),
                "PNC", fieldType, "120", new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
                    }

                    @Override
                    public void onNext(String response) {
                        Map<String, String> result = PatentResponseParser.parseResponse(response);
                        // Unlike the institution loader, this one only updates the list when
                        // "success" parses as true and "data" is not empty; otherwise the previous
                        // rows stay.
                        if (Boolean.parseBoolean(result.get("success"))) {
                            String str = result.get("data");
                            if (str.length() > 0) {
                                String[] facets = str.split(";;;");
                                final List<String> items = new ArrayList<>();
                                HashMap<Integer, Boolean> checked = new HashMap<>();
                                for (int i = 0; i < facets.length; i++) {
                                    // Values containing "cn" and single-space values are left out
                                    // of the list.
                                    if (!facets[i].contains("cn") && !facets[i].equals(" ")) {
                                        items.add(facets[i]);
                                    }
                                }
                                for (int i = 0; i < items.size(); i++) {
                                    checked.put(i, false);
                                }
                                // Rows and their all-false check map are replaced together, then
                                // clauses from the old rows are dropped.
                                countryAdapter.replaceData(items, checked);
                                // Cleared so clause text always matches the rows now on screen.
                                countryClauses.clear();
                                countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A tap toggles the row's tick and adds or removes its
                                        // clause; the OR-joined clauses are stored under "country"
                                        // at once, and the popup's submit button turns them into
                                        // the displayed names.
                                        if (countryChecked.get(position)) {
                                            countryChecked.put(position, false);
                                            countryAdapter.notifyDataSetChanged();
                                            // The value's length picks the clause: one character
                                            // builds "((pn=cn) and (pt =x))", two characters build
                                            // "(pn = xx)"; a value of any other length only
                                            // toggles its tick.
                                            if (items.get(position).length() == 1) {
                                                countryClauses.remove("((pn=cn) and (pt =" + items.get(position) + "))");
                                            } else if (items.get(position).length() == 2) {
                                                countryClauses.remove("(pn = " + items.get(position) + ")");
                                            }
                                        } else if (!countryChecked.get(position)) {
                                            countryChecked.put(position, true);
                                            countryAdapter.notifyDataSetChanged();
                                            // The added text must equal the removed text exactly,
                                            // spacing included, or List.remove will not find it.
                                            if (items.get(position).length() == 1) {
                                                countryClauses.add("((pn=cn) and (pt =" + items.get(position) + "))");
                                            } else if (items.get(position).length() == 2) {
                                                countryClauses.add("(pn = " + items.get(position) + ")");
                                            }
                                        }
                                        // For example ticks on xx and yy store "(pn = xx) or (pn =
                                        // yy)".
                                        String str1 = countryClauses.toString().replace("[", "").replace("]", "").replace(",", " or");
                                        editor.putString("country", str1);
                                        editor.commit();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which finds every view by id.
        setContentView(R.layout.activity_patent_list);
        // Read before initViews and the first refresh, since every search and facet request sends
        // these two values.
        searchKeyword = getIntent().getStringExtra("keyWord");
        fieldType = getIntent().getStringExtra("fieldType");
        // Builds the two menu option lists that the top menus show when tapped.
        initFilterData(); //初始化筛选
        initViews(); //初始化视图

        // Queues the first load, which runs as a pull-to-refresh from page 0 once the screen is
        // idle.
        refreshWhenIdle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Filters live in preferences, which outlast the activity, so every key is cleared here
        // and the next list screen starts unfiltered.
        editor.putString("country", "");
        editor.putString("apor", "");
        editor.putString("status", "");
        editor.putString("flag", "");
        editor.putString("filterQuery", "");
        editor.putString("day", "");
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the filter drawer when it is open; any other key, or Back with the drawer
        // closed, goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://关闭右侧Drawer
                if (!drawerOpen) {
                    return super.onKeyDown(keyCode, event);
                }
                // The drawer is closed without calling super.onKeyDown, so this press does not
                // reach the activity's own Back handling.
                drawerLayout.closeDrawer(GravityCompat.END);
                // Returning false reports the key as not handled, but the drawer is already
                // closing.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
