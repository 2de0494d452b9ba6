/*
 * Entry screen for the placement test. On setup it stores a flag that the entrance was visited and
 * installs a toolbar with a back arrow. On view creation it fetches the placement status under a
 * progress indicator: a failure shows the network error view, and a success stores chances,
 * availability, FAQ link and finished count before refreshViews picks one of three states. Those
 * states are resume, start, or out of chances with an unlock link. Entering checks the network
 * through a helper, then closes this screen and launches PTActivity with the remaining chances.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.PlacementTestApi;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.mgr.NetworkDialogHelper;
import com.liulishuo.overlord.corecourse.model.PTStatusResponseModel;
import com.liulishuo.overlord.corecourse.pt.PtResumeHelper;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

public class PTEntranceActivity extends BaseLMFragmentActivity {
    private TextView outOfChancesView;
    private TextView unlockView;
    private TextView enterPtView;
    private TextView completedUsersView;
    private View networkErrorView;

    /**
     * False until the status reply says a test can be started.
     */
    private boolean available = false;
    /**
     * Count of users who finished the test; it is passed as-is as the format argument of the
     * completed-users text.
     */
    private Object finishedCount;
    /**
     * Remaining test chances from the status reply; -1 until the reply arrives, and forwarded to
     * PTActivity on launch.
     */
    private int remainChances = -1;
    private String faqUrl;
    /**
     * Set from PtResumeHelper in refreshViews; it picks "resume" or "start" in the enter-click
     * analytics and stays false until the first refresh.
     */
    private boolean hasUnfinishedTest;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_pt_entrance;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        KeyValueStorage.instance.putBoolean("sp.cc.pt.entrance.entered", true);
        initUmsContext("pt", "pt_detail");
        Toolbar actionBar = (Toolbar) findViewById(CourseResources.IdRes2.activity_pt_entrance_toolBar);
        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(
            CourseResources.DrawableRes2.selector_btn_back
        );
        setTitle("");

        // 设置沉浸式状态，状态栏等高的paddingTop
        ScreenHelper.applyStatusBarPadding(this, 0, actionBar);
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        enterPtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnterPt(v);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // Loads the placement status once, on the main thread, with a progress indicator. The
        // views stay hidden until refreshViews runs on success.
        addDisposable(DWApi.create(PlacementTestApi.class).getPlacementStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(new SingleProgressTransformer<PTStatusResponseModel>(activity))
            .subscribeWith(new ErrorObserver<PTStatusResponseModel>() {
                @Override
                public void onSuccess(PTStatusResponseModel model) {
                    applyStatus(model);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the enter button is hidden and only the network error view is
                    // shown.
                    super.onError(e);
                    enterPtView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                }

                private void applyStatus(PTStatusResponseModel model) {
                    remainChances = model.getRemainPtChance();
                    available = model.isAvailable();
                    // When no test can be started, the server's status message is shown as a
                    // toast.
                    if (!available) {
                        ToastUtil.showText(PTEntranceActivity.this.activity, model.getStatus().getMessage());
                    }
                    faqUrl = model.getFaqUrl();
                    finishedCount = model.getFinishedCount();
                    refreshViews();
                }
            }));
    }

    /**
     * Hides all four state views first, so exactly one state is visible after each call. A
     * resumable test takes priority over availability, so a test can be continued even when a new
     * one cannot be started.
     */
    public void refreshViews() {
        outOfChancesView.setVisibility(View.GONE);
        unlockView.setVisibility(View.GONE);
        enterPtView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);

        completedUsersView.setText(getString(CourseResources.StringRes2.format_pt_entrance_completed_users,
            finishedCount));

        hasUnfinishedTest = PtResumeHelper.canResume();
        if (hasUnfinishedTest) {
            enterPtView.setVisibility(View.VISIBLE);
            enterPtView.setText(CourseResources.StringRes2.continue_testing);
        } else if (available) {
            enterPtView.setVisibility(View.VISIBLE);
            enterPtView.setText(CourseResources.StringRes2.start_testing);
        } else {
            outOfChancesView.setVisibility(View.VISIBLE);
            unlockView.setVisibility(View.VISIBLE);
        }
    }

    public void onClickEnterHistory(View view) {
        doUmsAction("click_pt_history");
        launchActivity(PTHistoryActivity.class);
    }

    /**
     * Logs a locked-state entry tap and opens the FAQ link in a web page titled with the lock
     * subtitle.
     */
    public void onClickToastUnlockCondition(View view) {
        doUmsAction("click_enter_pt", new Pair<>("pt_status", "locked"));
        ServiceLocator.getService(WebNavigator.class)
            .share(
                activity, faqUrl,
                getString(CourseResources.StringRes2.level_test_lock_level_sub_title));
    }

    /**
     * Logs whether the tap resumes or starts a test.
     */
    public void onClickEnterPt(View view) {
        doUmsAction("click_enter_pt", new Pair<>("pt_status",
            hasUnfinishedTest ? "resume" : "start"));
        // When the helper returns true, the test launches at once. Otherwise, launching happens
        // only from the dialog's click listener, which dismisses the dialog first.
        if (NetworkDialogHelper.checkNetworkAndConfirm(this,
            CourseResources.StringRes2.cc_pt_network_confirm, CourseResources.StringRes2.cc_pt_network_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    PTActivity.launch(activity, remainChances);
                }
            })) {
            // This screen finishes before PTActivity is launched, so leaving the test does not
            // return here.
            finish();
            PTActivity.launch(activity, remainChances);
        }
    }

    private void bindViews() {
        outOfChancesView = (TextView) findViewById(CourseResources.IdRes2.out_of_chances_tv);
        unlockView = (TextView) findViewById(CourseResources.IdRes2.pt_entrance_unlock);
        enterPtView = (TextView) findViewById(CourseResources.IdRes2.enter_pt_tv);
        completedUsersView = (TextView) findViewById(CourseResources.IdRes2.pt_enter_competed_users_count);
        networkErrorView = findViewById(CourseResources.IdRes2.pt_entrance_network_error);
    }

    @Override
    protected void closeActivity() {
        // Logs the back action before the base class closes the screen.
        doUmsAction("click_back");
        super.closeActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }
}
