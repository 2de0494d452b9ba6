/*
 * Describes one whiteboard: a sync mode fixed at construction, a name, an aspect ratio, a list of
 * operators with permission masks, scroll percentages, content and a creation time. The
 * constructor is package-private, so code outside the package gets instances through
 * ZegoWhiteboard.createModel and passes them to ZegoWhiteboard.create. id, both scroll percentages
 * and createTime start at 0 and have no setter in this class.
 */
package com.zego.edu.whiteboard;

import java.util.ArrayList;

public final class ZegoWhiteboardModel {
    /**
     * A non-static inner class, so each operator keeps a reference to its model; setOperator
     * writes mPermissions directly to change an existing entry.
     */
    public class WhiteboardOperator {
        private String mId;
        private int mPermissions;

        WhiteboardOperator(String id, int permissions) {
            this.mId = id;
            this.mPermissions = permissions;
        }

        public String id() {
            return mId;
        }

        public int permissions() {
            return mPermissions;
        }
    }


    private long mId = 0;
    private String mName;
    private int mAspectRatioWidth;
    private int mAspectRatioHeight;
    private int mMode;
    private ArrayList<WhiteboardOperator> mOperators = new ArrayList<>();
    private float mCanvasHorizontalScrollPercent = 0;
    private float mCanvasVerticalScrollPercent = 0;
    private String mContent;
    private long mCreateTime = 0;

    ZegoWhiteboardModel(int mode) {
        this.mMode = mode;
    }

    public long id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int aspectRatioWidth() {
        return mAspectRatioWidth;
    }

    public int aspectRatioHeight() {
        return mAspectRatioHeight;
    }

    /**
     * Both values are stored with no check, so zero or negative ratios are kept as given.
     */
    public void setAspectRatio(int width, int height) {
        this.mAspectRatioWidth = width;
        this.mAspectRatioHeight = height;
    }

    public int operatorCount() {
        return mOperators.size();
    }

    /**
     * Any index outside 0 to operatorCount()-1 makes get throw; the exception is swallowed, so the
     * caller gets null instead.
     */
    public WhiteboardOperator operatorAt(int index) {
        WhiteboardOperator ret = null;
        try {
            ret = mOperators.get(index);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    /**
     * Updates or adds an entry, with ids compared ignoring case. If "UserA" is present with
     * 0x1000, setOperator("usera", 0x1280) changes that entry to 0x1280 and the count stays the
     * same. So when every add goes through here, each id appears at most once ignoring case.
     */
    public void setOperator(String operatorId, int permissions) {
        for (WhiteboardOperator op : mOperators) {
            if (op.id().equalsIgnoreCase(operatorId)) {
                op.mPermissions = permissions;
                return;
            }
        }

        // No match was found, so a new entry is appended at the end of the list, after the
        // existing operators.
        mOperators.add(new WhiteboardOperator(operatorId, permissions));
    }

    public float canvasHorizontalScrollPercent() {
        return mCanvasHorizontalScrollPercent;
    }

    public float canvasVerticalScrollPercent() {
        return mCanvasVerticalScrollPercent;
    }

    public String content() {
        return mContent;
    }

    public long createTime() {
        return mCreateTime;
    }

    public void setContent(String string) {
        mContent = string;
    }


}
