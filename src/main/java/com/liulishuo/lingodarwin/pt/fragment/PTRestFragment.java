/*
 * Rest screen shown between parts of the test. It titles itself with the part number, shows a
 * status line only for part 2, and on continue runs the Runnable passed to setContinueAction.
 * newInstance stores the part in a field, not in the arguments Bundle. onCreate uses it for the
 * UMS context, and initView uses it for the texts.
 */
package com.liulishuo.lingodarwin.pt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class PTRestFragment extends BaseFragment {
    private View stopView;
    private TextView continueButton;
    private TextView statusText;
    private TextView partText;

    /**
     * Read only when the button is clicked, so it may be set before or after the view exists.
     */
    private Runnable continueAction;
    private int part;

    public static PTRestFragment newInstance(int part) {
        PTRestFragment fragment = new PTRestFragment();
        fragment.part = part;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The part index is tagged as a decimal string; for example, part 2 gives "2".
        initUmsContext("pt", "pt_part_completed",
                new Pair<String, String>("part_index", Integer.toString(part)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pt_rest, container, false);
        stopView = root.findViewById(R.id.stop_view);
        continueButton = root.findViewById(R.id.continue_tv);
        statusText = root.findViewById(R.id.status_tv);
        partText = root.findViewById(R.id.part_tv);
        initView();

        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            return ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(
                    this,
                    ThanosConfig.INSTANCE.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang,
                    root
            );
        }

        return root;
    }

    private void initView() {
        // The part number is formatted into the title string; for example, part 3 gives the
        // resource text filled with 3.
        partText.setText(getString(R.string.pt_cc_part_result_title, part));
        if (part == 2) {
            statusText.setText(R.string.pt_cc_part_result_content_part_2);
        } else {
            // INVISIBLE, not GONE, so the status line keeps its layout space.
            statusText.setVisibility(View.INVISIBLE);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the action runs, so a second tap cannot run it again; nothing
                // here enables it again.
                continueButton.setEnabled(false);
                doUmsAction("pt_partcompleted_next");
                // With no action set, a click only disables the button, logs the action and
                // reports the click.
                if (continueAction != null) {
                    continueAction.run();
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    public void setContinueAction(Runnable continueAction) {
        this.continueAction = continueAction;
    }
}
