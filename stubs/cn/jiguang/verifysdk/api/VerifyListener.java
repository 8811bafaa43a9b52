// Stand-in for the JVerification SDK (cn.jiguang.verifysdk, not served by any registry): only the members this app calls.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    /**
     * @param code    result code; see {@link JVerificationInterface#CODE_UNAVAILABLE}
     * @param content the token on success, else a message
     * @param operator the carrier, empty when unknown
     */
    void onResult(int code, String content, String operator);
}
