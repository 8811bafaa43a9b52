package com.pelnevik.pelnevik.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

public class ImageUtils {

    //未显示的布局先按给定宽高测量、布局
    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        // Measures at exactly width by height, then lays out at the measured size so the view can
        // be drawn while detached.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    //整个view（含ScrollView未显示部分）生成图片
    public static Bitmap createViewBitmap(View view) {
        // For a ScrollView, its first child is drawn, whose size covers content scrolled out of
        // view. A zero width or height makes createBitmap throw.
        View content = view instanceof ScrollView ? ((ScrollView) view).getChildAt(0) : view;
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        return bitmap;
    }
}
