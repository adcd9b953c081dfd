/*
 * Hands out Retrofit service implementations by interface; AppModule caches one per interface.
 */
package com.jess.arms.integration;

public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);
}
