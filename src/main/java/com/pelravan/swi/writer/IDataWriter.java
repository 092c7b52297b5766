/*
 * Declares a writer contract with setup, data writing and completion methods, each given the
 * runtime state.
 */
package com.pelravan.swi.writer;

import com.pelravan.common.state.RuntimeState;

public interface IDataWriter {
    /**
     * A single tab character, inherited as a constant by every implementing class.
     */
    public static final String FIELD_DELIMITER = "\t";

    void init(String dir, String context, String fileName, int bufferSize, RuntimeState state) throws Exception;

    void write(String data, RuntimeState state) throws Exception;

    void complete(RuntimeState state) throws Exception;
}
