/*
 * Shows glossary words from a cursor with "word", "createdAt" and "prefix" columns, one
 * item_glossary row per word, each row carrying a section label. setSortByDate chooses whether
 * that label is the creation day or the word's prefix. A row shows its label only when it is the
 * first row or its label differs from the row before it. convert checks this by moving the shared
 * cursor back one row, so sections only group correctly if the cursor's order matches the chosen
 * sort.
 */
package com.liulishuo.lingodarwin.word.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.lingodarwin.word.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extends the raw type, so VH becomes RecyclerView.ViewHolder and the overridden convert forwards
 * to the typed overload.
 */
public class GlossaryAdapter extends CursorRecyclerAdapter {
    private Context mContext;
    /**
     * Defaults to false, meaning prefix sections. setSortByDate does not refresh the list, so rows
     * that are already bound keep their labels until they are bound again.
     */
    private boolean sortByDate;

    public GlossaryAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mContext = context;
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // Only row holders arrive here, because the base class returns early for header and footer
        // positions.
        convert((GlossaryViewHolder) viewHolder, cursor);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createGlossaryViewHolder(parent, viewType);
    }

    public void convert(final GlossaryViewHolder holder, final Cursor cursor) {
        if (cursor == null) {
            return;
        }

        int nowColumnIndex = cursor.getColumnIndexOrThrow("createdAt");
        int wordColumnIndex = cursor.getColumnIndexOrThrow("word");
        int prefixColumnIndex = cursor.getColumnIndexOrThrow("prefix");

        String word = cursor.getString(wordColumnIndex);
        long nowCreatedAt = cursor.getLong(nowColumnIndex);
        String nowPrefix = cursor.getString(prefixColumnIndex);
        Date date = DateTimeHelper.toCalendar(nowCreatedAt).getTime();
        // Formatting to a day-level string makes two rows created at different times on the same
        // day compare equal below.
        String nowDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        holder.wordText.setText(word);
        if (sortByDate) {
            holder.sectionText.setText(nowDate); // 按时间排序，分隔日期即当前日期
        } else {
            holder.sectionText.setText(nowPrefix); // 按字典序排序，分隔单词为当前单词的前缀
        }

        // nowPos is 1-based, so nowPos - 2 is the previous cursor row; for example, cursor row 4
        // gives nowPos 5 and is compared with row 3, while row 0 always shows its label.
        int nowPos = cursor.getPosition() + 1;
        if (nowPos == 1) { //当前为第一个单词
            holder.sectionText.setVisibility(View.VISIBLE);
        } else {
            // This moves the shared cursor; the base class moves it to the right row again before
            // each bind.
            cursor.moveToPosition(nowPos - 2);
            if (sortByDate) { // 按时间排序
                long lastCreatedAt = cursor.getLong(nowColumnIndex);
                Date lastDate = DateTimeHelper.toCalendar(lastCreatedAt).getTime();
                String lastFormattedDate = new SimpleDateFormat("yyyy年MM月dd日").format(lastDate);
                if (lastFormattedDate.equals(nowDate)) {
                    holder.sectionText.setVisibility(View.GONE);
                } else {
                    holder.sectionText.setVisibility(View.VISIBLE);
                }
            } else { // 字典序排序
                String lastPrefix = cursor.getString(prefixColumnIndex);
                // The comparison is case-sensitive, so "a" and "A" start different sections.
                if (lastPrefix.compareTo(nowPrefix) != 0) {
                    holder.sectionText.setVisibility(View.VISIBLE);
                } else {
                    holder.sectionText.setVisibility(View.GONE);
                }
            }
        }

    }

    protected GlossaryViewHolder createGlossaryViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_glossary, parent, false);
        return new GlossaryViewHolder(view);
    }

    public void setSortByDate(boolean sortByDate) {
        this.sortByDate = sortByDate;
    }

    /**
     * Views are looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    static class GlossaryViewHolder extends RecyclerView.ViewHolder {
        TextView sectionText;
        TextView wordText;

        GlossaryViewHolder(View itemView) {
            super(itemView);
            sectionText = itemView.findViewById(R.id.section_text);
            wordText = itemView.findViewById(R.id.word_text);
        }
    }
}
