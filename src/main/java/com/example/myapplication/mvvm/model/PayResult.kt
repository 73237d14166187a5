/*
 * Holds a payment outcome as three strings, built directly or from a map whose "resultStatus",
 * "result" and "memo" entries overwrite empty defaults.
 */
package com.example.myapplication.mvvm.model

import android.text.TextUtils

data class PayResult(var resultStatus: String, var result: String, var memo: String) {

    constructor(resultMap: Map<String, String>?) : this("", "", "") {
        // A null map keeps all three fields empty, and other keys are ignored.
        if (resultMap == null) return
        for (key in resultMap.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = resultMap[key] ?: ""
            } else if (TextUtils.equals(key, "result")) {
                result = resultMap[key] ?: ""
            } else if (TextUtils.equals(key, "memo")) {
                memo = resultMap[key] ?: ""
            }
        }
    }
}
