/*
 * Shows the image URLs from the "ulrs" extra as full-screen pages on a black ViewPager, starting
 * at the "position" extra. Each URL becomes an ImageView that starts loading in onCreate, and the
 * pager is built in code rather than from a layout.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telmelor.spacethreefaculty.app.patent.patentdetials.ComparedImageAdapter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs of the "ulrs" extra, opened at the "position" extra.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is spelled "ulrs"; callers must use that exact spelling.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("ulrs");
        ArrayList<View> pages = new ArrayList<>();
        // Pages follow the list order, so a position value of i opens the i-th URL.
        for (String url : urls) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.load(this, image, url);
            pages.add(image);
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ComparedImageAdapter(pages));
        // When no "position" extra is sent, the default 0 opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
