/*
 * Draws an ellipse inside the box spanned by two corner points, both while the user drags and when
 * the ellipse is rebuilt from stored properties. Touch input and create store the corners in
 * startPoint and endPoint and order them into the inherited graph range with min/max. draw renders
 * the oval inside that range. startDraw takes a graph id from the whiteboard canvas, and
 * finishDraw ends the stroke and records the range's top-left corner as the original position.
 */
package im.zego.zegowhiteboard.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;

public final class EllipseGraph extends BaseWhiteboardGraph {

    /**
     * Corner where the drag began; endPoint follows the pointer. create replaces both objects
     * instead of setting them.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public EllipseGraph() {
        super();
        setGraphType(GraphType.ELLIPSE);
    }

    @Override
    public void move(float x, float y) {
        // Points and range shift by the same delta so they stay aligned; the original position is
        // not touched here.
        startPoint.offset(x, y);
        endPoint.offset(x, y);
        getGraphRange().offset(x, y);
    }

    @Override
    public void drawGraph(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {

        canvas.drawEllipse(displayWidth, displayHeight);

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The caller owns this Paint, so its color and stroke width are saved here and put back
        // after drawing.
        int srcColor = paint.getColor();
        float srcStrokeWidth = paint.getStrokeWidth();

        paint.setColor(getColor());
        paint.setStrokeWidth(getStrokeWidth());

        canvas.drawOval(getGraphRange(), paint);

        paint.setColor(srcColor);
        paint.setStrokeWidth(srcStrokeWidth);
    }

    public final void create(ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        reset();

        startPoint = new PointF(start);
        endPoint = new PointF(end);

        // Corners may come in any order: start (50,20) and end (10,80) give left 10, top 20, right
        // 50, bottom 80, so the original position is (10,20).
        getGraphRange().left = Math.min(startPoint.x, endPoint.x);
        getGraphRange().top = Math.min(startPoint.y, endPoint.y);
        getGraphRange().right = Math.max(startPoint.x, endPoint.x);
        getGraphRange().bottom = Math.max(startPoint.y, endPoint.y);
        getOriginalPosition().x = getGraphRange().left;
        getOriginalPosition().y = getGraphRange().top;

        setColor(properties.color());
        setStrokeWidth(properties.size());
        setTimestamp(properties.zOrder());

        // The offset runs after the original position is recorded: pos (5,5) moves the range to
        // (15,25,55,85), but the original position stays (10,20).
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
                // A press puts both corners on the down point, so the range stays empty until the
                // pointer moves.
                startPoint.set(getDownX(), getDownY());
                endPoint.set(getDownX(), getDownY());
                getGraphRange().set(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Move, up and cancel all take the current pointer as the far corner, and min/max
                // keeps the range ordered when the drag goes up or left; any other action is
                // ignored.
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
        // Counts as content only when the diagonal is longer than 40: offsets of 30 on each axis
        // give about 42.4 and pass, while 25 and 25 give about 35.4 and fail.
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
