/*
 * Feeds a performance screen its scroll view, skill list and eight fixed skill-level bands,
 * reading the first two from the hosting PerformanceMoreActivity. Those two return null when there
 * is no such activity or it has no productivity model. The bands are built once from fixed score
 * bounds and localized titles, then reused.
 */
package com.liulishuo.overlord.corecourse.performance;

import android.widget.ScrollView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.PerformanceBaseFragment;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;

import java.util.ArrayList;
import java.util.List;

public class PerformanceSkillLevelsFragment extends PerformanceBaseFragment {

    List<ProductivityModel.LevelsBean> skillLevels;

    @Override
    public ScrollView getScrollView() {
        if (getPerformanceActivity() == null) {
            return null;
        }
        return getPerformanceActivity().getScrollView();
    }

    @Override
    public List<ProductivityModel.SkillsBean> getSkills() {
        if (getPerformanceActivity() == null || getPerformanceActivity()
                .getProductivityModel() == null) {
            return null;
        }
        return getPerformanceActivity().getProductivityModel().getSkills();
    }

    @Override
    public List<ProductivityModel.LevelsBean> getSkillLevels() {
        // The list is rebuilt only when it is missing or does not hold exactly eight entries, so
        // later calls return the same list object.
        if (skillLevels == null || skillLevels.size() != 8) {
            skillLevels = new ArrayList<>(8);
            // score range of each of the eight skill levels
            int[] skillMins = new int[]{0, 368, 552, 675, 767, 841, 902, 954};
            // Each max equals the next min, so the bands cover 0 to 1000 with no gaps; band two,
            // for example, spans 368 to 552. The title array must hold at least eight strings,
            // because index i is read for each i from 0 to 7.
            int[] skillMax = new int[]{368, 552, 675, 767, 841, 902, 954, 1000};
            String[] skillTitle = getActivity().getResources().getStringArray(CourseResources.array.skill_level_title);
            for (int i = 0; i < skillMins.length; i++) {
                ProductivityModel.LevelsBean levelsBean = new ProductivityModel.LevelsBean();
                levelsBean.setMin(skillMins[i]);
                levelsBean.setMax(skillMax[i]);
                levelsBean.setDesc(skillTitle[i]);
                skillLevels.add(levelsBean);
            }
        }
        return skillLevels;
    }

    private PerformanceMoreActivity getPerformanceActivity() {
        return (PerformanceMoreActivity) getActivity();
    }

}
