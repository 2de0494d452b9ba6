/*
 * Checks the image request builder that PicassoHelper creates. It covers failure with no
 * ImageView, requests for a blank URL and for a null context, and which placeholder ends up on the
 * view. The default and fallback placeholder resources are static fields of QiniuRequestBuilder
 * that each test sets and resetPlaceholders clears.
 */
package com.liulishuo.qiniuimageloader.picasso;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.security.InvalidParameterException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiniuRequestBuilderTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void resetPlaceholders() {
        // The placeholder fields are static, so a value set by one test would otherwise change the
        // next test's result.
        QiniuRequestBuilder.defaultPlaceholderRes = 0;
        QiniuRequestBuilder.fallbackPlaceholderRes = 0;
    }

    @Test
    public void loadWithoutImageViewFailsFast() {
        // A null ImageView ends in InvalidParameterException rather than a NullPointerException or
        // a silent no-op.
        assertThrows(InvalidParameterException.class,
                () -> PicassoHelper.createBuilder(null, "https://img.example/a.jpg").load());
    }

    @Test
    public void blankUrlStillGivesARequest() {
        // Picasso itself rejects an empty path; the helper turns blank into "no URL".
        assertNotNull(PicassoHelper.buildRequest(context, "   ", null));
        // A null context gives no request at all, even with a valid URL.
        assertNull(PicassoHelper.buildRequest(null, "https://img.example/a.jpg", null));
    }

    @Test
    public void withFallbackShowsFallbackPlaceholder() {
        QiniuRequestBuilder.defaultPlaceholderRes = android.R.drawable.ic_delete;
        QiniuRequestBuilder.fallbackPlaceholderRes = android.R.drawable.ic_input_add;
        ImageView view = new ImageView(context);

        // An empty URL leaves nothing to fetch, so the view shows a placeholder. With both
        // resources set, withFallback picks the fallback one over the default.
        PicassoHelper.createBuilder(view, "").withFallback().load();

        assertShows(view, android.R.drawable.ic_input_add);
    }

    @Test
    public void explicitPlaceholderWinsOverDefault() {
        QiniuRequestBuilder.defaultPlaceholderRes = android.R.drawable.ic_delete;
        ImageView view = new ImageView(context);

        PicassoHelper.createBuilder(view, "").placeholder(android.R.drawable.ic_input_add).load();

        // This is checked right after load, so the placeholder must be set on the view
        // synchronously.
        assertShows(view, android.R.drawable.ic_input_add);
    }

    private void assertShows(ImageView view, int res) {
        Drawable shown = view.getDrawable();
        assertNotNull(shown);
        // Drawables loaded from the same resource share a ConstantState, while each getDrawable
        // call returns a new Drawable object, so the states are compared instead of the objects.
        assertSame(context.getDrawable(res).getConstantState(), shown.getConstantState());
    }
}
