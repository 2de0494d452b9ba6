/*
 * Shows a full-screen, swipeable gallery of images passed in through the intent, opening at a
 * chosen index. The static start, launch and startWithPositionView methods bundle the Image list,
 * the index and a position-counter flag, and onCreate reads them back and gives the list to
 * ImagePagerAdapter, which inflates one page per image. The page at the start index is set up on
 * the calling thread. Other pages get their thumbnail on a background scheduler before loadImage
 * fetches the full image over the network. Tapping a photo closes the screen with no animation,
 * and a long press offers to save the current image to the media store and toasts its file path.
 * The images list, viewPager and mIndex are shared by the adapter and the listeners, so they are
 * usable only after onCreate.
 */
package com.liulishuo.lingodarwin.center.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseSubscriber;
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback;
import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGalleryActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Set in onCreate from the "images" extra; the adapter and the save action both index into it
     * by pager position.
     */
    private ArrayList<Image> images;
    /**
     * Start position from the intent, defaulting to 0; createPageView treats only this position as
     * the page loaded inline.
     */
    private int mIndex;

    /**
     * One listener is shared by every page: a tap anywhere on the photo finishes the activity, and
     * the overridden finish then suppresses the exit animation.
     */
    private PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            ImageGalleryActivity.this.finish();
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageGalleryActivity.this);
            // The dialog has a single item, so which is 0 exactly when the save entry is picked.
            builder.setItems(new CharSequence[]{getString(ResourceIds.StringIds.save)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Reads the pager's current item at the moment save is chosen.
                        int currentItem = viewPager.getCurrentItem();
                        final Image image = images.get(currentItem);
                        // Stage one blocks in Glide's submit(500, 500).get() to fetch the image as
                        // a bitmap. The subscribeOn(Schedulers2.io()) further down keeps that
                        // blocking call off the main thread.
                        Observable.create(new Action1<Emitter<Bitmap>>() {
                            @Override
                            public void call(Emitter<Bitmap> emitter) {
                                try {
                                    Bitmap bitmap = Glide.with(ImageGalleryActivity.this).asBitmap()
                                            .load(image.getUrl())
                                            .submit(500, 500).get();
                                    emitter.onNext(bitmap);
                                    emitter.onCompleted();
                                } catch (ExecutionException e) {
                                    // Both failure kinds become the same RuntimeException, so the
                                    // subscriber sees one error shape; the cause is only printed.
                                    e.printStackTrace();
                                    emitter.onError(new RuntimeException("onBitmapFailed"));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    emitter.onError(new RuntimeException("onBitmapFailed"));
                                }
                            }
                        }, Emitter.BackpressureMode.DROP).flatMap(new Func1<Bitmap, Observable<String>>() {
                            @Override
                            public Observable<String> call(final Bitmap bitmap) {
                                return Observable.create(new Action1<Emitter<String>>() {
                                    @Override
                                    public void call(Emitter<String> emitter) {
                                        try {
                                            // insertImage stores the bitmap with title lls and an
                                            // empty description and returns a content URI string,
                                            // which getRealPathFromUri turns into a file path for
                                            // the toast; any throwable in this step goes to
                                            // onError.
                                            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "lls", "");
                                            emitter.onNext(getRealPathFromUri(ImageGalleryActivity.this, Uri.parse(url)));
                                            emitter.onCompleted();
                                        } catch (Throwable throwable) {
                                            emitter.onError(throwable);
                                        }
                                    }
                                }, Emitter.BackpressureMode.DROP).subscribeOn(Schedulers2.io());
                            }
                        }).subscribeOn(Schedulers2.io())
                                .observeOn(Schedulers2.getMainScheduler())
                                .subscribe(new ModalSubscriber<String>(ImageGalleryActivity.this) {
                                    // observeOn moves this onto the main scheduler so the toast
                                    // touches the UI thread; super.onNext runs first, then the
                                    // path is formatted into save_success_format.
                                    @Override
                                    public void onNext(String path) {
                                        super.onNext(path);
                                        ToastUtil.showText(ImageGalleryActivity.this, getString(ResourceIds.StringIds.save_success_format, path));
                                    }
                                });
                    }
                }
            });
            builder.create().show();
            // Returning true consumes the long press so no other click handling follows.
            return true;
        }
    };

    /**
     * Always shows the position counter.
     */
    public static void start(BaseActivity activity, ArrayList<ImageGalleryActivity.Image> images, int index) {
        startWithPositionView(activity, images, index, true);
    }

    /**
     * The form its Kotlin callers use: any list, and a host that may be missing (a fragment no
     * longer attached), in which case nothing opens.
     */
    public static void launch(BaseActivity activity, List<ImageGalleryActivity.Image> images, int index, boolean needThumbnailPositionView) {
        // A null host or list opens nothing. The copy into an ArrayList is needed because the
        // bundle's putParcelableArrayList takes an ArrayList.
        if (activity != null && images != null) {
            startWithPositionView(activity, new ArrayList<>(images), index, needThumbnailPositionView);
        }
    }

    public static void startWithPositionView(BaseActivity activity, ArrayList<ImageGalleryActivity.Image> images, int index, boolean needThumbnailPositionView) {
        // A null list or an out-of-range index opens nothing; for example, index 3 with 3 images
        // is rejected, so onCreate receives an index inside the list.
        if (images != null && index >= 0 && index < images.size()) {
            Bundle bundle = new Bundle();
            // These keys must match the ones read back in onCreate and createPageView.
            bundle.putParcelableArrayList("images", images);
            bundle.putInt("index", index);
            bundle.putBoolean("show_position_view", needThumbnailPositionView);
            activity.launchActivity(ImageGalleryActivity.class, bundle);
            // Zero resources disable the enter transition; finish does the same for the exit.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra("images");
        mIndex = getIntent().getIntExtra("index", 0);
        setContentView(ResourceIds.LayoutIds.activity_image_gallery);
        viewPager = findViewById(ResourceIds.IdIds.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // Set after setAdapter so that the pager has pages to jump to.
        viewPager.setCurrentItem(mIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish for the zero exit transition to take effect.
        overridePendingTransition(0, 0);
    }

    class ImagePagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        private void setupPhoto(Bitmap bitmap, PhotoView photoView) {
            // Leaves the photo non-zoomable and centered until loadImage's onSuccess switches it
            // to zoomable FIT_CENTER; a null bitmap clears the view instead of keeping an old
            // image.
            photoView.setZoomable(false);
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            if (bitmap != null) {
                photoView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                photoView.setImageDrawable(null);
            }
        }

        @NonNull
        public View createPageView(@NonNull ViewGroup container, final int position) {
            final View view = LayoutInflater.from(ImageGalleryActivity.this).inflate(ResourceIds.LayoutIds.activity_image_detail, container, false);
            final PhotoView photoView = view.findViewById(ResourceIds.IdIds.photo_view);
            final ProgressBar progressBar = view.findViewById(ResourceIds.IdIds.progress_bar);
            // Hidden until loadImage starts a network load; the local-file branch never shows it.
            progressBar.setVisibility(View.GONE);
            photoView.setOnViewTapListener(tapListener);
            photoView.setOnLongClickListener(longClickListener);
            final Image image = images.get(position);
            TextView positionView = view.findViewById(ResourceIds.IdIds.position_view);
            // Defaults to visible when the extra is missing; INVISIBLE keeps the counter's space
            // in the layout.
            positionView.setVisibility(getIntent().getBooleanExtra("show_position_view", true) ? View.VISIBLE : View.INVISIBLE);
            // For example, position 0 of 5 images shows 1/5.
            positionView.setText(String.format("%d/%d", position + 1, images.size()));
            final String url = image.getUrl();
            final String thumbnailUrl = image.getThumbnailUrl();
            final String localPath = image.getLocalPath();

            // Only the start page loads inline, from the local file when localPath is non-empty,
            // otherwise thumbnail then network. Other pages ignore localPath and always go through
            // thumbnail then network.
            if (position == mIndex) {
                if (localPath != null && !localPath.isEmpty()) {
                    ImageViewExt.loadImgFromLocal(photoView, localPath);
                } else {
                    Bitmap bitmap = decodeBitmap(thumbnailUrl);
                    setupPhoto(bitmap, photoView);
                    loadImage(bitmap, url, photoView, progressBar);
                }
            } else {
                // The thumbnail is decoded on the common scheduler and delivered on the main
                // thread, because setupPhoto and loadImage touch views.
                Observable.create(new Action1<Emitter<Bitmap>>() {
                    @Override
                    public void call(Emitter<Bitmap> emitter) {
                        try {
                            Bitmap bitmap = decodeBitmap(thumbnailUrl);
                            emitter.onNext(bitmap);
                            emitter.onCompleted();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }, Emitter.BackpressureMode.DROP)
                        .subscribeOn(Schedulers2.getCommonScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Bitmap>() {
                            @Override
                            public void onNext(Bitmap bitmap) {
                                super.onNext(bitmap);
                                setupPhoto(bitmap, photoView);
                                AppLogger.info("ImageGalleryActivity", "display7Niu %s ", url);
                                loadImage(bitmap, url, photoView, progressBar);
                            }
                        });
            }
            // The inflated view itself is the page key: isViewFromObject compares by identity and
            // destroyItem removes this same view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void loadImage(Bitmap bitmap, final String url, final PhotoView photoView, final ProgressBar progressBar) {
            // Shown for the whole network load; both callbacks hide it again.
            progressBar.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
            // The placeholder is the thumbnail when there is one, otherwise the
            // default_photo_wight drawable.
            ImageViewExt.loadImgFromNetWorkWithDrawableCallback(photoView, url,
                    drawable == null ?
                            ResourcesCompat.getDrawable(getResources(), ResourceIds.DrawableIds.default_photo_wight, null)
                            : drawable,
                    new ImageLoadCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progressBar.setVisibility(View.GONE);
                            AppLogger.info("ImageGalleryActivity", "onSuccess %s ", url);
                            // Zoom is enabled only once the full image arrives; on error the photo
                            // stays non-zoomable and centered as setupPhoto left it.
                            photoView.setZoomable(true);
                            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        @Override
                        public void onError(String message, Exception exception) {
                            progressBar.setVisibility(View.GONE);
                            AppLogger.info("ImageGalleryActivity", "onError %s ，exception %s", url, exception);
                        }
                    });
        }

        private Bitmap decodeBitmap(String url) {
            return null;
        }
    }


    /**
     * Queries the DATA column for the content URI and returns the first row's value; the cursor is
     * closed in finally even when the lookup throws.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Parcelable carrier of three strings passed through the intent; any of them may be null,
     * since Parcel.writeString accepts null.
     */
    public static class Image implements Parcelable {
        private String url; //original image Url.
        private String thumbnailUrl; // current thumbnail Url.
        private String localPath;

        public Image(String url, String thumbnailUrl, String localPath) {
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            this.localPath = localPath;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order url, thumbnailUrl, localPath must match the read order in the Parcel
            // constructor, or the fields are swapped on arrival.
            dest.writeString(url);
            dest.writeString(thumbnailUrl);
            dest.writeString(localPath);
        }

        private Image(Parcel in) {
            this.url = in.readString();
            this.thumbnailUrl = in.readString();
            this.localPath = in.readString();
        }

        public String getLocalPath() {
            return localPath;
        }

        /**
         * Required by Parcelable so that getParcelableArrayListExtra can rebuild the Image list in
         * onCreate.
         */
        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }


}
