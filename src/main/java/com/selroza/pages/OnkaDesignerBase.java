/*
 * Base for page classes bound to an activity and an optional root view, where setControl finds
 * views by id.
 */
package com.selroza.pages;

import android.app.Activity;
import android.view.View;

public class OnkaDesignerBase {
    protected Activity _activity;
    protected View _rootview;
    public OnkaDesignerBase(Activity mainActivity, View rootview){
        _activity = mainActivity;
        _rootview = rootview;
    }
    /**
     * Searches the root view when it is set and the activity otherwise. Class.cast returns null
     * for a missing id and throws ClassCastException when the type is wrong.
     */
    public <T extends View>T setControl(int id, Class<T> t) {
        if (_rootview != null) {
            return t.cast(_rootview.findViewById(id));
        } else {
            return t.cast(_activity.findViewById(id));
        }
    }

    public View get_rootview() {
        return _rootview;
    }
}
