/*
 * Base activity that acts as an IView. onCreate injects ARouter fields, sets the layout given by
 * getContentViewId and looks up the top bar, then applies a dark status-bar font. It then calls
 * initView and initData, in that order. One lazily built tip dialog serves as the loading
 * indicator. Short messages go to a snackbar, and the showMessage overloads that take more
 * arguments open a two-button QMUI dialog. provideLifecycleSubject supplies the ActivityEvent
 * stream, and provideCache builds the activity cache the first time it is asked for.
 * getDefaultTransformer runs a stream on the IO scheduler and delivers results on the main thread.
 */
package com.jess.arms.base;

import android.os.Bundle;
import android.view.InflateException;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvonex.app.utils.InputMethodManagerUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.R;
import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.lifecycle.ActivityLifecycleable;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class BaseViewActivity extends AppCompatActivity implements IActivity, IView, ActivityLifecycleable {

    /**
     * A BehaviorSubject replays the latest lifecycle event to each new subscriber, so one that
     * subscribes late still learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    /**
     * Created on the first showLoading and reused afterwards, so there is only ever one loading
     * dialog for this activity.
     */
    private QMUITipDialog tipDialog;

    /**
     * Stays null when the layout has no view with id TopBarLayout, or when getContentViewId
     * returns 0 and no layout is set.
     */
    private QMUITopBarLayout topBarLayout;
    private Cache<String, Object> mCache;

    @NonNull
    @Override
    public final Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @NonNull
    @Override
    public Cache<String, Object> provideCache() {
        // The cache is built on first use from the app component's cache factory as an
        // ACTIVITY_CACHE and kept for the life of the activity.
        if (mCache == null) {
            mCache = ArmsUtils.obtainAppComponentFromContext(this)
                    .cacheFactory()
                    .build(CacheType.ACTIVITY_CACHE);
        }
        return mCache;
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before initView and initData, so routed fields
        // are already filled when setup code reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        try {
            int layoutResID = getContentViewId();
            //如果getContentViewId返回0,框架则不会调用setContentView()
            if (layoutResID != 0) {
                setContentView(layoutResID);
                topBarLayout = findViewById(R.id.TopBarLayout);
            }
        } catch (Exception e) {
            // A layout that fails to inflate still crashes. Any other exception is printed and
            // swallowed, and initView and initData run anyway.
            if (e instanceof InflateException) throw e;
            e.printStackTrace();
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // initView always runs before initData, and both get the same saved-state bundle.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public synchronized void showLoading() {
        // Nothing is shown while showDialog() returns false.
        if (showDialog()) {
            if (tipDialog == null) {
                tipDialog = new QMUITipDialog.Builder(getBaseViewActivity())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在加载")
                        .create();
            }
            // Checking isShowing keeps repeated calls from showing the same dialog twice.
            if (!tipDialog.isShowing())
                tipDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing before the first showLoading, because the dialog does not exist yet.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        ArmsUtils.snackbarText(message);
    }

    /**
     * Uses fixed title and button texts. The left button only closes the dialog, and the right one
     * runs rightListener.
     */
    public void showMessage(@NonNull String message, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    public void showMessage(String title, String message, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    /**
     * Same as the overload above, but the caller chooses the right button's label.
     */
    public void showMessage(String title, String message, String rightButton, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, rightButton, QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    /**
     * Builds the dialog from getBaseViewActivity instead of this, though both give the same
     * activity here.
     */
    public void showMessage(String title, String message, String leftButton, String rightButton, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(getBaseViewActivity())
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(getBaseViewActivity()))
                .addAction(leftButton, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, rightButton, QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    /**
     * Both listeners come from the caller, so nothing closes the dialog on its own when either
     * button is tapped.
     */
    public void showMessage(String title, String message, String leftButton, String rightButton, QMUIDialogAction.ActionListener leftListener,QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(getBaseViewActivity())
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(getBaseViewActivity()))
                .addAction(leftButton,leftListener)
                .addAction(0, rightButton, QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    @Override
    public FragmentActivity getBaseViewActivity() {
        return this;
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which releases the input method manager's reference to this
        // activity.
        InputMethodManagerUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * 这个Transformer可以将回调切换到主线程 同时切换到IO线程 适用于大多数情况下的Observable
     */
    protected <T> ObservableTransformer<T, T> getDefaultTransformer() {
        // Upstream work runs on the IO scheduler and each emission is delivered on the Android
        // main thread, so subscribers can touch views directly.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void setQMUITopBarLayout(QMUITopBarLayout topBarLayout) {
        this.topBarLayout = topBarLayout;
    }

    /**
     * @return 当前页面的 QMUITopBarLayout
     */
    @Override
    public QMUITopBarLayout getQMUITopBarLayout() {
        return topBarLayout;
    }

    /**
     * Returns true by default; a subclass overrides it to change the answer.
     */
    @Override
    public boolean useFragment() {
        return true;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Returns true by default, like useFragment.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
