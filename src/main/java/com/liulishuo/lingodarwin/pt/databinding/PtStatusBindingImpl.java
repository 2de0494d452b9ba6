/*
 * Binds the placement-test status layout from four inputs. Each setter stores its value, sets a
 * dirty bit and requests a rebind; executeBindings clears the bits under the lock and updates the
 * label text, action-button text, skip-button visibility and progress-bar visibility. Bits 0x1,
 * 0x2, 0x4 and 0x8 mark canResume, isRequestingSkipPt, redoText and redo, and 0x10 is the full
 * refresh set by invalidateAll. During a pass, higher bits record derived choices, such as 0x8000
 * for canResume false and 0x4000 for redo true. Later steps test those bits to decide which
 * strings and visibilities to compute.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.pt.BR;
import com.liulishuo.lingodarwin.pt.R;

public class PtStatusBindingImpl extends PtStatusBinding {

    /**
     * There are no included layouts. The id table places the five images in slots 5 to 9 and the
     * title in slot 10 of the 11-slot bindings array, while slots 0 to 4 hold the root and the
     * bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.image2, 5);
        viewIds.put(R.id.image1, 6);
        viewIds.put(R.id.image3, 7);
        viewIds.put(R.id.image4, 8);
        viewIds.put(R.id.image5, 9);
        viewIds.put(R.id.title, 10);
    }

    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public PtStatusBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 11, includedLayouts, viewIds));
    }

    private PtStatusBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order: label 1, action button 2, skip button 3, progress bar 4. The images are
        // passed as 6, 5, 7, 8, 9 because image1 maps to slot 6 and image2 to slot 5.
        super(component, root, 0,
                (TextView) bindings[1],
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (ImageView) bindings[9],
                (Button) bindings[3],
                (Button) bindings[2],
                (ProgressBar) bindings[4],
                (TextView) bindings[10]);
        // -1 marks everything dirty during wiring; invalidateAll then narrows it to the
        // full-refresh bit.
        dirtyFlags = -1;
        label.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.skipButton.setTag(null);
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * There are no child bindings here, so invalidation and pending checks look only at this
     * object's bits.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id, and the redo input is keyed by BR.isRedo, the same id setRedo notifies.
     * Unknown ids return false, and a null boolean throws when unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.canResume == variableId) {
            setCanResume((boolean) variable);
        } else if (BR.isRequestingSkipPt == variableId) {
            setRequestingSkipPt((boolean) variable);
        } else if (BR.redoText == variableId) {
            setRedoText((java.lang.String) variable);
        } else if (BR.isRedo == variableId) {
            setRedo((boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * observers, then request a rebind.
     */
    public void setCanResume(boolean canResume) {
        this.canResume = canResume;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.canResume);
        super.requestRebind();
    }

    public void setRequestingSkipPt(boolean requestingSkipPt) {
        this.isRequestingSkipPt = requestingSkipPt;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isRequestingSkipPt);
        super.requestRebind();
    }

    public void setRedoText(@Nullable String redoText) {
        this.redoText = redoText;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.redoText);
        super.requestRebind();
    }

    public void setRedo(boolean redo) {
        this.redo = redo;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isRedo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits in one locked step, so changes made during the pass are
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean canResume = this.canResume;
        boolean isRequestingSkipPt = this.isRequestingSkipPt;
        String redoText = this.redoText;
        boolean isRedo = this.redo;

        boolean flag = false;
        int visibilityProgress = 0;
        String actionText = null;
        int visibility = 0;
        String labelText = null;
        String startText = null;
        int visibilitySkip = 0;

        // Records whether canResume is false (0x8000); that bit gates the start or restart text
        // below.
        if ((dirtyFlags & 0x19L) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (canResume) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }
        // The progress bar is VISIBLE (0) only while a skip request is in flight, otherwise GONE
        // (8).
        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x4000L) != 0) {
                if (isRequestingSkipPt) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (isRequestingSkipPt) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if (isRequestingSkipPt) {
                flag = true;
            } else {
                flag = false;
            }
            if (!flag) {
                visibilityProgress = 8;
            } else {
                visibilityProgress = 0;
            }
        }
        // Records redo as 0x40 or 0x20 and, when 0x1a is dirty, as 0x4000 (redo) or 0x2000; bit
        // 0x4000 gates the skip-button visibility step.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1cL) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x8000L) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        // Runs only when canResume is false: redo chooses the restart-testing text, otherwise the
        // start-testing text.
        if ((dirtyFlags & 0x8000L) != 0) {
            if ((dirtyFlags & 0x1cL) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x8000L) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (isRedo) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if (isRedo) {
                startText = actionButton.getResources()
                        .getString(R.string.pt_restart_testing);
            } else {
                startText = actionButton.getResources()
                        .getString(R.string.pt_start_testing);
            }
        }
        // Action text: canResume wins with continue-testing, otherwise the start or restart text
        // applies. For example, canResume=false with redo=true gives restart-testing.
        if ((dirtyFlags & 0x19L) != 0) {
            if (canResume) {
                actionText = actionButton.getResources()
                        .getString(R.string.pt_continue_testing);
            } else {
                actionText = startText;
            }
        }
        // Runs only when redo is true: while skipping is requested, the skip button is INVISIBLE
        // (4) and keeps its space, otherwise it is VISIBLE (0).
        if ((dirtyFlags & 0x4000L) != 0) {
            if ((dirtyFlags & 0x4000L) != 0) {
                if (isRequestingSkipPt) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (isRequestingSkipPt) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if (isRequestingSkipPt) {
                visibility = 4;
            } else {
                visibility = 0;
            }
        }
        // With redo the label shows the caller's redoText, which may be null; otherwise it shows
        // the please-finish prompt.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (isRedo) {
                labelText = redoText;
            } else {
                labelText = label.getResources()
                        .getString(R.string.pt_enter_please_finish_pt);
            }
        }
        // Without redo the skip button is GONE (8). For example, redo=true with
        // isRequestingSkipPt=true gives an invisible skip button and a visible progress bar.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (isRedo) {
                visibilitySkip = visibility;
            } else {
                visibilitySkip = 8;
            }
        }

        // Each view is written only when a bit its value depends on is dirty.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.label, labelText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.skipButton.setVisibility(visibilitySkip);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.progressBar.setVisibility(visibilityProgress);
        }
    }

    /**
     * No observable fields are tracked (local field count 0), so field changes never trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
