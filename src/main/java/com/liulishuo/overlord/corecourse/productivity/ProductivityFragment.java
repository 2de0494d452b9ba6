/*
 * Gives PerformanceBaseFragment its scroll view and productivity skill lists by returning the
 * references passed to create, unchanged.
 */
package com.liulishuo.overlord.corecourse.productivity;

import android.widget.ScrollView;

import com.liulishuo.overlord.corecourse.fragment.PerformanceBaseFragment;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;

import java.util.List;

public class ProductivityFragment extends PerformanceBaseFragment {

    private ScrollView scrollView;
    private List<ProductivityModel.SkillsBean> skills;
    private List<ProductivityModel.LevelsBean> skillLevels;

    /**
     * The values live only in fields, not in the arguments bundle, so an instance built through
     * the no-arg constructor returns null from each getter.
     */
    public static ProductivityFragment create(ScrollView scrollView, List<ProductivityModel.SkillsBean> skills,
                                              List<ProductivityModel.LevelsBean> skillLevels) {
        ProductivityFragment productivityFragment = new ProductivityFragment();
        productivityFragment.scrollView = scrollView;
        productivityFragment.skills = skills;
        productivityFragment.skillLevels = skillLevels;
        return productivityFragment;
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public List<ProductivityModel.SkillsBean> getSkills() {
        return skills;
    }

    @Override
    public List<ProductivityModel.LevelsBean> getSkillLevels() {
        return skillLevels;
    }

}
