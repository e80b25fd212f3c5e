/*
 * Two constants that name the recommended-list kind and the search-result kind.
 */
package com.galmeto.module.search

enum class Type {
    SearchRecommendType, SearchType
}
