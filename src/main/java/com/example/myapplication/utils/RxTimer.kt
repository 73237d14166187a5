package com.example.myapplication.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.TimeUnit
import n8.c_2
import o8.d_2
import p8.b_2

/**
 * Holds one handle: starting a second timer overwrites disposable, so dispose() reaches only the
 * latest one.
 */
class RxTimer : LifecycleObserver {
    var disposable: b_2? = null
    interface TickListener {
        /**
         * 回调
         */
        fun onTick(tick: Long)
    }

    /**
     * Does nothing while no handle has been stored.
     */
    fun dispose() {
        disposable?.run {
            if (!c()) {
                a()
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
        o8.b_2.d(delayMillisecond, TimeUnit.MILLISECONDS)
            .e(c_2.e())
            .a(object : d_2<Long> {

                // Stored so that dispose() and onOwnerDestory can stop this timer.
                override fun d(d: b_2) {
                    disposable = d
                }

                override fun e(t: Long) {
                    // A null listener is accepted; ticks are then dropped.
                    if (null != mt) mt.onTick(t)
                }

                override fun onError(e: Throwable) {}
                override fun b() {}

            })
    }

    /**
     * 延时执行
     *
     * @param delayMillisecond 延时 ms
     * @param mt               计时回调
     */
    fun startTimer(delayMillisecond: Long, mt: TickListener?) {
        o8.b_2.j(delayMillisecond, TimeUnit.MILLISECONDS)
            .e(c_2.e())
            .a(object : d_2<Long> {

                override fun d(d: b_2) {
                    disposable = d
                }

                override fun e(t: Long) {
                    if (null != mt) mt.onTick(t)
                }

                override fun onError(e: Throwable) {
                    dispose()
                }

                override fun b() {
                    dispose()
                }
            })
    }

    /**
     * Ties the timer to its owner: on ON_DESTROY the current handle is disposed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onOwnerDestory(owner: LifecycleOwner) {
        dispose()
        owner.lifecycle.c(this)
    }
}
