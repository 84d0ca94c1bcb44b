/*
 * Copies the resultStatus and result entries out of a payment result map. An absent key leaves its
 * field null.
 */
package com.valrario.android.util;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null, since get is called on it directly.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
