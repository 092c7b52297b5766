/*
 * Contract for handlers that process work for a given task type and return an int status.
 */
package com.pelravan.swi.handler;

import com.pelravan.swi.common.bo.TaskType;

/**
 * Handler interface
 */
public interface IHandler {

    int handle(final TaskType.TaskTypeEnum source);
}
