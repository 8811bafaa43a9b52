/*
 * Checked exception with no message, thrown by HttpExecute's login check to ask for a token fetch
 * and a retry.
 */
package com.pelnevik.pelnevik.net;

public class ReLoginException extends Exception{

    public ReLoginException() {

    }
}
