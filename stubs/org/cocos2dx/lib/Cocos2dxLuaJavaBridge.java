/*
 * Stand-in for the Cocos2d-x Lua bridge (not served by any registry here): no Lua VM; each call
 * from Java to Lua is printed and kept in calls.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = new ArrayList<String>();

	private static int call(String text) {
		System.out.println("lua: " + text);
		calls.add(text);
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return call("function " + luaFunctionId + "(" + value + ")");
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return call("release " + luaFunctionId);
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		return call(luaFunctionName + "(" + value + ")");
	}
}
