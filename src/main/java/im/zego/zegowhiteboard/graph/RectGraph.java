/*
 * Draws an axis-aligned rectangle spanned by two opposite corners, from a drag or rebuilt from
 * stored properties. Both paths order the corners into the inherited graph range, which draw
 * outlines directly. move keeps the corners and range in step. The whiteboard canvas supplies the
 * graph id in startDraw, and finishDraw closes the stroke and saves the range's top-left as the
 * original position.
 */
package im.zego.zegowhiteboard.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;

public final class RectGraph extends BaseWhiteboardGraph {

    /**
     * Anchor corner set on press; endPoint is the opposite corner.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public RectGraph() {
        super();
        setGraphType(GraphType.RECT);
    }

    @Override
    public void move(float x, float y) {
        startPoint.offset(x, y);
        endPoint.offset(x, y);
        // The range has to move too, because draw reads it rather than the corner points.
        getGraphRange().offset(x, y);
    }

    @Override
    public void drawGraph(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {

        canvas.drawRect(displayWidth, displayHeight);

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Color and stroke width of the caller's Paint are saved so they can be restored once the
        // rectangle is drawn.
        int srcColor = paint.getColor();
        float srcStrokeWidth = paint.getStrokeWidth();

        paint.setColor(getColor());
        paint.setStrokeWidth(getStrokeWidth());

        canvas.drawRect(getGraphRange(), paint);

        paint.setColor(srcColor);
        paint.setStrokeWidth(srcStrokeWidth);
    }

    public final void create(ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        reset();

        startPoint = new PointF(start);
        endPoint = new PointF(end);

        // Min/max lets either diagonal define the box: start (120,10) and end (20,60) give left
        // 20, top 10, right 120, bottom 60.
        getGraphRange().left = Math.min(startPoint.x, endPoint.x);
        getGraphRange().top = Math.min(startPoint.y, endPoint.y);
        getGraphRange().right = Math.max(startPoint.x, endPoint.x);
        getGraphRange().bottom = Math.max(startPoint.y, endPoint.y);
        getOriginalPosition().x = getGraphRange().left;
        getOriginalPosition().y = getGraphRange().top;

        setColor(properties.color());
        setStrokeWidth(properties.size());
        setTimestamp(properties.zOrder());

        // The pos offset is applied after the top-left was saved as the original position, so only
        // the points and range move.
        move(properties.pos().x, properties.pos().y);
    }

    @Override
    public void finishDraw(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {
        canvas.endDraw();
        getOriginalPosition().set(getGraphRange().left, getGraphRange().top);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int mask = event.getActionMasked();
        switch (mask) {
            case MotionEvent.ACTION_DOWN:
                // Press: both corners sit on the down point, so the rectangle has no size yet.
                startPoint.set(getDownX(), getDownY());
                endPoint.set(getDownX(), getDownY());
                getGraphRange().set(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Move, up and cancel each pull the far corner to the current pointer and re-order
                // the box; other actions leave the shape unchanged.
                endPoint.set(getCurrentX(), getCurrentY());
                getGraphRange().left = Math.min(startPoint.x, endPoint.x);
                getGraphRange().top = Math.min(startPoint.y, endPoint.y);
                getGraphRange().right = Math.max(startPoint.x, endPoint.x);
                getGraphRange().bottom = Math.max(startPoint.y, endPoint.y);
                break;
        }
    }

    @Override
    public void startDraw(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {
        long id = canvas.beginDraw(getGraphType().getValue(), displayWidth, displayHeight);
        setGraphId(id);
    }

    @Override
    public boolean hasContent() {
        // Kept only when the diagonal exceeds 40: a 24 by 32 drag has a diagonal of exactly 40 and
        // is rejected, while 30 by 40, at 50, is kept.
        return (float) Math.hypot(startPoint.x - endPoint.x, startPoint.y - endPoint.y) > 40;
    }

    public void reset() {
        startPoint.set(0, 0);
        endPoint.set(0, 0);
        getGraphRange().setEmpty();
        getOriginalPosition().set(0, 0);
        setTimestamp(0);
    }
}
