package com.ralmetia.pricing.controllers;

import com.ralmetia.pricing.utils.OBUtils;

/**
 * Sets obUtils on the pricing view model (OBViewModel), despite the controller naming.
 */
public final class OBControllerInjector {
  public static void setOBUtils(OBViewModel instance, OBUtils obUtils) {
    instance.obUtils = obUtils;
  }
}
