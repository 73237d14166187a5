/*
 * Read-only version-check record holding current and minimum version strings, download details and
 * integer flags, all fixed at construction.
 */
package com.example.myapplication.mvvm.model

data class VersonData(val curr_version:String,val download_url:String,val is_force:Int,
                      val is_update:Int,val min_version:String,val pack:String,val server_time:Int,val update_log:String)
