/*
 * Binds the placement-test entrance layout. Each of the five setters stores a value, sets one
 * dirty bit and requests a rebind; executeBindings later reads and clears those bits under the
 * object's lock and updates only the affected views. Bits 0x1 to 0x10 mark completed-user count,
 * resumable, network error, back listener and availability. Bit 0x20 marks a full refresh and is
 * part of every mask, so invalidateAll updates everything. The included back-navigation bar is a
 * child binding that also receives this binding's invalidation, lifecycle owner and pending-work
 * checks, so the two stay in step.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.pt.BR;
import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.lingodarwin.ui.databinding.BackNavigationBinding;

public class PtEntranceBindingImpl extends PtEntranceBinding {

    /**
     * These tables tell mapBindings where each view goes in the 15-slot bindings array: slot 0 is
     * the root, slots 1 to 4 hold views with bound values, slot 5 holds the navigation bar
     * (declared below as an include of slot 0), and slots 6 to 14 hold views found by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(0,
                new String[]{"navigation_bar_transparent_back_action"},
                new int[]{5},
                new int[]{
                        com.liulishuo.lingodarwin.ui.R.layout.navigation_bar_transparent_back_action});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.min_number, 6);
        viewIds.put(R.id.test_your_level, 7);
        viewIds.put(R.id.diagnosis_label, 8);
        viewIds.put(R.id.diagnosis_icon, 9);
        viewIds.put(R.id.doctor_label, 10);
        viewIds.put(R.id.doctor_icon, 11);
        viewIds.put(R.id.custom_plan_label, 12);
        viewIds.put(R.id.custom_plan_icon, 13);
        viewIds.put(R.id.bottom_layout, 14);
    }

    /**
     * Pending-change bits; the setters, invalidateAll and executeBindings touch them only inside
     * synchronized(this).
     */
    private long dirtyFlags;

    @Nullable
    private final BackNavigationBinding navigationBar;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final Button entranceButton;
    @NonNull
    private final TextView subtitleView;

    public PtEntranceBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 15, includedLayouts, viewIds));
    }

    private PtEntranceBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots passed to the base constructor: start button 1, completed-users label 2, min
        // number 6, test-your-level 7, the icon and label pairs 8 to 13, and bottom layout 14.
        super(component, root, 0,
                (LinearLayout) bindings[14],
                (ImageView) bindings[13],
                (TextView) bindings[12],
                (ImageView) bindings[9],
                (TextView) bindings[8],
                (ImageView) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[6],
                (TextView) bindings[2],
                (Button) bindings[1],
                (TextView) bindings[7]);
        // -1 marks everything dirty while the fields are wired; invalidateAll at the end narrows
        // it to the full-refresh bit 0x20.
        dirtyFlags = -1;
        navigationBar = (BackNavigationBinding) bindings[5];
        setContainedBinding(navigationBar);
        rootLayout = (RelativeLayout) bindings[0];
        // Tags on bound views only served the lookup in mapBindings, so they are cleared once the
        // views are held.
        rootLayout.setTag(null);
        this.entranceButton = (Button) bindings[3];
        this.entranceButton.setTag(null);
        this.subtitleView = (TextView) bindings[4];
        this.subtitleView.setTag(null);
        this.completedUsersLabel.setTag(null);
        this.startButton.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks this binding and the navigation bar fully dirty, so the next pass rebinds both.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any own bit is set or the included bar still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the matching setter and returns false for unknown ids; a
     * null int or boolean value throws when unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.completedUsersCount == variableId) {
            setCompletedUsersCount((int) variable);
        } else if (BR.resumable == variableId) {
            setResumable((boolean) variable);
        } else if (BR.isNetworkError == variableId) {
            setNetworkError((boolean) variable);
        } else if (BR.onBack == variableId) {
            setOnBack((View.OnClickListener) variable);
        } else if (BR.available == variableId) {
            setAvailable((boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Each setter stores the value, sets its bit under the lock, notifies property observers and
     * then requests a rebind; bit 0x1 here affects only the completed-users text.
     */
    @Override
    public void setCompletedUsersCount(int completedUsersCount) {
        this.completedUsersCount = completedUsersCount;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.completedUsersCount);
        super.requestRebind();
    }

    @Override
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.resumable);
        super.requestRebind();
    }

    @Override
    public void setNetworkError(boolean networkError) {
        this.isNetworkError = networkError;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isNetworkError);
        super.requestRebind();
    }

    @Override
    public void setOnBack(@Nullable View.OnClickListener onBack) {
        this.onBack = onBack;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onBack);
        super.requestRebind();
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.available);
        super.requestRebind();
    }

    /**
     * Forwarded so the included navigation bar binds under the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits in one locked step, so a setter called during this pass
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int completedUsersCount = this.completedUsersCount;
        boolean resumable = this.resumable;
        boolean isNetworkError = this.isNetworkError;
        View.OnClickListener onBack = this.onBack;
        boolean available = this.available;

        int buttonVisible = 0;
        String showChances = null;
        int subtitleVisible = 0;
        int completedUsersVisible = 0;
        boolean buttonEnable = false;
        String continueTest = null;
        String completedUsersText = null;

        // Recomputed when the count changes or on a full refresh (0x21): the count fills the
        // completed-users format string.
        if ((dirtyFlags & 0x21L) != 0) {
            completedUsersText = completedUsersLabel.getResources()
                    .getString(R.string.pt_format_pt_entrance_completed_users,
                            completedUsersCount);
        }
        // A network error hides the entrance button (slot 3) and the completed-users label (GONE,
        // 8) and shows the subtitle (VISIBLE, 0); without an error the reverse holds.
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if (isNetworkError) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if (isNetworkError) {
                buttonVisible = 8;
            } else {
                buttonVisible = 0;
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (isNetworkError) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if (isNetworkError) {
                subtitleVisible = 0;
            } else {
                subtitleVisible = 8;
            }
            if (isNetworkError) {
                completedUsersVisible = 8;
            } else {
                completedUsersVisible = 0;
            }
        }
        // The enabled state follows available; bit 0x800 is set only when available is true, and
        // it gates the resumable text lookup.
        if ((dirtyFlags & 0x32L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (available) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (available) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            buttonEnable = available;
        }
        // Reached only when available is true: resumable picks the continue-testing text,
        // otherwise the start-testing text.
        if ((dirtyFlags & 0x800L) != 0) {
            if ((dirtyFlags & 0x800L) != 0) {
                if (resumable) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (resumable) {
                continueTest = startButton.getResources()
                        .getString(R.string.pt_continue_testing);
            } else {
                continueTest = startButton.getResources()
                        .getString(R.string.pt_start_testing);
            }
        }
        // When the test is unavailable, the no-remaining-chance text replaces the start text
        // whatever resumable is. For example, available=true with resumable=true gives
        // continue-testing on an enabled button, and available=false gives the no-chance text on a
        // disabled one.
        if ((dirtyFlags & 0x32L) != 0) {
            if (available) {
                showChances = continueTest;
            } else {
                showChances = startButton.getResources()
                        .getString(R.string.pt_entrance_no_remain_chance);
            }
        }
        // The title is constant, so it is set only on a full refresh.
        if ((dirtyFlags & 0x20L) != 0) {
            this.navigationBar.setTitle(getRoot().getResources()
                    .getString(R.string.pt_entrance_placement_test));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.navigationBar.setOnBackClickListener(onBack);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.entranceButton.setVisibility(buttonVisible);
            this.subtitleView.setVisibility(subtitleVisible);
            this.completedUsersLabel.setVisibility(completedUsersVisible);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.completedUsersLabel, completedUsersText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.startButton, showChances);
        }
        // Mask 0x30 leaves out resumable, which does not affect the enabled state.
        if ((dirtyFlags & 0x30L) != 0) {
            this.startButton.setEnabled(buttonEnable);
        }
        // Runs the navigation bar's pending bindings after its title and listener were set, so
        // they appear in this same pass.
        executeBindingsOn(navigationBar);
    }

    /**
     * No observable fields are tracked, so field changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
