// Stand-in for the JVerification SDK (cn.jiguang.verifysdk, not served by any registry): only the members this app calls.
package cn.jiguang.verifysdk.api;

/**
 * Options for a one-click login.
 */
public class LoginSettings {

    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
