package androidx.databinding;

import android.widget.ImageView;

/**
 * The app's data binding component, as the data binding compiler generates it: the bindings hand
 * it to ViewDataBinding, and it has a getter for each class whose instance methods are binding
 * adapters.
 */
public interface DataBindingComponent {

    /** The binding adapter that shows the image at a url in an ImageView. */
    interface ImageViewBindingInterface {
        void loadImage(ImageView view, String url);
    }

    default ImageViewBindingInterface getImageViewBindingInterface() {
        return (view, url) -> com.liulishuo.lingodarwin.center.image.ImageViewExt.loadImgFromNetWork(view, url);
    }
}
