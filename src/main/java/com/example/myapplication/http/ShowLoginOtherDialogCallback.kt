/*
 * Callback for the logged-in-elsewhere dialog: confirming calls
 * AdRewardShower.finishAllActivities; cancelling does nothing.
 */
package com.example.myapplication.http

import util.ConfirmCallback

import manager.AdRewardShower

class ShowLoginOtherDialogCallback:ConfirmCallback {
    override fun sure() {
        AdRewardShower.getInstance().finishAllActivities()
    }

    override fun cancle() {

    }
}
