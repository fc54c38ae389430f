/*
 * A stand-in for VectorChildFinder's VectorDrawableCompat (com.devs:vectorchildfinder, not served
 * here), for running under Robolectric: it parses a <vector> resource (groups with their transforms,
 * paths with fill and stroke) and draws it itself, keeping each path reachable by its android:name so
 * that its colours can be changed after loading.
 */
package com.devs.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class VectorDrawableCompat extends Drawable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final List<VFullPath> paths = new ArrayList<>();
    private float viewportWidth = 24f;
    private float viewportHeight = 24f;
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private int alpha = 255;
    private ColorFilter colorFilter;

    /** One path of the vector: its geometry (already in viewport space) and its paint. */
    public static class VFullPath {
        private final String pathName;
        private final Path path;
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private VectorDrawableCompat owner;

        VFullPath(String pathName, Path path, int fillColor, int strokeColor, float strokeWidth) {
            this.pathName = pathName;
            this.path = path;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
        }

        public String getPathName() {
            return pathName;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            if (owner != null) owner.invalidateSelf();
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            if (owner != null) owner.invalidateSelf();
        }
    }

    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        XmlResourceParser parser = res.getXml(resId);
        try {
            drawable.inflate(res, parser, theme);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        } finally {
            parser.close();
        }
        return drawable;
    }

    private void inflate(Resources res, XmlResourceParser parser, Resources.Theme theme) throws Exception {
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("vector".equals(tag)) {
                    viewportWidth = floatAttr(parser, "viewportWidth", viewportWidth);
                    viewportHeight = floatAttr(parser, "viewportHeight", viewportHeight);
                    intrinsicWidth = Math.round(dimensionAttr(res, parser, "width", viewportWidth));
                    intrinsicHeight = Math.round(dimensionAttr(res, parser, "height", viewportHeight));
                } else if ("group".equals(tag)) {
                    Matrix matrix = new Matrix(groups.peek());
                    float pivotX = floatAttr(parser, "pivotX", 0f);
                    float pivotY = floatAttr(parser, "pivotY", 0f);
                    Matrix local = new Matrix();
                    local.postTranslate(-pivotX, -pivotY);
                    local.postScale(floatAttr(parser, "scaleX", 1f), floatAttr(parser, "scaleY", 1f));
                    local.postRotate(floatAttr(parser, "rotation", 0f), 0f, 0f);
                    local.postTranslate(floatAttr(parser, "translateX", 0f) + pivotX,
                            floatAttr(parser, "translateY", 0f) + pivotY);
                    matrix.preConcat(local);
                    groups.push(matrix);
                } else if ("path".equals(tag)) {
                    String data = parser.getAttributeValue(ANDROID_NS, "pathData");
                    Path path = data == null ? new Path() : PathParser.createPathFromPathData(data);
                    path.transform(groups.peek());
                    VFullPath vPath = new VFullPath(
                            parser.getAttributeValue(ANDROID_NS, "name"),
                            path,
                            colorAttr(res, parser, "fillColor", theme),
                            colorAttr(res, parser, "strokeColor", theme),
                            floatAttr(parser, "strokeWidth", 0f));
                    vPath.owner = this;
                    paths.add(vPath);
                }
            } else if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            }
            event = parser.next();
        }
    }

    private static float floatAttr(XmlResourceParser parser, String name, float fallback) {
        String value = parser.getAttributeValue(ANDROID_NS, name);
        if (value == null) return fallback;
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A dimension such as "24dp", "24.0dip" or "48px", in pixels. */
    private static float dimensionAttr(Resources res, XmlResourceParser parser, String name, float fallback) {
        String value = parser.getAttributeValue(ANDROID_NS, name);
        if (value == null) return fallback;
        if (value.startsWith("@")) {
            return res.getDimension(Integer.parseInt(value.substring(1)));
        }
        int unitStart = value.length();
        while (unitStart > 0 && Character.isLetter(value.charAt(unitStart - 1))) unitStart--;
        float number;
        try {
            number = Float.parseFloat(value.substring(0, unitStart));
        } catch (NumberFormatException e) {
            return fallback;
        }
        String unit = value.substring(unitStart);
        int typedUnit = unit.equals("px") ? TypedValue.COMPLEX_UNIT_PX
                : unit.equals("sp") ? TypedValue.COMPLEX_UNIT_SP
                : TypedValue.COMPLEX_UNIT_DIP;
        return TypedValue.applyDimension(typedUnit, number, res.getDisplayMetrics());
    }

    /** A literal colour ("#RGB", "#ARGB", "#RRGGBB", "#AARRGGBB") or a colour resource; none is transparent. */
    private static int colorAttr(Resources res, XmlResourceParser parser, String name, Resources.Theme theme) {
        String value = parser.getAttributeValue(ANDROID_NS, name);
        if (value == null) return Color.TRANSPARENT;
        if (value.startsWith("@")) {
            return res.getColor(Integer.parseInt(value.substring(1)), theme);
        }
        if (value.startsWith("#") && (value.length() == 4 || value.length() == 5)) {
            StringBuilder expanded = new StringBuilder("#");
            for (int i = 1; i < value.length(); i++) {
                expanded.append(value.charAt(i)).append(value.charAt(i));
            }
            value = expanded.toString();
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public VFullPath findPath(String name) {
        for (VFullPath path : paths) {
            if (name != null && name.equals(path.pathName)) return path;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(colorFilter);
        for (VFullPath path : paths) {
            if (Color.alpha(path.fillColor) != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(path.fillColor);
                paint.setAlpha(Color.alpha(path.fillColor) * alpha / 255);
                canvas.drawPath(path.path, paint);
            }
            if (Color.alpha(path.strokeColor) != 0 && path.strokeWidth > 0f) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(path.strokeWidth);
                paint.setColor(path.strokeColor);
                paint.setAlpha(Color.alpha(path.strokeColor) * alpha / 255);
                canvas.drawPath(path.path, paint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
