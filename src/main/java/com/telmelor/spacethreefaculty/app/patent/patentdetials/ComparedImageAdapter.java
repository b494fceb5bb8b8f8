/*
 * Pages through a fixed list of views. Each page's view doubles as its key object: it is added on
 * instantiate, matched by identity in isViewFromObject and removed on destroy.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ComparedImageAdapter extends PagerAdapter {
// 图片资源的集合
    private List<? extends View> images;
    // 设置图片的资源集合

    public ComparedImageAdapter(List<? extends View> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
// 销毁条目对象
        container.removeView((ImageView) object);
    }

    // 获取图片资源的个数
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
// 在容器中添加条目
        View imageView = images.get(position);
        // addView fails for a view that already has a parent, so each view may sit in the
        // container only once at a time.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
