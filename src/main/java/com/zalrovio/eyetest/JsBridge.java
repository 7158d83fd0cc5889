package com.zalrovio.eyetest;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

// 暴露给页面回调的代码片段集合
public class JsBridge {

	final ChartRenderer host;

	public JsBridge(ChartRenderer renderer) {
		host = renderer;
	}

	@JavascriptInterface
	// 方便 JavaScript 调用
	public void selectRedGreen(int pattern) {
		// Only 0 selects red, and any other value selects green.
		if (pattern == 0) {
			host.colorMode = ColorOption.RED;
		} else {
			host.colorMode = ColorOption.GREEN;
		}
		
		// Re-renders the last result in the new colour. The page calls in on the WebView's own
		// thread, and the WebView takes calls only on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				host.renderResult(host.lastResult);
			}
		});
	}

}
