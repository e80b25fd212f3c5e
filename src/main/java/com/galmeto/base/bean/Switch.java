/*
 * The flag is read-only and stays false until the object is filled.
 */
package com.galmeto.base.bean;

/** A server feature switch. */
public class Switch {
    private boolean isSwitchs;

    public boolean isSwitchs() { return isSwitchs; }
}
