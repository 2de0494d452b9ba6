/*
 * Supplies banner pages for a pager. It inflates one layout per page, reuses views through a
 * ViewHolder stored in the view tag, and loads each banner's image from its URL. The list is
 * copied when the adapter is built. With setInfiniteLoop(true), the page count becomes
 * Integer.MAX_VALUE and positions wrap onto the list by modulo, so the banners cycle endlessly.
 */
package com.liulishuo.overlord.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.ui.widget.RecyclingPagerAdapter;
import com.liulishuo.overlord.explore.R;
import com.liulishuo.overlord.explore.model.BannerImageModel;
import com.liulishuo.ui.widget.StretchRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
  /**
   * Item count taken once at construction; toRealPosition divides by it, and nothing updates it
   * later.
   */
  private int size;
  private Context context;
  private List<BannerImageModel> mList;
  private boolean infiniteLoop;
  private float itemWidth;
  private float cornerRadius;

  public ImagePagerAdapter(Context context, List<BannerImageModel> list, float itemWidth,
                           float cornerRadius) {
    // Copies the caller's list, so later changes to that list do not alter the pages.
    this.mList = new ArrayList<>();
    this.context = context;
    this.mList.clear();
    this.mList.addAll(list);
    this.size = safeSize(list);
    this.infiniteLoop = false;
    this.itemWidth = itemWidth;
    this.cornerRadius = cornerRadius;
  }

  @Override
  public int getCount() {
    return this.infiniteLoop ? Integer.MAX_VALUE : this.safeSize(this.mList);
  }

  public <V> int safeSize(final List<V> list) {
    return list == null ? 0 : list.size();
  }

  private int toRealPosition(final int position) {
    int pos = position;
    if (this.infiniteLoop) {
      // Wraps a position onto the list; for example, position 7 with 3 banners gives index 1. An
      // empty list maps every position to 0, avoiding a division by zero.
      pos = (this.size == 0) ? 0 : (position % this.size);
    }
    return pos;
  }

  @Override
  public View getView(final int position, final View view, final ViewGroup container) {
    View convertView = view;
    ViewHolder holder;
    if (view == null) {
      final LayoutInflater inflater = LayoutInflater.from(this.context);
      convertView = inflater.inflate(R.layout.item_dubbing_home_banner, null);
      holder = new ViewHolder(convertView, cornerRadius);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final int viewPosition = toRealPosition(position);
    // Guards the index, so an empty list returns the view without binding instead of throwing.
    if (mList.size() > viewPosition) {
      BannerImageModel bannerImageModel = mList.get(viewPosition);
      // A null URL skips loading, so a reused view keeps the image of the page it showed before.
      if (bannerImageModel.getImageUrl() != null) {
        ImageViewExt.loadImgFromNetWork(holder.imageView, bannerImageModel.getImageUrl());
      }
    }
    return convertView;
  }

  public ImagePagerAdapter setInfiniteLoop(final boolean infiniteLoop) {
    this.infiniteLoop = infiniteLoop;
    return this;
  }

  public BannerImageModel getItem(int position) {
    try {
      // Out-of-range positions return null rather than throwing; unlike getView, the index is not
      // wrapped.
      return mList.get(position);
    } catch (Exception e) {
      return null;
    }
  }

  public int getSize() {
    return mList.size();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE makes the pager treat every page as changed and rebuild them all on
    // notifyDataSetChanged.
    return POSITION_NONE;
  }

  private static class ViewHolder {
    StretchRoundImageView imageView;

    ViewHolder(View view, float cornerRadius) {
      imageView = view.findViewById(R.id.ivImage);
      imageView.setCornerRadius(cornerRadius);
    }
  }
}
