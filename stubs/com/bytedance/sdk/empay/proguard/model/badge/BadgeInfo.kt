// Stand-in for the empay SDK's payment item badge model (BadgeInfo): nothing of it is read here.
package com.bytedance.sdk.empay.proguard.model.badge

class BadgeInfo
