/*
 * Takes the name from the app_name resource and the version from the PackageManager entry for this
 * app's own package, shown after the word 版本.
 */
package com.telmelor.spacethreefaculty.app.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;

/**
 * Shows the app's name and installed version.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ((TextView) findViewById(R.id.aboutus_name)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.aboutus_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }
}
