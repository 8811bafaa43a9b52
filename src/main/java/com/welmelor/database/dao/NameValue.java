/*
 * Mutable public pair of a name and a string value.
 */
package com.welmelor.database.dao;

public class NameValue {

    public NameValue() {

    }

    public NameValue(String name, Object object) {
        this.name = name;
        // Stores the object's toString(), so a null object throws NullPointerException.
        this.value = object.toString();
    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
    public String name;
    public String value;
}
