// Stand-in for the empay SDK's payment item icon model (IconInfo): nothing of it is read here.
package com.bytedance.sdk.empay.proguard.model.item

class IconInfo
