// Stand-in for the empay SDK's payment item detail model (DetailInfo): nothing of it is read here.
package com.bytedance.sdk.empay.proguard.model.item

class DetailInfo
