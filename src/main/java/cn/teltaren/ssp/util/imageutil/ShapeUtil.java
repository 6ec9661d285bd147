/*
 * Builds rounded rectangle GradientDrawables with an opaque fill and a stroke, and
 * StateListDrawable selectors made from them for pressed, focused and disabled looks. Corners are
 * given either as one uniform radius or as four per-corner radii. Each Context overload converts
 * dp values to pixels using the display density, then delegates to the deprecated pixel overload
 * of the same shape, which does the actual construction. The selector builders call the rectangle
 * builder with the matching radius type once per state.
 */
package cn.teltaren.ssp.util.imageutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeUtil {

    /**
     * 创建Rectangle的Drawable
     *
     * @param color       背景颜色
     * @param cornerRadii 圆角半径 长度为4 左上角，右上角，右下角，左下角的半径
     * @param strokeWidth 描边线的宽度
     * @param strokeColor 描边线的颜色
     */
    @Deprecated
    public static Drawable createRectangle(int color, float[] cornerRadii, int strokeWidth, int strokeColor) {
        // Fewer than four radii returns null instead of throwing; values past the fourth are
        // ignored. A null array throws NullPointerException on .length.
        if (cornerRadii.length < 4) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        // OR-ing 0xff000000 forces the alpha byte to fully opaque, so any alpha in color is
        // discarded: 0x80FF0000 becomes 0xFFFF0000 and 0xd3d3d3 becomes 0xFFD3D3D3. The stroke
        // color is passed through unchanged, so it keeps its own alpha.
        drawable.setColor(0xff000000 | color);
        // setCornerRadii takes eight values, an x and a y radius per corner in the order top-left,
        // top-right, bottom-right, bottom-left. Each given radius is used for both x and y, so
        // every corner is a circular arc.
        float[] radii = new float[]{
                cornerRadii[0], cornerRadii[0],
                cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2],
                cornerRadii[3], cornerRadii[3]
        };
        drawable.setCornerRadii(radii);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 创建Rectangle的Drawable
     *
     * @param context     上下文
     * @param color       背景颜色
     * @param cornerRadii 圆角半径 长度为4 左上角，右上角，右下角，左下角的半径
     * @param strokeWidth 描边线的宽度
     * @param strokeColor 描边线的颜色
     */
    public static Drawable createRectangle(Context context, int color, float[] cornerRadii, int strokeWidth, int strokeColor) {
        // The length check runs before scaling, so a short array returns null without reading the
        // context.
        if (cornerRadii.length < 4) {
            return null;
        }
        // Density is pixels per dp, for example 1.0 on mdpi and 2.0 on xhdpi screens.
        float scale = context.getResources().getDisplayMetrics().density;
        float[] radius = new float[cornerRadii.length];
        for (int i = 0; i < cornerRadii.length; i++) {
            // The result stays a float, so the 0.5f is added rather than rounded off: 4dp at
            // density 2.75 gives 11.0 + 0.5 = 11.5 px.
            radius[i] = cornerRadii[i] * scale + 0.5f;
        }
        // The int cast after adding 0.5f rounds the stroke width to the nearest pixel, e.g. 1dp at
        // density 2.75 gives (int) 3.25 = 3. The delegate checks the array length again.
        return createRectangle(color, radius, (int) (strokeWidth * scale + 0.5f), strokeColor);
    }

    /**
     * 创建Rectangle的Drawable
     *
     * @param color       背景颜色
     * @param cornerRadii 圆角半径
     * @param strokeWidth 描边线的宽度
     * @param strokeColor 描边线的颜色
     */
    @Deprecated
    public static Drawable createRectangle(int color, float cornerRadii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xff000000 | color);
        // The single radius is applied to all four corners.
        drawable.setCornerRadius(cornerRadii);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 创建Rectangle的Drawable
     *
     * @param context     上下文
     * @param color       背景颜色
     * @param cornerRadii 圆角半径
     * @param strokeWidth 描边线的宽度
     * @param strokeColor 描边线的颜色
     */
    public static Drawable createRectangle(Context context, int color, float cornerRadii, int strokeWidth, int strokeColor) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: radius 6dp and stroke 1dp at density 2.0 become 12.5f and (int) 2.5 = 2.
        return createRectangle(color, cornerRadii * scale + 0.5f, (int) (strokeWidth * scale + 0.5f), strokeColor);
    }

    /**
     * 创建可点击的加载不同背景的Drawable
     *
     * @param normalColor   未点击背景
     * @param pressedColor  点击背景
     * @param cornerRadii   圆角半径
     * @param strokeWidth   描边的宽度
     * @param strokeColor   描边的颜色
     */
    @Deprecated
    public static StateListDrawable createClickableBg(int normalColor, int pressedColor, float[] cornerRadii, int strokeWidth, int strokeColor) {
        // A short array returns null here, before any rectangle is built.
        if (cornerRadii.length < 4) {
            return null;
        }
        // Each state gets its own drawable instance. The focused background reuses normalColor,
        // and the window-focused entry uses light gray, which becomes opaque through the OR in
        // createRectangle.
        StateListDrawable selectorDrawable = new StateListDrawable();
        Drawable normalBg = createRectangle(normalColor, cornerRadii, strokeWidth, strokeColor);
        Drawable pressedBg = createRectangle(pressedColor, cornerRadii, strokeWidth, strokeColor);
        Drawable focusedBg = createRectangle(normalColor, cornerRadii, strokeWidth, strokeColor);
        Drawable unFocusedBg = createRectangle(0xd3d3d3, cornerRadii, strokeWidth, strokeColor);
        // StateListDrawable uses the first added state set that the view's states satisfy, so
        // order matters. If the enabled-only entry came first, it would also match pressed views
        // and the pressed color would never show.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled}, normalBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, focusedBg);
        // This entry is reached only by a disabled, unfocused view in a focused window, which gets
        // gray. A disabled view in an unfocused window falls through to the empty set below.
        selectorDrawable.addState(new int[]{android.R.attr.state_window_focused}, unFocusedBg);
        // An empty state set matches any state and serves as the fallback.
        selectorDrawable.addState(new int[]{}, normalBg);
        return selectorDrawable;
    }

    /**
     * 创建可点击的加载不同背景的Drawable
     *
     * @param context       上下文
     * @param normalColor   未点击背景
     * @param pressedColor  点击背景
     * @param cornerRadii   圆角半径
     * @param strokeWidth   描边的宽度
     * @param strokeColor   描边的颜色
     */
    public static StateListDrawable createClickableBg(Context context, int normalColor, int pressedColor, float[] cornerRadii, int strokeWidth, int strokeColor) {
        float scale = context.getResources().getDisplayMetrics().density;
        // No length check happens here. A short array is still scaled, and the delegate then
        // returns null.
        float[] radius = new float[cornerRadii.length];
        for (int i = 0; i < cornerRadii.length; i++) {
            radius[i] = cornerRadii[i] * scale + 0.5f;
        }
        return createClickableBg(normalColor, pressedColor, radius, (int)(strokeWidth * scale + 0.5f), strokeColor);
    }

    /**
     * 创建可点击的加载不同背景的Drawable
     *
     * @param normalColor   未点击背景
     * @param pressedColor  点击背景
     * @param cornerRadii   圆角半径
     * @param strokeWidth   描边的宽度
     * @param strokeColor   描边的颜色
     */
    @Deprecated
    public static StateListDrawable createClickableBg(int normalColor, int pressedColor, float cornerRadii, int strokeWidth, int strokeColor) {
        // The state order and fallbacks are the same as in the array overload, so both forms
        // behave alike.
        StateListDrawable selectorDrawable = new StateListDrawable();
        Drawable normalBg = createRectangle(normalColor, cornerRadii, strokeWidth, strokeColor);
        Drawable pressedBg = createRectangle(pressedColor, cornerRadii, strokeWidth, strokeColor);
        Drawable focusedBg = createRectangle(normalColor, cornerRadii, strokeWidth, strokeColor);
        Drawable unFocusedBg = createRectangle(0xd3d3d3, cornerRadii, strokeWidth, strokeColor);
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled}, normalBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, focusedBg);
        selectorDrawable.addState(new int[]{android.R.attr.state_window_focused}, unFocusedBg);
        selectorDrawable.addState(new int[]{}, normalBg);
        return selectorDrawable;
    }

    /**
     * 创建可点击的加载不同背景的Drawable
     *
     * @param context       上下文
     * @param normalColor   未点击背景
     * @param pressedColor  点击背景
     * @param cornerRadii   圆角半径
     * @param strokeWidth   描边的宽度
     * @param strokeColor   描边的颜色
     */
    public static StateListDrawable createClickableBg(Context context, int normalColor, int pressedColor, float cornerRadii, int strokeWidth, int strokeColor) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The delegate gets a float radius with 0.5f added and a stroke width rounded to whole
        // pixels.
        return createClickableBg(normalColor, pressedColor, (cornerRadii * scale + 0.5f), (int)(strokeWidth * scale + 0.5f), strokeColor);
    }


}
