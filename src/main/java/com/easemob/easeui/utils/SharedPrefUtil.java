/*
 * Declares an empty utility class with no fields or methods.
 */
package com.easemob.easeui.utils;

public class SharedPrefUtil {

}
