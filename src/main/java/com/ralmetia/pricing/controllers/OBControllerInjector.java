package com.ralmetia.pricing.controllers;

import com.ralmetia.pricing.utils.OBUtils;

/**
 * Sets obUtils on a PricingViewModel, despite the controller naming.
 */
public final class OBControllerInjector {
  public static void setOBUtils(PricingViewModel instance, OBUtils obUtils) {
    instance.obUtils = obUtils;
  }
}
