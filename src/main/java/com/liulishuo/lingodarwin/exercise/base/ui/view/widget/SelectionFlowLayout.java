/*
 * Turns a list of text items into tappable chunks that wrap across rows, and keeps track of which
 * items the user has selected. Views are built lazily during a measure. Each item's text, whole or
 * split into words, is packed into as many SelectionTextViews as rows it spans, and all views of
 * one item are grouped under its index. Once selectable, taps update the selected index list in
 * radio or multi mode and pass the affected view groups to a SelectionListener. This class only
 * keeps indexes and does not restyle the views.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.exercise.base.ui.FlowLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

public class SelectionFlowLayout extends FlowLayout {

    private List<Item> items = new ArrayList<>();
    private SelectionListener selectionListener;
    /**
     * Maps an item index to its views, one per row the item spans, in row order. A new SparseArray
     * is made on every rebuild, so a map returned earlier by getSelectionGroup still holds the old
     * views.
     */
    private SparseArray<List<SelectionTextView>> viewGroups = new SparseArray<>();
    /**
     * Selected item indexes; radio mode reads only the first entry. They are kept across rebuilds,
     * so afterwards they map to the new views of the same items.
     */
    private List<Integer> selectedIndexes = new ArrayList<>();
    private boolean radioMode = true;
    private boolean tapAgainToUnselected = true;
    private int maxSelectedCount = Integer.MAX_VALUE;
    /**
     * Views are built on the first measure and again on the measure after addItems. Other
     * measures reuse the existing children.
     */
    private boolean needsLayout = true;
    /**
     * Off by default: until setSelectable(true) is called, a tap is only reported to the tracker.
     */
    private boolean selectable = false;

    /**
     * createTextView attaches this listener to each view, so the cast holds. Every click is
     * reported, whether or not it changes the selection.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!selectable) {
                BehaviorTracker.INSTANCE.reportClick(view);
                return;
            }

            int index = ((SelectionTextView) view).getIndex();

            if (radioMode) {
                selectSingle(index, tapAgainToUnselected);
            } else {
                toggleMulti(index, tapAgainToUnselected);
            }
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    public SelectionFlowLayout(Context context) {
        this(context, null);
    }

    public SelectionFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding before super.onMeasure lets FlowLayout measure and place the new children in
        // this same pass.
        if (needsLayout) {
            layoutItems(widthMeasureSpec, heightMeasureSpec);
            needsLayout = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutItems(int widthMeasureSpec, int heightMeasureSpec) {
        removeAllViews();
        viewGroups = new SparseArray<>();

        // Width one row has for text: the spec size minus horizontal padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // UNSPECIFIED makes measureText return each candidate string's full single-line width.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // lineBuilder holds text not yet put into a view. lineWidth is the row width already taken
        // by earlier items' views. isFirst is false only while the first item is handled.
        StringBuilder lineBuilder = new StringBuilder();
        StringBuilder textBuilder = new StringBuilder();
        int lineWidth = 0;
        int textWidth = 0;
        boolean isFirst = false;

        for (Item item : items) {
            SelectionTextView tv = createTextView(item);
            String[] texts;
            if (item.splitWords) {
                texts = splitToWords(item.text);
            } else {
                texts = new String[]{item.text};
            }

            if (tv.getVisibility() == View.GONE) {
                continue;
            }

            // A newLine item begins its row at width zero; the first item already starts there.
            if (isFirst && item.newLine) {
                lineBuilder = new StringBuilder();
                lineWidth = 0;
                textWidth = 0;
            }

            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                // A blank piece ends the item, so its later pieces are dropped; an empty text
                // gives no view at all.
                if (TextUtils.isEmpty(text.trim())) {
                    break;
                }

                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(lineBuilder);
                textBuilder.append(text);
                textWidth = measureText(tv, textBuilder, childSpec);

                // The piece doesn't fit. If nothing is pending, it becomes the pending text even
                // when it alone is wider than the row. Otherwise the pending text becomes a view,
                // and a new view of the same item takes the piece. Either way the piece starts a
                // row, so lineWidth resets.
                if (lineWidth + textWidth > width) {
                    textWidth = measureText(tv, text, childSpec);
                    if (TextUtils.isEmpty(lineBuilder)) {
                        lineBuilder = new StringBuilder(text);
                    } else {
                        // measureText left a candidate string on tv, so the final text must be set
                        // before the view is added.
                        tv.setText(lineBuilder);
                        addToGroup(tv);
                        addView(tv);

                        tv = createTextView(item);
                        lineBuilder = new StringBuilder(text);
                    }
                    lineWidth = 0;
                } else {
                    lineBuilder.append(text);
                }
            }

            // Emits the rest of the item. textWidth is then this view's measured width, so
            // lineWidth grows by it plus getHorizontalSpace(). Example: with width 300 and space
            // 10, a 250-wide view gives lineWidth 260; a next item measuring 80 overflows (340 >
            // 300) and opens a new row.
            if (!TextUtils.isEmpty(lineBuilder)) {
                tv.setText(lineBuilder);
                addToGroup(tv);
                addView(tv);
                lineWidth += getHorizontalSpace() + textWidth;
                lineBuilder = new StringBuilder();
                textWidth = 0;
            }

            isFirst = true;
        }
    }

    private int measureText(TextView tv, StringBuilder textBuilder, int childSpec) {
        return measureText(tv, textBuilder.toString(), childSpec);
    }

    private int measureText(TextView tv, String text, int childSpec) {
        tv.setText(text);
        measureChild(tv, childSpec, childSpec);
        return tv.getMeasuredWidth();
    }

    /**
     * Layout params are set here because measureChild reads them while the view is still
     * unattached. Every view of an item shares the item's index and the click listener.
     */
    protected SelectionTextView createTextView(Item item) {
        SelectionTextView layout = new SelectionTextView(getContext());
        layout.setIndex(item.index);
        if (item.newLine) {
            layout.setTag(-2);
        }
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOnClickListener(itemClickListener);
        return layout;
    }

    /**
     * Radio mode. An empty selection takes the tapped index. A second tap on the selected item
     * clears it, if allowed. A tap on another item reports (new, old) and replaces the selection.
     * The listener runs before the list changes, except when clearing.
     */
    private void selectSingle(int index, boolean tapAgainToUnselected) {

        if (!selectedIndexes.isEmpty()) {
            if (selectedIndexes.get(0) == index) {
                if (tapAgainToUnselected) {
                    selectedIndexes.remove(0);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(null, viewGroups.get(index));
                    }
                }
            } else {
                if (selectionListener != null) {
                    selectionListener
                            .onSelectionChanged(viewGroups.get(index),
                                    viewGroups.get(selectedIndexes.get(0)));
                }
                selectedIndexes.clear();
                selectedIndexes.add(index);
            }
        } else {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(viewGroups.get(index), null);
            }
            selectedIndexes.add(index);
        }
    }

    /**
     * Multi mode. A tapped index that is already selected is removed if allowed, and otherwise
     * ignored. A new index is added unless the cap is met, in which case onLimitReached gets its
     * views. Example: with cap 2 and [1, 3] selected, tapping 4 hits the limit and tapping 3
     * deselects it.
     */
    private void toggleMulti(int index, boolean tapAgainToUnselected) {
        for (int i = selectedIndexes.size() - 1; i >= 0; i--) {
            int selectedIndex = selectedIndexes.get(i);
            if (selectedIndex == index) {
                if (tapAgainToUnselected) {
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(null, viewGroups.get(index));
                    }
                    selectedIndexes.remove(i);
                }
                return;
            }
        }

        if (selectedIndexes.size() >= maxSelectedCount) {
            if (selectionListener != null) {
                selectionListener.onLimitReached(viewGroups.get(index));
            }
            return;
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(viewGroups.get(index), null);
        }
        selectedIndexes.add(index);
    }

    /**
     * Splits on runs of whitespace and puts one space back after each word but the last: "a  b c"
     * gives "a ", "b ", "c". A leading space makes the first piece " ", which layoutItems treats
     * as blank.
     */
    private String[] splitToWords(String text) {
        String[] words = text.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (i != words.length - 1) {
                words[i] += " ";
            }
        }
        return words;
    }

    private void addToGroup(SelectionTextView layout) {
        List<SelectionTextView> viewList = viewGroups.get(layout.getIndex());
        if (viewList == null) {
            viewList = new ArrayList<>();
            viewList.add(layout);
            viewGroups.put(layout.getIndex(), viewList);
        } else {
            viewList.add(layout);
        }
    }

    public void setOnSelectedListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setTapAgainToUnselected(boolean tapAgainToUnselected) {
        this.tapAgainToUnselected = tapAgainToUnselected;
    }

    public void setRadioMode(boolean radioMode) {
        this.radioMode = radioMode;
    }

    /**
     * Appends to the existing items, and makes the next measure rebuild the views of all of them.
     */
    public void addItems(List<Item> items) {
        this.items.addAll(items);
        needsLayout = true;
        requestLayout();
    }

    public SparseArray<List<SelectionTextView>> getSelectionGroup() {
        return viewGroups;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }

    /**
     * Reports all views of all selected items as unselected in one call, then clears the list.
     * With nothing selected, the listener still gets an empty list.
     */
    public void reset() {
        List<SelectionTextView> clearList = new ArrayList<>();
        for (Integer selected : selectedIndexes) {
            clearList.addAll(viewGroups.get(selected));
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(null, clearList);
        }
        selectedIndexes.clear();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * A fresh selection passes null as unselected, and a deselection passes null as selected.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<SelectionTextView> selected,
                List<SelectionTextView> unselected);

        void onLimitReached(List<SelectionTextView> unselected);
    }

    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
        int index;
        boolean splitWords;
        boolean newLine;
        String text;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields must be written in the same order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.index);
            dest.writeByte(this.splitWords ? (byte) 1 : (byte) 0);
            dest.writeByte(this.newLine ? (byte) 1 : (byte) 0);
            dest.writeString(this.text);
        }

        protected Item(Parcel in) {
            this.index = in.readInt();
            this.splitWords = in.readByte() != 0;
            this.newLine = in.readByte() != 0;
            this.text = in.readString();
        }
    }

    public static class SelectionTextView extends AppCompatTextView {

        public SelectionTextView(Context context) {
            super(context);
        }

        public SelectionTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private int index = -1;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
