/*
 * Routes calls from page JavaScript to static Java methods and sends the results back. A call
 * arrives as JSON with a short class alias, a method name and optional args. The alias maps to a
 * full class name, and the class and method are found by reflection and cached. The method is
 * invoked statically with the web view, plus the args object when there is one. Results come back
 * at once as a string, or later through callback helpers that build a JSBridge.onCallback script
 * and post it to the main handler.
 */
package cn.fendedex.sdk.bridge;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.util.StringUtils;

public final class JsBridgeDispatcher {
	// SDK的接口类名
	private static final HashMap<String, String> classNames = new HashMap<>();
	/**
	 * Caches resolved classes by alias, so Class.forName runs once for each alias.
	 */
	private static final HashMap<String, Class<?>> loadedClasses = new HashMap<String, Class<?>>();
	/**
	 * Keyed by method name alone: the parameter list found on the first lookup, chosen by whether
	 * args were present, stays cached for later calls.
	 */
	private static final HashMap<String, Method> methodCache = new HashMap<>();

	// 可调用的本地方法
	static {
		classNames.put("FendedexClient", "cn.fendedex.sdk.bridge.FendedexClientJSBridge");
	}

	public static String dispatch(WebView webview, String jsCall) {
		String result = "";
		// An empty message skips dispatch and returns the empty string.
		if (!"".equals(jsCall)) {
			JsCallRequest request = new JsCallRequest(jsCall);

			try {
				String className = request.getClassName();
				Class<?> clz = loadedClasses.get(className);
				if (clz == null) {
					// An unknown alias gives a null class name, so Class.forName throws and the
					// catch leaves the result empty.
					clz = Class.forName(classNames.get(className));
					loadedClasses.put(className, clz);
				}

				Method method = null;
				String methodName = request.getMethodName();
				method = methodCache.get(methodName);
				if (method == null) {
					// Without args the target must take only a WebView; with args it must take a
					// WebView and a JSONObject.
					if (request.getArgs() == null) {
						method = clz.getMethod(methodName, WebView.class);
					} else {
						method = clz.getMethod(methodName, new Class[] {
								WebView.class, JSONObject.class });
					}
					methodCache.put(methodName, method);
				}

				Object obj = null;
				// The cached method's own parameter count, not the current request, decides which
				// argument list is passed.
				if (method.getParameterTypes().length == 2)
					obj = method.invoke(null,
							new Object[] { webview, request.getArgs() });
				else {
					obj = method.invoke(null, new Object[] { webview });
				}
				// The target must return a String or null; null becomes the empty string, and any
				// other type fails the cast.
				result = (String) obj;
				if (result == null)
					result = "";
			} catch (Exception e) {
				// Any failure in lookup, invocation or the cast is logged, and the empty result is
				// returned.
				Log.e("JSBridge",
						"ERROR JS call" + request.getMethodName() + "::"
								+ request.getMethodName());
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void sendCallbackText(WebView webview, String callbackId, String result) {
		StringBuilder sb = StringUtils.newBuilder();
		sb.append("JSBridge.onCallback('");
		// The result is placed between single quotes as is, so it becomes a JavaScript string
		// literal; example: id 7 and text ok give JSBridge.onCallback('7', 'ok').
		sb.append(callbackId).append("', '").append(result).append("')");
		postToUi(webview, sb.toString());
	}

	public static void sendCallbackJson(WebView webview, String callbackId, JSONObject result) {
		StringBuilder sb = StringUtils.newBuilder();
		sb.append("JSBridge.onCallback('");
		// The JSON is inserted unquoted as an object literal; example:
		// JSBridge.onCallback('7',{"code":0}).
		sb.append(callbackId).append("',").append(result.toString()).append(')');
		postToUi(webview, sb.toString());
	}

	private static void postToUi(WebView webView, String script) {
		// Evaluation is posted to the main handler, so callers on any thread can send callbacks.
		GameState.mainHandler.post(new EvaluateScriptTask(webView, script));
	}
}
