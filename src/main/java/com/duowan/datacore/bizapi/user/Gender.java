/*
 * Lists the gender values that UserInfoMapper assigns from a numeric sex code.
 */
package com.duowan.datacore.bizapi.user;

public enum Gender {
    Female,
    Male,
    Unknown
}
