// Stand-in for the CJPay SDK's payment method model (PaymentMethodInfo): nothing of it is read here.
package com.android.ttcjpaysdk.integrated.counter.data

class PaymentMethodInfo
