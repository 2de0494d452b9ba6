/*
 * Builds a full-screen dialog that announces an unlocked level test, with the level read from the
 * arguments that newInstance stores under "arg_level". The bound click listener dismisses it and
 * logs the click. Every dismissal, including one from a touch outside, passes through onDismiss,
 * which forwards it to an optional listener supplied through the chainable setter.
 */
package com.liulishuo.lingodarwin.roadmap.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.center.base.BaseDialogFragment;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapLevelBinding;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import kotlin.Pair;

/**
 * 分级测试解锁弹窗
 */
public class LevelTestUnlockDialogFragment extends BaseDialogFragment {

    private RoadmapLevelBinding binding;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static LevelTestUnlockDialogFragment newInstance(int level){
        Bundle bundle = new Bundle();
        bundle.putInt("arg_level", level);
        LevelTestUnlockDialogFragment fragment = new LevelTestUnlockDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getInt returns 0 when the key is absent, so an instance made without newInstance shows
        // level 0.
        int level = arguments.getInt("arg_level");
        // No parent is passed because the root is attached later through dialog.setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_level_test_unlock, null, false);
        binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
        binding.setLevel(level);
        Dialog dialog = new Dialog(getContext(), R.style.Engzo_Dialog_Full_NoBG);
        dialog.setContentView(binding.getRoot());
        // A touch outside cancels the dialog, and that too ends in onDismiss, so the external
        // listener is notified.
        dialog.setCanceledOnTouchOutside(true);
        initUmsContext(
                "lt", "leveltest_unlock", new Pair<>("level", String.valueOf(level))
        );
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; without one, dismissal only runs the base class handling.
        if (mOnDismissListener != null){
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Returns this so the setter can be chained straight after newInstance.
     */
    public LevelTestUnlockDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        mOnDismissListener = onDismissListener;
        return this;
    }
}
