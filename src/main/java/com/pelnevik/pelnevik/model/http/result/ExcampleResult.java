/*
 * An empty Serializable class with no fields or methods.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class ExcampleResult implements Serializable {
}
