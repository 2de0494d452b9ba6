// Stand-in for the Zego whiteboard SDK's im.zego.zegowhiteboard.core.ZegoWhiteboardContentView (not served; the
// tree holds the rest of its view layer): the page a whiteboard's graphs are drawn on. It shows the graphs the
// native canvas reports (rect, ellipse, line, path, text) with the tree's graph classes, in z-order. Drawing by
// touch, the text input dialog and undo/redo need the native engine, which is not here: they do nothing.
package im.zego.zegowhiteboard.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import im.zego.zegowhiteboard.graph.BaseWhiteboardGraph;
import im.zego.zegowhiteboard.graph.BrushGraph;
import im.zego.zegowhiteboard.graph.EllipseGraph;
import im.zego.zegowhiteboard.graph.LineGraph;
import im.zego.zegowhiteboard.graph.RectGraph;
import im.zego.zegowhiteboard.graph.TextGraph;
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel;

public class ZegoWhiteboardContentView extends View {

    final List<BaseWhiteboardGraph> graphs = new ArrayList<>();
    final List<BaseWhiteboardGraph> selectedGraphs = new ArrayList<>();
    ZegoWhiteboardCanvas canvas;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean markEnable;
    private boolean startDrag;
    private int whiteboardWidth;
    private int whiteboardHeight;
    private int visibleWidth;
    private int visibleHeight;
    private int visibleLeft;
    private int visibleTop;

    public ZegoWhiteboardContentView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Ties the view to the native canvas of the model's whiteboard. */
    public void bindWhiteboard(ZegoWhiteboardViewModel model) {
        canvas = new ZegoWhiteboardCanvas(model.getWhiteboardID());
    }

    /** The size of the whole page; the view measures to it. */
    public void setWhiteboardSize(int width, int height) {
        if (width != whiteboardWidth || height != whiteboardHeight) {
            whiteboardWidth = width;
            whiteboardHeight = height;
            requestLayout();
        }
    }

    /** The size of the part of the page on screen. */
    public void setVisibleSize(int width, int height) {
        visibleWidth = width;
        visibleHeight = height;
    }

    /** Where the part on screen starts, in page pixels. */
    public void updateVisiblePosition(int left, int top) {
        visibleLeft = left;
        visibleTop = top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (whiteboardWidth > 0 && whiteboardHeight > 0) {
            setMeasuredDimension(whiteboardWidth, whiteboardHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas drawCanvas) {
        super.onDraw(drawCanvas);
        List<BaseWhiteboardGraph> ordered = new ArrayList<>(graphs);
        Collections.sort(ordered, new Comparator<BaseWhiteboardGraph>() {
            @Override
            public int compare(BaseWhiteboardGraph a, BaseWhiteboardGraph b) {
                return Long.compare(a.getTimestamp(), b.getTimestamp());
            }
        });
        for (BaseWhiteboardGraph graph : ordered) {
            graph.draw(drawCanvas, paint);
        }
    }

    public boolean isMarkEnable() {
        return markEnable;
    }

    public void enableMark(boolean enable) {
        markEnable = enable;
        if (!enable) {
            unSelectGraphs();
        }
    }

    void setStartDrag(boolean startDrag) {
        this.startDrag = startDrag;
    }

    /** No text input dialog is shown by this stand-in, so there is none to close. */
    public void dismissInputDialog() {
    }

    /** Adding text needs the SDK's input dialog and native canvas: nothing is added. */
    public void addTextInput(Context context) {
    }

    /** Undo needs the native engine's history: nothing changes. */
    public void undo() {
    }

    /** Redo needs the native engine's history: nothing changes. */
    public void redo() {
    }

    /** Clears what the page shows. */
    public void clearGraphs() {
        clearViewGraphs();
    }

    /** Drops the drawn graphs, e.g. before the canvas reports them again at a new size. */
    public void clearViewGraphs() {
        graphs.clear();
        selectedGraphs.clear();
        invalidate();
    }

    public void onGraphCleared() {
        clearViewGraphs();
    }

    public void unSelectGraphs() {
        selectedGraphs.clear();
        startDrag = false;
        invalidate();
    }

    public void removeGraph(long graphId) {
        BaseWhiteboardGraph graph = findGraph(graphId);
        if (graph != null) {
            graphs.remove(graph);
            selectedGraphs.remove(graph);
            invalidate();
        }
    }

    public void updateGraphZOrder(long graphId, long zOrder) {
        BaseWhiteboardGraph graph = findGraph(graphId);
        if (graph != null) {
            graph.setTimestamp(zOrder);
            invalidate();
        }
    }

    public void onRectUpdated(long graphId, ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        RectGraph graph = graphOf(graphId, RectGraph.class);
        graph.create(properties, start, end);
        put(graphId, graph);
    }

    public void onEllipseUpdated(long graphId, ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        EllipseGraph graph = graphOf(graphId, EllipseGraph.class);
        graph.create(properties, start, end);
        put(graphId, graph);
    }

    public void onLineUpdated(long graphId, ZegoWhiteboardGraphicProperties properties, Point start, Point end) {
        LineGraph graph = graphOf(graphId, LineGraph.class);
        graph.create(properties, start, end);
        put(graphId, graph);
    }

    public void onPathUpdated(long graphId, ZegoWhiteboardGraphicProperties properties, Point[] points) {
        if (points.length == 0) {
            return;
        }
        BrushGraph graph = graphOf(graphId, BrushGraph.class);
        graph.loadFromProperties(properties, points);
        put(graphId, graph);
    }

    public void onTextUpdated(long graphId, ZegoWhiteboardGraphicProperties properties, Point location, String text) {
        TextGraph graph = graphOf(graphId, TextGraph.class);
        graph.create(properties, location, text);
        put(graphId, graph);
    }

    private BaseWhiteboardGraph findGraph(long graphId) {
        for (BaseWhiteboardGraph graph : graphs) {
            if (graph.getGraphId() == graphId) {
                return graph;
            }
        }
        return null;
    }

    /** The shown graph with this id if it is of the type, else a new one (replacing one of another type). */
    private <T extends BaseWhiteboardGraph> T graphOf(long graphId, Class<T> type) {
        BaseWhiteboardGraph found = findGraph(graphId);
        if (type.isInstance(found)) {
            return type.cast(found);
        }
        if (found != null) {
            graphs.remove(found);
            selectedGraphs.remove(found);
        }
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(long graphId, BaseWhiteboardGraph graph) {
        graph.setGraphId(graphId);
        if (!graphs.contains(graph)) {
            graphs.add(graph);
        }
        invalidate();
    }
}
