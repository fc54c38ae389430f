/*
 * Assigns the given PermissionChecker to a MultiLoanChooser's userPermissions field, replacing any
 * earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.auth.utils.PermissionChecker;

public final class AuthUtilsInjector {
    public static void setAuthUtils(MultiLoanChooser instance, PermissionChecker proxy) {
        instance.userPermissions = proxy;
    }
}
