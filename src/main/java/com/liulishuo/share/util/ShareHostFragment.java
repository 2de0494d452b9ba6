/*
 * Headless fragment that ties a WechatShare or WeiboShare to a host activity, so release runs when
 * that activity's fragment is destroyed. attachWechat and attachWeibo find the FragmentActivity
 * behind a context, add a new fragment and bind the share object to it.
 */
package com.liulishuo.share.util;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.share.wechat.WechatShare;
import com.liulishuo.share.weibo.WeiboShare;

import java.lang.ref.WeakReference;

public class ShareHostFragment extends Fragment {

    /**
     * Weak references keep the fragment from holding the share objects alive; if one is collected
     * first, no release call is made.
     */
    private WeakReference<WechatShare> wechatRef;
    private WeakReference<WeiboShare> weiboRef;

    private void bindWechat(WechatShare wechat) {
        wechatRef = new WeakReference<>(wechat);
    }

    private void bindWeibo(WeiboShare weibo) {
        weiboRef = new WeakReference<>(weibo);
    }

    @Override
    public void onDestroy() {
        if (wechatRef != null) {
            WechatShare wechat = wechatRef.get();
            if (wechat != null) {
                wechat.release();
            }
        }
        if (weiboRef != null) {
            WeiboShare weibo = weiboRef.get();
            if (weibo != null) {
                weibo.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Unwraps ContextWrapper layers until a FragmentActivity appears; a null context or a base
     * that is not a wrapper ends the search with null.
     */
    public static FragmentActivity findActivity(Context context) {
        while (!(context instanceof FragmentActivity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }

        return (FragmentActivity) context;
    }

    public static void attachWechat(Context context, WechatShare wechat) {
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        ShareHostFragment fragment = new ShareHostFragment();
        // commitNow adds the fragment synchronously, and allowing state loss lets it go through
        // even after state is saved; each call adds another fragment because the tag is not
        // checked.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "WechatShare").commitNowAllowingStateLoss();
        fragment.bindWechat(wechat);
    }

    public static void attachWeibo(Context context, WeiboShare weibo) {
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        ShareHostFragment fragment = new ShareHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "WeiboShare").commitNowAllowingStateLoss();
        fragment.bindWeibo(weibo);
    }
}
