/*
 * Row type for a multi-item adapter that adds a disabled flag with a getter and a setter.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface AdapterItem extends MultiItemEntity {

    public boolean getDisabled();

    public void setDisabled(boolean disable);
}
