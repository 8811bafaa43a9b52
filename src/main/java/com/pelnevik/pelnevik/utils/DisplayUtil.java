package com.pelnevik.pelnevik.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.pelnevik.pelnevik.core.JFApp;

/**
 * 尺寸转换与图表绘制，dip2px 沿用钱包模块的实现
 */
public class DisplayUtil extends com.welmelor.utils.DisplayUtil {

    /**
     * Truncates rather than rounds. For example, 10 dp at density 2.75 is 27.5, which gives 27.
     */
    public static int dpTopx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, JFApp.getAppContext().getResources().getDisplayMetrics());
    }

    public static int spTopx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, JFApp.getAppContext().getResources().getDisplayMetrics());
    }

    /**
     * Ink bounds of the whole string for this paint. The height is the glyph extent, not the line
     * height.
     */
    public static Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    //在x处画图标，纵向以y为中心，文字画在图标中间
    public static void drawRightNumIcon(float y, float x, Bitmap icon, String text, Canvas canvas, Paint paint) {
        canvas.drawBitmap(icon, x, y - icon.getHeight() / 2f, paint);
        Rect rect = getTextBounds(text, paint);
        // A baseline at y plus half the text height centres the glyphs on y. The text is also
        // centred across the icon's width.
        canvas.drawText(text, x + (icon.getWidth() - rect.width()) / 2f, y + rect.height() / 2f, paint);
    }

    //从x处开始画文字，纵向以y为中心
    public static void drawTextInCenter(String text, float x, float y, Canvas canvas, Paint paint) {
        Rect rect = getTextBounds(text, paint);
        canvas.drawText(text, x, y + rect.height() / 2f, paint);
    }
}
