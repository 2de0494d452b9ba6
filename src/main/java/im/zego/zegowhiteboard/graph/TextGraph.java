/*
 * Holds one block of text placed on the whiteboard, laid out with a StaticLayout built from its
 * own TextPaint. Whenever the text, size or color changes, the layout is rebuilt; measureText
 * sizes the text so that setTextAt and updateBounds can set startPoint, endPoint and the graph
 * range. draw translates the Android canvas to startPoint and lets the layout paint itself.
 * startDraw gets a graph id from the whiteboard canvas, and edit later sends that id with the
 * current text back to it.
 */
package im.zego.zegowhiteboard.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.text.StringsKt;

public final class TextGraph extends BaseWhiteboardGraph {

    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    /**
     * The layout holds this paint, so its size and color decide how the text is measured and
     * drawn.
     */
    private final TextPaint textPaint = new TextPaint();

    private String text = "";

    /**
     * Width Integer.MAX_VALUE means lines break only at line breaks in the text, never by
     * wrapping.
     */
    private StaticLayout layout;

    public TextGraph() {
        super();
        new Path();
        setGraphType(GraphType.TEXT);

        layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }
    /**
     * Lays the string out at the origin with the current paint, so the result depends on the text
     * size set beforehand. Each line's width is cut to an int: lines of 80.6 and 42.3 give width
     * 80.
     */
    public final RectF measureText(String sequence) {
        StaticLayout layout = new StaticLayout(sequence, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        float height = 0.0f;
        float width = 0.0f;
        List<Integer> list = new ArrayList<>();
        int count = layout.getLineCount();
        for (int i = 0; i <count; i++) {
            int textLineWidth = (int)layout.getLineWidth(i);
            list.add(textLineWidth);
        }
        // the widest line gives the text width
        width = Collections.max(list);
        // The height covers all lines, e.g. two lines at a 20-pixel line height give 40.
        height = layout.getHeight();
        return new RectF(0.0f, 0.0f, width, 0.0f + height);
    }
    @Override
    public void move(float x, float y) {
        startPoint.offset(x, y);
        endPoint.offset(x, y);
        // startPoint moves with the range, and draw reads it to place the text.
        getGraphRange().offset(x, y);
    }

    @Override
    public void drawGraph(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {

        canvas.drawText(text);

    }

    public final void edit(ZegoWhiteboardCanvas canvas) {
        // Uses the graph id that startDraw obtained, so it only refers to a graph that has been
        // started.
        canvas.editText(getGraphId(), text);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int srcColor = paint.getColor();
        paint.getTextSize();
        float srcStrokeWidth = paint.getStrokeWidth();


        // The canvas state is saved so that the translation to the text's start point is undone
        // once the layout has drawn at its own origin.
        canvas.save();
        canvas.translate(startPoint.x,startPoint.y);
        // The text is painted with textPaint through the layout, not with the Paint argument, so
        // its color comes from setTextColor.
        layout.draw(canvas);
        canvas.restore();
        paint.setColor(srcColor);
        paint.setStrokeWidth(srcStrokeWidth);
    }

    public final void create(ZegoWhiteboardGraphicProperties properties, Point start, String text) {
        reset();
        // Size and color are set before setTextAt because measuring reads textPaint, so the bounds
        // match the final size.
        setTextSize(properties.size());
        setTextColor(properties.color());
        setTextAt(text, new PointF(start));
        setTimestamp(properties.zOrder());

        // Unlike setTextAt, this offset leaves the original position at the spot recorded before
        // the shift.
        move(properties.pos().x, properties.pos().y);
    }

    final public void setText(String _text) {
        text = _text;

        // 重新创建文本布局
        layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }

    final public void setTextAt(String text, PointF point) {
        setText(text);

        // Measured at the origin and then moved, so with text measuring 80 by 20 at point (100,50)
        // the range becomes (100,50,180,70).
        RectF rect = measureText(text);
        startPoint.set(rect.left, rect.top);
        endPoint.set(rect.right, rect.bottom);
        getGraphRange().set(rect);

        move(point.x, point.y);

        // The original position is recorded after the move, so it matches the range's top-left.
        getOriginalPosition().set(getGraphRange().left, getGraphRange().top);
    }

    final public void setTextColor(int color) {
        textPaint.setColor(color);
        // The layout is rebuilt with the new paint color, as it is after the other changes.
        layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

    }

    public final void setTextSize(float _textSize) {
        textPaint.setTextSize(_textSize);
        // A new size changes line widths and heights, so the layout is rebuilt; bounds update only
        // when setTextAt or updateBounds runs.
        layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }

    final public void setScale(float scaleX) {
    }

    @Override
    public void finishDraw(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {
        canvas.endDraw();
        getOriginalPosition().set(getGraphRange().left, getGraphRange().top);
    }

    @Override
    public void startDraw(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {
        long id = canvas.beginDraw(getGraphType().getValue(), displayWidth, displayHeight);
        setGraphId(id);
    }

    @Override
    public boolean hasContent() {
        // Whitespace-only text counts as empty.
        return !StringsKt.isBlank(text);
    }

    public final PointF getStartPoint() {
        // The live point is returned, not a copy, so changing it moves where draw places the text.
        return startPoint;
    }

    public final String getText() {
        return text;
    }

    public final TextPaint getTextPaint() {
        return textPaint;
    }

    public final void updateBounds() {
        // Left and top stay fixed while the far corner follows the new size: start (100,50) with
        // text measuring 60 by 40 gives end (160,90).
        RectF rect = measureText(text);
        endPoint.x = startPoint.x + rect.width();
        endPoint.y = startPoint.y + rect.height();
        getGraphRange().right = endPoint.x;
        getGraphRange().bottom = endPoint.y;
    }

    @Override
    public String toString() {
        return super.toString() + ",startPoint:" + startPoint + ",endPoint:" + endPoint + ",text:" + text;
    }

    public void reset() {
        startPoint.set(0, 0);
        endPoint.set(0, 0);
        getGraphRange().setEmpty();
        getOriginalPosition().set(0, 0);
        setTimestamp(0);
    }
}
