/*
 * Wires service interfaces to implementation classes that are looked up only by fully qualified
 * name at runtime, so this file refers to those classes only as strings. init builds a map from
 * each interface to the class returned by loadPluginClass, picking one of two pay implementations
 * from ModuleFlags, and passes the whole map to ServiceLocator.registerClasses. registerPlugins
 * then calls ServiceLocator.register with a Context once for each of the same 36 interface keys. A
 * class that fails to load ends up as a null value in the map rather than stopping init.
 */
package com.liulishuo.lingodarwin.app;

import android.content.Context;

import com.liulishuo.cc.word.api.WordApi;
import com.liulishuo.lingodarwin.hostbridge.HostBridge;
import com.liulishuo.lingodarwin.api.AppApi;
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi;
import com.liulishuo.lingodarwin.center.ModuleFlags;
import com.liulishuo.lingodarwin.center.pay.PayApi;
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator;
import com.liulishuo.lingodarwin.collection.navigation.CollectionActivityLauncher;
import com.liulishuo.lingodarwin.conversation.navigation.ConversationNavigator;
import com.liulishuo.lingodarwin.corona2.CoronaApi;
import com.liulishuo.lingodarwin.customtocustom.CustomToCustomApi;
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator;
import com.liulishuo.lingodarwin.notification.api.NotificationApi;
import com.liulishuo.lingodarwin.order.api.OrderApi;
import com.liulishuo.lingodarwin.popup.api.PopupApi;
import com.liulishuo.lingodarwin.pt.api.PtNavigator;
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi;
import com.liulishuo.lingodarwin.session.api.SessionController;
import com.liulishuo.lingodarwin.share.api.ShareApi;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overload.huawei.api.HuaweiApi;
import com.liulishuo.overload.huawei.api.HuaweiPayApi;
import com.liulishuo.overlord.tracking.Tracker;
import com.liulishuo.overlord.child.api.ChildApi;
import com.liulishuo.overlord.corecourse.api.CCCourseHost;
import com.liulishuo.overlord.course.api.CourseApi;
import com.liulishuo.overlord.explore.api.ExploreApi;
import com.liulishuo.overlord.home.api.HomeApi;
import com.liulishuo.overlord.learning.api.LearningApi;
import com.liulishuo.overlord.live.api.LiveApi;
import com.liulishuo.overlord.lifecycle.LifecycleBinder;
import com.liulishuo.overlord.videocourse.api.VideoCourseLauncher;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.vocabulary.api.PronounceService;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private with only static members, so callers in this package use it without creating an
 * instance.
 */
class PluginRegistry {
    /**
     * Each put pairs an interface with a class named by a string; a misspelled or absent name is
     * not caught at compile time and only shows up as a printed stack trace and a null value.
     */
    public static void init() {
        // Raw Class keys and values let one map hold every interface/implementation pair; HashMap
        // keeps no insertion order and accepts the null values loadPluginClass can return.
        Map<Class, Class> map = new HashMap<>();
        map.put(
                LoginAndRegisterApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin"));

        map.put(
                NccNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.profile.ProfilePlugin")
        );

        map.put(
                WebNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.web.WebPlugin"));
        map.put(
                RoadMapApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.roadmap.RoadMapPlugin"));
        map.put(
                SessionController.class,
                loadPluginClass("com.liulishuo.lingodarwin.session.SessionPlugin"));
        map.put(
                PtNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.pt.PTPlugin"));
        map.put(
                CertificateNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.lt.LTPlugin"));
        map.put(
                HostBridge.class,
                loadPluginClass("com.liulishuo.lingodarwin.admin.AdminPlugin"));
        map.put(
                WordApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.word.WordPlugin")
        );
        map.put(
                CheckinNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.checkin.CheckinPlugin"));
        map.put(
                AppApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.review.ReviewPlugin"));

        map.put(
                OrderApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.order.OrderPlugin"));

        // The Huawei pay plugin is chosen only when both flags are true; for example
        // huaweiPayEnabled true with huaweiChannelEnabled false takes this branch and maps PayApi
        // to the regular pay plugin. Either way PayApi gets exactly one entry.
        if (!ModuleFlags.huaweiPayEnabled || !ModuleFlags.huaweiChannelEnabled) {
            map.put(
                    PayApi.class,
                    loadPluginClass("com.liulishuo.lingodarwin.pay.PayModulePlugin")
            );
        } else {
            map.put(
                    PayApi.class,
                    loadPluginClass("com.liulishuo.lingodarwin.huawei_pay.PayHuaweiModulePlugin")
            );
        }
        map.put(
                ShareApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.share.SharePlugin")
        );
        map.put(
                CollectionActivityLauncher.class,
                loadPluginClass("com.liulishuo.lingodarwin.collection.CollectionPlugin")
        );
        map.put(
                ConversationNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.conversation.ConversationPlugin")
        );
        map.put(
                DubbingCourseNavigator.class,
                loadPluginClass("com.liulishuo.lingodarwin.dubbingcourse.DubbingCoursePlugin")
        );
        map.put(
                HomeApi.class,
                loadPluginClass("com.liulishuo.overlord.home.HomePlugin")
        );
        map.put(
                LifecycleBinder.class,
                loadPluginClass("com.liulishuo.overlord.lord.LordPlugin")
        );
        map.put(
                ExploreApi.class,
                loadPluginClass("com.liulishuo.overlord.explore.ExplorePlugin")
        );
        map.put(
                LearningApi.class,
                loadPluginClass("com.liulishuo.overlord.learning.LearningPlugin")
        );
        map.put(
                CourseApi.class,
                loadPluginClass("com.liulishuo.overlord.course.CoursePlugin")
        );
        map.put(
                CustomToCustomApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.customtocustom.CustomToCustomPlugin")
        );
        // A second CheckinNavigator type from another package, written in full because the simple
        // name is already taken by the import; it is a separate key from the one put earlier.
        map.put(
                com.liulishuo.overlord.checkin.api.CheckinNavigator.class,
                loadPluginClass("com.liulishuo.overlord.checkin.OLCheckinPlugin"));
        map.put(
                PronounceService.class,
                loadPluginClass("com.liulishuo.overlord.vocabulary.VocabularyPlugin")
        );
        map.put(
                Tracker.class,
                loadPluginClass("com.liulishuo.engzo.bell.BellPlugin")
        );
        map.put(
                NotificationApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.notification.NotificationPlugin")
        );
        map.put(
                PopupApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.popup.PopupPlugin")
        );
        map.put(
                ChildApi.class,
                loadPluginClass("com.liulishuo.overlord.child.ChildPlugin")
        );
        map.put(
                HuaweiApi.class,
                loadPluginClass("com.liulishuo.overload.huawei.HuaWeiPlugin")
        );
        map.put(
                CCCourseHost.class,
                loadPluginClass("com.liulishuo.overlord.corecourse.CoreCoursePlugin")
        );
        map.put(
                CoronaApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.corona.CoronaPlugin")
        );
        map.put(
                B2BLiveApi.class,
                loadPluginClass("com.liulishuo.lingodarwin.b2blive.B2BLivePlugin")
        );
        map.put(
                LiveApi.class,
                loadPluginClass("com.liulishuo.overlord.live.LivePlugin")
        );
        // HuaweiPayApi is mapped whatever the ModuleFlags values that decide the PayApi
        // implementation.
        map.put(
                HuaweiPayApi.class,
                loadPluginClass("com.huawei.android.hms.agent.HuaWeiPayPlugin")
        );
        map.put(
                VideoCourseLauncher.class,
                loadPluginClass("com.liulishuo.overlord.videocourse.VideoCoursePlugin")
        );
        // Hands over the complete map in one call, after every entry, including any null values,
        // has been added.
        ServiceLocator.registerClasses(map);
    }

    /**
     * Registers each interface with the given Context; every key put in init appears here exactly
     * once, so adding a plugin means editing both methods. The order differs from init's, for
     * instance CCCourseHost comes first here.
     */
    static void registerPlugins(Context context) {
        ServiceLocator.register(context, CCCourseHost.class);
        ServiceLocator.register(context, LoginAndRegisterApi.class);
        ServiceLocator.register(context, NccNavigator.class);
        ServiceLocator.register(context, WebNavigator.class);
        ServiceLocator.register(context, RoadMapApi.class);
        ServiceLocator.register(context, SessionController.class);
        ServiceLocator.register(context, PtNavigator.class);
        ServiceLocator.register(context, CertificateNavigator.class);
        ServiceLocator.register(context, HostBridge.class);
        ServiceLocator.register(context, WordApi.class);
        ServiceLocator.register(context, CheckinNavigator.class);
        ServiceLocator.register(context, AppApi.class);
        ServiceLocator.register(context, OrderApi.class);
        // PayApi is registered the same way whichever of the two implementations init selected.
        ServiceLocator.register(context, PayApi.class);
        ServiceLocator.register(context, ShareApi.class);
        ServiceLocator.register(context, CollectionActivityLauncher.class);
        ServiceLocator.register(context, ConversationNavigator.class);
        ServiceLocator.register(context, DubbingCourseNavigator.class);
        ServiceLocator.register(context, HomeApi.class);
        ServiceLocator.register(context, LifecycleBinder.class);
        ServiceLocator.register(context, ExploreApi.class);
        ServiceLocator.register(context, LearningApi.class);
        ServiceLocator.register(context, CourseApi.class);
        ServiceLocator.register(context, CustomToCustomApi.class);
        // Fully qualified for the same reason as in init, so both CheckinNavigator types get
        // registered.
        ServiceLocator.register(context, com.liulishuo.overlord.checkin.api.CheckinNavigator.class);
        ServiceLocator.register(context, PronounceService.class);
        ServiceLocator.register(context, Tracker.class);
        ServiceLocator.register(context, NotificationApi.class);
        ServiceLocator.register(context, PopupApi.class);
        ServiceLocator.register(context, HuaweiApi.class);
        ServiceLocator.register(context, HuaweiPayApi.class);
        ServiceLocator.register(context, ChildApi.class);
        ServiceLocator.register(context, CoronaApi.class);
        ServiceLocator.register(context, B2BLiveApi.class);
        ServiceLocator.register(context, LiveApi.class);
        ServiceLocator.register(context, VideoCourseLauncher.class);
    }

    // Returns null when the class cannot be loaded.
    static Class loadPluginClass(String className) {
        try {
            // The one-argument Class.forName loads and initializes the class with the caller's
            // class loader, so each plugin's static initializers run here, during init.
            return Class.forName(className);
        } catch (Exception e) {
            // Only Exception subclasses such as ClassNotFoundException are caught; an Error raised
            // while initializing the class, like ExceptionInInitializerError, propagates out of
            // init.
            e.printStackTrace();
        }
        return null;
    }
}
