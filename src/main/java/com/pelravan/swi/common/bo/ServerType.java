package com.pelravan.swi.common.bo;

/**
 * ServerType Ranking Server
 * 
 */
public interface ServerType {
}
