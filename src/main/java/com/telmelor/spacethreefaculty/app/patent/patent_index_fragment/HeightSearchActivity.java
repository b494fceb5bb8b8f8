/*
 * Builds an advanced patent query from four optional inputs and opens PatentListActivity with it.
 * Each non-blank field becomes a "(field=value)" clause, and the clauses are joined with " and "
 * in a fixed order: title, applicant, inventor, class. With no field filled, a toast is shown and
 * nothing is opened.
 */
package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.patent.patentlist.PatentListActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Advanced search: the filled fields (title, applicant, inventor, class) are joined into one
 * query, e.g. "(ti=电池) and (ap=华锐)", which PatentListActivity searches as its keyWord.
 */
public class HeightSearchActivity extends BaseActivity {

    private EditText titleInput, applicantInput, inventorInput, classInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_search);
        titleInput = findViewById(R.id.height_search_ti);
        applicantInput = findViewById(R.id.height_search_ap);
        inventorInput = findViewById(R.id.height_search_in);
        classInput = findViewById(R.id.height_search_class);
        findViewById(R.id.height_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * The clause order follows the addClause calls, not the order the user typed in; title "电池"
     * and class "H01M" give "(ti=电池) and (class=H01M)".
     */
    private void search() {
        List<String> clauses = new ArrayList<>();
        addClause(clauses, "ti", titleInput);
        addClause(clauses, "ap", applicantInput);
        addClause(clauses, "in", inventorInput);
        addClause(clauses, "class", classInput);
        // Stops here when every field is blank, so PatentListActivity never gets an empty keyWord.
        if (clauses.isEmpty()) {
            ToastUtils.show("请输入内容 ");
            return;
        }
        Intent intent = new Intent(this, PatentListActivity.class);
        intent.putExtra("keyWord", TextUtils.join(" and ", clauses));
        intent.putExtra("fieldType", "all");
        startActivity(intent);
    }

    /**
     * Trims before testing, so "  电池 " gives "(ti=电池)" and an input of only spaces adds no clause.
     */
    private static void addClause(List<String> clauses, String field, EditText input) {
        String value = input.getText().toString().trim();
        if (value.length() > 0) {
            clauses.add("(" + field + "=" + value + ")");
        }
    }
}
