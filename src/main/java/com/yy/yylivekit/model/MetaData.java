/*
 * A HashMap from Short keys to Integer values that adds no members of its own.
 */
package com.yy.yylivekit.model;

import java.util.HashMap;

public class MetaData extends HashMap<Short, Integer> {
}
