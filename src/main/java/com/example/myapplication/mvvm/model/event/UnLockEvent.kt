package com.example.myapplication.mvvm.model.event

/**
 * @description：解锁
 */
class UnLockEvent {
}
