package com.pelravan.swi.common.bo;

/**
 * Task types: config, hourly, daily, monthly, etc.
 * 
 */
public interface TaskType {

  /**
   * Task Type
   * 
   */
  enum TaskTypeEnum {
    /**
     * Inserting a constant shifts the ordinal() of every later one, Unknown included.
     */
    Config,
    Daily,
    Hourly,
    Monthly,
    Unknown
  }
}
