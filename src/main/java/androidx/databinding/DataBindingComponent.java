package androidx.databinding;

import android.view.View;
import android.widget.ImageView;

import com.liulishuo.lingodarwin.center.binding.impl.GifImageViewBindingAdapter;
import com.liulishuo.lingodarwin.center.binding.impl.ImageBindingAdapterImpl;

import pl.droidsonroids.gif.GifImageView;

/**
 * The app's data binding component, as the data binding compiler generates it: the bindings hand
 * it to ViewDataBinding, and it has a getter for each class whose instance methods are binding
 * adapters.
 */
public interface DataBindingComponent {

    /** The binding adapter that shows the image at a url in an ImageView. */
    interface ImageViewBindingInterface {
        void loadImage(ImageView view, String url);

        /** The imageFromUrl and avatarUrl adapters of center's ImageBindingAdapter. */
        default void setImageUrl(ImageView view, String url) {
            new ImageBindingAdapterImpl().setImageUrl(view, url);
        }

        default void setAvatarUrl(ImageView view, String url) {
            new ImageBindingAdapterImpl().setAvatarUrl(view, url);
        }

        default void setImageDrawable(ImageView view, android.graphics.drawable.Drawable drawable) {
            new ImageBindingAdapterImpl().setSrcCompat(view, drawable);
        }

        default void setSrcResId(ImageView view, int resId) {
            new ImageBindingAdapterImpl().setSrcResId(view, resId);
        }
    }

    /** The binding adapter that hides a view: true makes it GONE, false VISIBLE. */
    interface ViewBindingInterface {
        default void setGone(View view, boolean gone) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }

        /** The visibleGone adapter (center's VisibilityBindingAdapter): true makes it GONE. */
        default void setVisible(View view, boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        default void setVisibleGone(View view, boolean gone) {
            new com.liulishuo.lingodarwin.center.binding.impl.VisibilityBindingAdapterImpl().setVisibleGone(view, gone);
        }
    }

    /** The binding adapter that plays the gif at a url (center's GifBindingAdapter). */
    interface GifImageViewBindingInterface {
        void setGifUrl(GifImageView view, String url, Integer radius, Integer loopTimes);
    }

    default ImageViewBindingInterface getImageViewBindingInterface() {
        return (view, url) -> com.liulishuo.lingodarwin.center.image.ImageViewExt.loadImgFromNetWork(view, url);
    }

    default ViewBindingInterface getViewBindingInterface() {
        return new ViewBindingInterface() { };
    }

    default GifImageViewBindingInterface getGifImageViewBindingInterface() {
        return new GifImageViewBindingAdapter()::loadGif;
    }
}
