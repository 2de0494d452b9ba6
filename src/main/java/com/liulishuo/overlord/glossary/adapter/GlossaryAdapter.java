/*
 * Turns a list of glossary words into an alphabetical RecyclerView list with a letter header
 * before each group. setData sorts the given list in place and rebuilds a flat items list. In that
 * list, type 1 entries are headers (an uppercase letter, or "#" for words not starting with a
 * Latin letter) and type 2 entries are words. View types, binding and positions all read that flat
 * list. findPosition maps a header key to its position, and removeItem deletes a word, along with
 * its header when it was the last word in its group.
 */
package com.liulishuo.overlord.glossary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.glossary.model.Glossary;
import com.liulishuo.overlord.glossary.model.GlossaryWordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlossaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GlossaryWordItem> items;
    private List<Glossary> glossaries;
    /**
     * Header keys in the order they were added. removeItem never removes keys from this list.
     */
    private ArrayList<String> letters;
    private LayoutInflater mLayoutInflater;

    public GlossaryAdapter(Context context, List<Glossary> glossaries) {
        mLayoutInflater = LayoutInflater.from(context);
        setData(glossaries);
    }

    public void setData(List<Glossary> glossaries) {
        this.glossaries = glossaries;
        buildItems();
    }

    public List<Glossary> getGlossaries() {
        return glossaries;
    }

    /**
     * position must point at a word entry, and a word always has an entry before it because every
     * group starts with a header. glossaries and letters are left unchanged.
     */
    public void removeItem(int position) {
        int length = items.size();
        int preIndex = position - 1;
        // type 1 is a letter header; drop the header too when its last word goes
        if (items.get(preIndex).mType == 1) {
            int nextIndex = position + 1;
            // The word was alone in its group when it is last in the list or is followed by the
            // next header. Example: with [A, Apple, B, banana] and position 3, preIndex 2 is
            // header B and nextIndex 4 equals the size, so banana and then B are removed, leaving
            // [A, Apple].
            if (length == nextIndex || items.get(nextIndex).mType == 1) {
                // Removing the higher index first keeps preIndex pointing at the header.
                items.remove(position);
                items.remove(preIndex);
            } else {
                items.remove(position);
            }
        } else {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    private void buildItems() {
        final Pattern letterPattern = Pattern.compile("[a-zA-Z]");
        if (glossaries != null) {
            // Sorts the caller's own list, so getGlossaries returns it in this order. Every word
            // must be non-empty, because its first character is read here and below.
            Collections.sort(glossaries, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareWords((Glossary) o1, (Glossary) o2);
                }

                public int compareWords(Glossary obj1, Glossary obj2) {
                    String s1 = obj1.word.substring(0, 1);
                    String s2 = obj2.word.substring(0, 1);
                    Matcher matcherA = letterPattern.matcher(s1);
                    Matcher matcherB = letterPattern.matcher(s2);
                    // When exactly one of the two words starts with a letter, that word comes
                    // first. Otherwise the words compare ignoring case, so "apple" and "Avocado"
                    // fall together under A.
                    if ((matcherA.matches() || matcherB.matches()) && (!(matcherA.matches() && matcherB.matches()))) {
                        return matcherA.matches() ? -1 : 1;
                    }
                    return obj1.word.compareToIgnoreCase(obj2.word);
                }
            });
        } else {
            glossaries = new ArrayList<>();
        }

        items = new ArrayList<>();
        letters = new ArrayList<>();
        GlossaryWordItem item;
        // Sorting makes words with the same header key contiguous, so each header is added once,
        // just before its group. Example: banana, Apple, 1st, avocado sorts to Apple, avocado,
        // banana, 1st, which gives A, Apple, avocado, B, banana, #, 1st.
        for (int i = 0, len = glossaries.size(); i < len; i++) {
            Glossary glossary = glossaries.get(i);
            String str = String.valueOf(glossary.word.charAt(0));
            Matcher matcher = letterPattern.matcher(str);
            if (matcher.matches()) {
                str = str.toUpperCase(Locale.ENGLISH);
            } else {
                str = "#";
            }
            if (!letters.contains(str)) {
                letters.add(str);

                item = new GlossaryWordItem();
                item.mType = 1;
                item.word = str;
                items.add(item);
            }
            item = new GlossaryWordItem();
            item.mType = 2;
            item.id = glossary.glossaryId;
            item.word = glossary.word;
            item.collected = glossary.collected;
            item.keyword = glossary.keywordp;
            items.add(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).mType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 gets the header layout, and any other type gets the word layout.
        if (viewType == 1) {
            View view = mLayoutInflater.inflate(CourseResources.LayoutRes2.item_separate_character, parent, false);
            holder = new LetterViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(CourseResources.LayoutRes2.item_glossary_layout, parent, false);
            holder = new GlossaryItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LetterViewHolder) {
            LetterViewHolder vh = (LetterViewHolder) holder;
            vh.textView.setText(items.get(position).word);
        } else {
            GlossaryItemViewHolder vh = (GlossaryItemViewHolder) holder;
            vh.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public GlossaryWordItem getItem(int position) {
        return items.get(position);
    }

    public int findPosition(String key) {
        // The letters check skips the scan for keys that have no header. The first match is the
        // header, since a header comes before every word in its group. The method returns -1 when
        // no entry matches.
        if (letters != null && letters.contains(key)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).word.equals(key)) { // 找到第一个
                    return i;
                }
            }
        }
        return -1;
    }

    public static class GlossaryItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView importantIcon, collectedIcon;
        public TextView wordView;

        GlossaryItemViewHolder(View view) {
            super(view);
            importantIcon = view.findViewById(CourseResources.IdRes2.important_ic);
            collectedIcon = view.findViewById(CourseResources.IdRes2.collected_ic);
            wordView = view.findViewById(CourseResources.IdRes2.word_tv);
        }

        public void bind(GlossaryWordItem item) {
            // INVISIBLE rather than GONE keeps each icon's space in the layout.
            importantIcon.setVisibility(item.keyword ? View.VISIBLE : View.INVISIBLE);
            collectedIcon.setVisibility(item.collected ? View.VISIBLE : View.INVISIBLE);
            wordView.setText(item.word);
        }
    }

    public static class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        LetterViewHolder(View view) {
            super(view);
            // The header layout's root view must be a TextView, or this cast throws.
            textView = (TextView) view;
        }
    }
}
