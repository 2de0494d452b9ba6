/*
 * Binds a ProfileBanner, a remaining-time value, a title and a ProfileViewModel onto the banner
 * views. Each setter stores its value, ORs a bit into mDirtyFlags under the object lock and
 * requests a rebind. executeBindings later takes and clears those bits in one step, and refreshes
 * only the views whose inputs changed. The banner decides which of three views is shown (static
 * image, gif, countdown). The three click listeners lead back to onPositionClicked, which reads
 * the view model only when a click happens.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.ui.widget.RoundImageView;

import pl.droidsonroids.gif.GifImageView;

public class ProfileBannerBindingImpl extends ProfileBannerBinding implements ClickBinder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the arrow view's id to slot 6 of the seven-slot bindings array that mapBindings
        // fills; the constructor hands that slot to the base class as bannerIcon.
        sViewsWithIds.put(ProfileResources.id.ivArrow, 6);
    }
    // 0x1 banner, 0x2 remainTime, 0x4 title, 0x8 viewModel, 0x10 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final RoundImageView bannerImage;
    @NonNull
    private final GifImageView gifImage;
    @NonNull
    private final ConstraintLayout countDownLayout;
    @Nullable
    private final android.view.View.OnClickListener gifClickListener;
    @Nullable
    private final android.view.View.OnClickListener countDownClickListener;
    @Nullable
    private final android.view.View.OnClickListener staticImageClickListener;

    public ProfileBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProfileBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.liulishuo.lingodarwin.profile.widget.CountDownView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Checks up front that a binding component was supplied, because executeBindings calls
        // mBindingComponent for both the static image URL and the gif URL.
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        // mapBindings has already located these views, so their tags are reset to null before the
        // root is tagged with this binding.
        this.countDownView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bannerImage = (com.liulishuo.ui.widget.RoundImageView) bindings[1];
        this.bannerImage.setTag(null);
        this.gifImage = (pl.droidsonroids.gif.GifImageView) bindings[2];
        this.gifImage.setTag(null);
        this.countDownLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.countDownLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        gifClickListener = new ClickBinder(this, 2);
        countDownClickListener = new ClickBinder(this, 3);
        staticImageClickListener = new ClickBinder(this, 1);
        // Replaces the initial all-ones mDirtyFlags with just the full-rebind bit 0x10. Every
        // group mask below includes that bit (0x11, 0x12, 0x14 and 0x10 itself), so the first pass
        // binds every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.banner == variableId) {
            setBanner((com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner) variable);
        }
        else if (BR.remainTime == variableId) {
            setRemainTime((java.lang.Long) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBanner(@Nullable com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner Banner) {
        // Stores the field before marking bit 0x1, so the rebind scheduled below reads the new
        // banner; the other three setters follow the same order with their own bits.
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }
    @Override
    public void setRemainTime(@Nullable java.lang.Long RemainTime) {
        this.mRemainTime = RemainTime;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.remainTime);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing mDirtyFlags inside the lock means a setter that runs while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner banner = mBanner;
        java.lang.Long remainTime = mRemainTime;
        java.lang.String title = mTitle;
        com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel viewModel = mViewModel;

        // Mask 0x11 means banner-derived values are recomputed only when the banner changed or a
        // full rebind is pending. A null banner leaves all three predicates false, so every banner
        // view becomes GONE and both URLs are passed as null.
        long dirtyFlagsGroup4 = dirtyFlags & 0x11L;
        java.lang.String staticImageUrl = null;
        java.lang.String gifUrl = null;
        int gifVisibility = 0;
        int countDownVisibility = 0;
        int staticImageVisibility = 0;
        if (dirtyFlagsGroup4 != 0) {
            boolean isGifBanner = false;
            boolean isCountDownBanner = false;
            boolean isStaticImageBanner = false;
            if (banner != null) {
                isGifBanner = banner.isGifBanner();
                isCountDownBanner = banner.isCountDownBanner();
                isStaticImageBanner = banner.isStaticImageBanner();
                gifUrl = banner.getGifUrl();
                staticImageUrl = banner.getStaticImageUrl();
            }
            if((dirtyFlagsGroup4) != 0) {
                if(isGifBanner) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(isCountDownBanner) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(isStaticImageBanner) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            // Each view's visibility follows only its own predicate, so the three are independent;
            // a banner reporting two types would show two views.
            gifVisibility = ((isGifBanner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            countDownVisibility = ((isCountDownBanner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            staticImageVisibility = ((isStaticImageBanner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Mask 0x12 covers a remaining-time change or a full rebind. safeUnbox turns a null Long
        // into 0, so clearing remainTime sets the countdown to 0.
        long dirtyFlagsGroup3 = dirtyFlags & 0x12L;
        long vValueLong = 0L;
        if (dirtyFlagsGroup3 != 0) {
            vValueLong = androidx.databinding.ViewDataBinding.safeUnbox(remainTime);
        }

        // Mask 0x14 covers only a title change or a full rebind. For example, setTitle alone
        // leaves 0x4, which matches this group and neither of the other two.
        long dirtyFlagGroups = dirtyFlags & 0x14L;

        if (dirtyFlagsGroup3 != 0) {
            this.countDownView.setRemainTime(vValueLong);
        }
        if ((dirtyFlagsGroup4) != 0) {
            this.bannerImage.setVisibility(staticImageVisibility);
            this.mBindingComponent.getImageViewBindingInterface().setImageUrl(this.bannerImage, staticImageUrl);
            this.gifImage.setVisibility(gifVisibility);
            this.mBindingComponent.getGifImageViewBindingInterface().setGifUrl(this.gifImage, gifUrl, 12, 0);
            this.countDownLayout.setVisibility(countDownVisibility);
        }
        // The listeners are final objects that never depend on the inputs, so they are attached
        // only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            this.bannerImage.setOnClickListener(staticImageClickListener);
            this.gifImage.setOnClickListener(gifClickListener);
            this.countDownLayout.setOnClickListener(countDownClickListener);
        }
        if (dirtyFlagGroups != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public final void onPositionClicked(int position, android.view.View view) {
        boolean viewModelNotNull = false;
        com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel viewModel = mViewModel;

        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            switch (position){
                case 1: {

                    viewModel.onClickBanner(view, false);
                    break;
                }
                case 2: {

                    viewModel.onClickBanner(view, false);
                    break;
                }
                case 3: {

                    viewModel.onClickBanner(view, true);
                    break;
                }
            }
        }
    }
}
