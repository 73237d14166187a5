// Stand-in for the empay SDK's payment item title model (TitleInfo): nothing of it is read here.
package com.bytedance.sdk.empay.proguard.model.item

class TitleInfo
