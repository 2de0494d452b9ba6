/*
 * Hosts one WordbookFragment under a navigation bar: the start icon leaves the screen and the end
 * text opens the fragment's sort dialog. onCreate sets the layout, then the tracking context, then
 * wires the bar and places the fragment in the content container. Clicks on both bar controls are
 * also reported to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.word.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity;
import com.liulishuo.lingodarwin.word.R;
import com.liulishuo.lingodarwin.word.fragment.WordbookFragment;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.NavigationBar;

/**
 * 生词本页面，展示生词本的详细内容
 */
public class GlossaryActivity extends LightStatusBarActivity {

    private NavigationBar navigationBar;
    private WordbookFragment glossaryFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glossary);
        initUms(savedInstanceState);
        initView();
    }

    /**
     * Sets the tracking context that later doUmsAction calls, such as "sort", are recorded under;
     * the saved-state bundle is not read.
     */
    protected void initUms(Bundle bundle) {
        initUmsContext("darwin", "glossary");
    }

    private void initView() {
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setStartMainIconClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            }
        );

        // The handler uses glossaryFragment, which is assigned further down in this method; it
        // only runs on a user click, after initView has finished.
        navigationBar.setEndTextClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doUmsAction("sort");
                    glossaryFragment.showSortDialog();
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            }
        );
        navigationBar.setEndText(getString(R.string.word_sort));
        navigationBar.setTitle(getString(R.string.word_glossary));
        navigationBar.setDividerColor(ContextCompat.getColor(this, R.color.gray_middle));

        // replace swaps out any fragment already in the content container; commit schedules the
        // transaction, so the fragment's view may not exist yet when onCreate returns.
        glossaryFragment = WordbookFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, glossaryFragment).commit();
    }
}
