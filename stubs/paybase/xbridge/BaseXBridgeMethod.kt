// Stand-in for the CJPay SDK's xbridge method base (paybase BaseXBridgeMethod): a method the H5 bridge can call by name.
package paybase.xbridge

abstract class BaseXBridgeMethod
