/*
 * Only sets the activity_serch layout on creation; no views are bound and no data is loaded in
 * this class.
 */
package com.telmelor.spacethreefaculty.app.news;

import android.os.Bundle;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;

public class SerchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch);

    }
}
