package com.pelravan.swi.common.bo;

/**
 * All interesting events
 * 
 */
public interface EventType {

  /**
   * event types
   * 
   */
  enum EventTypeEnum {
    /**
     * name() returns these spellings as written; reordering changes ordinal().
     */
    Ad,
    CM,
    PC,
    RTB,
    RTBNB,
    UI
  }
}
