/*
 * Holds a view for a presenter, tracks RxJava 1 subscriptions and RxJava 2 disposables, and
 * supplies a tracking host. After detach releases both groups and drops the view, getView still
 * returns something callable: a dynamic proxy whose every method answers zero, false or null. Code
 * that runs after detach therefore needs no null checks on the view. getUmsContext prefers the
 * view's component, then a host set on this presenter, then one shared default.
 */
package com.liulishuo.overlord.corecourse.migrate;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<View extends ComponentProvider> implements Detachable {

    /**
     * Shared by every presenter instance; returned when neither a view component nor this
     * presenter's own host is available.
     */
    private static final UmsActionHost DEFAULT_UMS_CONTEXT = new UmsActionHost.UmsActionDelegate();

    private View view;
    private Class<? extends ComponentProvider> viewClass;
    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;
    private UmsActionHost umsContext;

    public BasePresenter(@NonNull View view) {
        this.view = view;

        viewClass = view.getClass();
        // getInterfaces lists only the interfaces the view's own class declares, not those of its
        // superclasses. The detached proxy also takes the superclasses' interfaces, but this list
        // must not be empty.
        if (viewClass.getInterfaces().length == 0) {
            throw new IllegalArgumentException("iView must implement IView interface");
        }
    }

    /**
     * Subscriptions and disposables are released before the view is dropped; from then on getView
     * returns default-value proxies.
     */
    @Override
    public void detach() {
        unsubscribeRxSubscriptions();
        disposeAll();
        this.view = null;
    }

    public void unsubscribeRxSubscriptions() {
        // A null or already-unsubscribed group is skipped, so repeated calls do nothing; nulling
        // the field lets the group be released.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();

            subscriptions = null;
        }
    }

    public void disposeAll() {
        // Nulling after dispose matters: a disposed CompositeDisposable disposes anything added to
        // it at once, so the next addDisposable must create a fresh group.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @NonNull
    public UmsActionHost getUmsContext() {
        // Example: with a view whose getComponent returns null and no host set on this presenter,
        // the shared default is returned.
        return (view == null || (view.getComponent() == null)) ?
                (umsContext == null ? DEFAULT_UMS_CONTEXT : umsContext) : view.getComponent();
    }

    public void addDisposable(Disposable subscription) {
        // Null disposables are ignored; the group is created lazily on the first add.
        if (subscription != null) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(subscription);
        }
    }

    /**
     * While detached, a new proxy is made on every call. The cast holds only if View is one of the
     * interfaces the view class or one of its superclasses declares.
     */
    @NonNull
    public View getView() {
        //noinspection unchecked
        return view == null
                ? DefaultValueHandler.createDefaultProxy(viewClass)
                : view;
    }

    /**
     * Answers every call on a detached view with the default value of its return type.
     */
    private static final class DefaultValueHandler implements InvocationHandler {

        private DefaultValueHandler() {
        }

        /**
         * The proxy uses the view class's loader so every collected interface is visible to it.
         */
        public static <View> View createDefaultProxy(Class<? extends ComponentProvider> viewClass) {
            //noinspection unchecked
            return (View) Proxy.newProxyInstance(
                    viewClass.getClassLoader(),
                    collectInterfaces(viewClass),
                    new DefaultValueHandler());
        }

        private static Class<?>[] collectInterfaces(Class<?> type) {
            // LinkedHashSet drops interfaces repeated along the class chain, since Proxy rejects
            // duplicate interfaces, and keeps the subclass's interfaces first.
            Set<Class<?>> interfaces = new LinkedHashSet<>();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                interfaces.addAll(Arrays.asList(c.getInterfaces()));
            }
            return interfaces.toArray(new Class<?>[0]);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Proxy also routes equals, hashCode and toString here, so a detached view answers
            // false, 0 and null. Returning null for a primitive return type would make the proxy
            // throw NullPointerException, hence the explicit zero for each primitive; void and
            // object types get null.
            Class returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return false;
            } else if (returnType == int.class) {
                return 0;
            } else if (returnType == short.class) {
                return (short) 0;
            } else if (returnType == char.class) {
                return '\0';
            } else if (returnType == byte.class) {
                return (byte) 0;
            } else if (returnType == long.class) {
                return 0L;
            } else if (returnType == float.class) {
                return 0.0F;
            } else if (returnType == double.class) {
                return 0.0;
            }
            return null;
        }
    }
}
