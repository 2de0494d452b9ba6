/*
 * Binds a certificate detail layout to a creation timestamp and a LoginUser. Each setter stores
 * its value, sets a dirty bit and requests a rebind. executeBindings then formats the timestamp
 * into dateText, and the user's login and nick into loginText and nickText. It updates only the
 * text views whose input changed, and the remaining views are looked up once through the id map
 * and never written by binding.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.lt.BindingIds;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;

public class LevelCertificateDetailBinding extends AbstractCertificateBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks createdAt, bit 2 user and bit 4 a full invalidation. Masks 5 and 6 both contain
     * bit 4, so invalidateAll rewrites all three text views.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(ResourceIds.id.background, 4);
        viewIdMap.put(ResourceIds.id.left_guideline, 5);
        viewIdMap.put(ResourceIds.id.right_guideline, 6);
        viewIdMap.put(ResourceIds.id.date_of_certification, 7);
        viewIdMap.put(ResourceIds.id.ceo, 8);
        viewIdMap.put(ResourceIds.id.category, 9);
        viewIdMap.put(ResourceIds.id.signature, 10);
        viewIdMap.put(ResourceIds.id.description, 11);
        viewIdMap.put(ResourceIds.id.level_certificate_image, 12);
        viewIdMap.put(ResourceIds.id.level_image, 13);
        viewIdMap.put(ResourceIds.id.space, 14);
    }

    public LevelCertificateDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View
            root) {
        // Fifteen slots cover the root, the three bound text views and the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    private LevelCertificateDetailBinding(DataBindingComponent bindingComponent, View root, Object[]
            bindings) {
        // Slot 1 becomes dateText, slot 2 loginText, slot 3 nickText and slot 7
        // certificationDateText.
        super(bindingComponent, root, 0, (View) bindings[4], (View) bindings[9], (TextView) bindings[8], (TextView) bindings[1], (TextView) bindings[7], (TextView) bindings[11], (Guideline) bindings[5], (ImageView) bindings[12], (ImageView) bindings[13], (TextView) bindings[2], (Guideline) bindings[6], (ImageView) bindings[10], (Space) bindings[14], (TextView) bindings[3]);
        this.dateText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginText.setTag(null);
        this.nickText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Unknown ids return false; createdAt arrives boxed as a Long and is unboxed for the setter.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingIds.createdAt == variableId) {
            setCreatedAt((Long) variable);
        } else if (BindingIds.user != variableId) {
            return false;
        } else {
            setUser((LoginUser) variable);
        }
        return true;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.createdAt);
        super.requestRebind();
    }

    public void setUser(@Nullable LoginUser user) {
        this.user = user;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.user);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        String formatStr;
        long createdAt;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a setter racing with binding schedules
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long createdAt2 = this.createdAt;
        LoginUser user = this.user;
        String dateStr = null;
        if ((dirtyFlags & 5) != 0) {
            // createdAt is multiplied by 1000 before formatting with the pattern yyyy.MM.dd, so a
            // value of 86400 is passed as 86,400,000.
            formatStr = DateUtils.formatTime("yyyy.MM.dd", createdAt2 * 1000);
        } else {
            formatStr = null;
        }
        long temp = dirtyFlags & 6;
        String userStr = null;
        // The local dateStr receives the nick and the local createdAt receives the login. With a
        // null user the nick stays null and the login formats as 0.
        if (temp != 0) {
            if (user != null) {
                dateStr = user.getNick();
                createdAt = user.getLogin();
            } else {
                createdAt = 0;
            }
            // The login value is inserted as a Long into the
            // level_test_result_certificate_liulihao string resource.
            userStr = this.loginText.getResources().getString(ResourceIds.string.level_test_result_certificate_liulihao, Long.valueOf(createdAt));
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.dateText, formatStr);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.loginText, userStr);
            TextViewBindingAdapter.setText(this.nickText, dateStr);
        }
    }

    /**
     * No observable fields are tracked, so this always reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
