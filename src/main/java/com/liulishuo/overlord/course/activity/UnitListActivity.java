/*
 * Shows a course's units in a list, lets the user pick an unlocked one, and reports the choice to
 * a shared event bus before closing. start packs the course and user course into extras, which
 * initView reads to fill the header and the UnitAdapter. onCreate registers this activity on the
 * bus under "CoursePurchaseEvent". When a successful purchase made from the unit list arrives,
 * callback sends a purchase event instead of the refresh event a plain tap sends. selectedUnit and
 * selectedPosition carry the last tapped row between the click handler, callback and
 * sendCourseEvent.
 */
package com.liulishuo.overlord.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.task.TaskManager;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.adapter.UnitAdapter;
import com.liulishuo.overlord.course.event.CourseEvent;
import com.liulishuo.overlord.course.event.CoursePurchaseEvent;
import com.liulishuo.overlord.course.event.EventImplHolder;
import com.liulishuo.overlord.course.model.CourseModel;
import com.liulishuo.overlord.course.model.UnitModel;
import com.liulishuo.overlord.course.model.UserCourseModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.CommonHeadView;

import kotlin.Pair;

public class UnitListActivity extends BaseActivity implements PriorityCallbackTask.TaskCallback {

    /**
     * Kept so the anonymous listeners in initView can reach the activity without qualifying this.
     */
    private BaseActivity activity;
    private UserCourseModel userCourse;
    private CourseModel course;
    private UnitAdapter unitAdapter;

    private PriorityCallbackTask eventListener;
    private TaskManager eventBus;

    /**
     * Set on every row tap, locked or not, and read later by sendCourseEvent; if a purchase event
     * arrives before any tap it is still null.
     */
    private UnitModel selectedUnit;
    private int selectedPosition = 0;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CourseResources.Layout2.course_unit_list);

        activity = this;
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, CourseResources.Color2.lls_white));

        eventListener = new PriorityCallbackTask(this);
        eventBus = EventImplHolder.INSTANCE.getImpl();
        // With no bus implementation nothing is registered, so callback never fires for purchases.
        if (eventBus != null) {
            eventBus.addTask("CoursePurchaseEvent", eventListener);
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.addTaskFirst("CoursePurchaseEvent", eventListener);
        }
    }

    protected void initView() {
        // The keys must match those written by start; a missing course makes the title call below
        // throw NullPointerException.
        course = (CourseModel) getIntent().getSerializableExtra("course");
        userCourse = (UserCourseModel) getIntent().getSerializableExtra("usercourse");

        CommonHeadView headView = findViewById(CourseResources.Id.head);
        headView.setTitle(course.getTranslatedTitle());
        headView.setOnListener(new CommonHeadView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                activity.finish();
            }
        });

        mListView = findViewById(CourseResources.Id.unit_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUnit = (UnitModel) unitAdapter.getItem(position);
                selectedPosition = position;
                doUmsAction("click_unit", new Pair<>("unit_id", selectedUnit.getId()));
                // Rows up to the finished count are open: with 2 finished units, positions 0, 1
                // and 2 can be chosen and position 3 shows the lock toast.
                if (position > userCourse.getFinishedUnitsCount()) {
                    ToastUtil.showText(activity, getString(CourseResources.Strings.course_unit_is_lock));
                    // Click tracking is reported on both paths, so it comes before this early
                    // return as well as at the end.
                    BehaviorTracker.INSTANCE.onItemClick(parent, view, position, id);
                    return;
                }

                sendCourseEvent(false);
                BehaviorTracker.INSTANCE.onItemClick(parent, view, position, id);
            }
        });

        // The click handler reads unitAdapter, which is safe because rows can only be tapped after
        // the adapter is set here.
        unitAdapter = new UnitAdapter(activity);
        unitAdapter.setCourse(userCourse, course);
        mListView.setAdapter(unitAdapter);
    }

    private void sendCourseEvent(boolean isPurchased) {
        CourseEvent courseEvent = new CourseEvent();
        courseEvent.setUnitModel(selectedUnit);
        courseEvent.setPosition(selectedPosition);
        // The flag picks the action: true for a purchase made from this list, false for a plain
        // unit choice.
        if (isPurchased) {
            courseEvent.setAction(CourseEvent.CourseAction.purchaseFromUnitList);
        } else {
            courseEvent.setAction(CourseEvent.CourseAction.refreshFromUnitList);
        }
        eventBus.cancelTask(courseEvent);

        // The activity closes right after the event is handed over, whichever action was sent.
        activity.finish();
    }

    /**
     * The caller's activity launches this screen; both models must be Serializable to go into the
     * Bundle.
     */
    public static void start(BaseActivity activity, UserCourseModel userCourse, CourseModel course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("usercourse", userCourse);
        bundle.putSerializable("course", course);
        activity.launchActivity(UnitListActivity.class, bundle);
    }

    @Override
    public boolean callback(Task task) {
        // Only tasks with this id are handled, and the cast assumes every task under that id is a
        // CoursePurchaseEvent.
        if (task.getId().equals("CoursePurchaseEvent")) {
            CoursePurchaseEvent coursePurchaseEvent = (CoursePurchaseEvent) task;
            // getPurchaseAction must be non-null here, or equals throws; a failed purchase or one
            // from another screen is ignored.
            if (coursePurchaseEvent.getPurchaseAction().equals(CoursePurchaseEvent.MyPurchaseAction.purchaseInUnitList)
                    && coursePurchaseEvent.isSuccess()) {
                sendCourseEvent(true);
            }
        }
        return false;
    }
}
