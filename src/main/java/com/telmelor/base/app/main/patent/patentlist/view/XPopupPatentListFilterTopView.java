/*
 * Shows the option list given to setData as one text row per item and, on a tap, rewrites the
 * selected flag on those same PatentListItem objects before closing and calling the listener. Rows
 * are built only in onCreate from whatever list data holds then. So setData has to come before the
 * popup first builds its content, and later flag changes show only in rows built afterwards.
 */
package com.telmelor.base.app.main.patent.patentlist.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.telmelor.spacethreefaculty.app.patent.patentlist.bean.PatentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down under a menu of the patent list (sort order, view mode): one row per option, the
 * selected one in blue. A tap marks that option as the selected one, closes the popup and reports
 * the option's position and title.
 */
public class XPopupPatentListFilterTopView extends BasePopupView {

    public interface OnClickFilterOption {
        void onClickFilterOption(int position, String content);
    }

    /**
     * Starts empty, so a popup built without setData shows no rows instead of failing.
     */
    private List<PatentListItem> data = new ArrayList<>();
    private OnClickFilterOption onClickFilterOption;

    public XPopupPatentListFilterTopView(Context context) {
        super(context);
    }

    public void setOnClickFilterOption(OnClickFilterOption onClickFilterOption) {
        this.onClickFilterOption = onClickFilterOption;
    }

    public void setData(List<PatentListItem> data) {
        this.data = data;
    }

    @Override
    protected void onCreate() {
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // 14 dp in pixels, cast down; at density 3.0 this is 42 px on every side.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final PatentListItem item = data.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(14);
            row.setTextColor(Color.parseColor(item.isSelected() ? "#29A9FB" : "#666666"));
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared by identity, so exactly the tapped object ends up selected and
                    // every other item in the list is cleared, even one with the same title.
                    for (PatentListItem option : data) {
                        option.setSelected(option == item);
                    }
                    dismiss();
                    if (onClickFilterOption != null) {
                        onClickFilterOption.onClickFilterOption(position, item.getTitle());
                    }
                }
            });
            rows.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        addView(rows);
    }
}
