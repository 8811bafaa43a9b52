/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.pelnevik.pelnevik.model.bus.event;

public class LoginInEvent {
}
