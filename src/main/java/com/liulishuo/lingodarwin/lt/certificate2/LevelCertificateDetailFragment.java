/*
 * Shows one certificate. newInstance or update stores category, level and creation time, and
 * bindData pushes them into the inflated data binding. Level picks the certificate background and
 * the brief description by a 1-based index into resource arrays. Category picks the grade images
 * through CertificateResources, and the current user comes from the LoginAndRegisterApi service.
 * bindData runs from onViewCreated and again on each update, so the binding must already exist
 * when update is called.
 */
package com.liulishuo.lingodarwin.lt.certificate2;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.lt.databinding.AbstractCertificateBinding;
import com.liulishuo.lingodarwin.lt.utli.CertificateResources;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

/**
 * 当前级别的结业证书。
 */
public class LevelCertificateDetailFragment extends BaseFragment {

    /**
     * 证书类别，用于选择等级图片和背景。
     */
    private int category;
    private int level;
    private AbstractCertificateBinding binding;
    private long createdAt;

    public LevelCertificateDetailFragment() {
    }

    /**
     * Fields are set directly on the new instance rather than through arguments. An instance made
     * by the empty constructor starts with all three at zero, and level zero yields no background
     * and no description.
     */
    public static LevelCertificateDetailFragment newInstance(int category, int level, long
            createdAt) {
        LevelCertificateDetailFragment fragment = new LevelCertificateDetailFragment();
        fragment.category = category;
        fragment.level = level;
        fragment.createdAt = createdAt;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, ResourceIds.LayoutIds.fragment_level_certificate_detail,
                container, false);
        final View view = binding.getRoot();
        // When ThanosSwitch reports this fragment, the root view is passed to
        // ThanosFragmentDispatcher.notifyViewCreated with the current microsecond time, and the
        // view it returns is used instead of the plain root.
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this,
                ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang,
                view) : view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private String getBriefDescription(int cefrLevel) {
        String[] strs = getResources().getStringArray(ResourceIds.ArrayIds.level_brief_descriptions);
        // Level is 1-based, so level 1 maps to index 0. A level that is zero, negative or past the
        // array end gives null, which leaves the description text empty.
        if (cefrLevel > 0 && cefrLevel <= strs.length) {
            return strs[cefrLevel - 1];
        }
        return null;
    }

    private Drawable getCertificateBackground(int cefrLevel) {
        TypedArray backgrounds = getResources().obtainTypedArray(ResourceIds.ArrayIds
                .level_certificate_backgrounds);
        // The array is recycled on both paths, only after the drawable has been read. An
        // out-of-range level such as 0 returns null, which clears the image.
        if (cefrLevel > 0 && cefrLevel <= backgrounds.length()) {
            Drawable background = backgrounds.getDrawable(cefrLevel - 1);
            backgrounds.recycle();
            return background;
        }
        backgrounds.recycle();
        return null;
    }

    private void bindData() {
        binding.levelCertificateImage.setImageDrawable(getCertificateBackground(level));
        binding.levelImage.setImageResource(CertificateResources.getGradeBigRes(category));
        binding.descriptionText.setText(getBriefDescription(level));
        binding.backgroundView.setBackgroundResource(CertificateResources.getGradeRes(category));
        LoginAndRegisterApi loginRegisterApi = ServiceLocator.getService(LoginAndRegisterApi.class);
        LoginUser user = loginRegisterApi.getUser();
        binding.setUser(user);
        binding.setCreatedAt(createdAt);
    }

    public void update(int category, int level, long createdAt) {
        this.category = category;
        this.level = level;
        this.createdAt = createdAt;
        bindData();
    }
}
