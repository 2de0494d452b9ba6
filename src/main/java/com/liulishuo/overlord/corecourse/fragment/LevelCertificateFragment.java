/*
 * Builds the view for a level that has no certificate. The inflated layout shows the level number
 * in two formatted strings and a sample certificate image chosen by level. The level comes in
 * through create and is kept in a field, so onCreateView reads it directly with no arguments
 * bundle.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelCertificateFragment extends HandlerFragment {

    /**
     * Read by both format strings and by the image lookup. It is set only by create, so a fragment
     * built any other way keeps 0, which the lookup sends to its default case.
     */
    private int mLevel;

    public static LevelCertificateFragment create(int level) {
        LevelCertificateFragment fragment = new LevelCertificateFragment();
        fragment.mLevel = level;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_certificate, container, false);
        TextView levelTv = view.findViewById(R.id.level_tv);
        levelTv.setText(getString(R.string.level_test_result_certificate_cc_level_x, mLevel));
        TextView certificateDescTv = view.findViewById(R.id.certificate_desc_tv);
        certificateDescTv.setText(getString(R.string.level_test_result_certificate_no_certificate_desc, mLevel));
        ImageView sampleImage = view.findViewById(R.id.sample_image);
        sampleImage.setImageResource(getCertificateBackground(mLevel));
        // When ThanosSwitch reports this fragment, the inflated view goes through
        // notifyViewCreated and that call's return value becomes the fragment's view. Otherwise
        // the inflated view is returned unchanged.
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(
                this,
                ThanosConfig.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                view
        ) : view;
    }

    @DrawableRes
    private int getCertificateBackground(int level) {
        // Levels 1 to 6 each map to their own drawable. Any other value, such as 0, 7 or a
        // negative level, falls back to the level 6 drawable.
        switch (level) {
            case 1:
                return R.drawable.bg_certificate1;
            case 2:
                return R.drawable.bg_certificate2;
            case 3:
                return R.drawable.bg_certificate3;
            case 4:
                return R.drawable.bg_certificate4;
            case 5:
                return R.drawable.bg_certificate5;
            case 6:
                return R.drawable.bg_certificate6;
            default:
                return R.drawable.bg_certificate6;
        }
    }
}
