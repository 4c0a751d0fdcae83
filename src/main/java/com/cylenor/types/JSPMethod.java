package com.cylenor.types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation is to be used on a method on a server object
 * which wants to be callable by the website.
 */
@Target(value = {ElementType.METHOD,ElementType.FIELD})
public @interface JSPMethod
{
}
