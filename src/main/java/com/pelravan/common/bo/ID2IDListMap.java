/*
 * Declares an empty class with no fields or methods.
 */
package com.pelravan.common.bo;

public class ID2IDListMap  {
}
