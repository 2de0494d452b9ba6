/*
 * Defines storage for translations, coin balances and coin-consumption records, using RxJava 2
 * Completable for writes and Single for reads. Each call is keyed by a long id and a string key.
 * FACTORY selects between two shared singleton implementations. These io.reactivex types differ
 * from the rx types used by SessionController, so the two APIs do not compose without conversion.
 */
package com.liulishuo.lingodarwin.session.cache;

import com.liulishuo.lingodarwin.session.cache.entity.CoinRecord;
import com.liulishuo.lingodarwin.session.cache.entity.Translation;
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption;
import com.liulishuo.lingodarwin.session.model.TranslationResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface TranslationCache {
    /**
     * Interface fields are implicitly static and final, so callers reach the one Factory as
     * TranslationCache.FACTORY.create(...).
     */
    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        // In-memory cache when requested, database-backed otherwise
        public final TranslationCache create(boolean inMemory) {
            // Returns existing singleton instances rather than new objects, so every caller
            // passing the same flag shares one cache and its state.
            return inMemory ? (TranslationCache) MemoryTranslationCache.INSTANCE : (TranslationCache) DbTranslationCache.INSTANCE;
        }
    }

    Completable saveCoinConsumption(TranslationCoinConsumption consumption);

    /**
     * Takes the translation response together with the id, key and count it is stored under.
     */
    Completable saveTranslation(TranslationResponse response, long id, String key, int count);

    Completable addCoin(long id, String key, int count);

    Completable consumeCoin(long id, String key, int count);

    Single<Translation> getTranslation(long id, String key, String text, boolean flag);

    Single<CoinRecord> getCoin(long id, String key);

    Single<TranslationCoinConsumption> getCoinConsumption(long id, String key, String text, String extra);
}
