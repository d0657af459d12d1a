/*
 * Draws line-chart data sets with optional hard-edged color bands. setGradientStops turns three
 * threshold values and four colors into stops for a vertical LinearGradient, which w and v apply
 * to the stroked line; d uses the same thresholds to color highlight markers. w draws straight or
 * stepped segments, either in one drawLines call or, when I() holds more than one entry, one call
 * per segment; v draws a cubic path. r stamps circles from per-data-set bitmap caches, and x fills
 * areas in 128-index chunks built by appendSegmentPath. The scratch arrays pointCoords and
 * pointBuffer are reused across draw calls.
 */
package com.melvoria.housekeeper.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.c_2;
import com.github.mikephil.charting.renderer.j_2;
import com.github.mikephil.charting.utils.i_2;

import java.util.HashMap;
import java.util.List;

import u0.g_2;

public class GradientLineRenderer extends j_2 {
    private Paint circlePaint;
    /**
     * Two-float scratch buffer that d and r reuse for every point instead of allocating one per
     * point.
     */
    private float[] pointCoords = new float[2];
    /**
     * One bitmap cache per data set, created the first time r meets that data set; no entry is
     * ever removed.
     */
    private HashMap<v0.e_2, CircleBitmapCache> circleCaches = new HashMap<>();
    /**
     * Each input color is written twice so that neighbouring stops share a position and the color
     * switches with no blend; the even indices 0, 2, 4 and 6 hold the four input colors.
     */
    int[] gradientColors;
    float[] gradientPositions;
    /**
     * Only setGradientStops assigns this, and it fills the thresholds and both gradient arrays at
     * the same time, so whenever this is true those arrays are non-null.
     */
    private boolean useGradient;
    /**
     * Line vertex buffer shared by both branches of w; it is replaced by a larger array when too
     * small and never shrinks.
     */
    private float[] pointBuffer = new float[4];

    /**
     * Stored as veryHigh, normalHigh, low, and d tests them in that order, so they are expected to
     * descend.
     */
    int[] gradientThresholds;

    /**
     * Must run after the constructor has set i, since it reads the left axis. The loop reads the
     * first four entries of gradientColors, so at least four are needed. Each offset is a band's
     * distance below the axis value v(), as a fraction of v() minus w().
     */
    public void setGradientStops(boolean useGradient, int low, int normalHigh, int veryHigh, int[] gradientColors) {
        this.useGradient = useGradient;
        gradientThresholds = new int[]{veryHigh, normalHigh, low};
        // veryHeight normalHeight
        float[] offsets = new float[4];
        float top = ((LineChart) i).getAxisLeft().v();
        float totalDelta = top - ((LineChart) i).getAxisLeft().w();
        // With v() = 200, w() = 0, veryHigh = 160, normalHigh = 120 and low = 80, totalDelta is
        // 200 and the offsets come out as 0.2, 0.4, 0.6 and 1.
        offsets[0] = (top - veryHigh) / totalDelta;
        offsets[1] = (veryHigh - normalHigh) / totalDelta + offsets[0];
        offsets[2] = (normalHigh - low) / totalDelta + offsets[1];
        offsets[3] = 1;
        gradientPositions = new float[8];
        this.gradientColors = new int[gradientColors.length * 2];
        float lastOffset = 0f;
        // 每种颜色占据一段区间，颜色成对出现以形成硬分界
        for (int i = 0, j = 0; i < 4; i++, j += 2) {
            this.gradientColors[j] = gradientColors[i];
            this.gradientColors[j + 1] = gradientColors[i];
            if (i == 0) {
                // The first band starts at 0, so the offsets in the example above give the stops
                // 0, 0.2, 0.2, 0.4, 0.4, 0.6, 0.6, 1.
                gradientPositions[j] = 0;
                gradientPositions[j + 1] = offsets[i];
                lastOffset = offsets[i];
            } else {
                gradientPositions[j] = lastOffset;
                gradientPositions[j + 1] = offsets[i];
                lastOffset = offsets[i];
            }
        }

    }

    /**
     * Stores chart in i as well as passing it to super. Sets j to a white anti-aliased fill Paint;
     * r recolors it for each data set, and CircleBitmapCache paints the inner hole with it.
     */
    public GradientLineRenderer(g_2 chart, com.github.mikephil.charting.animation.a_2 animator,
                                com.github.mikephil.charting.utils.l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
        this.i = chart;
        j = new Paint(Paint.ANTI_ALIAS_FLAG);
        j.setStyle(Paint.Style.FILL);
        j.setColor(Color.WHITE);

        // A plain Paint with no anti-alias flag, used only for the highlight markers in d.
        circlePaint = new Paint();
    }

    /**
     * After the base highlight drawing, draws a two-ring marker for each highlight. The entry is
     * always looked up in the data set at index 0 of getLineData(), whatever the highlight.
     */
    @Override
    public void d(Canvas c, com.github.mikephil.charting.highlight.d_2[] indices) {
        super.d(c, indices);
        float phaseY = b.i();
        v0.f_2 set = i.getLineData().k(0);
        i_2 trans = i.a(set.U());
        pointCoords[0] = 0;
        pointCoords[1] = 0;
        for (com.github.mikephil.charting.highlight.d_2 high : indices) {
            Entry e = set.o0(high.h(), high.j());
            pointCoords[0] = e.k();
            pointCoords[1] = e.d() * phaseY;
            trans.o(pointCoords);
            // Defaults to the value of d1(); with useGradient on, the band color replaces it.
            circlePaint.setColor(set.d1());
            if (useGradient) {
                // Bands use the even indices of gradientColors, which are the four input colors.
                // With thresholds 160/120/80, a value of 130 falls in [120, 160) and gets
                // gradientColors[2], while 50 is below 80 and gets gradientColors[6].
                if (e.d() >= gradientThresholds[0]) {
                    circlePaint.setColor(gradientColors[0]);
                } else if (e.d() < gradientThresholds[0] && e.d() >= gradientThresholds[1]) {
                    circlePaint.setColor(gradientColors[2]);
                } else if (e.d() >= gradientThresholds[2] && e.d() < gradientThresholds[1]) {
                    circlePaint.setColor(gradientColors[4]);
                } else {
                    circlePaint.setColor(gradientColors[6]);
                }
            }

            // Draws a radius-10 disc in the band color, then a radius-5 white dot on top of it,
            // which leaves a colored ring.
            c.drawCircle(pointCoords[0], pointCoords[1], 10, circlePaint);
            circlePaint.setColor(Color.WHITE);
            c.drawCircle(pointCoords[0], pointCoords[1], 5, circlePaint);
        }
    }

    /**
     * Draws each point's circle by copying a cached bitmap centered on that point, skipping
     * entries whose d() is zero.
     */
    @Override
    protected void r(Canvas canvas) {
        c.setStyle(Paint.Style.FILL);
        float phaseY = b.i();
        pointCoords[0] = 0;
        pointCoords[1] = 0;
        List<v0.f_2> dataSets = i.getLineData().q();
        // The loop counter i shadows the field i, so inside the loop the chart is reached as
        // this.i.
        for (int i = 0; i < dataSets.size(); i++) {
            v0.f_2 dataSet = dataSets.get(i);
            if (!dataSet.isVisible() || !dataSet.h1() || dataSet.f1() == 0)
                continue;
            // renderCircleBitmaps draws the hole with j, so j must take this data set's i() value
            // before the cache is rendered below.
            j.setColor(dataSet.i());
            i_2 trans = this.i.a(dataSet.U());
            g.a(this.i, dataSet);
            float circleRadius = dataSet.C0();
            float circleHoleRadius = dataSet.j1();
            boolean drawCircleHole = dataSet.q1() && circleHoleRadius < circleRadius && circleHoleRadius > 0.f;
            // drawInHole is passed on as circleHoleColorTransparent. It is true only when the hole
            // is drawn and i() equals that fixed value.
            boolean drawInHole = drawCircleHole && dataSet.i() == 1122867;
            CircleBitmapCache cache;
            if (circleCaches.containsKey(dataSet)) {
                cache = circleCaches.get(dataSet);
            } else {
                cache = new CircleBitmapCache();
                circleCaches.put(dataSet, cache);
            }
            // Bitmaps are re-rendered only when the cache has just made a new array, which happens
            // on first use of the data set or when e0() changes. Otherwise the existing bitmaps
            // are reused as they are.
            boolean changed = cache.reallocIfNeeded(dataSet);
            if (changed) {
                cache.renderCircleBitmaps(dataSet, drawCircleHole, drawInHole);
            }
            c_2.a_2 count = g;
            // The range is inclusive, from count.a up to count.a + count.c.
            int end = count.a + count.c;
            for (int j = count.a; j <= end; j++) {
                Entry e = dataSet.w(j);
                if (e == null) {
                    // A null entry ends the loop for this data set.
                    break;
                }
                if (e.d() == 0) {
                    continue;
                }
                pointCoords[0] = e.k();
                pointCoords[1] = e.d() * phaseY;
                trans.o(pointCoords);
                if (!a_5.J(pointCoords[0])) {
                    break;
                }
                if (!a_5.I(pointCoords[0])
                        || !a_5.M(pointCoords[1])) {
                    continue;
                }
                Bitmap bitmap = cache.getBitmap(j);
                if (bitmap != null) {
                    // Each bitmap has its circle centered at (circleRadius, circleRadius), so
                    // subtracting the radius centers it on the point.
                    canvas.drawBitmap(bitmap, pointCoords[0] - circleRadius, pointCoords[1] - circleRadius, null);
                }


            }

        }
    }

    /**
     * Strokes segments between entries. When D0() is true and f1() is positive, x fills the area
     * first, so the line is drawn over the fill.
     */
    @Override
    protected void w(Canvas canvas, v0.f_2 dataSet) {
        int currentCount = dataSet.f1();
        boolean isDrawSteppedEnabled = dataSet.a0();
        int requiredCount = isDrawSteppedEnabled ? 4 : 2; // 实际上是两对点
        i_2 trns = i.a(dataSet.U());
        float phaseY = b.i();

        c.setStyle(Paint.Style.STROKE);
        Canvas bitmapCanvas = dataSet.h()
                ? l
                : canvas;

        g.a(i, dataSet);
        if (dataSet.D0() && currentCount > 0) {
            x(canvas, dataSet, trns, g);
        }

        // 如果是多组数据的线段颜色不同，按单个线段数据拼接实现
        if (dataSet.I().size() > 1) {

            // Needs room for requiredCount * 2 floats. The initial 4-float array is replaced by 8
            // floats for plain lines and by 16 for stepped ones.
            if (pointBuffer.length <= requiredCount * 2)
                pointBuffer = new float[requiredCount * 4];

            for (int j = g.a; j <= g.c + g.a; j++) {
                Entry v = dataSet.w(j);
                if (v == null)
                    continue;
                if (v.d() == 0) {
                    continue;
                }
                pointBuffer[0] = v.k();
                pointBuffer[1] = v.d() * phaseY;

                // Before index g.b the segment runs to the next entry; from g.b on, both ends are
                // the same point, so the segment has zero length.
                if (j < g.b) {
                    Entry next = dataSet.w(j + 1);
                    // A null or zero-valued next entry ends the loop, so no segment after it is
                    // drawn in this branch.
                    if (next == null) {
                        break;
                    }
                    if (next.d() == 0) {
                        break;
                    }
                    // Stepped mode draws a horizontal line to the next x at the current value,
                    // then a vertical line to the next value. Floats 4 and 5 repeat the corner so
                    // that it also starts the second line.
                    if (isDrawSteppedEnabled) {
                        pointBuffer[2] = next.k();
                        pointBuffer[3] = pointBuffer[1];
                        pointBuffer[4] = pointBuffer[2];
                        pointBuffer[5] = pointBuffer[3];
                        pointBuffer[6] = next.k();
                        pointBuffer[7] = next.d() * phaseY;
                    } else {
                        pointBuffer[2] = next.k();
                        pointBuffer[3] = next.d() * phaseY;
                    }
                } else {
                    pointBuffer[2] = pointBuffer[0];
                    pointBuffer[3] = pointBuffer[1];
                }

                trns.o(pointBuffer);
                if (!a_5.J(pointBuffer[0])) {
                    break;
                }

                if (a_5.I(pointBuffer[2])
                        && (a_5.K(pointBuffer[1])
                        || a_5.H(pointBuffer[3]))) {
                    c.setColor(dataSet.m(j));
                    // Draws requiredCount * 2 floats, in the color m(j): one line of four floats,
                    // or two lines in stepped mode.
                    bitmapCanvas.drawLines(pointBuffer, 0, requiredCount * 2, c);
                }

            }
        } else {
            // Sized for max(f1(), 1) * requiredCount points. For example, 10 unstepped entries
            // need 40 floats, and an array shorter than that is replaced by one of 80.
            if (pointBuffer.length < Math.max((currentCount) * requiredCount, requiredCount) * 2)
                pointBuffer = new float[Math.max((currentCount) * requiredCount, requiredCount) * 4];

            if (dataSet.w(g.a) != null) {
                int pointBufferIndex = 0;
                for (int j = g.a; j <= g.c + g.a; j++) {
                    int curIndex = j;
                    // At j = 0, prev and cur are the same entry, so the first line has zero
                    // length.
                    int prevIndex = j == 0 ? 0 : j - 1;
                    Entry cur = dataSet.w(curIndex);
                    Entry prev = dataSet.w(prevIndex);
                    // A pair is dropped when either end is zero, so the lines on both sides of a
                    // zero value are left out and the line breaks there.
                    if (prev.d() == 0 || cur.d() == 0) {
                        continue;
                    }
                    pointBuffer[pointBufferIndex++] = prev.k();
                    pointBuffer[pointBufferIndex++] = prev.d() * phaseY;
                    // Stepped pairs add the corner (cur x, prev value) twice, so drawLines gets
                    // prev-to-corner and corner-to-cur as two separate lines.
                    if (isDrawSteppedEnabled) {
                        pointBuffer[pointBufferIndex++] = cur.k();
                        pointBuffer[pointBufferIndex++] = prev.d() * phaseY;
                        pointBuffer[pointBufferIndex++] = cur.k();
                        pointBuffer[pointBufferIndex++] = prev.d() * phaseY;
                    }


                    pointBuffer[pointBufferIndex++] = cur.k();
                    pointBuffer[pointBufferIndex++] = cur.d() * phaseY;
                }
                // Only the filled prefix of pointBuffer is drawn, although trns.o is applied to
                // the whole array.
                if (pointBufferIndex > 0) {
                    trns.o(pointBuffer);
                    int t = pointBufferIndex;
                    c.setColor(dataSet.Y());
                    // The gradient spans the rectangle from a_5.q(), top to bottom, so the offsets
                    // from setGradientStops are fractions of that height. While the shader is set,
                    // it replaces the Y() color set just above.
                    if (useGradient)
                        c.setShader(new LinearGradient(0, a_5.q().top, 0, a_5.q().bottom,
                                gradientColors, gradientPositions, Shader.TileMode.CLAMP));
                    bitmapCanvas.drawLines(pointBuffer, 0, t,
                            c);
                }
            }
        }

        // Cleared so that no path effect or shader carries over to later uses of c.
        c.setPathEffect(null);
        c.setShader(null);

    }

    /**
     * Fills in chunks of up to 128 index steps, with neighbouring chunks sharing one index so
     * their paths meet. For example, a = 0 and c = 300 give the chunks 0–128, 128–256 and 256–300;
     * on the fourth pass current is 384, which is above max (300), so the loop ends.
     */
    @Override
    protected void x(Canvas canvas, v0.f_2 dataSet, i_2 trans, c_2.a_2 bounds) {

        Path filled = q;
        int beginChunk = bounds.a; // 起点
        final int endChunk = bounds.a + bounds.c;
        int current;
        int max;
        // This local i shadows the field i for the rest of the method.
        int i = 0;
        do {
            current = i * 128 + beginChunk; // 每次前进 128
            max = current + 128; // 每次最多绘制 128
            max = max > endChunk ? endChunk : max;
            if (current <= max) {
                // create a new path
                appendSegmentPath(dataSet, current, max, filled);
                trans.l(filled);
                // fill the path
                Drawable drawable = dataSet.l();
                // A Drawable from l() takes priority; otherwise p fills using f0() and c().
                if (drawable != null) {
                    q(canvas, filled, drawable);
                } else {
                    p(canvas, filled, dataSet.f0(), dataSet.c());
                }
            }
            i++;
        } while (current <= max);
    }

    /**
     * Replaces result with a closed outline. It runs from (first k(), fillMin) up to the first
     * entry, through each entry up to end, then back down to fillMin under the last entry. Stepped
     * mode inserts a point at the new x with the previous value before each entry. When begin
     * equals end, currentE stays null, so the closing drop is skipped and close() joins the path
     * back to its start.
     */
    private void appendSegmentPath(v0.f_2 dataset, int begin, int end, Path result) {
        // fill the area
        int step = (dataset.getMode() == LineDataSet.Mode.STEPPED) ? 1 : 0;
        final float fillMin = dataset.k0().a(dataset, i);
        final float phaseY = b.i();
        int mode = 0;

        result.reset();

        Entry e = dataset.w(begin);

        result.moveTo(e.k(), fillMin);
        result.lineTo(e.k(), e.d() * phaseY);

        // create a new path
        Entry currentE = null;
        Entry previousE;
        previousE = e;
        for (int x = begin + 1; x <= end; x++) {
            currentE = dataset.w(x);

            switch (mode) {
                default: {

                    if (step != 0) {
                        result.lineTo(currentE.k(), previousE.d() * phaseY);
                    }

                    result.lineTo(currentE.k(), currentE.d() * phaseY);
                    break;
                }
            }

            previousE = currentE;
        }

        if (currentE != null) {
            result.lineTo(currentE.k(), fillMin);
        }

        result.close();
    }

    /**
     * Builds a smooth path through the visible entries, fills it through t when D0() is true, then
     * strokes it on l, using the gradient shader when useGradient is on.
     */
    @Override
    public void v(v0.f_2 dataSet) {
        float phaseY = b.i();
        i_2 trans = i.a(dataSet.U());
        g.a(i, dataSet);
        n.reset();
        // When g.c is below 1, n stays empty and nothing is stroked.
        if (g.c >= 1) {
            Entry prev = dataSet.w(g.a);
            Entry cur = prev;
            n.moveTo(cur.k(), cur.d() * phaseY);

            for (int j = g.a + 1; j <= g.c + g.a; j++) {
                prev = cur;
                cur = dataSet.w(j);
                // Both control points sit halfway between the two x values, one at each end's
                // value, so the curve is flat at every entry. For example, x values 2 and 6 put
                // both control points at x = 4.
                final float cpx = prev.k() + (cur.k() - prev.k()) / 2.0f;

                n.cubicTo(cpx, prev.d() * phaseY, cpx, cur.d() * phaseY, cur.k(), cur.d() * phaseY);

            }
        }
        if (dataSet.D0()) {
            // o is a copy of n taken before trans.l(n) runs below, so t receives the path as it
            // was before that call, along with trans.
            o.reset();
            o.addPath(n);
            t(l, dataSet, o, trans, g);
        }

        c.setColor(dataSet.Y());
        c.setStyle(Paint.Style.STROKE);

        trans.l(n);
        if (useGradient)
            c.setShader(new LinearGradient(0, a_5.q().top, 0, a_5.q().bottom,
                    gradientColors, gradientPositions,Shader.TileMode.CLAMP));

        l.drawPath(n, c);
        c.setPathEffect(null);
        c.setShader(null);
    }

    /**
     * Holds one pre-rendered circle bitmap per e0() entry for a single data set. reallocIfNeeded
     * must run before renderCircleBitmaps and getBitmap, because both use the array it creates.
     */
    private class CircleBitmapCache {
        private Bitmap[] bitmaps;
        private Path path = new Path();

        protected void renderCircleBitmaps(v0.f_2 dataSet, boolean drawCircleHole, boolean circleHoleColorTransparent) {
            int count = dataSet.e0();
            float circleRadius = dataSet.C0();
            float circleHoleRadius = dataSet.j1();

            for (int i = 0; i < count; i++) {
                Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                // The bitmap side is circleRadius * 2.1, truncated; for example, radius 10 gives
                // 21 pixels, with the circle centered at (10, 10).
                Bitmap circleBitmap = Bitmap.createBitmap((int) (circleRadius * 2.1),
                        (int) (circleRadius * 2.1), conf);
                Canvas canvas = new Canvas(circleBitmap);
                bitmaps[i] = circleBitmap;
                c.setColor(dataSet.e1(i));

                // The outer circle is added clockwise and the hole counter-clockwise, so under the
                // default non-zero winding fill the hole is left unpainted and stays transparent.
                if (circleHoleColorTransparent) {
                    path.reset();
                    path.addCircle(circleRadius,
                            circleRadius,
                            circleRadius, Path.Direction.CW);
                    path.addCircle(circleRadius,
                            circleRadius,
                            circleHoleRadius, Path.Direction.CCW);
                    canvas.drawPath(path, c);
                } else {
                    canvas.drawCircle(
                            circleRadius,
                            circleRadius,
                            circleRadius,
                            c
                    );

                    // Otherwise the hole is painted over the solid disc with j, which r colors
                    // from i().
                    if (drawCircleHole) {
                        canvas.drawCircle(
                                circleRadius,
                                circleRadius,
                                circleHoleRadius,
                                j
                        );
                    }
                }
            }
        }

        protected Bitmap getBitmap(int index) {
            // The index wraps around; for example, with 3 bitmaps, index 7 gets bitmap 1.
            return bitmaps[index % bitmaps.length];
        }

        /**
         * Returns true, with a new empty array, when there is no array yet or its length differs
         * from e0(). The caller must then render, since the new slots are null.
         */
        protected boolean reallocIfNeeded(v0.f_2 dataSet) {
            int count = dataSet.e0();
            if (bitmaps == null) {
                bitmaps = new Bitmap[count];
                return true;
            } else if (bitmaps.length != count) {
                bitmaps = new Bitmap[count];
                return true;
            }
            return false;
        }

    }

}
