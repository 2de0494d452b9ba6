/*
 * Shows level test results as certificate thumbnails in a RecyclerView. add() appends the items,
 * each row is inflated from view_certificate_thumbnails through data binding, and binding gives
 * the row its result together with the adapter-wide highest unlocked level.
 */
package com.liulishuo.lingodarwin.lt.certificate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.lt.databinding.AbstractLevelTestResultBinding;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;

/**
 * One certificate thumbnail a level (view_certificate_thumbnails), bound to the level's result and
 * the highest unlocked level.
 */
public class CertificateThumbnailAdapter extends ItemListeners<LevelTestResultModel, CertificateThumbnailAdapter.Holder> {
    /**
     * This is fixed at construction and handed to every row, so showing a different unlock level
     * needs a new adapter.
     */
    private final int maxUnlockLevel;

    public CertificateThumbnailAdapter(Context context, int maxUnlockLevel) {
        super(context);
        this.maxUnlockLevel = maxUnlockLevel;
    }

    /**
     * This only appends to the list and signals no change, so the new rows appear once the adapter
     * is notified or attached.
     */
    public void add(LevelTestResultModel model) {
        mLists.add(model);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.<AbstractLevelTestResultBinding>inflate(mLayoutInflater,
                ResourceIds.LayoutIds.view_certificate_thumbnails, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.setMaxUnlockLevel(maxUnlockLevel);
        holder.binding.setResult(getItem(position));
        // The bindings run now instead of on the next frame, so a recycled row does not briefly
        // show the previous item's values.
        holder.binding.executePendingBindings();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AbstractLevelTestResultBinding binding;

        Holder(AbstractLevelTestResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
