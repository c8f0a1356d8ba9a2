/*
 * Holds a requested permission name with an index, plus an OnResult hook that does nothing unless
 * overridden.
 */
package com.selroza.models;

public class PermissionControl {
    public int Index = 0;
    public String RequestedPermission;
    public PermissionControl(String requestedPermission){
        this.RequestedPermission = requestedPermission;
    }
    public void OnResult(boolean isSuccess){

    };
}
