/*
 * Draws a straight segment between two points, drawn with a drag or rebuilt from stored
 * properties. The two endpoints define what is drawn, and the graph range is only their bounding
 * box, rebuilt with min/max whenever the end changes. move offsets the endpoints and range
 * together. startDraw asks the whiteboard canvas for a graph id, and finishDraw ends the stroke
 * and stores the range's top-left as the original position.
 */
package im.zego.zegowhiteboard.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;

public final class LineGraph extends BaseWhiteboardGraph {

    /**
     * The two ends of the segment, in drawing order. create swaps in new objects, while touch
     * input and move mutate them in place.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public LineGraph() {
        super();
        setGraphType(GraphType.LINE);
    }

    @Override
    public void move(float x, float y) {
        startPoint.offset(x, y);
        endPoint.offset(x, y);
        // The bounding range moves with the endpoints; the original position keeps its last
        // recorded value.
        getGraphRange().offset(x, y);
    }

    @Override
    public void drawGraph(int displayWidth, int displayHeight, ZegoWhiteboardCanvas canvas) {

        canvas.drawLine(displayWidth, displayHeight);

    }


    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The shared Paint gets this line's color and width only for this call, and the caller's
        // values are restored afterwards.
        int srcColor = paint.getColor();
        float srcStrokeWidth = paint.getStrokeWidth();

        paint.setColor(getColor());
        paint.setStrokeWidth(getStrokeWidth());

        // The segment uses the endpoints themselves, so its direction is kept; the range alone
        // could not tell a rising line from a falling one.
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        paint.setColor(srcColor);
        paint.setStrokeWidth(srcStrokeWidth);
    }

    public final void create(ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        reset();

        startPoint = new PointF(start);
        endPoint = new PointF(end);

        // The bounding box is ordered for any pair of ends: start (40,90) and end (70,30) give
        // left 40, top 30, right 70, bottom 90.
        getGraphRange().left = Math.min(startPoint.x, endPoint.x);
        getGraphRange().top = Math.min(startPoint.y, endPoint.y);
        getGraphRange().right = Math.max(startPoint.x, endPoint.x);
        getGraphRange().bottom = Math.max(startPoint.y, endPoint.y);
        // The original position is the box's top-left before the pos offset below, so after create
        // it no longer matches the range when pos is non-zero.
        getOriginalPosition().x = getGraphRange().left;
        getOriginalPosition().y = getGraphRange().top;

        setColor(properties.color());
        setStrokeWidth(properties.size());
        setTimestamp(properties.zOrder());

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
                // On press the segment shrinks to a single point at the down location.
                startPoint.set(getDownX(), getDownY());
                endPoint.set(getDownX(), getDownY());
                getGraphRange().set(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every later action moves only the end, so the start stays pinned where the press
                // happened; the bounding box is rebuilt each time.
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
        // The segment's length between its two ends.
        float distance = (float)Math.hypot(startPoint.x - endPoint.x, startPoint.y - endPoint.y);
        // The threshold of 10 is strict: ends (0,0) and (6,8) are exactly 10 apart and do not
        // count, while (0,0) and (6,9) at about 10.8 do.
        return distance > 10;
    }

    /**
     * Clears points, range, original position and timestamp so create starts from a blank line.
     */
    public void reset() {
        startPoint.set(0, 0);
        endPoint.set(0, 0);
        getGraphRange().setEmpty();
        getOriginalPosition().set(0, 0);
        setTimestamp(0);
    }
}
