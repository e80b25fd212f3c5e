package com.kding.spider

/** The page SpiderBuilder fetched, as text. */
class SpiderDoc(val text: String)
