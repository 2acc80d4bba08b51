package com.brarovan.dxsp.bean.payentity;

/**
 * Result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split into its
 * fields. resultStatus 9000 means paid.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus")) {
                resultStatus = value(field, "resultStatus");
            } else if (field.startsWith("result")) {
                result = value(field, "result");
            }
        }
    }

    /** The text between the braces of "key={...}". */
    private static String value(String field, String key) {
        String prefix = key + "={";
        return field.substring(field.indexOf(prefix) + prefix.length(), field.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
