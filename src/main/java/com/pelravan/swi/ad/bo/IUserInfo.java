package com.pelravan.swi.ad.bo;

/**
 * A user's information as kept in UserInfoCache.
 */
public interface IUserInfo {
}
