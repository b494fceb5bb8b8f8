/*
 * Builds a title bar entirely in code. The constructor adds four child views, and layout
 * attributes are read only after all four exist. Taps on the back view and on both right views are
 * routed through two listener fields that are read at click time, so listeners can be set at any
 * point after construction. onMeasure forces the bar's own height. A nested drawable paints the
 * back arrow from a single stroke width.
 */
package com.telmelor.spacethreefaculty.lib.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;

/**
 * The title bar of a screen: a back button on the left, the title in the middle and an optional
 * text or icon button on the right. Built in code; in a layout it takes
 * app:tl_title (title text), app:tl_rightText (right button text) and app:tl_rightIcon (right
 * button image). Without android:background the bar is the app blue (#29A9FB) with white text;
 * with a wrap_content height it is 48dp high.
 *
 * The back button finishes the screen unless a back listener is set. The callers name the two
 * listeners in several ways, all of which are accepted: back = setBackClickListener,
 * setOnBackClickListener, setLeftClickListener, setLeftButtonListener; right =
 * setRightClickListener, setOnRightClickListener, setRightButtonListener.
 */
public class TitleLayout extends FrameLayout {

    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightIconView;
    /**
     * Null means a tap on the back view finishes the Activity found behind the context.
     */
    private OnClickListener backListener;
    /**
     * Shared by the right text and the right icon; while it is null, taps on either one do
     * nothing.
     */
    private OnClickListener rightListener;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are applied only at the end because setTitleRight also touches rightIconView,
     * which must already exist by then.
     */
    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super constructor has already applied android:background from the attributes, so the
        // blue default only fills in when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#29A9FB"));
        }
        // Used as the width of the back and icon buttons; at density 3 it is (int)(48 * 3 + 0.5) =
        // 144 px.
        int side = dp(48);

        backView = new ImageView(context);
        backView.setImageDrawable(new BackArrowDrawable(dp(2)));
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    // The view's context may be a wrapper rather than the Activity itself. If no
                    // Activity is found in the chain, the tap does nothing.
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        addView(backView, new LayoutParams(side, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title is centred in the whole bar. Equal margins of side + 16dp on both sides keep
        // it centred even when the right side is empty, and they make long text ellipsize before
        // it reaches the buttons; at density 2 that is 96 + 32 = 128 px per side.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = side + dp(16);
        titleParams.rightMargin = side + dp(16);
        addView(titleView, titleParams);

        // One listener serves both right views and reads rightListener only when clicked.
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        };
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setTextSize(15);
        rightTextView.setSingleLine(true);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setOnClickListener(rightClick);
        // Both right views start hidden and appear only once a text or an icon is given.
        rightTextView.setVisibility(GONE);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        rightIconView = new ImageView(context);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER);
        rightIconView.setOnClickListener(rightClick);
        rightIconView.setVisibility(GONE);
        addView(rightIconView, new LayoutParams(side, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // attrs is null when the bar is created in code, so there is nothing to read.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
            // A missing tl_title yields null here, and the title then shows no text.
            titleView.setText(a.getString(R.styleable.TitleLayout_tl_title));
            String rightText = a.getString(R.styleable.TitleLayout_tl_rightText);
            if (!TextUtils.isEmpty(rightText)) {
                setTitleRight(rightText);
            }
            Drawable rightIcon = a.getDrawable(R.styleable.TitleLayout_tl_rightIcon);
            if (rightIcon != null) {
                rightIconView.setImageDrawable(rightIcon);
                rightIconView.setVisibility(VISIBLE);
            }
            // TypedArray must be recycled once it has been read.
            a.recycle();
        }
    }

    /**
     * Text on the right (e.g. "共计12条"); it also is the right button's face.
     */
    public void setTitleRight(String text) {
        rightTextView.setText(text);
        // Null or empty text hides the text view. Visible text hides the icon, but hiding the text
        // later does not bring the icon back.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (rightTextView.getVisibility() == VISIBLE) {
            rightIconView.setVisibility(GONE);
        }
    }

    // back button

    public void setOnBackClickListener(OnClickListener listener) {
        // Passing null restores the default of finishing the screen.
        backListener = listener;
    }

    public void setBackClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    // right button

    public void setOnRightClickListener(OnClickListener listener) {
        rightListener = listener;
    }

    public void setRightClickListener(OnClickListener listener) {
        setOnRightClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        setOnRightClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height is kept as given. UNSPECIFIED becomes 48dp, and AT_MOST becomes the
        // smaller of 48dp and the limit; at density 3 with a 100 px limit the result is 100. The
        // spec is then made EXACTLY so that children using MATCH_PARENT fill the bar.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = dp(48);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 2dp at density 1.5 gives (int)(3.0 + 0.5) = 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Walks down the wrapper chain and returns null as soon as it reaches a context that is
        // not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A white "<" chevron, 10 x 18 dp-ish, drawn with a round stroke.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Line width in pixels; it also sets the intrinsic size.
         */
        private final int stroke;

        BackArrowDrawable(int stroke) {
            this.stroke = stroke;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public int getIntrinsicWidth() {
            // With a 4 px stroke the arrow is 24 x 40 px. The CENTER scale type draws it at this
            // size in the middle of the back button.
            return stroke * 6;
        }

        @Override
        public int getIntrinsicHeight() {
            return stroke * 10;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float half = stroke / 2f;
            // The path is reused and reset on every draw, so no allocation happens while drawing.
            path.reset();
            // Each point is inset by half the stroke so the round caps stay inside the bounds. The
            // path runs top right, then middle left, then bottom right.
            path.moveTo(b.right - half, b.top + half);
            path.lineTo(b.left + half, b.exactCenterY());
            path.lineTo(b.right - half, b.bottom - half);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Most of the bounds stay transparent around the stroke.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
