/*
 * Wraps RxJava timers that deliver their ticks to a TickListener on the Android main thread.
 * startInterval fires repeatedly and startTimer fires once. Both store their subscription in the
 * shared disposable field, so dispose() cancels only the most recently started one. As a lifecycle
 * observer, the instance disposes that subscription and unregisters itself when its owner is
 * destroyed.
 */
package com.example.myapplication.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RxTimer : LifecycleObserver {
    var disposable: Disposable? = null
    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda as the listener.
     */
    fun interface TickListener {
        /**
         * 回调
         */
        fun onTick(tick: Long)
    }

    fun dispose() {
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * 定时轮询
     *
     * @param delayMillisecond 轮询间隔 ms
     * @param mt               计时回调
     */
    fun startInterval(delayMillisecond: Long, mt: TickListener?) {
        // interval emits 0, 1, 2 and so on, with the first value after one full delay rather than
        // at once. Errors are ignored and the stream never completes by itself, so it runs until
        // disposed.
        Observable.interval(delayMillisecond, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Long) {
                    if (null != mt) mt.onTick(t)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}

            })
    }

    /**
     * 延时执行
     *
     * @param delayMillisecond 延时 ms
     * @param mt               计时回调
     */
    fun startTimer(delayMillisecond: Long, mt: TickListener?) {
        // timer emits a single 0 after the delay and then completes, which disposes the handle.
        Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                private var handle: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    handle = d
                    disposable = d
                }

                override fun onNext(t: Long) {
                    if (null != mt) mt.onTick(t)
                }

                override fun onError(e: Throwable) {
                    handle?.dispose()
                }

                override fun onComplete() {
                    handle?.dispose()
                }
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onOwnerDestory(owner: LifecycleOwner) {
        dispose()
        // Disposing first and then removing the observer stops both the timer and any further
        // lifecycle callbacks to this instance.
        owner.lifecycle.removeObserver(this)
    }
}
