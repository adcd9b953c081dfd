package com.jess.arms.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The shared services an activity or fragment receives in its setup method; AppModule provides all
 * three.
 */
public interface AppComponent {

    IRepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    Cache.Factory cacheFactory();
}
