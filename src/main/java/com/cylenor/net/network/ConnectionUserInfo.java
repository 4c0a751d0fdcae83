package com.cylenor.net.network;

/**
 * Base for user info attached to a connection. Define a subclass with the fields you want to
 * associate with a connection from a user (e.g. name).
 */
public abstract class ConnectionUserInfo {}
