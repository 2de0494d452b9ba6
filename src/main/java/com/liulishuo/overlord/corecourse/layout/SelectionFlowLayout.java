/*
 * Turns SelectionItem texts into tappable SelectionTextView chips that FlowLayout places, and
 * tracks which item indices are selected. On the first measure after construction or after
 * addItems, layoutItems rebuilds every child view. It can split an item's words over several views
 * so that each fits in the content width, and all views of one item share its index in
 * selectionGroup. Taps go through itemClickListener to single-select or multi-select handling,
 * which updates selectedIndices and passes the affected view lists to SelectionListener. No view's
 * look is changed here.
 */
package com.liulishuo.overlord.corecourse.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

public class SelectionFlowLayout extends FlowLayout {
    private List<SelectionItem> items = new ArrayList<>();
    /**
     * Maps an item index to the views that show that item's text, in creation order; a new map
     * replaces it on each rebuild.
     */
    private SparseArray<List<SelectionTextView>> selectionGroup = new SparseArray<>();
    /**
     * Item indices in the order they were selected; in radio mode it holds at most one.
     */
    private List<Integer> selectedIndices = new ArrayList<>();

    private SelectionListener listener;
    private boolean radioMode = true;
    private boolean tapAgainToUnselected = true;
    /**
     * Checked only by onMultiSelect; radio mode ignores it.
     */
    private int maxSelectedCount = Integer.MAX_VALUE;

    private boolean firstMeasure = true;
    /**
     * When false, taps are still reported to the tracker but leave the selection unchanged.
     */
    private boolean selectable = true;

    public SelectionFlowLayout(Context context) {
        this(context, null);
    }

    public SelectionFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Views are built from items on the first measure and on the one after addItems, using
        // that measure's width. Other measures reuse them.
        if (firstMeasure) {
            layoutItems(widthMeasureSpec, heightMeasureSpec);
            firstMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Packs the words greedily into views, using the content width (spec size minus horizontal
     * padding) as the row limit. selectedIndices is kept, while selectionGroup is rebuilt with the
     * new views.
     */
    private void layoutItems(final int widthMeasureSpec, final int heightMeasureSpec) {
        removeAllViews();
        selectionGroup = new SparseArray<>();
        final int w = MeasureSpec
            .getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED spec lets a measured view report the natural width of its text, with no
        // clamping.
        final int widthMeasureSpec2 = MeasureSpec
            .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // lineWords holds the words gathered for the current view, and checkWords is scratch space
        // for lineWords plus the next word under test.
        StringBuilder lineWords = new StringBuilder();
        StringBuilder checkWords = new StringBuilder();

        boolean commit = false;

        // size is the last measured width, and total is the row width already used by earlier
        // views plus their gaps.
        int size = 0;
        int total = 0;

        SelectionTextView lineView;
        for (SelectionItem selectionItem : items) {

            // createItemView is protected, so a subclass may return a GONE view, and such an item
            // gets no views at all.
            lineView = createItemView(selectionItem);
            String[] texts = selectionItem.splitWords ?
                splitWords(selectionItem.text) :
                new String[]{selectionItem.text};

            if (lineView.getVisibility() == GONE) {
                continue;
            }

            // An item that starts a new line resets the row accounting to match the -2 tag, which
            // makes FlowLayout break the row; the commit guard skips this for the first visible
            // item.
            if (commit && selectionItem.startsNewLine) {
                total = 0;
                size = 0;
                lineWords = new StringBuilder();
            }

            for (int j = 0; j < texts.length; j++) {

                // 如果是空字符串，跳出
                if (TextUtils.isEmpty(texts[j].trim())) {
                    break;
                }

                checkWords.delete(0, checkWords.length());
                checkWords.append(lineWords);
                checkWords.append(texts[j]);

                // Measuring writes the candidate text into lineView; the final text is set again
                // before the view is added.
                size = measureBuilderText(lineView, checkWords, widthMeasureSpec2);

                // For example, with w 300, total 120 and a candidate measuring 200, 320 is over
                // 300, so the words gathered so far become their own view and this word starts the
                // next one.
                if (total + size > w) {
                    int singleCheckWordSize = measureStringText(lineView, texts[j], widthMeasureSpec2);
                    // 如果 text 是起始字符串或者分割之后还是完整的字符串

                    if (TextUtils.isEmpty(lineWords)) {
                        // A lone word wider than the row is kept rather than emitting an empty
                        // view, and it is later added even though it exceeds w.
                        lineWords = new StringBuilder(texts[j]);
                    } else {
                        CoreCourseLogger.logInfo(this, "SelectionFlowLayout 1: addTextView %s width %d", lineWords, size);
                        lineView.setText(lineWords);
                        addToGroup(lineView);
                        addView(lineView);
                        // The fresh view belongs to the same item, so one item can span several
                        // views that all share its index and group.
                        lineView = createItemView(selectionItem);
                        lineWords = new StringBuilder(texts[j]);
                    }

                    // 换行之后 初始化
                    size = singleCheckWordSize;
                    // The remaining words start a new row, so the space used by earlier views no
                    // longer counts.
                    total = 0;
                } else {
                    lineWords.append(texts[j]);
                }
            }

            // Flushes the item's last view; total then grows by the view's width plus the gap
            // FlowLayout will leave after it.
            if (!TextUtils.isEmpty(lineWords)) {
                CoreCourseLogger.logInfo(this, "SelectionFlowLayout 2: addTextView %s width %d", lineWords, size);
                lineView.setText(lineWords);
                addToGroup(lineView);
                addView(lineView);
                total += (size + getHorizontalSpace());
                lineWords = new StringBuilder();
                size = 0;
            }

            commit = true;


        }

    }

    private int measureBuilderText(TextView textView, StringBuilder text, int widthMeasureSpec) {
        return measureStringText(textView, text.toString(), widthMeasureSpec);
    }

    private int measureStringText(TextView textView, String text, int widthMeasureSpec) {
        textView.setText(text);
        // The same UNSPECIFIED spec is passed for both width and height.
        measureChild(textView, widthMeasureSpec, widthMeasureSpec);
        return textView.getMeasuredWidth();
    }

    /**
     * Each view created for a startsNewLine item gets tag -2, so when such an item is split, every
     * one of its pieces begins its own row.
     */
    protected SelectionTextView createItemView(SelectionItem selectionItem) {
        SelectionTextView selectionTextView = new SelectionTextView(getContext());
        selectionTextView.setIndex(selectionItem.index);
        if (selectionItem.startsNewLine) {
            selectionTextView.setTag(-2);
        }
        selectionTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        selectionTextView.setOnClickListener(itemClickListener);
        return selectionTextView;
    }

    /**
     * Three cases: tapping the current selection clears it only if tapAgainToUnselected; tapping
     * another item reports (new, old) and then swaps; with nothing selected it reports (new,
     * null).
     */
    private void onSingleSelect(int index, boolean tapAgainToUnselected) {
        if (!selectedIndices.isEmpty()) {
            if (selectedIndices.get(0) == index) {
                if (tapAgainToUnselected) {
                    selectedIndices.remove(0);
                    if (listener != null) {
                        listener.onSelectionChanged(null, selectionGroup.get(index));
                    }
                }

                return;
            } else {
                if (listener != null) {
                    listener.onSelectionChanged(selectionGroup.get(index), selectionGroup.get(selectedIndices.get(0)));
                }
                selectedIndices.clear();
                selectedIndices.add(index);
                return;
            }
        } else {
            if (listener != null) {
                listener.onSelectionChanged(selectionGroup.get(index), null);
            }
            selectedIndices.add(index);
        }
    }

    /**
     * Searches from the newest entry. An index already selected is removed or left as is; at the
     * cap only onMaxReached fires; otherwise the index is reported and appended. For example, with
     * a cap of 2 and [3, 5] selected, tapping 7 triggers onMaxReached.
     */
    private void onMultiSelect(int index, boolean tapAgainToUnselected) {
        for (int i = selectedIndices.size() - 1; i >= 0; i--) {
            if (selectedIndices.get(i) == index) {
                if (tapAgainToUnselected) {
                    if (listener != null) {
                        listener.onSelectionChanged(null, selectionGroup.get(index));
                    }
                    selectedIndices.remove(i);
                }
                return;
            }
        }

        if (selectedIndices.size() >= maxSelectedCount) {
            if (listener != null) {
                listener.onMaxReached(selectionGroup.get(index));
            }
            return;
        }

        if (listener != null) {
            listener.onSelectionChanged(selectionGroup.get(index), null);
        }

        selectedIndices.add(index);
    }

    /**
     * Both arguments are the view groups of whole items, and either can be null when nothing was
     * selected or nothing was dropped.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<SelectionTextView> selected,
                                List<SelectionTextView> unselected);

        void onMaxReached(List<SelectionTextView> last);
    }

    private String[] splitWords(String text) {
        // Splits on runs of whitespace and adds back one space to every word but the last, so
        // joined pieces measure with their gaps; "take  the bus" becomes "take ", "the ", "bus".
        String[] words = text.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (i != words.length - 1) {
                words[i] = words[i] + " ";
            }
        }
        return words;
    }

    /* 加入对应的分组 */
    private void addToGroup(SelectionTextView direct) {
        // Groups are keyed by the view's index, so views from every item with the same index end
        // up in one list.
        List<SelectionTextView> group = selectionGroup.get(direct.getIndex());
        if (group == null) {
            group = new ArrayList<>();
            group.add(direct);
            selectionGroup.put(direct.getIndex(), group);
        } else {
            group.add(direct);
        }
    }

    public void setOnSelectedListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setTapAgainToUnselected(boolean unselectable) {
        this.tapAgainToUnselected = unselectable;
    }

    public void setRadioMode(boolean isAnswer) {
        this.radioMode = isAnswer;
    }

    /**
     * Appends only; the next measure builds the views of all items again.
     */
    public void addItems(List<SelectionItem> items) {
        // firstMeasure is set back to true so the next measure rebuilds the views for the whole
        // list.
        this.items.addAll(items);
        firstMeasure = true;
        requestLayout();
    }

    /**
     * Returns the live map, which each rebuild replaces with a new one.
     */
    public SparseArray<List<SelectionTextView>> getSelectionGroup() {
        return selectionGroup;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }

    /**
     * All selected views are reported as unselected in one callback before the indices are
     * cleared.
     */
    public void reset() {
        List<SelectionTextView> previous = new ArrayList<>();
        for (Integer index : selectedIndices) {
            previous.addAll(selectionGroup.get(index));
        }
        if (listener != null) {
            listener.onSelectionChanged(null, previous);
        }
        selectedIndices.clear();
    }

    public static class SelectionTextView extends AppCompatTextView {
        /**
         * Stays -1 until setIndex is called; createItemView always sets it from the item.
         */
        private int index = -1;

        public SelectionTextView(Context context) {
            super(context);
        }

        public SelectionTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public static class SelectionItem {
        int index;
        boolean splitWords;
        boolean startsNewLine;
        String text;

        /**
         * The constructor takes startsNewLine before splitWords, which is the reverse of the field
         * order, so callers must not swap the two booleans.
         */
        public SelectionItem(int index, boolean startsNewLine, boolean splitWords, String text) {
            this.index = index;
            this.splitWords = splitWords;
            this.startsNewLine = startsNewLine;
            this.text = text;
        }
    }

    /**
     * It casts the clicked view to SelectionTextView, so it should only be set on views made by
     * createItemView.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!selectable) {
                BehaviorTracker.INSTANCE.reportClick(view);
                return;
            }

            int index = ((SelectionTextView) view).getIndex();
            if (radioMode) {
                onSingleSelect(index, tapAgainToUnselected);
            } else {
                onMultiSelect(index, tapAgainToUnselected);
            }

            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
