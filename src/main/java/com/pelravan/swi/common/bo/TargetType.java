package com.pelravan.swi.common.bo;

/**
 * A system has to be adaptive to target type.
 * 
 */
public interface TargetType {

  /**
   * Nielson NetRatings (NNR) MicroTgt Segment Type:
   * a. GEO (current)
   * b. Demographics
   * c. Interest Categories (also called Content Affinity)
   * d. Behavior (limited) 1, 3, 6, 12
   * e. AGIN
   */
  enum TargetTypeEnum {

    // b. AGIN
    // a. GEO
    GEO,

    // e. Demographics
    // c. Interest Categories
    // d. Behavior
    USER,

    // interest categories
    VERTICAL,

  }
}
