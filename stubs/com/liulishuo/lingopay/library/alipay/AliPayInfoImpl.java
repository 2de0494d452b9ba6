// Stand-in for the maker's pay library's Alipay order info (com.liulishuo.lingopay.library.alipay, no file in
// the tree): what the order service answers for Alipay; the tree only hands it on to AliPay.pay.
package com.liulishuo.lingopay.library.alipay;

public class AliPayInfoImpl {
}
