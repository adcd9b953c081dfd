/*
 * Injects a presenter into BaseMVPActivity. injectMembers asks the Provider for a presenter on
 * each call and stores it in the activity's mPresenter field. The static injectMPresenter lets a
 * caller assign a presenter it already holds.
 */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseMVPActivity_MembersInjector<P extends IPresenter> implements MembersInjector<BaseMVPActivity<P>> {
  private final Provider<P> mPresenterProvider;

  public BaseMVPActivity_MembersInjector(Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseMVPActivity<P>> create(
      Provider<P> mPresenterProvider) {
    return new BaseMVPActivity_MembersInjector<P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMVPActivity<P> instance) {
    // The Provider decides whether each call gets a new presenter or a shared one.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <P extends IPresenter> void injectMPresenter(BaseMVPActivity<P> instance,
      P mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
