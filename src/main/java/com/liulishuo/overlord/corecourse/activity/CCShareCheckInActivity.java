/*
 * Renders the user's study status into a share picture, saves it as a JPEG, shows it as a
 * half-size thumbnail that can be tapped to zoom, and then offers a bar of share channels. Setup
 * runs in a fixed order: loadData2 reads the intent extras and the stored course type and builds
 * the presenter, initView binds and hides views, and setupView starts loadSharePicture. Rendering
 * and saving run through an Rx chain. The thumbnail is loaded with Picasso, with a BitmapFactory
 * decode as a fallback. Either success inflates the share bar. The thumbnail's tag holds the saved
 * file path, which both the zoom view and every share call read. After a share succeeds or is
 * cancelled, a moments share continues into the presenter's lesson flow and any other channel
 * closes the screen.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.lingodarwin.center.modal.ModalObserver;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.contract.CCShareCheckInContract;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.ShareHelper;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.presenter.CCShareCheckInPresenter;
import com.liulishuo.overlord.corecourse.util.CheckInShareHolder;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.vpmodel.CCShareCheckInActivityModel;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Acts as the view side of the check-in share contract; the presenter calls back into
 * setProgressVisible.
 */
public class CCShareCheckInActivity extends BaseLMFragmentActivity implements CCShareCheckInContract.CCShareCheckInView {
    /**
     * Parent container passed to renderToBitmap together with match-parent params, so the share
     * card is laid out against this view.
     */
    private ViewGroup rootView2;

    /**
     * Stays INVISIBLE until showShareLayout runs after a thumbnail has loaded.
     */
    private View captureLayout;

    /**
     * Its tag stores the saved JPEG's file path, set in showSharePicture and read by the zoom
     * click handler and startShare.
     */
    private ImageView thumbnailView;

    /**
     * Full-size zoomable view; its image is set lazily on the first thumbnail tap.
     */
    private SubsamplingScaleImageView scaleImageView;

    /**
     * Shown when rendering, saving or both decode paths fail; tapping it retries the whole load.
     */
    private View errorView;

    /**
     * Deserialized from the intent; loadData2 rejects a missing value.
     */
    private CCStudyStatusModel studyStatusModel;
    /**
     * This field, shareBar, allSharePlatforms and the two lottery texts stay null until
     * inflateShareBar runs.
     */
    private View circleShareLayout;
    private View allSharePlatforms;
    private View shareBar;

    private CCShareCheckInContract.CCShareCheckInPresenterContract presenter;
    /**
     * Intent extra, 0 when absent; sent as "kind" with every share result event.
     */
    private int shareKind;
    private TextView shareToFriendsLotteryText;
    private TextView shareForLotteryText;
    /**
     * Read from storage, 1 when never stored; getStudyColor picks white for 3 and black for any
     * other value.
     */
    private int courseType;

    /**
     * Carries the saved file's Uri and the bitmap's pixel size out of the map step, because the
     * bitmap itself is recycled before anything is emitted.
     */
    private static class SharePictureInfo {
        Uri imageUri;
        int width;
        int height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cc_share_check_in;
    }

    @Override
    protected void loadData2(@Nullable Bundle bundle) {
        super.loadData2(bundle);
        courseType = KeyValueStorage.defaultStorage.getInt("key.cc.last.learn.course.type", 1);
        // Tags later UMS actions from this screen with the course type.
        initUmsContext("cc", "cc_daily_goal_share",
                new Pair<>("courseType", String.valueOf(courseType)));
        studyStatusModel = (CCStudyStatusModel) getIntent().getSerializableExtra("study_status_model");
        shareKind = getIntent().getIntExtra("share_kind", 0);
        // The check runs only after all extras are read; throwing here stops the activity instead
        // of rendering with no data.
        if (studyStatusModel == null) {
            throw new IllegalArgumentException("ccStudyStatusModel is null");
        }
        // Created only after the model has been validated.
        presenter = new CCShareCheckInPresenter(this, new CCShareCheckInActivityModel());
    }

    @Override
    protected void initView() {
        super.initView();
        rootView2 = findViewById(R.id.root_view);
        thumbnailView = findViewById(R.id.img_thumbnail);
        captureLayout = findViewById(R.id.rl_capture);
        scaleImageView = findViewById(R.id.img_scale_share_picture);
        errorView = findViewById(R.id.error_view);

        captureLayout.setVisibility(View.INVISIBLE);
        scaleImageView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScaleImage();
                // Only the first tap decodes the file; later taps reuse the loaded image, which
                // onDestroy recycles.
                if (!scaleImageView.isReady()) {
                    String path = (String) v.getTag();
                    scaleImageView.setImage(ImageSource.uri(path));
                    CoreCourseLogger.logInfo(CCShareCheckInActivity.class,
                            "[onClick] set path fot scale image.");
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        scaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThumbnail();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before retrying; the retry's error handlers show it again if the load
                // fails once more.
                errorView.setVisibility(View.GONE);
                loadSharePicture();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    private void shareViaMore() {
        doUmsAction("share", new Pair<>("destination", "more"));
    }

    /**
     * Replaces the single moments entry with the full platform row and swaps the lottery hint
     * texts; only the hint texts are null-checked.
     */
    private void showAllSharePlatforms() {
        if (shareToFriendsLotteryText != null) {
            shareToFriendsLotteryText.setVisibility(View.GONE);
        }
        if (shareForLotteryText != null) {
            shareForLotteryText.setVisibility(View.VISIBLE);
        }
        circleShareLayout.setVisibility(View.GONE);
        allSharePlatforms.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the zoom view as the only content; showThumbnail reverses all three visibility
     * changes.
     */
    private void showScaleImage() {
        scaleImageView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.INVISIBLE);
        shareBar.setVisibility(View.INVISIBLE);
    }

    private void showThumbnail() {
        scaleImageView.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.VISIBLE);
        shareBar.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the channel to an analytics destination; any channel not listed maps to an empty
     * string, which is still sent with the result events.
     */
    private void shareToChannel(final ShareChannel shareChannel) {
        String destination;
        switch (shareChannel) {
            case PL_CIRCLE:
                destination = "moments";
                break;
            case PL_FRIENDS:
                destination = "friends";
                break;
            case PL_WEIBO:
                destination = "weibo";
                break;
            case PL_QQ:
                destination = "qq";
                break;
            default:
                destination = "";
                break;
        }

        final String finalDestination = destination;
        // Success and cancel are handled alike: both record the share time, a moments share hands
        // off to presenter.startLessonFlow and any other channel finishes. An error is only
        // reported and tracked, so the screen stays open and another channel can be tried.
        final ShareListener listener = new com.liulishuo.share.util.ShareListener() {
            @Override
            public void onSuccess(int platform) {
                trackShareResult(finalDestination, true);
                CCShareCheckInActivity.this.recordShareTime();
                if (shareChannel == ShareChannel.PL_CIRCLE) {
                    presenter.startLessonFlow(activity);
                } else {
                    finish();
                }
            }

            @Override
            public void onCancel(int platform) {
                trackShareResult(finalDestination, false);
                recordShareTime();
                if (shareChannel == ShareChannel.PL_CIRCLE) {
                    presenter.startLessonFlow(activity);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int platform, Exception error) {
                CrashReporter2.reportCaught(error);
                CoreCourseLogger.logException(CCShareCheckInActivity.class, error,
                        "cc[share]");
                trackShareResult(finalDestination, false);
            }
        };

        // Taken before the share starts and stored under a different key from recordShareTime,
        // which writes only once the listener reports success or cancel.
        long currentTimeMillis = System.currentTimeMillis();
        // destination is "friends" only for PL_FRIENDS, so both branches pass the same channel
        // that was given.
        if ("friends".equals(destination)) {
            startShare(listener, ShareChannel.PL_FRIENDS);
        } else {
            startShare(listener, shareChannel);
        }
        KeyValueStorage.defaultStorage.putLong("key.cc_last_time_for_share_standard",
                currentTimeMillis);
    }

    private void startShare(ShareListener listener, ShareChannel shareChannel) {
        // Shares the JPEG at the path stored in the thumbnail's tag.
        ShareHelper.sharePictureWithScene(activity, (String) thumbnailView.getTag(),
                listener, shareChannel, 1);
    }

    private void recordShareTime() {
        long currentTimeMillis = System.currentTimeMillis();
        KeyValueStorage.defaultStorage.putLong("key.cc.last.time.share.checkin.time",
                currentTimeMillis);
    }

    /**
     * Opens the check-in award page through the web navigator; only setProgressVisible(true) calls
     * it.
     */
    private void reportShareCompleted() {
        ServiceLocator.get(WebNavigator.class).share(activity, UrlHelper.Links.Hybrid.CoreCourseUrls.getCheckinAwardUrl(), null);
    }

    /**
     * Sends one "share" event. For example, cancelling a QQ share sends destination "qq", the
     * stored kind and is_succeed "false".
     */
    private void trackShareResult(String destination, boolean isSuccess) {
        doUmsAction("share", new Pair<>("destination", destination),
                new Pair<>("kind", String.valueOf(shareKind)),
                new Pair<>("is_succeed", String.valueOf(isSuccess))
        );
    }

    @Override
    protected void setupView(@Nullable Bundle bundle) {
        super.setupView(bundle);
        // This is the first load; later loads come only from error-view retries.
        loadSharePicture();
    }

    /**
     * Each call renders a new bitmap and overwrites the same file name. The chain renders, times
     * out after 10 seconds on the computation scheduler, saves the file in map, then delivers to
     * the observer on the default scheduler.
     */
    private void loadSharePicture() {
        CheckInShareHolder shareHolder = new CheckInShareHolder(getStudyColor(courseType));
        RelativeLayout.LayoutParams shareLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addDisposable(
                shareHolder
                        .renderToBitmap(studyStatusModel, rootView2, shareLayoutParams)
                        .timeout(10, TimeUnit.SECONDS, SchedulerProvider.getComputationScheduler())
                        .map(new Function<Bitmap, SharePictureInfo>() {
                            // Saves the bitmap as a JPEG file and recycles it.
                            @Override
                            public SharePictureInfo apply(@NonNull Bitmap bitmap) throws Exception {
                                FileOutputStream outputStream = null;
                                CoreCourseLogger.logInfo(CCShareCheckInActivity.class,
                                        "[generateSharePicture] save bitmap");
                                if (bitmap == null) {
                                    throw new IllegalStateException("bitmap is null");
                                }
                                SharePictureInfo info = new SharePictureInfo();
                                info.width = bitmap.getWidth();
                                info.height = bitmap.getHeight();
                                // mkdirs' result is not checked; if the directory cannot be made,
                                // FileOutputStream throws FileNotFoundException, which is rethrown
                                // below and reaches onError.
                                File outputDir = new File(AppConstants.ccDir);
                                if (!outputDir.exists()) {
                                    outputDir.mkdirs();
                                }
                                // The fixed name means every render replaces the previous picture;
                                // the old file is deleted before writing.
                                File outputFile = new File(AppConstants.ccDir, "share_checkin.jpg");
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                                try {
                                    outputStream = new FileOutputStream(outputFile);
                                    // Quality 100 is the highest JPEG quality, so the shared file
                                    // keeps as much detail as this format allows.
                                    bitmap.compress(
                                            Bitmap.CompressFormat.JPEG, 100, outputStream);
                                } catch (FileNotFoundException e) {
                                    // Wrapped so the failure travels down the stream to onError,
                                    // which shows the error view.
                                    throw new IllegalStateException(e);
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Recycling sits in finally, so the bitmap is freed whether or
                                    // not the write throws; width and height were read earlier for
                                    // this reason.
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                                // The file path of this Uri becomes the thumbnail's tag in
                                // showSharePicture.
                                info.imageUri = Uri.fromFile(outputFile);
                                return info;
                            }
                        })
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new ModalObserver<Object>(this, false) {
                            @Override
                            public void onNext(Object o) {
                                handlePicture((SharePictureInfo) o);
                            }

                            public void handlePicture(SharePictureInfo info) {
                                // Base handling runs before the picture is shown.
                                super.onNext(info);
                                showSharePicture(info);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any upstream failure lands here, including a render that passes
                                // the 10-second timeout.
                                super.onError(e);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        })
        );
    }

    /**
     * Sizes the thumbnail to half the saved bitmap in each dimension; for example, 1080x1920
     * becomes 540x960. Picasso fits the image to that box with centerCrop, and onlyScaleDown never
     * enlarges it. NO_CACHE bypasses the memory cache, so a retry that rewrites the same file name
     * is decoded again rather than served stale.
     */
    private void showSharePicture(final SharePictureInfo info) {
        final int width = info.width;
        final int height = info.height;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnailView.getLayoutParams();
        layoutParams.width = width / 2;
        layoutParams.height = height / 2;
        thumbnailView.setLayoutParams(layoutParams);
        // The tag is set before loading starts, so zoom and share use the same path.
        thumbnailView.setTag(info.imageUri.getPath());
        CoreCourseLogger.logInfo(this, "load %s by picasso", info.imageUri.toString());
        Picasso
                .with(activity)
                .load(info.imageUri.toString())
                .resize(layoutParams.width, layoutParams.height)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .centerCrop()
                .onlyScaleDown()
                .into(thumbnailView, new Callback() {
                    @Override
                    public void onSuccess() {
                        showShareLayout();
                    }

                    @Override
                    public void onError() {
                        // The fallback decodes the same file at the same half-size target.
                        loadPictureWithBitmapFactory(info.imageUri.getPath(), layoutParams.width, layoutParams.height);
                    }
                });
    }

    /**
     * Decodes on the computation scheduler and delivers on the default scheduler. A null decode is
     * wrapped as an empty DataHolder, because an RxJava 2 Single cannot emit null.
     */
    private void loadPictureWithBitmapFactory(String imageUri, int width, int height) {
        CoreCourseLogger.logInfo(this, "try load %s through BitmapFactory", imageUri);
        addDisposable(
                Single.just(imageUri)
                        .map(new Function<String, DataHolder<Bitmap>>() {
                            @Override
                            public DataHolder<Bitmap> apply(@NonNull String s) throws Exception {
                                Bitmap bitmap = BitmapUtil.decodeBitmap(activity, s, width, height);
                                if (bitmap != null) {
                                    return new DataHolder<>(bitmap);
                                }
                                return new DataHolder<>();
                            }
                        }).subscribeOn(SchedulerProvider.getComputationScheduler())
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new ErrorHandlingSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                DataHolder<Bitmap> result = (DataHolder<Bitmap>) o;
                                handleBitmap(result);
                            }

                            public void handleBitmap(DataHolder<Bitmap> result) {
                                // An empty holder is treated like an error: it is logged and the
                                // error view is shown.
                                if (result.isEmpty()) {
                                    CoreCourseLogger.logMessage(CCShareCheckInActivity.this,
                                            "load bmp by BitmapFactory failed");
                                    errorView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                thumbnailView.setImageBitmap(result.getData());
                                showShareLayout();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                CoreCourseLogger.logException(CCShareCheckInActivity.this, e,
                                        "load bmp by BitmapFactory");
                                errorView.setVisibility(View.VISIBLE);
                            }
                        })
        );
    }

    /**
     * Reached from both thumbnail success paths; only the first call inflates anything.
     */
    private void showShareLayout() {
        inflateShareBar();
        captureLayout.setVisibility(View.VISIBLE);
        shareBar.setVisibility(View.VISIBLE);
    }

    private void inflateShareBar() {
        ViewStub viewStub = findViewById(R.id.view_share_bar_container);
        // Once inflated, the ViewStub is replaced in the hierarchy, so this lookup returns null
        // and later calls return here.
        if (viewStub == null) {
            return;
        }
        viewStub.setLayoutResource(R.layout.view_cc_share_check_in);
        // The inflated bar takes the ll_share_bar id, so the shareBar lookup below finds it.
        viewStub.setInflatedId(R.id.ll_share_bar);
        viewStub.inflate();
        shareToFriendsLotteryText = findViewById(R.id.tv_share_to_friends_for_lottery);
        shareForLotteryText = findViewById(R.id.tv_share_for_lottery);
        shareBar = findViewById(R.id.ll_share_bar);
        circleShareLayout = findViewById(R.id.ll_share_platform_circle);
        allSharePlatforms = findViewById(R.id.ll_all_share_platforms);
        // The single moments button, shown at first, shares the same way as the moments entry in
        // the full row.
        findViewById(R.id.view_share_only_wechat_moments)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToChannel(ShareChannel.PL_CIRCLE);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
        // Reveals the full platform row and logs a "more" share event without sharing anything.
        findViewById(R.id.img_share_platform_more)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAllSharePlatforms();
                        shareViaMore();
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
        findViewById(R.id.img_share_wechat_moments)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToChannel(ShareChannel.PL_CIRCLE);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
        findViewById(R.id.img_share_wechat_friends)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToChannel(ShareChannel.PL_FRIENDS);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
        findViewById(R.id.img_share_qq)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToChannel(ShareChannel.PL_QQ);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
        findViewById(R.id.img_share_weibo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToChannel(ShareChannel.PL_WEIBO);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
    }

    /**
     * Resolves the color for courseType 3 as white and for anything else as black, then passes the
     * color int to CheckInShareHolder.
     */
    private int getStudyColor(int courseType) {
        int colorRes;
        if (courseType == 3) {
            colorRes = R.color.lls_white;
        } else {
            colorRes = R.color.lls_black;
        }
        return ContextCompat.getColor(activity, colorRes);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            // Opens the check-in award page before closing.
            reportShareCompleted();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (scaleImageView != null && scaleImageView.isReady()) {
            CoreCourseLogger.logInfo(this, "[onDestroy] recycle scale image.");
            scaleImageView.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        if (scaleImageView != null && scaleImageView.getVisibility() == View.VISIBLE) {
            showThumbnail();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }
}
