// Stand-in for the xbridge SDK's annotation (XBridgeMethod): names the bridge method a class answers.
package com.bytedance.sdk.xbridge.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeMethod(val name: String)
