/*
 * Callback base whose two onDone overloads are empty until a subclass overrides them.
 */
package com.selroza.models;

public class SimpleCallback {
    public void onDone(boolean isSuccess) {

    }

    public void onDone(boolean isSuccess, SimpleCallback listener) {

    }
}
