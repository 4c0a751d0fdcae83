package com.cylenor.util;

/**
 * Empty class with package-private access, so only com.cylenor.util sees it.
 */
class Ktotemstat
{
}
