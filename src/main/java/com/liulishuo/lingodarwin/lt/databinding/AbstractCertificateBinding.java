/*
 * Holds the view references and two bindable values, a creation timestamp and a LoginUser, for a
 * certificate detail layout. A concrete subclass such as LevelCertificateDetailBinding casts the
 * views it finds in the inflated hierarchy and hands them to the protected constructor. It also
 * implements both setters, each of which stores its value, marks it dirty and requests a rebind.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;

public abstract class AbstractCertificateBinding extends ViewDataBinding {
    @Bindable
    protected long createdAt;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final View categoryView;
    @NonNull
    public final TextView ceoText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView certificationDateText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final ImageView levelCertificateImage;
    @NonNull
    public final ImageView levelImage;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final ImageView signatureImage;
    @NonNull
    public final Space spaceView;
    @NonNull
    public final TextView nickText;
    @Bindable
    protected LoginUser user;

    /**
     * The parameter dateText2 is stored in certificationDateText. LevelCertificateDetailBinding
     * passes its slot 7, mapped from the date_of_certification id, here, while dateText gets slot
     * 1.
     */
    protected AbstractCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount, View backgroundView, View categoryView, TextView ceoText, TextView dateText, TextView dateText2, TextView descriptionText, Guideline leftGuideline, ImageView levelCertificateImage, ImageView levelImage, TextView loginText, Guideline rightGuideline, ImageView signatureImage, Space spaceView, TextView nickText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.categoryView = categoryView;
        this.ceoText = ceoText;
        this.dateText = dateText;
        this.certificationDateText = dateText2;
        this.descriptionText = descriptionText;
        this.leftGuideline = leftGuideline;
        this.levelCertificateImage = levelCertificateImage;
        this.levelImage = levelImage;
        this.loginText = loginText;
        this.rightGuideline = rightGuideline;
        this.signatureImage = signatureImage;
        this.spaceView = spaceView;
        this.nickText = nickText;
    }

    public abstract void setCreatedAt(long createdAt);

    /**
     * Null is accepted; the shown subclass then leaves the nick text null and formats the login as
     * 0.
     */
    public abstract void setUser(@Nullable LoginUser user);

}
