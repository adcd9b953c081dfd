package com.obdatra.xiche.bean

/**
 * Alipay's answer to payV2: resultStatus "9000" is paid, result the signed result string.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
