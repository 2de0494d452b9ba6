/*
 * Pages one GlossaryDetailFragment for each definition of a word. getItem only creates the
 * fragment from the source id and type. instantiateItem then gives the word, its definition and a
 * matching phonetic to whichever fragment the base class returns, whether new or reused. Returning
 * POSITION_NONE for every page makes a data set change refill each page's data.
 */
package com.liulishuo.overlord.glossary.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.liulishuo.overlord.glossary.fragment.GlossaryDetailFragment;
import com.liulishuo.overlord.glossary.model.proto.PBGlossary;

import java.util.HashMap;
import java.util.List;

public class GlossaryPagerAdapter extends FragmentPagerAdapter {
    private String word;
    private List<PBGlossary.Definition> definitions;
    private HashMap<String, PBGlossary.Phonetic> phonetics;
    private String sourceId;
    private String sourceType;

    public GlossaryPagerAdapter(FragmentManager fragmentManager, String word,
                                List<PBGlossary.Definition> definitions,
                                HashMap<String, PBGlossary.Phonetic> phonetics,
                                String sourceId, String sourceType) {
        super(fragmentManager);
        this.word = word;
        this.definitions = definitions;
        this.phonetics = phonetics;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        return GlossaryDetailFragment.newInstance(sourceId, sourceType);
    }

    public String getResourceId(int position) {
        return definitions.get(position).resource_id;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GlossaryDetailFragment fragment = (GlossaryDetailFragment) super.instantiateItem(container, position);
        PBGlossary.Definition def = definitions.get(position);
        // Phonetics are keyed by part of speech. The value is null when the map is null or empty,
        // or has no entry for this definition.
        PBGlossary.Phonetic phonetic = phonetics == null || phonetics.size() == 0 ? null : phonetics.get(def.part_of_speech);
        fragment.setData(word, def, phonetic);
        return fragment;
    }

    @Override
    public int getCount() {
        return definitions.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed after notifyDataSetChanged, so visible pages are set up
        // again and receive the current data.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter looks up an existing fragment by this id, so a page at the same
        // position reuses its fragment.
        return position;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1: position 0 gives "DEF 1".
        return "DEF " + (position + 1);
    }
}
