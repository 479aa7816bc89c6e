/*
 * Empty class with no members, so it declares nothing to call.
 */
package com.zaltenor.tools;

public class DSMd5Utils {
}
