package com.duowan.framework.repository.exception;

/**
 * 用户不存在时抛出此异常。
 */
public class UserNotFoundException extends Exception {
}
