/*
 * Pages a list of image strings in a recycling pager, optionally as an endless loop. In infinite
 * mode getCount reports Integer.MAX_VALUE, and wrapIndex folds each pager position back onto the
 * list. getView inflates or reuses a tagged holder view, sets the aspect ratio and loads the
 * image. The -2 from getItemPosition is PagerAdapter.POSITION_NONE.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.ui.widget.RecyclingPagerAdapter;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.ui.widget.StretchRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class InfiniteBannerAdapter extends RecyclingPagerAdapter {

    private float cornerRadius;
    private float ratio;

    private Context context;
    private List<String> mList = new ArrayList<>();
    /**
     * Cached list length, used only by wrapIndex; it is refreshed in the constructor and in
     * setList.
     */
    private int size;
    private boolean infinite;

    public InfiniteBannerAdapter(Context context, List<String> list, float ratio, float cornerRadius) {
        this.context = context;
        mList.clear();
        // The items are copied into mList, so later changes to the caller's list do not reach the
        // adapter.
        mList.addAll(list);
        this.size = sizeOf(list);
        infinite = false;
        this.ratio = ratio;
        this.cornerRadius = cornerRadius;
    }

    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        size = sizeOf(list);
    }

    @Override
    public int getCount() {
        return infinite ? Integer.MAX_VALUE : sizeOf(mList);
    }

    public <V> int sizeOf(List<V> items) {
        return items == null ? 0 : items.size();
    }

    /**
     * Example: with 3 images in infinite mode, position 7 maps to 1. An empty list maps every
     * position to 0, which avoids a modulo by zero. In finite mode positions pass through
     * unchanged.
     */
    private int wrapIndex(int position) {
        return infinite ? size == 0 ? 0 : position % size : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        BannerViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.discovery_item_banner, null);
            holder = new BannerViewHolder(view, cornerRadius);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BannerViewHolder) convertView.getTag();
        }

        position = wrapIndex(position);
        // This check covers the empty list, where index 0 does not exist: the view is returned
        // without a new image load, and a recycled view keeps whatever it showed.
        if (mList.size() > position) {
            String image = mList.get(position);
            holder.image.setRatio(ratio);
            ImageLoader.load(holder.image, image, R.drawable.empty_drawable).defaultOptions().attach();
        }
        return view;
    }

    public InfiniteBannerAdapter setInfiniteLoop(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //这行是为了每次notify都重新生成一遍item
        return -2;
    }

    private static class BannerViewHolder {
        StretchRoundImageView image;

        BannerViewHolder(View itemView, float radius) {
            image = itemView.findViewById(R.id.image);
            image.setCornerRadius(radius);
        }
    }
}
