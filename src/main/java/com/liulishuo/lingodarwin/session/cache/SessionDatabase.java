/*
 * Declares the Room database for session caching. Room generates the concrete subclass from this
 * annotated abstract class and implements each abstract accessor as a DAO bound to this database.
 * The annotation lists ten entity tables, and the class has nine DAO accessors. ActivityIntroduce
 * has a table but no accessor here.
 */
package com.liulishuo.lingodarwin.session.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.liulishuo.lingodarwin.session.cache.dao.ActivityAnswerDao;
import com.liulishuo.lingodarwin.session.cache.dao.ActivityEventDao;
import com.liulishuo.lingodarwin.session.cache.dao.CoinDao;
import com.liulishuo.lingodarwin.session.cache.dao.PerformanceDao;
import com.liulishuo.lingodarwin.session.cache.dao.RealTimeEventDao;
import com.liulishuo.lingodarwin.session.cache.dao.SessionApiCacheDao;
import com.liulishuo.lingodarwin.session.cache.dao.SessionUserCacheDao;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationCoinConsumptionDao;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationDao;
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer;
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent;
import com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce;
import com.liulishuo.lingodarwin.session.cache.entity.Coin2;
import com.liulishuo.lingodarwin.session.cache.entity.Performance;
import com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent;
import com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache;
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache;
import com.liulishuo.lingodarwin.session.cache.entity.Translation;
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption;

/**
 * Room compares this version with the one stored on the device. Any change to the entity list or
 * to an entity's schema needs a higher version and a migration, otherwise opening an existing
 * database fails. Every entity listed here gets its own table.
 */
@Database(entities = {RealTimeEvent.class, Performance.class, ActivityAnswer.class, ActivityEvent.class, SessionUserCache.class, SessionApiCache.class, ActivityIntroduce.class, Translation.class, TranslationCoinConsumption.class, Coin2.class}, version = 12)
public abstract class SessionDatabase extends RoomDatabase {
    // Like every accessor below, this is abstract: Room supplies the body, so callers obtain DAOs
    // only through a built SessionDatabase instance.
    public abstract TranslationDao translationDao();

    public abstract CoinDao coinDao();

    public abstract TranslationCoinConsumptionDao translationCoinConsumptionDao();

    public abstract RealTimeEventDao realTimeEventDao();

    public abstract PerformanceDao performanceDao();

    public abstract ActivityEventDao activityEventDao();

    public abstract ActivityAnswerDao activityAnswerDao();

    public abstract SessionUserCacheDao sessionUserCacheDao();

    public abstract SessionApiCacheDao sessionApiCacheDao();
}
