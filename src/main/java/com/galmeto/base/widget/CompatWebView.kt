package com.galmeto.base.widget

import android.content.Context
import android.webkit.WebView

/** A WebView made in code, for pages loaded ahead of being shown. */
class CompatWebView(context: Context) : WebView(context)
