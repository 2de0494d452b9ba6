package com.liulishuo.lingodarwin.word;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.ActionSubscriber;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.word.db.WordBookRepository;
import com.liulishuo.lingodarwin.word.db.DirtyWordbookRepository;
import com.liulishuo.lingodarwin.word.filter.WordbookSync;
import com.liulishuo.plugin.ServiceLocator;

import rx.Completable;
import rx.functions.Action0;

/**
 * Word module's Bootstrap
 * <p>
 * Now simply perform the data sync for wordbook data.
 * <p>
 */
class WordBootstrap {

    /**
     * Syncs the word lists when the user is logged in and they were fetched before.
     */
    static void init() {
        // If the locator returns no login service, the sync is skipped.
        LoginAndRegisterApi loginRegisterApi = ServiceLocator.get(LoginAndRegisterApi.class);
        // Sync runs only for a logged-in user whose word lists were fetched before. The first
        // fetch happens elsewhere.
        if (loginRegisterApi != null && loginRegisterApi.isLoggedIn() && WordPrefs.isWordListFetched()) {
            WordbookSync.pullAll(0L);
        }
    }

    static void clearWordData() {
        // Both repositories are cleared on the database scheduler. This method returns before the
        // deletion finishes, and the subscriber absorbs the result.
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                WordBookRepository.deleteAll();
                DirtyWordbookRepository.deleteAll();
            }
        }).subscribeOn(Schedulers2.getDbScheduler())
                .subscribe(new ActionSubscriber());
    }

}
