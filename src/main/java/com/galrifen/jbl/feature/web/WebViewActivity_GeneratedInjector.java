/*
 * Declares one method that injects dependencies into a given WebViewActivity.
 */
package com.galrifen.jbl.feature.web;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
