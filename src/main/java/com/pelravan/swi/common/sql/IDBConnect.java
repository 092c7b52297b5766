/*
 * Contract for a database connection: connect with credentials and a URL, run statements with or
 * without results, then close; every method may throw.
 */
package com.pelravan.swi.common.sql;

import java.sql.Statement;

/**
 * DB connect interface
 */
public interface IDBConnect {

    void doConnect(final String userName, final String password, final String url) throws Exception;

    void doClose() throws Exception;

    void queryWithoutResult(final String query) throws Exception;

    Statement queryWithResults(final String query) throws Exception;
}
