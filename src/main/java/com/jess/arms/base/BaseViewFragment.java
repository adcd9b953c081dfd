/*
 * Base fragment that acts as an IView, with a loading dialog, snackbar messages and two-button
 * QMUI dialogs. It has the same showMessage overloads as the activity base class except the one
 * that takes both listeners. Dialogs use getBaseViewActivity, which returns the activity saved in
 * onResume and falls back to getActivity() before the first resume and after onDestroy clears it.
 * provideLifecycleSubject supplies FragmentEvent updates, and getDefaultTransformer runs work on
 * the IO scheduler and delivers on the main thread.
 */
package com.jess.arms.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class BaseViewFragment extends BaseLazyFragment implements FragmentLifecycleable, IView {

    /**
     * Like the activity's subject, this replays the most recent FragmentEvent to each new
     * subscriber.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();
    private QMUITipDialog tipDialog;
    private QMUITopBarLayout topBarLayout;
    /**
     * Holds a value only from the first onResume until onDestroy, and null at any other time.
     */
    private FragmentActivity fragmentActivity;


    @NonNull
    @Override
    public final Subject<FragmentEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireActivity throws if the fragment is not attached, but onResume only runs while it
        // is, so this is safe to read.
        fragmentActivity = requireActivity();
    }

    /**
     * @return 当前页面的 QMUITopBarLayout
     */
    @Override
    public QMUITopBarLayout getQMUITopBarLayout() {
        return topBarLayout;
    }

    @Override
    public void setQMUITopBarLayout(QMUITopBarLayout topBarLayout) {
        this.topBarLayout = topBarLayout;
    }

    /**
     * Builds the dialog on getBaseViewActivity. Before the first onResume that is getActivity(),
     * so the fragment must already be attached by then.
     */
    public void showMessage(@NonNull String message, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(getBaseViewActivity())
                .setTitle("提示")
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(getBaseViewActivity()))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    public void showMessage(String title, String message, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(getBaseViewActivity())
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(getBaseViewActivity()))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    /**
     * The caller chooses the right button's label, while the left button always says cancel and
     * only closes the dialog.
     */
    public void showMessage(String title, String message, String rightButton, QMUIDialogAction.ActionListener rightListener) {
        new QMUIDialog.MessageDialogBuilder(getBaseViewActivity())
                .setTitle(title)
                .setMessage(message)
                .setSkinManager(QMUISkinManager.defaultInstance(getBaseViewActivity()))
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, rightButton, QMUIDialogAction.ACTION_PROP_NEGATIVE, rightListener).show();
    }

    /**
     * The caller chooses both labels. The left button only closes the dialog, and the right one
     * runs rightListener.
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

    @Override
    public synchronized void showLoading() {
        // One tip dialog is created lazily and reused, and it is shown only while showDialog()
        // returns true and it is not already showing.
        if (showDialog()) {
            if (tipDialog == null) {
                tipDialog = new QMUITipDialog.Builder(getBaseViewActivity())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在加载")
                        .create();
            }
            if (!tipDialog.isShowing())
                tipDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing until showLoading has created the dialog at least once.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Empty by default, so asking a fragment to close itself has no effect unless a subclass
     * overrides this.
     */
    @Override
    public void killMyself() {

    }

    /**
     * 这个Transformer可以将回调切换到主线程 同时切换到IO线程 适用于大多数情况下的Observable
     */
    protected <T> ObservableTransformer<T, T> getDefaultTransformer() {
        // Same scheduling as the activity's transformer: work runs on the IO scheduler and results
        // arrive on the main thread.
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
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public FragmentActivity getBaseViewActivity() {
        // Until the first onResume and after onDestroy, this falls back to getActivity(), which
        // returns null while the fragment is detached.
        return fragmentActivity == null ? getActivity() : fragmentActivity;
    }

    @Override
    public void onDestroy() {
        // Clearing the field before super.onDestroy stops the fragment from holding its activity
        // once it is destroyed.
        this.fragmentActivity = null;
        super.onDestroy();
    }

}
