package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method that a repository hands on (RecommendReposity wraps RecommendService). */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoApi {
}
