/*
 * Assigns an OutlineDetector to a CameraActivity's outlineDetector field, replacing any earlier
 * value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.scanner.utils.debug.OutlineDetector;

public final class CameraInjector {
    public static void setSettings(CameraActivity instance, OutlineDetector proxy) {
        instance.outlineDetector = proxy;
    }
}
