/*
 * Declares the set of task types, including Unknown, that handlers receive as their source.
 */
package com.pelravan.swi.common.bo;

/**
 * Task type
 */
public interface TaskType {

    public enum TaskTypeEnum {
        Config, Daily, FileChange, Hourly, Monthly, Timer, Unknown
    }

}
