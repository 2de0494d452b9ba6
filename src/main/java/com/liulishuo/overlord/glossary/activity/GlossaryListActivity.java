/*
 * Shows the words of a course in two modes: the words of one chosen level, unit and part
 * (variation), or the words the user has collected. The screen first fetches the user's unlock
 * tree for the course and turns it into level, unit and part switch buttons. It then fetches the
 * word list for the current variation id and hands it to the word adapter. The collected mode
 * fetches a separate list and hides the switches. Selection state lives in shared fields (sequence
 * numbers, selected level and unit, item lists, switch types) that the switch grid, the back
 * button, the retry layout and the detail screen's result all read, and every network reply is
 * observed on the main thread before it changes views.
 */
package com.liulishuo.overlord.glossary.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.glossary.ItemClickSupport;
import com.liulishuo.overlord.glossary.adapter.GlossaryAdapter;
import com.liulishuo.overlord.glossary.adapter.SwitchItemAdapter;
import com.liulishuo.overlord.glossary.model.Glossary;
import com.liulishuo.overlord.glossary.model.GlossaryLevelUnlockInfo;
import com.liulishuo.overlord.glossary.model.GlossaryList;
import com.liulishuo.overlord.glossary.model.GlossaryMine;
import com.liulishuo.overlord.glossary.model.GlossaryUnitUnlockInfo;
import com.liulishuo.overlord.glossary.model.GlossaryVariationUnlockInfo;
import com.liulishuo.overlord.glossary.model.GlossaryWordItem;
import com.liulishuo.overlord.glossary.model.SwitchItemAdapterModel;
import com.liulishuo.overlord.glossary.service.GlossaryDefinitionApi;
import com.liulishuo.overlord.glossary.view.SideIndexBar;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.CommonHeadView;
import com.liulishuo.ui.widget.EngzoActionBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

public class GlossaryListActivity extends BaseLMFragmentActivity {
    private EngzoActionBar actionBar;
    private TextView collectedGlossaryBtn;
    private LinearLayout switchLayout;
    private LinearLayout levelSwitchLayout;
    private TextView levelSwitchBtn;
    private LinearLayout unitSwitchLayout;
    private TextView unitSwitchBtn;
    private RecyclerView switchRv;
    private LinearLayout partSwitchLayout;
    private TextView partSwitchBtn;
    private View switchLayoutDivider;
    private LinearLayout rvHeader;
    private TextView glossaryCountTv;
    private RecyclerView glossaryRv;
    private SideIndexBar sideIndexBar;
    private TextView indexTextDialog;

    /**
     * Retry layout shown after a failed load. Its click listener is set in initView and later
     * replaced by each onError handler with that handler's own retry logic.
     */
    private View refreshLayout;
    private View noCollectedLayout;
    private View noGlossaryLayout;

    /**
     * Overlay shown together with the switch grid. Tapping it closes the grid without changing the
     * selection.
     */
    private View markView;

    private SwitchItemAdapter switchAdapter;

    /**
     * Built once at field initialization from the shared DWApi instance. It serves the tree, list,
     * collect and uncollect requests.
     */
    private GlossaryDefinitionApi glossaryService = DWApi.getInstance().getService(GlossaryDefinitionApi.class);
    /**
     * Unlock tree from the last successful getMyGlossaries reply. It stays null until then, and
     * loadGlossaryList does nothing while it is null or has no levels.
     */
    private GlossaryMine glossaryMine;
    /**
     * Nodes inside glossaryMine that match levelSeq and unitSeq. setupSwitchItems reads both, so
     * both must be set before it runs.
     */
    private GlossaryLevelUnlockInfo selectedLevel;
    private GlossaryUnitUnlockInfo selectedUnit;
    private List<Glossary> glossaries;
    private GlossaryAdapter glossaryAdapter;

    /**
     * These start from the intent extras and are then overwritten by selectLevel, selectUnit and
     * selectVariation. variationId is the key of the word-list request.
     */
    private String courseId;
    private int levelSeq;
    private int unitSeq;
    private int variationSeq;
    private String variationId;

    /**
     * levelItems is built once per tree load in bindMine, while unit and variation items are
     * rebuilt by setupSwitchItems on each selection change. Each item's position equals its index
     * in the source list, and the select methods use that index to look back into the tree.
     */
    private ArrayList<SwitchItemAdapterModel> levelItems;
    private ArrayList<SwitchItemAdapterModel> unitItems;
    private ArrayList<SwitchItemAdapterModel> variationItems;

    /**
     * Current screen mode. Back, retry, the detail result and uncollect all branch on it.
     */
    private static final int MODE_MY = 1;
    private static final int MODE_COLLECTED = 2;

    private int mode = MODE_MY;
    /**
     * Mirrors the size of glossaries for the count label. In collected mode it is decremented by
     * hand when a row is removed.
     */
    private int glossaryCount;

    /**
     * Which switch grid is open, if any. TYPE_NONE means the grid is closed.
     */
    private static final int TYPE_LEVEL = 1;
    private static final int TYPE_UNIT = 2;
    private static final int TYPE_VARIATION = 3;
    private static final int TYPE_NONE = 0;

    /**
     * lastSwitchType lets updateSwitchButtonStates dim the previously active button before it
     * highlights the new one.
     */
    private int lastSwitchType = TYPE_NONE;
    private int currentSwitchType = TYPE_NONE;

    private Drawable grayArrow;
    private Drawable greenArrow;

    private int greenColor;
    private int subColor;

    /**
     * Starts this screen. The extra keys written here must match those read in readIntentExtras.
     */
    public static void launch(Activity activity,
                              String courseId,
                              int levelSeq,
                              int unitSeq,
                              int variationSeq,
                              String variationId) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putInt("level_seq", levelSeq);
        bundle.putInt("unit_seq", unitSeq);
        bundle.putInt("variation_seq", variationSeq);
        bundle.putString("variation_id", variationId);
        Intent intent = new Intent(activity, GlossaryListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_glossary_list;
    }

    /**
     * Must run before any listener or visibility call touches these fields, so initView calls it
     * first.
     */
    private void bindViews() {
        actionBar = (EngzoActionBar) this.findViewById(R.id.head_view);
        collectedGlossaryBtn = (TextView) this.findViewById(R.id.collected_glossary_btn);
        switchLayout = (LinearLayout) this.findViewById(R.id.switch_layout);
        levelSwitchLayout = (LinearLayout) this.findViewById(R.id.level_switch_layout);
        levelSwitchBtn = (TextView) this.findViewById(R.id.level_switch_btn);
        unitSwitchLayout = (LinearLayout) this.findViewById(R.id.unit_switch_layout);
        unitSwitchBtn = (TextView) this.findViewById(R.id.unit_switch_btn);
        switchRv = (RecyclerView) this.findViewById(R.id.switch_rv);
        partSwitchLayout = (LinearLayout) this.findViewById(R.id.part_switch_layout);
        partSwitchBtn = (TextView) this.findViewById(R.id.part_switch_btn);
        switchLayoutDivider = this.findViewById(R.id.switch_layout_divider);
        rvHeader = (LinearLayout) this.findViewById(R.id.rv_header);
        glossaryCountTv = (TextView) this.findViewById(R.id.glossary_count_tv);
        glossaryRv = (RecyclerView) this.findViewById(R.id.glossary_rv);
        sideIndexBar = (SideIndexBar) this.findViewById(R.id.side_index_bar);
        indexTextDialog = (TextView) this.findViewById(R.id.index_text_dialog);
        refreshLayout = findViewById(R.id.refresh_layout);
        noCollectedLayout = findViewById(R.id.no_collected_glossary_layout);
        noGlossaryLayout = findViewById(R.id.no_glossary_layout);
        markView = findViewById(R.id.mark_view);
    }

    /**
     * Reads the extras, then sets the tracking context with the three sequence numbers as strings;
     * for example, levelSeq 3 becomes "3".
     */
    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        readIntentExtras();
        initUmsContext("cc", "cc_vocabulary_list",
                new Pair<>("level", Integer.toString(levelSeq)),
                new Pair<>("unit", Integer.toString(unitSeq)),
                new Pair<>("variation", Integer.toString(variationSeq)));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        // A missing int extra becomes 0, and bindMine then looks for a level or unit whose seq is
        // 0.
        levelSeq = intent.getIntExtra("level_seq", 0);
        unitSeq = intent.getIntExtra("unit_seq", 0);
        variationSeq = intent.getIntExtra("variation_seq", 0);
        variationId = intent.getStringExtra("variation_id");
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        actionBar.setOnListener(new CommonHeadView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                onBackPressed();
            }
        });
        // Closes any open switch grid first, so no grid stays over the collected list. It then
        // changes the mode and tracking context and loads the collected list scrolled to the top.
        collectedGlossaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                resetSwitchState();

                doUmsAction("click_vocab_collected");

                switchMode(MODE_COLLECTED);
                initUmsContext("cc", "cc_vocabulary_collected");
                onRoute("cc_vocabulary_collected", "cc");

                loadCollectedGlossaryList(true);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        // Initial retry behaviour, which picks a loader by the mode at click time. Any later
        // onError replaces this listener.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_MY) {
                    loadGlossaryMine();
                } else {
                    loadCollectedGlossaryList(false);
                }
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        // Cached once and used by setSwitchTextState to mark a switch button as active (green) or
        // idle.
        greenColor = getResources().getColor(R.color.lls_green);
        subColor = getResources().getColor(R.color.fc_sub);
        grayArrow = getResources().getDrawable(R.drawable.ic_grayarrow_down_s);
        greenArrow = getResources().getDrawable(R.drawable.ic_greenarrow_up_s);
        bindSwitchClickListeners();
        // Switch choices are laid out three per row.
        switchRv.setLayoutManager(new GridLayoutManager(this, 3));
        ItemClickSupport.get(switchRv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener2() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                CoreCourseLogger.logWarn(GlossaryListActivity.this,
                        "dz[mSwitchRv onItemClick position:%d]", position);

                // A tap on a locked choice is ignored, and the grid stays open.
                if (switchAdapter.isLocked(position)) {
                    CoreCourseLogger.logWarn(GlossaryListActivity.this,
                            "dz[mSwitchRv position:%d is locked]", position);
                    return;
                }

                // currentSwitchType names the list that updateSwitchAdapter last gave the adapter,
                // so the tapped position indexes that same list.
                switch (currentSwitchType) {
                    case TYPE_LEVEL:
                        selectLevel(levelItems.get(position));
                        break;
                    case TYPE_UNIT:
                        selectUnit(unitItems.get(position));
                        break;
                    case TYPE_VARIATION:
                        selectVariation(variationItems.get(position));
                        break;
                    case TYPE_NONE:
                        // ignore
                        break;
                    default:
                        // ignore
                        break;
                }
            }
        });
        // Tapping the overlay outside the grid closes it.
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSwitchState();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        // The word adapter must exist before the first load, because a successful reply calls
        // refreshGlossaryAdapter.
        setupGlossaryList();
        loadGlossaryMine();
    }

    /**
     * Rebuilds unit items from selectedLevel and variation items from selectedUnit, copying each
     * node's glossaryUnlocked flag as the item's unlocked state. For example, a level with four
     * units gives four unit items at positions 0 to 3. Both selected fields must be non-null.
     */
    private void setupSwitchItems() {
        int unitsSize = selectedLevel.units.size();
        unitItems = new ArrayList<>(unitsSize);
        for (int i = 0; i < unitsSize; i++) {
            GlossaryUnitUnlockInfo unitUnlockInfo = selectedLevel.units.get(i);
            SwitchItemAdapterModel unitItemModel = new SwitchItemAdapterModel();
            unitItemModel.id = unitUnlockInfo.id;
            unitItemModel.name = unitUnlockInfo.name;
            unitItemModel.unlocked = unitUnlockInfo.glossaryUnlocked;
            unitItemModel.seq = unitUnlockInfo.seq;
            unitItemModel.position = i;
            unitItems.add(unitItemModel);
        }

        int variationsSize = selectedUnit.variations.size();
        variationItems = new ArrayList<>(variationsSize);
        for (int i = 0; i < variationsSize; i++) {
            GlossaryVariationUnlockInfo variationInfo = selectedUnit.variations.get(i);
            SwitchItemAdapterModel variationItemModel = new SwitchItemAdapterModel();
            variationItemModel.id = variationInfo.id;
            variationItemModel.name = variationInfo.name;
            variationItemModel.unlocked = variationInfo.glossaryUnlocked;
            variationItemModel.seq = variationInfo.seq;
            variationItemModel.position = i;
            variationItems.add(variationItemModel);
        }
    }

    /**
     * In collected mode, back returns to the course words instead of leaving. It restores the
     * level, unit and variation tracking params, then reloads the tree if it never loaded, or
     * otherwise only the word list scrolled to the top.
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_COLLECTED) {
            putCommonParams(new Pair<String, String>("level", Integer.toString(levelSeq)));
            putCommonParams(new Pair<String, String>("unit", Integer.toString(unitSeq)));
            putCommonParams(new Pair<String, String>("variation", Integer.toString(variationSeq)));
            initUmsContext("cc", "cc_vocabulary_list");
            onRoute("cc_vocabulary_list", "cc");

            switchMode(MODE_MY);
            if (glossaryMine == null) {
                loadGlossaryMine();
            } else {
                loadGlossaryList(variationId, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the empty and retry layouts before the request. On success it stores the tree, binds
     * it with needInitSwitchData set, and loads the word list without scrolling. On failure it
     * shows the retry layout wired to this method again.
     */
    private void loadGlossaryMine() {
        noGlossaryLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        glossaryService.getMyGlossaries(courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<GlossaryMine>(this) {
                    @Override
                    public void onNext(GlossaryMine glossaryMine) {
                        this.handleMine(glossaryMine);
                    }

                    // Passes the value to ModalSubscriber's own onNext before it touches the
                    // activity's state.
                    public void handleMine(GlossaryMine glossaryMine) {
                        super.onNext(glossaryMine);
                        GlossaryListActivity.this.glossaryMine = glossaryMine;
                        GlossaryListActivity.this.bindMine(glossaryMine, true);
                        GlossaryListActivity.this.loadGlossaryList(variationId, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGlossaryMine();
                                BehaviorTracker.INSTANCE.reportClick(view);
                            }
                        });
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A null reply or null level list changes nothing. An empty level list hides the switches and
     * shows the no-glossary layout. Otherwise it shows the switches and labels them from the
     * current sequence numbers, and with needInitSwitchData it also finds the selected level and
     * unit by seq and builds all switch item lists.
     */
    private void bindMine(GlossaryMine mine, boolean needInitSwitchData) {
        if (mine == null || mine.levels == null) {
            return;
        }
        refreshLayout.setVisibility(View.GONE);
        if (mine.levels.isEmpty()) {
            hideSwitchLayout();
            // This must come after hideSwitchLayout, which itself hides noGlossaryLayout.
            noGlossaryLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            switchLayout.setVisibility(View.VISIBLE);
            switchLayoutDivider.setVisibility(View.VISIBLE);
            noGlossaryLayout.setVisibility(View.GONE);
        }
        // Each label is a format string filled with a number; for example, levelSeq 2 fills
        // level_x with 2.
        levelSwitchBtn.setText(String.format(getString(R.string.level_x), levelSeq));
        unitSwitchBtn.setText(String.format(getString(R.string.unit_x), unitSeq));
        partSwitchBtn.setText(String.format(getString(R.string.part_x), variationSeq));

        if (needInitSwitchData) {
            // find selected level
            for (GlossaryLevelUnlockInfo info : mine.levels) {
                if (info.seq == levelSeq) {
                    selectedLevel = info;
                    break;
                }
            }
            // Returning here leaves the switch item lists unbuilt, but handleMine still requests
            // the word list afterwards.
            if (selectedLevel == null) {
                CoreCourseLogger.logMessage(this, "error return, target level info not found");
                return;
            }

            // find selected unit
            for (GlossaryUnitUnlockInfo info : selectedLevel.units) {
                if (info.seq == unitSeq) {
                    selectedUnit = info;
                    break;
                }
            }
            if (selectedUnit == null) {
                CoreCourseLogger.logMessage(this, "error return, target unit info not found");
                return;
            }

            // setup level items
            int levelItemsSize = mine.levels.size();
            levelItems = new ArrayList<>(levelItemsSize);
            for (int i = 0; i < levelItemsSize; i++) {
                GlossaryLevelUnlockInfo levelInfo = mine.levels.get(i);
                SwitchItemAdapterModel levelItemModel = new SwitchItemAdapterModel();
                levelItemModel.id = levelInfo.id;
                levelItemModel.name = levelInfo.name;
                levelItemModel.unlocked = levelInfo.glossaryUnlocked;
                levelItemModel.seq = levelInfo.seq;
                levelItemModel.position = i;
                levelItems.add(levelItemModel);
            }

            // setup unit & variation items
            setupSwitchItems();
        }
    }

    /**
     * Also hides the no-glossary layout, so callers that want it shown set it afterwards.
     */
    private void hideSwitchLayout() {
        switchLayout.setVisibility(View.GONE);
        switchLayoutDivider.setVisibility(View.GONE);
        noGlossaryLayout.setVisibility(View.GONE);
    }

    private void hideNoCollectedLayout() {
        noCollectedLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing until a non-empty tree has loaded. On success it shows the list, header and
     * index bar and rebinds the adapter, scrolling to the top only when refresh is true. On
     * failure it hides them and shows a retry layout.
     */
    private void loadGlossaryList(final String variationId, final boolean refresh) {
        if (glossaryMine == null || glossaryMine.levels == null || glossaryMine.levels.isEmpty()) {
            return;
        }
        noCollectedLayout.setVisibility(View.INVISIBLE);
        glossaryService.getGlossaries(variationId, courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<GlossaryList>(this) {
                    @Override
                    public void onNext(GlossaryList glossaryList) {
                        this.handleList(glossaryList);
                    }

                    public void handleList(GlossaryList list) {
                        super.onNext(list);
                        GlossaryListActivity.this.refreshLayout.setVisibility(View.INVISIBLE);
                        rvHeader.setVisibility(View.VISIBLE);
                        glossaryRv.setVisibility(View.VISIBLE);
                        sideIndexBar.setVisibility(View.VISIBLE);
                        // The count comes from the returned list's size, which relies on
                        // list.glossaries being non-null.
                        GlossaryListActivity.this.glossaries = list.glossaries;
                        GlossaryListActivity.this.glossaryCount
                                = GlossaryListActivity.this.glossaries.size();
                        GlossaryListActivity.this.refreshGlossaryAdapter(refresh);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        rvHeader.setVisibility(View.GONE);
                        glossaryRv.setVisibility(View.INVISIBLE);
                        sideIndexBar.setVisibility(View.INVISIBLE);

                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mode == MODE_MY) {
                                    // Uses the field rather than the parameter, so a retry
                                    // requests the variation selected most recently.
                                    loadGlossaryList(GlossaryListActivity.this.variationId, false);
                                } else {
                                    loadCollectedGlossaryList(false);
                                }
                                BehaviorTracker.INSTANCE.reportClick(view);
                            }
                        });
                    }
                });
    }

    /**
     * Unlike loadGlossaryList, it needs no loaded tree and can run right after the collected
     * button is tapped.
     */
    private void loadCollectedGlossaryList(final boolean refresh) {
        glossaryService.getCollectedGlossaries(courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<GlossaryList>(this) {
                    @Override
                    public void onNext(GlossaryList glossaryList) {
                        this.handleList(glossaryList);
                    }

                    public void handleList(GlossaryList list) {
                        super.onNext(list);
                        GlossaryListActivity.this.refreshLayout.setVisibility(View.INVISIBLE);
                        // The empty state is chosen from list.total, not from the size of the
                        // returned glossaries.
                        if (list.total == 0) {
                            noCollectedLayout.setVisibility(View.VISIBLE);
                            rvHeader.setVisibility(View.GONE);
                            glossaryRv.setVisibility(View.INVISIBLE);
                            sideIndexBar.setVisibility(View.INVISIBLE);
                        } else {
                            noCollectedLayout.setVisibility(View.INVISIBLE);
                            rvHeader.setVisibility(View.VISIBLE);
                            glossaryRv.setVisibility(View.VISIBLE);
                            sideIndexBar.setVisibility(View.VISIBLE);
                            GlossaryListActivity.this.glossaries = list.glossaries;
                            GlossaryListActivity.this.glossaryCount
                                    = GlossaryListActivity.this.glossaries.size();
                            GlossaryListActivity.this.refreshGlossaryAdapter(refresh);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        noCollectedLayout.setVisibility(View.INVISIBLE);
                        rvHeader.setVisibility(View.GONE);
                        glossaryRv.setVisibility(View.INVISIBLE);
                        sideIndexBar.setVisibility(View.INVISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mode == MODE_MY) {
                                    loadGlossaryList(variationId, false);
                                } else {
                                    loadCollectedGlossaryList(false);
                                }
                                BehaviorTracker.INSTANCE.reportClick(view);
                            }
                        });
                    }
                });
    }

    /**
     * The adapter starts with null data, and refreshGlossaryAdapter fills it once a list arrives.
     */
    private void setupGlossaryList() {
        glossaryAdapter = new GlossaryAdapter(this, null);
        glossaryRv.setAdapter(glossaryAdapter);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        glossaryRv.setLayoutManager(mLayoutManager);

        ItemClickSupport itemClickSupport = ItemClickSupport.get(glossaryRv);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener2() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View itemView) {
                CoreCourseLogger.logWarn(GlossaryListActivity.this,
                        "dz[onItemClick position:%d]", position);
                // view type 1 is a letter header row
                if (glossaryAdapter.getItemViewType(position) == 1) {
                    CoreCourseLogger.logWarn(GlossaryListActivity.this,
                            "dz[position:%d is CHARACTER]", position);
                    return;
                }
                // From here the row is a word row, so getItem yields a GlossaryWordItem.
                GlossaryWordItem glossary = glossaryAdapter.getItem(position);
                final String glossaryId = glossary.id;
                String word = glossary.word;

                // action: 点击词条
                doUmsAction("click_entry", new Pair<>("vocab_content", word));

                // Sends the ids of every glossary in the adapter, in order, together with the
                // tapped id. Request code 1 brings the result back to deliverActivityResult.
                List<Glossary> glossaries = glossaryAdapter.getGlossaries();
                ArrayList<String> glossaryIds = new ArrayList<>();
                for (Glossary g : glossaries) {
                    glossaryIds.add(g.glossaryId);
                }

                Bundle bundle = new Bundle();
                bundle.putString("variation_id", variationId);
                bundle.putBoolean("is_from_collected", mode == MODE_COLLECTED);
                bundle.putStringArrayList("glossary_ids", glossaryIds);
                bundle.putString("glossary_id", glossaryId);
                launchActivity(GlossaryDetailActivity.class, bundle, 1);
            }
        });
        itemClickSupport.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent,
                                           final int position,
                                           View itemView) {
                CoreCourseLogger.logWarn(GlossaryListActivity.this,
                        "dz[onItemLongClick position:%d]", position);
                // view type 1 is a letter header row
                if (glossaryAdapter.getItemViewType(position) == 1) {
                    CoreCourseLogger.logWarn(GlossaryListActivity.this,
                            "dz[position:%d is CHARACTER]", position);
                    return true;
                }
                GlossaryWordItem glossary = glossaryAdapter.getItem(position);
                final String glossaryId = glossary.id;
                final String word = glossary.word;
                final boolean collected = glossary.collected;
                final View v = itemView;

                // The item array is chosen by the row's current collected flag. Any item tapped
                // runs that single action, because which is not read.
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setItems(
                        collected ? R.array.glossary_remove_from_collect : R.array.glossary_collect,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (collected) {
                                    // action: 从取消收藏入口
                                    String action = mode == MODE_COLLECTED ?
                                            "cancel_collect" : "vocab_swipe_cancel";
                                    doUmsAction(action, new Pair<>("vocab_content", word));
                                    uncollectGlossary(glossaryId, v, position);
                                } else {
                                    // action: 从收藏入口收藏
                                    doUmsAction("vocab_swipe_collect", new Pair<>("vocab_content", word));
                                    collectGlossary(glossaryId, v, position);
                                }
                            }
                        }).create();
                alertDialog.show();
                // Consumes the long press, as the header branch above also does, so no plain click
                // follows.
                return true;
            }
        });
        // The index bar shows the current letter in indexTextDialog while the user drags.
        sideIndexBar.setTextDialog(indexTextDialog);
        sideIndexBar.setOnLetterChangedListener(new SideIndexBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = glossaryAdapter.findPosition(letter);
                CoreCourseLogger.logWarn(GlossaryListActivity.this,
                        "dz[scrollToPosition:%d]", position);
                // A position of -1 means no row starts with that letter, so the list does not
                // move.
                if (position == -1) {
                    // not found
                    return;
                }
                // An offset of 0 puts the letter's row flush with the top of the list.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * Replaces the adapter data with the shared glossaries field and rebinds every row. The count
     * label is then set from glossaryCount.
     */
    private void refreshGlossaryAdapter(boolean scrollToTop) {
        glossaryAdapter.setData(glossaries);
        glossaryAdapter.notifyDataSetChanged();
        glossaryCountTv.setText(String.format(getString(R.string.glossary_count_format), glossaryCount));
        if (scrollToTop) {
            glossaryRv.scrollToPosition(0);
        }
    }

    /**
     * My mode restores the title and collected button and rebinds the cached tree with
     * needInitSwitchData false, which shows and relabels the switches but keeps the item lists.
     * Collected mode hides the button and switches.
     */
    private void switchMode(int mode) {
        this.mode = mode;
        if (mode == MODE_MY) {
            actionBar.setTitle(R.string.glossary);
            collectedGlossaryBtn.setVisibility(View.VISIBLE);
            hideNoCollectedLayout();
            // With no tree yet, switches stay as they are until loadGlossaryMine succeeds.
            if (glossaryMine != null) {
                bindMine(glossaryMine, false);
            }
        } else {
            actionBar.setTitle(R.string.collected_glossary);
            collectedGlossaryBtn.setVisibility(View.INVISIBLE);
            hideSwitchLayout();
        }
    }

    private void bindSwitchClickListeners() {
        levelSwitchLayout.setOnClickListener(switchClickListener);
        unitSwitchLayout.setOnClickListener(switchClickListener);
        partSwitchLayout.setOnClickListener(switchClickListener);
    }

    /**
     * Toggles the grid. Tapping level while it is closed makes last NONE and current LEVEL, so the
     * grid opens. Tapping level again makes last and current both LEVEL, so current becomes NONE
     * and the grid closes. Tapping unit while level is open makes last LEVEL and current UNIT, so
     * the grid switches to units.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            lastSwitchType = currentSwitchType;
            if (id == R.id.level_switch_layout) {
                currentSwitchType = TYPE_LEVEL;
            } else if (id == R.id.unit_switch_layout) {
                currentSwitchType = TYPE_UNIT;
            } else if (id == R.id.part_switch_layout) {
                currentSwitchType = TYPE_VARIATION;
            }
            if (currentSwitchType != TYPE_NONE
                    && lastSwitchType == currentSwitchType) {
                currentSwitchType = TYPE_NONE;
            }
            updateSwitchButtonStates();
            updateSwitchAdapter();
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    /**
     * Dims the button of lastSwitchType and then highlights that of currentSwitchType. When both
     * are the same type the second switch wins, so a reopened grid keeps its button active.
     */
    private void updateSwitchButtonStates() {
        // reset last
        switch (lastSwitchType) {
            case TYPE_LEVEL:
                setSwitchTextState(levelSwitchBtn, false);
                break;
            case TYPE_UNIT:
                setSwitchTextState(unitSwitchBtn, false);
                break;
            case TYPE_VARIATION:
                setSwitchTextState(partSwitchBtn, false);
                break;
            default:
                // ignore
                break;
        }
        // active current
        switch (currentSwitchType) {
            case TYPE_LEVEL:
                setSwitchTextState(levelSwitchBtn, true);
                break;
            case TYPE_UNIT:
                setSwitchTextState(unitSwitchBtn, true);
                break;
            case TYPE_VARIATION:
                setSwitchTextState(partSwitchBtn, true);
                break;
            default:
                // ignore
                break;
        }
    }

    /**
     * Fills the shared grid with the list for the open type, or hides the grid for TYPE_NONE.
     */
    private void updateSwitchAdapter() {
        switch (currentSwitchType) {
            case TYPE_LEVEL:
                showLevelSwitch();
                break;
            case TYPE_UNIT:
                showUnitSwitch();
                break;
            case TYPE_VARIATION:
                showVariationSwitch();
                break;
            case TYPE_NONE:
                hideSwitchRv();
                break;
            default:
                // ignore
                break;
        }
    }

    /**
     * Uses item.position to pick the level node, then picks the first unlocked unit, or index 0
     * when none is unlocked; for example, unlocked flags false, true, true give index 1. It then
     * goes through selectUnit and selectVariation, so one tap ends in a new word-list request.
     */
    private void selectLevel(SwitchItemAdapterModel item) {
        levelSeq = item.seq;
        selectedLevel = glossaryMine.levels.get(item.position);

        int firstUnlockedUnitInChosenLevel = 0;
        // find the first unlocked unit
        int unitsSize = selectedLevel.units.size();
        for (int i = 0; i < unitsSize; i++) {
            if (selectedLevel.units.get(i).glossaryUnlocked) {
                firstUnlockedUnitInChosenLevel = i;
                break;
            }
        }
        // Unit items must be rebuilt from the new level before indexing them.
        setupSwitchItems();
        selectUnit(unitItems.get(firstUnlockedUnitInChosenLevel));
    }

    /**
     * Same pattern one level down: it picks the first unlocked variation of the unit, or index 0
     * when none is unlocked.
     */
    private void selectUnit(SwitchItemAdapterModel item) {
        unitSeq = item.seq;
        selectedUnit = selectedLevel.units.get(item.position);

        int firstUnlockedVariationInChosenUnit = 0;
        // find the first unlocked variation
        int variationSize = selectedUnit.variations.size();
        for (int i = 0; i < variationSize; i++) {
            if (selectedUnit.variations.get(i).glossaryUnlocked) {
                firstUnlockedVariationInChosenUnit = i;
                break;
            }
        }
        // Variation items must reflect the new unit before the lookup below.
        setupSwitchItems();
        selectVariation(variationItems.get(firstUnlockedVariationInChosenUnit));
    }

    /**
     * Updates variationSeq and variationId from the chosen node, relabels all three buttons,
     * closes the grid and reloads the word list scrolled to the top.
     */
    private void selectVariation(SwitchItemAdapterModel item) {
        variationSeq = item.seq;
        GlossaryVariationUnlockInfo variationInSelectedUnit = selectedUnit.variations.get(item.position);
        variationId = variationInSelectedUnit.id;

        // rebuild unit and variation items for the current selection
        setupSwitchItems();

        levelSwitchBtn.setText(String.format(getString(R.string.level_x), levelSeq));
        unitSwitchBtn.setText(String.format(getString(R.string.unit_x), unitSeq));
        partSwitchBtn.setText(String.format(getString(R.string.part_x), variationSeq));

        // Closes the grid before the request, so its reply lands on a plain list.
        resetSwitchState();

        loadGlossaryList(variationId, true);
    }

    /**
     * Active buttons get the green color with an up arrow, and idle buttons get the sub color with
     * a down arrow. The arrow is placed on the left side.
     */
    private void setSwitchTextState(TextView targetTv, boolean active) {
        int targetColor = active ? greenColor : subColor;
        Drawable targetDrawable = active ? greenArrow : grayArrow;
        targetTv.setTextColor(targetColor);
        targetTv.setCompoundDrawablesWithIntrinsicBounds(targetDrawable, null, null, null);
    }

    /**
     * Moves the open type into lastSwitchType so that its button is dimmed, then hides the grid
     * and overlay.
     */
    private void resetSwitchState() {
        lastSwitchType = currentSwitchType;
        currentSwitchType = TYPE_NONE;
        updateSwitchButtonStates();
        hideSwitchRv();
    }

    private void hideSwitchRv() {
        markView.setVisibility(View.INVISIBLE);
        switchRv.setVisibility(View.INVISIBLE);
    }

    /**
     * All three grids share one adapter. Whichever grid opens first creates it, and later calls
     * only swap the data and the selected seq.
     */
    private void showLevelSwitch() {
        markView.setVisibility(View.VISIBLE);
        switchRv.setVisibility(View.VISIBLE);
        if (switchAdapter == null) {
            switchAdapter = new SwitchItemAdapter(this, levelItems);
            switchAdapter.setSelectedSeq(levelSeq);
            switchRv.setAdapter(switchAdapter);
        } else {
            switchAdapter.setData(levelItems, levelSeq);
        }
    }

    private void showUnitSwitch() {
        markView.setVisibility(View.VISIBLE);
        switchRv.setVisibility(View.VISIBLE);
        if (switchAdapter == null) {
            switchAdapter = new SwitchItemAdapter(this, unitItems);
            switchAdapter.setSelectedSeq(unitSeq);
            switchRv.setAdapter(switchAdapter);
        } else {
            switchAdapter.setData(unitItems, unitSeq);
        }
    }

    private void showVariationSwitch() {
        markView.setVisibility(View.VISIBLE);
        switchRv.setVisibility(View.VISIBLE);
        if (switchAdapter == null) {
            switchAdapter = new SwitchItemAdapter(this, variationItems);
            switchAdapter.setSelectedSeq(variationSeq);
            switchRv.setAdapter(switchAdapter);
        } else {
            switchAdapter.setData(variationItems, variationSeq);
        }
    }

    /**
     * Only a 2xx reply shows the row's collected icon and sets the model flag; other codes change
     * nothing. The row view captured at long-press time is updated in place, without rebinding the
     * adapter.
     */
    private void collectGlossary(String glossaryId, View itemView, final int position) {
        glossaryService.collectDefinition(glossaryId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<Response<ResponseBody>>(this) {
                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        super.onNext(result);
                        if (result.code() >= 200 && result.code() < 300) {
                            ImageView collectedIc = (ImageView) itemView.findViewById(R.id.collected_ic);
                            GlossaryWordItem glossary = glossaryAdapter.getItem(position);
                            collectedIc.setVisibility(View.VISIBLE);
                            glossary.collected = true;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * On a 2xx reply, my mode only hides the row's icon and clears its flag. Collected mode
     * removes the row and lowers the count, for example from 12 to 11, and then relabels it.
     */
    private void uncollectGlossary(String glossaryId, View itemView, final int position) {
        glossaryService.uncollectDefinition(glossaryId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<Response<ResponseBody>>(this) {
                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        super.onNext(result);
                        if (result.code() >= 200 && result.code() < 300) {
                            if (mode == MODE_MY) {
                                ImageView collectedIc = (ImageView) itemView
                                        .findViewById(R.id.collected_ic);
                                GlossaryWordItem glossary = glossaryAdapter.getItem(position);
                                collectedIc.setVisibility(View.INVISIBLE);
                                glossary.collected = false;
                            } else {
                                glossaryAdapter.removeItem(position);
                                glossaryCount--;
                                glossaryCountTv.setText(String.format(
                                        GlossaryListActivity.this.getString(R.string.glossary_count_format),
                                        glossaryCount));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Any RESULT_OK return, whatever the request code, reloads the list of the current mode
     * scrolled to the top. Other result codes leave the list as it was.
     */
    @Override
    protected void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        super.deliverActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (this.mode == MODE_MY) {
                loadGlossaryList(variationId, true);
            } else {
                loadCollectedGlossaryList(true);
            }
        }
    }
}
